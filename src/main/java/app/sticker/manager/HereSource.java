/*
 * Resolves text via StickerManager.buildHere, calling it once to test for null and again for the
 * value, else a fixed literal.
 */
package app.sticker.manager;

public class HereSource extends TextResolver {
    private final StickerManager manager;
    public HereSource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }
    @Override
    public String resolve() {
        return StickerManager.buildHere(manager) == null ? "我在这里" : StickerManager.buildHere(manager);
    }
}
