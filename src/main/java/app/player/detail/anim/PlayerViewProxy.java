/*
 * Forwards player commands from list and detail code to a VideoPageLogic owner. Most dispatch
 * methods are single delegations, while hooks such as onAttach, onDetach, onVisibilityChanged,
 * onModeChanged and the layout callbacks are empty defaults for subclasses to override. owner,
 * helper and pageLogic all point to the object given to the constructor. The static navigation and
 * channel bar heights are read once from the Application's resources and are reused by
 * PlayerLayoutHelper for player offsets.
 */
package app.player.detail.anim;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.welmemex.tag.VideoTagActivity;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.VideoInfo;
import com.tencent.news.system.Application;
import com.tencent.news.topic.TopicAggregateActivity;
import com.tencent.news.ui.ChannelPreviewActivity;
import com.tencent.news.video.view.coverview.CoverView;

import app.core.lib.util.DeviceConfig;
import app.player.bridge.VideoPlayController;

/**
 * VideoPageLogic 的代理，调用都转给 VideoPageLogic
 */
public class PlayerViewProxy {

    /**
     * Both heights are resolved when the class is first loaded, so the Application instance must
     * already exist then. Later resource changes are not picked up.
     */
    public static int navigationBarHeight = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.navigation_bar_height);
    public static int channelBarHeight = Application.getInstance().getResources()
            .getDimensionPixelSize(R.dimen.channel_bar_layout_height);

    /**
     * Starts true; disableIntercept and enableIntercept flip it.
     */
    public boolean interceptEnabled = true;
    public VideoPageLogic owner;
    public Handler handler;

    public PlayerViewProxy(VideoPageLogic owner) {
        this.owner = owner;
        // helper and pageLogic alias owner, so all three must be changed together if owner is ever
        // reassigned.
        this.helper = owner;
        this.pageLogic = owner;

        // new Handler() binds to the calling thread's Looper, so the proxy must be constructed on
        // a thread that has one, such as the main thread.
        handler = new Handler();
    }

    public void onAttach(){}

    public void onDetach(){}

    public void dispatchInfo(int mode, int nk0, String advInfo) {
        owner.updateInfo(mode, nk0, advInfo);
    }

    public void onItemChanged(boolean isFullMode, Item item) {
    }

    public void dispatchItem(Item item, int position) {
        owner.setItem(item, position);
    }

    public void dispatchListener(VideoItemState listener) {
        owner.setItemState(listener);
    }

    public void dispatchUpdate() {
        owner.update();
    }

    public void dispatchResume() {
        owner.resume();
    }

    public void dispatchStart() {
        owner.start();
    }

    public void setMuted(boolean mute) {
        owner.setMuted(mute);
    }

    public void dispatchReset() {
        owner.reset();
    }

    public void dispatchClear() {
        owner.clear();
    }

    public void dispatchPause() {
        owner.pause();
    }

    public void dispatchStop() {
        owner.stop();
    }

    public void dispatchDestroy() {
        owner.destroy();
    }

    /**
     * Unlike the other forwards, release tolerates a null owner; the rest dereference owner
     * directly.
     */
    public void dispatchRelease() {
        if (null != owner) {
            owner.release();
        }
    }

    public void dispatchLayout(ViewGroup parent, int index) {
        owner.attachPlayer(parent, index);
    }

    public void dispatchRefresh() {
        owner.refresh();
    }

    public void dispatchBounds(ViewGroup parent, int index, int width, int height) {
        owner.attachPlayerWithSize(parent, index, width, height);
    }

    public boolean dispatchTouch(MotionEvent event, boolean v){
        return owner.onTouch(event, v);
    }

    public boolean dispatchGesture(MotionEvent event) {
        return owner.onGesture(event);
    }

    /**
     * Subtracts from the screen height the bars each host shows. VideoTagActivity and
     * ChannelPreviewActivity subtract the status and channel bars. SplashActivity also subtracts
     * the owner's top bar and the navigation bar, and TopicAggregateActivity the top bar but not
     * the navigation bar. Any other context gets the full height. Example: a 2340 screen, 80
     * status bar and 120 channel bar give 2140 for VideoTagActivity.
     */
    public int getAvailableHeight(){
        int screenHeight = DeviceConfig.getScreenHeight();
        int offsetHeight = 0;

        Context context = owner.getContext();
        if (context instanceof VideoTagActivity) {
            offsetHeight = screenHeight - DeviceConfig.getStatusBarHeight(context)
                    - channelBarHeight;
        } else if(context instanceof ChannelPreviewActivity){
            offsetHeight = screenHeight - DeviceConfig.getStatusBarHeight(context)
                    - channelBarHeight;
        } else if (context instanceof SplashActivity) {
            offsetHeight = screenHeight - DeviceConfig.getStatusBarHeight(context)
                    - channelBarHeight - owner.getTopBarHeight() - navigationBarHeight;
        }else if (context instanceof TopicAggregateActivity) {//话题聚合页
            offsetHeight = screenHeight - DeviceConfig.getStatusBarHeight(context)
                    - channelBarHeight - owner.getTopBarHeight();
        }else {
            offsetHeight = screenHeight;
        }
        return offsetHeight;
    }


    public int getLayoutMode() {
        // 默认模式
        return 1;
    }

    /**
     * Defaults to false unless a subclass overrides it.
     */
    public boolean isCoverVisible() {
        return false;
    }

    public void disableIntercept() {
        interceptEnabled = false;
    }

    public void enableIntercept() {
        interceptEnabled = true;
    }

    public CoverView createCoverView(VideoInfo info) {
        return owner.createCoverView(info);
    }

    public void onVisibilityChanged(boolean isStart, boolean surface, boolean isPlaying) {
    }

    public void onModeChanged(int mode) {

    }

    public void dispatchShowControls() {
        owner.showControls();
    }

    public void onLayoutReady() {

    }

    public void onLayoutChanged() {

    }


    /**
     * 是否正在播放
     * @return
     */
    public boolean isPlaying() {
        return owner.isPlaying();
    }

    public boolean isPlayerActive() {
        return owner.isPlayerActive();
    }

    public void dispatchPosition(int position) {
        owner.setPosition(position);
    }

    public VideoPageLogic getVideoPageLogic() {
        return owner;
    }

    /** The item the player shows, or null. */
    public Item getCurrentItem() {
        return owner.getCurrentItem();
    }

    /** Whether the video is opening and not yet playing. */
    public boolean isPreparing() {
        // Returns false when no play controller exists yet.
        VideoPlayController controller = owner.getPlayControllerIfCreated();
        return controller != null && controller.isPreparing();
    }

    public void stop() {
        owner.stop();
    }

    /** A list cell now shows newItem instead of oldItem. */
    public void onItemChanged(Item newItem, Item oldItem) {
        // Forwards to the boolean overload with isFullMode false. oldItem is not passed on, so
        // overrides of that overload see only the new item.
        onItemChanged(false, newItem);
    }

    /**
     * The page logic as the list strategies name it (the same object as owner).
     */
    public VideoPageLogic helper;
    public VideoPageLogic pageLogic;

    /**
     * The list page lays the player out for the video's size.
     */
    public void updateVideoSize(int width, int height, float ratio) {
        // Requires getListPage() to return a list page; the size and ratio pass through unchanged.
        owner.getListPage().updateVideoSize(width, height, ratio);
    }

    /**
     * Same value as getAvailableHeight, so overriding that method also changes this one.
     */
    public int getVisibleHeight() {
        return getAvailableHeight();
    }
}
