/*
 * Returns the sixth character (index 5) of StickerManager.fullText. When that text is null or has
 * five characters or fewer, it falls back to monthDigit(manager, 0).
 */
package app.sticker.manager.watermark.text;

import android.text.TextUtils;
import app.sticker.manager.StickerManager;

public class SixthCharText extends StickerManager.TextResolver {
    public final StickerManager manager;

    public SixthCharText(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        String result;
        // For example, "abcde" takes the fallback, while "abcdef" yields "f".
        if (TextUtils.isEmpty(StickerManager.fullText(manager)) || StickerManager.fullText(manager).length() <= 5) {
            result = StickerManager.monthDigit(manager, 0);
        } else {
            result = StickerManager.fullText(manager).substring(5, 6);
        }
        return result;
    }
}
