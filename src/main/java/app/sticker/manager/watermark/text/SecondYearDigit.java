/*
 * Returns StickerManager.yearDigit at position 1 for the manager captured at construction; no
 * element is consulted.
 */
package app.sticker.manager.watermark.text;

import app.sticker.manager.StickerManager;

public class SecondYearDigit extends StickerManager.TextResolver {
    public final StickerManager manager;

    public SecondYearDigit(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        return StickerManager.yearDigit(manager, 1);
    }
}
