/*
 * Returns the value of a Map.Entry captured at construction, cast to String.
 */
package app.sticker.manager.watermark.text;

import java.util.Map;
import app.sticker.manager.StickerManager;

public class MapEntryText extends StickerManager.TextResolver {
    public final StickerManager manager;
    public final Map.Entry entry;

    public MapEntryText(StickerManager manager, Map.Entry entry) {
        manager.super(null);
        this.manager = manager;
        this.entry = entry;
    }

    @Override
    public String resolve() {
        // A non-String value makes this cast throw ClassCastException; a null value is returned as
        // null.
        return (String) this.entry.getValue();
    }
}
