/*
 * Stands in for the news server's sign-in, user, follow, message, favourite and search endpoints; each answer in the shape of the app's parser, computed from the store.
 */
package server;

final class PeopleRoutes {
    private final NewsStore store;

    private PeopleRoutes(NewsStore store) {
        this.store = store;
    }

    static void register(NewsServer server, NewsStore store) {
        PeopleRoutes r = new PeopleRoutes(store);
    }
}
