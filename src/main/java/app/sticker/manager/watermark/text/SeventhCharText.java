/*
 * Returns the seventh character (index 6) of StickerManager.fullText. When that text is null or
 * has six characters or fewer, it falls back to monthDigit(manager, 1).
 */
package app.sticker.manager.watermark.text;

import android.text.TextUtils;
import app.sticker.manager.StickerManager;

public class SeventhCharText extends StickerManager.TextResolver {
    public final StickerManager manager;

    public SeventhCharText(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        String result;
        // For example, "abcdef" takes the fallback, while "abcdefg" yields "g".
        if (TextUtils.isEmpty(StickerManager.fullText(manager)) || StickerManager.fullText(manager).length() <= 6) {
            result = StickerManager.monthDigit(manager, 1);
        } else {
            result = StickerManager.fullText(manager).substring(6, 7);
        }
        return result;
    }
}
