/*
 * Returns the third character (index 2) of StickerManager.fullText. When that text is null or has
 * two characters or fewer, it falls back to yearDigit(manager, 2).
 */
package app.sticker.manager.watermark.text;

import android.text.TextUtils;
import app.sticker.manager.StickerManager;

public class ThirdCharText extends StickerManager.TextResolver {
    public final StickerManager manager;

    public ThirdCharText(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        String result;
        // For example, "ab" takes the fallback, while "abc" yields "c".
        if (TextUtils.isEmpty(StickerManager.fullText(manager)) || StickerManager.fullText(manager).length() <= 2) {
            result = StickerManager.yearDigit(manager, 2);
        } else {
            result = StickerManager.fullText(manager).substring(2, 3);
        }
        return result;
    }
}
