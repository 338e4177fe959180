/*
 * Variant of the detail-page play logic. On attach it applies the recommend-page cover ratio
 * before resuming, and on unbind it resets the cover overlay. Vertical videos get 2 units of extra
 * height. Before each play it chooses auto-play from the video's screen type, then hands over to
 * the base playItem.
 */
package app.video.playlogic;

import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.Item;

import app.player.bridge.VideoPlayController;
import app.player.detail.anim.PlayerViewProxy;
import app.video.page.helper.RecommendMarginHelper;
import app.video.channel.list.DetailPageView;

public class SplashPlayLogic extends VideoPlayLogic {

    public SplashPlayLogic(PlayerHost playerHost, VideoPlayerViewContainer viewContainer) {
        super(playerHost, viewContainer);
    }

    @Override
    public void unbindPlayer(boolean isTouched) {
        super.unbindPlayer(isTouched);
        getPlaybackController().resetCoverOverlay();
    }

    @Override
    public void attachToList() {
        super.attachToList();
        RecommendMarginHelper.applyCoverRatio(getPlaybackController());
        resumePlayIfAllowed();
        getPlaybackController().refreshCoverLayer();
    }

    @Override
    public PlayerViewProxy getPlayerLogic() {
        return super.getPlayerLogic();
    }

    @Override
    public void playItem(DetailPageView holder, Item item, int position, boolean playFromBeginning) {
        // The item, its video channel and its video must all be non-null here. Screen type 1 turns
        // auto-play off; any other type follows the global flag. super.playItem then calls
        // onItemBound, which sets auto-play again from the item's list type.
        if (item.getVideoChannel().getVideo().getScreenType()!=1) {
            getPlaybackController().setAutoPlayEnabled(VideoPlayController.sEnabledFlag);
        } else {
            getPlaybackController().setAutoPlayEnabled(false);
        }
        super.playItem(holder, item, position, playFromBeginning);
    }

    @Override
    public int getExtraHeight(Item item) {
        if (item != null && item.isVerticalVideo()) {
            return 2;
        }
        return 0;
    }

    @Override
    public int getControllerType() {
        return 12;
    }

}
