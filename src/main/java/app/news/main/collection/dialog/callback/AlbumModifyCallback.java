package app.news.main.collection.dialog.callback;

import app.album.edit.AlbumCallbacks;

/**
 * Result of an album change made from the share dialog.
 */
public interface AlbumModifyCallback extends AlbumCallbacks.ActionCallback {
}
