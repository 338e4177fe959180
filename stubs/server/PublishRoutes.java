/*
 * Stands in for the news server's publishing, picker and reward endpoints; each answer in the shape of the app's parser, computed from the store.
 */
package server;

final class PublishRoutes {
    private final NewsStore store;

    private PublishRoutes(NewsStore store) {
        this.store = store;
    }

    static void register(NewsServer server, NewsStore store) {
        PublishRoutes r = new PublishRoutes(store);
    }
}
