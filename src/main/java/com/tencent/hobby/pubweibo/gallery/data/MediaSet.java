package com.tencent.hobby.pubweibo.gallery.data;

import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryProxy;
import com.tencent.hobby.pubweibo.gallery.util.Future;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * A set of media items, and of sub sets (the folders of the local set). reload() brings the set
 * up to date and returns its data version; listeners hear when its content changes.
 */
public abstract class MediaSet extends MediaObject {
    public static final int SYNC_RESULT_SUCCESS = 0;

    public GalleryProxy proxy;
    public long mLastModifyDate;
    public String mLatestFilePath;

    public WeakHashMap<ContentListener, Object> mListeners = new WeakHashMap<ContentListener, Object>();

    public interface ContentListener {
        void onContentDirty();
    }

    public interface SyncListener {
        void onSyncDone(MediaSet mediaSet, int resultCode);
    }

    public MediaSet(Path path, long version) {
        super(path, version);
    }

    public int getMediaItemCount() {
        return 0;
    }

    public ArrayList<MediaItem> getMediaItem(int start, int count) {
        return new ArrayList<MediaItem>();
    }

    public int getSubMediaSetCount() {
        return 0;
    }

    public MediaSet getSubMediaSet(int index) {
        throw new IndexOutOfBoundsException();
    }

    public int getTotalMediaItemCount() {
        int total = getMediaItemCount();
        for (int i = 0, n = getSubMediaSetCount(); i < n; i++) {
            total += getSubMediaSet(i).getTotalMediaItemCount();
        }
        return total;
    }

    public abstract String getName();

    public abstract long reload();

    public void freeze() {
    }

    public void setLatestFilePath(String filePath) {
        mLatestFilePath = filePath;
    }

    public synchronized void addContentListener(ContentListener listener) {
        mListeners.put(listener, null);
    }

    public synchronized void removeContentListener(ContentListener listener) {
        mListeners.remove(listener);
    }

    public void notifyContentChanged() {
        ArrayList<ContentListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<ContentListener>(mListeners.keySet());
        }
        for (ContentListener listener : listeners) {
            listener.onContentDirty();
        }
    }

    /**
     * Local sets have nothing to fetch from elsewhere, so the sync is done at once.
     */
    public Future<Integer> requestSync(SyncListener listener) {
        listener.onSyncDone(this, SYNC_RESULT_SUCCESS);
        return new Future<Integer>() {
            public void cancel() {
            }

            public boolean isCancelled() {
                return false;
            }

            public boolean isDone() {
                return true;
            }

            public Integer get() {
                return SYNC_RESULT_SUCCESS;
            }
        };
    }
}
