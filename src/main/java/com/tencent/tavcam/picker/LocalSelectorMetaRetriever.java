/*
 * Holds one MediaMetadataRetriever behind the object's monitor. create replaces any existing
 * retriever, setDataSource and extractMetadata use it, and release frees it. Before create or
 * after release, the calls log a message and return null or do nothing. Any Throwable from the
 * platform retriever is logged and swallowed, so a failure shows up to the caller only as a null
 * result.
 */
package com.tencent.tavcam.picker;

import android.media.MediaMetadataRetriever;

import androidx.annotation.Nullable;

import com.tencent.tavcam.base.common.log.Logger;

import java.io.IOException;

public class LocalSelectorMetaRetriever {
    public static final String TAG = "LocalSelectorMetaRetriever";
    public MediaMetadataRetriever mMediaMetadataRetriever;

    public void create() throws IOException {
        synchronized (this) {
            // The previous native retriever is released before it is replaced, so calling create
            // twice does not leave the old one held.
            release();
            mMediaMetadataRetriever = new MediaMetadataRetriever();
            Logger.i(TAG, "create mMediaMetadataRetriever");
        }
    }

    public String extractMetadata(int keyCode) {
        synchronized (this) {
            // The reference is read inside the lock, so a concurrent release cannot free it while
            // extractMetadata is still running.
            MediaMetadataRetriever retriever = getInnerRetriever();
            if (retriever == null) {
                Logger.i(TAG, "retriever has released");
                return null;
            }
            try {
                return retriever.extractMetadata(keyCode);
            } catch (Throwable throwable) {
                Logger.d(TAG, throwable.toString());
            }
            return null;
        }
    }

    @Nullable
    private MediaMetadataRetriever getInnerRetriever() {
        return mMediaMetadataRetriever;
    }

    /**
     * Only reports whether a retriever currently exists; it does not open or inspect any file.
     */
    public boolean isFormatSupported() {
        synchronized (this) {
            return mMediaMetadataRetriever != null;
        }
    }

    public void release() throws IOException {
        synchronized (this) {
            if (mMediaMetadataRetriever != null) {
                mMediaMetadataRetriever.release();
                // Setting the field to null makes a second release a no-op and sends later calls
                // into the "has released" branch.
                mMediaMetadataRetriever = null;
                Logger.i(TAG, "release mMediaMetadataRetriever");
            }
        }
    }

    public void setDataSource(String filePath) {
        synchronized (this) {
            MediaMetadataRetriever retriever = getInnerRetriever();
            if (retriever == null) {
                Logger.i(TAG, "retriever has released");
                return;
            }
            try {
                // A failure here is only logged, so later extractMetadata calls catch whatever the
                // retriever throws and return null.
                retriever.setDataSource(filePath);
            } catch (Throwable throwable) {
                Logger.d(TAG, throwable.toString());
            }
        }
    }
}
