package com.tencent.tavcam.picker.observer;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.tencent.tavcam.base.common.log.Logger;

import java.lang.ref.WeakReference;

public class AlbumUpdateObserver extends ContentObserver {

    public static final String TAG = "AlbumUpdateObserver";
    public static final int CHECK_NULLABLE = 1;
    public static final String MEDIA_CONTENT = "content://media/external";
    public static final int DELAY_MS = 300;
    public OnAlbumChangeListener mListener = null;
    public AlbumUpdateHandler mUpdateHandler = new AlbumUpdateHandler(this);

    /**
     * 专辑更新监听接口
     *
     */
    public interface OnAlbumChangeListener {

        /**
         * 当专辑中的媒体有更新时触发
         */
        void onAlbumMediaUpdate();

        /**
         * 当同步系统媒体库时触发
         */
        void onMediaCheckDelete();
    }

    public AlbumUpdateObserver() {
        // No Handler is passed, so onChange runs directly on the thread that delivers the
        // notification instead of being posted to a Looper.
        super(null);
    }

    /**
     * 添加监听回调
     *
     */
    public void addOnAlbumChangeListener(OnAlbumChangeListener listener) {
        // Holds a single listener: a second call replaces the first, and passing null stops all
        // callbacks.
        mListener = listener;
    }

    /**
     * 图片/视频变化时直接通知，其他媒体库变化时移除已有messages后延迟发送同步消息
     */
    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        Logger.i(TAG, "onChange: " + uri.toString());
        if (uri.toString().contains("images") || uri.toString().contains("video")) {
            if (mListener != null) {
                mListener.onAlbumMediaUpdate();
            }
        } else if (uri.toString().contains(MEDIA_CONTENT)) {
            if (mUpdateHandler != null) {
                // Clearing pending messages before resending restarts the 300 ms wait, so changes
                // at 0, 100 and 250 ms yield one check at 550 ms.
                mUpdateHandler.removeCallbacksAndMessages(null);
                mUpdateHandler.sendEmptyMessageDelayed(CHECK_NULLABLE, DELAY_MS);
            }
        }
    }

    /**
     * 同步媒体内容观察者
     *
     */
    public static class AlbumUpdateHandler extends Handler {

        public final WeakReference<AlbumUpdateObserver> mWeakObserver;

        public AlbumUpdateHandler(AlbumUpdateObserver observer) {
            // The no-argument Handler constructor binds to the Looper of the thread that builds
            // the observer, so handleMessage runs on that thread.
            super();
            mWeakObserver = new WeakReference<>(observer);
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
                    Logger.i(TAG, "handle album update message: " + msg.toString());
                    break;
            }
        }
    }
}
