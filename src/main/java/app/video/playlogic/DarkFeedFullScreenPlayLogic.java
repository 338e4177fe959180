package app.video.playlogic;

import app.player.detail.anim.ChannelIndexProvider;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;

/**
 * The play logic of the dark feed's full-screen videos (mode 114): the full-screen player controller's.
 */
public class DarkFeedFullScreenPlayLogic extends FullScreenPlayerController {

    public DarkFeedFullScreenPlayLogic(ChannelIndexProvider context, VideoPlayerViewContainer container) {
        super(context, container);
    }
}
