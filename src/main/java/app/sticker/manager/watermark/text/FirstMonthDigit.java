/*
 * Returns StickerManager.monthDigit at position 0 for the manager captured at construction; no
 * element is consulted.
 */
package app.sticker.manager.watermark.text;

import app.sticker.manager.StickerManager;

public class FirstMonthDigit extends StickerManager.TextResolver {
    public final StickerManager manager;

    public FirstMonthDigit(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        return StickerManager.monthDigit(manager, 0);
    }
}
