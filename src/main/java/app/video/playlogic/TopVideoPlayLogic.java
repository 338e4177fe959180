/*
 * Play logic for the topmost video stream. It is fixed to the channel id "news_video_top" and
 * reports controller type 3. It allows floating, in-list play and a paused state. Its click
 * handler refreshes the item, records the small-window click by video id and reports the click.
 */
package app.video.playlogic;

import android.view.View;

import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.Item;

import app.core.lib.util.DeviceConfig;
import video.store.SmallWindowClickStore;
import report.api.click.ClickReporter;

/**
 * 最顶层的流视频播放器
 */
public class TopVideoPlayLogic extends VideoPlayLogic implements View.OnClickListener {
    public TopVideoPlayLogic(PlayerHost playerHost, VideoPlayerViewContainer container) {
        super(playerHost, container);
    }

    @Override
    public int getControllerType() {
        return 3;
    }

    @Override
    public boolean supportsPausedState() {
        return true;
    }

    @Override
    public String getChannelId() {
        return "news_video_top";
    }

    @Override
    public void attachToList() {
        super.attachToList();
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
        // Uses the last item, or the controller's current item when there is none. A debug build
        // throws when both are null.
        Item item = lastItem;
        if (item == null && getPlaybackController() != null) {
            item = getPlaybackController().getCurrentItem();
        }
        if (item == null && DeviceConfig.isDebugMode()) {
            throw new NullPointerException("GlobalVideoPlayMgr onClick(): item == null !!!");
        }
        refreshAdapterItem(item);
        //记录小窗已点击
        SmallWindowClickStore.markSmallWindowClicked(getVideoVid(item));
        //上报
        ClickReporter.getInstance().reportClick(view);
    }

    @Override
    public void unbindPlayer(boolean releasePlayer) {
        super.unbindPlayer(releasePlayer);
    }
}
