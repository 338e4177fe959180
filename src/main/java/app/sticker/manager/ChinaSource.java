/*
 * Text resolver that always yields the same fixed literal string, whatever manager it was built
 * with.
 */
package app.sticker.manager;

public class ChinaSource extends TextResolver {

    private final StickerManager manager;

    public ChinaSource(StickerManager manager) {
        super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        return "中国";
    }
}
