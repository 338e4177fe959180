/*
 * Renders a news list card that plays a video inside a rounded container, shows comment,
 * play-count and duration text in a bottom layer, and swaps the cover for a lazily inflated replay
 * view when the bound item asks for one. bindItem fills the bottom layer from the item and from
 * the KkSyncCache singleton. Later cache updates reach onVideoUpdate through onSyncChanged once
 * initViews has registered the card. Play requests from autoplay and replay go to playController
 * when setCallback has supplied one, otherwise to the item listener's floating controller. The
 * margin and position getters add the card's offset in its parent to the cover's offsets, so
 * initViews must have run first.
 */
package app.news.list.item;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.tencent.fresco.drawee.generic.GenericDraweeHierarchy;
import com.tencent.fresco.drawee.generic.RoundingParams;
import com.tencent.news.R;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.welmemex.view.BigVideoItemBottomLayer;
import com.tencent.news.welmemex.view.TLVideoCompleteView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.common.ListItemUnderline;
import com.tencent.news.ui.listitem.common.tllistbootombar.ListItemBottomBar;
import com.tencent.news.ui.view.HomeSearchViewSlideWrapper;
import com.tencent.news.ui.view.RoundedRelativeLayout;
import com.tencent.news.video.TNVideoView;

import app.welmemex.KkSyncCache;
import app.list.item.CardLayoutCallback;
import app.list.item.ItemActionCallback;
import app.list.item.ItemActionListener;
import app.list.item.VideoDurationHelper;
import app.player.detail.anim.VideoPageLogic;
import app.util.MobileUtil;
import app.video.channel.list.DetailPageView;
import g.p.e0.videopage.LikeHelper;
import g.p.e0.videopage.VideoSwitchHelper;
import report.api.click.ClickReporter;
import tl.video.recommend.TLVideoReplayReporter;

public class BigVideoListItem2 extends BigImageItem implements DetailPageView, KkSyncCache.SyncListener, CardLayoutCallback, BigVideoItemBottomLayer.ConfigurationChangedCallback {

    public RoundedRelativeLayout roundedLayout;//视频容器
    public BigVideoItemBottomLayer bottomLayer; // 评论数及时长
    public TNVideoView videoView;
    /**
     * Hidden while the replay view is shown and made visible again by refreshReplayState; it is
     * set in initViews, so it is null before that.
     */
    public View mainContent;

    public BigVideoListItem2(Context context) {
        super(context);
    }

    /**
     * Static accessor used by the replay click listener; it returns null until setCallback has
     * been called.
     */
    public static ItemActionListener getPlayController(BigVideoListItem2 bigVideoListItem) {
        return bigVideoListItem.playController;
    }

    /**
     * Shared by every instance and first computed when the class loads: screen width minus the
     * horizontal margin on each side, scaled by 0.5660377. A 1080 px screen with a 30 px margin
     * gives (1080 - 60) * 0.5660377, truncated to 577. updateVideoWidth recomputes it.
     */
    public static int videoPlayerWidth = (int) ((MobileUtil.getScreenWidth() - MobileUtil.getDimensionPixelSize2(R.dimen.list_channel_player_horizontal_margin) * 2) * 0.5660377F);

    public static int getVideoPlayerWidth() {
        return videoPlayerWidth;
    }

    /**
     * Preferred target for play requests; when null, setVisibleState and the replay click fall
     * back to the item listener's floating controller.
     */
    public ItemActionListener playController;      // 视频播放控制器
    /**
     * Stays null until showCompleteView inflates its stub for the first time.
     */
    public TLVideoCompleteView completeView;     // 播完后重播界面


    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_big_video;
    }

    @Override
    public String getChannelTag() {
        return "NewsBigVideo";
    }

    @Override
    public void updateCustomTextSize() {
        CustomTextView.refreshTextSize(context, titleView, com.tencent.R.dimen.S14);
    }

    @Override
    public void initViews() {
        super.initViews();
        bottomLayer = (BigVideoItemBottomLayer) rootLayout.findViewById(R.id.bottom_layer);
        // Registers this card with the shared cache so count changes for its video arrive through
        // onSyncChanged.
        KkSyncCache.getInstance().addListener(this);
        videoView = (TNVideoView) rootLayout.findViewById(R.id.tn_video_view);
        // The layout may lack the player view, so the ratio is set only when the view was found.
        if ( videoView != null ) {
            videoView.setAspectRatio(1.7666667f);
        }
        roundedLayout = (RoundedRelativeLayout) rootLayout.findViewById(R.id.rrl_video);
        // The cover area that the replay view takes the place of.
        mainContent = roundedLayout;
    }

    @Override
    public void applyRoundedCorners() {
        // Rounds all four corners of the cover image with the D16 radius; nothing happens when the
        // layout has no single image.
        if ( singleImage != null ) {
            GenericDraweeHierarchy hierarchy =(GenericDraweeHierarchy) singleImage.getHierarchy();
            hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(
                    context.getResources().getDimensionPixelSize(com.tencent.R.dimen.D16)
            ));
        }
    }

    public static boolean isSupported(Item item) {
        // Accepts only a non-null hobby video item that is set to big-video mode; canShow
        // delegates here.
        return item != null
                && ListItemHelper.isHobbyVideoItem(item)
                && item.isShowBigVideoMode()
                ;
    }

    @Override
    public void setCallback(ItemActionListener listener) {
        playController = listener;
    }

    // 进度达到阈值时查找底部工具条
    @Override
    public void setScale(float info) {
        // Below VideoPageLogic.progressThreshold nothing happens; at or above it the bar is looked
        // up again on every call.
        if (info >= VideoPageLogic.progressThreshold) {
            initBottomBar();
        }
    }

    private void initBottomBar() {
        // Item中找不到底部工具条时, 到父布局中查找
        ListItemBottomBar mBottomBar = (ListItemBottomBar) getView().findViewById(R.id.c_list_bottom_common_bar);
        if (mBottomBar == null) {
            // The bar may sit outside the item, so the search widens to rootLayout's parent; it is
            // skipped when the card has no parent.
            ViewGroup parent = (ViewGroup) rootLayout.getParent();
            if ( parent != null ) {
                mBottomBar = (ListItemBottomBar) parent.findViewById(R.id.c_list_bottom_common_bar);
            }
        }
    }
    
    @Override
    public void bindItem(Item item, String channel, int position) {
        // A null item returns before any binding, so the card keeps showing whatever it was last
        // bound to.
        if ( item == null ) return;

        super.bindItem(item, channel, position);

        item.setIsNewsListItemBigVideo(true);

        // The video channel and its video are dereferenced without checks, so the item must carry
        // both.
        String duration = item.getVideoChannel().getVideo().getDuration();
        log("视频时长：%s", duration);
        bottomLayer.setData(LikeHelper.getCommentCountText(item), duration);
        int videoCount = KkSyncCache.getInstance().getVideoCount(item.getVideoVid());
        String playCountText = getPlayCountText(item);
        // A cached count of zero is read as no cached value, so the item's own videoNum is shown;
        // a cached 12 is shown as "12" instead.
        if ( videoCount == 0 ) {
            bottomLayer.setPlayVideoNum(playCountText, item.videoNum);
        }else {
            bottomLayer.setPlayVideoNum(playCountText, "" + videoCount);
        }
        bottomLayer.setVideoConfigurationChangedCallback(this);
        // Runs last so the visibility of the cover, bottom layer and replay view follows the
        // replay flag of the newly bound item.
        refreshReplayState();

    }

    @Override
    public boolean canShow(Item item) {
        return isSupported(item);
    }

    public static void log(String format, Object... objs) {
    }

    private void refreshReplayState() {
        // Called from bindItem, release and the replay click, so each of them re-reads the item's
        // replay flag.
        if (currentItem.isShouldShowReplay()) {
            showCompleteView();
        } else {
            if ( completeView != null) {//如果没有重播界面进入的，就直接隐藏这个懒加载中的View
                completeView.setVisibility(View.GONE);
            }
            mainContent.setVisibility(View.VISIBLE);
            bottomLayer.setVisibility(View.VISIBLE);
        }
    }

    private void showCompleteView() {
        // A ViewStub can be inflated only once and leaves the hierarchy afterwards, so the
        // inflated view is kept and reused on later calls.
        if ( completeView == null ) {
            // 用懒加载的方式加载重播界面
            View inflateCompleteView = ((ViewStub) rootLayout.findViewById(R.id.video_complete_view_stub)).inflate();
            completeView = (TLVideoCompleteView) inflateCompleteView.findViewById(R.id.video_complete_view);
            ViewGroup.LayoutParams layoutParams = completeView.getLayoutParams();
            ((RelativeLayout.LayoutParams)layoutParams).height = (int) ((MobileUtil.getScreenWidth() - Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.news_list_item_paddinghor) * 2) / MobileUtil.getResourceFloat(context, R.integer.big_image_aspect_ratio));
            // Listeners are attached once, at inflation, and read currentItem and position when
            // clicked, so they follow later rebinds.
            bindClickListeners();
        }
        completeView.setData(currentItem, channel);
        completeView.setVisibility(View.VISIBLE);
        mainContent.setVisibility(View.GONE);
        bottomLayer.setVisibility(View.GONE);
        // Exposure is reported every time the replay view is shown, including on each rebind of an
        // item that still wants replay.
        TLVideoReplayReporter.reportReplayExposure(currentItem, channel);
    }

    private void bindClickListeners() {
        // 重播
        completeView.setReplayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When neither controller is available the play request is skipped, but the replay
                // state is still refreshed and the click reported.
                if (getPlayController(BigVideoListItem2.this) != null) {
                    getPlayController(BigVideoListItem2.this).onItemAction(BigVideoListItem2.this, currentItem, position, true, false);
                } else if (itemListener != null && itemListener.getFloatingController() != null) {
                    itemListener.getFloatingController().onItemAction(BigVideoListItem2.this, currentItem, position, true, false);
                }
                updateReplayState(BigVideoListItem2.this);
                TLVideoReplayReporter.reportReplayClick(currentItem, channel);
                ClickReporter.getInstance().report(v);
            }
        });
        // 更多视频
        completeView.setMoreVideoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( itemListener != null ) {
                    // Forwards rootLayout as the clicked view, so the listener handles it like a
                    // click on the card itself.
                    itemListener.onChildClick(rootLayout, currentItem, position);
                }
                ClickReporter.getInstance().report(v);
            }
        });
    }

    public static void updateReplayState(BigVideoListItem2 bigVideoListItem) {
        bigVideoListItem.refreshReplayState();
    }

    public static String getPlayCountText(Item item) {
        return String.valueOf(VideoDurationHelper.getPlayCount(item));
    }

    @Override
    public void onVideoUpdate(String vid, String info, int from, Object object) {
        // Sync callbacks can arrive before initViews or before any item is bound; both cases are
        // ignored.
        if ( bottomLayer == null || currentItem == null ) return;

        // Only updates for the bound video are applied; TextUtils.equals also accepts a null vid
        // on either side.
        if (TextUtils.equals(currentItem.getVideoVid(), vid)) {
            String playCountText = KkSyncCache.getInstance().getPlayCountText(vid);
            // Unlike bindItem, which passes the comment count, this puts the cache's view-count
            // text in the first field and passes no duration.
            bottomLayer.setData(KkSyncCache.getInstance().getViewCountText(vid), null);

            int videoCount = KkSyncCache.getInstance().getVideoCount(currentItem.getVideoVid());
            if ( videoCount == 0 ) {
                bottomLayer.setPlayVideoNum(playCountText, currentItem.videoNum);
            }else {
                bottomLayer.setPlayVideoNum(playCountText, "" + videoCount);
            }
        }
    }


    @Override
    public Object getExtraInfo(String method) {
        return null;
    }

    @Override
    public void setEnablePlayBtn(boolean enablePlayBtnShow) {

    }

    @Override
    public String getNewsId() {
        return currentItem != null ? currentItem.getId() : null;
    }

    @Override
    public void setVisibleState(boolean isVisibleOfUser) {
        // Autoplay must pass three gates in order: the global switch, the per-channel switch and,
        // on the splash host, the pager's scroll state. Failing any one returns without a play
        // request.
        if (!VideoSwitchHelper.isAutoPlayAllowed()) {//视频自动播放开关
            return;
        }
        if ( !VideoSwitchHelper.isAutoPlayAllowedInChannel(channel) ) {
            log("channel:%s, remote channel auto play off", new Object[0]);
            return ;
        }

        if (getHostContext() != null && getHostContext() instanceof SplashActivity) {
            View channelView = ((SplashActivity) getHostContext()).findViewById(R.id.channel_view_pager_wrapper);
            // Any scroll status other than 11 on the channel pager wrapper skips autoplay.
            if (channelView != null && (channelView instanceof HomeSearchViewSlideWrapper) &&
                    ((HomeSearchViewSlideWrapper) channelView).getScrollStatus() != 11) {
                return;
            }
        }

        if (playController != null) {
            // Passes the user-visibility flag as the last argument, so the controller can tell a
            // visible card from a hidden one.
            playController.onItemAction(BigVideoListItem2.this, currentItem, position, true, isVisibleOfUser);
        } else if (itemListener != null && itemListener.getFloatingController() != null) {
            itemListener.getFloatingController().onItemAction(BigVideoListItem2.this, currentItem, position, true, isVisibleOfUser);
        }
    }

    @Override
    public void release() {
        // Releasing resets the cover, bottom layer and replay view to match the current item's
        // replay flag.
        refreshReplayState();
    }

    @Override
    public TNVideoView getVideoView() {
        return videoView;
    }

    /**
     * 视频封面顶部相对位置
     */
    @Override
    public int getRelativeTopMargin() {
        // Two pixels above the top found by computeTopMargin.
        return computeTopMargin() - 2;
    }

    /**
     * 视频封面底部相对位置
     */
    @Override
    public int getRelativeBottomMargin() {
        return computeBottomMargin();
    }

    public int getItemBottom() {
        // Returns the card's bottom as seen from its parent's container. A detached card gives its
        // own bottom, and one wrapped in an underline gives the wrapper's bottom. Inside a
        // RelativeLayout it is the card's bottom plus the parent's top, so 500 inside a parent at
        // 120 gives 620. Any other parent, or no rootLayout, gives 0.
        if ( rootLayout != null ) {
            if ( rootLayout.getParent() == null ) {
                return rootLayout.getBottom();
            }
            if ( rootLayout.getParent() instanceof ListItemUnderline ) {
                return ((ListItemUnderline)(rootLayout.getParent())).getBottom();
            }
            if (rootLayout.getParent() instanceof RelativeLayout) {
                RelativeLayout parent = (RelativeLayout) rootLayout.getParent();
                return rootLayout.getBottom() + parent.getTop();
            }

        }
        return 0;
    }

    public int getItemTop() {
        // Mirrors getItemBottom with top edges; a card at 40 inside a RelativeLayout at 120 gives
        // 160.
        if ( rootLayout != null ) {
            if ( rootLayout.getParent() == null ) {
                return rootLayout.getTop();
            }
            if ( rootLayout.getParent() instanceof ListItemUnderline ) {
                return ((ListItemUnderline)(rootLayout.getParent())).getTop();
            }
            if ( rootLayout.getParent() instanceof RelativeLayout ) {
                RelativeLayout parent = (RelativeLayout)(rootLayout.getParent());
                return rootLayout.getTop() + parent.getTop();
            }

        }
        return 0;
    }

    public int getItemPosition() {
        return position;
    }

    public int computeBottomMargin(){//视频封面距离 底部边距
        // Needs singleImage and roundedLayout, so only valid after initViews. Example: item top 420,
        // image bottom 300, container bottom 320 gives 1040.
        return getItemTop() + (singleImage.getBottom()+ roundedLayout.getBottom() );
    }
    public int computeTopMargin(){//视频封面距离 顶部边距
        // Same shape as computeBottomMargin with top edges: item top 420, image top 10 and
        // container top 24 give 454, so getRelativeTopMargin returns 452.
        return getItemTop() + (singleImage.getTop()+ roundedLayout.getTop() );
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the shared width is recomputed here; the new configuration itself is not read.
        updateVideoWidth();
    }
    public void updateVideoWidth() {
        // Overwrites the static value for every instance; singleImage must exist, as it is used
        // without a check.
        videoPlayerWidth = (int) ((MobileUtil.getScreenWidth() - MobileUtil.getDimensionPixelSize2(R.dimen.list_channel_player_horizontal_margin) * 2) * 0.5660377F);
        singleImage.requestLayout();
    }

    /**
     * The title is bound through bindItem(Item), which subclasses extend.
     */
    @Override
    public void bindTitle(Item item) {
        bindItem(item);
    }

    public void bindItem(Item item) {
        // Calls the superclass bindTitle directly, since calling this.bindTitle would come back
        // here and recurse.
        super.bindTitle(item);
    }

    @Override
    public void onSyncChanged(String vid, String info, int from, Object object) {
        // Sync changes take the same path as onVideoUpdate, with all arguments passed through.
        onVideoUpdate(vid, info, from, object);
    }
}
