/*
 * Returns the text that StickerManager.fourthText computes for the captured manager, with no
 * element input.
 */
package app.sticker.manager.watermark.text;

import app.sticker.manager.StickerManager;

public class FourthText extends StickerManager.TextResolver {
    public final StickerManager manager;

    public FourthText(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        return StickerManager.fourthText(manager);
    }
}
