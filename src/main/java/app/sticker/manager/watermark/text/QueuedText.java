/*
 * Drains the pendingText queue of StickerManager. It concatenates every polled item in queue
 * order, leaving the queue empty, and returns "" when there is nothing queued.
 */
package app.sticker.manager.watermark.text;

import app.sticker.manager.StickerManager;

public class QueuedText extends StickerManager.TextResolver {
    public final StickerManager manager;

    public QueuedText(StickerManager manager) {
        manager.super(null);
        this.manager = manager;
    }

    @Override
    public String resolve() {
        // Holding the queue's monitor keeps the emptiness checks and polls consistent with other
        // code that locks the same object.
        synchronized (StickerManager.pendingText(manager)) {
            if (!StickerManager.pendingText(manager).isEmpty()) {
                StringBuilder textBuilder = new StringBuilder();
                while (!StickerManager.pendingText(manager).isEmpty()) {
                    // Worked case: a queue holding "a" and then "b" yields "ab".
                    textBuilder.append(StickerManager.pendingText(manager).poll());
                }
                return textBuilder.toString();
            }
            return "";
        }
    }
}
