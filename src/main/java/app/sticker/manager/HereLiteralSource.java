/*
 * Text resolver that always returns one fixed literal string, the same one HereSource falls back
 * to.
 */
package app.sticker.manager;

public class HereLiteralSource extends TextResolver {
    private final StickerManager manager;
    public HereLiteralSource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }
    @Override
    public String resolve() {
        return "我在这里";
    }
}
