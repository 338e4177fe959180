/*
 * Drives a video channel list: it builds a VideoChannelListAdapter, gets a NewsListPlayLogic from
 * PlayLogicFactory and wraps both in a VideoRecommendController2 that picks the next video while
 * the dark-mode detail page is open. Broadcast receivers for like clicks and recommended videos
 * follow the player's bind and unbind. Receivers for item reads and comment counts follow
 * registerReceivers and unregisterReceivers. The share dialog is shown from a list cell, and its
 * dismiss listener resumes autoplay. Several overrides cast channelAdapter to
 * VideoChannelListAdapter, so getPlaceholderItem has to create the adapter before initViews and
 * registerScrollListener rely on it.
 */
package app.video.channel.list;

import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.welmemex.darkmode.KkDarkModeDetailParentView;
import com.tencent.news.welmemex.receiver.LikeClickReceiver;
import com.tencent.news.welmemex.receiver.RecommendVideoReceiver;
import com.tencent.news.welmemex.receiver.RefreshCommentCountReceiver;
import com.tencent.news.welmemex.receiver.VideoItemReadReceiver;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.mainchannel.MainChannelListController;

import app.player.detail.anim.PlayerLifecycle;
import app.player.detail.anim.PlayerViewProxy;
import app.player.detail.anim.VideoAutoPlayHelper;
import app.player.detail.anim.VideoPageLogic;
import app.video.playlogic.NewsListPlayLogic;
import app.video.playlogic.PlayLogicFactory;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.report2.BossEventReporter;
import app.video.report2.VideoEventReporter;
import app.video.report2.VideoPageState;
import app.cache.item.ChannelSnapshot;
import app.dislike.ShareDialog;
import app.share.dialog.WelmeMexShareDialog;
import app.channel.content.AbsChannelContentView;
import app.channel.content.GalleryVideoListener;
import app.device.BroadcastUtil;
import app.news.request.NewsRequestFactory;

import java.util.List;

/**
 * 视频频道列表控制器
 */
public class DarkModeDetailListController extends MainChannelListController implements WelmeMexShareDialog.FavorListener, RecommendHost {
    /**
     * Each receiver field is non-null only while registered: registerClickReceivers creates it
     * once and unregisterClickReceivers unregisters and clears it, so the null check is what
     * prevents registering twice.
     */
    public LikeClickReceiver likeClickReceiver;
    public RecommendVideoReceiver recommendVideoReceiver;
    /**
     * Same register-once rule, kept by registerReceivers and unregisterReceivers instead of the
     * player bind calls.
     */
    public VideoItemReadReceiver itemReadReceiver;
    public RefreshCommentCountReceiver refreshCommentCountReceiver;
    /**
     * Null until initViews builds it, so every use checks it first; its progress listener is
     * attached to the playback controller around the exit animation of the dark detail page.
     */
    public VideoRecommendController2 darkModeHelper;

    /**
     * When the share dialog closes, it detaches this controller as favor listener, resumes
     * autoplay if the player is a VideoAutoPlayHelper, then unregisters the dialog.
     */
    public ShareDialog.DismissListener dismissListener = new ShareDialog.DismissListener() {
        @Override
        public void OnDlgdismiss(DialogInterface dlg) {
            if (getShareDialog(DarkModeDetailListController.this) != null) {
                getShareDialog(DarkModeDetailListController.this).setFavorListener(null);
            }
            // All three presenter getters return the same videoPlayLogic, so this null check
            // guards the getPlaybackController call on that object.
            if (getListPresenter(DarkModeDetailListController.this) != null && getDetailPresenter(DarkModeDetailListController.this).getPlaybackController() != null) {
                PlayerViewProxy videoPlayer = getRefreshPresenter(DarkModeDetailListController.this).getPlayerLogic();
                if (videoPlayer != null && videoPlayer instanceof VideoAutoPlayHelper) {
                    ((VideoAutoPlayHelper) videoPlayer).resumePlay();
                }
            }
            if (getShareDialog(DarkModeDetailListController.this) != null) {
                getShareDialog(DarkModeDetailListController.this).unRegister();
            }
        }
    };

    /**
     * Handed to the adapter when getPlaceholderItem creates it.
     */
    public RecommendInserter listConfig;
    /**
     * The last dialog passed to showShareDialog, stored even when null so the dismiss listener's
     * checks see that no dialog is present.
     */
    public WelmeMexShareDialog shareDialog;

    /**
     * Static accessors let the anonymous dismiss listener reach fields through an explicit
     * controller; the three presenter getters below are identical and all return videoPlayLogic.
     */
    public static WelmeMexShareDialog getShareDialog(DarkModeDetailListController controller) {
        return controller.shareDialog;
    }

    public static NewsListPlayLogic getListPresenter(DarkModeDetailListController controller) {
        return controller.videoPlayLogic;
    }

    public static NewsListPlayLogic getDetailPresenter(DarkModeDetailListController controller) {
        return controller.videoPlayLogic;
    }

    public static NewsListPlayLogic getRefreshPresenter(DarkModeDetailListController controller) {
        return controller.videoPlayLogic;
    }

    /**
     * 判断暗黑模式详情页是否正在显示
     */
    private boolean isDarkModeDetailShown() {
        // True only when the context is a SplashActivity whose layout holds the dark-mode detail
        // parent view and that view's video container is shown, which on Android needs it and all
        // its ancestors to be visible.
        Context context = contentView.getContext();
        // Any other context cannot hold the detail view, so the lookup is skipped and the page
        // counts as hidden.
        if (context == null || !(contentView.getContext() instanceof SplashActivity)) {
            return false;
        }
        KkDarkModeDetailParentView welmeMexDetailDarkModeView = (KkDarkModeDetailParentView) ((SplashActivity) contentView.getContext())
                .findViewById(R.id.kk_detail_dark_mode_view_parent);
        return welmeMexDetailDarkModeView != null && welmeMexDetailDarkModeView.getVideoContainer().isShown();
    }

    /**
     * Only stores listConfig; the adapter that reads it is created later in getPlaceholderItem.
     */
    public DarkModeDetailListController(AbsChannelContentView view, RecommendInserter listConfig) {
        super(view);
        this.listConfig = listConfig;
    }

    /**
     * 注册点赞及推荐视频广播
     */
    private void registerClickReceivers() {
        // The like receiver gets the adapter so it can update rows, and the recommend receiver
        // gets this controller as its host; both are registered on the content view's context, the
        // same context used to unregister them.
        if (likeClickReceiver == null) {
            IntentFilter intentFilter = new IntentFilter("action_like_click");
            likeClickReceiver = new LikeClickReceiver(channelAdapter);
            contentView.getContext().registerReceiver(likeClickReceiver, intentFilter);
        }
        if (recommendVideoReceiver == null) {
            IntentFilter intentFilter = new IntentFilter("action_recommend_video");
            recommendVideoReceiver = new RecommendVideoReceiver(this);
            contentView.getContext().registerReceiver(recommendVideoReceiver, intentFilter);
        }
    }

    /**
     * 上报刷新模块的曝光及下拉刷新
     */
    public static void reportRefreshModule() {
        // Sends an exposure of the refresh module on the common view, then a tagged click marked
        // as a downward refresh for new content with the remaining fields empty.
        VideoEventReporter.reportEventWithPage("refreshModule", "commonView");
        VideoEventReporter.reportClickTagged("refreshModule", "down", "new", "", "", "", "");
    }

    /**
     * 解注册点赞及推荐视频广播
     */
    private void unregisterClickReceivers() {
        // Unregisters through BroadcastUtil and clears each field, so the next bindPlayer
        // registers fresh receivers.
        Context context = contentView.getContext();
        if (likeClickReceiver != null) {
            BroadcastUtil.unregisterSafely(context, likeClickReceiver);
            likeClickReceiver = null;
        }
        if (recommendVideoReceiver != null) {
            BroadcastUtil.unregisterSafely(context, recommendVideoReceiver);
            recommendVideoReceiver = null;
        }
    }

    /**
     * 播放器Bind
     */
    @Override
    public void bindPlayer() {
        // These receivers follow the player's lifetime rather than registerReceivers; unBindPlayer
        // undoes exactly this.
        registerClickReceivers();
    }

    /**
     * 播放器Unbind
     */
    @Override
    public void unBindPlayer() {
        unregisterClickReceivers();
    }

    /**
     * 获取频道ID
     */
    @Override
    public String getChannel() {
        return contentView.getChannel();
    }

    @Override
    public void videoInnerScreen() {
        // Redraws every row so cells can update for the in-screen video state.
        channelAdapter.notifyDataSetChanged();
    }

    /**
     * 开始动画时需要回调暗黑模式逻辑
     */
    @Override
    public void onExitDarkDetailPageAnimStart() {
        // Starts feeding playback progress to darkModeHelper while the exit animation runs;
        // onExitDarkDetailPageAnimStop removes it whether or not the animation was cancelled.
        addDarkModeItem();
    }

    /**
     * 停止动画时需要回调暗黑模式逻辑
     */
    @Override
    public void onExitDarkDetailPageAnimStop(boolean cancel) {
        // The base handling runs first, then the progress listener is detached.
        super.onExitDarkDetailPageAnimStop(cancel);
        removeDarkModeItem();
    }

    /**
     * 移除暗黑模式切视频逻辑
     */
    public void removeDarkModeItem() {
        // Does nothing until the play logic, its playback controller and darkModeHelper all exist.
        if (videoPlayLogic != null && videoPlayLogic.getPlaybackController() != null && darkModeHelper != null) {
            videoPlayLogic.getPlaybackController().removeProgressListener(darkModeHelper.getProgressListener());
        }
    }

    /**
     * 添加暗黑模式切视频逻辑
     */
    public void addDarkModeItem() {
        if (videoPlayLogic != null && videoPlayLogic.getPlaybackController() != null && darkModeHelper != null) {
            videoPlayLogic.getPlaybackController().addProgressListener(darkModeHelper.getProgressListener());
        }
    }

    /**
     * 刷新列表及频道记录的视频
     */
    @Override
    public void registerScrollListener() {
        super.registerScrollListener();
        if (!isDarkModeDetailShown()) {
            // 暗黑详情页未显示时才重置频道记录的视频
            VideoPageState.resetVideoChannel();
        }
        // Only a list that already has rows is redrawn here and asked to load its first visible
        // item; an empty list skips both.
        if (channelAdapter != null && channelAdapter.getDataCount() > 0) {
            channelAdapter.notifyDataSetChanged();
            if (channelAdapter != null && channelAdapter instanceof VideoChannelListAdapter) {
                ((VideoChannelListAdapter) channelAdapter).loadInitialIfVisible();
            }
        }
        if (pullRefreshRecyclerView != null) {
            // Flower support is switched off for this channel on every call.
            pullRefreshRecyclerView.setIsChannelSupportFlower(false);
        }
        if (channelAdapter != null) {
            // Redraws again after the flag change, this time even when the list is empty.
            channelAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 获取视频播放逻辑
     *
     * @return 播放逻辑对象
     */
    @Override
    public NewsListPlayLogic buildCellItems() {
        // Returns the play logic made in isEnabled, so it is null before that call.
        return videoPlayLogic;
    }

    /**
     * 注册相关广播
     */
    @Override
    public void registerReceivers() {
        // The base receivers are registered first; the item-read receiver works on the adapter,
        // while the comment-count receiver needs no argument.
        super.registerReceivers();
        if (itemReadReceiver == null) {
            IntentFilter intentFilter = new IntentFilter("action_video_item_read");
            itemReadReceiver = new VideoItemReadReceiver(channelAdapter);
            contentView.getContext().registerReceiver(itemReadReceiver, intentFilter);
        }
        if (refreshCommentCountReceiver == null) {
            IntentFilter intentFilter = new IntentFilter("action_short_video_refresh_comment_count");
            refreshCommentCountReceiver = new RefreshCommentCountReceiver();
            contentView.getContext().registerReceiver(refreshCommentCountReceiver, intentFilter);
        }
    }

    /**
     * 创建新闻列表适配器
     */
    @Override
    public void getPlaceholderItem() {
        // The adapter gets listConfig, and the casts below assume it is a VideoChannelListAdapter;
        // this controller serves as its controller, detail navigator and item listener, with
        // reporting enabled.
        channelAdapter = new VideoChannelListAdapter(contentView.getContext(), pullRefreshRecyclerView, listConfig);
        channelAdapter.setChannelController(channelController);
        channelAdapter.setOperatorHandler(contentView);
        channelAdapter.setChannel(contentView.getChannel());
        ((VideoChannelListAdapter) channelAdapter).setController(this);
        ((VideoChannelListAdapter) channelAdapter).setDetailNavigator(this);
        ((VideoChannelListAdapter) channelAdapter).setItemListener(this);
        ((VideoChannelListAdapter) channelAdapter).setReportEnabled(true);
    }

    /**
     * 设置列表底部样式
     */
    @Override
    public void notifyDataChanged() {
        super.notifyDataChanged();
        // After the base update, every data change sets the card-style footer with footer style 1.
        pullRefreshRecyclerView.setCardListFoot(true);
        pullRefreshRecyclerView.setFooteStyle(1);
    }

    /**
     * 数据加载的回调
     */
    @Override
    public void onDataRefreshed() {
        super.onDataRefreshed();
        // After a refresh the playback controller is told its logic is paused.
        if (videoPlayLogic != null && videoPlayLogic.getPlaybackController() != null) {
            videoPlayLogic.getPlaybackController().onLogicPaused();
        }
    }

    /**
     * 创建视频播放逻辑并设置监听
     */
    @Override
    public void isEnabled() {
        // The video callback is prepared first, then the factory builds the play logic, cast to
        // NewsListPlayLogic; this controller listens for its exit-animation and animation-state
        // events, and the play logic, cast to PlayerLifecycle, becomes the data helper of its own
        // playback controller.
        getVideoCallback();
        videoPlayLogic = (NewsListPlayLogic) PlayLogicFactory.createPlayLogic(1, this, videoPlayerViewContainer);
        if (videoPlayLogic != null) {
            videoPlayLogic.setExitAnimListener(this);
            videoPlayLogic.setAnimStateListener(this);
            videoPlayLogic.getPlaybackController().setDataHelper((PlayerLifecycle) videoPlayLogic);
        }
    }

    @Override
    public void unregisterReceivers() {
        // Mirrors registerReceivers: base receivers first, then each local one is unregistered and
        // cleared.
        super.unregisterReceivers();
        Context context = contentView.getContext();
        if (itemReadReceiver != null) {
            BroadcastUtil.unregisterSafely(context, itemReadReceiver);
            itemReadReceiver = null;
        }
        if (refreshCommentCountReceiver != null) {
            BroadcastUtil.unregisterSafely(context, refreshCommentCountReceiver);
            refreshCommentCountReceiver = null;
        }
    }

    /**
     * 初始化数据加载器
     */
    @Override
    public void initDataLoader(AbsChannelContentView contentView) {
        // Only the first call creates the listener, using videoPlayLogic as it is then; later
        // calls keep it even if the play logic has changed.
        if (galleryVideoListener == null) {
            galleryVideoListener = new GalleryVideoListener(contentView, videoPlayLogic);
        }
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        // Runs after the base views exist and casts channelAdapter, so the adapter from
        // getPlaceholderItem must already be in place; the play logic comes through
        // buildCellItems.
        darkModeHelper = new VideoRecommendController2((VideoChannelListAdapter) channelAdapter, buildCellItems(), getChannel());
    }

    @Override
    public void onChildAttached(View childView, int position) {
        super.onChildAttached(childView, position);
    }

    /**
     * 暗黑模式切视频逻辑
     */
    public void updateDarkModeVisibility(int position, boolean isStreamDataVisible) {
        // Forwards the position and whether stream data is visible; before initViews this does
        // nothing.
        if (darkModeHelper != null) {
            darkModeHelper.recommendAt(position, isStreamDataVisible);
        }
    }

    /**
     * 暗黑模式点击更多分享弹窗
     */
    @Override
    public void showShareDialog(WelmeMexShareDialog shareDialog, View mMoreLayout,
                                String[] imgUrl, Item item, String serverFrom) {
        // Stored before the null check, so a null dialog also clears the field before returning.
        this.shareDialog = shareDialog;
        if (this.shareDialog == null) {
            return;
        }
        // Uses the video's vid when the item has a photo gallery video with a non-empty vid;
        // otherwise an empty id and the static Item.getPageJumpType, which takes the item as an
        // argument, so this branch never calls a method on item itself.
        if (item != null && item.getPhotoGalleryInfo() != null && item.getPhotoGalleryInfo().getVideo() != null &&
                !StringUtils.isEmpty(item.getPhotoGalleryInfo().getVideo().getVid())) {
            this.shareDialog.setParams(item.getPhotoGalleryInfo().getVideo().getVid(), null, item,
                    item.getPageJumpType(), getChannel(), null);
        } else {
            this.shareDialog.setParams("", null, item, Item.getPageJumpType(item), getChannel(), null);
        }

        // The same image URLs are used for both pairs of share targets.
        this.shareDialog.setImageWeiBoQZoneUrls(imgUrl);
        this.shareDialog.setImageWeiXinQQUrls(imgUrl);
        // The dismiss listener set here resumes playback and unregisters this dialog when it
        // closes.
        this.shareDialog.setShareDismissListener(dismissListener);
        this.shareDialog.setFavorListener(this);
        VideoPageLogic videoPageLogic1 = null;
        if (videoPlayLogic != null) {
            videoPageLogic1 = videoPlayLogic.getPlaybackController();
        }
        // With a playback controller, it is passed along with 130 for non-main video channels (by
        // channelId2) and 101 otherwise; without one, 101 is used and no controller is passed.
        if (videoPageLogic1 != null) {
            if (NewsRequestFactory.isNonMainVideoChannel(channelId2)) {
                this.shareDialog.showShareList(contentView.getContext(), 130, mMoreLayout, videoPageLogic1);
            } else {
                this.shareDialog.showShareList(contentView.getContext(), 101, mMoreLayout, videoPageLogic1);
            }
        } else {
            this.shareDialog.showShareList(contentView.getContext(), 101, mMoreLayout);
        }
        // 点击分享上报
        VideoEventReporter.reportEventWithPage("videoBigCard", "moreBtn");
        // After the dialog is shown, the exposure of the more-tools layer is reported.
        VideoEventReporter.reportExposure("moreToolsLayer");
    }

    /**
     * 删除指定位置的item
     */
    @Override
    public void addItem(Item item, int position) {
        // Despite its name, this removes the item at position through the play logic, and does
        // nothing when the play logic is null.
        if (buildCellItems() != null) {
            buildCellItems().removeItem(item, position);
        }
    }

    /**
     * Tab选中后的处理
     */
    @Override
    public boolean onTabSelected(int clickPosition, int defaultSelect) {
        // Before the tab switch, the id of the last played item is stored in the content view, but
        // only when both the gallery listener and the play logic exist.
        if (galleryVideoListener != null && videoPlayLogic != null) {
            Item item = videoPlayLogic.getLastItem();
            if (item != null) {
                contentView.setItemId(item.getId());
            }
        }
        // Click position 1 also reports an upward refresh; the result always comes from the base
        // class.
        if (clickPosition == 1) {
            VideoEventReporter.reportRefreshUp();
        }
        return super.onTabSelected(clickPosition, defaultSelect);
    }

    @Override
    public void onDataLoaded(int vRet,
                             List vNewData,
                             int page,
                             int currentIndex,
                             List extraData,
                             ChannelSnapshot channelSnapshot,
                             int errType,
                             boolean errOccur,
                             boolean isNew,
                             boolean delayedEx,
                             boolean isRefresh,
                             long costT) {
        DeviceConfig.isDebugMode();
        // Measured before super adds the new rows so growth can be detected: with 10 rows before
        // and 20 after, onPlayStateChanged receives vRet and 10.
        int prevDataSize = channelAdapter != null ? channelAdapter.getDataCount() : 0;
        super.onDataLoaded(vRet, vNewData, page, currentIndex, extraData, channelSnapshot, errType, errOccur, isNew, delayedEx, isRefresh, costT);
        int newDataSize = vNewData != null ? vNewData.size() : 0;
        // Any non-empty batch clears the play logic's current holder and id.
        if (newDataSize > 0) {
            if (videoPlayLogic != null && videoPlayLogic.getPlaybackController() != null) {
                videoPlayLogic.setNewsHolderAndId(null, "");
            }
        }
        // A first load starting from 0 rows is skipped, as is a load that does not grow the list.
        if (channelAdapter != null && channelAdapter instanceof VideoChannelListAdapter && prevDataSize != 0 && prevDataSize < channelAdapter.getDataCount()) {
            ((VideoChannelListAdapter) channelAdapter).onPlayStateChanged(vRet, prevDataSize);
        }
    }

    @Override
    public void onFavorChanged(boolean isFavor, Item item) {
        // Reports the collect click with the new favor state for the item.
        BossEventReporter.reportCollectClick(contentView.getContext(), isFavor, item, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
