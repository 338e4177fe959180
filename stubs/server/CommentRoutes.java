/*
 * Stands in for the news server's comment, video, live and audio detail endpoints; each answer in the shape of the app's parser, computed from the store.
 */
package server;

final class CommentRoutes {
    private final NewsStore store;

    private CommentRoutes(NewsStore store) {
        this.store = store;
    }

    static void register(NewsServer server, NewsStore store) {
        CommentRoutes r = new CommentRoutes(store);
    }
}
