/*
 * Returns the text that StickerManager.secondText computes for the captured manager, with no
 * element input.
 */
package app.sticker.manager.watermark.text;

import app.sticker.manager.StickerManager;

public class SecondText extends StickerManager.TextResolver {
    public final StickerManager manager;

    public SecondText(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        return StickerManager.secondText(manager);
    }
}
