/*
 * Resolves text by delegating to StickerManager.buildRoot with the manager supplied at
 * construction.
 */
package app.sticker.manager;

public class RootSource extends TextResolver {

    private final StickerManager manager;

    public RootSource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        return StickerManager.buildRoot(manager);
    }
}
