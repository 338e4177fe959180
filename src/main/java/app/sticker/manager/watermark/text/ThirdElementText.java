/*
 * Routes both resolve forms to StickerManager.resolveThird. It passes the given element, or null
 * for the no-argument form.
 */
package app.sticker.manager.watermark.text;

import com.tencent.ttpic.openapi.model.WMElement;
import app.sticker.manager.StickerManager;

public class ThirdElementText extends StickerManager.TextResolver {
    public final StickerManager manager;

    public ThirdElementText(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        // Null stands for the absent element, so resolveThird must accept a null element.
        return StickerManager.resolveThird(manager, null);
    }

    @Override
    public String resolve(WMElement element) {
        return StickerManager.resolveThird(manager, element);
    }
}
