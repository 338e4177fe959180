/*
 * Resolves text by calling StickerManager.buildIndexedA with the held manager and index 1.
 */
package app.sticker.manager;

public class SeventhSource extends TextResolver {
    private final StickerManager manager;
    public SeventhSource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }
    @Override
    public String resolve() {
        return StickerManager.buildIndexedA(manager, 1);
    }
}
