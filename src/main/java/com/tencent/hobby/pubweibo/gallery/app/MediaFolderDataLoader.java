package com.tencent.hobby.pubweibo.gallery.app;

import android.os.Message;
import android.os.Process;

import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryProxy;
import com.tencent.hobby.pubweibo.gallery.data.MediaSet;
import com.tencent.hobby.pubweibo.gallery.ui.SynchronizedHandler;

import java.util.ArrayList;

/**
 * Loads the folder list for the gallery's drawer: each folder (sub set of the local set) with the
 * number of media in it. It reloads whenever the local set's content changes.
 */
public class MediaFolderDataLoader {
    public static final int MSG_LOAD_START = 1;
    public static final int MSG_LOAD_FINISH = 2;

    public static class UpdateInfo {
        public MediaSet set;
        public int totalCount;
    }

    public final MediaSet mSource;
    public final SynchronizedHandler mMainHandler;
    public ArrayList<UpdateInfo> mFolders = new ArrayList<UpdateInfo>();
    public LoadingListener mLoadingListener;
    public ReloadTask mReloadTask;

    public final MediaSet.ContentListener mSourceListener = new MediaSet.ContentListener() {
        public void onContentDirty() {
            if (mReloadTask != null) {
                mReloadTask.notifyDirty();
            }
        }
    };

    public MediaFolderDataLoader(GalleryProxy proxy, MediaSet mediaSet) {
        mSource = mediaSet;
        mMainHandler = new SynchronizedHandler(proxy.getGLRoot()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == MSG_LOAD_FINISH) {
                    mFolders = (ArrayList<UpdateInfo>) message.obj;
                }
                if (mLoadingListener == null) {
                    return;
                }
                if (message.what == MSG_LOAD_START) {
                    mLoadingListener.onLoadingStarted();
                } else {
                    mLoadingListener.onLoadingFinished(false);
                }
            }
        };
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /**
     * The folders of the last finished load.
     */
    public ArrayList<UpdateInfo> getAllFolder() {
        return new ArrayList<UpdateInfo>(mFolders);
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

    public class ReloadTask extends Thread {
        public volatile boolean mActive = true;
        public boolean mDirty = true;

        public ReloadTask() {
            super("MediaFolderDataLoader");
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
                ArrayList<UpdateInfo> folders = new ArrayList<UpdateInfo>();
                for (int i = 0, n = mSource.getSubMediaSetCount(); i < n && mActive; i++) {
                    MediaSet set = mSource.getSubMediaSet(i);
                    if (set == null) {
                        continue;
                    }
                    set.reload();
                    UpdateInfo info = new UpdateInfo();
                    info.set = set;
                    info.totalCount = set.getTotalMediaItemCount();
                    folders.add(info);
                }
                if (mActive) {
                    mMainHandler.obtainMessage(MSG_LOAD_FINISH, folders).sendToTarget();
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
