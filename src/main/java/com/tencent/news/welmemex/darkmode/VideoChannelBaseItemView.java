/*
 * Base view for video channel list items that subclasses fill in. It keeps the bound item,
 * adapter, view holder, video view and callbacks in public fields, and it leaves most interface
 * hooks empty or at defaults. Network-tips callbacks forward to holderView when one is attached.
 * The list position comes from the holder's adapter position minus the adapter's header count.
 * Titles are wrapped to two lines against the measured content width.
 */
package com.tencent.news.welmemex.darkmode;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.news.R;
import com.tencent.news.welmemex.videotab.GalleryVideoHolderView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;
import com.tencent.news.system.Application;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.video.TNVideoView;
import com.tencent.news.video.view.BaseNetworkTipsView;

import app.player.detail.anim.VideoPageLogic;
import app.player.detail.anim.VideoDetailNavigator;
import app.video.channel.list.VideoChannelListAdapter;
import app.video.channel.list.DetailPageView;
import app.video.channel.list.DetailItemView;
import app.video.channel.list.Refreshable;
import app.video.channel.list.RecommendHost;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import app.textsize.TextSizeHelper;
import video.playback.tips.NetworkTipsController;

public class VideoChannelBaseItemView extends RelativeLayout implements DetailPageView, DetailItemView, Refreshable
        , NetworkTipsController.PlayStarter, NetworkTipsController.TipsListener2 {

    public static final String VIDEO_CHANNEL = "video_channel";
    public static final String TAG = "tag";
    public static final String VIDEO_SUB_CHANNEL = "video_sub_channel";
    public static final String VIDEO_DARKMODE_DETAIL = "video_darkmode_detail";

    public static final int DARK_BACKGROUND_COLOR = Color.parseColor("#ff1e2024");//深色主题背景颜色
    /**
     * These static colors resolve once, at class initialization, through the application context.
     * The four white text colors share one resource and the two divider colors share another.
     */
    public static final int WHITE_TEXT_COLOR_1 = ViewUtils.getColor(Application.getInstance(), R.color.text_color_ffffff);
    public static final int WHITE_TEXT_COLOR_2 = ViewUtils.getColor(Application.getInstance(), R.color.text_color_ffffff);
    public static final int WHITE_TEXT_COLOR_3 = ViewUtils.getColor(Application.getInstance(), R.color.text_color_ffffff);
    public static final int WHITE_TEXT_COLOR_4 = ViewUtils.getColor(Application.getInstance(), R.color.text_color_ffffff);
    public static final int DIVIDER_COLOR_1 = ViewUtils.getColor(Application.getInstance(), R.color.list_divider_backgroud_color);
    public static final int DIVIDER_COLOR_2 = ViewUtils.getColor(Application.getInstance(), R.color.list_divider_backgroud_color);

    public GalleryVideoHolderView holderView;
    public GalleryVideoHolderView.PlayListener holderListener;

    public View contentView;

    public TNVideoView videoView;
    public RelativeLayout container;

    /**
     * Read once per instance. buildTitleText multiplies it by the user's title font scale before
     * measuring line breaks.
     */
    public float titleTextSize = Application.getInstance().getResources().getDimension(R.dimen.video_detail_dark_mode_title_size);
    public String channel = "kk_news_video";
    public Item item;
    public VideoDetailNavigator detailPageCallback;
    public VideoChannelListAdapter adapter;
    public RecommendHost itemCallback;
    public RecyclerViewHolderEx holder;
    public String viewType = VIDEO_CHANNEL;
    /**
     * Zero or below means not measured yet. buildTitleText fills it lazily from contentView and
     * keeps the first positive width it gets.
     */
    public int titleWidth = 0;

    public boolean enabledFlag = false;

    public VideoChannelBaseItemView(Context context) {
        super(context);
    }

    public VideoChannelBaseItemView(Context context,
                                    AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoChannelBaseItemView(Context context,
                                    AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void refresh() {

    }

    public void reset() {

    }

    @Override
    public void onPositionChanged(long position) {

    }

    @Override
    public Item getItem() {
        return item;
    }

    @Override
    public String getNewsId() {
        // Returns an empty string, never null, when no item is bound.
        if (item != null) {
            return item.getId();
        }
        return "";
    }

    @Override
    public TNVideoView getVideoView() {
        return videoView;
    }

    public void setAdapter(VideoChannelListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDetailPageCallback(VideoDetailNavigator detailPageCallback) {
        this.detailPageCallback = detailPageCallback;
    }

    public void setHolder(RecyclerViewHolderEx holder) {
        this.holder = holder;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    @Override
    public void startPlay(boolean isFromWifiOrUserClick) {

    }

    @Override
    public boolean onPlayClick(BaseNetworkTipsView baseNetworkTipsView) {
        // Returns false when no gallery holder view is attached; otherwise the holder decides.
        if (holderView != null) {
            return holderView.onPlayClick(baseNetworkTipsView);
        }
        return false;
    }

    @Override
    public boolean onDismiss2(BaseNetworkTipsView baseNetworkTipsView) {
        // Same forwarding rule as onPlayClick.
        if (holderView != null) {
            return holderView.onDismiss2(baseNetworkTipsView);
        }
        return false;
    }

    @Override
    public Item getItem2() {
        return this.item;
    }

    @Override
    public int getPosition() {
        return getPosition2();
    }

    public GalleryVideoHolderView getHolderView() {
        return holderView;
    }

    @Override
    public void setEnablePlayBtn(boolean enable) {

    }

    @Override
    public int getRelativeBottomMargin() {
        // By default the whole item height counts as the bottom edge and 0 as the top edge.
        // Subclasses with headers above the video override the top edge.
        return getHeight();
    }

    @Override
    public int getRelativeTopMargin() {
        return 0;
    }

    public int getPosition2() {
        // Stays 0 when the holder or adapter is missing, which is the same value as the first real
        // item.
        int position = 0;
        if (holder != null && adapter != null) {
            // Header rows are subtracted so that the data rows count from 0. For example, adapter
            // position 3 with one header gives 2. An unbound holder reports -1, which makes the
            // result negative.
            position = holder.getAdapterPosition() - adapter.getHeaderViewsCount();
        }
        return position;
    }

    public View getContainer() {
        return container;
    }

    /**
     * Empty here. Subclasses override it to bind the item, its index and the play listener.
     */
    public void setData(Item item, boolean disableAutoPlay, int index, RecommendHost fragment,
                        GalleryVideoHolderView.PlayListener listener, boolean autoPlay) {
    }

    @Override
    public Object getExtraInfo(String key) {
        return null;
    }

    @Override
    public void setDefaultImage() {

    }

    public void setPublisherVisible(boolean visible) {

    }

    public VideoPageLogic getAdapterData() {
        // Returns null when no adapter has been set.
        return adapter != null ? adapter.getCurrentPage() : null;
    }

    public int getContentWidth() {
        // Returns 0 before layout or without contentView. buildTitleText treats 0 as not measured.
        return contentView != null ? contentView.getWidth() : 0;
    }

    public void hideContent() {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    public void showContent() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public String buildTitleText(KkVideosEntity brief, Item item) {
        // Width is taken lazily because contentView has no width until it has been laid out.
        if (titleWidth <= 0) {
            titleWidth = getContentWidth();
        }
        String titleString = "";
        float fontSizeRatio = TextSizeHelper.getTitleFontScale();
        // The brief's title wins over the item's title. The wrapped text is returned directly and
        // is not stored anywhere.
        if (brief != null && !StringUtils.isEmptyText(brief.getTitle())) {
            if (titleWidth > 0) {
                // Breaks the title into at most two lines at the scaled size. For example, a 16px
                // size at scale 1.25 is measured at 20px.
                titleString = ListItemHelper.getInstance()
                        .calcTextBreak(titleWidth, titleTextSize * fontSizeRatio, 2, brief.getTitle());
            } else {
                // Without a measured width, the raw title is returned unwrapped.
                titleString = brief.getTitle();
            }
        } else if (item != null && !StringUtils.isEmptyText(item.getTitle())) {
            if (titleWidth > 0) {
                // On this path the wrap is cached on the item. When no width is known, the
                // previously cached value is returned as is.
                item.titleAfterBreak = ListItemHelper.getInstance()
                        .calcTextBreak(titleWidth, titleTextSize * fontSizeRatio, 2, item.getTitle());
            }
            titleString = item.getTitleAfterBreak();
        }
        return titleString;
    }

    @Override
    public void seekTo(long position) {
        // Seeks go through onPositionChanged, which is empty here, so a subclass that overrides
        // that method receives seeks too.
        onPositionChanged(position);
    }
}
