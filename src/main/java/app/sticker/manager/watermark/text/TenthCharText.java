/*
 * Returns the tenth character (index 9) of StickerManager.fullText. When that text is null or has
 * nine characters or fewer, it falls back to dayDigit(manager, 1).
 */
package app.sticker.manager.watermark.text;

import android.text.TextUtils;
import app.sticker.manager.StickerManager;

public class TenthCharText extends StickerManager.TextResolver {
    public final StickerManager manager;

    public TenthCharText(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        String result;
        // For example, "abcdefghi" takes the fallback, while "abcdefghij" yields "j".
        if (TextUtils.isEmpty(StickerManager.fullText(manager)) || StickerManager.fullText(manager).length() <= 9) {
            result = StickerManager.dayDigit(manager, 1);
        } else {
            result = StickerManager.fullText(manager).substring(9, 10);
        }
        return result;
    }
}
