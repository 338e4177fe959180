package app.video.playlogic;

/**
 * A page that hosts the list's video player.
 */
public interface RenderContext extends PlayerHost {
}
