/*
 * Returns the comment list view text that StickerManager.listViewText computes for the manager
 * captured at construction.
 */
package app.sticker.manager.watermark.text;

import app.sticker.manager.StickerManager;

public class CommentListView2 extends StickerManager.TextResolver {
    public final StickerManager manager;

    public CommentListView2(StickerManager manager) {
        // TextResolver is an inner class of StickerManager, so manager.super(null) ties this
        // resolver to that manager instance.
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        String commentListViewText = StickerManager.listViewText(manager);
        return commentListViewText;
    }
}
