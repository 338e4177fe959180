/*
 * Returns the extra text that StickerManager.extraText computes for the captured manager, with no
 * element input.
 */
package app.sticker.manager.watermark.text;

import app.sticker.manager.StickerManager;

public class ExtraText extends StickerManager.TextResolver {
    public final StickerManager manager;

    public ExtraText(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        String commentNumListLabel = StickerManager.extraText(manager);
        return commentNumListLabel;
    }
}
