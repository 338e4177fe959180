/*
 * Resolves text by calling StickerManager.buildIndexedB with the held manager and a fixed index of
 * 0.
 */
package app.sticker.manager;

public class IndexZeroPrimeSource extends TextResolver {

    private final StickerManager manager;

    public IndexZeroPrimeSource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        return StickerManager.buildIndexedB(manager, 0);
    }
}
