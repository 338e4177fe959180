/*
 * Watches MediaStore change notifications and turns them into listener calls. A URI that contains
 * the observer's MIME string is reported at once as an addition. Any other external media URI is
 * debounced through MediaUpdateHandler into a single delete check. The handler holds the observer
 * weakly and calls onMediaCheckDelete only while the observer and its listener both exist.
 */
package com.tencent.tavcam.picker;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.tencent.tavcam.base.common.log.Logger;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * 媒体文件更新观察者，处理媒体文件更新变更事件。
 */
public class MediaUpdateObserver extends ContentObserver {
    public static final String TAG = "MediaUpdateObserver";
    public static final String MEDIA_CONTENT = "content://media/external";
    public static final int CHECK_NULLABLE = 1;
    public static final int DELAY_MS = 300;
    public final String mMimeType;
    public OnMediaChangeListener mListener;
    public MediaUpdateHandler mUpdateHandler;

    public static class MediaUpdateHandler extends Handler {
        public final WeakReference<MediaUpdateObserver> mWeakObserver;

        /**
         * The no-argument Handler constructor binds to the looper of the constructing thread, so
         * the observer must be created on a thread that has a looper.
         */
        public MediaUpdateHandler(MediaUpdateObserver weakObserver) {
            mWeakObserver = new WeakReference<>(weakObserver);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHECK_NULLABLE:
                    if (mWeakObserver.get() != null && mWeakObserver.get().mListener != null) {
                        mWeakObserver.get().mListener.onMediaCheckDelete();
                    }
                    break;
                default:
                    Logger.i(TAG, "handle media update message: " + msg.toString());
                    break;
            }
        }
    }

    public MediaUpdateObserver(@NonNull String mimeType) {
        // With a null handler, onChange runs on a binder thread rather than being posted to a
        // looper.
        super(null);
        this.mMimeType = mimeType;
        mListener = null;
        mUpdateHandler = new MediaUpdateHandler(this);
    }

    public void addOnMediaChangeListener(OnMediaChangeListener listener) {
        // Only one listener is kept; a second call replaces the first.
        this.mListener = listener;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        Logger.i(TAG, "onChange: " + uri.toString() + ", mimeType: - " + mMimeType);

        if (uri.toString().contains(mMimeType)) {
            if (mListener != null) {
                mListener.onMediaAdd(uri);
            }
        } else if (uri.toString().contains(MEDIA_CONTENT)) {
            if (mUpdateHandler != null) {
                // Dropping pending messages before re-posting debounces bursts: five changes 100
                // ms apart give one check 300 ms after the last.
                mUpdateHandler.removeCallbacksAndMessages(null);
                mUpdateHandler.sendEmptyMessageDelayed(CHECK_NULLABLE, DELAY_MS);
            }
        }
    }


    public interface OnMediaChangeListener {
        void onMediaAdd(@NonNull Uri uri);

        void onMediaCheckDelete();
    }
}
