package app.media.player;

/**
 * The home channel bar's shared state, published by HomeChannelContentView: how far the bar can
 * move (maxOffset), how far it is moved now (offset), and whether the page runs immersive (bar
 * over the content).
 */
public class ChannelBarState {
    public static int maxOffset;
    public static int offset;
    public static boolean immersive;
}
