/*
 * Resolves text through StickerManager.buildTextD, forwarding the element being resolved whenever
 * one is given.
 */
package app.sticker.manager;

import com.tencent.ttpic.openapi.model.WMElement;

public class TextSourceD extends TextResolver {
    private final StickerManager manager;
    public TextSourceD(StickerManager manager) {
        super(null);
        this.manager = manager;
    }
    /**
     * Without an element, null is passed in its place to the same builder.
     */
    @Override
    public String resolve() {
        return StickerManager.buildTextD(manager, null);
    }
    @Override
    public String resolve(WMElement dirtyRect) {
        return StickerManager.buildTextD(manager, dirtyRect);
    }
}
