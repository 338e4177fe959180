/*
 * Resolves text by delegating to StickerManager.buildSecondary with the manager supplied at its
 * construction.
 */
package app.sticker.manager;

public class SecondarySource extends TextResolver {


    private final StickerManager manager;

    public SecondarySource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        return StickerManager.buildSecondary(manager);
    }
}
