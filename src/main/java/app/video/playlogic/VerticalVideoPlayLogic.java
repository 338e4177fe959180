/*
 * Play logic for the vertical video mode, which the factory builds for MODE_8. playItem shows the
 * player only for screen type 1 and applies sEnabledFlag as the hidden flag for every other type.
 * On attach it applies the cover ratio from RecommendMarginHelper before resuming play and laying
 * out.
 */
package app.video.playlogic;

import app.video.channel.list.DetailPageView;
import app.video.page.helper.RecommendMarginHelper;

import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.Item;

import app.player.bridge.VideoPlayController;

public class VerticalVideoPlayLogic extends VideoPlayLogic {

    public VerticalVideoPlayLogic(PlayerHost playContext,
                                  VideoPlayerViewContainer container) {
        super(playContext, container);
    }

    @Override
    public int getControllerType() {
        return PlayLogicFactory.MODE_8;
    }

    @Override
    public void playItem(DetailPageView holder, Item item, int position, boolean autoPlay) {
        // Unlike the immersive logic, there is no verticalOnly switch here, so every screen type
        // other than 1 takes sEnabledFlag.
        if (item.getVideoChannel().getVideo().getScreenType() != 1) {
            getPlaybackController().setForceHidden(VideoPlayController.sEnabledFlag);
        } else {
            getPlaybackController().setForceHidden(false);
        }
        super.playItem(holder, item, position, autoPlay);
    }

    @Override
    public void attachToList() {
        super.attachToList();
        RecommendMarginHelper.applyCoverRatio(getPlaybackController());
        resumePlayIfAllowed();
        getPlaybackController().applyLayout();
    }

    @Override
    public int getExtraHeight(Item item) {
        // Vertical items report an extra height of 2. Other items and null report 0.
        if (item != null && item.isVerticalVideo()) {
            return 2;
        }
        return 0;
    }

}
