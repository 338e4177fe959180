/*
 * Resolves text by calling StickerManager.buildIndexedA with the held manager and index 0.
 */
package app.sticker.manager;

public class SixthSource extends TextResolver {
    private final StickerManager manager;
    public SixthSource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }
    @Override
    public String resolve() {
        return StickerManager.buildIndexedA(manager, 0);
    }
}
