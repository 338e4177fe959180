/*
 * Adds to the cache callback a notice that a refresh request ended with a code.
 */
package app.cache.item;

import app.net.request.HttpRequest2;

public interface ChannelRefreshCallback<T, C> extends CacheCallback<T, C> {

    void onRefreshed(HttpRequest2 request, int code);
}
