/*
 * Keeps listeners in a ConcurrentHashMap keyed by their hashCode and runs a Callback on each one.
 * register skips a listener whose hash is already present, and unregister removes by hash. As a
 * result, two distinct listeners with equal hashes share one slot, and only the first is kept.
 */
package g.p.l0.a.i.listener;

import android.util.Log;

import app.netutil.NetLog;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ListenerRegistry<T> {

    public Map<Integer, ListenerRegistry<T>.Entry<T>> entries;

    public ListenerRegistry(int capacity) {
        entries = new ConcurrentHashMap<>(capacity);
    }

    public void register(T listener) {
        int hash = listener.hashCode();
        ListenerRegistry<T>.Entry<T> entry = entries.get(hash);
        if (entry != null) {
            // A duplicate hash only logs. The stored listener stays and the new one is dropped.
            NetLog.log(Log.VERBOSE, "listener", "listener has already register ", entry.error);
        } else {
            ListenerRegistry<T>.Entry<T> newEntry = new Entry<T>();
            newEntry.listener = listener;
            newEntry.hash = hash;
            entries.put(hash, newEntry);
        }
    }

    public void unregister(T listener) {
        int hash = listener.hashCode();
        ListenerRegistry<T>.Entry<T> entry = entries.remove(hash);
        // Removing a hash that is not present only logs.
        if (entry == null) {
            NetLog.log(Log.VERBOSE, "listener", "listener has not register yet ");
        }
    }

    /**
     * Iterates the map's live values, which ConcurrentHashMap allows while other threads register
     * or unregister. The order is the map's order, not registration order.
     */
    public void dispatch(Callback<T> callback) {
        Collection<ListenerRegistry<T>.Entry<T>> collection = entries.values();
        for (ListenerRegistry<T>.Entry<T> entry : collection) {
            callback.invoke(entry.listener);
        }
    }

    public interface Callback<T> {
        void invoke(T listener);
    }

    public class Entry<T> {
        public int hash;
        public T listener;
        public Throwable error;
    }
}
