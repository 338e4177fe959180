/*
 * Returns the text that StickerManager.sixthText computes for the captured manager.
 */
package app.sticker.manager.watermark.text;

import app.sticker.manager.StickerManager;

public class SixthText extends StickerManager.TextResolver {
    public final StickerManager manager;

    public SixthText(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        return StickerManager.sixthText(manager);
    }
}
