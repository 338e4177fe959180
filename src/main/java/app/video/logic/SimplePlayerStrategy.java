package app.video.logic;

import app.player.detail.anim.PlayerViewProxy;
import app.player.detail.anim.VideoPageLogic;

/**
 * Player strategy of pages without list auto-play (logic mode 100): every call goes straight to
 * the page logic, with the default layout mode.
 */
public class SimplePlayerStrategy extends PlayerViewProxy {

    public SimplePlayerStrategy(VideoPageLogic owner) {
        super(owner);
    }
}
