/*
 * Resolves text through StickerManager.buildIndexedTextA at fixed index 0, forwarding the element
 * whenever one is given.
 */
package app.sticker.manager;

import com.tencent.ttpic.openapi.model.WMElement;

public class TextSourceF extends TextResolver {
    private final StickerManager manager;
    public TextSourceF(StickerManager manager) {
        super(null);
        this.manager = manager;
    }
    /**
     * The no-element form passes null for the element and keeps index 0.
     */
    @Override
    public String resolve() {
        return StickerManager.buildIndexedTextA(manager, null, 0);
    }
    @Override
    public String resolve(WMElement dirtyRect) {
        return StickerManager.buildIndexedTextA(manager, dirtyRect, 0);
    }
}
