/*
 * Reuses PicShowPlayLogic unchanged except for the controller type it reports.
 */
package app.video.playlogic;

import app.player.detail.anim.ChannelIndexProvider;

import com.tencent.news.welmemex.view.VideoPlayerViewContainer;

public class FullScreenPlayerController extends PicShowPlayLogic {

    public FullScreenPlayerController(ChannelIndexProvider context, VideoPlayerViewContainer container) {
        super(context, container);
    }

    @Override
    public int getControllerType() {
        // In BasePlayerController's type switch, 114 shares the ChannelAutoPlay case with 2 and
        // 111–113.
        return 114;
    }

}
