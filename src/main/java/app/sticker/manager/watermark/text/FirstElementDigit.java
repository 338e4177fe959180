/*
 * Forwards to StickerManager.resolveDigit with digit position 0. It passes the given element, or
 * null when called without one.
 */
package app.sticker.manager.watermark.text;

import com.tencent.ttpic.openapi.model.WMElement;
import app.sticker.manager.StickerManager;

public class FirstElementDigit extends StickerManager.TextResolver {
    public final StickerManager manager;

    public FirstElementDigit(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        // Position 0 is fixed here; the sibling classes pass 1 and 2.
        return StickerManager.resolveDigit(manager, null, 0);
    }

    @Override
    public String resolve(WMElement element) {
        return StickerManager.resolveDigit(manager, element, 0);
    }
}
