/*
 * Resolves text by delegating to StickerManager.buildDouble with the manager supplied at
 * construction.
 */
package app.sticker.manager;

public class DoubleSource extends TextResolver {
    private final StickerManager manager;
    public DoubleSource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }
    @Override
    public String resolve() {
        return StickerManager.buildDouble(manager);
    }
}
