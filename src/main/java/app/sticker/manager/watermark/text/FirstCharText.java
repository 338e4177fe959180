/*
 * Returns the first character of StickerManager.fullText. When that text is null or empty, it
 * falls back to yearDigit(manager, 0).
 */
package app.sticker.manager.watermark.text;

import android.text.TextUtils;
import app.sticker.manager.StickerManager;

public class FirstCharText extends StickerManager.TextResolver {
    public final StickerManager manager;

    public FirstCharText(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        String result;
        // TextUtils.isEmpty treats null and "" alike, so a null text takes the fallback instead of
        // failing in substring.
        if (TextUtils.isEmpty(StickerManager.fullText(manager)) || StickerManager.fullText(manager).length() <= 0) {
            result = StickerManager.yearDigit(manager, 0);
        } else {
            result = StickerManager.fullText(manager).substring(0, 1);
        }
        return result;
    }
}
