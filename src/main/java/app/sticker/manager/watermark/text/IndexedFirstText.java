/*
 * Returns StickerManager.indexedText at index 0 for the manager captured at construction; no
 * element is consulted.
 */
package app.sticker.manager.watermark.text;

import app.sticker.manager.StickerManager;

public class IndexedFirstText extends StickerManager.TextResolver {
    public final StickerManager manager;

    public IndexedFirstText(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        return StickerManager.indexedText(manager, 0);
    }
}
