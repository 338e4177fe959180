/*
 * Returns StickerManager.dayDigit at position 1 for the manager captured at construction; no
 * element is consulted.
 */
package app.sticker.manager.watermark.text;

import app.sticker.manager.StickerManager;

public class SecondDayDigit extends StickerManager.TextResolver {
    public final StickerManager manager;

    public SecondDayDigit(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        return StickerManager.dayDigit(manager, 1);
    }
}
