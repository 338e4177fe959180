/*
 * Resolves text by calling StickerManager.buildPrimaryIndexed with the held manager and a fixed
 * index of 0.
 */
package app.sticker.manager;

public class IndexZeroSource extends TextResolver {

    private final StickerManager manager;

    public IndexZeroSource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        return StickerManager.buildPrimaryIndexed(manager, 0);
    }
}
