/*
 * Resolves text by calling StickerManager.buildIndexedB with the held manager and a fixed index of
 * 1.
 */
package app.sticker.manager;

public class IndexOneAltSource extends TextResolver {

    private final StickerManager manager;

    public IndexOneAltSource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        return StickerManager.buildIndexedB(manager, 1);
    }
}
