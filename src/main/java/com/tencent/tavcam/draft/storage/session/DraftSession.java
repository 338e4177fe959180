/*
 * Keeps drafts of type T in a memory cache in front of a DraftStructDao, and runs writes, deletes,
 * async lookups and clear-all on one background HandlerThread. Public methods change the cache at
 * once on the caller's thread, then wrap their arguments in an OperationWraper and post a Message.
 * The handler applies these messages to the DAO in the order they were sent. Sync queries read the
 * cache first and fall back to the DAO on the caller's thread. Async listeners and callbacks run
 * on the background thread.
 */
package com.tencent.tavcam.draft.storage.session;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.draft.cache.DataCache;
import com.tencent.tavcam.draft.cache.DraftMemoryDataCache;
import com.tencent.tavcam.draft.listener.DraftChangedListener;
import com.tencent.tavcam.draft.listener.DraftMonitorListerer;
import com.tencent.tavcam.draft.listener.DraftUpdateListener;
import com.tencent.tavcam.draft.protocol.model.DraftData;
import com.tencent.tavcam.draft.storage.db.DraftStructDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DraftSession<T extends DraftData> implements DraftAction<T> {
    public static final String TAG = "DraftSession";
    public DraftStructDao<T> draftStructDao;
    public DraftSession<T>.DraftHandler draftHandler;

    public AtomicBoolean loadAll;

    public DataCache<T> dataCache;

    public boolean cacheEnabled = true;

    public DraftSession(Class<T> clazz, DraftUpdateListener draftUpdateListener) {
        // 草稿操作线程
        HandlerThread discardHandlerThread = new HandlerThread("Draft-Task-Thread", 10);
        // The thread must be started before getLooper(), which returns null for a thread that is
        // not alive. All DAO writes then run on this single looper.
        discardHandlerThread.start();
        draftHandler = new DraftHandler(discardHandlerThread.getLooper());

        this.draftStructDao = new DraftStructDao<>(clazz, draftUpdateListener);

        this.dataCache = new DraftMemoryDataCache<>();
        this.loadAll = new AtomicBoolean(false);
    }


    private void cleanUp() {
        draftStructDao.cleanUp();
    }


    @Override
    public void clearAllDraft() {
        // Pending messages are removed before the clear is posted, so queued updates, deletes and
        // queries are dropped and cannot write rows back after the clear. Their listeners are
        // never called.
        loadAll.set(false);
        dataCache.clearCache();
        draftHandler.removeCallbacksAndMessages(null);
        // 5: 清空所有草稿
        draftHandler.sendEmptyMessage(5);
    }


    @Override
    public void deleteDraft(String draftId, OnResultListener onDeletedListener) {
        // The cache entry is evicted right away, but the row stays in the database until the
        // handler runs. A sync query in between misses the cache and can still read the row from
        // the DAO.
        if (cacheEnabled) {
            dataCache.removeCache(draftId);
        }

        OperationWraper operationWraper = new OperationWraper();
        operationWraper.arg1 = draftId;
        operationWraper.arg2 = onDeletedListener;
        sendMessage(operationWraper, 2);
    }


    @Override
    public List<T> queryAllDraftIncludeUnavailable() {
        // Runs the DAO query on the caller's thread and then replaces the cache with the result.
        List<T> allDraft = draftStructDao.queryAll();
        refreshCache(allDraft);
        return allDraft;
    }

    @Override
    public List<T> queryAllDraftSync() {
        List<T> databaseDraftList = draftStructDao.queryAll();
        refreshCache(databaseDraftList);
        // Here "available" only means non-null. For example, a list [a, null, b] becomes [a, b].
        return extractAvailableDraft(databaseDraftList);
    }

    /**
     * On a cache hit the callback runs synchronously on the caller's thread. Otherwise it runs
     * later on the draft thread with whatever the DAO returns, which may be null.
     */
    @Override
    public void queryDraftAsync(String draftId, OnGetCallBack<T> callBack) {
        DraftData draft = null;
        if (cacheEnabled) {
            draft = (DraftData) dataCache.getCache(draftId);
        }
        if (draft != null) {
            if (callBack != null) {
                callBack.onGet((T) draft);
            }
        } else {
            OperationWraper operationWraper = new OperationWraper();
            operationWraper.arg1 = draftId;
            operationWraper.arg2 = callBack;
            sendMessage(operationWraper, 4);
        }
    }

    @Override
    public void reset() {
        // Leaves both the database and any queued messages untouched.
        loadAll.set(false);
        dataCache.clearCache();
    }

    @Override
    public void setCacheEnabled(boolean enabled) {
        // Turning the cache off leaves its current entries in place. Updates and deletes made
        // while it is off do not touch those entries, so they can differ from the database when
        // the cache is turned back on.
        cacheEnabled = enabled;
    }

    @Override
    public T queryDraftIncludeUnavailable(String draftId) {
        DraftData draftData = null;
        if (cacheEnabled) {
            draftData = (DraftData) dataCache.getCache(draftId);
        }
        if (draftData != null) {
            return (T) draftData;
        } else {
            // query from database
            T t = draftStructDao.query(draftId);
            return t;
        }
    }

    @Override
    public T queryDraftSync(String draftId) {
        Logger.i(TAG, "query draft sync,draftId:" + draftId);

        DraftData draftData = null;
        if (cacheEnabled) {
            draftData = (DraftData) dataCache.getCache(draftId);
        }
        if (draftData != null) {
            return (T) draftData;
        } else {
            // query from database
            T t = draftStructDao.query(draftId);
            return t;
        }
    }

    @Override
    public void updateDraft(T draftStructData, OnResultListener onUpdatedListener) {
        // A null draft returns early, so the listener is never called.
        if (draftStructData == null) {
            Logger.w(TAG, "updateDraft draftStructData is null");
            return;
        }

        // The time is stamped before caching, so the cached object and the queued write carry the
        // same value. The message holds this same object, so caller changes made before the
        // background write runs are written too.
        draftStructData.setUpdateTime(System.currentTimeMillis());
        if (cacheEnabled) {
            dataCache.putCache(draftStructData);
        }

        OperationWraper operationWraper = new OperationWraper();
        operationWraper.arg1 = draftStructData;
        operationWraper.arg2 = onUpdatedListener;
        sendMessage(operationWraper, 3);
    }


    /**
     * Runs on the draft thread. Listeners and callbacks are called from here, so any UI work needs
     * a thread switch.
     */
    public class DraftHandler extends Handler {
        public DraftHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // 2: 删除, 3: 更新, 4: 查询, 5: 清空
            switch (msg.what) {
                case 3:
                    handleUpdateDraft(msg);
                    break;
                case 2:
                    handleDeleteDraft(msg);
                    break;
                case 4:
                    handleQueryDraft(msg);
                    break;
                case 5:
                    handleClearAllDraft();
                    break;
                default:
                    break;
            }
        }


        private void handleUpdateDraft(Message msg) {
            Logger.d(TAG, "handleUpdateDraft");
            OperationWraper operationWraper = (OperationWraper) msg.obj;
            T draftData = (T) operationWraper.arg1;
            OnResultListener onUpdatedListener = (OnResultListener) operationWraper.arg2;
            // Success means the DAO reported more than zero affected rows. The listener is told
            // before the result is logged.
            int num = draftStructDao.update(draftData);
            if (onUpdatedListener != null) {
                onUpdatedListener.onResult(num > 0);
            }
            if (num > 0) {
                Logger.i(TAG, "handleUpdateDraft:update draft successful,draft struct:" + draftData);
            } else {
                Logger.w(TAG, "handleUpdateDraft:update draft failed,draft struct:" + draftData);
            }
        }

        private void handleDeleteDraft(Message msg) {
            Logger.d(TAG, "handleDeleteDraft");
            OperationWraper operationWraper = (OperationWraper) msg.obj;
            String draftId = (String) operationWraper.arg1;
            OnResultListener onDeletedListener = (OnResultListener) operationWraper.arg2;
            int num = draftStructDao.delete(draftId);
            if (onDeletedListener != null) {
                onDeletedListener.onResult(num > 0);
            }
            if (num > 0) {
                Logger.i(TAG, "handleDeleteDraft:delete draft successful,draft id:" + draftId);
            } else {
                Logger.w(TAG, "handleDeleteDraft:delete draft failed,draft id:" + draftId);
            }
        }

        private void handleQueryDraft(Message msg) {
            Logger.d(TAG, "handleQueryDraft");
            OperationWraper operationWraper = (OperationWraper) msg.obj;
            String draftId = (String) operationWraper.arg1;
            OnGetCallBack<T> callBack = (OnGetCallBack<T>) operationWraper.arg2;
            T t = (T) draftStructDao.query(draftId);
            if (t != null) {
                Logger.i(TAG, "handleQueryDraft:query draft successful,draft struct:" + t);
            } else {
                Logger.w(TAG, "handleQueryDraft:query draft failed");
            }
            if (callBack != null) {
                // The callback is called even when the query returned null.
                callBack.onGet(t);
            }
        }

        private void handleClearAllDraft() {
            Logger.d(TAG, "handleClearAllDraft");
            draftStructDao.clearAll();
        }
    }


    /**
     * Carries the subject (a draft or a draft id) in arg1 and the listener or callback in arg2.
     * The handler casts them by message type, so each sender must fill them to match its what
     * code.
     */
    public class OperationWraper {
        public Object arg1;
        public Object arg2;

        private OperationWraper() {}
    }

    private void sendMessage(OperationWraper operationWraper, int msgType) {
        // obtainMessage reuses a pooled Message already targeted at draftHandler.
        Message msg = draftHandler.obtainMessage();
        msg.what = msgType;
        msg.obj = operationWraper;
        draftHandler.sendMessage(msg);
    }

    public void setDraftMonitorListener(DraftMonitorListerer monitorListener) {
        draftStructDao.setDraftMonitorListerer(monitorListener);
    }

    public void setDraftOperationListener(DraftChangedListener changeListerer) {
        draftStructDao.setDraftChangedListener(changeListerer);
    }

    /**
     * Always returns a new list, never the DAO's list.
     */
    private List<T> extractAvailableDraft(List<T> rawDataList) {
        List<T> availableDraftList = new ArrayList<>();
        for (T draft : rawDataList) {
            if (draft != null) {
                availableDraftList.add(draft);
            }
        }
        return availableDraftList;
    }

    private void refreshCache(List<T> databaseDraftList) {
        if (!cacheEnabled) {
            return;
        }
        // Clearing first removes drafts that are no longer in the database. A null list leaves the
        // cache empty.
        dataCache.clearCache();
        if (databaseDraftList == null) {
            return;
        }
        for (T draftData : databaseDraftList) {
            dataCache.putCache(draftData);
        }
    }

}
