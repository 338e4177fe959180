/*
 * Resolves text by delegating to StickerManager.buildShift with the manager supplied at
 * construction.
 */
package app.sticker.manager;

public class ShiftSource extends TextResolver {
    private final StickerManager manager;
    public ShiftSource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }
    @Override
    public String resolve() {
        return StickerManager.buildShift(manager);
    }
}
