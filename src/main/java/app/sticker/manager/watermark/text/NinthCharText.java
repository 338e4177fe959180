/*
 * Returns the ninth character (index 8) of StickerManager.fullText. When that text is null or has
 * eight characters or fewer, it falls back to dayDigit(manager, 0).
 */
package app.sticker.manager.watermark.text;

import android.text.TextUtils;
import app.sticker.manager.StickerManager;

public class NinthCharText extends StickerManager.TextResolver {
    public final StickerManager manager;

    public NinthCharText(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        String result;
        // For example, "abcdefghij" yields "i", while an eight-character text takes the fallback.
        if (TextUtils.isEmpty(StickerManager.fullText(manager)) || StickerManager.fullText(manager).length() <= 8) {
            result = StickerManager.dayDigit(manager, 0);
        } else {
            result = StickerManager.fullText(manager).substring(8, 9);
        }
        return result;
    }
}
