/*
 * Returns the second character (index 1) of StickerManager.fullText. When that text is null or has
 * one character or fewer, it falls back to yearDigit(manager, 1).
 */
package app.sticker.manager.watermark.text;

import android.text.TextUtils;
import app.sticker.manager.StickerManager;

public class SecondCharText extends StickerManager.TextResolver {
    public final StickerManager manager;

    public SecondCharText(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        String result;
        // For example, "a" takes the fallback, while "ab" yields "b".
        if (TextUtils.isEmpty(StickerManager.fullText(manager)) || StickerManager.fullText(manager).length() <= 1) {
            result = StickerManager.yearDigit(manager, 1);
        } else {
            result = StickerManager.fullText(manager).substring(1, 2);
        }
        return result;
    }
}
