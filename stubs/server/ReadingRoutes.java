/*
 * Stands in for the news server's article body, push, special report, layer, league and team endpoints; each answer in the shape of the app's parser, computed from the store.
 */
package server;

final class ReadingRoutes {
    private final NewsStore store;

    private ReadingRoutes(NewsStore store) {
        this.store = store;
    }

    static void register(NewsServer server, NewsStore store) {
        ReadingRoutes r = new ReadingRoutes(store);
    }
}
