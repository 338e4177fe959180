/*
 * Resolves text by delegating to StickerManager.buildThird with the manager supplied at
 * construction.
 */
package app.sticker.manager;

public class ThirdSource extends TextResolver {
    private final StickerManager manager;
    public ThirdSource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }
    @Override
    public String resolve() {
        return StickerManager.buildThird(manager);
    }
}
