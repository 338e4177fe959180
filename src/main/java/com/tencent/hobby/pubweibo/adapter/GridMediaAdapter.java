/*
 * Shows one folder's local media as a RecyclerView grid of image or video cells, plus a camera
 * tile at position folder.getMediaNum(). The selection state lives in the shared
 * MediaSelectionManager singleton. Each bind reads that state, and checkbox clicks write to it
 * while staying under MAX_SELECT_NUM. Tapping a cell goes to onMediaItemClickListener, and tapping
 * the camera tile goes to onCameraItemClickListener. Video cells first bind an empty image, then
 * look up a cached thumbnail path on the IO pool and load it on the main thread, but only if the
 * cell still shows the same video.
 */
package com.tencent.hobby.pubweibo.adapter;

import app.task.pool.IoThreadPool;

import report.api.click.ClickReporter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.fresco.drawee.backends.pipeline.Fresco;
import com.tencent.fresco.drawee.view.SimpleDraweeView;
import com.tencent.fresco.imagepipeline.common.ResizeOptions;
import com.tencent.fresco.imagepipeline.request.ImageRequest;
import com.tencent.fresco.imagepipeline.request.ImageRequestBuilder;
import com.tencent.hobby.publisher.R;
import com.tencent.hobby.publisher.utils.ContextUtilsKt;
import com.tencent.hobby.pubweibo.mananger.LocalMediaMananger;
import com.tencent.hobby.pubweibo.mananger.MediaSelectionManager;
import com.tencent.hobby.pubweibo.pojo.LocalMedia;
import com.tencent.hobby.pubweibo.pojo.LocalMediaFolder;
import com.tencent.hobby.alvelia.util.tip.TipsToast;
import com.tencent.hobby.pubweibo.utils.MediaUtil;
import com.tencent.hobby.alvelia.videocompress.RecordVideoHelper;

import app.util.ClickUtils;
import com.tencent.tavcam.ui.common.utils.DisplayUtils;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GridMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    public String TAG = "GridMediaAdapter";
    /**
     * These values are shared by getItemViewType, onCreateViewHolder and onBindViewHolder, so each
     * view type gets a holder of the class it is later cast to.
     */
    public final int TYPE_IMAGE = 0, TYPE_VIDEO = 1, TYPE_CAMERA_IMAGE = 2, TYPE_CAMERA_VIDEO = 3;
    public List<LocalMedia> mediaList;
    public int mediaType;
    public Context context;
    public OnMediaCheckedListener onMediaCheckedListener = null;
    public OnCameraItemClickListener onCameraItemClickListener = null;
    public OnMediaItemClickListener onMediaItemClickListener = null;
    public LocalMediaFolder folder;

    /**
     * This default is always overwritten by the constructor's maxSelectNum.
     */
    public int MAX_SELECT_NUM = 9;
    /**
     * Holds the thumbnail edge in pixels, with -1 meaning it has not been computed yet.
     */
    public int mResizeOption = -1;
    public boolean isCompleteWhenInit = false;

    public GridMediaAdapter(int type, Context context, LocalMediaFolder folder, int maxSelectNum) {
        this.mediaList = folder.getMedias();
        this.mediaType = type;
        this.folder = folder;
        this.context = context;
        this.MAX_SELECT_NUM = maxSelectNum;
        // Keeps a snapshot of whether LocalMediaMananger had finished loading its summary when
        // this adapter was built; updateItemCount reads it later.
        isCompleteWhenInit =  LocalMediaMananger.getInstance().loadSummaryComplete;
    }

    private void bindImage(SimpleDraweeView draweeView, String imagePath) {
        loadImage(draweeView, imagePath, getResizeOption());
    }

    /**
     * The first call only caches a quarter of the screen width and returns null, so that load is
     * not resized. Later calls return a square option of that size, so a 1080 px wide screen gives
     * 270 x 270.
     */
    private ResizeOptions getResizeOption() {
        ResizeOptions resizeOption;
        if (mResizeOption == -1) {
            mResizeOption = DisplayUtils.getScreenWidth() / 4;
            resizeOption = null;
        } else {
            resizeOption = new ResizeOptions(mResizeOption, mResizeOption);
        }
        return resizeOption;
    }

    public static void loadImage(SimpleDraweeView draweeView, String imagePath, ResizeOptions resizeOption) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + imagePath)).setResizeOptions(resizeOption).build();
        draweeView.setController(Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(draweeView.getController()).build());
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public ImageView checkBox;


        public ImageViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkBox);
            image = itemView.findViewById(R.id.image);
        }
    }

    private void setupImage(final ImageViewHolder holder, final int position) {
        final LocalMedia localMediaImage = mediaList.get(position);
        // A null entry leaves the recycled holder as it was, with its old image and listeners.
        if (localMediaImage == null) {
            return;
        }
        bindImage(holder.image, localMediaImage.getPath());
        // Selection is read again from the manager on every bind, so a recycled holder and the
        // LocalMedia flag both match the shared selection.
        boolean isSelect = MediaSelectionManager.getInstance().isSelected(localMediaImage);
        localMediaImage.setSelected(isSelect);
        holder.checkBox.setSelected(isSelect);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeat taps are dropped, but the click is still reported below.
                if (!ClickUtils.isFastClick()) {
                    if (onMediaItemClickListener != null) {
                        onMediaItemClickListener.onMediaItemClick(mediaType, position, localMediaImage, folder);
                    }
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });



        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox's own selected state decides whether this tap selects or unselects.
                if (holder.checkBox.isSelected()) {
                    MediaSelectionManager.getInstance().unSelectMedia(localMediaImage, folder, true);
                    holder.checkBox.setSelected(false);
                } else {
                    // The limit counts the manager's whole selection, not just this folder. With
                    // MAX_SELECT_NUM 9 and 9 already selected, the tap shows the tip and nothing
                    // changes.
                    int num = MediaSelectionManager.getInstance().getAllSelectMedia().size();
                    if (num >= MAX_SELECT_NUM) {
                        showMaxTips();
                    } else {
                        MediaSelectionManager.getInstance().selectMedia(localMediaImage, folder, true);
                        holder.checkBox.setSelected(true);
                    }
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });

        // Widens the checkbox's touch area by 25 dp on each side so the small box is easier to
        // hit.
        ViewUtils.expandTouchAreaUniform(holder.checkBox, DisplayUtils.dpToPx(25));
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public TextView duration;
        public View wrap;

        public VideoViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.video);
            duration = itemView.findViewById(R.id.video_duration);
            wrap = itemView.findViewById(R.id.video_wrap);
        }
    }

    private void setupVideo(final VideoViewHolder holder, final int position) {
        final LocalMedia localMediaVideo = mediaList.get(position);
        if (localMediaVideo == null) {
            return;
        }

        // Tags the view with the video path so the async result below can tell whether this holder
        // has since been rebound to another item.
        holder.image.setTag(localMediaVideo.getPath());
        // 加载生成的视频缩略图
        bindImage(holder.image, null);
        // The thumbnail lookup runs on the shared IO executor and is bound to the view's lifecycle
        // through RxLifecycleAndroid. The result is then delivered on the main thread, where
        // Fresco must be driven.
        Observable.just(localMediaVideo)
                .observeOn(Schedulers.from(IoThreadPool.getInstance().getExecutor()))
                .compose(RxLifecycleAndroid.<LocalMedia>bindView(holder.image))
                .map(new LocalMediaToBitmapFunc1(new WeakReference<>(this)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String bitmapPath) {
                        // An empty path means no cached thumbnail, so the cell keeps the image
                        // bound above.
                        if (!TextUtils.isEmpty(bitmapPath)) {
                            Object tag = holder.image.getTag();
                            if (tag != null && tag instanceof String) {
                                // If the tag no longer equals this video's path, the holder was
                                // recycled, and loading the image would show the wrong thumbnail.
                                if (tag.equals(localMediaVideo.getPath())) {
                                    bindImage(holder.image, bitmapPath);
                                }
                            }
                        }
                    }
                });
        // The duration is stored in milliseconds, so 65000 becomes 65 seconds before formatting.
        holder.duration.setText(convertVideoDuration(localMediaVideo.getDuration() / 1000));
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick()) {
                    if (onMediaItemClickListener != null) {
                        onMediaItemClickListener.onMediaItemClick(mediaType, position, localMediaVideo, folder);
                    }
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });

        // The overlay wrap is shown only when the duration in seconds is greater than
        // RecordVideoHelper's max duration; an equal value hides it.
        long duration = localMediaVideo.getDuration() / 1000;
        long maxDuration = RecordVideoHelper.getVideoMaxDuration();
        if (duration > maxDuration) {
            holder.wrap.setVisibility(View.VISIBLE);
        } else {
            holder.wrap.setVisibility(View.GONE);
        }
    }

    private void showMaxTips() {
        // Fills the localized format string with MAX_SELECT_NUM, using the default locale.
        TipsToast.getInstance().showTipsWarning(String.format(Locale.getDefault(), ContextUtilsKt.getApplication().getString(R.string.weibo_select_media_max_num), MAX_SELECT_NUM));
    }

    public String convertVideoDuration(long time) {
        return (StringUtils.formatDuration(time));
    }

    public class CameraVideoViewHolder extends RecyclerView.ViewHolder {
        public CameraVideoViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class CameraImageViewHolder extends RecyclerView.ViewHolder {
        public CameraImageViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Lazily creates an empty list when none is set, so callers always get a non-null list to work
     * on.
     */
    public List<LocalMedia> getDataList() {
        if (mediaList != null) {
            return mediaList;
        }
        mediaList = new ArrayList<>();
        return mediaList;
    }

    public int getDataSize() {
        if (mediaList != null) {
            return mediaList.size();
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A mediaType of 0 makes this an image grid, and any other value a video grid. In each
        // case only the position equal to folder.getMediaNum() is the camera tile; for example,
        // with 12 media the tile is at position 12.
        if (mediaType == 0) {
            if (position == folder.getMediaNum()) { //位置在末尾的拍摄照片item
                return TYPE_CAMERA_IMAGE;
            }
            return TYPE_IMAGE;
        } else {
            if (position == folder.getMediaNum()) { //位置在末尾的拍摄视频item
                return TYPE_CAMERA_VIDEO;
            }
            return TYPE_VIDEO;
        }
    }

    public OnCameraItemClickListener getOnCameraItemClickListener() {
        return onCameraItemClickListener;
    }

    public OnMediaCheckedListener getOnMediaCheckedListener() {
        return onMediaCheckedListener;
    }

    public OnMediaItemClickListener getOnMediaItemClickListener() {
        return onMediaItemClickListener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Casting to the matching holder class relies on onCreateViewHolder having built that
        // class for the same view type.
        switch (getItemViewType(position)) {
            case TYPE_IMAGE: {
                ImageViewHolder imageHolder = (ImageViewHolder) holder;
                setupImage(imageHolder, position);
                break;
            }
            case TYPE_VIDEO: {
                VideoViewHolder videoHolder = (VideoViewHolder) holder;
                setupVideo(videoHolder, position);
                break;
            }
            case TYPE_CAMERA_IMAGE: {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isFastClick()) {
                            // Only the image camera tile enforces the selection limit before
                            // opening the camera. The video camera tile below opens it without
                            // this check.
                            int num = MediaSelectionManager.getInstance().getAllSelectMedia().size();
                            if (num >= MAX_SELECT_NUM) {
                                showMaxTips();
                            } else {
                                if (onCameraItemClickListener != null) {
                                    onCameraItemClickListener.onCameraItemClick(mediaType);
                                }
                            }
                        }
                        ClickReporter.getInstance().reportClick(v);
                    }
                });
                break;
            }
            case TYPE_CAMERA_VIDEO:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isFastClick()) {
                            if (onCameraItemClickListener != null) {
                                onCameraItemClickListener.onCameraItemClick(mediaType);
                            }
                        }
                        ClickReporter.getInstance().reportClick(v);
                    }
                });
                break;
        }
        // Every bind is reported, whatever its view type, with the position and item id.
        ClickReporter.getInstance().reportBind(holder, position, getItemId(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_IMAGE:
                View image_item = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_media_grid_image, parent, false);
                return new ImageViewHolder(image_item);
            case TYPE_VIDEO:
                View video_item = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_media_grid_video, parent, false);
                return new VideoViewHolder(video_item);
            case TYPE_CAMERA_IMAGE:
                View camera_image_item = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_media_grid_image_camera, parent, false);
                return new CameraImageViewHolder(camera_image_item);
            case TYPE_CAMERA_VIDEO:
                View common_item = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_media_grid_video_camera, parent, false);
                return new CameraVideoViewHolder(common_item);
        }
        return null;
    }

    public GridMediaAdapter setOnCameraItemClickListener(OnCameraItemClickListener onCameraItemClickListener) {
        this.onCameraItemClickListener = onCameraItemClickListener;
        return this;
    }

    public GridMediaAdapter setOnMediaCheckedListener(OnMediaCheckedListener onMediaCheckedListener) {
        this.onMediaCheckedListener = onMediaCheckedListener;
        return this;
    }

    public GridMediaAdapter setOnMediaItemClickListener(OnMediaItemClickListener onMediaItemClickListener) {
        this.onMediaItemClickListener = onMediaItemClickListener;
        return this;
    }

    public interface OnMediaCheckedListener {
        void onMediaChecked(List<LocalMedia> checkedList);
    }


    public interface OnCameraItemClickListener {
        void onCameraItemClick(int mediaType);
    }

    public interface OnMediaItemClickListener {
        void onMediaItemClick(int mediaType, int position, LocalMedia media, LocalMediaFolder folder);
    }

    /**
     * Refreshes the grid only when the summary was still loading at construction time. If it was
     * already complete, the call does nothing.
     */
    public void updateItemCount() {
        if(!isCompleteWhenInit){
            notifyDataSetChanged();
        }
    }

    /**
     * Runs on the IO thread inside setupVideo's chain and maps a video to the cached thumbnail
     * path that MediaUtil finds for its path and id.
     */
    public static class LocalMediaToBitmapFunc1 implements Func1<LocalMedia, String> {
        public WeakReference<GridMediaAdapter> gridMediaAdapterWeakReference;
        public LocalMediaToBitmapFunc1(WeakReference<GridMediaAdapter> gridMediaAdapterWeakReference) {
            this.gridMediaAdapterWeakReference = gridMediaAdapterWeakReference;
        }

        @Override
        public String call(LocalMedia media) {
            String result = MediaUtil.getVideoThumbnailBitmapFromCache(media.getPath(), media.getId());
            return result;
        }
    }

}
