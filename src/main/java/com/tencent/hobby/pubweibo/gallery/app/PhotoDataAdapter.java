package com.tencent.hobby.pubweibo.gallery.app;

import android.os.Message;
import android.os.Process;

import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryProxy;
import com.tencent.hobby.pubweibo.gallery.app.imp.PhotoPage;
import com.tencent.hobby.pubweibo.gallery.data.MediaItem;
import com.tencent.hobby.pubweibo.gallery.data.MediaSet;
import com.tencent.hobby.pubweibo.gallery.data.Path;
import com.tencent.hobby.pubweibo.gallery.ui.SynchronizedHandler;
import com.tencent.hobby.pubweibo.gallery.ui.imp.PhotoView;

import java.util.ArrayList;

/**
 * The photo page's model: the current index in a media set and the items around it. A background
 * task reloads the set when it changes, finds the current item again (by its path, or by the
 * focus hint path) and fetches the items of the window around it.
 */
public class PhotoDataAdapter implements PhotoPage.Model {
    public static final int WINDOW_HALF = 8;
    public static final int MSG_LOAD_START = 1;
    public static final int MSG_LOAD_FINISH = 2;
    public static final int MSG_UPDATE = 3;
    // How far around the index hint the item is searched when not the whole set.
    public static final int SEARCH_RANGE = 64;

    public interface DataListener extends LoadingListener {
        public void onPhotoChanged(int index, Path item);

        public void startPhotoChangedAnimation();
    }

    public static class UpdateInfo {
        public int size;
        public int index;
        public int windowStart;
        public ArrayList<MediaItem> items;
    }

    public final MediaSet mSource;
    public final PhotoView mPhotoView;
    public final SynchronizedHandler mMainHandler;
    public Path mItemPath;
    public Path mFocusHintPath;
    public boolean mUseFindTargetInTotalSet;
    public int mCurrentIndex;
    private volatile int mVersion;
    public int mSize = 0;
    public int mWindowStart = 0;
    public ArrayList<MediaItem> mItems = new ArrayList<MediaItem>();
    public DataListener mDataListener;
    public ReloadTask mReloadTask;

    public final MediaSet.ContentListener mSourceListener = new MediaSet.ContentListener() {
        public void onContentDirty() {
            if (mReloadTask != null) {
                mReloadTask.notifyDirty();
            }
        }
    };

    public PhotoDataAdapter(GalleryProxy proxy, PhotoView view, MediaSet mediaSet, Path itemPath, int indexHint) {
        mSource = mediaSet;
        mPhotoView = view;
        mItemPath = itemPath;
        mCurrentIndex = indexHint;
        mMainHandler = new SynchronizedHandler(proxy.getGLRoot()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case MSG_LOAD_START:
                        if (mDataListener != null) {
                            mDataListener.onLoadingStarted();
                        }
                        return;
                    case MSG_UPDATE:
                        if (message.arg1 == mVersion) {
                            applyUpdate((UpdateInfo) message.obj);
                        }
                        return;
                    case MSG_LOAD_FINISH:
                        if (mDataListener != null) {
                            mDataListener.onLoadingFinished(false);
                        }
                        return;
                }
            }
        };
    }

    public void setFocusHintPath(Path path) {
        mFocusHintPath = path;
    }

    public void setUseFindTargetInTotalSet(boolean use) {
        mUseFindTargetInTotalSet = use;
    }

    public void setDataListener(DataListener listener) {
        mDataListener = listener;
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

    public void onDestroy() {
        mDataListener = null;
    }

    public boolean isEmpty() {
        return mSize == 0;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * The item offset places from the current one, or null while it is not loaded.
     */
    public MediaItem getMediaItem(int offset) {
        int i = mCurrentIndex + offset - mWindowStart;
        return i >= 0 && i < mItems.size() ? mItems.get(i) : null;
    }

    public void moveTo(int index) {
        if (index < 0 || index >= mSize || index == mCurrentIndex) {
            return;
        }
        mCurrentIndex = index;
        mVersion++;
        MediaItem item = getMediaItem(0);
        mItemPath = item == null ? null : item.getPath();
        mFocusHintPath = null;
        if (mDataListener != null) {
            mDataListener.onPhotoChanged(index, mItemPath);
        }
        // The window is fetched again around the new index.
        if (mReloadTask != null) {
            mReloadTask.notifyDirty();
        }
        mPhotoView.invalidate();
    }

    public void setCurrentPhoto(Path path, int indexHint) {
        if (mItemPath == path) {
            return;
        }
        mItemPath = path;
        mCurrentIndex = indexHint;
        mFocusHintPath = null;
        mVersion++;
        if (mReloadTask != null) {
            mReloadTask.notifyDirty();
        }
    }

    private void applyUpdate(UpdateInfo info) {
        mSize = info.size;
        mWindowStart = info.windowStart;
        mItems = info.items;
        boolean changed = info.index != mCurrentIndex;
        mCurrentIndex = info.index;
        MediaItem item = getMediaItem(0);
        Path path = item == null ? null : item.getPath();
        changed |= path != mItemPath;
        mItemPath = path;
        if (changed && mDataListener != null) {
            mDataListener.onPhotoChanged(mCurrentIndex, mItemPath);
        }
        mPhotoView.invalidate();
    }

    /**
     * Runs on the reload task: where the target item is in the set now.
     */
    private int findIndex(Path target, int hint, int size) {
        if (target == null || size == 0) {
            return Math.max(0, Math.min(hint, size - 1));
        }
        int start = mUseFindTargetInTotalSet ? 0 : Math.max(0, hint - SEARCH_RANGE);
        int end = mUseFindTargetInTotalSet ? size : Math.min(size, hint + SEARCH_RANGE);
        ArrayList<MediaItem> items = mSource.getMediaItem(start, end - start);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getPath() == target) {
                return start + i;
            }
        }
        return Math.max(0, Math.min(hint, size - 1));
    }

    public class ReloadTask extends Thread {
        public volatile boolean mActive = true;
        public boolean mDirty = true;

        public ReloadTask() {
            super("PhotoDataAdapter");
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            while (mActive) {
                synchronized (this) {
                    if (!mDirty) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            // terminate() wakes the task; the loop checks mActive.
                        }
                        continue;
                    }
                    mDirty = false;
                }
                mMainHandler.sendEmptyMessage(MSG_LOAD_START);
                mSource.reload();
                int version = mVersion;
                UpdateInfo info = new UpdateInfo();
                info.size = mSource.getMediaItemCount();
                Path target = mFocusHintPath != null ? mFocusHintPath : mItemPath;
                info.index = findIndex(target, mCurrentIndex, info.size);
                info.windowStart = Math.max(0, info.index - WINDOW_HALF);
                int windowEnd = Math.min(info.size, info.index + WINDOW_HALF + 1);
                info.items = mSource.getMediaItem(info.windowStart, windowEnd - info.windowStart);
                if (mActive) {
                    mMainHandler.obtainMessage(MSG_UPDATE, version, 0, info).sendToTarget();
                    mMainHandler.sendEmptyMessage(MSG_LOAD_FINISH);
                }
            }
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
