/*
 * Resolves text by delegating to StickerManager.buildFourth with the manager supplied at
 * construction.
 */
package app.sticker.manager;

public class FourthSource extends TextResolver {
    private final StickerManager manager;
    public FourthSource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }
    @Override
    public String resolve() {
        return StickerManager.buildFourth(manager);
    }
}
