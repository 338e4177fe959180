/*
 * Resolves an element to the hundred-thousands digit of an integer taken from manager.values. It
 * returns "-1" when the key is empty, when the value will not parse, or when the value lies
 * outside the element's bounds.
 */
package app.sticker.manager.watermark.text;

import com.tencent.ttpic.openapi.model.WMElement;
import app.sticker.manager.StickerManager;

public class Digit6Element extends StickerManager.TextResolver {
    public final StickerManager manager;

    public Digit6Element(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve(WMElement element) {
        if (element.ʻˎ.equals("")) {
            return resolve();
        }

        try {
            // Bounds are inclusive: with bounds "100" and "200", both 100 and 200 pass, while 201
            // gives "-1".
            int charNum = Integer.parseInt(manager.values.get(element.ʻˎ));
            // An empty range accepts any value; otherwise the value must lie within it
            if ((element.ʻˏ.equals("") && element.ʻˑ.equals("")) || (charNum >= Integer.parseInt(element.ʻˏ) && charNum <= Integer.parseInt(element.ʻˑ))) {
                // 654321 % 1000000 = 654321, and 654321 / 100000 = 6.
                return String.valueOf((charNum % 1000000) / 100000);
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
