package app.album.topic;

import app.album.topic.AlbumTopicContract.TopicOpListener;
import app.news.main.collection.api.callback.TopicOperationCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that holds per-request listeners, keyed by an op string, until the manage request
 * finishes.
 */
public class TopicActionDispatcher {

    public Map<String, TopicOpListener> listeners;

    public static TopicActionDispatcher getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        public static TopicActionDispatcher INSTANCE = new TopicActionDispatcher();
    }

    public TopicActionDispatcher() {
        listeners = new HashMap<>();
    }

    /**
     * Sends the action "add"; unregister sends "delete".
     */
    public void register(String tpId, String articleId, TopicOpListener listener) {
        dispatchRequest(tpId, articleId, "add", listener);
    }

    // Listeners are keyed by the current time in milliseconds
    private synchronized String storeListener(TopicOpListener listener) {
        // A key already in use is moved on to the next free millisecond value, so each
        // registration keeps its own listener. A null listener is not stored and gives a null op.
        long time = System.currentTimeMillis();
        while (listeners.containsKey(time + "")) {
            time++;
        }
        String op = time + "";
        if (listener != null) {
            listeners.put(op, listener);
            return op;
        }
        return null;
    }

    /**
     * A found entry is removed from the map when it is looked up.
     */
    private TopicOpListener findListener(String op) {
        TopicOpListener listener = null;
        if (listeners.containsKey(op)) {
            listener = listeners.remove(op);
            if (listener == null) {
                listeners.remove(op);
            }
        }
        return listener;
    }

    public synchronized void invokeAdd(String op, String tpId, String id, String userId) {
        TopicOpListener listener = findListener(op);
        if (listener != null) {
            listener.onAdd(tpId, id, userId);
        }
        findListener(op);
    }

    public void unregister(String tpId, String articleId, TopicOpListener listener) {
        dispatchRequest(tpId, articleId, "delete", listener);
    }

    private void dispatchRequest(String id, String id1, String userId, TopicOpListener listener) {
        String op = storeListener(listener);
        new TopicActionRouter().onManage(op, id, id1, userId);
    }

    public synchronized void invokeDelete(String op, String tpId, String articleId, String userId) {
        TopicOpListener listener = findListener(op);
        if (listener != null) {
            listener.onDelete(tpId, articleId, userId);
        }
        findListener(op);
    }

    /**
     * Sends the action "delete" for the given ids and reports the outcome to the callback.
     */
    public void removeItems(String tpId, String articleIds, final TopicOperationCallback callback) {
        unregister(tpId, articleIds, new TopicOpListener() {
            @Override
            public void onAdd(String id, String articleId, String action) {
                callback.onSuccess(id, articleId, action);
            }

            @Override
            public void onDelete(String id, String articleId, String action) {
                callback.onFailure(id, articleId, action);
            }
        });
    }
}
