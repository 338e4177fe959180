package app.player.detail.anim;

import android.content.Context;

import app.dislike.ShareDialog;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.VideoInfo;
import com.tencent.news.model.pojo.VideoParams;
import com.tencent.news.video.TNVideoView;
import com.tencent.news.video.view.BaseNetworkTipsView;
import com.tencent.news.video.view.coverview.CoverView;
import com.tencent.news.welmemex.darkmode.WelmeMexDetailDarkModeItemView;

import app.media.player.TouchInterceptor;
import app.player.bridge.VideoController;
import app.player.bridge.VideoPlayController;
import app.video.channel.list.DetailPageView;
import app.video.player.ui.config.ViewConfig;
import app.video.ui.VideoTypes;
import app.video.ui.VideoUiFactory;
import app.video.playlogic.BasePlayerController;
import g.p.e0.r2.callback.ChangeListener;
import video.playback.listener.PlaybackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The video page logic of one video container ({@link g.p.e0.videopage.VideoPageLogic}): it owns
 * the player controller, knows the play logic of the list that is current
 * ({@link #getCurrentHolder()}), the item that plays and the item view that hosts the player
 * ({@link #getCurrentCommunicator()}), and moves the player between them.
 */
public class VideoPageLogic implements g.p.e0.videopage.VideoPageLogic, TouchInterceptor, app.dislike.SnapshotProvider {

    /** Progress (percent) from which a list item counts the video as watched. */
    public static int progressThreshold = 30;

    /** Offset of the list's top from the container's top, in pixels. */
    public static int LIST_TOP_OFFSET = 0;

    /** Layout pass state of the auto-play helpers: 0 none, 1 laid out, 2 settling. */
    public int pendingLayout;
    /** Set when the next layout pass should start playing. */
    public boolean pendingPlay;
    /** Scroll state of the list, as the auto-play helpers last saw it. */
    public int playCounter;
    /** 0 idle, 1 preparing, 2 playing, 3 paused. */
    public int playState;

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;

    public Context context;
    public VideoPlayController playController;
    public TNVideoView secondaryView;
    public boolean secondaryShown;

    public BasePlayerController currentHolder;
    public BasePlayerController attachedLogicView;
    public DetailPageView communicator;
    public VideoItemState itemState;
    public VideoItemState logicData;
    public Item currentItem;
    public Object pendingItem;
    public ViewConfig viewConfig;
    public Object popupHelper;
    public Fragment detailFragment;
    public ChangeListener changeListener;
    public final List<PlaybackListener> videoControllers = new ArrayList<>();
    public final List<PlaybackListener> boundListeners = new ArrayList<>();
    public Refreshable refreshable;
    /** The list positions shown, as the list last reported them. */
    public int firstVisiblePos;
    public int lastVisiblePos = -1;
    /** The share dialog opened over the video, while it is open. */
    public ShareDialog shareDialog;

    public int dataPosition = -1;
    public int firstPosition;
    public int lastPlayPosition = -1;
    public int topIndex;
    public int channelIndex;
    public int logicMode;
    public int containerState;
    public int playerState;
    public int scrollX;
    public int scrollY;
    public int translationX;
    public int translationY;
    public int viewWidth;
    public int viewHeight;

    public boolean autoPlayEnabled = true;
    public boolean soundEnabled;
    public boolean forceHidden;
    public boolean suspended;
    public boolean fullScreen;
    public boolean coverShown;
    public boolean coverVisible = true;
    public boolean coverLoaded;
    public boolean keepPlayerOnExit;
    public boolean wasMuted;
    public boolean wasPlaying;
    public boolean switching;
    public boolean pendingRelease;
    public boolean animating;
    public boolean currentDetail;
    public boolean logicActive;

    public VideoPageLogic(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The controller of the player view, created on first use.
     */
    public VideoPlayController getPlayController() {
        if (playController == null && context != null) {
            // Built as the other containers build theirs: the controller with its UI over a new video view.
            VideoController controller = new VideoController(context);
            controller.setViewConfig(VideoUiFactory.createVideoUi(context, VideoTypes.TYPE_NORMAL, new TNVideoView(context)));
            playController = controller.getView();
            if (viewConfig != null) {
                playController.setViewConfig(viewConfig);
            }
            if (wasMuted) {
                playController.setOutputMute(!soundEnabled);
            }
            for (PlaybackListener listener : videoControllers) {
                playController.getVideoProgressManager().addListener(listener);
            }
            for (PlaybackListener listener : boundListeners) {
                playController.getVideoProgressManager().addListener(listener);
            }
        }
        return playController;
    }

    public VideoPlayController getPlayControllerIfCreated() {
        return playController;
    }

    // ---- the play logic of the current list ----

    public BasePlayerController getCurrentHolder() {
        return currentHolder;
    }

    public void setCurrentHolder(BasePlayerController holder) {
        this.currentHolder = holder;
    }

    public BasePlayerController getListPage() {
        return currentHolder;
    }

    public PlayerViewProxy getPlayLogic() {
        return currentHolder != null ? currentHolder.getPlayerLogic() : null;
    }

    public void setAttachedLogicView(BasePlayerController logic) {
        this.attachedLogicView = logic;
    }

    public ViewGroup getListView() {
        return currentHolder != null && currentHolder.getPlayContext() != null
                ? currentHolder.getPlayContext().getBindListView() : null;
    }

    public String getCurrentChannelId() {
        return currentHolder != null ? currentHolder.getChannelId() : null;
    }

    public String getChannelName() {
        if (itemState != null && itemState.channel != null) {
            return itemState.channel;
        }
        return getCurrentChannelId();
    }

    public void switchToPlayMode(int mode) {
        this.logicMode = mode;
    }

    public int getLogicMode() {
        return logicMode;
    }

    public void onLogicAttached() {
        logicActive = true;
        pendingLayout = 0;
        pendingPlay = false;
    }

    public void onLogicStart() {
        logicActive = true;
    }

    public void onLogicStartAction() {
        logicActive = true;
        if (autoPlayEnabled && !suspended) {
            start();
        }
    }

    public void onLogicDetach() {
        logicActive = false;
        pause();
    }

    public void onLogicClose() {
        logicActive = false;
        stop();
    }

    public boolean isActive() {
        return logicActive && !suspended;
    }

    // ---- the item that plays ----

    public Item getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(Item item) {
        this.currentItem = item;
    }

    public Item getPlayingItem() {
        return isPlaying() ? currentItem : null;
    }

    public void setItem(Item item, int position) {
        this.currentItem = item;
        this.dataPosition = position;
    }

    public void switchItem(Item item, int position) {
        if (item != currentItem) {
            stop();
        }
        setItem(item, position);
    }

    public void onItemChanged(Item item) {
        this.currentItem = item;
        coverShown = false;
    }

    public void clearCurrent() {
        currentItem = null;
        communicator = null;
        dataPosition = -1;
    }

    public int getDataPosition() {
        return dataPosition;
    }

    public void setDataPosition(int position) {
        this.dataPosition = position;
    }

    public void setPosition(int position) {
        this.dataPosition = position;
    }

    public void updatePosition(int position) {
        this.dataPosition = position;
    }

    public void updatePosition(boolean smooth, int position, int offset) {
        this.dataPosition = position;
        this.scrollY = offset;
    }

    public int getPlayIndex() {
        return dataPosition;
    }

    /**
     * Whether the player holds a position in the list, that is whether an item plays there.
     */
    public boolean getPlayPosition() {
        return dataPosition >= 0 && currentItem != null;
    }

    public void setFirstPosition(int position) {
        this.firstPosition = position;
    }

    public void setLastPlayPosition(int position) {
        this.lastPlayPosition = position;
    }

    public void setTopIndex(int index) {
        this.topIndex = index;
    }

    public void setChannelIndex(int index) {
        this.channelIndex = index;
    }

    public void setItemState(VideoItemState state) {
        this.itemState = state;
        if (state != null) {
            this.currentItem = state.item;
            this.dataPosition = state.position;
            this.communicator = state.holder;
            this.fullScreen = state.fullScreen;
        }
    }

    public void setLogicData(VideoItemState data) {
        this.logicData = data;
        setItemState(data);
    }

    public void setPendingItem(Item item) {
        this.pendingItem = item;
    }

    public void setPendingItem(PlaybackListener listener) {
        this.pendingItem = listener;
    }

    public void removePendingItem(PlaybackListener listener) {
        if (pendingItem == listener) {
            pendingItem = null;
        }
    }

    public boolean canReplaceItem() {
        return !switching && !animating && !fullScreen;
    }

    // ---- the item view that hosts the player ----

    public DetailPageView getCurrentCommunicator() {
        return communicator;
    }

    /** The dark-mode detail cell that hosts the player, or null when the player sits in another view. */
    public WelmeMexDetailDarkModeItemView getPlayerHost() {
        return communicator instanceof WelmeMexDetailDarkModeItemView ? (WelmeMexDetailDarkModeItemView) communicator : null;
    }

    public void setCommunicatorView(DetailPageView view) {
        this.communicator = view;
        if (view != null && view.getItem() != null) {
            this.currentItem = view.getItem();
        }
    }

    public void setDetailState(DetailPageView view) {
        setCommunicatorView(view);
        currentDetail = view != null;
    }

    public boolean isCurrentDetail() {
        return currentDetail;
    }

    public int getTopMargin() {
        return communicator != null ? communicator.getRelativeTopMargin() : 0;
    }

    public int getTopMarginOffset() {
        return getTopMargin() + LIST_TOP_OFFSET;
    }

    public int getTopBarHeight() {
        return LIST_TOP_OFFSET;
    }

    // ---- player control ----

    public void start() {
        VideoPlayController controller = getPlayController();
        if (controller == null || suspended) {
            return;
        }
        controller.start();
        playState = STATE_PLAYING;
        wasPlaying = true;
    }

    public void startPlayer() {
        start();
    }

    public void startPlayFromBeginning() {
        VideoPlayController controller = getPlayController();
        if (controller == null) {
            return;
        }
        controller.open(0);
        start();
    }

    public void resume() {
        if (playController != null) {
            playController.resumeView();
        }
        if (wasPlaying && autoPlayEnabled) {
            start();
        }
    }

    public void resumePlayback() {
        resume();
    }

    public void pause() {
        if (playController != null) {
            wasPlaying = playController.isPlaying() || (wasPlaying && playState == STATE_PAUSED);
            playController.pause();
        }
        if (playState == STATE_PLAYING) {
            playState = STATE_PAUSED;
        }
    }

    public void pausePlayer() {
        pause();
    }

    public void pausePlayback() {
        pause();
    }

    public void stop() {
        if (playController != null) {
            playController.stop();
        }
        playState = STATE_IDLE;
        wasPlaying = false;
    }

    public void stopPlay() {
        stop();
    }

    public void stopPlayback() {
        stop();
    }

    public void reset() {
        stop();
        coverShown = false;
        coverLoaded = false;
    }

    public void resetPlayer() {
        reset();
    }

    public void resetPlayState() {
        playState = STATE_IDLE;
        playerState = 0;
        pendingPlay = false;
        pendingLayout = 0;
    }

    public void clear() {
        reset();
        clearCurrent();
        itemState = null;
    }

    public void release() {
        if (playController != null) {
            playController.release();
        }
        playState = STATE_IDLE;
        wasPlaying = false;
    }

    public void releasePlayer() {
        release();
    }

    @Override
    public void release3() {
        release();
        clear();
        playController = null;
    }

    public void destroy() {
        release3();
        videoControllers.clear();
        boundListeners.clear();
        detailFragment = null;
        popupHelper = null;
    }

    public void refresh() {
        if (playController != null && currentItem != null) {
            playController.resumeView();
        }
    }

    public void refreshPlayer() {
        refresh();
    }

    public void refreshPlayerState() {
        playState = isPlaying() ? STATE_PLAYING : (playState == STATE_PLAYING ? STATE_PAUSED : playState);
    }

    public void prepareAndRefresh() {
        pendingPlay = true;
        refresh();
    }

    public void prepareSwitch() {
        switching = true;
    }

    public void update() {
        refreshPlayerState();
    }

    public void checkPlayState() {
        refreshPlayerState();
    }

    public void syncPlayMode() {
        if (fullScreen && !isPlaying()) {
            setFullScreen(false);
        }
    }

    public void setPlayState(int state) {
        this.playState = state;
    }

    public void setPlayerState(int state) {
        this.playerState = state;
    }

    public void setState(int state) {
        this.playState = state;
    }

    public void updateInfo(int mode, int position, String info) {
        this.logicMode = mode;
        this.dataPosition = position;
    }

    public void onPlaylistEnd() {
        stop();
        pendingPlay = false;
    }

    public void restartIfRecorded() {
        if (wasPlaying) {
            start();
        }
    }

    public void setWasPlaying(boolean wasPlaying) {
        this.wasPlaying = wasPlaying;
    }

    @Override
    public boolean isPlaying() {
        return playController != null && playController.isPlaying();
    }

    public boolean isPlayingVideo() {
        return isPlaying();
    }

    public boolean isPlayingCheck() {
        return isPlaying() || playState == STATE_PREPARING;
    }

    public boolean isPlayingAd() {
        return playController != null && playController.isPlayingAD();
    }

    public boolean isPlayingInDetail() {
        return currentDetail && isPlaying();
    }

    public boolean isPlayerActive() {
        return playController != null && !playController.isReleased() && playState != STATE_IDLE;
    }

    public boolean isRendering() {
        return isPlayerActive() && !forceHidden;
    }

    public boolean isPlaybackBlocked() {
        return suspended || forceHidden;
    }

    public boolean isPendingRelease() {
        return pendingRelease;
    }

    public boolean isSwitching() {
        return switching;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
        if (suspended) {
            pause();
        }
    }

    public void setKeepPlayerOnExit(boolean keep) {
        this.keepPlayerOnExit = keep;
    }

    public void setAutoPlayEnabled(boolean enabled) {
        this.autoPlayEnabled = enabled;
    }

    public void refreshAutoPlay() {
        if (autoPlayEnabled && !isPlaying() && currentItem != null) {
            pendingPlay = true;
        }
    }

    // ---- sound ----

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean enabled) {
        this.soundEnabled = enabled;
        if (playController != null) {
            playController.setOutputMute(!enabled);
        }
    }

    public void setMuted(boolean muted) {
        wasMuted = muted;
        setSoundEnabled(!muted);
    }

    public boolean isWasMuted() {
        return wasMuted;
    }

    // ---- the view config, cover and layout ----

    public ViewConfig getViewConfig() {
        return viewConfig;
    }

    public void setCurrentConfig(ViewConfig config) {
        this.viewConfig = config;
        if (playController != null && config != null) {
            playController.setViewConfig(config);
        }
    }

    public VideoParams getVideoParams() {
        return playController != null ? playController.getPlayerVideoParams() : null;
    }

    /**
     * The cover of the player view, which shows the item's picture until the video plays.
     */
    public CoverView createCoverView(VideoInfo info) {
        VideoPlayController controller = getPlayController();
        return controller != null ? controller.getCoverView() : null;
    }

    public void setCoverShown() {
        coverShown = true;
    }

    public void setCoverVisible(boolean visible) {
        coverVisible = visible;
    }

    public void hideCover() {
        coverVisible = false;
    }

    public void clearCoverState() {
        coverShown = false;
        coverLoaded = false;
    }

    public void updateCoverVisibility() {
        coverVisible = !isPlaying();
    }

    public void refreshCoverLayer() {
        updateCoverVisibility();
    }

    public void resetCoverOverlay() {
        coverVisible = true;
        coverShown = false;
    }

    public boolean isCoverLoaded() {
        return coverLoaded;
    }

    public void setForceHidden(boolean hidden) {
        this.forceHidden = hidden;
        TNVideoView view = getVideoView();
        if (view != null) {
            view.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public boolean isPlayerVisible() {
        TNVideoView view = getVideoView();
        return view != null && view.getVisibility() == View.VISIBLE && !forceHidden;
    }

    public TNVideoView getVideoView() {
        if (secondaryShown && secondaryView != null) {
            return secondaryView;
        }
        return playController != null ? playController.getVideoView() : null;
    }

    public void setSecondaryView(TNVideoView view) {
        this.secondaryView = view;
    }

    public void showSecondaryView() {
        secondaryShown = true;
        if (secondaryView != null) {
            secondaryView.setVisibility(View.VISIBLE);
        }
    }

    public void showPrimaryView() {
        secondaryShown = false;
        if (secondaryView != null) {
            secondaryView.setVisibility(View.GONE);
        }
    }

    public void attachPlayer(ViewGroup parent, int index) {
        attachPlayerWithSize(parent, index, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void attachPlayerWithSize(ViewGroup parent, int index, int width, int height) {
        TNVideoView view = getVideoView();
        if (parent == null || view == null) {
            return;
        }
        ViewParent old = view.getParent();
        if (old != parent) {
            if (old instanceof ViewGroup) {
                ((ViewGroup) old).removeView(view);
            }
            parent.addView(view, Math.min(Math.max(index, 0), parent.getChildCount()), new ViewGroup.LayoutParams(width, height));
        } else {
            setViewSize(width, height);
        }
        viewWidth = width;
        viewHeight = height;
    }

    public void applyLayout() {
        refreshLayout();
    }

    public void refreshLayout() {
        TNVideoView view = getVideoView();
        if (view != null) {
            view.setTranslationX(translationX);
            view.setTranslationY(translationY);
            view.requestLayout();
        }
    }

    public void setTranslation(int x, int y) {
        this.translationX = x;
        this.translationY = y;
        refreshLayout();
    }

    public void setVideoTranslationX(int x) {
        setTranslation(x, translationY);
    }

    public void setScrollOffset(int x, int y) {
        this.scrollX = x;
        this.scrollY = y;
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        TNVideoView view = getVideoView();
        if (view != null && view.getLayoutParams() != null) {
            view.getLayoutParams().width = width;
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
    }

    public void resizeVideo(int marginLeft, int marginRight, float ratio) {
        int width = (context != null ? context.getResources().getDisplayMetrics().widthPixels : 0) - marginLeft - marginRight;
        setViewSize(width, (int) (width * ratio));
    }

    public void updateVideoSize(int listHeight, int offset, float ratio) {
        resizeVideo(offset, offset, ratio);
    }

    public int getContainerState() {
        return containerState;
    }

    public void showControls() {
        if (playController != null) {
            playController.setControlsVisible(true, fullScreen);
        }
    }

    public void dismissNetworkTips() {
        if (playController != null) {
            playController.networkTipsShowing = false;
        }
    }

    public boolean shouldResumeWith(BaseNetworkTipsView tipsView) {
        return tipsView == null || !tipsView.isShown();
    }

    public void getSnapshot() {
        if (playController != null) {
            playController.getVideoFrame();
        }
    }

    // ---- full screen and animations ----

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isFullScreenMode() {
        return fullScreen;
    }

    public boolean isFullScreenPlaying() {
        return fullScreen && isPlaying();
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (playController != null) {
            playController.setViewState(fullScreen ? 3002 : 3001);
        }
    }

    public void switchOrientation(boolean multiWindow) {
        if (multiWindow && fullScreen) {
            setFullScreen(false);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && fullScreen) {
            setFullScreen(false);
        }
    }

    public void onAnimChanged(boolean start) {
        this.animating = start;
    }

    public void onAnimEnd() {
        this.animating = false;
        this.switching = false;
    }

    public void onExitDarkDetailPageAnimStart() {
        animating = true;
    }

    public void onExitDarkDetailPageAnimStop(boolean finish) {
        animating = false;
        currentDetail = false;
        if (finish && !keepPlayerOnExit) {
            stop();
        }
        keepPlayerOnExit = false;
    }

    public ShareDialog getShareDialog3() {
        return shareDialog;
    }

    public void setShareDialog(ShareDialog dialog) {
        this.shareDialog = dialog;
    }

    /** Progress a host list set for the current video: played and buffered, and whether it loops. */
    public int progress;
    public int secondaryProgress;
    public boolean progressCycle;

    public void setProgress(boolean supportCycle, int progress, int secondaryProgress) {
        this.progressCycle = supportCycle;
        this.progress = progress;
        this.secondaryProgress = secondaryProgress;
    }

    /** The list logic that resets with this player and plays the next item when one ends. */
    public app.player.detail.anim.PlayerLifecycle dataHelper;

    public void setDataHelper(app.player.detail.anim.PlayerLifecycle helper) {
        this.dataHelper = helper;
    }

    public void setPopupHelper(Object helper) {
        this.popupHelper = helper;
    }

    public void setDetailFragment(Fragment fragment) {
        this.detailFragment = fragment;
        currentDetail = fragment != null;
    }

    public void clearDetailFragment(Fragment fragment) {
        if (detailFragment == fragment) {
            detailFragment = null;
            currentDetail = false;
        }
    }

    @Override
    public boolean handleBackPress() {
        if (fullScreen) {
            setFullScreen(false);
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleBackPress();
        }
        return playController != null && playController.onKeyDown(keyCode, e);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent e) {
        return false;
    }

    // ---- list scrolling and touches ----

    public void onListItemChanged(ViewGroup listView, int scrollState) {
        this.playCounter = scrollState;
    }

    public void onGroupScrolledVisible(ViewGroup listView, int first, int visibleCount, int totalCount) {
        this.firstVisiblePos = first;
        this.lastVisiblePos = first + visibleCount - 1;
        if (dataPosition >= 0 && (dataPosition < first || dataPosition >= first + visibleCount) && isPlaying() && !fullScreen) {
            pause();
        }
    }

    public boolean isTouchOnVideo(MotionEvent event) {
        TNVideoView view = getVideoView();
        if (view == null || event == null || !view.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    public boolean dispatchTouchToVideo(MotionEvent event) {
        TNVideoView view = getVideoView();
        return view != null && view.dispatchTouchEvent(event);
    }

    public boolean onTouch(MotionEvent event, boolean fromDispatch) {
        return isTouchOnVideo(event) && dispatchTouchToVideo(event);
    }

    public boolean onGesture(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onInterceptTouch(MotionEvent event, boolean dispatchToParent) {
        return false;
    }

    @Override
    public boolean onTouchEvent2(MotionEvent event, boolean fromDispatch) {
        return onTouch(event, fromDispatch);
    }

    // ---- listeners ----

    public void addProgressListener(PlaybackListener listener) {
        VideoPlayController controller = getPlayController();
        if (controller != null && listener != null) {
            controller.getVideoProgressManager().addListener(listener);
        }
    }

    public void removeProgressListener(PlaybackListener listener) {
        if (playController != null && listener != null) {
            playController.getVideoProgressManager().removeListener(listener);
        }
    }

    public void addVideoController(PlaybackListener listener) {
        if (listener != null && !videoControllers.contains(listener)) {
            addProgressListener(listener);
            videoControllers.add(listener);
        }
    }

    public void removeVideoController(PlaybackListener listener) {
        videoControllers.remove(listener);
        removeProgressListener(listener);
    }

    public void bind(PlaybackListener listener) {
        if (listener != null && !boundListeners.contains(listener)) {
            addProgressListener(listener);
            boundListeners.add(listener);
        }
    }

    public void unbind(PlaybackListener listener) {
        boundListeners.remove(listener);
        removeProgressListener(listener);
    }

    public void setChangeListener(ChangeListener listener) {
        this.changeListener = listener;
    }

    public void refreshChannels() {
        if (changeListener != null) {
            changeListener.onChanged(false);
        }
    }

    /**
     * What the list play logic refreshes when the playing item changes: the "next video" strip.
     */
    public interface Refreshable {
        void refresh();

        void bindItemInfo(Item item, String channel);

        void setFullScreenFourListener(View.OnClickListener backListener, View.OnClickListener shareListener);
    }

    public Refreshable getRefreshable() {
        if (refreshable == null) {
            refreshable = new Refreshable() {
                Item item;
                String channel;
                View.OnClickListener back;
                View.OnClickListener share;

                @Override
                public void refresh() {
                    if (item != null) {
                        currentItem = item;
                    }
                }

                @Override
                public void bindItemInfo(Item item, String channel) {
                    this.item = item;
                    this.channel = channel;
                }

                @Override
                public void setFullScreenFourListener(View.OnClickListener backListener, View.OnClickListener shareListener) {
                    this.back = backListener;
                    this.share = shareListener;
                }
            };
        }
        return refreshable;
    }

    /**
     * The list's play logic paused (its rows were refreshed): the video pauses with it.
     */
    public void onLogicPaused() {
        pause();
    }

    /**
     * Starts the current video over from its beginning.
     */
    public void resetLogic() {
        startPlayFromBeginning();
    }

    public int getHeaderHeight() {
        return getTopBarHeight();
    }

    public boolean isPlayingNow() {
        return isPlaying();
    }

    public void startPlayback() {
        startPlayer();
    }

    public boolean isInterceptKeyEvent() {
        return isFullScreen();
    }

    public boolean isPreparing() {
        return playState == STATE_PREPARING;
    }

    public void setPlayerMode(int mode) {
        switchToPlayMode(mode);
    }
}
