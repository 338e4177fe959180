/*
 * Resolves text by delegating to StickerManager.buildEighth with the manager supplied at
 * construction.
 */
package app.sticker.manager;

public class EighthSource extends TextResolver {
    private final StickerManager manager;
    public EighthSource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }
    @Override
    public String resolve() {
        return StickerManager.buildEighth(manager);
    }
}
