/*
 * Forwards to StickerManager.resolveDigit with digit position 1. It passes the given element, or
 * null when called without one.
 */
package app.sticker.manager.watermark.text;

import com.tencent.ttpic.openapi.model.WMElement;
import app.sticker.manager.StickerManager;

public class SecondElementDigit extends StickerManager.TextResolver {
    public final StickerManager manager;

    public SecondElementDigit(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        // Null signals that no element is available for this resolution.
        return StickerManager.resolveDigit(manager, null, 1);
    }

    @Override
    public String resolve(WMElement element) {
        return StickerManager.resolveDigit(manager, element, 1);
    }
}
