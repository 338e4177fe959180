/*
 * Resolves text by calling StickerManager.buildPrimaryIndexed with the held manager and a fixed
 * index of 1.
 */
package app.sticker.manager;

public class IndexOneSource extends TextResolver {

    private final StickerManager manager;

    public IndexOneSource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        return StickerManager.buildPrimaryIndexed(manager, 1);
    }
}
