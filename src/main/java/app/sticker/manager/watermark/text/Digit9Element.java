/*
 * Resolves an element to the hundred-millions digit of an integer taken from manager.values. It
 * returns "-1" when the key is empty, when the value will not parse, or when the value lies
 * outside the element's bounds.
 */
package app.sticker.manager.watermark.text;

import com.tencent.ttpic.openapi.model.WMElement;
import app.sticker.manager.StickerManager;

public class Digit9Element extends StickerManager.TextResolver {
    public final StickerManager manager;

    public Digit9Element(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve(WMElement element) {
        if (element.ʻˎ.equals("")) {
            return resolve();
        }

        try {
            int charNum = Integer.parseInt(manager.values.get(element.ʻˎ));
            // An empty range accepts any value; otherwise the value must lie within it
            if ((element.ʻˏ.equals("") && element.ʻˑ.equals("")) || (charNum >= Integer.parseInt(element.ʻˏ) && charNum <= Integer.parseInt(element.ʻˑ))) {
                // 987654321 % 1000000000 = 987654321, and 987654321 / 100000000 = 9.
                return String.valueOf((charNum % 1000000000) / 100000000);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "-1";
    }

    /**
     * Without an element there is no key to read, so the result is always "-1".
     */
    @Override
    public String resolve() {
        return "-1";
    }
}
