package app.net.request;

/**
 * Keeps track of the requests bound to one owner (a page or a list), so the owner can cancel
 * them together. A request binds itself when it starts and reports when it ends.
 */
public interface CachedResponse {
    void bindTask(CancelableRequest request);

    void finishTask(CancelableRequest request);
}
