/*
 * Resolves text by delegating to StickerManager.buildTertiary with the manager supplied at
 * construction.
 */
package app.sticker.manager;

public class TertiarySource extends TextResolver {

    private final StickerManager manager;

    public TertiarySource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        return StickerManager.buildTertiary(manager);
    }
}
