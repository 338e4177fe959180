/*
 * Integer constants in four groups; each group uses separate bits (modes bits 0–1, sizes 4–5,
 * margins 8–9, extra bit 12), so one value from each can be OR-ed without overlap.
 */
package app.player.detail.anim;

public class PlayerFlags {
    public static final int MODE_IDLE = 0;
    public static final int MODE_PLAYING = 1;
    public static final int MODE_PAUSED = 2;
    public static final int MODE_ENDED = 3;

    public static final int SIZE_SMALL = 16;
    public static final int SIZE_MEDIUM = 32;
    public static final int SIZE_LARGE = 48;

    public static final int MARGIN_SMALL = 256;
    public static final int MARGIN_MEDIUM = 512;
    public static final int MARGIN_LARGE = 768;

    public static final int FLAG_EXTRA = 4096;
}
