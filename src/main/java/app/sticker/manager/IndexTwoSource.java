/*
 * Resolves text by calling StickerManager.buildIndexed with the held manager and fixed index 2.
 */
package app.sticker.manager;

public class IndexTwoSource extends TextResolver {
    private final StickerManager manager;
    public IndexTwoSource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }
    @Override
    public String resolve() {
        return StickerManager.buildIndexed(manager, 2);
    }
}
