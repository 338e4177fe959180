/*
 * Resolves text by calling StickerManager.buildNameIndexed with the held manager and a fixed index
 * of 0.
 */
package app.sticker.manager;

public class IndexOneBAltSource extends TextResolver {

    private final StickerManager manager;

    public IndexOneBAltSource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        return StickerManager.buildNameIndexed(manager, 0);
    }
}
