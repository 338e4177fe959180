/*
 * Play logic for the full-screen mode: the factory builds it for MODE_11, and it reports that same
 * code as its controller type. After the base class attaches, it resumes play when allowed and
 * then applies the playback controller's layout. After the base class unbinds the player, it
 * refreshes that layout.
 */
package app.video.playlogic;

import com.tencent.news.welmemex.view.VideoPlayerViewContainer;

import app.player.detail.anim.PlayerViewProxy;

public class FullScreenPlayLogic extends VideoPlayLogic {

    public FullScreenPlayLogic(PlayerHost playContext,
                               VideoPlayerViewContainer container) {
        super(playContext, container);
    }

    @Override
    public void unbindPlayer(boolean reset) {
        super.unbindPlayer(reset);
        getPlaybackController().refreshLayout();
    }

    @Override
    public int getControllerType() {
        return PlayLogicFactory.MODE_11;
    }

    @Override
    public void attachToList() {
        super.attachToList();
        resumePlayIfAllowed();
        getPlaybackController().applyLayout();
    }

    @Override
    public PlayerViewProxy getPlayerLogic() {
        return super.getPlayerLogic();
    }
}
