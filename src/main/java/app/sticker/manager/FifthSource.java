/*
 * Resolves text by delegating to StickerManager.buildFifth with the manager supplied at
 * construction.
 */
package app.sticker.manager;

public class FifthSource extends TextResolver {
    private final StickerManager manager;
    public FifthSource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }
    @Override
    public String resolve() {
        return StickerManager.buildFifth(manager);
    }
}
