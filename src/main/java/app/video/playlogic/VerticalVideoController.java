/*
 * Plays vertical-video items in a list. Before delegating playback, it turns auto-play off for
 * screen type 1. After attaching, it reapplies the cover ratio, resumes play and refreshes the
 * cover layer. Vertical items get extra height.
 */
package app.video.playlogic;

import app.player.bridge.VideoPlayController;
import app.video.channel.list.DetailPageView;
import app.video.page.helper.RecommendMarginHelper;

import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.Item;

public class VerticalVideoController extends VideoPlayLogic {

    public VerticalVideoController(PlayerHost context, VideoPlayerViewContainer container) {
        super(context, container);
    }

    @Override
    public int getControllerType() {
        // Type 9 is the ChannelPlayerMarginStrategy case of BasePlayerController's switch.
        return 9;
    }

    @Override
    public void playItem(DetailPageView view, Item item, int pos, boolean disableAutoPlay) {
        // Set before super.playItem so the base play path sees this item's flag. Screen type 1
        // always disables auto-play; other types follow sEnabledFlag.
        if (item.getVideoChannel().getVideo().getScreenType() != 1) {
            getPlaybackController().setAutoPlayEnabled(VideoPlayController.sEnabledFlag);
        } else {
            getPlaybackController().setAutoPlayEnabled(false);
        }
        super.playItem(view, item, pos, disableAutoPlay);
    }

    @Override
    public void attachToList() {
        // Base attach runs first, so the three steps below act on the attached controller.
        super.attachToList();
        RecommendMarginHelper.applyCoverRatio(getPlaybackController());
        resumePlayIfAllowed();
        getPlaybackController().refreshCoverLayer();
    }

    @Override
    public int getExtraHeight(Item item) {
        // A vertical item gives 2; a horizontal or null item gives 0. The extraHeight field is not
        // read here.
        return item != null && item.isVerticalVideo() ? 2 : 0;
    }

}
