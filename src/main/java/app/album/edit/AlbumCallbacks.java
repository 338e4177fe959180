/*
 * Callback contracts for album edits: one submits an edit by key, one gets the raw reply, one gets
 * the per-album notice, and one closes the editing screen.
 */
package app.album.edit;

public class AlbumCallbacks {
    public interface ActionCallback {
        void onSuccess(String topicId, String topicName, String action);
        void onFailure(String topicId, String topicName, String action);
    }

    public interface ResultCallback {
        void onResult(String event_key, String topicId, String topicName, String action);
        void onResultWithMessage(String event_key, String topicId, String topicName, String action, String rawResult);
    }

    public interface RequestSubmitter {
        void submit(String event_key, String topicid, String topicname, String actionType);
    }

    public interface QuitCallback {
        void quitAvtivity();
    }
}
