/*
 * Extends the slide-up float video container with a related-video module for the detail page. Once
 * playback passes 70% of a video, onProgress starts a DetailVideoEndRecommendDataLoader. When the
 * container is attached or enters normal mode and the loaded list holds more than one item, the
 * list is shown either as an end recommend panel or as a small thumbnail box of its first item,
 * depending on the current mode. The flags hasReachedThreshold, shouldShowRelate and
 * isRelateShowing tie these steps together: setData, onShow and a replay clear the showing flags
 * through hideRelateViews, setData also rearms the load, and sliding is enabled only while a
 * related view is on screen. Taps on the box or on a panel item open that item's detail page
 * through the router.
 */
package com.tencent.news.ui.videopage.newsdetail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.framework.router.ActivityRouteKey;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.video.MobVideoNews;
import com.tencent.news.system.Application;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.videopage.floatvideo.FloatVideoContainer;
import com.tencent.news.ui.videopage.floatvideo.FloatVideoEndRecommendView;
import com.tencent.news.ui.videopage.floatvideo.SlideUpFloatVideoContainer;

import app.log.upload.UploadLog;
import app.video.detail.recommend.DetailVideoEndRecommendDataLoader;
import app.core.lib.util.DeviceConfig;
import app.bridge.RouterBridgeHolder;
import news.jump.ItemDetailJump;
import app.report2.BossReporter;
import app.report2.NewsListBossHelper;
import report.api.click.ClickReporter;
import news.detail.content.AbsContentManager;

import java.util.List;

/**
 * 浮层容器。
 */
public class DetailPageFloatVideoContainer extends SlideUpFloatVideoContainer {
    public static final String TAG = "DetailPageFloatVideoContainer";

    /**
     * 结束推荐视图。
     */
    public FloatVideoEndRecommendView endRecommendView;

    /**
     * 右下角小视频盒子。用于显示推荐列表中的第一个视频的缩略图
     */
    public FrameLayout smallVideoBox;
    /**
     * Thumbnail that fills the small box; it is created together with the box and filled by
     * loadThumbnail from the first recommended item.
     */
    public AsyncImageView coverImage;
    /**
     * Bottom-right duration label of the small box; it is null until initSmallVideoBox runs, so
     * showSmallVideoBox must create the box before setting it.
     */
    private TextView durationText;

    /**
     * 控制是否要启动扩展推荐模块的加载
     */
    public boolean hasReachedThreshold;

    /**
     * 控制是否要显示扩展推荐模块
     */
    public boolean shouldShowRelate;

    /**
     * 扩展推荐列表加载器
     */
    public DetailVideoEndRecommendDataLoader relateVideoLoader;

    /**
     * 当前是否正在展示扩展推荐 (即: 右下角小视频/结束推荐)
     */
    public boolean isRelateShowing;

    public DetailPageFloatVideoContainer(Context context, int screenWidth) {
        super(context, screenWidth);
    }

    public DetailPageFloatVideoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailPageFloatVideoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAbsContentManager(AbsContentManager absContentManager) {
        // The end recommend view depends on the content manager, because canShowRelate reads its
        // news detail, so it can only be built once the manager is set; for an album, or with the
        // feature off, it stays null and the panel never shows.
        super.setAbsContentManager(absContentManager);
        initEndRecommend();
    }

    @Override
    public void setData(FloatVideoContainer.VideoData data, List<MobVideoNews> mobList) {
        super.setData(data, mobList);
        hideRelateViews();

        // Rearms the 70% trigger so that the new video can load its own related list.
        hasReachedThreshold = false;
    }

    @Override
    public void togglePlayback() {
        // While the small box is visible, a playback toggle opens the first recommended item
        // instead of running the default toggle; the box is only shown after a list with at least
        // two items has loaded.
        if (smallVideoBox != null && smallVideoBox.getVisibility() == VISIBLE) {
            openNewsDetail(relateVideoLoader.getRecommendModel().getNewslist().get(0));
        } else {
            super.togglePlayback();
        }
    }

    @Override
    public void jumpToDetail() {
        // This click is reported only while the small box is visible.
        if (smallVideoBox != null && smallVideoBox.getVisibility() == VISIBLE) {
            BossReporter.report("smallvideoboxClick", chlid, getCurrentItem(), null);
            openNewsDetail(relateVideoLoader.getRecommendModel().getNewslist().get(0));
        } else {
            super.jumpToDetail();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        hideRelateViews();
    }

    @Override
    public boolean isSlideEnabled() {
        // Sliding is allowed only while the end recommend panel or the small box is on screen.
        return isRelateShowing;
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // Set before the check so that a later enterNormalMode may show the panel; hideRelateViews
        // clears it again.
        shouldShowRelate = true;
        if (canShowRelate() && hasMultipleRelateItems()) {
            reportRelateExposure();
        }
    }

    @Override
    public void enterNormalMode() {
        super.enterNormalMode();

        // Reads false when the view is null, so nothing is posted if no end recommend view was
        // built.
        final boolean isEndRecommendNotVisible = endRecommendView != null && endRecommendView.getVisibility() != VISIBLE;
        if (canShowRelate() && hasMultipleRelateItems() && shouldShowRelate && isEndRecommendNotVisible) {
            // The show is handed to the application's UI-thread runner, since visibility and data
            // changes on views belong on the UI thread.
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    showEndRecommend();
                }
            });
        }
    }

    // 从推荐项、小视频盒子中打开新详情页
    private void openNewsDetail(final Item currentItem) {
        // A null item is ignored, so neither the navigation nor the click report happens.
        if (currentItem == null) return;

        // Opens the item's detail page under the container's channel, then reports the cell click
        // with the same channel and item.
        RouterBridgeHolder.getBridge().open(ActivityRouteKey.newsItem,
                new ItemDetailJump(getContext(), currentItem, chlid, "", 0, ""), null);
        NewsListBossHelper.reportCellClick("qqnews_cell_click", chlid, currentItem);
    }

    private void initEndRecommend() {
        if (canShowRelate()) {
            endRecommendView = new FloatVideoEndRecommendView(getContext());
            // Starts hidden; only showEndRecommend makes it visible.
            endRecommendView.setVisibility(GONE);
            // Added with the normal mode's layout params, so the panel covers the normal-mode area
            // of the container.
            addView(endRecommendView, normalMode.layoutParams);
            endRecommendView.setItemClickCallback(new FloatVideoEndRecommendView.ItemClickCallback() {
                @Override
                public void onItemClick(final Item item) {
                    openNewsDetail(item);
                }
            });

            // 重播
            endRecommendView.setReplayCallback(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replaying restarts the current video and hides the panel; the click is
                    // reported after that.
                    replayRelateVideo();
                    ClickReporter.getInstance().report(v);
                }
            });
            UploadLog.logInfoAlt(TAG, "Enable End Recommend.");
        } else {
            UploadLog.logInfoAlt(TAG, "VideoAlbum or Article Disable End Recommend.");
        }
    }

    /**
     * 判断一下当前列表是否超过1个元素
     */
    private boolean hasMultipleRelateItems() {
        // Needs at least two items, so every caller treats a one-item list as nothing to show.
        return relateVideoLoader != null
                && relateVideoLoader.getRecommendModel() != null
                && relateVideoLoader.getRecommendModel().getNewslist() != null
                && relateVideoLoader.getRecommendModel().getNewslist().size() > 1;
    }

    /**
     * 是否支持扩展推荐功能
     */
    private boolean isRelateVideoEnabled() {
        // The news detail's isGetRelateVideo flag switches the feature on; a missing manager or
        // detail counts as off.
        return contentManager != null
                && contentManager.getNewsDetail() != null
                && contentManager.getNewsDetail().isGetRelateVideo();
    }

    /**
     * 重播播放缩略视频
     */
    private void replayRelateVideo() {
        if (contentManager != null && contentManager.getVideoManager() != null) {
            // Checks the volume and shows the mute state before seeking, so the replay starts with
            // the expected sound state.
            contentManager.checkVolumeAndShowMute();

            // 回到原点开始播放
            contentManager.getVideoManager().seekTo(0L);
            // Hiding also clears shouldShowRelate, so entering normal mode will not bring the
            // panel back until the next onAttach.
            hideRelateViews();

            // 重播时，告诉业务报表
            BossReporter.report("relateVideoReplayClick", chlid, getCurrentItem(), null);
        }
    }

    private void hideRelateViews() {
        if (endRecommendView != null) {
            endRecommendView.setVisibility(GONE);
        }
        if (smallVideoBox != null) {
            smallVideoBox.setVisibility(GONE);
        }

        // With both flags cleared, sliding is disabled and enterNormalMode will not show the
        // panel.
        isRelateShowing = false;
        shouldShowRelate = false;
    }

    /**
     * 上报针对扩展推荐的曝光事件
     */
    private void reportRelateExposure() {
        // Repeats the callers' checks so the method holds on its own before it reads the loader's
        // list.
        if (!canShowRelate() || !hasMultipleRelateItems()) {
            return;
        }

        // 模式 0 和 2 显示结束推荐，模式 1 显示小视频盒子
        final boolean showEndRecommend = currentMode != null
                && (currentMode.mode == 0 || currentMode.mode == 2);
        final boolean showVideoBox = currentMode != null && currentMode.mode == 1;

        if (showEndRecommend) {
            showEndRecommend();
        }

        if (showVideoBox) {
            showSmallVideoBox();
        }

        // 统一上报
        BossReporter.report("relateVideoModuleExposure", chlid, getCurrentItem(), null);
    }

    private void showEndRecommend() {
        if (endRecommendView != null) {
            // Refills the panel from the loader's current list on every show and raises it above
            // its sibling views; isRelateShowing is only set when the panel exists.
            endRecommendView.setVisibility(VISIBLE);
            endRecommendView.setChannel(chlid);
            endRecommendView.setData(relateVideoLoader.getRecommendModel().getNewslist());
            endRecommendView.bringToFront();
            isRelateShowing = true;
        }
    }

    private void showSmallVideoBox() {
        // Takes the first recommended item; the only caller gets here after hasMultipleRelateItems
        // has confirmed two or more items.
        final Item item = relateVideoLoader.getRecommendModel().getNewslist().get(0);
        String title = item.getTitle();
        // The box is built only once; later calls update the title, description, duration and
        // thumbnail.
        if (smallVideoBox == null) {
            initSmallVideoBox(item);
        }
        durationText.setText(item.getVideoDuration());
        // Reuses the container's inherited title and description labels: a fixed label in the
        // title and the item's title in the description.
        playingTitle.setText("相关视频");
        descText.setText(title);
        loadThumbnail(item);
        smallVideoBox.setVisibility(VISIBLE);
        smallVideoBox.bringToFront();
        isRelateShowing = true;
    }

    private void initSmallVideoBox(Item item) {
        smallVideoBox = new FrameLayout(getContext());

        // 背景图
        coverImage = new AsyncImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        smallVideoBox.addView(coverImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 底部蒙层
        int maskHeight = DeviceConfig.dpToPx(32);
        ImageView bottomMask = new ImageView(context);
        bottomMask.setImageResource(R.drawable.video_album_float_album_item_pic_mask);
        smallVideoBox.addView(bottomMask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maskHeight, Gravity.BOTTOM));

        // 右下角时长
        durationText = new TextView(getContext());
        durationText.setTextColor(Color.WHITE);
        durationText.setTextSize(11);
        durationText.setText(item.getVideoDuration());
        FrameLayout.LayoutParams durationLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        durationLp.rightMargin = DeviceConfig.dpToPx(10);
        durationLp.bottomMargin = DeviceConfig.dpToPx(8);
        smallVideoBox.addView(durationText, durationLp);

        // Added with the small mode's layout params, so the box takes the small-window position.
        addView(smallVideoBox, smallMode.layoutParams);
    }

    private void loadThumbnail(final Item item) {
        String url = null;
        // Prefers the first entry of getThumbnails_qqnews and falls back to the first entry of
        // getThumbnails when that is missing or empty; if both are empty, setUrl is skipped and
        // the view keeps whatever it showed before.
        String[] array = item.getThumbnails_qqnews();
        if (array != null && array.length > 0) {
            url = array[0];
        }

        if (TextUtils.isEmpty(url)) {
            array = item.getThumbnails();
            if (array != null && array.length > 0) {
                url = array[0];
            }
        }

        if (!TextUtils.isEmpty(url)) {
            coverImage.setUrl(url, ImageType.LIST_IMAGE, ListItemHelper.getInstance().getImageBitmap());
        }
    }

    /**
     * 是否可显示扩展推荐模块
     */
    /**
     * An album (more than one video in the list) plays its own next video instead.
     */
    private boolean isVideoAlbumMode() {
        // A list of one video, or none, is not an album, so a single video still qualifies for the
        // related module.
        return videoList != null && videoList.size() > 1;
    }

    private boolean canShowRelate() {
        // Both checks must pass: the video is not an album and the detail's flag is on.
        // initEndRecommend, the exposure and the 70% trigger all depend on this.
        return !isVideoAlbumMode() && isRelateVideoEnabled();
    }

    private Item getCurrentItem() {
        // Returns null when the manager or its news data is missing; that null is passed on to the
        // reports and to the loader.
        if (contentManager == null || contentManager.getNewsData() == null) {
            return null;
        }
        return contentManager.getNewsData().getItem();
    }

    @Override
    public void onProgress(final long current, final long duration, final int bufferedPercent) {
        super.onProgress(current, duration, bufferedPercent);
        // The zero check keeps current / 0f, which is infinity or NaN, from firing the load.
        // Example: 7,500 of 10,000 gives 0.75 and triggers, while 7,000 of 10,000 gives 0.7 and
        // does not, since the test is strictly greater.
        if (canShowRelate() && duration != 0 && current / (float) duration > 0.7 && !hasReachedThreshold) {
            final Item item = getCurrentItem();
            // The load is keyed by channel, the current item and the playing video's vid.
            final String oid = videoData.video.getVid();
            // Each trigger creates a fresh loader; hasReachedThreshold then blocks further loads
            // until setData rearms it.
            relateVideoLoader = new DetailVideoEndRecommendDataLoader();
            relateVideoLoader.loadRelateVideos(chlid, item, oid);
            hasReachedThreshold = true;
        }
    }
}
