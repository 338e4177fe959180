/*
 * Resolves text through StickerManager.buildPrimaryText, forwarding the element being resolved
 * whenever one is given to it.
 */
package app.sticker.manager;

import com.tencent.ttpic.openapi.model.WMElement;

public class TextSourceI extends TextResolver {
    private final StickerManager manager;
    public TextSourceI(StickerManager manager) {
        super(null);
        this.manager = manager;
    }
    /**
     * Without an element, null is passed in its place to the same builder.
     */
    @Override
    public String resolve() {
        return StickerManager.buildPrimaryText(manager, null);
    }
    @Override
    public String resolve(WMElement dirtyRect) {
        return StickerManager.buildPrimaryText(manager, dirtyRect);
    }
}
