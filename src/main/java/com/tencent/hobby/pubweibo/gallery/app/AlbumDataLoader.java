package com.tencent.hobby.pubweibo.gallery.app;

import android.os.Message;
import android.os.Process;

import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryProxy;
import com.tencent.hobby.pubweibo.gallery.data.MediaItem;
import com.tencent.hobby.pubweibo.gallery.data.MediaObject;
import com.tencent.hobby.pubweibo.gallery.data.MediaSet;
import com.tencent.hobby.pubweibo.gallery.ui.SynchronizedHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Loads an album's items for the album page. A background task reloads the set when its content
 * changes and fetches the items of the content window (up to DATA_CACHE_SIZE slots around the
 * visible ones) in batches; the results are applied on the main thread.
 */
public class AlbumDataLoader {
    public static final int DATA_CACHE_SIZE = 1000;
    public static final int MIN_LOAD_COUNT = 32;
    public static final int MAX_LOAD_COUNT = 64;

    public static final int MSG_LOAD_START = 1;
    public static final int MSG_LOAD_FINISH = 2;
    public static final int MSG_RUN_OBJECT = 3;

    public interface DataListener {
        public void onContentChanged(int index);

        public void onSizeChanged(int size);
    }

    public final MediaItem[] mData;
    public final long[] mItemVersion;
    public final long[] mSetVersion;

    public int mActiveStart = 0;
    public int mActiveEnd = 0;
    public int mContentStart = 0;
    public int mContentEnd = 0;

    public final MediaSet mSource;
    public long mSourceVersion = -1;

    public final SynchronizedHandler mMainHandler;
    public int mSize = 0;

    public DataListener mDataListener;
    public LoadingListener mLoadingListener;
    public ReloadTask mReloadTask;

    public final MediaSet.ContentListener mSourceListener = new MediaSet.ContentListener() {
        public void onContentDirty() {
            if (mReloadTask != null) {
                mReloadTask.notifyDirty();
            }
        }
    };

    public AlbumDataLoader(GalleryProxy proxy, MediaSet mediaSet) {
        mSource = mediaSet;
        mData = new MediaItem[DATA_CACHE_SIZE];
        mItemVersion = new long[DATA_CACHE_SIZE];
        mSetVersion = new long[DATA_CACHE_SIZE];
        Arrays.fill(mItemVersion, -1);
        Arrays.fill(mSetVersion, -1);

        mMainHandler = new SynchronizedHandler(proxy.getGLRoot()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case MSG_RUN_OBJECT:
                        ((Runnable) message.obj).run();
                        return;
                    case MSG_LOAD_START:
                        if (mLoadingListener != null) {
                            mLoadingListener.onLoadingStarted();
                        }
                        return;
                    case MSG_LOAD_FINISH:
                        if (mLoadingListener != null) {
                            mLoadingListener.onLoadingFinished(false);
                        }
                        return;
                }
            }
        };
    }

    public void resume() {
        mSource.addContentListener(mSourceListener);
        mReloadTask = new ReloadTask();
        mReloadTask.start();
    }

    public void pause() {
        mReloadTask.terminate();
        mReloadTask = null;
        mSource.removeContentListener(mSourceListener);
    }

    /**
     * The item in that slot, or null while it is not loaded.
     */
    public MediaItem get(int index) {
        if (index < mContentStart || index >= mContentEnd) {
            return null;
        }
        return mData[index % mData.length];
    }

    public boolean isActive(int index) {
        return index >= mActiveStart && index < mActiveEnd;
    }

    public int size() {
        return mSize;
    }

    public MediaSet getClusterAlbumSet() {
        return mSource;
    }

    private void clearSlot(int slotIndex) {
        mData[slotIndex] = null;
        mItemVersion[slotIndex] = -1;
        mSetVersion[slotIndex] = -1;
    }

    private void setContentWindow(int contentStart, int contentEnd) {
        if (contentStart == mContentStart && contentEnd == mContentEnd) {
            return;
        }
        int end = mContentEnd;
        int start = mContentStart;

        // The items of the old window that fall outside the new one are dropped.
        synchronized (this) {
            mContentStart = contentStart;
            mContentEnd = contentEnd;
        }
        if (contentStart >= end || start >= contentEnd) {
            for (int i = start, n = end; i < n; ++i) {
                clearSlot(i % DATA_CACHE_SIZE);
            }
        } else {
            for (int i = start; i < contentStart; ++i) {
                clearSlot(i % DATA_CACHE_SIZE);
            }
            for (int i = contentEnd, n = end; i < n; ++i) {
                clearSlot(i % DATA_CACHE_SIZE);
            }
        }
        if (mReloadTask != null) {
            mReloadTask.notifyDirty();
        }
    }

    /**
     * The slots shown; the content window follows them.
     */
    public void setActiveWindow(int start, int end) {
        if (start == mActiveStart && end == mActiveEnd) {
            return;
        }
        mActiveStart = start;
        mActiveEnd = end;

        if (start == end) {
            return;
        }
        int contentStart = Math.max(0, Math.min((start + end) / 2 - DATA_CACHE_SIZE / 2,
                Math.max(0, mSize - DATA_CACHE_SIZE)));
        int contentEnd = Math.min(contentStart + DATA_CACHE_SIZE, mSize);
        if (mContentStart > start || mContentEnd < end
                || Math.abs(contentStart - mContentStart) > MIN_LOAD_COUNT) {
            setContentWindow(contentStart, contentEnd);
        }
    }

    public void setDataListener(DataListener listener) {
        mDataListener = listener;
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    private <T> T executeAndWait(Callable<T> callable) {
        FutureTask<T> task = new FutureTask<T>(callable);
        mMainHandler.sendMessage(mMainHandler.obtainMessage(MSG_RUN_OBJECT, task));
        try {
            return task.get();
        } catch (InterruptedException e) {
            return null;
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    public static class UpdateInfo {
        public long version;
        public int reloadStart;
        public int reloadCount;

        public int size;
        public ArrayList<MediaItem> items;
    }

    /**
     * Runs on the main thread: which slots of the content window are older than the set.
     */
    public class GetUpdateInfo implements Callable<UpdateInfo> {
        public final long mVersion;

        public GetUpdateInfo(long version) {
            mVersion = version;
        }

        public UpdateInfo call() throws Exception {
            UpdateInfo info = new UpdateInfo();
            long version = mVersion;
            info.version = mSourceVersion;
            info.size = mSize;
            long[] setVersion = mSetVersion;
            for (int i = mContentStart, n = mContentEnd; i < n; ++i) {
                int index = i % DATA_CACHE_SIZE;
                if (setVersion[index] != version) {
                    info.reloadStart = i;
                    info.reloadCount = Math.min(MAX_LOAD_COUNT, n - i);
                    return info;
                }
            }
            return mSourceVersion == mVersion ? null : info;
        }
    }

    /**
     * Runs on the main thread: puts the fetched items into their slots.
     */
    public class UpdateContent implements Callable<Void> {
        public final UpdateInfo mUpdateInfo;

        public UpdateContent(UpdateInfo info) {
            mUpdateInfo = info;
        }

        public Void call() throws Exception {
            UpdateInfo info = mUpdateInfo;
            mSourceVersion = info.version;
            if (mSize != info.size) {
                mSize = info.size;
                if (mDataListener != null) {
                    mDataListener.onSizeChanged(mSize);
                }
                if (mContentEnd > mSize) {
                    mContentEnd = mSize;
                }
                if (mActiveEnd > mSize) {
                    mActiveEnd = mSize;
                }
            }

            ArrayList<MediaItem> items = info.items;
            if (items == null) {
                return null;
            }
            int start = Math.max(info.reloadStart, mContentStart);
            int end = Math.min(info.reloadStart + items.size(), mContentEnd);

            for (int i = start; i < end; ++i) {
                int index = i % DATA_CACHE_SIZE;
                mSetVersion[index] = info.version;
                MediaItem updateItem = items.get(i - info.reloadStart);
                long itemVersion = updateItem.mDataVersion;
                if (mItemVersion[index] != itemVersion) {
                    mItemVersion[index] = itemVersion;
                    mData[index] = updateItem;
                    if (mDataListener != null && i >= mActiveStart && i < mActiveEnd) {
                        mDataListener.onContentChanged(i);
                    }
                }
            }
            return null;
        }
    }

    public class ReloadTask extends Thread {
        public volatile boolean mActive = true;
        public volatile boolean mDirty = true;
        public boolean mIsLoading = false;

        public ReloadTask() {
            super("AlbumDataLoader");
        }

        private void updateLoading(boolean loading) {
            if (mIsLoading == loading) {
                return;
            }
            mIsLoading = loading;
            mMainHandler.sendEmptyMessage(loading ? MSG_LOAD_START : MSG_LOAD_FINISH);
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            boolean updateComplete = false;
            while (mActive) {
                synchronized (this) {
                    if (mActive && !mDirty && updateComplete) {
                        updateLoading(false);
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            // terminate() wakes the task; the loop checks mActive.
                        }
                        continue;
                    }
                    mDirty = false;
                }
                updateLoading(true);
                long version = mSource.reload();
                UpdateInfo info = executeAndWait(new GetUpdateInfo(version));
                updateComplete = info == null;
                if (updateComplete || !mActive) {
                    continue;
                }
                if (info.version != version) {
                    info.size = mSource.getMediaItemCount();
                    info.version = version;
                }
                if (info.reloadCount > 0) {
                    info.items = mSource.getMediaItem(info.reloadStart, info.reloadCount);
                }
                executeAndWait(new UpdateContent(info));
            }
            updateLoading(false);
        }

        public synchronized void notifyDirty() {
            mDirty = true;
            notifyAll();
        }

        public synchronized void terminate() {
            mActive = false;
            interrupt();
        }
    }
}
