/*
 * Shows a swipeable gallery of PictureInfo images. instantiateItem inflates one page per position,
 * or a tips page for a marker URL, and wires that page's TouchImageView to its progress views and
 * to whichever listeners are set at that moment. bindImageView then picks the URL to load.
 * setPrimaryItem makes the selected page's image current on the ViewPagerEx2 and starts its
 * page-selected behaviour, either at once or through a cancellable DelayedResetTask when
 * GlobalFlag is enabled. Original-image downloads are tracked per position in originalImageItems:
 * updateOriginalImageState starts or re-attaches a download, and OriginalImageCallback moves the
 * entry's status and refreshes the pager when the visible page finishes. Listener setters only
 * reach pages instantiated after they are called.
 */
package app.list.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.news.R;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.OriginImageDownloadItem;
import com.tencent.news.system.Application;
import com.tencent.news.ui.view.TouchImageView;
import com.tencent.news.ui.view.ViewPagerEx2;

import app.cache.CacheFileUtil;
import app.image.manager.ImageLoadListener;
import app.image.manager.ImageManager;
import app.image.manager.ImageManager.ImageContainer;
import image.cache.DefaultBitmaps;
import app.download.config.TaskScheduler;
import ui.slide.image.PictureInfo;
import app.slide.core.ISlideController;
import app.media.player.TouchNode;
import app.util.GlobalFlag;
import tips.toast.TipsToast2;
import report.api.click.ClickReporter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

/**
 * Extends the AndroidX PagerAdapter; each page's root view doubles as its key object, and
 * getItemPosition forces every page to be rebuilt on any data change.
 */
public class ImageDetailViewPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    public static final String TAG = "ImageDetailViewPagerAdapter";
    /** 图片列表数据 */
    public List<PictureInfo> items;
    /** 原图下载信息，用来区分图片的下载状态 */
    public Map<Integer, OriginImageDownloadItem> originalImageItems = new HashMap<>();
    /** 当前页图片回调监听 */
    public ImageBoundListener imageBoundListener = null;
    /**
     * Passed to each page's TouchImageView through setGroupTag in bindImageView.
     */
    public String groupTag;
    /**
     * Read only by isCurrentPage; while null, no position counts as current, so
     * updateToOriginalImage never refreshes and OriginalImageCallback.onError never shows its
     * toast.
     */
    public ViewPager viewPager;
    /**
     * Handed to every page in instantiateItem, so it must be set before pages are created to reach
     * them.
     */
    public ISlideController slidingView;
    /** 下载图片失败监听 */
    public DownloadErrorListener downloadErrorListener = null;
    /** 退出图集回调监听 */
    public DismissListener dismissListener = null;
    //是否开启自动播放
    public boolean autoPlay = false;
    /**
     * Id returned by TaskScheduler for the pending DelayedResetTask; null or empty means nothing
     * is pending.
     */
    public String scheduledTaskId = null;
    //是否显示长按保存容器的标识符;
    public boolean showLongClickLayout = false;
    public SlidePlayingListener slidePlayingListener = null;
    public SlideModeListener slideModeListener = null;
    public ItemBindListener itemBindListener = null;
    /**
     * Chained as the next listener of every OriginalImageCallback, so it sees the original-image
     * download events after the adapter's own handling.
     */
    public ImageLoadListener imageLoadListener = null;
    /** 上下文 */
    public Context context;

    public ImageDetailViewPagerAdapter() {
    }

    public ImageDetailViewPagerAdapter(Context context) {
        this.context = context;
    }

    /** 更新图片列表 */
    public void setData(List<PictureInfo> list) {
        // The adapter keeps this exact list reference, so later changes to the list are only
        // picked up after another notifyDataSetChanged.
        this.items = list;
        // Because getItemPosition returns POSITION_NONE, this destroys and re-creates every live
        // page instead of only the changed ones.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list still yields one page: instantiateItem gets a null item, inflates the normal
        // layout, and bindImageView leaves only the default bitmap.
        return items == null ? 1 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the inflated page view itself as the key object.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view, so it can be removed directly.
        container.removeView((View) object);
    }

    /**
     * Uses the same CacheFileUtil lookup that bindImageView uses to test whether an image file is
     * already on disk.
     */
    public String getPath(String s) {
        return CacheFileUtil.getCachePath(s);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A null list or an out-of-range position gives a null item, which falls through to the
        // normal image layout below.
        PictureInfo item = items != null && position >= 0
                && position < items.size() ? items.get(position) : null;
        View viewGroup = null;

        // Only an item whose image URL equals this exact marker string gets the tips layout; that
        // page gets no position tag, no listeners and no image binding.
        if (item != null && "!@#$%".equals(item.getImageUrl())) {
            //特殊处理
            viewGroup = LayoutInflater.from(Application.getInstance()).inflate(R.layout.image_last_tips, null, false);
        }
        else {
            viewGroup = LayoutInflater.from(Application.getInstance()).inflate(R.layout.image_detail_view_item, null, false);
            // Tags the page with its position, the same value bindImageView puts on the image
            // view.
            viewGroup.setTag(position);

            ProgressBar gifProgressBar = (ProgressBar) viewGroup.findViewById(R.id.gif_progressbar);
            RelativeLayout gif_pb_layout = (RelativeLayout) viewGroup.findViewById(R.id.pb_loading_layout);
            RelativeLayout gif_pb_layout2 = (RelativeLayout) viewGroup.findViewById(R.id.gif_pb_layout);
            TextView gif_pb_layout_text = (TextView) viewGroup.findViewById(R.id.gif_pb_layout_text);
            TextView gif_pb_cancel_btn = (TextView) viewGroup.findViewById(R.id.gif_pb_cancel_btn);

            gifProgressBar.setProgress(0);
            TouchImageView bmpImage = (TouchImageView) viewGroup.findViewById(R.id.gallerySubImage);
            //设置gif支持
            bmpImage.setSupportGif(true);
            bmpImage.setNormalProgressBarLayout(gif_pb_layout);
            bmpImage.setProgressBar(gifProgressBar);
            bmpImage.setProgressBarCancelButton(gif_pb_cancel_btn);
            bmpImage.setProgressBarLayout(gif_pb_layout2);
            bmpImage.setProgressBarLayoutText(gif_pb_layout_text);

            // May pass null if setSlidingView was never called.
            bmpImage.setSlidingView(this.slidingView);
            // Listeners that are unset at inflation time are skipped and are not attached later
            // when a setter runs.
            if (downloadErrorListener != null) {
                bmpImage.setDownLoadImageErrorListener(downloadErrorListener);
            }
            if (dismissListener != null) {
                bmpImage.setDismissOnLongClickListener(dismissListener);
            }
            //添加幻灯片播放事件回调
            if (slidePlayingListener != null) {
                bmpImage.setSlidePlayingListener(slidePlayingListener);
            }
            //设置幻灯片状态回调
            if (slideModeListener != null) {
                bmpImage.setmSlidePlayModeChangeListener(slideModeListener);
            }

            // Runs before bindImageView, so the callback sees the view before the placeholder and
            // URL loading are applied; item can be null here.
            if (itemBindListener != null) {
                itemBindListener.onItemBind(position, item, bmpImage);
            }

            // Subclasses such as DefaultImageDetailAdapter override this step to change how a
            // page's image is loaded.
            bindImageView(position, bmpImage);
        }
        // Inserted at index 0; ViewPager positions pages by its own layout, not by child order.
        container.addView(viewGroup, 0);

        return viewGroup;
    }

    /**
     * 添加是否显示长按面板
     *
     * @param show
     */
    public void setShowLongClickLayout(boolean show) {
        showLongClickLayout = show;
    }

    public boolean isShowLongClickLayout() {
        return showLongClickLayout;
    }

    /**
     * 設置幻燈片控制接口
     *
     * @param slidingView
     */
    public void setSlidingView(ISlideController slidingView) {
        this.slidingView = slidingView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        TouchImageView finalImageView = null;
        // Only a FrameLayout page whose first child is a TouchImageView sets finalImageView; for
        // any other page no page-selected call or onImageBound happens.
        if (object instanceof FrameLayout) {
            FrameLayout viewGroup = (FrameLayout) object;
            // The pager using this adapter must be a ViewPagerEx2, because this cast runs for
            // every FrameLayout page.
            ViewPagerEx2 viewPager112 = (ViewPagerEx2) container;
            // Read before setCurrentView replaces it, so the previously current view can be
            // unselected below.
            TouchNode touchNode = viewPager112.getCurrentView();
            if (viewGroup != null) {
                if (viewGroup.getChildCount() > 0
                        && viewGroup.getChildAt(0) instanceof TouchImageView) {
                    TouchImageView imageView = (TouchImageView) viewGroup.getChildAt(0);
                    finalImageView = imageView;
                    viewPager112.setCurrentView(imageView);
                    if (GlobalFlag.isEnabled()) {
                        finalImageView.refreshInitialPosition();

                        // Cancels the delayed call for the page left behind, so only the newest
                        // selection's DelayedResetTask can run.
                        if (scheduledTaskId != null && !"".equals(scheduledTaskId)) {
                            TaskScheduler.getInstance().cancelTask(scheduledTaskId);
                            scheduledTaskId = null;
                        }
                        final DelayedResetTask delayedResetTask = new DelayedResetTask(imageView);
                        // The returned id is stored so the next selection can cancel this task.
                        scheduledTaskId = TaskScheduler.getInstance().scheduleTask(delayedResetTask, 500);
                    } else {
                        finalImageView
                                .onPageSelected();
                    }
                }
            }
            if (touchNode != null && (touchNode instanceof TouchImageView)) {
                // ViewPager calls setPrimaryItem repeatedly for the same page; this check keeps
                // the page that is still selected from being unselected.
                if (!touchNode.equals(finalImageView)) {
                    TouchImageView imageView1 = (TouchImageView) touchNode;
                    imageView1.onPageUnselected();
                }

            }
        }
        if (imageBoundListener != null) {
            // Needs a valid position and a found image view; with a null list or a non-image page
            // the listener is not called.
            if (items != null && position >= 0 && position < items.size() && finalImageView != null) {
                imageBoundListener.onImageBound(position, items.get(position), finalImageView);
            }
        }
    }

    /**
     * -2 is PagerAdapter.POSITION_NONE; a notifyDataSetChanged from setData or
     * updateToOriginalImage therefore reruns bindImageView for live pages and picks up a newly
     * cached original.
     */
    @Override
    public int getItemPosition(Object object) {
        // 始终视为已变化，刷新时重建所有页面
        return -2;
    }

    /**
     * Inner class, so run can read the owning adapter's long-click flag through
     * ImageDetailViewPagerAdapter.this.
     */
    public class DelayedResetTask extends TimerTask {

        public TouchImageView touchView = null;

        public DelayedResetTask(TouchImageView view) {
            this.touchView = view;
        }

        @Override
        public void run() {
            // Both conditions are checked again when the task runs, because the long-click panel
            // or GlobalFlag may change during the delay.
            if (!hasLongClickLayout(ImageDetailViewPagerAdapter.this) && GlobalFlag.isEnabled()) {
                touchView.onPageSelectedDelayed();
            }
        }
    }

    public static boolean hasLongClickLayout(ImageDetailViewPagerAdapter adapter) {
        return adapter.showLongClickLayout;
    }

    /**
     * 设置viewPager
     *
     * @param viewPager viewPager
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * 切换到原图
     *
     * @param tag 图片下标
     */
    public void updateToOriginalImage(int tag) {
        // A download that finishes for a page that is not showing causes no refresh; that page
        // picks up the cached original only when it is next rebuilt.
        if (isPageActive(this,tag)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Same as putOriginalImage.
     */
    public void putOriginImageDownloadItem(Integer position, OriginImageDownloadItem item) {
        putOriginalImage(position, item);
    }

    /**
     * Same as getOriginalImage.
     */
    public OriginImageDownloadItem getOriginImageDownloadItem(Integer position) {
        return getOriginalImage(position);
    }

    /**
     * 根据ViewPager下标存储原图下载信息
     */
    public void putOriginalImage(Integer position, OriginImageDownloadItem item) {
        // Keyed by pager position; a second put for the same position replaces the earlier entry.
        originalImageItems.put(position, item);
    }

    /**
     * 获取原图下载信息
     */
    public OriginImageDownloadItem getOriginalImage(Integer i) {
        // Returns null when no download was recorded for this position, and
        // updateOriginalImageState then does nothing.
        return originalImageItems.get(i);
    }

    public void setAutoPlay(boolean auto) {
        autoPlay = auto;
    }

    private boolean isCurrentPage(int position) {
        if (viewPager != null) {
            return viewPager.getCurrentItem() == position;
        }
        return false;
    }

    /**
     * 设置原图加载监听
     */
    public void setImageLoadListener(ImageLoadListener imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
    }

    /**
     * 设置图片显示监听（加载后正在显示的图）
     */
    public void setImageBoundListener(ImageBoundListener listener) {
        imageBoundListener = listener;
    }

    /**
     * 设置下载图片失败监听
     */
    public void setDownloadErrorListener(DownloadErrorListener listener) {
        downloadErrorListener = listener;
    }

    /**
     * 设置退出图集回调监听
     */
    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    /**
     * 幻灯片切换回调
     *
     * @param listener
     */
    public void setSlidePlayingListener(SlidePlayingListener listener) {
        this.slidePlayingListener = listener;
    }

    /**
     * 设置幻灯片状态回调
     *
     * @param listener
     */
    public void setSlideModeListener(SlideModeListener listener) {
        this.slideModeListener = listener;
    }

    /**
     * 设置列表项绑定回调
     */
    public void setItemBindListener(ItemBindListener listener) {
        this.itemBindListener = listener;
    }

    /**
     * 设置组标签
     */
    public void setGroupTag(String group) {
        this.groupTag = group;
    }

    /**
     * 设置图片的加载监听
     *
     * @param pos   图片下标
     * @param image 图片控件
     */
    public void bindImageView(final int pos, final TouchImageView image) {

        // Placeholder shown until a load replaces it; for an out-of-range pos or a null list it
        // stays the only image.
        image.setImageBitmap(DefaultBitmaps.getDefaultBitmap());
        if (items != null && pos >= 0 && pos < items.size()) {
            image.setTag(pos);
            PictureInfo info = items.get(pos);
            String gifUrl = info.getImageGifUrl();
            String imageUrl = info.getImageUrl();
            String compressUrl = info.getImageCompressUrl();
            String origUrl = info.getImageOrigUrl();
            String displayUrl = null;
            // Preference order is compressed, then normal, then original. For example, compress ""
            // and image "a" gives "a".
            if (!TextUtils.isEmpty(compressUrl)) {
                displayUrl = compressUrl;
            } else if (!TextUtils.isEmpty(imageUrl)) {
                displayUrl = imageUrl;
            } else if (!TextUtils.isEmpty(origUrl)) {
                displayUrl = origUrl;
            }
            // 如果缓存中有原图，优先显示缓存中的原图
            if (!TextUtils.isEmpty(origUrl)
                    && new File(CacheFileUtil.getCachePath(origUrl)).exists()) {
                displayUrl = origUrl;
            }
            boolean isOnlyGif = false;
            // A cached GIF overrides everything else and marks the page as showing only the GIF.
            if (gifUrl != null && !"".equals(gifUrl)
                    && new File(CacheFileUtil.getCachePath(gifUrl)).exists()) {
                isOnlyGif = true;
                displayUrl = gifUrl;
            }
            // GIF图片显示标签
            boolean shouldShowTag = gifUrl != null && gifUrl.length() > 0;
            image.setGroupTag(groupTag);
            // Stops an uncached GIF URL from being loaded as a static image here. For example,
            // empty compress URL, image URL equal to gifUrl "g", and no cached GIF give displayUrl
            // "g", which becomes "", and the GIF is loaded by the second call below.
            if (!isOnlyGif && displayUrl != null && displayUrl.equals(gifUrl)) {
                displayUrl = "";
            }
            image.setResultScaleType(ImageView.ScaleType.FIT_CENTER);
            // The last argument is true only when a cached GIF is being displayed.
            boolean flag = image.loadImage(displayUrl, ImageType.SMALL_IMAGE,
                    displayUrl,
                    null, 0, shouldShowTag && isOnlyGif);

            //GIF缓存的展示规则
            if (flag) {
                // When loadImage returns true, the placeholder is set again.
                image.setImageBitmap(DefaultBitmaps.getDefaultBitmap());
            }
            // An uncached GIF is loaded as a second request after the static image, with the GIF
            // flag set.
            if (shouldShowTag && !isOnlyGif) {
                image.setResultScaleType(ImageView.ScaleType.FIT_CENTER);
                image.loadImage(gifUrl, ImageType.SMALL_IMAGE,
                        gifUrl,
                        null, 0, true);
            }
        }
    }

    /**
     * 展示原图时更新列表项布局
     */
    public void updateOriginalImageState(final int position, ViewGroup container,
                                         ProgressBar pb, TextView titleTv, TextView cancelBtn) {
        // Status values in the switch: 0 means nothing to show, 1 starts a download, 2 re-attaches
        // an ongoing download to these views, 3 means done and hides the progress container.
        final OriginImageDownloadItem item = originalImageItems.get(position);
        if (item == null) {
            return;
        }

        switch (item.mOriginalImageStatus) {
            case 0:
                break;

            case 1:
                // 开始下载原图
                if (items == null || position >= items.size()) {
                    break;
                }

                PictureInfo info = items.get(position);
                if (info == null) {
                    break;
                }

                String orig_url = info.getImageOrigUrl();
                // With an empty original URL the entry stays at status 1 and nothing is shown.
                if (!TextUtils.isEmpty(orig_url)) {
                    OriginalImageCallback callback = new OriginalImageCallback();
                    callback.setAdapter(this);
                    callback.setNextListener(imageLoadListener);
                    callback.setViews(container, pb, titleTv, cancelBtn);
                    callback.setItem(item);
                    // The position is passed as the request tag;
                    // OriginalImageCallback.getRequestTag reads it back as an Integer to find
                    // which page finished.
                    ImageContainer imageContainer = ImageManager.getInstance().requestImage(
                            orig_url, position, "tag_img_detail",
                            ImageType.SMALL_IMAGE, true, true, callback, null, null);

                    // The container, status and callback are stored on the shared entry so that a
                    // rebuilt page can re-attach to this download through case 2 instead of
                    // starting another one.
                    item.mImageContainer = imageContainer;
                    item.mOriginalImageStatus = 2;
                    item.mOriginalImageListener = callback;

                    container.setVisibility(View.VISIBLE);
                    pb.setProgress(0);
                    bindCancelClickListener(imageContainer, cancelBtn, container);
                }
                break;

            case 2:
                // Re-created pages have new views, so the running callback is pointed at them;
                // otherwise progress would go to views that are no longer shown.
                if (item.mOriginalImageListener != null) {
                    item.mOriginalImageListener.setViews(container, pb, titleTv, cancelBtn);
                }
                container.setVisibility(View.VISIBLE);

                // Restores the progress from the sizes the callback last recorded in onReceiving.
                pb.setMax(item.mDataSize);
                pb.setProgress(item.mDownloadSize);
                titleTv.setText(loadingText());
                bindCancelClickListener(item.mImageContainer, cancelBtn, container);
                break;

            case 3:
                // The download has completed, so the progress container is hidden.
                container.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Shared by the adapter and OriginalImageCallback so both show the same loading text.
     */
    public static String loadingText() {
        return "正在加载";
    }

    /**
     * Cancelling stops the request and hides the progress view; the entry's status is not changed
     * here.
     */
    private void bindCancelClickListener(final ImageContainer container, View cancelBtn, final View hideView) {
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (container != null) {
                        container.cancel();
                    }
                    if (hideView != null) {
                        hideView.setVisibility(View.GONE);
                    }
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }
    }

    /**
     * Applies the same test as setPrimaryItem: returns the page's first child when it is a
     * TouchImageView, otherwise null.
     */
    private TouchImageView findTouchImageView(Object object) {
        if (object instanceof FrameLayout) {
            final FrameLayout viewGroup = (FrameLayout) object;

            if (viewGroup != null) {
                if (viewGroup.getChildCount() > 0
                        && viewGroup.getChildAt(0) instanceof TouchImageView) {
                    return (TouchImageView) viewGroup.getChildAt(0);
                }
            }
        }

        return null;
    }

    /**
     * Static wrapper that lets the static nested OriginalImageCallback reach the private
     * isCurrentPage.
     */
    public static boolean isPageActive(ImageDetailViewPagerAdapter adapter, int position) {
        return adapter.isCurrentPage(position);
    }


    /**
     * 当前页图片回调
     */
    public interface ImageBoundListener {
        /**
         * 图片显示回调
         *
         * @param position 图片下标
         * @param info     图片信息
         * @param view     显示图片的控件
         */
        void onImageBound(int position, PictureInfo info, TouchImageView view);
    }

    /**
     * 下载图片失败回调
     */
    public interface DownloadErrorListener {
        /**
         * 下载图片失败回调
         *
         * @param type 图片类型
         * @param data 错误数据
         */
        void onDownloadImageError(ImageType type, Object data);
    }

    /**
     * 点击退出回调
     */
    public interface DismissListener {
        /**
         * 点击后回调通知
         */
        void onDismissOnLongClick();
    }

    /**
     * 幻灯片手动切换回调接口
     */
    public interface SlidePlayingListener {
        /**
         * 幻灯片刷新回调，url为刷新的图片地址
         *
         * @param url 图片地址
         */
        void onSlidePlaying(String url);
    }

    /**
     * 幻灯片状态变化回调接口
     */
    public interface SlideModeListener {
        /**
         * 幻灯片状态改变回调
         */
        void onSlideModeChanged();
    }

    /**
     * ITEM 控件创建/绑定监听
     */
    public interface ItemBindListener {
        /**
         * item绑定回调
         *
         * @param position item对应的位置
         * @param pictureInfo item中的图片信息
         * @param image 对应的图片控件
         */
        void onItemBind(int position, PictureInfo pictureInfo, final TouchImageView image);
    }

    /**
     * 下载原图监听回调
     */
    public static class OriginalImageCallback implements ImageLoadListener {

        /**
         * The same object held in originalImageItems, so status and size changes made here are
         * seen by updateOriginalImageState.
         */
        public OriginImageDownloadItem item;
        public ImageLoadListener nextListener;
        /**
         * Weak references keep a running download from holding the adapter and page views in
         * memory; each get() is checked before use.
         */
        public WeakReference<ImageDetailViewPagerAdapter> adapterRef;
        public WeakReference<ViewGroup> groupRef;
        public WeakReference<ProgressBar> progressRef;
        public WeakReference<TextView> titleRef;
        public WeakReference<TextView> cancelRef;

        @Override
        public void onReceiving(ImageContainer container, int total, int loaded) {
            if (item != null) {
                item.mDataSize = total;
                item.mDownloadSize = loaded;
            }

            // The views are updated only while all three are still reachable.
            if (groupRef.get() != null && progressRef.get() != null
                    && titleRef.get() != null) {
                groupRef.get().setVisibility(View.VISIBLE);
                progressRef.get().setMax(total);
                progressRef.get().setProgress(loaded);
                titleRef.get().setText(ImageDetailViewPagerAdapter.loadingText());
            }

            if (this.nextListener != null) {
                this.nextListener.onReceiving(container, total, loaded);
            }
        }

        @Override
        public void onResponse(ImageContainer container) {
            // The status is set to 3 before the refresh below, so if this position is bound again,
            // updateOriginalImageState hides its progress container.
            if (groupRef.get() != null) {
                groupRef.get().setVisibility(View.GONE);
            }

            if (item != null) {
                item.mOriginalImageStatus = 3;
            }

            if (this.nextListener != null) {
                this.nextListener.onResponse(container);
            }

            if (adapterRef.get() != null) {
                // Passes the request's position tag, so only a download for the page now showing
                // triggers a rebuild.
                adapterRef.get().updateToOriginalImage(getRequestTag(container));
            }
        }

        @Override
        public void onError(ImageContainer container) {
            // The failure toast appears only when the failed position is the page now showing.
            if (adapterRef.get() != null && isPageActive(adapterRef.get(), getRequestTag(container))) {
                TipsToast2.getInstance().showTips("加载失败");
            }
            if (groupRef.get() != null) {
                groupRef.get().setVisibility(View.GONE);
            }

            if (item != null) {
                // Resetting to 0 means updateOriginalImageState does nothing for this position
                // until the status is set to 1 again.
                item.mOriginalImageStatus = 0;
            }
            if (nextListener != null) {
                nextListener.onError(container);
            }
        }

        public void setAdapter(ImageDetailViewPagerAdapter adapter) {
            this.adapterRef = new WeakReference<>(adapter);
        }

        public void setViews(ViewGroup group, ProgressBar bar, TextView title, TextView cancel) {
            this.groupRef = new WeakReference<>(group);
            this.progressRef = new WeakReference<>(bar);
            this.titleRef = new WeakReference<>(title);
            this.cancelRef = new WeakReference<>(cancel);
        }

        public void setItem(OriginImageDownloadItem item) {
            this.item = item;
        }

        public void setNextListener(ImageLoadListener nextListener) {
            this.nextListener = nextListener;
        }

        /**
         * A null container gives -1, which does not match any current item. The tag must be the
         * Integer passed to requestImage, or the cast throws.
         */
        private int getRequestTag(ImageContainer container) {
            return container != null ? ((Integer) container.getTag()).intValue() : -1;
        }
    }
}
