/*
 * Resolves text by calling StickerManager.buildIndexed with the held manager and a fixed index of
 * 3.
 */
package app.sticker.manager;

public class IndexThreeSource extends TextResolver {
    private final StickerManager manager;
    public IndexThreeSource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }
    @Override
    public String resolve() {
        return StickerManager.buildIndexed(manager, 3);
    }
}
