/*
 * Holds the photos attached to a post, plus the selected GIF's static URL, and shows them in a
 * grid. Selections arrive as bus events: afterSelectNewImage collects their paths off the main
 * thread, and addImagePath stores each pair in mImagePaths and reports it to the host activity's
 * callback. removeImagePath undoes this when a preview deletion event arrives. Both path methods
 * call mAdapter, which is created in onCreateView, so the view must be built before they run. A
 * static weak reference lets getSelectedGifCount query the most recently created instance.
 */
package com.tencent.hobby.pubweibo.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tencent.hobby.publisher.ImageEditActivity;
import com.tencent.hobby.publisher.R;
import com.tencent.hobby.publisher.utils.ContextUtilsKt;
import com.tencent.hobby.fragment.BaseFragment;
import com.tencent.hobby.pubweibo.adapter.PhotoAttachmentAdapter;
import com.tencent.hobby.pubweibo.event.LocalMediaSelectCompleteEvent;
import com.tencent.hobby.pubweibo.event.PreviewPicDeleteEvent;
import com.tencent.hobby.pubweibo.pojo.CommentGifItem;
import com.tencent.hobby.pubweibo.pojo.LocalMedia;
import com.trello.rxlifecycle.android.FragmentEvent;

import androidx.annotation.Nullable;

import app.rx.StickyEventBus;
import app.util.AppLog;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;

import report.api.click.ClickReporter;
import report.api.exposure.PageExposureReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.light.utils.FileUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PhotoAttachmentFragment extends BaseFragment {

    public static final String TAG = "PhotoAttachmentFragment";
    public PhotoAttachmentAdapter mAdapter;
    public int mMaxPhotoCount = 9;
    /**
     * Set in onCreate and cleared by clear(); the static method reads the most recently created
     * fragment through it without keeping that fragment alive.
     */
    public static WeakReference<PhotoAttachmentFragment> weakRef;

    public Subscription mCommentGifSelectedReceiver;

    /**
     * LinkedHashMap.K:compressedPath
     * LinkedHashMap.V:sourcePath
     */
    public LinkedHashMap<String, String> mImagePaths = new LinkedHashMap<>();
    /**
     * Guards the check-and-put in addImagePath, the removal in removeImagePath and the max-count
     * write.
     */
    public final Object mImagePathsLock = new Object();
    public GridView mGridView;
    public WeakReference<PhotoAttachmentCallback> mCallbackRef;
    public int mPicWidth = 0;
    public int mPicHeight = 0;
    public int mSpacing = 0;
    /**
     * 发布纯评论（文字、图片）
     */
    public boolean mIsPublishNormalComment = false;
    /**
     * Its static URL is added to the map on each new selection; it is dropped in normal-comment
     * mode or when an http path is removed.
     */
    public CommentGifItem mGifSelected;

    public interface PhotoAttachmentCallback {
        void onImagePathAdd(String compressedPath, String sourcePath);

        void onImagePathRemove(String sourcePath);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        watchEvent();
        weakRef = new WeakReference<>(this);
    }

    private void init() {
        mSpacing = ContextUtilsKt.getDimensionPixelOffset(R.dimen.D8);
        // Four thumbnails, three gaps and two side margins fill the screen width: for a 1080px
        // screen with D8 = 24 and D15 = 45 this gives (1080 - 72 - 90) / 4 = 229 after integer
        // division.
        mPicWidth = (DeviceConfig.getScreenWidth() - mSpacing * 3 - ContextUtilsKt.getDimensionPixelOffset(R.dimen.D15) * 2) / 4;
        mPicHeight = mPicWidth;

        AppLog.info("weibo", "onCreate is working: " + mPicWidth);
        mGifSelected = null;
    }

    /**
     * Converts the media list to path pairs on the io scheduler, using each path as both
     * compressed and source value and skipping null entries; a repeated path collapses into one
     * key. The main-thread step adds every pair without notifying, so the grid refreshes only once
     * at the end.
     */
    private void afterSelectNewImage(final List<LocalMedia> imagePaths, final boolean deleteAllBefore) {
        rx.Observable.fromCallable(new Callable<LinkedHashMap<String, String>>() {
            @Override
            public LinkedHashMap<String, String> call() throws Exception {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                if (!CollectionUtils2.isEmpty(imagePaths)) {
                    for (LocalMedia path : imagePaths) {
                        if (path == null) {
                            continue;
                        }
                        map.put(path.getPath(), path.getPath());
                    }
                }
                return map;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LinkedHashMap<String, String>>() {
            @Override
            public void call(LinkedHashMap<String, String> map) {
                // The adapter decides whether this selection changes anything; if not, the stored
                // paths and the GIF are left as they are.
                if (!mAdapter.isNeedNotify(map)) {
                    return;
                }

                if (mIsPublishNormalComment) {
                    mGifSelected = null;
                }

                // The GIF's static URL goes after the photos in insertion order; it begins with
                // http, which is how removeImagePath later recognises it.
                if (mGifSelected != null && mGifSelected.img200 != null) {
                    String url = mGifSelected.img200.staticUrl;
                    if (!StringUtils.isEmpty(url)) {
                        map.put(url, url);
                    }
                }

                // The clear runs after the GIF URL has been put into the new map, so a replacing
                // selection keeps the GIF.
                if (deleteAllBefore) {
                    mImagePaths.clear();
                }

                for (Map.Entry<String, String> item : map.entrySet()) {
                    PhotoAttachmentFragment.this.addImagePath(item.getKey(), item.getValue(), false);
                }
                notifyAdapter();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                AppLog.error(TAG, throwable);
            }
        });
    }

    private void watchEvent() {
        // Both subscriptions end when the fragment detaches.
        StickyEventBus.getInstance().observe(PreviewPicDeleteEvent.class)
                .compose(this.bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new Action1<PreviewPicDeleteEvent>() {
                    @Override
                    public void call(PreviewPicDeleteEvent event) {

                        final LocalMedia mlocalMedia = event.mlocalMedia;
                        // Ignores deletions when nothing is attached or the grid has not been
                        // built yet.
                        if (mlocalMedia != null && !CollectionUtils2.isEmpty(mImagePaths) && mAdapter != null) {
                            PhotoAttachmentFragment.this.removeImagePath(mlocalMedia.getPath());
                        }
                    }
                });

        StickyEventBus.getInstance().observe(LocalMediaSelectCompleteEvent.class)
                .compose(this.bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new Action1<LocalMediaSelectCompleteEvent>() {
                    @Override
                    public void call(LocalMediaSelectCompleteEvent disposable) {
                        // Only media type 0 with content is accepted; getSecondaryEdit decides
                        // whether the new list replaces the current one.
                        if (disposable.isHasContent() && disposable.getMediaList() != null && disposable.getMediaType() == 0) {
                            PhotoAttachmentFragment.this.afterSelectNewImage(disposable.getMediaList(), disposable.getSecondaryEdit());
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must implement PhotoAttachmentCallback, or this cast throws
        // ClassCastException; the weak reference keeps the fragment from holding the activity
        // alive.
        mCallbackRef = new WeakReference<PhotoAttachmentCallback>((PhotoAttachmentCallback) getActivity());
        View view = inflater.inflate(R.layout.fragment_photo_attachment, container, false);
        // Each new view starts with an empty attachment list, even if this fragment instance held
        // paths before.
        mImagePaths.clear();
        mGridView = (GridView) view.findViewById(R.id.fragment_photo_attachment_gridview);
        mGridView.setHorizontalSpacing(mSpacing);
        mGridView.setVerticalSpacing(mSpacing);
        final ViewGroup.LayoutParams layoutParams = mGridView.getLayoutParams();
        // The grid is sized for three columns: with mPicWidth 229 and mSpacing 24 it is 3*229 +
        // 2*24 = 735px wide.
        layoutParams.width = 3 * mPicWidth + 2 * mSpacing;

        mAdapter = new PhotoAttachmentAdapter(mImagePaths, this, mPicWidth, mPicHeight);
        mGridView.setAdapter(mAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getContext(), ImageEditActivity.class);
                // The editor receives the source paths in grid order plus the tapped position, so
                // the adapter must show entries in mImagePaths order.
                i.putStringArrayListExtra("image_paths", (ArrayList<String>) PhotoAttachmentFragment.this.getSourceImagePaths());
                i.putExtra("image_index", position);
                i.putExtra("reedit_mode", true);
                startActivity(i);
                ClickReporter.getInstance().report(parent, view, position, id);
            }
        });

        PageExposureReporter.report(this, view);

        return view;
    }

    /**
     * 获取压缩过的图片地址列表
     */
    public List<String> getCompressImagePaths() {
        // Returns a new list in insertion order, so callers can change it without touching
        // mImagePaths.
        return new ArrayList<String>(mImagePaths.keySet());
    }

    /**
     * 获取源图片地址列表
     */

    public List<String> getSourceImagePaths() {
        return new ArrayList<String>(mImagePaths.values());
    }

    /**
     * A compressedPath that is already present is ignored, with no callback and no refresh. In
     * normal-comment mode the map is cleared first, so it holds only the newest pair. Passing
     * notifyNow false lets a batch caller refresh the grid once.
     */
    public void addImagePath(String compressedPath, String sourcePath, boolean notifyNow) {
        if (mImagePaths == null || compressedPath == null) {
            return;
        }
        synchronized (mImagePathsLock) {
            if (mImagePaths.containsKey(compressedPath)) {
                return;
            }
            if (mIsPublishNormalComment) {
                mImagePaths.clear();
            }
            mImagePaths.put(compressedPath, sourcePath);
        }
        mAdapter.setData(mImagePaths);
        if (mCallbackRef != null) {
            PhotoAttachmentCallback cb = mCallbackRef.get();
            if (cb != null) {
                cb.onImagePathAdd(compressedPath, sourcePath);
            }
        }
        if (notifyNow) {
            notifyAdapter();
        }
    }

    /**
     * The argument is matched against keys, the compressed paths; for selections added by
     * afterSelectNewImage, key and value are the same path. The callback is told even when no
     * entry matched, and removing any http path drops the selected GIF.
     */
    public void removeImagePath(String sourcePath) {
        if (mImagePaths == null) {
            return;
        }
        if (mImagePaths.size() == 0 || StringUtils.isEmpty((CharSequence) sourcePath)) {
            return;
        }
        synchronized (mImagePathsLock) {
            if (mImagePaths.containsKey(sourcePath)) {
                mImagePaths.remove(sourcePath);
                mAdapter.setData(mImagePaths);
                mAdapter.notifyDataSetChanged();
            }
        }
        if (mCallbackRef != null) {
            PhotoAttachmentCallback cb = mCallbackRef.get();
            if (cb != null) {
                cb.onImagePathRemove(sourcePath);
            }
        }
        if (isPathGif(sourcePath)) {
            mGifSelected = null;
        }

    }

    private boolean isPathGif(String sourcePath) {
        // Any path beginning with http counts, which matches the GIF static URL added in
        // afterSelectNewImage.
        return sourcePath != null && sourcePath.startsWith("http");
    }

    private void notifyAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the flag into the adapter when the adapter already exists.
     */
    public void setIsPublishNormalComment(boolean isPublishNormalComment) {
        mIsPublishNormalComment = isPublishNormalComment;
        if (mAdapter != null) {
            mAdapter.mIsPublishNormalComment = isPublishNormalComment;
        }
    }

    public void setMaxPhotoCount(int maxPhotoCount) {
        synchronized (mImagePathsLock) {
            mMaxPhotoCount = maxPhotoCount;
        }
    }

    /**
     * 是否正在发布普通照片评论
     */
    public boolean isPublishNormalComment() {
        return mIsPublishNormalComment;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCommentGifSelectedReceiver != null) {
            mCommentGifSelectedReceiver.unsubscribe();
        }
    }

    public boolean isEmpty() {
        // Returns false, not true, when mImagePaths is null.
        return mImagePaths != null && mImagePaths.size() < 1;
    }

    /**
     * Returns 1 only when the most recently created fragment is still alive, is not in
     * normal-comment mode and has a GIF chosen; otherwise returns 0.
     */
    public static int getSelectedGifCount() {
        if (weakRef != null) {
            PhotoAttachmentFragment photoAttachmentFragment = weakRef.get();
            if (photoAttachmentFragment != null) {
                if (!photoAttachmentFragment.isPublishNormalComment()) {
                    if (photoAttachmentFragment.mGifSelected != null) {
                        return 1;
                    }
                }

            }
        }
        return 0;
    }

    public CommentGifItem getGif() {
        return mGifSelected;
    }


    public void whenWantSelectImage() {
        if (mAdapter != null) {
            mAdapter.gotoSelectPhoto();
        }
    }

    /**
     * 删除压缩后的图片的缓存
     */
    public void deleteGeneratedFiles() {
        // Only keys ending in .jpg, .png or .jpeg that differ from their source path are deleted,
        // matched case-sensitively; GIF URL entries are left alone.
        for (Map.Entry<String, String> item : mImagePaths.entrySet()) {
            String compressedPath = item.getKey();
            if (compressedPath != null && !compressedPath.equals(item.getValue()) && (compressedPath.endsWith(".jpg")
                    || compressedPath.endsWith(".png")
                    || compressedPath.endsWith(".jpeg"))) {
                FileUtils.delete(compressedPath);
            }
        }
    }

    public void clear() {
        // Only the static reference is dropped; the attachment map is kept.
        weakRef = null;
    }
}
