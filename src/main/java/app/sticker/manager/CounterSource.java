/*
 * Resolves text as the decimal string of StickerManager.buildCounter for the held manager,
 * converted with String.valueOf.
 */
package app.sticker.manager;

public class CounterSource extends TextResolver {
    private final StickerManager manager;
    public CounterSource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }
    @Override
    public String resolve() {
        return String.valueOf(StickerManager.buildCounter(manager));
    }
}
