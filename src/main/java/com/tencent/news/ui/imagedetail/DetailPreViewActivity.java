/*
 * Shows an article's images full-screen in a pager and lets the user page through them, view
 * originals, long-press to save, drag vertically to dismiss, and auto-play through them. onCreate
 * reads image URL lists from intent extras, builds the views, wires the listeners, and calls
 * refreshImageList. refreshImageList turns those lists into PictureInfo entries and gives them to
 * ImageDetailViewPagerAdapter. currentIndex is the shared position that page changes, playback and
 * saving all read and update. The adapter's per-index original-image status (0 to 4) drives the
 * "view original" button. dispatchTouchEvent classifies gestures and hands vertical drags to
 * SlidePanelAnimator.
 */
package com.tencent.news.ui.imagedetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.news.R;
import com.tencent.news.model.pojo.ImgTxtLiveImage;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.OriginImageDownloadItem;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.AbsDetailActivity;
import com.tencent.news.ui.imagedetail.desc.ImageDescriptionView1;
import com.tencent.news.ui.view.SaveAndDecodeImagePopUpDialog;
import com.tencent.news.ui.view.TouchImageView;
import com.tencent.news.ui.view.ViewPagerEx2;

import ui.animation.AlphaFadeAnimation;
import app.cache.CacheFileUtil;
import comment.detail.IntentResolver;
import app.image.manager.ImageLoadListener;
import app.image.manager.ImageManager;
import image.cache.DefaultBitmaps;
import app.log.upload.UploadLog;
import app.valtalio.CommonParams;
import app.list.adapter.ImageDetailViewPagerAdapter;
import app.slide.core.MaskViewUtils;
import ui.slide.image.PictureInfo;
import ui.slide.image.SlidePanelAnimator;
import app.image.gif.GifDownloader;
import app.media.player.TouchNode;
import app.core.lib.util.DeviceConfig;
import app.util.GlobalFlag;
import app.util.ImageUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.core.common.util.permission.PermissionChecker;
import app.permission.PermissionPrompts;
import app.permission.PermissionRequests;
import com.tencent.hobby.alvelia.util.tip.TipsToast;
import app.net.CacheClient;
import report.api.click.ClickReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 文章大图查看界面。（旧的大图查看）
 */
@SuppressLint("ResourceAsColor")
public class DetailPreViewActivity extends AbsDetailActivity {

    public static final String TAG = "ImageDetailActivity";
    /**
     * Raw-pixel movement along one axis that dispatchTouchEvent needs before it decides whether a
     * gesture is vertical (touchMode 1) or horizontal (touchMode 2).
     */
    public static final int MOVE_SLOP = 10;
    /**
     * Vertical drag distance in pixels beyond which releasing dismisses the page instead of
     * snapping back; long images use a larger, screen-relative value from getSlideThreshold.
     */
    public static final int DEFAULT_SLIDE_THRESHOLD = 240;
    /**
     * Message codes for handler; only MSG_NEXT_PLAY has an effect, switching the adapter to
     * auto-play and rebuilding the image list.
     */
    public static final int MSG_STOP_PLAY = 5;
    public static final int MSG_NEXT_PLAY = 6;

    public RemoteConfig remoteConfig;
    /**
     * Primary image list from the intent; its size alone decides how many real pages
     * refreshImageList builds, and the other URL lists are matched to it by index.
     */
    public List<ImgTxtLiveImage> imgTxtImages;
    public Thread worker;
    /**
     * Per-index compressed URLs that override the compressed URL from imgTxtImages when the list
     * is long enough to cover that index.
     */
    public List<String> compressUrls;
    public List<String> gifUrls;
    public ImageDescriptionView1 descriptionView;
    public ThemeManager themeManager = null;
    public List<String> descUrls;
    public ViewPagerEx2 viewPager;
    public List<String> origUrls;
    /**
     * Index of the page on screen. onPageSelected keeps it in step with the pager, advanceToNext
     * moves it during playback, and gotoNextGallery resets it to 0.
     */
    public int currentIndex;
    /**
     * Starting index from the intent; quitActivity returns currentIndex as a result only when the
     * two differ.
     */
    public int initialIndex;
    public View rootView;
    public ImageDetailViewPagerAdapter imageAdapter;
    public List<Integer> origSizes;
    public Item currentItem = null;
    public ImageView cutEventView;
    public Button saveButton;
    public Button cancelButton;
    public ImageView downloadRightView;
    public RelativeLayout longClickLayout;
    public TextView showOriginButton;
    /**
     * 渐显动画结束后用于切换下一张的图片地址
     */
    public String pendingUrl;
    public boolean hasPendingLoad = false;
    public int loadingState = 0;
    /**
     * Three-second fade played after the last image in playback when currentItem is set; when it
     * ends, gotoNextGallery restarts from the first page.
     */
    public AlphaFadeAnimation zoomAnimation;
    /**
     * Most recent view handed over by the adapter's bind callback, which need not be the page
     * currently shown.
     */
    public TouchImageView touchImageView = null;
    public GifDownloader downloadTask;
    public int pendingCount = 0;
    public Bitmap cachedBitmap = null;
    public Bitmap previewBitmap = null;
    public boolean pendingInit = false;
    public Matrix imageMatrix = null;
    public String channelId;
    /**
     * 页面跳转类型
     */
    public String pageJumpType;
    public boolean isAlive = false;
    /**
     * Set by hideLongClickLayout during a landscape change so that onConfigurationChanged skips
     * stopGifAnimation once; it is cleared again right after.
     */
    public boolean isLandscapeLocked = false;
    public boolean isLandscapeTransition = false;
    public boolean isHideLocked = false;
    /**
     * Pages given to the adapter: one entry per real image, plus one extra trailing entry when
     * there is more than one image, so getImageCount() is one above the real count in that case.
     */
    public List<PictureInfo> imageList;
    // 位置定位相关
    public float descY = 0;
    /**
     * Bottom bar Y recorded on touch-down by recordInitialPosition, and only while
     * isLayoutRecorded is false.
     */
    public float seeOrgY = 0;
    /**
     * Set by the first global layout pass; slideBy ignores drag offsets until then.
     */
    public boolean isLayoutFinished = false;
    public boolean multiPointer = false;
    /**
     * Gesture classification for the current touch: 0 undecided, 1 vertical drag (eligible for
     * dismiss), 2 horizontal.
     */
    public int touchMode = 0;
    /**
     * Raw screen coordinates of the touch-down, or of the first move after a long image
     * over-scrolls; drag distances are measured from here.
     */
    public float downX = 0;
    public float downY = 0;
    public boolean isSlidingTouch = false;
    public boolean isLayoutRecorded = false;
    /**
     * For long images, vertical drag-to-dismiss starts only after the image's over-scroll callback
     * sets this; each touch-down resets it.
     */
    public boolean isTouchHandled = false;
    /**
     * Latches true once a drag passes the slide threshold and is passed to slideHelper on each
     * update; quitAnimation and resetAnimation2 clear it.
     */
    public boolean isDismissReady = false;
    /**
     * Makes sure the down point is re-recorded only once per gesture, at the first move after a
     * long image over-scrolls.
     */
    public boolean isDownRecorded = false;
    /**
     * True from the first slideBy call until resetAnimation2; while set, a long press opens the
     * save menu but not the pop-up dialog.
     */
    public boolean isSlidOffset = false;
    public ViewGroup bottomBar;
    public TextView pagerIndicator;
    public List<Item> items;
    public Animation alphaAnimation;
    public ImageView zoomHint;
    public ImageView watermarkView;
    public Animation fadeInAnimation = null;
    /**
     * Drives drag offset, snap-back and slide-out animations; it is created at the end of
     * onCreate, and canDragDismiss dereferences it directly.
     */
    public SlidePanelAnimator slideHelper;
    public View maskView;
    public SaveAndDecodeImagePopUpDialog popUpDialog;
    public FileOutputStream fo;
    public InputStream is;
    public View dividingLine;

    /**
     * Runs on the thread that creates the activity; onDestroy removes all pending messages so none
     * arrive after teardown.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_STOP_PLAY:
                    break;
                case MSG_NEXT_PLAY:
                    imageAdapter.setAutoPlay(true);
                    refreshImageList();
                    break;
            }
        }
    };

    /**
     * Creates the dialog lazily on the first long press and reuses it afterwards; onDestroy
     * dismisses it and drops the reference.
     */
    private void showPopUpDialog(String imUrl) {
        if (popUpDialog == null) {
            popUpDialog = new SaveAndDecodeImagePopUpDialog(this);
        }
        popUpDialog.showDialog(imUrl, "");
    }


    /**
     * 退回Activity时的动画
     */
    @Override
    public void setFinishPendingTransition() {
        overridePendingTransition(R.anim.enteralpha, R.anim.exitalpha);
    }

    /**
     * 启动Activity时的动画
     */
    @Override
    public void setCreatePendingTransition() {
        overridePendingTransition(R.anim.enteralpha, R.anim.exitalpha);
    }

    /**
     * In play mode (GlobalFlag on), fades the pager in and caches the loaded animation, which
     * onConfigurationChanged discards so it is loaded again. Otherwise it clears any running pager
     * animation, which is why callers invoke it right after turning the flag off.
     */
    private void startPagerAnimation() {
        if (viewPager == null) {
            return;
        }
        if (GlobalFlag.isEnabled()) {
            if (fadeInAnimation == null) {
                fadeInAnimation = AnimationUtils.loadAnimation(DetailPreViewActivity.this,
                        R.anim.slideplay_fade_in);
            }
            viewPager.startAnimation(fadeInAnimation);
        } else {
            viewPager.clearAnimation();
        }
    }

    /**
     * Rebuilds imageList from imgTxtImages and the per-index URL lists, pushes it to the adapter,
     * and moves the pager to currentIndex. A URL list shorter than imgTxtImages only overrides the
     * leading entries; later entries keep the values from imgTxtImages or stay unset.
     */
    public void refreshImageList() {
        // 博文中的所有大图集合
        int size = imgTxtImages == null ? 0 : imgTxtImages.size();
        imageList = new ArrayList<PictureInfo>(size);
        for (int count = 0; count < size; count++) {
            ImageItem imageItem = new ImageItem();
            imageItem.setImageUrl(imgTxtImages.get(count).getImgurl());
            imageItem.setImageCompressUrl(imgTxtImages.get(count).getCompressUrl());
            if (compressUrls != null && count < compressUrls.size()) {
                imageItem.setImageCompressUrl(compressUrls.get(count));
            }
            if (origUrls != null && count < origUrls.size()) {
                imageItem.setImageOrigUrl(origUrls.get(count));
            }
            if (gifUrls != null && count < gifUrls.size()) {
                imageItem.setImageGifUrl(gifUrls.get(count));
            }
            imageList.add(imageItem);
        }

        // The indicator is set before the extra entry is appended, so the denominator here counts
        // only real images: three images on page 2 show "2/3".
        if (imageList.size() > 1) {
            pagerIndicator.setText((currentIndex + 1) + "/" + getImageCount());
        }

        // The extra trailing entry is added only when there are at least two real images; with
        // three images imageList ends up with four entries.
        if (size > 1) {
            ImageItem gallery = new ImageItem();
            gallery.setImageUrl("!@#$%");
            imageList.add(gallery);
        }
        // Must run after imageList is complete and before setData, so that cached originals
        // already have status 4 when the pages first bind.
        markDownloadedOriginals();

        imageAdapter.setGroupTag("tag_img_preview");
        imageAdapter.setData(imageList);
        if (viewPager != null) {
            // Passes the size minus one, which with three real images (four entries) is 3, the
            // count of real pages.
            viewPager.setpagerCount(imageList.size() - 1);
            viewPager.setCurrentItem(currentIndex);
        }
        imageAdapter.notifyDataSetChanged();
        // Refreshes the original-image button for currentIndex now that the list and its statuses
        // are in place.
        updateOriginButton();
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
    }

    @Override
    public String getOperationPageType() {
        return "OldImageDetail";
    }

    public TouchImageView getTouchImageView() {
        return touchImageView;
    }

    private boolean isCurrentPage(int position) {
        return viewPager != null && viewPager.getCurrentItem() == position;
    }

    /**
     * Treats the container tag as the page index. A null container maps to -1; a tag that is not
     * an Integer throws ClassCastException, and a null tag throws NullPointerException on
     * unboxing.
     */
    private int getImageIndex(ImageManager.ImageContainer container) {
        return container != null ? (Integer) container.getTag() : -1;
    }

    /**
     * Reads the long-image flag from the current pager view; it is false when the pager is missing
     * or the current view is not a TouchImageView.
     */
    private boolean isLongImage() {
        if (viewPager != null) {
            TouchNode node = viewPager.getCurrentView();
            if (node != null && node instanceof TouchImageView) {
                return ((TouchImageView) node).isLongImage();
            }
        }
        return false;
    }

    /**
     * Long images use three quarters of half the display height; on a 1920-pixel-high display that
     * is 1920 / 2 * 0.75 = 720 pixels, instead of the default 240.
     */
    public int getSlideThreshold() {
        if (isLongImage()) {
            return (int) (DeviceConfig.getDisplayHeight() / 2.0f * 0.75);
        }
        return DEFAULT_SLIDE_THRESHOLD;
    }

    private boolean isZoomed() {
        if (viewPager != null) {
            TouchNode node = viewPager.getCurrentView();
            if (node != null && node instanceof TouchImageView) {
                return ((TouchImageView) node).isZoomed();
            }
        }
        return false;
    }

    /**
     * A drag may dismiss only when the gesture was classified as vertical, the image is not
     * zoomed, only one pointer is down, and no slide animation is running.
     */
    private boolean canDragDismiss() {
        return touchMode == 1 && !isZoomed() && !multiPointer
                && !slideHelper.isAnimating();
    }

    /**
     * Snaps the current image back inside its edges after a cancelled drag, so a long image does
     * not stay over-scrolled.
     */
    private void resetOverScrolledPosition() {
        if (viewPager != null) {
            TouchNode node = viewPager.getCurrentView();
            if (node != null && node instanceof TouchImageView) {
                ((TouchImageView) node).snapToEdges();
            }
        }
    }

    /**
     * Called on each touch-down. It attaches an over-scroll listener once per long image view, and
     * that listener arms vertical dismiss by setting isTouchHandled.
     */
    private void setOverScrolledListener() {
        if (viewPager != null) {
            TouchNode node = viewPager.getCurrentView();
            if (node != null && node instanceof TouchImageView) {
                TouchImageView rcv = (TouchImageView) node;
                if (rcv.isLongImage() && !rcv.hasOverScrollListener()) {
                    logMessage("@setOverScrolledListener() set listener.");
                    rcv.setOverScrolledListener(new TouchImageView.OverScrollListener() {

                        @Override
                        public void onOverScroll() {
                            isTouchHandled = true;
                            logMessage("@setOverScrolledListener() rcv overScrolled.");
                        }
                    });
                }
            }
        }
    }

    /**
     * 隐藏长按菜单
     */
    private void hideLongClickLayout() {
        // Acts only when the menu is visible, and hides it with INVISIBLE. In play mode it also
        // schedules a bounds check, except during a landscape transition, and sets
        // isLandscapeLocked. isHideLocked is cleared on every call that finds the menu visible.
        if (longClickLayout != null && longClickLayout.getVisibility() == View.VISIBLE) {
            longClickLayout.setVisibility(View.INVISIBLE);
            if (imageAdapter != null) {
                imageAdapter.setShowLongClickLayout(false);
            }
            if (GlobalFlag.isEnabled() && viewPager != null
                    && viewPager.getCurrentView() instanceof TouchImageView
                    && !isHideLocked) {
                if (!isLandscapeTransition) {
                    ((TouchImageView) viewPager.getCurrentView()).scheduleBoundsCheck();
                }
                isLandscapeLocked = true;
                isLandscapeTransition = false;
            }
            isHideLocked = false;
        }
    }

    /**
     * Both branches clear isLandscapeLocked; in landscape, hideLongClickLayout can set it again
     * when the menu was open in play mode. The check that follows consumes it: if it was set, it
     * is cleared and stopGifAnimation is skipped, otherwise pending image callbacks are cancelled.
     * Portrait always cancels.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscapeLocked = false;
            isLandscapeTransition = true;
            hideLongClickLayout();
            onPageLayoutChanged(Configuration.ORIENTATION_LANDSCAPE);
        } else {
            isLandscapeLocked = false;
            onPageLayoutChanged(Configuration.ORIENTATION_PORTRAIT);
        }
        if (isLandscapeLocked) {
            isLandscapeLocked = false;
        } else {
            stopGifAnimation();
        }
        setNextGalleryTitleBackground(config.orientation);
        // Drops the cached fade-in so the next startPagerAnimation loads it again under the new
        // configuration.
        fadeInAnimation = null;
        ClickReporter.getInstance().onActivityConfigurationChanged(this, config);
    }

    /**
     * Called by onConfigurationChanged with the new orientation; subclasses can override it.
     */
    public void onPageLayoutChanged(int paramInt) {
    }

    /**
     * Read on every touch event; in landscape, dispatchTouchEvent skips all gesture handling.
     */
    private boolean isLandscape2() {
        int orientation = this.getResources().getConfiguration().orientation;
        logMessage("isLandscape() ori:" + orientation);
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Cancels pending callbacks on the current image view, only in play mode and only when that
     * view is a TouchImageView.
     */
    private void stopGifAnimation() {
        if (!GlobalFlag.isEnabled() || viewPager == null
                || !(viewPager.getCurrentView() instanceof TouchImageView)) {
            return;
        }
        ((TouchImageView) viewPager.getCurrentView()).cancelPendingCallbacks();
    }

    /**
     * 长按菜单的取消和保存图片按钮的监听!
     */
    public void initListener() {
        // Needs initView to have run first, because it dereferences viewPager, cutEventView,
        // showOriginButton, saveButton and cancelButton without null checks.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // A new page clears isLayoutRecorded so the next touch-down records the bottom bar
                // position again.
                if (currentIndex != position) {
                    isLayoutRecorded = false;
                }
                // Stops the pager on the last real page when the extra trailing entry is selected.
                // With four entries, getImageCount() - 2 is 2, so selecting 3 sends it back to 2.
                // The clamp needs at least two real images, because the guard requires
                // getImageCount() - 2 > 0.
                if (position > getImageCount() - 2 && getImageCount() - 2 > 0) {
                    viewPager.setCurrentItem(getImageCount() - 2);
                } else {
                    currentIndex = position;
                    if (descUrls != null && currentIndex >= 0
                            && currentIndex < descUrls.size()) {
                        String description = descUrls.get(currentIndex);
                    }
                    // Subtracts the extra trailing entry from the denominator, so three images on
                    // page 2 show "2/3".
                    pagerIndicator.setText((currentIndex + 1) + "/"
                            + (getImageCount() - 1));
                    updateOriginButton();
                    onPageIndexChanged(position);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Each time scrolling settles, refreshes the current page's original-image status.
                if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
                    updateOriginalStatus();
                }
            }
        });

        /**
         * 左划返回事件监听
         */
        viewPager.setOverScrollListener(new ViewPagerEx2.OverScrollListener() {

            // Pulling the pager past its edge leaves through quitActivity, so a changed index is
            // still returned to the caller.
            @Override
            public void onOverScroll() {
                DetailPreViewActivity.this.quitActivity();
            }

            @Override
            public void onOverScrollEnd() {
            }
        });

        /**
         * 长按menu的空白处监听
         */
        // 这是上部分长按事件布局，整个布局的，中间两个区域
        cutEventView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideLongClickLayout();
                ClickReporter.getInstance().reportClick(v);
            }
        });

        // Reports the click, then gives the current index status 1 (creating the entry if there is
        // none) and notifies the adapter so the pages rebind with that status.
        showOriginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Properties properties = new PropertiesSafeWrapper();
                // mItem is inherited from the base activity and may be null, in which case an
                // empty id is reported.
                properties.put("newsId", mItem != null ? mItem.getId() : "");
                properties.put("channelId", DetailPreViewActivity.this.channelId);
                if (imageList != null && currentIndex < imageList.size()) {
                    properties.put("image_url",
                            imageList.get(currentIndex).getImageCompressUrl());
                }
                CommonParams.reportEventForced(Application.getInstance(),
                        "boss_actionbar_get_original_image", properties);

                if (imageAdapter != null) {
                    OriginImageDownloadItem downloadItem = imageAdapter
                            .getOriginalImage(currentIndex);
                    if (downloadItem == null) {
                        downloadItem = new OriginImageDownloadItem();
                    }
                    downloadItem.mOriginalImageStatus = 1;
                    imageAdapter.putOriginalImage(currentIndex, downloadItem);
                    imageAdapter.notifyDataSetChanged();// 修改了临时数据
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });

        /**
         * 保存图片点击监听
         */
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveImage();
                ClickReporter.getInstance().reportClick(v);
            }
        });

        // This download button is optional in the layout, so the null check decides whether it
        // gets a listener.
        if (downloadRightView != null) {
            downloadRightView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    saveImage();
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }

        /**
         * 取消按钮点击监听
         */
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideLongClickLayout();
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    public String getPath(String url) {
        return CacheFileUtil.getCachePath(url);
    }

    /**
     * Sets the current index to status 1, creating the entry if needed, unless it is already 3 or
     * 4; this keeps finished or hidden originals as they are but resets status 2 to 1. It runs in
     * onCreate and whenever scrolling settles.
     */
    private void updateOriginalStatus() {
        if (imageAdapter != null) {
            OriginImageDownloadItem item = imageAdapter.getOriginalImage(currentIndex);
            if (item == null) {
                item = new OriginImageDownloadItem();
            }
            if (item.mOriginalImageStatus != 3
                    && item.mOriginalImageStatus != 4) {
                item.mOriginalImageStatus = 1;
                imageAdapter.putOriginalImage(currentIndex, item);
                imageAdapter.notifyDataSetChanged();// 修改了临时数据
            }
        }
    }

    /**
     * Builds the button label and appends the formatted original size only when the size list
     * covers currentIndex and the value is positive; otherwise the label is just the base text.
     */
    public String getShowOriginalImageStr() {
        StringBuilder buf = new StringBuilder();
        buf.append("查看原图");
        if (origSizes != null && currentIndex < origSizes.size()) {
            int originalImageSize = origSizes.get(currentIndex);
            if (originalImageSize > 0) {
                buf.append(" ").append(StringUtils.formatCount(originalImageSize + ""));
            }
        }
        return buf.toString();
    }

    /**
     * Hides the button when the page has no separate original (an empty URL, or a compressed URL
     * equal to the original) and for GIF pages. Otherwise the status decides: 0 enabled, with
     * size, and tagged with the index; 1 or 2 disabled and greyed; 3 shows the finished text and
     * hides itself after a delay; 4 hidden.
     */
    private void updateOriginButton() {
        if (imageList != null && currentIndex < imageList.size()) {
            PictureInfo pictureInfo = imageList.get(currentIndex);
            String origUrl = pictureInfo.getImageOrigUrl();
            String compressUrl = pictureInfo.getImageCompressUrl();
            boolean hasOrig = true;
            // 原图缩略图的url为空 或者 匹配，则不显示原图按钮
            if (TextUtils.isEmpty(origUrl) || TextUtils.isEmpty(compressUrl)
                    || compressUrl.equals(origUrl)) {
                hasOrig = false;
            }
            boolean hasGif = imageList != null && currentIndex < imageList.size()
                    && !TextUtils.isEmpty(imageList.get(currentIndex).getImageGifUrl());
            if (hasOrig && !hasGif) {
                int status = getOriginalImageDownloadStatus(currentIndex);
                switch (status) {
                    case 1:
                    case 2:
                        showOriginButton.setEnabled(false);
                        showOriginButton.setText(getShowOriginalImageStr());
                        showOriginButton
                                .setTextColor(getResources().getColor(R.color.show_orignal_image_disable_text_color));
                        showOriginButton.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        showOriginButton.setEnabled(false);
                        showOriginButton.setTextColor(getResources().getColor(R.color.white));
                        showOriginButton.setText("已完成");
                        // Captures the index so the delayed task updates the page it was scheduled
                        // for, even if the user has moved on.
                        final int index = currentIndex;
                        // After one second it marks the entry 4. It hides the button only if its
                        // tag still equals that index; the tag is written only in status 0. For
                        // example, if the task was scheduled for page 2 and page 3 has since shown
                        // status 0, the tag is "3" and the button stays.
                        Application.getInstance().runOnUIThreadDelay(new Runnable() {

                            @Override
                            public void run() {
                                OriginImageDownloadItem item = getOriginalImageDownloadItem(index);
                                if (item != null) {
                                    item.mOriginalImageStatus = 4;
                                }
                                if (showOriginButton != null
                                        && index == StringUtils.parseIntOrDefault(
                                        (String) showOriginButton.getTag(), -1)) {
                                    showOriginButton.setVisibility(View.GONE);
                                }
                            }
                        }, 1000);
                        break;
                    case 4:
                        showOriginButton.setVisibility(View.GONE);
                        break;
                    case 0:
                        showOriginButton.setEnabled(true);
                        showOriginButton.setText(getShowOriginalImageStr());
                        showOriginButton.setTextColor(getResources().getColor(R.color.white));
                        showOriginButton.setVisibility(View.VISIBLE);
                        showOriginButton.setTag(currentIndex + "");
                        break;
                    default:
                        break;
                }
            } else {
                showOriginButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns 0 when the adapter is missing or holds no entry for the index, which
     * updateOriginButton treats as "original available".
     */
    public int getOriginalImageDownloadStatus(int index) {
        OriginImageDownloadItem down = getOriginalImageDownloadItem(index);
        if (down != null) {
            return down.mOriginalImageStatus;
        }
        return 0;
    }

    public OriginImageDownloadItem getOriginalImageDownloadItem(int index) {
        if (imageAdapter != null) {
            return imageAdapter.getOriginalImage(index);
        } else {
            return null;
        }
    }

    /**
     * Gives status 4 to every entry whose original URL already has a file in the cache, using the
     * list position as the adapter index. The File.exists check runs on the calling thread once
     * per entry.
     */
    private void markDownloadedOriginals() {
        int originalIndex = 0;
        for (PictureInfo item : imageList) {
            String url = item.getImageOrigUrl();
            if (!TextUtils.isEmpty(url) && new File(getPath(url)).exists()) {
                OriginImageDownloadItem down = new OriginImageDownloadItem();
                down.mOriginalImageStatus = 4;
                imageAdapter.putOriginalImage(originalIndex, down);
            }
            originalIndex++;
        }
    }

    /**
     * 初始化页面元素！
     */
    public void initView() {
        // Looks up all views and wires the adapter callbacks and animations. It must run before
        // initListener and refreshImageList, which both rely on the views and adapter created
        // here.
        rootView = findViewById(R.id.root);
        viewPager = (ViewPagerEx2) findViewById(R.id.image_detail_viewpager);
        viewPager.setEnableTouchLeftEdgeReturn(true);
        longClickLayout = (RelativeLayout) findViewById(R.id.mLinearLayoutForLongClick);
        cutEventView = (ImageView) longClickLayout.findViewById(R.id.image_onlongclick_cut_event);
        saveButton = (Button) longClickLayout.findViewById(R.id.image_onlongclick_save_image);
        downloadRightView = (ImageView) findViewById(R.id.btnDownloadRight);
        cancelButton = (Button) longClickLayout.findViewById(R.id.image_onlongclick_cancel);
        dividingLine = longClickLayout.findViewById(R.id.pop_menu_dividing_line2);
        descriptionView = (ImageDescriptionView1) findViewById(R.id.image_desc_view);
        descriptionView.setVisibility(View.GONE);
        bottomBar = (ViewGroup) findViewById(R.id.bottom_bar_layout);
        bottomBar.setVisibility(View.VISIBLE);
        pagerIndicator = (TextView) findViewById(R.id.pager_indicator);
        showOriginButton = (TextView) findViewById(R.id.show_origin_image_btn);
        bottomBar = (ViewGroup) findViewById(R.id.bottom_bar_layout);
        imageAdapter = new ImageDetailViewPagerAdapter(this);
        imageAdapter.setViewPager(viewPager);
        imageAdapter.setImageLoadListener(new ImageLoadCallback());
        viewPager.setAdapter(imageAdapter);
        viewPager.setPageMargin(DeviceConfig.getSizeTenDp());

        // Each bind replaces touchImageView and installs click and long-click listeners on the
        // bound view. A tap in play mode turns play mode off and fits the image; otherwise a tap
        // closes the activity.
        imageAdapter.setImageBoundListener(new ImageDetailViewPagerAdapter.ImageBoundListener() {

            @Override
            public void onImageBound(int currentView, final PictureInfo item, TouchImageView imageView) {
                touchImageView = imageView;
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (GlobalFlag.isEnabled() && watermarkView != null && viewPager != null
                                && viewPager.getCurrentView() instanceof TouchImageView
                                && imageAdapter != null) {

                            GlobalFlag.setEnabled(false);
                            startPagerAnimation();

                            watermarkView.setVisibility(View.VISIBLE);
                            ((TouchImageView) viewPager.getCurrentView()).animateToFit(false);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        } else {
                            DetailPreViewActivity.this.quitActivity();
                        }
                        ClickReporter.getInstance().reportClick(v);
                    }
                });
                imageView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        if (imageAdapter != null) {
                            imageAdapter.setShowLongClickLayout(true);
                            longClickLayout.setVisibility(View.VISIBLE);
                        }
                        // 拖动过程中不弹出对话框
                        if (!isSlidOffset) {
                            showPopUpDialog(item.getImageUrl());
                        }
                        return true;
                    }
                });
            }
        });

        imageAdapter.setDismissListener(new ImageDetailViewPagerAdapter.DismissListener() {

            @Override
            public void onDismissOnLongClick() {
                hideLongClickLayout();
            }

        });

        // The adapter reports an image shown during playback; only the URL of the current page
        // starts the fade that leads to the next page.
        imageAdapter.setSlidePlayingListener(new ImageDetailViewPagerAdapter.SlidePlayingListener() {

            @Override
            public void onSlidePlaying(String imgUrl) {
                startAlphaAnimation(imgUrl);
            }

        });

        imageAdapter.setSlideModeListener(new ImageDetailViewPagerAdapter.SlideModeListener() {

            @Override
            public void onSlideModeChanged() {
                imageAdapter.notifyDataSetChanged();
            }

        });
        imageAdapter.setSlidingView(this);
        this.themeManager = ThemeManager.getInstance();
        this.maskView = findViewById(R.id.detailpremask_view);
        if (this.themeManager.isNightMode()) {
            maskView.setBackgroundColor(this.getResources().getColor(
                    R.color.mask_page_color));
        } else {
            maskView.setBackgroundColor(this.getResources().getColor(
                    R.color.mask_page_color));

        }
        // Fades from 0 to 1 over 3000 ms; setFillAfter keeps the final state after it ends.
        zoomAnimation = new AlphaFadeAnimation(0, 1, 1);
        zoomAnimation.setFillAfter(true);
        zoomAnimation.setDuration(3000);
        zoomAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                gotoNextGallery();
            }
        });
        // A 700 ms fade-in. When it ends, advanceToNext receives the URL saved in pendingUrl,
        // which chains playback from page to page.
        alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(700);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                advanceToNext(pendingUrl);
            }
        });

        // Installs the layout listener that enables slideBy once the first layout pass has
        // happened.
        initGlobalLayoutListener();
    }

    /**
     * Resets currentIndex before refreshImageList so the rebuilt list lands on page 0, then jumps
     * there without scroll animation and fades the pager in.
     */
    public void gotoNextGallery() {
        currentIndex = 0;
        refreshImageList();
        if (viewPager != null) {
            currentIndex = 0;
            viewPager.setCurrentItem(currentIndex, false);
            startPagerAnimation();
        }
    }

    /**
     * Starts the fade only for a URL that belongs to the current page, so callbacks from
     * neighbouring pages the adapter loads are ignored; pendingUrl carries the URL to
     * advanceToNext.
     */
    private void startAlphaAnimation(String url) {
        if (url == null) {
            return;
        }
        if (isCurrentUrl(url)) {
            pendingUrl = url;
            viewPager.startAnimation(alphaAnimation);
        }
    }

    private void initEmpty() {
    }

    /**
     * 监听布局改变事件
     */
    private void initGlobalLayoutListener() {
        // The listener stays registered, so isLayoutFinished remains true after the first layout
        // pass.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        isLayoutFinished = true;
                    }
                });
    }

    /**
     * Records the bottom bar's Y on touch-down unless it was already recorded for this page;
     * resetAnimation2 sets the guard and a page change clears it.
     */
    private void recordInitialPosition() {
        logMessage("initPosReal()");
        if (isLayoutRecorded) {
            return;
        }

        if (bottomBar != null) {
            seeOrgY = bottomBar.getY();
        }
        logMessage("initPosReal() end. descY:" + descY + "/seeOrgY:" + seeOrgY);
    }

    /**
     * url must not be null. It matches if it equals the original, plain, compressed or GIF URL of
     * the current entry, and it is false when currentIndex is outside imageList.
     */
    private boolean isCurrentUrl(String url) {
        return imageList != null && currentIndex < imageList.size()
                && (url.equals(imageList.get(currentIndex).getImageOrigUrl())
                || url.equals(imageList.get(currentIndex).getImageUrl())
                || url.equals(imageList.get(currentIndex).getImageCompressUrl())
                || url.equals(imageList.get(currentIndex).getImageGifUrl()));
    }

    /**
     * 保存当前图片到相册
     */
    private void saveImage() {
        // If the permission request returns false, it hides the menu and stops; when permission is
        // granted, the callback calls saveImage again. It then picks the GIF URL first, then the
        // compressed URL, then the plain URL, saves the file, reports the event, and hides the
        // menu.
        PermissionChecker.PermissionCallback callback = new PermissionChecker.PermissionCallback() {

            @Override
            public void onPermissionGrant(int flag) {
                saveImage();
            }
        };
        if (!PermissionRequests
                .request(this, PermissionPrompts.DOWNLOAD_PIC_PROMPT, callback)) {
            hideLongClickLayout();
            return;
        }
        String url = "";
        String path = "";
        boolean isGif = false;
        // Without a valid current entry nothing is saved or reported, and the menu stays open.
        if (imageList != null && !imageList.isEmpty()
                && currentIndex <= imageList.size() - 1) {
            if (!StringUtils.isEmpty(imageList.get(currentIndex).getImageGifUrl())) {
                url = imageList.get(currentIndex).getImageGifUrl();
                path = buildSavePath(url, true);
                isGif = true;
            } else if (!StringUtils.isEmpty(imageList.get(currentIndex)
                    .getImageCompressUrl())) {
                url = imageList.get(currentIndex).getImageCompressUrl();
                path = buildSavePath(url, false);
            } else if (!StringUtils.isEmpty(imageList.get(currentIndex).getImageUrl())) {
                url = imageList.get(currentIndex).getImageUrl();
                path = buildSavePath(url, false);
            }

            if (isGif) {
                downloadTask = new GifDownloader(DetailPreViewActivity.this);
                // The watermark suffix is added only to the download URL; path was already
                // computed from the bare URL.
                url += getWatermarkSuffix();
                downloadTask.download(url);
            } else {
                // path is empty only when the entry has none of the three URLs; in that case the
                // file is named from the current time in milliseconds.
                if (StringUtils.isEmpty(path)) {
                    // 路径为空时以当前时间生成文件名
                    path = this.buildSavePath(System.currentTimeMillis() + "", false);
                }
                // Saves the decoded bitmap shown in the pager rather than downloading again.
                // Nothing happens, not even a toast, when there is no bitmap or it is the default
                // logo bitmap.
                final Bitmap img = viewPager.getCurrentBitmap();
                if (img != null && !img.equals(DefaultBitmaps.getSmallLogoAlt())) {
                    boolean ret = ImageUtil.saveCompressed(img, path, 85);
                    if (ret) {
                        // Asks the media scanner to index the new JPEG so gallery apps can see it.
                        Intent intent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(new File(path));
                        intent.setData(uri);
                        sendBroadcast(intent);
                        TipsToast.getInstance().showLegacyTips("已保存到手机");
                    } else {
                        TipsToast.getInstance().showGatedDefaultTips("下载失败");
                    }
                }
            }
            Properties properties = new PropertiesSafeWrapper();
            properties.put("newsId", mItem != null ? mItem.getId() : "");
            properties.put("channelId", channelId);
            if (imageList != null && currentIndex < imageList.size()) {
                properties.put("image_url",
                        imageList.get(currentIndex).getImageCompressUrl());
            } else {
                properties.put("image_url", "");
            }
            CommonParams.reportEventForced(Application.getInstance(),
                    "boss_actionbar_save_image", properties);

            hideLongClickLayout();
        }

    }

    /**
     * 获取水印参数
     */
    private String getWatermarkSuffix() {
        String paramString = "";
        try {
            if (CacheClient.getBoolean("watermark_base64_url", false,
                    "YOUR_APP_KEY", "288")) {
                String base64 = (String) CacheClient.fetchString(
                        "watermark_base64_url", "", "YOUR_APP_KEY", "288").getValue();
                paramString = paramString + "?" + base64;
            }
        } catch (Exception paramView) {
            UploadLog.logInfoAlt("DetailPreViewActivity :getImgWatermark",
                    paramView.getMessage());
        }
        return paramString;
    }

    /**
     * Puts saved images in a PhotoReader folder under the public Pictures directory, named from
     * the URL via toFileName with a .gif or .jpg extension.
     */
    private String buildSavePath(String path, boolean isGif) {
        String suffix = isGif ? ".gif" : ".jpg";

        return Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES) + "/PhotoReader/" + StringUtils.toFileName(path) + suffix;
    }

    public void getDataFromAdapter() {
    }

    /**
     * 处理上下拖动关闭的手势
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, false, true);
        boolean ret = true;
        do {
            if (isLandscape2()) {
                logMessage("isLandscape");
                ret = super.dispatchTouchEvent(event);
                break;
            }
            // During a vertical drag that has moved more than 100 pixels on an unzoomed image, a
            // second finger going down or up is swallowed so it neither zooms nor resets the
            // gesture.
            if (touchMode == 1 && !isZoomed()
                    && Math.abs(event.getRawY() - downY) > 100
                    && (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN
                    || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP)) {
                logMessage("magic finger");
                break;
            }
            switch (event.getActionMasked()) {
                // Each touch-down, including extra pointers, resets the gesture state and the down
                // point; it marks multi-touch when two or more pointers are down.
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    logMessage("_DWON");
                    isTouchHandled = false;
                    isDownRecorded = false;
                    setOverScrolledListener();
                    if (event.getPointerCount() >= 2) {
                        multiPointer = true;
                        logMessage("multiPointer begin");
                    }
                    touchMode = 0;
                    downX = event.getRawX();
                    downY = event.getRawY();
                    isSlidingTouch = false;
                    recordInitialPosition();
                    ret = super.dispatchTouchEvent(event);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    logMessage("_UP");
                    // A release that ends a dismissable drag is not passed to children: for
                    // example, with a threshold of 240, finishing 300 pixels above the start (dist
                    // -300) runs quitAnimation(true), and 200 pixels snaps back.
                    if (canDragDismiss()) {
                        logMessage("_UP dire = 1");
                        float dist = event.getRawY() - downY;
                        float absDis = Math.abs(dist);
                        if (absDis > getSlideThreshold()) {
                            this.quitAnimation(dist < 0);
                        } else {
                            resetAnimation2();
                        }
                    } else {
                        if (event.getPointerCount() <= 1) {
                            multiPointer = false;
                            logMessage("multiPointer end");
                        }
                        ret = super.dispatchTouchEvent(event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (multiPointer || event.getPointerCount() > 1) {
                        logMessage("MOVEing but multiPointer, return.");
                        ret = super.dispatchTouchEvent(event);
                        break;
                    }

                    // On an unzoomed long image, moves go to the image for normal scrolling until
                    // it over-scrolls. The first move after that becomes the new start point, so
                    // the drag distance is measured from the edge.
                    if (isLongImage() && !isZoomed()) {
                        if (!isTouchHandled) {
                            ret = super.dispatchTouchEvent(event);
                            break;
                        }

                        if (!isDownRecorded) {
                            touchMode = 0;
                            downX = event.getRawX();
                            downY = event.getRawY();
                            isDownRecorded = true;
                        }
                    }

                    // Until the direction is known, a move of dx 4 and dy 15 sets vertical mode
                    // (15 > 4 and 15 > 10) and binds the mask; dx 15 and dy 4 sets horizontal
                    // mode. The classifying move itself still goes to children.
                    if (!isSliding() && touchMode == 0) {
                        float dx = Math.abs(event.getRawX() - downX);
                        float dy = Math.abs(event.getRawY() - downY);
                        if (dy > dx && dy > MOVE_SLOP) {
                            touchMode = 1;
                            MaskViewUtils.bindMaskView(this,true);
                        }
                        if (dy < dx && dx > MOVE_SLOP) {
                            touchMode = 2;
                        }
                    } else {
                        // Once a dismissable drag is under way, moves only update the slide offset
                        // and are not passed to the pager.
                        if (canDragDismiss()) {
                            slideBy(event.getRawY() - downY);
                            isSlidingTouch = true;
                            break;
                        }
                    }
                    ret = super.dispatchTouchEvent(event);
                    break;

                default:
                    ret = super.dispatchTouchEvent(event);
                    break;
            }
        } while (false);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, ret, false);
        return ret;
    }

    /**
     * Clears the dismiss and drag flags, animates the panel back to zero, and sets
     * isLayoutRecorded so touch-downs skip re-recording until the page changes.
     */
    public void resetAnimation2() {
        logMessage("resetAnimation()");
        isDismissReady = false;
        isSlidOffset = false;
        slideHelper.animateBack(0);
        isLayoutRecorded = true;
        resetOverScrolledPosition();
    }

    /**
     * Sets isSlidOffset even when it returns early because layout has not finished. isDismissReady
     * only latches on: with a threshold of 240, dragging to 250 and back to 100 still reports
     * ready.
     */
    public void slideBy(float dist) {
        isSlidOffset = true;
        logMessage("slide(" + dist + ")");
        if (!isLayoutFinished) {
            logMessage("@silde: layout no finished, return.");
            return;
        }

        if (Math.abs(dist) > getSlideThreshold()) {
            isDismissReady = true;
        }
        slideHelper.onDragUpdate(0, dist, isDismissReady);
    }

    /**
     * upward is true when the finger ended above its start point; slideHelper animates the page
     * out in that direction.
     */
    private void quitAnimation(boolean upward) {
        logMessage("quiteAnimation(" + upward + ")");
        isDismissReady = false;
        slideHelper.animateSlide(upward);
    }

    private void logMessage(String msg) {
    }

    /**
     * Returns the index the user ended on with result code -1 (Activity.RESULT_OK), but only when
     * it differs from the starting index.
     */
    @Override
    public void quitActivity() {
        if (initialIndex != currentIndex) {
            Intent intent = new Intent();
            intent.putExtra("watich_image_index_back", currentIndex);
            setResult(-1, intent);
        }

        super.quitActivity();
    }

    /**
     * Maps the pager's vertical offset to a 0..1 fade. On a 1920-pixel-high display, an offset of
     * 640 gives 640 * 1.5 / 1920 = 0.5, so the mask is at 0.5 and the background alpha is 0.5;
     * offsets of 1280 and more give 1.
     */
    @Override
    public void refreshMaskViewDragOffset() {
        if (viewPager != null) {
            float offset = Math.min(1.0f,
                    Math.abs(viewPager.getY() * 1.5f / DeviceConfig.getDisplayHeight()));
            setMaskViewDragOffset(offset);
            ViewUtils.setBackgroundAlpha(rootView, 1.0f - offset, R.color.image_background);
        }
    }

    @Override
    public boolean isFullScreenMode() {
        return true;
    }

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

    /**
     * A null intent still returns true, leaving the lists null and currentIndex 0. Any exception
     * while reading extras shows a toast, logs, and returns false, which makes onCreate quit.
     */
    public boolean getIntentData() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                imgTxtImages = intent.getParcelableArrayListExtra("com.tencent.news.view_image");
                descUrls = intent.getStringArrayListExtra("com.tencent.news.desc_image");
                compressUrls = intent.getStringArrayListExtra("com.tencent.news.view_compress_image");
                origUrls = intent.getStringArrayListExtra("com.tencent.news.view_orig_image");
                gifUrls = intent.getStringArrayListExtra("com.tencent.news.view_gif_image");
                origSizes = intent.getIntegerArrayListExtra("com.tencent.news.view_orig_image_size");
                // Keeps an item the base activity has already set and reads the extra only when
                // mItem is still null.
                if (mItem == null) {
                    mItem = intent.getParcelableExtra("com.tencent.news.detail");
                }
                pageJumpType = IntentResolver.getPageJumpType(intent);
                channelId = intent.getStringExtra("com.tencent_news_detail_chlid");
                initialIndex = intent.getIntExtra("com.tencent.news.view_image_index", 0);
                currentIndex = initialIndex;
            }
            return true;
        } catch (Exception e) {
            TipsToast.getInstance().showGatedDefaultTips("数据异常\n加载文章失败");
            UploadLog.logWarning("DetailPreViewActivity", "bundle数据解析异常", e);
            return false;
        }
    }

    /**
     * The order matters: the data is read, then the views, then the listeners, then the list that
     * needs them. slideHelper is created after the pager and bottom bar exist, and the original
     * status is refreshed after the adapter has its data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_image_layout);
        if (!getIntentData()) {
            quitActivity();
            return;
        }
        initView();
        initListener();
        initEmpty();
        refreshImageList();
        refreshTitleBackground();
        slideHelper = new SlidePanelAnimator(this, this, viewPager, bottomBar, null,
                rootView, null, null);

        updateOriginalStatus();
    }

    private void refreshTitleBackground() {
        setNextGalleryTitleBackground(this.getResources().getConfiguration()
                .orientation);
    }

    /**
     * Clears and drops the intent lists, recycles the cached bitmaps, and removes handler
     * messages. It turns off the static play flag, so startPagerAnimation clears the pager
     * animation, cancels any GIF download, and dismisses the dialog before the base teardown.
     */
    @Override
    public void onDestroy() {
        if (imgTxtImages != null) {
            imgTxtImages.clear();
            imgTxtImages = null;
        }
        if (descUrls != null) {
            descUrls.clear();
            descUrls = null;
        }
        if (compressUrls != null) {
            compressUrls.clear();
            compressUrls = null;
        }
        if (origUrls != null) {
            origUrls.clear();
            origUrls = null;
        }
        if (gifUrls != null) {
            gifUrls.clear();
            gifUrls = null;
        }

        if (worker != null) {
            worker = null;
        }
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        isAlive = false;
        GlobalFlag.setEnabled(false);
        startPagerAnimation();
        if (downloadTask != null) {
            downloadTask.cancel();
        }

        if (popUpDialog != null) {
            if (popUpDialog.isShowing()) {
                popUpDialog.dismiss();
            }
            popUpDialog = null;
        }
        super.onDestroy();

    }

    /**
     * Back is always consumed: it first closes an open long-press menu, then leaves play mode and
     * fits the image, and only otherwise quits.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (longClickLayout.getVisibility() == View.VISIBLE) {
                hideLongClickLayout();
                return true;
            }
            if (GlobalFlag.isEnabled() && watermarkView != null
                    && viewPager != null
                    && viewPager.getCurrentView() instanceof TouchImageView
                    && imageAdapter != null) {
                GlobalFlag.setEnabled(false);
                startPagerAnimation();
                watermarkView.setVisibility(View.VISIBLE);
                ((TouchImageView) viewPager.getCurrentView()).animateToFit(false);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                return true;
            }
            this.quitActivity();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * When returning in play mode with the menu hidden, it asks the current image to check its
     * bounds again.
     */
    @Override
    public void onResume() {

        if (longClickLayout != null
                && longClickLayout.getVisibility() != View.VISIBLE
                && GlobalFlag.isEnabled()
                && viewPager != null
                && viewPager.getCurrentView() instanceof TouchImageView) {
            ((TouchImageView) viewPager.getCurrentView()).scheduleBoundsCheck();
        }
        super.onResume();
    }

    /**
     * Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE, so sliding is always disabled in
     * landscape whatever the caller passes.
     */
    @Override
    public void disableSlide(boolean bl) {
        boolean bl2 = false;
        Resources resources = this.getResources();
        boolean bl3 = bl2;
        if (resources != null) {
            bl3 = bl2;
            if (resources.getConfiguration().orientation == 2) {
                bl3 = true;
            }
        }
        super.disableSlide(bl3 || bl);
    }

    /**
     * Horizontal sliding shares the same switch as sliding in general, including the landscape
     * override.
     */
    @Override
    public void disableHorizontalSlide(boolean bl) {
        this.disableSlide(bl);
    }

    @Override
    public void loadThemeWhenNecessary() {
        this.loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    public void onPageIndexChanged(int index) {
    }

    /**
     * Each of the three load callbacks refreshes the original-image button, but only when the
     * loaded image belongs to the page currently shown.
     */
    public class ImageLoadCallback implements ImageLoadListener {

        public ImageLoadCallback() {
        }

        @Override
        public void onError(ImageManager.ImageContainer imageContainer) {
            if (isCurrentPage(getImageIndex(imageContainer))) {
                updateOriginButton();
            }
        }

        @Override
        public void onReceiving(ImageManager.ImageContainer imageContainer, int total, int received) {
            if (isCurrentPage(getImageIndex(imageContainer))) {
                updateOriginButton();
            }
        }

        @Override
        public void onResponse(ImageManager.ImageContainer imageContainer) {
            if (isCurrentPage(getImageIndex(imageContainer))) {
                updateOriginButton();
            }
        }
    }

    /**
     * Counts the extra trailing entry too, so it is one above the real image count whenever there
     * are two or more images.
     */
    private int getImageCount() {
        if (imageList == null) {
            return 0;
        }
        return imageList.size();
    }

    /**
     * Moves to the next page without scroll animation only when url belongs to the current page.
     * It ends playback once the last real page is reached; with a single image lastIndex is 0, so
     * playback ends at once.
     */
    private void advanceToNext(String url) {
        // getImageCount() includes the trailing extra entry, so with four entries playback ends
        // when currentIndex reaches 2, the last real image.
        int lastIndex = getImageCount() > 1 ? getImageCount() - 2 : getImageCount() - 1;
        if (currentIndex >= 0 && currentIndex < lastIndex) {
            if (isCurrentUrl(url)) {
                currentIndex++;
                if (viewPager != null) {
                    viewPager.setCurrentItem(currentIndex, false);
                    startPagerAnimation();
                }
            }
        } else if (currentIndex == lastIndex) {
            onPlaybackEnd();
        }
    }

    /**
     * 播放到最后一张时的处理
     */
    private void onPlaybackEnd() {
        getDataFromAdapter();
        if (currentItem != null) {
            viewPager.startAnimation(zoomAnimation);
        } else {
            if (GlobalFlag.isEnabled() && watermarkView != null && viewPager != null
                    && viewPager.getCurrentView() instanceof TouchImageView
                    && imageAdapter != null) {

                GlobalFlag.setEnabled(false);

                ((TouchImageView) viewPager.getCurrentView()).cancelPendingCallbacks();

                imageAdapter.notifyDataSetChanged();

                watermarkView.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            TipsToast.getInstance().showGatedDefaultTips("播放结束");
        }
    }

    /**
     * Called with the orientation from onConfigurationChanged and refreshTitleBackground;
     * subclasses can override it.
     */
    public void setNextGalleryTitleBackground(int config) {
    }

}
