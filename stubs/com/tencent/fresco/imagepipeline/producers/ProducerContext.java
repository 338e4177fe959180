/* Replacement for the image pipeline library's ProducerContext: what the steps of one request share: the request, its id, priority, cancellation and resume range. */
package com.tencent.fresco.imagepipeline.producers;

import com.tencent.fresco.imagepipeline.common.Priority;
import com.tencent.fresco.imagepipeline.request.ImageRequest;

import java.util.ArrayList;
import java.util.List;

public class ProducerContext {

    private final ImageRequest mImageRequest;
    private final String mId;
    private final ProducerListener mListener;
    private final Object mCallerContext;
    private final boolean mIsPrefetch;
    private final Priority mPriority;
    private boolean mIsCancelled;
    private int mRange = -1;
    private final List<BaseProducerContextCallbacks> mCallbacks = new ArrayList<>();

    public ProducerContext(ImageRequest imageRequest, String id, ProducerListener listener,
                           Object callerContext, boolean isPrefetch, Priority priority) {
        mImageRequest = imageRequest;
        mId = id;
        mListener = listener;
        mCallerContext = callerContext;
        mIsPrefetch = isPrefetch;
        mPriority = priority;
    }

    public ImageRequest getImageRequest() {
        return mImageRequest;
    }

    public String getId() {
        return mId;
    }

    public ProducerListener getListener() {
        return mListener;
    }

    public Object getCallerContext() {
        return mCallerContext;
    }

    /** True for requests that only warm the caches, with nobody waiting to show the image. */
    public boolean isPrefetch() {
        return mIsPrefetch;
    }

    public Priority getPriority() {
        return mPriority;
    }

    public synchronized boolean isCancelled() {
        return mIsCancelled;
    }

    /** Bytes already held from an earlier attempt, to be fetched from; -1 for none. */
    public synchronized int getRange() {
        return mRange;
    }

    public synchronized void setRange(int range) {
        mRange = range;
    }

    /** Callbacks added after cancellation hear of it at once. */
    public void addCallbacks(BaseProducerContextCallbacks callbacks) {
        boolean cancelled;
        synchronized (this) {
            mCallbacks.add(callbacks);
            cancelled = mIsCancelled;
        }
        if (cancelled) {
            callbacks.onCancellationRequested();
        }
    }

    public void cancel() {
        List<BaseProducerContextCallbacks> callbacks;
        synchronized (this) {
            if (mIsCancelled) {
                return;
            }
            mIsCancelled = true;
            callbacks = new ArrayList<>(mCallbacks);
        }
        for (BaseProducerContextCallbacks c : callbacks) {
            c.onCancellationRequested();
        }
    }
}
