/*
 * Resolves text through StickerManager.buildIndexedTextB at fixed index 1, forwarding the element
 * whenever one is given.
 */
package app.sticker.manager;

import com.tencent.ttpic.openapi.model.WMElement;

public class TextSourceC extends TextResolver {
    private final StickerManager manager;
    public TextSourceC(StickerManager manager) {
        super(null);
        this.manager = manager;
    }
    /**
     * The no-element form passes null for the element and keeps index 1.
     */
    @Override
    public String resolve() {
        return StickerManager.buildIndexedTextB(manager, null, 1);
    }
    @Override
    public String resolve(WMElement dirtyRect) {
        return StickerManager.buildIndexedTextB(manager, dirtyRect, 1);
    }
}
