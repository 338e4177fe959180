/*
 * Listener interfaces for the topic flow. Manage requests go to TopicActionRouter, fetch outcomes
 * come back through TopicDispatchListener, and the TopicOpListeners stored by
 * TopicActionDispatcher receive the final add or delete call.
 */
package app.album.topic;

public class AlbumTopicContract {

    public interface TopicManageCallback {
        void onManage(String type, String topicId, String id, String action);
    }

    public interface TopicDispatchListener {
        void onDispatch(String type, String topicId, String id, String userId, String action);

        void onDispatched(String type, String topicId, String id, String userId, String action, String msg);
    }

    public interface TopicOpListener {

        void onAdd(String tpId, String id, String action);

        void onDelete(String tpId, String id, String action);
    }
}
