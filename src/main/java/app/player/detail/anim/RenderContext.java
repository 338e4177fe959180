package app.player.detail.anim;

import app.video.playlogic.BasePlayerController;

/**
 * Base of the list play strategies: the channel list's auto-play, which each strategy tunes by
 * its layout mode, visible ratio and dragging.
 */
public class RenderContext extends ChannelAutoPlay implements AutoPlayStrategy {

    public RenderContext(VideoPageLogic pageLogic, BasePlayerController controller) {
        super(pageLogic, controller);
    }
}
