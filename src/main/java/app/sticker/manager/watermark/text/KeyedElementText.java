/*
 * Looks up manager.values using the element's ʻי string as the key and returns the stored text. It
 * returns "" when no entry exists, and uses the inherited no-argument resolve when the key is
 * empty.
 */
package app.sticker.manager.watermark.text;

import com.tencent.ttpic.openapi.model.WMElement;
import app.sticker.manager.StickerManager;

public class KeyedElementText extends StickerManager.TextResolver {
    public final StickerManager manager;

    public KeyedElementText(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        // Defers to the base TextResolver behaviour, which this class does not change.
        return super.resolve();
    }

    @Override
    public String resolve(WMElement element) {
        // Starting from "" means a missing map entry yields an empty string rather than null.
        String value = "";
        if (element.ʻי.equals("")) {
            return resolve();
        }
        String tmp = manager.values.get(element.ʻי);
        if (tmp != null) {
            value = tmp;
        }
        return value;
    }
}
