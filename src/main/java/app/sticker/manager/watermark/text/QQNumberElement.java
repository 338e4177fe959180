/*
 * Produces the QQ number text. The number comes from qqNumberProvider, or is 0 when there is no
 * provider, and it is cached in StickerManager. When an element is given, the number is also
 * stored in manager.values under that element's ʻ key. The result is the number as decimal text,
 * or "------" when it is 0.
 */
package app.sticker.manager.watermark.text;

import com.tencent.ttpic.openapi.model.WMElement;
import app.sticker.manager.StickerManager;

public class QQNumberElement extends StickerManager.TextResolver {
    public final StickerManager manager;

    public QQNumberElement(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        // With null, the values map and the cached number are both left as they are, and the
        // result comes from the cached number.
        return resolve(null);
    }

    @Override
    public String resolve(WMElement element) {
        int qqNumber;
        if (StickerManager.qqNumberProvider(manager) != null) {
            qqNumber = StickerManager.qqNumberProvider(manager).onGetQQNumber();
        } else {
            qqNumber = 0;
        }

        if (element != null) {
            // The cache and the map entry are written only when the provider's number differs from
            // the cached one.
            if (StickerManager.qqNumber(manager) != qqNumber) {
                StickerManager.setQqNumber(manager, qqNumber);
                manager.values.put(element.ʻ, String.valueOf(StickerManager.qqNumber(manager)));
            }

            // A zero number stores "-1" under the element's key on every call. For example, a
            // provider returning 0 against a cached 0 skips the update above but still writes
            // "-1".
            if (StickerManager.qqNumber(manager) == 0) {
                manager.values.put(element.ʻ, "-1");
            }
        }

        return StickerManager.qqNumber(manager) != 0 ? String.valueOf(StickerManager.qqNumber(manager)) : "------";
    }
}
