package app.video.playlogic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import app.player.bridge.MuteController;
import video.playback.listener.PlaybackListener;
import app.video.player.ui.config.ViewConfig;
import app.util.MobileUtil;
import app.util.MultiWindowUtil;
import app.player.detail.anim.ChannelAutoPlay;
import app.player.detail.anim.ChannelAutoPlayHelper;
import app.player.detail.anim.ChannelPlayerMarginStrategy;
import app.player.detail.anim.ChannelPlayerOffsetStrategy;
import app.player.detail.anim.DetailPlayerViewProxy;
import app.player.detail.anim.PlayerLayoutHelper;
import app.player.detail.anim.PlayerViewProxy;
import app.player.detail.anim.PublishPlayerStrategy;
import app.player.detail.anim.ScrollAutoPlayStrategy;
import app.video.logic.SimplePlayerStrategy;
import app.player.detail.anim.SpecialListPlayerLogic;
import app.player.detail.anim.VideoItemData;
import app.player.detail.anim.VideoPageLogic;
import g.p.e0.videopage.VideoSwitchHelper;

import com.tencent.news.welmemex.darkmode.KkDarkModeDetailParentView;
import com.tencent.news.welmemex.darkmode.view.KkDarkModeTitleBar;
import com.tencent.news.welmemex.view.KkFullScreenMaskView;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshListView;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.pullrefresh.PullRefreshListView;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import androidx.annotation.NonNull;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.subjects.PublishSubject;

/**
 * Receives scroll callbacks from both list and recycler pull-refresh views. Each list scroll is
 * pushed through scrollSubject, so onScrollChanged runs delayed rather than on every callback.
 */
public abstract class BasePlayerController
        implements AbsPullRefreshRecyclerView.OnScrollPositionListener, AbsPullRefreshListView.OnScrollPositionListener,ViewPager.OnPageChangeListener {
    /**
     * 窗口宽度
     */
    public static int screenWidth = MobileUtil.getScreenWidth();
    public static final float FULL_RATIO = 1.0F;
    /**
     * Height-to-width ratio of the player. For example, a 1080 px wide screen gives videoHeight =
     * (int) (1080 * 0.5660377) = 611.
     */
    public static final float VIDEO_HEIGHT_RATIO = 0.5660377F;
    /**
     * Static, so it is computed once from the screen width read at class load.
     */
    public static int videoHeight = (int) (screenWidth * VIDEO_HEIGHT_RATIO);
    public int extraHeight = 0;
    public PublishSubject<ScrollEvent> scrollSubject = PublishSubject.create();
    private ScrollEvent pendingScrollEvent;
    public VideoPlayerViewContainer container;
    public PlayerViewProxy playerLogic;
    public int windowWidth = MobileUtil.getScreenWidth();
    public int videoHeightOffset = (int) (windowWidth * VIDEO_HEIGHT_RATIO);
    /**
     * 列表显示在屏幕上的高度, 为整个屏幕除去上下页头和页尾的高度
     */
    public int listHeight = screenWidth;
    public int playerHeight = videoHeight;
    public PlaybackListener videoInfo;
    public PlayerHost playContext;
    public int scrollX = 0;
    public int scrollY = 0;

    public BasePlayerController(@NonNull PlayerHost context, @NonNull VideoPlayerViewContainer container) {
        playContext = context;
        this.container = container;
        // getControllerType is called from this constructor, before any subclass fields are set,
        // so overrides must return a constant. container must be assigned first because
        // createPlayerLogic2 reaches the page logic through it.
        playerLogic = createPlayerLogic2(getControllerType());
        this.container.getContext();
    }

    private void applyCurrentState() {
        ViewConfig config = this.getPlaybackController().getViewConfig();
        if (config != null) {
            resetItemState(config);
            getPlaybackController().setCurrentConfig(config);
        }
    }

    public int getPlayMode() {
        return 0;
    }

    /**
     * 重置播放器的配置信息
     */
    public void resetItemState(@NonNull ViewConfig config) {
        // isFullScreen is overridable, so the stored full-screen flag depends on the controller
        // subclass.
        config.shown = false;
        config.pendingItem = null;
        config.fullScreen = isFullScreen();
        config.autoPlay = false;
    }

    public int getMode() {
        return 0;
    }

    public boolean isSwitchable() {
        return false;
    }

    public void attachToList() {
        getPlaybackController().switchToPlayMode(getControllerType());
        ViewGroup listView = playContext.getBindListView();
        // Only these two list types get the scroll listener and touch handler. Any other bound
        // view gets neither, and no scroll events reach this controller.
        if (listView instanceof PullRefreshListView) {
            ((PullRefreshListView) listView).setOnScrollPositionListener(this);
            ((PullRefreshListView) listView).setListViewTouchEventHandler(getPlaybackController());
        } else if (listView instanceof PullRefreshRecyclerView) {
            ((PullRefreshRecyclerView) listView).setOnScrollPositionListener(this);
            ((PullRefreshRecyclerView) listView).setListViewTouchEventHandler(getPlaybackController());
        }

        getPlaybackController().onLogicAttached();
        getPlayContext().bindPlayer();
        // A fresh subject is needed here because unbindPlayer completes the previous one, and a
        // completed PublishSubject delivers no further items.
        scrollSubject = PublishSubject.create();
        // 滚动事件延迟 200ms 后再回调
        scrollSubject.debounce(200L, TimeUnit.MILLISECONDS,
                rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<ScrollEvent>() {
                    @Override
                    public void call(ScrollEvent integer) {
                        BasePlayerController.this.onScrollChanged(ScrollEvent.getX(integer), ScrollEvent.getY(integer));
                        if (pendingScrollEvent == integer) {
                            pendingScrollEvent = null;
                        }
                        // Marking the event handled lets ScrollEvent.obtain reuse this instance.
                        ScrollEvent.setHandled(integer, true);
                    }
                });
        // Runs last, so the view config is reset only after the list and player are bound.
        applyCurrentState();
    }

    public boolean isPlaying2() {
        return false;
    }

    public boolean isBigVideoAreaAutoPlay() {
        return false;
    }

    public boolean isAutoPlay() {
        return false;
    }

    public void onEnterDetail() {

    }

    public int getScrollY() {
        return scrollY;
    }

    public int getScrollX() {
        return scrollX;
    }

    public VideoPageLogic getPlaybackController() {
        return container.getVideoPageLogic();
    }

    public void onEnterPageVisible() {

    }

    public void onExitDetail() {

    }

    public void refreshList() {
        ViewGroup listView = getPlayContext().getBindListView();
        if (listView instanceof AbsPullRefreshRecyclerView) {
            ((AbsPullRefreshRecyclerView) listView).doScrolled();
        }
    }

    public int getListHeight() {
        return listHeight;
    }

    public boolean hasCurrentVideo() {
        return false;
    }

    public void onScrollChanged(int x, int y) {

    }

    public boolean isCurrent() {
        VideoPageLogic context = getPlaybackController();
        // Identity check. It is true only while this exact controller is the page logic's active
        // list page.
        return context != null && context.getListPage() == this;
    }

    public int getPlayerHeightForMode() {
        return MobileUtil.getStatusBarHeight(getPlaybackController().getContext());
    }

    public abstract int getControllerType();

    @Override
    public void onScrollStateChanged(RecyclerViewEx adapterView, int scrollState) {
        onScrollStateChanged2(adapterView, scrollState);
    }

    @Override
    public void onScroll(RecyclerViewEx view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        onListScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount, view.getHeaderViewsCount());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a ListView has header views. Other AbsListView types count as having none.
        onListScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount, view instanceof ListView ? ((ListView) view).getHeaderViewsCount() : 0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        onScrollStateChanged2(view, scrollState);
    }

    public boolean isFullScreen() {
        return false;
    }

    public String getChannelId() {
        return playContext.getChannel();
    }

    public void onItemBound(Item item) {

    }

    public void unbindPlayer(boolean release) {
        ViewGroup listView = playContext.getBindListView();
        if (listView instanceof PullRefreshListView) {
            ((PullRefreshListView) listView).removeOnScrollPositionListener(this);
            ((PullRefreshListView) listView).setListViewTouchEventHandler(null);

        } else if (listView instanceof PullRefreshRecyclerView) {
            ((PullRefreshRecyclerView) listView).removeOnScrollPositionListener(this);
            ((PullRefreshRecyclerView) listView).setListViewTouchEventHandler(null);
        }
        getPlayContext().unBindPlayer();
        // Ends delivery of delayed scroll events. attachToList creates a new subject before they
        // can resume.
        scrollSubject.onCompleted();
        getContainer().setControllerVisible(false);
    }

    public VideoPlayerViewContainer getContainer() {
        return container;
    }

    private void onScrollStateChanged2(ViewGroup adapterView, int scrollState) {
        getPlaybackController().onListItemChanged(adapterView, scrollState);
    }

    public PlayerViewProxy getPlayerLogic() {
        return playerLogic;
    }

    private void onListScrolled(ViewGroup view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int headerCount) {
        // The page logic gets the raw positions, before any header adjustment.
        getPlaybackController().onGroupScrolledVisible(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Header rows are dropped from the reported range. Example: first = 1, visible = 5,
        // headers = 2 gives visible = 5 - 2 + 1 = 4 and first = 0.
        if (firstVisibleItem < headerCount) {
            visibleItemCount = visibleItemCount - headerCount + firstVisibleItem;
            firstVisibleItem = 0;
        }
        // The previous event is either handled or superseded by this one, so it may be reused.
        if (pendingScrollEvent != null) {
            ScrollEvent.setHandled(pendingScrollEvent, true);
        }
        // The event's x holds the first visible item and its y holds the visible count, not pixel
        // offsets.
        pendingScrollEvent = ScrollEvent.obtain(firstVisibleItem, visibleItemCount);
        scrollSubject.onNext(pendingScrollEvent);
    }

    public void setScrollPosition(int x, int y) {
        scrollX = x;
        scrollY = y;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    /**
     * Maps a controller type to its player logic. Several types share a strategy, such as 2 and
     * 111 to 114 for ChannelAutoPlay.
     */
    private PlayerViewProxy createPlayerLogic2(int type) {
        PlayerViewProxy playerLogic = null;
        switch (type) {
            case 1:
                playerLogic = new ChannelAutoPlayHelper(getPlaybackController(), getChannelId());
                break;
            case 2:
            case 111:
            case 112:
            case 113:
            case 114:
                playerLogic = new ChannelAutoPlay(getPlaybackController(), this);
                break;
            case 3:
                playerLogic = new PlayerViewProxy(getPlaybackController());
                break;
            case 7:
            case 12:
            case 13:
            case 115:
                playerLogic = new ScrollAutoPlayStrategy(getPlaybackController(), this);
                break;
            case 8:
                playerLogic = new PublishPlayerStrategy(getPlaybackController(), this);
                break;
            case 9:
                playerLogic = new ChannelPlayerMarginStrategy(getPlaybackController(), this);
                break;
            case 10:
                playerLogic = new ChannelPlayerOffsetStrategy(getPlaybackController(), this);
                break;
            case 11:
                playerLogic = new SpecialListPlayerLogic(getPlaybackController(), this);
                break;
            case 100:
                playerLogic = new SimplePlayerStrategy(getPlaybackController());
                break;
            case 101:
                playerLogic = new VideoItemData(getPlaybackController());
                break;
            case 110:
                playerLogic = new DetailPlayerViewProxy(getPlaybackController());
                break;
            default:
                break;
        }

        // Any type not listed above fails here at construction time.
        if (playerLogic == null) {
            throw new NullPointerException("createPlayerLogic() = null");
        }
        return playerLogic;
    }

    public boolean canPlayInList() {
        return !MuteController.isMuted() && getContext() != null &&
                !MobileUtil.isHeadsetConnected(getContext()) &&
                PlayerLayoutHelper.isPlayableState(this) &&
                MuteController.isSystemSilent();
    }

    public int getPlayerHeight() {
        return playerHeight;
    }

    public int getVideoHeightOffset() {
        return videoHeightOffset;
    }

    public int getExtraHeight(Item item) {
        return extraHeight;
    }

    /**
     * Example: with width 1080, display height 2200, listHeight 100, offset 0 and ratio 0.5660377,
     * the list height is 1080 - 100 - 0 = 980. The player height is (int) (980 * 0.5660377) = 554,
     * then 555 after the increment.
     */
    public void updateVideoSize(int listHeight, int offset, float videoRatio) {
        int displayHeight;
        if (MultiWindowUtil.isInMultiWindowMode(getPlaybackController().getContext())) {
            displayHeight = MobileUtil.getScreenWidth();
            if (displayHeight == 0) {
                displayHeight = MobileUtil.getScreenWidth();
            }
        } else {
            // Outside multi-window, the shorter of screen width and display height is used, so the
            // result is the same in either orientation.
            displayHeight = MobileUtil.getScreenWidth() < MobileUtil.getDisplayHeight() ? MobileUtil.getScreenWidth() : MobileUtil.getDisplayHeight();
        }

        this.leftMargin = listHeight;
        this.rightMargin = offset;
        this.listHeight = displayHeight - listHeight - offset;
        this.playerHeight = (int) (this.listHeight * videoRatio);
        // The player ends up one pixel taller than the ratio alone gives.
        playerHeight++;
    }

    public float getVideoRatio() {
        return VIDEO_HEIGHT_RATIO;
    }

    public Context getContext() {
        return container.getContext();
    }

    public void setPlaybackListener(PlaybackListener info) {
        videoInfo = info;
    }

    public boolean isChannelList() {
        return false;
    }

    public void pausePlayback() {
        if (getPlaybackController() != null) {
            getPlaybackController().release3();
        }
    }

    public KkDarkModeDetailParentView getDarkModeParent() {
        return container.getDarkModeDetailParent();
    }

    public PlayerHost getPlayContext() {
        return playContext;
    }

    /**
     * The page that hosts the player from now on (its list, channel and lifecycle).
     */
    public void setPlayerHost(PlayerHost host) {
        playContext = host;
    }

    public KkDarkModeTitleBar getDarkModeTitleBar() {
        return container.getDarkModeTitleBar();
    }

    @NonNull
    public KkFullScreenMaskView getFullScreenMask() {
        return container.getFullScreenMask();
    }

    public void resetPlayState() {
        VideoPlaySwitcher.switchPlayLogic(getPlaybackController(), null);

    }

    public void onReset() {

    }

    /** The side margins last given to updateVideoSize. */
    public int leftMargin;
    public int rightMargin;
    /** The player's top and side offset in the list, as adjustListPlayerArea placed it. */
    public int playerTop;
    public int playerMarginHorizontal;

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    /**
     * Places the player over the list: its top below the list's header and its side margin.
     */
    public void setPlayerPosition(int top, int marginHorizontal) {
        this.playerTop = top;
        this.playerMarginHorizontal = marginHorizontal;
        if (getPlaybackController() != null) {
            getPlaybackController().setTranslation(marginHorizontal, top);
        }
    }

    /** How far the list starts below the page's top. */
    public int getListTopOffset() {
        return VideoPageLogic.LIST_TOP_OFFSET;
    }

    public int getTopHeaderOffset() {
        return getPlayContext().getTopHeaderHeight();
    }

    public BasePlayerController getVideoPlayLogic() {
        return this;
    }

    public VideoPageLogic getVideoPageLogic() {
        return getPlaybackController();
    }

    public VideoPageLogic getPageLogic() {
        return getPlaybackController();
    }

    /** The item whose video plays in this list, or null. */
    public Item getItem() {
        return getPlaybackController() == null ? null : getPlaybackController().getCurrentItem();
    }

    /** The item the player last played for this list, or null. */
    public Item getRelatedItem() {
        return getPlaybackController() == null ? null : getPlaybackController().getPlayingItem();
    }

    /** The dark detail page over the list. */
    public KkDarkModeDetailParentView getDarkDetailView() {
        return getDarkModeParent();
    }

    /** The mask shown over the list while the detail page opens. */
    public View getDetailView() {
        return getFullScreenMask();
    }

    /** The detail page's title bar. */
    public View getDetailPanel() {
        return getDarkModeTitleBar();
    }

    // Page and list hooks: the page hosting the list tells its controller what happened; the
    // subclasses that need them act on them.

    /** The page hosting the list was covered or left. */
    public void onPageHidden() {
    }

    /** The page hosting the list came back into view. */
    public void onPageShown() {
    }

    /** The list's page is being hidden; caches tied to it may go. */
    public void onHide() {
    }

    /** The controller is no longer used by its page. */
    public void onRelease() {
    }

    /** The height of the playing item and how far around it the list is told of changes. */
    public void setAnimOffset(int playingItemHeight, int animOffset) {
    }

    public void setVideoController(PlaybackListener videoController) {
        setPlaybackListener(videoController);
    }

    /** Lets the controller adjust the player's config before it is applied. */
    public void initViewConfig(@NonNull ViewConfig viewConfig) {
    }

    /** Whether the player is kept hidden whatever the page does. */
    public boolean isForceHidden() {
        return false;
    }

    public boolean isAutoPlayAllowed() {
        return VideoSwitchHelper.isAutoPlayAllowed();
    }

    /** Whether a video of this list may play in place. */
    public boolean isPlayAllowedInList() {
        return canPlayInList();
    }

    /** Whether a paused video keeps its paused state when the list comes back. */
    public boolean supportsPausedState() {
        return true;
    }

    /** Whether the item's channel may be opened from the player. */
    public boolean isOpenSupported() {
        return false;
    }

    public boolean isOpenPlayAllowed() {
        return isOpenSupported();
    }

    /** Whether the player's statement (declare) bar is turned off for this list. */
    public boolean isDeclareDisabled() {
        return false;
    }


    /**
     * Scroll events are pooled in a static list shared by all controllers. An instance is reused
     * only after it is marked handled, by the subscriber or when a newer event from the same
     * controller replaces it. If events stay unhandled, every obtain call adds
     * a new one and the pool grows.
     */
    public static class ScrollEvent {
        public static ArrayList<ScrollEvent> pool = new ArrayList<>();
        public int x;
        public int y;
        public boolean handled;

        public static int getX(ScrollEvent event) {
            return event.x;
        }

        public static int getY(ScrollEvent event) {
            return event.y;
        }

        public static boolean setHandled(ScrollEvent event, boolean handled) {
            return event.handled = handled;
        }

        public static ScrollEvent obtain(int x, int y) {
            for (ScrollEvent event : pool) {
                if (event.handled) {
                    event.x = x;
                    event.y = y;
                    event.handled = false;
                    return event;
                }
            }

            ScrollEvent event = new ScrollEvent();
            event.x = x;
            event.y = y;
            event.handled = false;
            pool.add(event);
            return event;
        }
    }

    /**
     * The page logic this controller plays through.
     */
    public VideoPageLogic getPlayLogic() {
        return getPlaybackController();
    }

    public PlayerViewProxy getPlayerProxy() {
        return getPlayerLogic();
    }

    /**
     * The container whose dark detail animation the list's recommendations wait for.
     */
    public VideoPlayerViewContainer getAnimController() {
        return getContainer();
    }

    /**
     * The page that holds the list's header, whose height the player keeps below.
     */
    public PlayerHost getHeaderProxy() {
        return getPlayContext();
    }

    public PlayerHost getPlayerHost() {
        return getPlayContext();
    }

    public int getType() {
        return getControllerType();
    }

    /**
     * The video view the list plays in (the playback controller's player, made on first use).
     */
    public View getPlayerView() {
        return getPlaybackController().getPlayController().getVideoView();
    }

    public PlayerViewProxy getPlayerViewProxy() {
        return getPlayerLogic();
    }

    /**
     * The height of the list's player.
     */
    public int getHeight() {
        return getPlayerHeight();
    }

    public void refresh() {
        refreshList();
    }

    /**
     * Attaches to the bound list again, its scroll listener included; refresh then replays the
     * list's scroll state.
     */
    public BasePlayerController registerScrollListener() {
        attachToList();
        return this;
    }
}
