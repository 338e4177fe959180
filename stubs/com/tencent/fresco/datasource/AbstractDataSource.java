/* Replacement for the image pipeline library's AbstractDataSource: the state of a data source and the calls to its subscribers. */
package com.tencent.fresco.datasource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public abstract class AbstractDataSource<T> implements DataSource<T> {

    private enum State {
        IN_PROGRESS,
        SUCCESS,
        FAILURE
    }

    private State mState = State.IN_PROGRESS;
    private boolean mIsClosed;
    private T mResult;
    private Throwable mFailureThrowable;
    private float mProgress;
    private int mDataSize;
    private int mProgressSize;
    private final List<Subscription<T>> mSubscriptions = new ArrayList<>();

    private static final class Subscription<T> {
        final DataSubscriber<T> subscriber;
        final Executor executor;

        Subscription(DataSubscriber<T> subscriber, Executor executor) {
            this.subscriber = subscriber;
            this.executor = executor;
        }
    }

    @Override
    public synchronized boolean isClosed() {
        return mIsClosed;
    }

    @Override
    public synchronized T getResult() {
        return mResult;
    }

    @Override
    public synchronized boolean hasResult() {
        return mResult != null;
    }

    @Override
    public synchronized boolean isFinished() {
        return mState != State.IN_PROGRESS;
    }

    @Override
    public synchronized boolean hasFailed() {
        return mState == State.FAILURE;
    }

    @Override
    public synchronized Throwable getFailureCause() {
        return mFailureThrowable;
    }

    @Override
    public synchronized float getProgress() {
        return mProgress;
    }

    @Override
    public synchronized int getDataSize() {
        return mDataSize;
    }

    @Override
    public synchronized int getProgressSize() {
        return mProgressSize;
    }

    @Override
    public boolean close() {
        T resultToClose;
        boolean wasFinished;
        List<Subscription<T>> toNotify;
        synchronized (this) {
            if (mIsClosed) {
                return false;
            }
            mIsClosed = true;
            resultToClose = mResult;
            mResult = null;
            wasFinished = mState != State.IN_PROGRESS;
            toNotify = new ArrayList<>(mSubscriptions);
            mSubscriptions.clear();
        }
        if (resultToClose != null) {
            closeResult(resultToClose);
        }
        if (!wasFinished) {
            for (Subscription<T> s : toNotify) {
                notifySubscriber(s, Kind.CANCELLATION);
            }
            onCancelled();
        }
        return true;
    }

    /** Releases a result that is replaced or dropped. */
    protected void closeResult(T result) {
    }

    /** Called when the source is closed before it finished. */
    protected void onCancelled() {
    }

    @Override
    public void subscribe(DataSubscriber<T> dataSubscriber, Executor executor) {
        Subscription<T> subscription = new Subscription<>(dataSubscriber, executor);
        boolean notifyNow;
        synchronized (this) {
            if (mIsClosed) {
                return;
            }
            if (mState == State.IN_PROGRESS) {
                mSubscriptions.add(subscription);
            }
            notifyNow = hasResult() || mState != State.IN_PROGRESS;
        }
        if (notifyNow) {
            notifySubscriber(subscription, hasFailed() ? Kind.FAILURE : Kind.NEW_RESULT);
        }
    }

    protected boolean setResult(T result, boolean isLast) {
        T toClose = null;
        boolean accepted;
        synchronized (this) {
            if (mIsClosed || mState != State.IN_PROGRESS) {
                accepted = false;
                toClose = result;
            } else {
                accepted = true;
                if (isLast) {
                    mState = State.SUCCESS;
                    mProgress = 1f;
                }
                if (mResult != result) {
                    toClose = mResult;
                    mResult = result;
                }
            }
        }
        if (toClose != null) {
            closeResult(toClose);
        }
        if (accepted) {
            notifySubscribers(Kind.NEW_RESULT, isLast);
        }
        return accepted;
    }

    protected boolean setFailure(Throwable throwable) {
        synchronized (this) {
            if (mIsClosed || mState != State.IN_PROGRESS) {
                return false;
            }
            mState = State.FAILURE;
            mFailureThrowable = throwable;
        }
        notifySubscribers(Kind.FAILURE, true);
        return true;
    }

    protected boolean setProgress(float progress, int dataSize, int progressSize) {
        synchronized (this) {
            if (mIsClosed || mState != State.IN_PROGRESS || progress < mProgress) {
                return false;
            }
            mProgress = progress;
            mDataSize = dataSize;
            mProgressSize = progressSize;
        }
        notifySubscribers(Kind.PROGRESS, false);
        return true;
    }

    private enum Kind {
        NEW_RESULT,
        FAILURE,
        CANCELLATION,
        PROGRESS
    }

    private void notifySubscribers(Kind kind, boolean finished) {
        List<Subscription<T>> toNotify;
        synchronized (this) {
            toNotify = new ArrayList<>(mSubscriptions);
            if (finished) {
                mSubscriptions.clear();
            }
        }
        for (Subscription<T> s : toNotify) {
            notifySubscriber(s, kind);
        }
    }

    private void notifySubscriber(final Subscription<T> s, final Kind kind) {
        s.executor.execute(new Runnable() {
            @Override
            public void run() {
                switch (kind) {
                    case NEW_RESULT:
                        s.subscriber.onNewResult(AbstractDataSource.this);
                        break;
                    case FAILURE:
                        s.subscriber.onFailure(AbstractDataSource.this);
                        break;
                    case CANCELLATION:
                        s.subscriber.onCancellation(AbstractDataSource.this);
                        break;
                    default:
                        s.subscriber.onProgressUpdate(AbstractDataSource.this);
                        break;
                }
            }
        });
    }
}
