/*
 * Resolves text by delegating to StickerManager.buildPrimary with the manager supplied at
 * construction.
 */
package app.sticker.manager;

public class PrimarySource extends TextResolver {
    private final StickerManager manager;
    public PrimarySource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }
    @Override
    public String resolve() {
        return StickerManager.buildPrimary(manager);
    }
}
