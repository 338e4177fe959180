/*
 * Resolves text by delegating to StickerManager.buildSpecial with the manager supplied at
 * construction.
 */
package app.sticker.manager;

public class SpecialSource extends TextResolver {

    private final StickerManager manager;

    public SpecialSource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        return StickerManager.buildSpecial(manager);
    }
}
