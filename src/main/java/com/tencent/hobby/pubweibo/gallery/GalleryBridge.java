/*
 * Static helpers that launch the Gallery activity to pick photos or one video, then turn the picks
 * into LocalMediaSelectCompleteEvent posts on the sticky event bus. Each launcher first asks for
 * the gallery permission; if it is missing, the launcher returns and the grant callback calls it
 * again. pickVideoForWeibo stores its source tag in the static from field, and sendOneVideoEvent
 * later reads it to decide whether to fill the VideoWeibo draft, so the pick must come first.
 * sendOneVideoEvent checks a video's length and extension, makes a cover off the main thread when
 * needed, and posts the event; sendMultiPhotoEvent posts a list of photo paths.
 */
package com.tencent.hobby.pubweibo.gallery;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import com.tencent.fresco.imageformat.ImageFormat;
import com.tencent.fresco.imageformat.ImageFormatChecker;
import com.tencent.hobby.publisher.R;
import com.tencent.hobby.publisher.utils.ContextUtilsKt;
import com.tencent.hobby.alvelia.BaseActivity;
import com.tencent.hobby.pubweibo.event.LocalMediaSelectCompleteEvent;
import com.tencent.hobby.pubweibo.event.PubVideoSendEvent;
import com.tencent.hobby.pubweibo.gallery.app.imp.Gallery;
import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryActivity;
import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryPhotoPositon;
import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryProxy;
import com.tencent.hobby.pubweibo.mananger.AlveLiaSessionManager;
import com.tencent.hobby.pubweibo.pojo.LocalMedia;
import com.tencent.hobby.pubweibo.pojo.AlveLiaItem;
import com.tencent.hobby.pubweibo.pojo.VideoWeibo;
import com.tencent.hobby.alvelia.util.UploadLog4Pub;
import com.tencent.hobby.alvelia.util.tip.TipsToast;
import com.tencent.hobby.pubweibo.utils.VideoCoverHelper;
import com.tencent.hobby.alvelia.videocompress.RecordVideoHelper;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.rx.StickyEventBus;
import app.task.pool.IoThreadPool;
import app.util.AppLog;
import app.core.lib.util.DeviceConfig;
import app.download.config.FileUtils2;
import app.permission.PermissionFeature;
import app.permission.PermissionPrompts;
import app.permission.PermissionRequests;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 相册相关功能的桥接方法。
 */
public class GalleryBridge {

    public static final String TAG = "GallerySelectPhotoUtil";
    public static final boolean IN_GALLERY = false;
    // 是否启用新版相册
    public static final boolean ENABLE_NEW_GALLERY = true;

    /**
     * Source tag written by pickVideoForWeibo and read in sendOneVideoEvent's cover callback. Only
     * the value "from_tab" makes that callback copy the picked video into the VideoWeibo draft.
     * The field is process-wide, so a later pick overwrites an earlier one.
     */
    public static String from = "";

    /**
     * Listener waiting for the next PubVideoSendEvent. It is kept so that a new video send can
     * cancel the previous listener, leaving only one activity waiting to quit.
     */
    private static Subscription sVideoSendSubscription;

    public static void logd(String msg) {
        AppLog.debug("Gallery", msg);
    }

    public static void showToast(String msg) {
        TipsToast.getInstance().showTipsWarning(msg);
    }

    /**
     * Captures the view's size and the screen coordinates of its top-left corner;
     * getLocationOnScreen fills the two-element array as x then y. For example, a 200×150 view at
     * (40, 300) gives width 200, height 150, posX 40, posY 300.
     */
    public static GalleryPhotoPositon createGalleryPhotoPositon(View v) {
        GalleryPhotoPositon position = new GalleryPhotoPositon();
        position.width = v.getWidth();
        position.height = v.getHeight();
        int[] posParams = new int[2];
        v.getLocationOnScreen(posParams);
        position.posX = posParams[0];
        position.posY = posParams[1];
        return position;
    }

    /***
     * 选择图像用来发微博，最多 9 张
     *
     * @param from 请求的activity
     * @param selectedListFilepath 已经选择的图片路径
     */
    public static void pickPhotoForWeibo(final Activity from, final ArrayList<String> selectedListFilepath) {
        pickPhotoForWeibo(from, selectedListFilepath, 9);
    }

    /***
     * 选择图像用来发微博
     *
     * @param activity Activity
     * @param selectedListFilepath 已经选择的图片路径
     * @param maxPhotoDefault 最多可选择的张数
     */
    public static void pickPhotoForWeibo(final Activity activity, final ArrayList<String> selectedListFilepath, int maxPhotoDefault) {
        // If the permission is not yet held, request returns false and this method exits. Once the
        // user grants it, the callback calls this same method with the same arguments, which then
        // passes the check and launches the gallery.
        PermissionFeature.PermissionCallback callback = new PermissionFeature.PermissionCallback() {
            @Override
            public void onPermissionGrant(int type) {
                pickPhotoForWeibo(activity, selectedListFilepath, maxPhotoDefault);
            }

        };
        boolean hasPermission = PermissionRequests.request(activity, PermissionPrompts.COMMENT_PUBLISH_GALLERY_PROMPT, callback);
        if (!hasPermission) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, Gallery.class);
        Bundle bundle = new Bundle();
        bundle.putInt("max_select_media_count", maxPhotoDefault);
        // The request code goes both into the extras and into startActivityForResult, so the
        // gallery and the caller's onActivityResult see the same value.
        bundle.putInt("request_code", 8888);
        bundle.putStringArrayList("already_select_photo_list", selectedListFilepath);
        bundle.putInt("media-type", GalleryActivity.MEDIA_TYPE_IMAGE);
        bundle.putString("scene", "weibo");

        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 8888);
    }

    /**
     * 选择视频用来发微博
     * @param from 来源标识
     */
    public static void pickVideoForWeibo(final Activity activity, final String from, final VideoWeibo videoWeibo, final String topicKeyName) {
        PermissionFeature.PermissionCallback callback = new PermissionFeature.PermissionCallback() {
            @Override
            public void onPermissionGrant(int type) {
                pickVideoForWeibo(activity, from, videoWeibo, topicKeyName);
            }
        };
        boolean hasPermission = PermissionRequests.request(activity, PermissionPrompts.COMMENT_PUBLISH_GALLERY_PROMPT, callback);
        if (!hasPermission) {
            return;
        }
        // This is set only after the permission is held, so the value read later in
        // sendOneVideoEvent belongs to the pick that was actually launched.
        GalleryBridge.from = from;

        Intent intent = new Intent();
        intent.setClass(activity, Gallery.class);
        Bundle bundle = new Bundle();
        // A video pick allows a single item, matching the single path that sendOneVideoEvent
        // handles.
        bundle.putInt("max_select_media_count", 1);
        bundle.putInt("request_code", 8888);
        bundle.putInt("media-type", GalleryActivity.MEDIA_TYPE_VIDEO);
        bundle.putString("REQUEST_TOPIC_KEY_NAME", topicKeyName);

        // Without a VideoWeibo only the topic key name is passed; the topic name, topic id, album
        // id and entrance flag are left out of the extras.
        if (null != videoWeibo) {
            bundle.putString("REQUEST_TOPIC_NAME", videoWeibo.topicName);
            bundle.putString("REQUEST_TOPIC_ID", videoWeibo.topicId);
            bundle.putString("REQUEST_ALBUM_ID", videoWeibo.albumId);
            bundle.putBoolean("REQUEST_IS_SHOW_TOPIC_ENTRANCE", videoWeibo.isShowTopicEntrance);
        }

        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 8888);
    }

    /***
     * 选择图像用来发微博,预览模式
     *
     * @param selectedListFilepath 已经选择的图片路径
     */
    public static void previewPhoto(final Activity activity, final int maxPhotoDefault, final ArrayList<String> selectedListFilepath, int reviewIndex) {

        PermissionFeature.PermissionCallback callback = new PermissionFeature.PermissionCallback() {
            @Override
            public void onPermissionGrant(int type) {
                previewPhoto(activity, maxPhotoDefault, selectedListFilepath, reviewIndex);
            }

        };
        boolean hasPermission = PermissionRequests.request(activity, PermissionPrompts.COMMENT_PUBLISH_GALLERY_PROMPT, callback);

        if (!hasPermission) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, Gallery.class);
        Bundle bundle = new Bundle();
        bundle.putInt("max_select_media_count", maxPhotoDefault);
        // Preview uses its own request code 8901 so the caller can tell its result from a normal
        // pick's 8888. Unlike the pick methods, it sets no media type or scene.
        bundle.putInt("request_code", 8901);
        bundle.putStringArrayList("already_select_photo_list", selectedListFilepath);
        bundle.putInt("preview_index", reviewIndex);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 8901);

    }

    /**
     * Validates one chosen video and hands it on. Inside Gallery the path is returned as the
     * activity result. Elsewhere the MediaStore row for the path supplies duration, folder, time
     * and id, and the length and mp4 extension are checked, with a toast on each failure. A
     * listener is then armed to quit the activity on a PubVideoSendEvent, and an event carrying
     * the video is posted, after first making a cover if no big thumbnail file exists. displayPath
     * is not read.
     */
    public static void sendOneVideoEvent(final Activity activity, String videoPath, final VideoWeibo videoWeibo, String displayPath) {
        // An empty or null path does nothing.
        if (TextUtils.isEmpty(videoPath))
            return;
        // When called from the gallery itself, the path goes back through setMyResult under the
        // same extra key as photo picks, and none of the checks below run.
        if (activity instanceof Gallery) {
            Intent intent = new Intent();
            ArrayList<String> array = new ArrayList<>();
            array.add(videoPath);
            intent.putStringArrayListExtra("result_select_photo_for_weibo", array);

            ((Gallery)activity).setMyResult(Activity.RESULT_OK, intent);
            activity.finish();
            return;
        }
        final LocalMedia localMedia = new LocalMedia();
        localMedia.setPath(videoPath);
        localMedia.setType(1);

        Cursor cursor = null;
        try {
            // The limit parameter asks the provider for at most one row; only the first match is
            // read in any case.
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendQueryParameter("limit", "0 , 1")
                    .build();
            cursor = ContextUtilsKt.getApplication().getContentResolver().query(uri, new String[] {
                    MediaStore.Video.Media.DURATION, MediaStore.Video.Media.BUCKET_ID,
                    MediaStore.Video.Media.DATE_MODIFIED, "_id"
            }, MediaStore.Video.Media.DATA + "=?", new String[] {
                    videoPath
            }, null);
            // If no row matches, the media keeps only the path and type set above, and it still
            // faces the length check below.
            if (cursor != null && cursor.moveToNext()) {
                localMedia.setDuration(cursor.getInt(0));
                localMedia.setFolderId(cursor.getString(1));
                localMedia.setModifyTime(cursor.getLong(2));
                localMedia.setId(cursor.getLong(3));
                localMedia.setSelected(false);
            }
        } finally {
            // The cursor is closed on every path, including when the query or a getter throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        // Duration is in milliseconds and is integer-divided by 1000, so 999 ms gives 0 and is
        // rejected, while 1000 ms gives 1 and passes.
        if (localMedia.getDuration() / DateUtils.SECOND_IN_MILLIS < 1) {
            TipsToast.getInstance().showTipsWarning("视频时长不能小于1秒");
            return;
        } else {
            final int maxDuration = RecordVideoHelper.getVideoMaxDuration();
            // With a limit of 60, a 61000 ms clip gives 61 > 60 and shows the seconds message.
            // With a limit of 120, a 150000 ms clip shows 120/60f = 2.0 minutes. A limit of zero
            // or below rejects every clip here without a toast.
            if (localMedia.getDuration() / DateUtils.SECOND_IN_MILLIS > maxDuration) {
                if (maxDuration > 0 && maxDuration <= 90) {
                    TipsToast.getInstance().showTipsWarning(String.format(Locale.getDefault(),"请选择 %d 秒内的视频", maxDuration));
                } else if (maxDuration > 90) {
                    TipsToast.getInstance().showTipsWarning(String.format(Locale.getDefault(),"请选择 %.1f 分钟内的视频", maxDuration/60f));
                }
                return;
            }

        }
        // The extension is taken from the path, not from the file's content; a path without one is
        // rejected.
        String publishime = FileUtils2.getFileExtension(localMedia.getPath());
        if (TextUtils.isEmpty(publishime)) {
            TipsToast.getInstance().showTipsWarning("文件无后缀名");
            return;
        }

        // Lowercasing with Locale.US lets "MP4" pass and keeps the result independent of the
        // device locale, for example the Turkish dotted i.
        publishime = publishime.toLowerCase(Locale.US);
        if (!publishime.equals("mp4")) {
            String notSupport = ContextUtilsKt.getApplication().getString(R.string.weibo_select_video_format_not_support);
            TipsToast.getInstance().showTipsWarning(String.format(notSupport, publishime));
            return;
        }

        // The previous listener is cancelled so that repeated sends don't leave several listeners
        // waiting to quit older activities.
        if (sVideoSendSubscription != null) {
            sVideoSendSubscription.unsubscribe();
        }
        // take(1) ends the subscription after the first PubVideoSendEvent. The activity is then
        // cast to BaseActivity, so callers must pass one, and delivery is switched to the main
        // thread before quitActivity runs.
        sVideoSendSubscription = StickyEventBus.getInstance().observe(PubVideoSendEvent.class)
            .take(1)
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1<PubVideoSendEvent>() {
                @Override
                public void call(PubVideoSendEvent videoSendEvent) {
                    ((BaseActivity)activity).quitActivity();
                }
            });

        // A cover must be made when no big thumbnail path is set or when the file it names no
        // longer exists.
        if (TextUtils.isEmpty(localMedia.getBigThumbnailPath()) || !new File(localMedia.getBigThumbnailPath()).exists()){
            if (activity instanceof Gallery) {
                ((Gallery) activity).showLoadingView();
            }
            // The cover is made on the IO pool at the largest display side in both dimensions. The
            // result is handled on the main thread, where views and toasts are touched.
            VideoCoverHelper.tryGetCover(localMedia.getPath(), DeviceConfig.getMaxDisplaySide(), DeviceConfig.getMaxDisplaySide())
                    .subscribeOn(rx.schedulers.Schedulers.from(IoThreadPool.getInstance().getExecutor()))
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String thumbnailPath) {
                            if (activity instanceof Gallery) {
                                ((Gallery) activity).hideLoadingView();
                            }
                            localMedia.setBigThumbnailPath(thumbnailPath);

                            ArrayList<LocalMedia> localMedias = new ArrayList<>(1);
                            localMedias.add(localMedia);
                            // The first argument 1 marks a video event, matching setType(1) above;
                            // sendMultiPhotoEvent uses 0 for photos.
                            LocalMediaSelectCompleteEvent event = new LocalMediaSelectCompleteEvent(1, true, localMedias, true);
                            // Only a pick started with the tab source tag fills the VideoWeibo
                            // draft. This runs before the post, so the draft already holds the
                            // path, cover and duration when the event goes out.
                            if (!TextUtils.isEmpty(from) && from.equals("from_tab")
                                    && event.isHasContent() && event.getMediaType() == 1) {
                                handleTabVideo(videoWeibo, event);
                            }
                            StickyEventBus.getInstance().post(event);
                            //处理视频那就默认成功了
                            if (event.getMediaType() == 0 || !event.isHasContent()) {
                                // Here the activity is finished only for a photo event or one
                                // without content. A video event with content leaves it open until
                                // the PubVideoSendEvent listener quits it.
                                activity.finish();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (activity instanceof Gallery) {
                                ((Gallery) activity).hideLoadingView();
                            }
                            // On failure nothing is posted, and the listener armed above keeps
                            // waiting.
                            UploadLog4Pub.i(TAG, "error when getcover" + throwable.getMessage());
                            TipsToast.getInstance().showTipsWarning("获取视频封面失败，不支持上传。");
                        }
                    });
        }else {
            // When a cover already exists the event is posted at once. This branch skips the tab
            // draft update and does not finish the activity.
            ArrayList<LocalMedia> localMedias = new ArrayList<>(1);
            localMedias.add(localMedia);
            LocalMediaSelectCompleteEvent event = new LocalMediaSelectCompleteEvent(1, true, localMedias, true);
            StickyEventBus.getInstance().post(event);
        }
    }

    /**
     * Copies the picked video's path, cover and duration into the draft. A null draft is replaced
     * by a new object local to this call, so the caller's reference is unchanged. The first list
     * item is read without a size check, which is why the caller checks that the event has
     * content.
     */
    private static void handleTabVideo(VideoWeibo videoWeibo, LocalMediaSelectCompleteEvent event) {
        if (null == videoWeibo) {
            videoWeibo = new VideoWeibo();
        }

        if (event.isFromSelect()) {
            LocalMedia localMedia = event.getMediaList().get(0);
            if (null != localMedia) {
                // For a selected video whose path the session manager already tracks, nothing is
                // copied; only untracked paths are written into the draft.
                if (AlveLiaSessionManager.getInstance().contains(localMedia.getPath())) {
                    AlveLiaItem alveLiaItem = AlveLiaSessionManager.getInstance().getCurrentPubItem(
                            localMedia.getPath());
                    if (null != alveLiaItem && alveLiaItem instanceof VideoWeibo) {
                    }
                } else {
                    videoWeibo.mVideoLocalPath = localMedia.getPath();
                    videoWeibo.mThumbnailLocalPath = localMedia.getBigThumbnailPath();
                    videoWeibo.mDuration = localMedia.getDuration();
                }
            }
        } else {
            // For an event not from selection, the first item is copied with no null check.
            LocalMedia localMedia = event.getMediaList().get(0);
            videoWeibo.mVideoLocalPath = localMedia.getPath();
            videoWeibo.mThumbnailLocalPath = localMedia.getBigThumbnailPath();
            videoWeibo.mDuration = localMedia.getDuration();
        }
    }

    /**
     * Wraps each path, in list order, in a LocalMedia marked selected, and posts one photo event
     * (type 0) flagged with secondaryEdit. Duplicate paths stay as separate items. A null list
     * posts nothing, and an empty list posts an event with no media.
     */
    public static void sendMultiPhotoEvent(final ArrayList<String> selectedListFilepath, boolean secondaryEdit) {
        if (null == selectedListFilepath) {
            return;
        }
        List<LocalMedia> localMedias = new ArrayList<>();
        for (int i = 0; i < selectedListFilepath.size(); i++) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setSelected(true);
            localMedia.setPath(selectedListFilepath.get(i));
            localMedias.add(localMedia);
        }
        LocalMediaSelectCompleteEvent event = new LocalMediaSelectCompleteEvent(0, true, localMedias, true);
        event.setSecondaryEdit(secondaryEdit);
        StickyEventBus.getInstance().post(event);
    }

    public static void disableSlide(GalleryProxy galleryProxy, boolean disable) {
        if (galleryProxy != null && galleryProxy.getActivity() instanceof BaseActivity) {
        }
    }

    public static Application getApplication() {
        return ContextUtilsKt.getApplication();
    }

    /**
     * Each format check reads the file through ImageFormatChecker; this one and isSharpGif each
     * match exactly one animated format.
     */
    public static boolean isNormalGif(String filePath) {
        return ImageFormatChecker.getImageFormat(filePath) == ImageFormat.GIF;
    }

    public static boolean isSharpGif(String filePath) {
        return ImageFormatChecker.getImageFormat(filePath) == ImageFormat.SHARPP_ANIMATE;
    }

    /**
     * Only JPEG and PNG count as pictures; GIF, animated and any other or unknown format return
     * false.
     */
    public static boolean isPicture(String filePath) {
        ImageFormat format = ImageFormatChecker.getImageFormat(filePath);
        return format == ImageFormat.JPEG || format == ImageFormat.PNG;
    }

    public static boolean getEnablePhotoGallery() {
        return false;
    }

    public static boolean getDebugMode() {
        return false;
    }

    public static void finishAnim(Activity galleryActivity) {

    }

    public static void finishGallery() {

    }

    /**
     * Finds which thread holds the lock and records it beside the current thread. The lock's
     * private sync field is read by reflection. Three getSuperclass steps then climb from the
     * concrete fair or nonfair Sync through Sync and AbstractQueuedSynchronizer to
     * AbstractOwnableSynchronizer, which declares getExclusiveOwnerThread. Any reflection failure
     * is printed and leaves the label "default", and a free lock gives "thread = null".
     */
    public static void reportUnlockException(ReentrantLock mScreenShotLock, Throwable e) {
        String thread = "default";
        try {
            Field syncField = mScreenShotLock.getClass().getDeclaredField("sync");
            syncField.setAccessible(true);
            Class<?> syncClass = syncField.get(mScreenShotLock).getClass().getSuperclass().getSuperclass().getSuperclass();
            Method getExclusiveOwnerThread = syncClass.getDeclaredMethod("getExclusiveOwnerThread");
            getExclusiveOwnerThread.setAccessible(true);
            Thread lockThread = (Thread)getExclusiveOwnerThread.invoke(syncField.get(mScreenShotLock));
            if (lockThread != null) {
                thread = lockThread.toString();
            } else {
                thread = "thread = null";
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
        } finally {
            // The log and property steps run even when reflection failed, with their own catch so
            // that nothing escapes the method.
            try {
                AppLog.debug("123456", thread);
                PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
                prop.put("lockThread", thread);
                prop.put("unlockThread", Thread.currentThread().toString());
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    }
}
