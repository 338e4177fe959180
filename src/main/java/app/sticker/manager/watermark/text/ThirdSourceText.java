/*
 * Returns the text that StickerManager.thirdSource computes for the captured manager, with no
 * element input.
 */
package app.sticker.manager.watermark.text;

import app.sticker.manager.StickerManager;

public class ThirdSourceText extends StickerManager.TextResolver {
    public final StickerManager manager;

    public ThirdSourceText(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        return StickerManager.thirdSource(manager);
    }
}
