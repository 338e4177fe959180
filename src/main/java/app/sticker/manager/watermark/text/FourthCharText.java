/*
 * Returns the fourth character (index 3) of StickerManager.fullText. When that text is null or
 * shorter than four characters, it falls back to yearDigit(manager, 3).
 */
package app.sticker.manager.watermark.text;

import android.text.TextUtils;
import app.sticker.manager.StickerManager;

public class FourthCharText extends StickerManager.TextResolver {
    public final StickerManager manager;

    public FourthCharText(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        String result;
        // Length 3 or less means index 3 does not exist: "abc" takes the fallback, while "abcd"
        // yields "d".
        if (TextUtils.isEmpty(StickerManager.fullText(manager)) || StickerManager.fullText(manager).length() <= 3) {
            result = StickerManager.yearDigit(manager, 3);
        } else {
            result = StickerManager.fullText(manager).substring(3, 4);
        }
        return result;
    }
}
