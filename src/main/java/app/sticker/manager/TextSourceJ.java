/*
 * Resolves text through StickerManager.buildIndexedTextD at fixed index 0, forwarding the element
 * whenever one is given.
 */
package app.sticker.manager;

import com.tencent.ttpic.openapi.model.WMElement;

public class TextSourceJ extends TextResolver {
    private final StickerManager manager;
    public TextSourceJ(StickerManager manager) {
        super(null);
        this.manager = manager;
    }
    /**
     * The no-element form passes null for the element and keeps index 0.
     */
    @Override
    public String resolve() {
        return StickerManager.buildIndexedTextD(manager, null, 0);
    }
    @Override
    public String resolve(WMElement dirtyRect) {
        return StickerManager.buildIndexedTextD(manager, dirtyRect, 0);
    }
}
