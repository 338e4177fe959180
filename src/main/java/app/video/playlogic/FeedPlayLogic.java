/*
 * Plays videos inside a feed list and, when the channel allows it, auto-plays them through a
 * ChannelAutoPlayHelper. attachToList registers this logic as the controller's attached view, adds
 * its video controller and resumes play; unbindPlayer undoes those registrations. Refreshing the
 * list or removing an item reschedules an auto-play check only while this logic is the
 * controller's current holder. playItemAt passes the helper a lock flag and the horizontal offset
 * from getItemOffset.
 */
package app.video.playlogic;

import android.view.View;
import android.widget.AbsListView;

import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.MainHomeMgr;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.core.lib.util.DeviceConfig;
import app.video.ChannelStyleHelper;
import g.p.e0.videopage.VideoSwitchHelper;
import app.player.detail.anim.ChannelAutoPlayHelper;
import app.player.detail.anim.ChannelIndexProvider;
import video.store.SmallWindowClickStore;
import report.api.click.ClickReporter;

import java.util.List;

/**
 * 信息流列表中的视频播放逻辑
 */
public class FeedPlayLogic extends NewsListPlayLogic implements View.OnClickListener
{
    /**
     * Set to true on every attach; setAutoPlayEnabled changes it only for channels that have
     * auto-play switched on.
     */
    public boolean autoPlayEnabled;

    @Override
    public int getControllerType() {
        return 1;
    }

    @Override
    public boolean supportsPausedState() {
        return true;
    }

    public FeedPlayLogic(ChannelIndexProvider playerHost, VideoPlayerViewContainer container) {
        super(playerHost, container);
    }

    @Override
    public boolean isDeclareDisabled() {
        Item item = lastItem;
        // True only when the last item's disableDeclare is exactly the string "0"; a null item or
        // any other value gives false.
        return item != null && "0".equals(item.disableDeclare);
    }

    @Override
    public void attachToList() {
        super.attachToList();
        //将当前的Holder置为自己
        getPlaybackController().setAttachedLogicView(this);
        if (videoController != null) {
            getPlaybackController().addVideoController(videoController);
        }
        // Resume runs before autoPlayEnabled is set to true, and the controller refreshes its
        // player state last.
        resumePlayIfAllowed();
        autoPlayEnabled = true;
        getPlaybackController().refreshPlayerState();
    }

    @Override
    public void unbindPlayer(boolean releasePlayer) {
        super.unbindPlayer(releasePlayer);
        //设置当前播放LogicView 为null
        getPlaybackController().setAttachedLogicView(null);
        if (videoController != null) {
            getPlaybackController().removeVideoController(videoController);
        }
        // Clears the auto-play helper's player state after the logic has been detached from the
        // controller.
        if (playerLogic != null && playerLogic instanceof ChannelAutoPlayHelper) {
            ((ChannelAutoPlayHelper) playerLogic).resetPlayerState();
        }
    }

    public boolean isAutoPlayEnabled() {
        // Both the channel switch and the local flag must be on. For example, a channel with
        // auto-play off gives false even right after an attach.
        return VideoSwitchHelper.isVideoChannelAutoPlay(getChannelId()) && autoPlayEnabled;
    }

    public void setAutoPlayEnabled(boolean enabled) {
        if (VideoSwitchHelper.isVideoChannelAutoPlay(getChannelId())) {
            this.autoPlayEnabled = enabled;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll events reach the base class only while the controller reports that it is playing;
        // otherwise they are dropped here.
        if (getPlaybackController() != null && getPlaybackController().isPlayingCheck()) {
            super.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int position, int visibleCount, int totalCount) {
        if (getPlaybackController() != null && getPlaybackController().isPlayingCheck()) {
            super.onScroll(view, position, visibleCount, totalCount);
        }
    }

    @Override
    public void onListRefreshed(List<Item> list, String cachedTime) {
        super.onListRefreshed(list, cachedTime);
        // Nothing is scheduled while the main home manager is disabled; otherwise the helper is
        // asked to check auto-play with 1000 as the delay.
        if (playerLogic != null && playerLogic instanceof ChannelAutoPlayHelper && getPlaybackController().getCurrentHolder() == this) {
            if (!MainHomeMgr.isEnabled()) {
                return;
            }
            ((ChannelAutoPlayHelper) playerLogic).postAutoPlayCheck(1000);
        }
    }

    private int getItemOffset(Item item) {
        // A non-null item in a padded channel gets LIST_PADDING_HOR on each side; every other case
        // gets 0.
        return item != null && ChannelStyleHelper.isPaddedChannel(getChannelId()) ? ListItemHelper.LIST_PADDING_HOR : 0;
    }

    @Override
    public void onItemBound(Item item) {
        super.onItemBound(item);
        // Resizes the controller's current holder, which need not be this logic, with the same
        // offset on left and right and the same fixed ratio the dark detail page uses.
        getPlaybackController().getCurrentHolder().updateVideoSize(getItemOffset(item), getItemOffset(item), 0.5660377F);
    }

    @Override
    public void removeItem(Item item, int position) {
        super.removeItem(item, position);
        if (playerLogic != null && playerLogic instanceof ChannelAutoPlayHelper && getPlaybackController().getCurrentHolder() == this) {
            ((ChannelAutoPlayHelper) playerLogic).postAutoPlayCheck(1000);
        }
    }

    @Override
    public void playItemAt(Item item, int position, boolean fromClick, boolean forceAuto) {
        super.playItemAt(item, position, fromClick, forceAuto);
        // Locks the helper exactly when playback came from a click, then passes it the item's
        // offset.
        if (playerLogic != null && playerLogic instanceof ChannelAutoPlayHelper) {
            ((ChannelAutoPlayHelper) playerLogic).setLocked(fromClick);
            //设置offset
            ((ChannelAutoPlayHelper) playerLogic).setOffset(getItemOffset(item));
        }

    }

    @Override
    public boolean isFloatingEnabled() {
        return true;
    }

    @Override
    public boolean isPlayAllowedInList() {
        return true;
    }

    @Override
    public void onClick(View view) {

        // Falls back to the controller's current item. A debug build throws when no item is found;
        // other builds carry on with null.
        Item currentItem = lastItem;
        //当前的item项没有，那么就从容器中取出来
        if (currentItem == null && getPlaybackController() != null) {
            currentItem = getPlaybackController().getCurrentItem();
        }
        if (currentItem == null && DeviceConfig.isDebugMode()) {
            throw new NullPointerException("GlobalVideoPlayMgr onClick(): item == null !!!");
        }
        refreshAdapterItem(currentItem);

        SmallWindowClickStore.markSmallWindowClicked(getVideoVid(currentItem));

        ClickReporter.getInstance().reportClick(view);
    }
}
