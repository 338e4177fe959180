/*
 * Returns the text that StickerManager.thirdText computes for the captured manager.
 */
package app.sticker.manager.watermark.text;

import app.sticker.manager.StickerManager;

public class ThirdText extends StickerManager.TextResolver {
    public final StickerManager manager;

    public ThirdText(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        return StickerManager.thirdText(manager);
    }
}
