/*
 * Returns StickerManager.monthDigit at position 1 for the manager captured at construction; no
 * element is consulted.
 */
package app.sticker.manager.watermark.text;

import app.sticker.manager.StickerManager;

public class SecondMonthDigit extends StickerManager.TextResolver {
    public final StickerManager manager;

    public SecondMonthDigit(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        return StickerManager.monthDigit(manager, 1);
    }
}
