/*
 * Returns StickerManager.indexedText at index 1 for the manager captured at construction; no
 * element is consulted.
 */
package app.sticker.manager.watermark.text;

import app.sticker.manager.StickerManager;

public class IndexedSecondText extends StickerManager.TextResolver {
    public final StickerManager manager;

    public IndexedSecondText(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        return StickerManager.indexedText(manager, 1);
    }
}
