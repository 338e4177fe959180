/*
 * Base class for a draft manager. The constructor builds a DraftSession for the given draft class,
 * passing itself as the DraftUpdateListener that supplies the version and upgrade logic. It wires
 * listeners so that each added, deleted or updated draft is posted as a DataOperationWrapper to
 * one shared LiveData. It also starts a background HandlerThread whose Handler is exposed for
 * draft tasks.
 */
package com.tencent.tavcam.draft.storage;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.draft.listener.DraftChangedListener;
import com.tencent.tavcam.draft.listener.DraftMonitorListerer;
import com.tencent.tavcam.draft.listener.DraftUpdateListener;
import com.tencent.tavcam.draft.protocol.model.DraftData;
import com.tencent.tavcam.draft.storage.db.DataOperation;
import com.tencent.tavcam.draft.storage.session.DraftSession;

public abstract class AbstractDraftManager<T extends DraftData> implements DraftUpdateListener {

    public static final String TAG = "AbstractDraftManager";

    public Handler draftTaskHandler;
    public DraftSession<T> draftSession;
    public DraftLiveDataSession draftLiveDataSession;

    /**
     * Maps session change callbacks to DataOperation codes (ADD, DELETE, UPDATE), and null data
     * posts nothing. postValue allows calls from any thread and delivers on the main thread, and
     * several posts made before delivery collapse to the last value.
     */
    public DraftChangedListener<T> draftChangedListener = new DraftChangedListener<T>() {
        @Override
        public void onAddDraft(T data) {
            Logger.d(TAG, "DraftChangedListener.onAddDraft");
            if (data != null) {
                draftLiveDataSession.getDraftLiveData().
                        postValue(new DataOperationWrapper<>(DataOperation.ADD, data));
            }
        }

        @Override
        public void onDeleteDraft(T data) {
            Logger.d(TAG, "DraftChangedListener.onDeleteDraft");
            if (data != null) {
                draftLiveDataSession.getDraftLiveData().
                        postValue(new DataOperationWrapper<>(DataOperation.DELETE, data));
            }
        }

        @Override
        public void onUpdateDraft(T data) {
            Logger.d(TAG, "DraftChangedListener.onUpdateDraft");
            if (data != null) {
                draftLiveDataSession.getDraftLiveData().
                        postValue(new DataOperationWrapper<>(DataOperation.UPDATE, data));
            }
        }
    };

    /**
     * Monitor callbacks only log a fixed message; the Throwable they receive is neither logged nor
     * rethrown.
     */
    public DraftMonitorListerer draftMonitorListerer = new DraftMonitorListerer() {
        @Override
        public void onQuery(Throwable e) {
            Logger.d(TAG, "draftMonitorListerer onQuery");
        }

        @Override
        public void onUpdate(Throwable e) {
            Logger.d(TAG, "draftMonitorListerer onUpdate");
        }
    };

    /**
     * draftLiveDataSession is assigned before the change listener is attached, because the
     * listener reads it without a null check.
     */
    public AbstractDraftManager(Class<T> tClass) {
        draftLiveDataSession = new DraftLiveDataSession();
        draftSession = new DraftSession<>(tClass, this);
        draftSession.setDraftOperationListener(draftChangedListener);
        draftSession.setDraftMonitorListener(draftMonitorListerer);

        // Every instance starts its own thread, and tasks posted to draftTaskHandler run one at a
        // time, in order, on that thread's Looper.
        HandlerThread taskThread = new HandlerThread("Common-Draft-Task-Thread");
        taskThread.start();
        draftTaskHandler = new Handler(taskThread.getLooper());

        Logger.i(TAG, "check app proguard:" + this.getClass().getName());
    }

    public DraftLiveDataSession getDraftLiveDataSession() {
        return draftLiveDataSession;
    }

    public DraftSession<T> getDraftSession() {
        return draftSession;
    }

    public Handler getDraftTaskHandler() {
        return draftTaskHandler;
    }
}
