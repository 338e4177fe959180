/*
 * Returns whatever StickerManager.eighthText produces for the manager given at construction, with
 * no element input.
 */
package app.sticker.manager.watermark.text;

import app.sticker.manager.StickerManager;

public class EighthText extends StickerManager.TextResolver {
    public final StickerManager manager;

    public EighthText(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        return StickerManager.eighthText(manager);
    }
}
