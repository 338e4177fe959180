/*
 * Resolves an element to the ten-thousands digit of an integer taken from manager.values. It
 * returns "-1" when the key is empty, when the value will not parse, or when the value lies
 * outside the element's bounds.
 */
package app.sticker.manager.watermark.text;

import com.tencent.ttpic.openapi.model.WMElement;
import app.sticker.manager.StickerManager;

public class Digit5Element extends StickerManager.TextResolver {
    public final StickerManager manager;

    public Digit5Element(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve(WMElement element) {
        if (element.ʻˎ.equals("")) {
            return resolve();
        }

        try {
            // If only one bound is set, the element resolves to "-1", either by failing the lower
            // test or because parseInt("") throws on the empty bound.
            int charNum = Integer.parseInt(manager.values.get(element.ʻˎ));
            // An empty range accepts any value; otherwise the value must lie within it
            if ((element.ʻˏ.equals("") && element.ʻˑ.equals("")) || (charNum >= Integer.parseInt(element.ʻˏ) && charNum <= Integer.parseInt(element.ʻˑ))) {
                // 12345 % 100000 = 12345, and 12345 / 10000 = 1.
                return String.valueOf((charNum % 100000) / 10000);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "-1";
    }

    @Override
    public String resolve() {
        return "-1";
    }
}
