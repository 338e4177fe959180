package app.video.playlogic;

import app.player.detail.anim.ChannelIndexProvider;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;

/**
 * The play logic of the dark list's videos (mode 111): the floating video controller's.
 */
public class DarkListVideoController extends FloatingVideoController {

    public DarkListVideoController(ChannelIndexProvider provider, VideoPlayerViewContainer container) {
        super(provider, container);
    }
}
