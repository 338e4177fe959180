/*
 * Returns the text that StickerManager.tenthText computes for the captured manager, with no
 * element input.
 */
package app.sticker.manager.watermark.text;

import app.sticker.manager.StickerManager;

public class ReservedThirdText extends StickerManager.TextResolver {
    public final StickerManager manager;

    public ReservedThirdText(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        return StickerManager.tenthText(manager);
    }
}
