/*
 * Receives an HttpRequest together with the request that is now current.
 */
package download.listener;

import app.net.http.HttpRequest;

public interface ItemChangeListener {
    public void onItemChanged(HttpRequest request, HttpRequest newCurrent);
}
