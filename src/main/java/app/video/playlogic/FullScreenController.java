/*
 * Adapts the news-list play logic to a player that always reports full screen. isFullScreen is
 * fixed to true, and setScreenMode turns auto-play off and clears the cover state. Unbind and
 * attach reset or refresh the cover overlay on the shared playback controller. exitFullScreen and
 * onChannelBarClicked are the two ways out: one clears the full-screen flag, the other stops
 * playback.
 */
package app.video.playlogic;

import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.Item;

import app.player.detail.anim.ChannelIndexProvider;
import app.player.detail.anim.PlayerViewProxy;
import app.video.channel.list.DetailPageView;

public class FullScreenController extends NewsListPlayLogic {


    public FullScreenController(ChannelIndexProvider channelIndex, VideoPlayerViewContainer viewContainer) {
        super(channelIndex, viewContainer);
    }

    @Override
    public void unbindPlayer(boolean isTouched) {
        super.unbindPlayer(isTouched);
        getPlaybackController().resetCoverOverlay();
    }

    @Override
    public void attachToList() {
        super.attachToList();
        // Order matters: the base attach runs first, then the resume check, then a cover-layer
        // refresh.
        resumePlayIfAllowed();
        getPlaybackController().refreshCoverLayer();
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    /**
     * 关闭自动播放
     */
    @Override
    public void setScreenMode() {
        getPlaybackController().setAutoPlayEnabled(false);
        getPlaybackController().clearCoverState();
    }

    @Override
    public PlayerViewProxy getPlayerLogic() {
        return super.getPlayerLogic();
    }

    @Override
    public void playItem(DetailPageView holder, Item item, int position, boolean playFromBeginning) {
        super.playItem(holder, item, position, playFromBeginning);
    }

    @Override
    public int getExtraHeight(Item item) {
        // A null item, or any picShowType other than 412, adds no height; 412 adds 2.
        if (item != null && item.picShowType == 412) {
            return 2;
        }
        return 0;
    }

    @Override
    public int getControllerType() {
        return 7;
    }

    /**
     * The page's player leaves full screen.
     */
    public void exitFullScreen() {
        getPlaybackController().setFullScreen(false);
    }

    /**
     * A tap on the channel bar leaves the video: its playback stops.
     */
    public void onChannelBarClicked() {
        stopPlayback();
    }
}
