/*
 * Resolves text by delegating to StickerManager.buildName with the manager supplied at
 * construction.
 */
package app.sticker.manager;

public class NameSource extends TextResolver {
    private final StickerManager manager;
    public NameSource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }
    @Override
    public String resolve() {
        return StickerManager.buildName(manager);
    }
}
