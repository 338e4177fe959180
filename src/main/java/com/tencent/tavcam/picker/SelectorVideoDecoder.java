/*
 * Reads the metadata of one selected media item on a background HandlerThread that is started
 * lazily. startDecoder records the retriever and the item, and it posts a runnable unless the item
 * already has decoded metadata. The runnable decodes only if its item still equals the current
 * mImageInfo, so work queued for an earlier selection is skipped. releaseThread stops the thread,
 * and the next startDecode builds a new one.
 */
package com.tencent.tavcam.picker;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.tavcam.picker.data.TinLocalImageInfoBean;

import androidx.annotation.Nullable;

public class SelectorVideoDecoder {
    public static final String TAG = "SelectorVideoDecoder";
    public TinLocalImageInfoBean mImageInfo;

    public Handler handler;
    public HandlerThread handlerThread;

    /**
     * Volatile because the worker thread sets it and other threads read it.
     */
    public volatile boolean mHasDecodeMeta;
    public SelectorVideoDecoderRunnable mDecodeRunnable;
    public LocalSelectorMetaRetriever mMediaMetadataRetriever;

    private void cancelDecode() {
        // Only the reference is dropped; a runnable already posted stays queued and is skipped by
        // the equals check in run.
        mDecodeRunnable = null;
    }

    private void initThread() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread(TAG + hashCode());
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

    private void startDecode() {
        initThread();
        // An existing pending runnable for the same item is kept rather than replaced.
        if (mDecodeRunnable != null && mDecodeRunnable.mPendingImageInfo.equals(mImageInfo)) return;
        cancelDecode();
        if (mImageInfo == null) return;
        mDecodeRunnable = new SelectorVideoDecoderRunnable(mImageInfo);
        handler.post(mDecodeRunnable);
    }

    public void releaseThread() {
        if (handlerThread != null) {
            // quitSafely lets messages that are already due finish before the looper stops.
            handlerThread.quitSafely();
            handlerThread = null;
            handler = null;
        }
    }

    public class SelectorVideoDecoderRunnable implements Runnable {
        public final TinLocalImageInfoBean mPendingImageInfo;

        public SelectorVideoDecoderRunnable(TinLocalImageInfoBean pendingImageInfo) {
            this.mPendingImageInfo = pendingImageInfo;
        }

        @Override
        public void run() {
            if (mPendingImageInfo != null && mPendingImageInfo.equals(mImageInfo)) {
                MediaPickerUtils.buildMediaMetadata(mMediaMetadataRetriever, mPendingImageInfo);
                mHasDecodeMeta = true;
                mDecodeRunnable = null;
            }
        }
    }

    public void startDecoder(LocalSelectorMetaRetriever retriever, @Nullable TinLocalImageInfoBean imageInfo) {
        mMediaMetadataRetriever = retriever;
        mImageInfo = imageInfo;
        // A null item counts as not decoded, and startDecode then returns without posting
        // anything.
        mHasDecodeMeta = imageInfo != null && imageInfo.hasDecodeMeta;
        if (!mHasDecodeMeta) {
            startDecode();
        }
    }
}
