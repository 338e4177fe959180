/*
 * Resolves text by calling StickerManager.buildIndexed with the held manager and a fixed index of
 * 0.
 */
package app.sticker.manager;

public class IndexZeroAltSource extends TextResolver {

    private final StickerManager manager;

    public IndexZeroAltSource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        return StickerManager.buildIndexed(manager, 0);
    }
}
