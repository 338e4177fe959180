/*
 * Contract for stepping through a resource's items, with callback, cancel and pause hooks.
 */
package app.util;

import java.io.IOException;

public interface ResourceLoader<T, P> {

    void load(T resource, boolean with, ItemCallback<P> entryCallback) throws IOException;

    void cancel();

    void sleepFor(long millis);
}
