package app.rx;

/**
 * The app's event bus under the name its list and home callers use: the one StickyEventBus.
 */
public class RxBus {

    public static StickyEventBus getInstance() {
        return StickyEventBus.getInstance();
    }
}
