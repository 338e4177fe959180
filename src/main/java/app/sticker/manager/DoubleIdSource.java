/*
 * Resolves text by delegating to StickerManager.buildDoubleId with the manager supplied at
 * construction.
 */
package app.sticker.manager;

public class DoubleIdSource extends TextResolver {

    private final StickerManager manager;

    public DoubleIdSource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        return StickerManager.buildDoubleId(manager);
    }
}
