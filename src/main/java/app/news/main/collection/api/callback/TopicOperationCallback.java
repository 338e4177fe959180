package app.news.main.collection.api.callback;

/**
 * Result of a topic manage request: onSuccess when the server and the local cache took it,
 * onFailure otherwise.
 */
public interface TopicOperationCallback {

    void onSuccess(String tpId, String id, String action);

    void onFailure(String tpId, String id, String action);
}
