/*
 * Drives the video player while the dark-themed detail page is open, and hands playback back to
 * the list play logic when the page closes. The list logic is stored through setDetailController
 * and must be set before exitDetailPage, because switchToDetail dereferences it. On exit,
 * switchToDetail uses the playback controller's state to decide whether playback can carry
 * straight over (canPlayDirectly). It then either runs the enter animation or releases the player
 * and runs, or simulates, the exit animation. The ExitAnimListener built in exitDetailPage then
 * switches the page logic back, hides the detail fragment and may release the page player.
 */
package app.video.playlogic;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;

import androidx.annotation.NonNull;

import app.log.upload.UploadLog;
import app.video.player.ui.config.ViewConfig;
import app.netutil.StringUtils;
import app.album.detail.AlbumDetailPage;
import app.videoutil.VideoDetailUtils;
import app.player.detail.anim.DarkDetailPageListeners;
import app.player.detail.anim.DetailPlayerViewProxy;
import app.player.detail.anim.PlayerLayoutHelper;
import app.player.detail.anim.VideoDetailAnim;
import app.player.detail.anim.VideoAutoPlayHelper;
import app.player.detail.anim.VideoItemData;

/**
 * 暗色详情页的播放逻辑
 */
public class DarkDetailPlayLogic extends DetailVideoController
{
    /**
     * List play logic that playback returns to on exit; it is assigned only through
     * setDetailController and read by switchToDetail and the exit listener.
     */
    public VideoPlayLogic detailPlayLogic;
    /**
     * Recomputed on each switchToDetail call, and passed as releasePlayer when the exit listener
     * switches play logic back.
     */
    public boolean canPlayDirectly = false;     // 退出详情页时是否可以直接继续播放
    /**
     * Holds the flag given to setKeepPlayerOnExit and starts as true.
     */
    public boolean fragmentVisible = true;

    /**
     * Static accessors the anonymous exit listener uses to read this instance's fields.
     */
    public static VideoPlayLogic getDetailPlayLogic(DarkDetailPlayLogic logic) {
        return logic.detailPlayLogic;
    }

    public static boolean isCanPlayDirectly(DarkDetailPlayLogic logic) {
        return logic.canPlayDirectly;
    }

    public DarkDetailPlayLogic(PlayerHost logicHost, VideoPlayerViewContainer container) {
        super(logicHost, container);
    }

    @Override
    public void initViewConfig(@NonNull ViewConfig viewConfig) {
        viewConfig.titleBarShow = true;
        viewConfig.titleBarShowBackButton = false;
        viewConfig.titleBarShowMoreButton = false;
        VideoPlayerViewContainer viewContainer = container;
        if (viewContainer != null && viewContainer.getDetailHost() != null) {
            viewConfig.detailHost = container.getDetailHost();
        }
    }

    @Override
    public void unbindPlayer(boolean releasePlayer) {
        super.unbindPlayer(releasePlayer);
    }

    @Override
    public void attachToList() {
        // After the base attach, sizes the player from getVideoRatio, binds the container to the
        // playback controller and tells the controller to keep the player when the page exits.
        super.attachToList();
        updatePlayerLayout();
        getContainer().bindPlaybackController(getPlaybackController());
        //退出详情页时 要保持播放器场景
        getPlaybackController().setKeepPlayerOnExit(true);
    }

    /**
     * Both scroll callbacks are empty overrides, so list scrolling never reaches the superclass
     * handling while this logic is attached.
     */
    @Override
    public void onScroll(RecyclerViewEx absListView, int scrollState, int i, int i2) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onPageShown() {
        // Only when the current player logic is a DetailPlayerViewProxy is the container's detail
        // state copied to the playback controller.
        if (playerLogic instanceof DetailPlayerViewProxy) {
            getPlaybackController().setDetailState(getContainer().getDetailState());
        }
    }

    /**
     * Uses zero offsets on both sides and a zero scroll offset, with the ratio from getVideoRatio.
     */
    private void updatePlayerLayout() {
        getPlaybackController().updateVideoSize(0, 0, getVideoRatio());
        getPlaybackController().setScrollOffset(0, 0);
    }

    @Override
    public boolean isAutoPlayAllowed() {
        return true;
    }

    /**
     * 关闭详情页
     */
    @Override
    public void exitDetailPage(boolean animation) {
        // The listener runs only when the animation helper or the fallback path in switchToDetail
        // calls it. Its start callback notifies the playback controller, the container and the
        // list logic, in that order.
        switchToDetail(animation, new DarkDetailPageListeners.ExitAnimListener() {
            @Override
            public void onExitDarkDetailPageAnimStart() {
                getPlaybackController().onExitDarkDetailPageAnimStart();
                container.onExitDarkDetailPageAnimStart();
                getDetailPlayLogic(DarkDetailPlayLogic.this).onExitDarkDetailPageAnimStart();
            }

            @Override
            public void onExitDarkDetailPageAnimStop(boolean needReloadList) {

                getPlaybackController().onExitDarkDetailPageAnimStop(needReloadList);
                container.onExitDarkDetailPageAnimStop(needReloadList);

                UploadLog.logDebug("detailplayer", " exit animation stop -> VideoalbumTestDarkDetailPlayLogic -> mPreTlPlayLogic : " + (getDetailPlayLogic(DarkDetailPlayLogic.this) == null ? "null" : getDetailPlayLogic(DarkDetailPlayLogic.this).getClass().getSimpleName()));

                // Hands the page player back to the list logic, passing the canPlayDirectly value
                // from the preceding switchToDetail as releasePlayer. This runs before the list
                // logic's own stop callback, so the switch is already done when that callback
                // runs.
                VideoPlaySwitcher.switchPlayLogic(getPlaybackController(), getDetailPlayLogic(DarkDetailPlayLogic.this), isCanPlayDirectly(DarkDetailPlayLogic.this));
                getDetailPlayLogic(DarkDetailPlayLogic.this).onExitDarkDetailPageAnimStop(needReloadList);

                // The remote switch defaults to 0, and only the value 1 keeps the page player
                // alive. Example: a value of 0 or 2 makes needRelease true; if the player logic is
                // then a VideoAutoPlayHelper whose isFollowChannel is false, the container's page
                // logic is released.
                int tl_auto_play_switch = RemoteValuesHelper.get("tl_auto_play_switch", 0);
                boolean tlAutoPlay = tl_auto_play_switch == 1;

                boolean needRelease = !tlAutoPlay;

                if (needRelease && DarkDetailPlayLogic.this.getPlayerLogic() instanceof VideoAutoPlayHelper) {
                    VideoAutoPlayHelper detailPlayerLogic = (VideoAutoPlayHelper) DarkDetailPlayLogic.this.getPlayerLogic();
                    if (!detailPlayerLogic.isFollowChannel()) {
                        container.getVideoPageLogic().release();
                    }
                }
                UploadLog.logDebug("detailplayer", " exit animation stop -> VideoalbumTestDarkDetailPlayLogic -> fragment gone");

                // Every call of this stop callback hides the detail fragment; if the current page
                // is an AlbumDetailPage, it also releases its comment presenter.
                container.getDarkModeDetailParent().getDetailFragment().setVisibility(View.GONE);

                if (container.getDarkModeDetailParent().getDetailFragment().getCurrentPage() instanceof AlbumDetailPage){
                    ((AlbumDetailPage) container.getDarkModeDetailParent().getDetailFragment().getCurrentPage()).releaseCommentPresenter();
                }
            }
        });
    }

    /**
     * Decides how to leave the detail page and requires detailPlayLogic to be non-null.
     * canPlayDirectly is reset first, so a value left from an earlier exit cannot carry into this
     * one.
     */
    private void switchToDetail(boolean show, DarkDetailPageListeners.ExitAnimListener exitListener) {
        VideoPlayLogic playerLogic = detailPlayLogic;

        canPlayDirectly = false;

        boolean isDetailSwitchPlayer = playerLogic.isSwitching();

        getPlayerHost().getBindListView();
        boolean isFloatingEnabled = playerLogic.isFloatingEnabled();

        //判断当前的subPlagerManager的相关状态
        boolean isSubPlayerManagerRendering = getPlaybackController().isRendering();

        // 是否以小屏状态切换进入详情
        boolean switchInSmallScreen;

        // A rendering or blocked sub-player forces canPlayDirectly false and no small-screen
        // switch, which sends control to the release branch below.
        if (isSubPlayerManagerRendering || getPlaybackController().isPlaybackBlocked()) {

            canPlayDirectly = false;
            switchInSmallScreen = false;
        } else {
            if (isFloatingEnabled) {
                // With floating enabled, a list logic that is switching carries over whenever the
                // container state is 0. Otherwise every id check must pass. For example, holder id
                // "a1", logic id "a1" and current item id "a1" give true, while an empty id or a
                // current item id of "b2" gives false.
                switchInSmallScreen = getPlaybackController().getContainerState() == 0 && isDetailSwitchPlayer;
                if (isDetailSwitchPlayer) {
                    canPlayDirectly = getPlaybackController().getContainerState() == 0;
                } else {
                    if (getPlaybackController().getContainerState() == 0 && playerLogic.getNewsHolder() != null) {
                        String holderId = playerLogic.getNewsHolder().getNewsId();
                        String logicId = playerLogic.getNewsIdOrNull();

                        canPlayDirectly = (!TextUtils.isEmpty(logicId) && (logicId.equals(holderId)) && (getPlaybackController().getCurrentItem() != null) && !StringUtils.isEmpty(getPlaybackController().getCurrentItem().getId())) && getPlaybackController().getCurrentItem().getId().equals(playerLogic.getNewsIdOrNull());
                    } else
                        canPlayDirectly = false;
                }
            } else {
                // Without floating, carrying over needs container state 0 and a current item whose
                // temp_seq is 0.
                Item item = getPlaybackController().getCurrentItem();
                boolean isVideoItem = item != null && item.temp_seq == 0;
                canPlayDirectly = getPlaybackController().getContainerState() == 0 && isVideoItem;
                switchInSmallScreen = false;
            }
        }

        VideoDetailAnim videoDetailAnim = container.getDarkModeHelper();
        PlayerLayoutHelper.resetPlayerPosition(playerLogic);

        // Direct play clears the static current item, then lets the animation helper run the enter
        // animation with the listener and the small-screen flag.
        if (canPlayDirectly) {
            VideoDetailUtils.currentItem = null;
            if (videoDetailAnim != null)
                videoDetailAnim.enterVideoDetail(playerLogic, show, exitListener, switchInSmallScreen);
        } else {
            Item currentItem = getPlaybackController().getCurrentItem();
            boolean isVideoItem = currentItem != null && currentItem.temp_seq == 0;
            // The player survives only when the state is 0, the item's temp_seq is 0, it is
            // playing and the list logic has a holder; every other case releases it.
            if (getPlaybackController().getContainerState() == 0 && isVideoItem) {
                if (!getPlaybackController().isPlaying() || playerLogic.getNewsHolder() == null) {
                    getPlaybackController().release();
                }
            } else {
                getPlaybackController().release();
            }
            // When no animated exit can run (show is false, there is no helper, or it is already
            // exiting), the listener's start and stop callbacks are called synchronously around
            // hideDetail, with needReloadList false.
            if (show && videoDetailAnim != null && !videoDetailAnim.isExiting()) {
                videoDetailAnim.exitVideoDetail(playerLogic, exitListener);
            } else {
                exitListener.onExitDarkDetailPageAnimStart();
                playerLogic.getDetailPlayLogicHost().getDetailFragment().hideDetail();
                exitListener.onExitDarkDetailPageAnimStop(false);
            }
        }

        // After either branch, the item data's play state is reset to 0 when that data exists.
        VideoItemData videoItemData = VideoDetailUtils.getVideoItemData(getPlaybackController());
        if (videoItemData != null) {
            videoItemData.setPlayState(0);
        }
    }

    /**
     * 设置detailcontroller
     */
    @Override
    public void setDetailController(VideoPlayLogic playLogic) {
        detailPlayLogic = playLogic;

    }

    @Override
    public VideoPlayLogic getDetailController() {
        return detailPlayLogic;
    }

    /**
     * 设置是否在退出详情页时候保持播放场景
     */
    @Override
    public void setKeepPlayerOnExit(boolean keepPlayer) {
        // Stores the flag in fragmentVisible only; unlike attachToList, it does not pass it on to
        // the playback controller.
        fragmentVisible = keepPlayer;
    }

    @Override
    public int getControllerType() {
        // Type 101 identifies this logic in VideoPlaySwitcher's log lines.
        return 101;
    }

    /**
     * 当前视频所在的频道是否开放
     */
    private boolean isVideoChannelOpen() {
        // True only when the current item exists, has a video channel and that channel's
        // openSupport equals 1. Both isDeclareDisabled and isOpenSupported return this value.
        Item item = getPlaybackController().getCurrentItem();
        return (item != null) && (item.getVideoChannel() != null) && (item.getVideoChannel().openSupport == 1);

    }

    @Override
    public boolean isDeclareDisabled() {
        return isVideoChannelOpen();
    }


    /**
     * 获取视频宽高比
     */
    @Override
    public float getVideoRatio() {
        // Fixed ratio that updatePlayerLayout applies when the logic attaches to the list.
        return 0.5660377F;
    }

    @Override
    public boolean supportsPausedState() {
        return false;
    }

    @Override
    public boolean isOpenSupported() {
        return isVideoChannelOpen();
    }
}
