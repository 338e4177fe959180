/*
 * Mutable int holder with two state constants; of builds one holding the given value.
 */
package app.settings;

/**
 * @des INT包装
 */
public class IntBox {
    public static final int STATE_NONE = 0, STATE_ACTIVE = 2;
    public int value;

    public static IntBox of(int value) {
        IntBox box = new IntBox();
        box.value = value;
        return box;
    }
}
