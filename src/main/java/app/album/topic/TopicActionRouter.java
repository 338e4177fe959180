/*
 * Bridges TopicActionDispatcher and AlbumItemDataFetcher for one request. When the server accepts
 * the request, the FavorCacheManager entry is updated, then invokeAdd runs if that update
 * succeeded and invokeDelete runs otherwise. A rejected or failed request shows a debug tip and
 * goes to invokeDelete.
 */
package app.album.topic;

import app.album.topic.AlbumTopicContract.TopicDispatchListener;
import app.album.topic.AlbumTopicContract.TopicManageCallback;
import app.guest.focus.favor.album.cache.FavorCacheManager;
import tips.toast.TipsToast2;

import java.util.Arrays;
import java.util.List;

public class TopicActionRouter implements TopicManageCallback, TopicDispatchListener {

    public AlbumItemDataFetcher fetcher;

    public TopicActionRouter() {
        fetcher = new AlbumItemDataFetcher(this);
    }

    @Override
    public void onManage(String from, String id, String id1, String userId) {
        fetcher.manageTopicArticles(from, id, id1, userId);
    }

    @Override
    public void onDispatch(String from, String id, String id1, String userId, String operate) {
        if (canDispatch(id, id1, operate)) {
            TopicActionDispatcher.getInstance().invokeAdd(from, id, id1, operate);
        } else {
            TopicActionDispatcher.getInstance().invokeDelete(from, id, id1, operate);
        }
    }

    @Override
    public void onDispatched(String from, String id, String id1, String userId, String operate, String msg) {
        TipsToast2.getInstance().showDebugTips(msg);
        TopicActionDispatcher.getInstance().invokeDelete(from, id, id1, operate);
    }

    /**
     * For delete, id1 may hold comma-separated ids, so "a1,b2" becomes [a1, b2]. A null argument
     * or any other action yields false.
     */
    private boolean canDispatch(String id, String id1, String operate) {
        if (id != null && id1 != null && operate != null) {
            if ("add".equals(operate)) {
                return FavorCacheManager.getInstance().addEntryToItem(id, id1);
            } else if ("delete".equals(operate)) {
                List<String> ids = Arrays.asList(id1.split(","));
                return FavorCacheManager.getInstance().removeEntriesFromItem(id, ids);
            }
        }
        return false;
    }
}
