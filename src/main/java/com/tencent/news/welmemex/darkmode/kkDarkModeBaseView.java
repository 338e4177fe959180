/*
 * Base dark-mode video detail cell: a FrameLayout holding the bound item, its list position, the
 * adapter and the channel settings that subclasses render. It answers DetailPageView and
 * DetailItemView queries from these fields. Playback calls such as seekTo and startPlay do nothing
 * here. Network-tip callbacks go to the GalleryVideoHolderView when one is set. Subclasses supply
 * setData and the header-aware margins. getVideoCount caps the adapter's count by the item's
 * declared video number.
 */
package com.tencent.news.welmemex.darkmode;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.news.R;
import com.tencent.news.welmemex.videotab.GalleryVideoHolderView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.system.Application;
import com.tencent.news.video.TNVideoView;
import com.tencent.news.video.view.BaseNetworkTipsView;

import androidx.annotation.Nullable;

import g.p.e0.videopage.FeedVideoView;
import app.player.detail.anim.PlayerViewProxy;
import app.video.channel.list.DetailItemView;
import app.video.channel.list.DetailPageView;
import app.video.channel.list.RecommendHost;
import app.video.channel.list.VideoChannelListAdapter;
import app.player.detail.anim.VideoPageLogic;
import app.list.item.ItemListCallbacks;
import app.netutil.StringUtils;
import video.playback.tips.NetworkTipsController;

public class kkDarkModeBaseView extends FrameLayout
        implements DetailPageView, DetailItemView, NetworkTipsController.PlayStarter, NetworkTipsController.DismissListener {
    public static final String VIDEO_CHANNEL_KEY = "video_channel";
    @Nullable
    public TNVideoView videoView;
    /**
     * The defaults for channel, pageType and viewType hold until the matching setters replace
     * them.
     */
    public String channel = "kk_news_video";
    public RelativeLayout containerLayout;
    public VideoChannelListAdapter adapter;
    public GalleryVideoHolderView galleryVideoHolderView;
    public String pageType = "101";
    public int position;
    public Item item;
    public int displayMode = 0;
    public String viewType = "video_channel";
    public String schemeFrom;
    public RecommendHost dataHandler;
    public View anchorView;
    /**
     * The title size is read once per instance from the application's resources, not from the
     * view's own context.
     */
    public float titleSize = Application.getInstance().getResources().getDimension(R.dimen.video_detail_dark_mode_title_size);
    @Nullable
    public ItemListCallbacks videoItemOperatorHandler;

    public GalleryVideoHolderView.PlayListener videoHolderListener;

    public kkDarkModeBaseView(Context context) {
        super(context);
    }

    public kkDarkModeBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public kkDarkModeBaseView(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Binds nothing here; subclasses override this to show the item.
     */
    public void setData(Item item,
                        boolean needCache,
                        int index,
                        RecommendHost dataHandler,
                        GalleryVideoHolderView.PlayListener playListener,
                        boolean fromCache) {
    }

    @Override
    public String getNewsId() {
        // Gives an empty string while no item is bound.
        return null != item ? item.getId() : "";
    }

    @Override
    @Nullable
    public TNVideoView getVideoView() {
        return videoView;
    }

    @Override
    public void seekTo(long l) {
    }

    @Override
    public void startPlay(boolean b) {
    }

    @Override
    public void setEnablePlayBtn(boolean b) {
    }

    @Override
    public boolean onTipsDismiss(BaseNetworkTipsView baseNetworkTipsView) {
        // Without a holder view, the tip is reported as not handled.
        return galleryVideoHolderView != null && galleryVideoHolderView.onTipsDismiss(baseNetworkTipsView);
    }

    @Override
    public boolean onPlayClick(BaseNetworkTipsView baseNetworkTipsView) {
        return galleryVideoHolderView != null && galleryVideoHolderView.onPlayClick(baseNetworkTipsView);
    }

    @Override
    public Object getExtraInfo(String s) {
        return null;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
    @Override
    public int getRelativeTopMargin(){
        // Top and bottom margins span the whole cell by default, from 0 to its height; subclasses
        // move the top down past a header.
        return 0;
    }

    @Override
    public int getRelativeBottomMargin() {
        return getHeight();
    }

    public View getContainerLayout() {
        return containerLayout;
    }

    @Override
    public Item getItem() {
        return item;
    }

    @Override
    public Item getCurrentItem() {
        return item;
    }

    public void setAdapter(VideoChannelListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getPosition() {
        return this.position;
    }

    /**
     * Returns the same value as getPosition.
     */
    public int getIndex() {
        return this.position;
    }


    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public VideoPageLogic getDataSource() {
        // Returns null while no adapter is set.
        return adapter != null ? adapter.getCurrentPage() : null;
    }


    public void setSchemeFrom(String schemeFrom) {
        this.schemeFrom = schemeFrom;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    /** The width the title may take: the whole cell unless a subclass keeps margins. */
    public int getTitleWidth() {
        return getWidth();
    }

    /** The player proxy this cell plays through; the base cell has none of its own. */
    public PlayerViewProxy getScrollHolder() {
        return null;
    }

    public void setVideoItemOperatorHandler(FeedVideoView videoPlayVC) {
        this.videoItemOperatorHandler = videoPlayVC;
    }

    public int getAnchorWidth() {
        // Returns 0 while no anchor view is set.
        return this.anchorView != null ? this.anchorView.getWidth() : 0;
    }

    /**
     * Returns the smaller of the adapter's data count and the item's videoNum. For example, 8
     * loaded with videoNum "5" gives 5, and 3 loaded with "5" gives 3. An empty videoNum gives the
     * adapter count, and a videoNum that is not an integer gives 0. Both item and adapter must be
     * set before calling.
     */
    public int getVideoCount() {
        String videoNum = this.item.videoNum;
        int size = adapter.getDataCount();
        if (!TextUtils.isEmpty(videoNum)) {
            int videoNumInteger = 0;
            try {
                videoNumInteger = Integer.valueOf(videoNum);
            } catch (NumberFormatException e) {
                return 0;
            }
            return size <= videoNumInteger ? size : videoNumInteger;
        } else {
            return size;
        }
    }

    public void hideAnchor() {
        if (anchorView != null) {
            anchorView.setVisibility(View.GONE);
        }
    }

    public void showAnchor() {
        if (anchorView != null) {
            anchorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses zjTitle when non-empty, otherwise the item's title, and never returns null.
     */
    public CharSequence getDisplayTitle(Item mItem) {
        String title = "";
        if (TextUtils.isEmpty(mItem.zjTitle)) {
            title = mItem.getTitle();
        } else {
            title = mItem.zjTitle;
        }
        return title == null ? "" : title;
    }

    /**
     * Uses the KkVideosEntity title when non-empty, otherwise the item's title, otherwise an empty
     * string. A null item also gives an empty string.
     */
    public CharSequence getVideoTitle(Item mItem) {
        if (null == mItem) {
            return "";
        }
        KkVideosEntity videosEntity = mItem.getKkVideosEntity();
        if (null != videosEntity && !StringUtils.isEmpty(videosEntity.getTitle())) {
            return videosEntity.getTitle();
        } else if (!StringUtils.isEmpty(mItem.getTitle())) {
            return mItem.getTitle();
        } else {
            return "";
        }
    }

    public void setPublisherVisible(boolean visible) {
    }

    @Override
    public void setDefaultImage() {
    }

    // DetailItemView's and the tips listener's calls, under the names this cell handles them by.

    @Override
    public Item getItem2() {
        // Delegates, so a subclass that overrides getCurrentItem changes this too.
        return getCurrentItem();
    }

    @Override
    public boolean onDismiss2(BaseNetworkTipsView baseNetworkTipsView) {
        // Routes to onTipsDismiss, so both dismiss callbacks share its holder-view check.
        return onTipsDismiss(baseNetworkTipsView);
    }

    /**
     * The item this view shows, as the detail item views name it.
     */
    public Item getDataItem() {
        // Goes through getItem, so any override of getItem applies here as well.
        return getItem();
    }
}
