/*
 * Declares integer mode, state and code constants alongside a mutable record of index, count,
 * weight and label, with no behavior.
 */
package app.effect.player;

public class RenderParams {

    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    public static final int STATE_ONE = 1;

    public static final int STATE_TWO = 2;

    public static final int CODE_100 = 100;

    public static final int CODE_101 = 101;
    public int index;

    public int count;

    public float weight;

    public String label;

}
