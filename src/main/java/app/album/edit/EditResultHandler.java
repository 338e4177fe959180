/*
 * Links an album edit request to the callback registry. submit sends the edit through a fetcher
 * that reports back to this same object. The reply then becomes a registry notification keyed by
 * event_key. A reply counts as done only if the local favourites cache also accepts the change.
 */
package app.album.edit;

import app.guest.focus.favor.album.cache.FavorCacheManager;
import tips.toast.TipsToast2;

public class EditResultHandler implements AlbumCallbacks.RequestSubmitter, AlbumCallbacks.ResultCallback {
    public AlbumCallbacks.QuitCallback quitCallback;
    public ModifyAlbumDataFetcher     fetcher;

    public EditResultHandler(AlbumCallbacks.QuitCallback quitCallback) {
        this.quitCallback = quitCallback;
        this.fetcher = new ModifyAlbumDataFetcher(this);
    }

    @Override
    public void onResult(String event_key, String topicId, String topicName, String action) {
        // The cache change itself happens inside isValid, so a reply passes only if the favourites
        // cache takes the add, rename or delete.
        if (isValid(topicId, topicName, action)) {
            EditCallbackRegistry.getInstance().notifySuccess(event_key, topicId, topicName, action);
            if (quitCallback != null) {
                // Handlers built with null, as in addAlbum and deleteAlbum, skip this step.
                quitCallback.quitAvtivity();
            }
        } else {
            EditCallbackRegistry.getInstance().notifyFailure(event_key, topicId, topicName, action);
        }
    }

    @Override
    public void onResultWithMessage(String event_key, String topicId, String topicName, String action, String rawResult) {
        // Every server or network error ends here. Its message shows as a debug tip, and the
        // registered callback is kept.
        TipsToast2.getInstance().showDebugTips(rawResult);
        EditCallbackRegistry.getInstance().notifyFailure(event_key, topicId, topicName, action);
    }

    @Override
    public void submit(String event_key, String topicid, String topicname, String actionType) {
        fetcher.sendTopicEdit(event_key, topicid, topicname, actionType);
    }

    private boolean isValid(String topicId, String topicName, String action) {
        if (topicId == null || topicName == null || action == null) {
            return false;
        }

        if (ModifyAlbumDataFetcher.ACTION_ADD.equals(action)) {
            return FavorCacheManager.getInstance().createItem(topicId, topicName);
        } else if (ModifyAlbumDataFetcher.ACTION_MODIFY.equals(action)) {
            return FavorCacheManager.getInstance().renameItem(topicId, topicName);
        } else if (ModifyAlbumDataFetcher.ACTION_DELETE.equals(action)) {
            return FavorCacheManager.getInstance().removeItem(topicId);
        }

        // An unknown action string counts as not done.
        return false;
    }
}
