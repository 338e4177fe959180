/*
 * Runs doInBackground on a new thread for each execute call and then posts its result to the main
 * looper for onPostExecute. cancel sets a volatile flag that is checked before the work, after the
 * work and again on the main thread, so a cancelled task delivers nothing. cancel does not stop a
 * doInBackground call that is already running.
 */
package com.tencent.tavcam.picker;

import android.os.Handler;
import android.os.Looper;

public abstract class CancelableTask<Params, Result> {
    /**
     * volatile so that a cancel made on one thread is seen by the worker thread and by the main
     * thread without any locking.
     */
    public volatile boolean mIsCancel;

    public void cancel() {
        mIsCancel = true;
    }

    @SafeVarargs
    public final CancelableTask<Params, Result> execute(final Params... params) {
        runOnBackGround(new Runnable() {
            @Override
            public void run() {
                if (mIsCancel) {
                    return;
                }
                final Result result = doInBackground(params);
                if (mIsCancel) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mIsCancel) {
                            return;
                        }
                        onPostExecute(result);
                    }
                });
            }
        });
        // Returns this so the caller keeps a handle it can later cancel.
        return this;
    }

    public void onPostExecute(Result result) {

    }

    public abstract Result doInBackground(Params... params);

    private void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void runOnBackGround(final Runnable runnable) {
        new Thread(runnable).start();
    }
}
