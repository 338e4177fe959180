/*
 * Routes both resolve forms to StickerManager.resolveElement with this resolver's manager.
 */
package app.sticker.manager.watermark.text;

import com.tencent.ttpic.openapi.model.WMElement;
import app.sticker.manager.StickerManager;

public class ElementText extends StickerManager.TextResolver {
    public final StickerManager manager;

    public ElementText(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        // Null stands for the absent element, so resolveElement must accept a null element.
        return StickerManager.resolveElement(manager, null);
    }

    @Override
    public String resolve(WMElement element) {
        return StickerManager.resolveElement(manager, element);
    }
}
