/*
 * Resolves text through StickerManager.buildTextH, forwarding the element being resolved whenever
 * one is given.
 */
package app.sticker.manager;

import com.tencent.ttpic.openapi.model.WMElement;

public class TextSourceH extends TextResolver {
    private final StickerManager manager;
    public TextSourceH(StickerManager manager) {
        super(null);
        this.manager = manager;
    }
    /**
     * Without an element, null is passed in its place to the same builder.
     */
    @Override
    public String resolve() {
        return StickerManager.buildTextH(manager, null);
    }
    @Override
    public String resolve(WMElement dirtyRect) {
        return StickerManager.buildTextH(manager, dirtyRect);
    }
}
