/*
 * Resolves text through StickerManager.buildIndexedTextA at fixed index 1, forwarding the element
 * whenever one is given.
 */
package app.sticker.manager;

import com.tencent.ttpic.openapi.model.WMElement;

public class TextSourceG extends TextResolver {
    private final StickerManager manager;
    public TextSourceG(StickerManager manager) {
        super(null);
        this.manager = manager;
    }
    /**
     * The no-element form passes null for the element and keeps index 1.
     */
    @Override
    public String resolve() {
        return StickerManager.buildIndexedTextA(manager, null, 1);
    }
    @Override
    public String resolve(WMElement dirtyRect) {
        return StickerManager.buildIndexedTextA(manager, dirtyRect, 1);
    }
}
