/*
 * Stands in for the news server's channel, feed cell and item action endpoints; each answer in the shape of the app's parser, computed from the store.
 */
package server;

final class FeedRoutes {
    private final NewsStore store;

    private FeedRoutes(NewsStore store) {
        this.store = store;
    }

    static void register(NewsServer server, NewsStore store) {
        FeedRoutes r = new FeedRoutes(store);
    }
}
