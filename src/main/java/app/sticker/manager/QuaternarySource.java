/*
 * Resolves text by delegating to StickerManager.buildQuaternary with the manager supplied at its
 * construction.
 */
package app.sticker.manager;

public class QuaternarySource extends TextResolver {

    private final StickerManager manager;

    public QuaternarySource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        return StickerManager.buildQuaternary(manager);
    }
}
