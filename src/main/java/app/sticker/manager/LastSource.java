/*
 * Resolves text by delegating to StickerManager.buildLast with the manager supplied at
 * construction.
 */
package app.sticker.manager;

public class LastSource extends TextResolver {
    private final StickerManager manager;
    public LastSource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }
    @Override
    public String resolve() {
        return StickerManager.buildLast(manager);
    }
}
