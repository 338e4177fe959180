/*
 * Stands in for the news server's start-up, report, download and feature toggle endpoints; each answer in the shape of the app's parser, computed from the store.
 */
package server;

final class ShellRoutes {
    private final NewsStore store;

    private ShellRoutes(NewsStore store) {
        this.store = store;
    }

    static void register(NewsServer server, NewsStore store) {
        ShellRoutes r = new ShellRoutes(store);
    }
}
