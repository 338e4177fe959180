/*
 * Resolves text by calling StickerManager.buildNameIndexed with the held manager and a fixed index
 * of 1.
 */
package app.sticker.manager;

public class IndexOneCSource extends TextResolver {

    private final StickerManager manager;

    public IndexOneCSource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        return StickerManager.buildNameIndexed(manager, 1);
    }
}
