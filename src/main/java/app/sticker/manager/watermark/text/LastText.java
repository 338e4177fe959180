package app.sticker.manager.watermark.text;

import app.sticker.manager.StickerManager;

public class LastText extends StickerManager.TextResolver {
    public final StickerManager manager;

    public LastText(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        // Delegates to lastText, so the value reflects the manager at each call.
        return StickerManager.lastText(manager);
    }
}
