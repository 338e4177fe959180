package lib.app.news.player.view.mute;

/**
 * A player control layer that shows a mute tip.
 */
public interface MuteControllable {

    void hideMuteTip();
}
