/*
 * Uploads the current user's pending favor changes from the shared favor database and applies the
 * server's answer. addFavor and removeFavor write a log with operation 1 (add) or 2 (remove) and
 * request a sync. startSync then moves syncState to syncing and calls uploadChanges, which packs
 * pending logs into two comma lists and submits one request with this object as callback.
 * onHttpRecvOK marks confirmed adds synced, deletes confirmed removals and sends further rounds
 * while progress continues. An account event of type 0 moves logs from the default user "0" to the
 * signed-in user.
 */
package favor.cache;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.SyncFavorResult;
import com.tencent.news.model.pojo.SyncFavorResultItem;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.renews.network.base.command.HttpCode;

import app.news.request.NewsRequestFactory;
import app.login.weixin.LoginBossReport;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.rx.StickyEventBus;
import app.rx.event.AccountEvent;
import app.thread.TaskDispatcher;
import app.user.session.AccountSyncHelper;
import app.user.session.UserInfoManager;
import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FavorSyncHelper implements HttpCallback {

    public final String DEFAULT_USER_ID = "0";
    public final int STATE_IDLE = 0;
    public final int STATE_PENDING = 1;
    public final int STATE_SYNCING = 2;
    /**
     * startSync moves syncState from IDLE through PENDING to SYNCING; finished rounds, errors and
     * cancellations set it back to IDLE, and while it is SYNCING startSync starts nothing.
     */
    public int syncState = 0;
    public Object lock = new Object();
    public FavorSyncDb dao = null;
    public int syncRounds = 0;
    // 用户最后更改的收藏，格式为 newsId-srcJsonData
    public String pendingKey;

    /**
     * Set on every startSync call, and requestSync always passes true; onHttpRecvOK logs out on
     * ret -1 only while it is true.
     */
    public boolean forceSync;

    public FavorSyncHelper() {
        openDatabase();
        // 监听登录变化
        StickyEventBus.getInstance().observe(AccountEvent.class)
                .subscribe(new rx.functions.Action1<AccountEvent>() {
                    @Override
                    public void call(AccountEvent accountEvent) {
                        if (accountEvent.eventType == 0) {
                            FavorSyncHelper.getInstance().onUserChanged();
                        }
                    }
                });
    }

    public static FavorSyncHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    private void openDatabase() {
        if (dao == null || !dao.isOpen()) {
            try {
                dao = FavorSyncDb.getInstance();
                dao.openWritableDatabase();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onHttpRecvOK(HttpRequest req, Object object) {
        if (req == null) {
            return;
        }

        // Only responses to the favor-list sync are handled; any other tag leaves syncState
        // unchanged.
        if (req.getTag().equals(HttpTagDispatch.HttpTag.SYNC_FAVOR_LIST)) {
            SyncFavorResult data = (SyncFavorResult) object;

            // A missing result or any ret other than 0 ends the run; with ret -1 and forceSync
            // set, the account is also logged out and reported with code 14.
            if (data == null || !data.getRet().equals("0")) {
                // 被踢
                if (forceSync && (data != null) && (data.getRet() != null) && data.getRet().equals("-1")) {
                    AccountSyncHelper.logoutCurrentAccount();
                    LoginBossReport.reportLoginStatusLost(14);
                }
                syncState = STATE_IDLE;
                return;
            }

            String userId = getCurrentUserId();

            boolean bProgress = false;
            boolean bRemained = false;

            List<SyncFavorResultItem> addList = data.getAdd();
            List<SyncFavorResultItem> delList = data.getDel();

            if ((addList != null) && (addList.size() > 0)) {
                // 如果数目大于名额，认为还有数据剩余，需要更近一步同步
                bRemained = (addList.size() >= 19);

                List<FavorLog> favorList = new ArrayList<FavorLog>();
                for (SyncFavorResultItem favor : addList) {
                    // ret = 0表示服务器成功
                    if (favor != null && favor.getRet().equals("0")) {
                        // Only a log still pending add is confirmed, so favorList holds only logs
                        // that really change state.
                        FavorLog fl = dao.getLog(favor.getId(), userId);
                        if (fl != null && fl.operation == 1) {
                            fl.operation = 0;
                            favorList.add(fl);
                        }
                    }
                }
                dao.updateLogs(favorList);
                if (favorList.size() > 0) {
                    bProgress = true;
                }
                favorList.clear();

            }

            if ((delList != null) && (delList.size() > 0)) {
                // 如果数目大于名额，认为还有数据剩余，需要更近一步同步
                if (delList.size() >= 19) {
                    bRemained = true;
                }

                List<String> deletedIds = new ArrayList<String>();
                for (SyncFavorResultItem favor : delList) {
                    // ret = 0表示服务器成功
                    if (favor != null && favor.getRet().equals("0")) {
                        FavorLog fl = dao.getLog(favor.getId(), userId);
                        // Only logs still pending removal are deleted, so an item re-added locally
                        // after the removal was sent, with its operation back at 1, survives.
                        if (fl != null && fl.operation == 2) {
                            deletedIds.add(favor.getId());
                        }
                    }
                }
                dao.deleteLogsByNewsIds(deletedIds, userId);
                if (deletedIds.size() > 0) {
                    bProgress = true;
                }
                deletedIds.clear();
            }

            addList.clear();
            delList.clear();

            // 如果有数据进展，并且服务器有剩余，继续同步
            ++syncRounds;
            // The response to request k leaves syncRounds at k, and a k of 30 or less sends
            // request k+1, so one startSync sends at most 31 requests; without progress the loop
            // stops even if the server has more.
            if (bProgress && bRemained && (syncRounds <= 30)) {
                uploadChanges();
            } else {
                syncState = STATE_IDLE;
            }

        }

    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
        syncState = STATE_IDLE;
    }

    @Override
    public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String s) {
        syncState = STATE_IDLE;
    }

    public FavorLog addFavor(String newsId, int source, String srcJsonData, long timestamp) {
        newsId = normalizeId(newsId);
        FavorLog favorLog = dao.getLog(newsId, getCurrentUserId());

        boolean bChanged = false;
        if (favorLog == null) {
            favorLog = new FavorLog();
            favorLog.newsId = newsId;
            favorLog.userId = getCurrentUserId();
            favorLog.source = source;
            favorLog.timestamp = timestamp;
            favorLog.operation = 1;
            bChanged = dao.insertLog(favorLog);
        } else {
            // Only a pending removal is flipped back to a pending add; a log that is already
            // synced or pending add is left as is, and no sync is requested.
            if (favorLog.operation == 2) {
                favorLog.operation = 1;
                favorLog.timestamp = timestamp;
                bChanged = dao.updateLog(favorLog);

            }
        }

        // pendingKey is seen only by an uploadChanges that runs inside this requestSync; if a run
        // is already going, startSync does nothing and the key is cleared without being used.
        if (bChanged) {
            pendingKey = newsId + "-" + srcJsonData;
            requestSync();
            pendingKey = null;
        }
        return favorLog;
    }

    public String getCurrentUserId() {
        UserInfo ui = UserInfoManager.getUserInfo();
        String userId = ui.isMainAvailable() ? ui.getUserId() : DEFAULT_USER_ID;
        return userId;
    }

    public void onUserChanged() {
        String defaultUserId = DEFAULT_USER_ID;
        String currentUserId = getCurrentUserId();

        // Logs saved while signed out under "0" move to the current user; if still signed out,
        // both ids are "0" and startSync returns at its login check.
        dao.reassignUser(defaultUserId, currentUserId);

        requestSync();
    }

    public final void requestSync() {
        startSync(true);
    }

    public FavorLog removeFavor(String newsId, int source, String srcJsonData) {
        newsId = normalizeId(newsId);
        FavorLog favorLog = dao.getLog(newsId, getCurrentUserId());
        boolean bChanged = false;

        // With no local log, a pending-removal row is still inserted so that the removal reaches
        // the server, stamped with the current time in seconds.
        if (favorLog == null) {
            favorLog = new FavorLog();
            favorLog.newsId = newsId;
            favorLog.userId = getCurrentUserId();
            favorLog.source = source;
            favorLog.timestamp = System.currentTimeMillis() / 1000;
            favorLog.operation = 2;
            bChanged = dao.insertLog(favorLog);

        } else {
            // Any state other than removal, including an add never uploaded, becomes a pending
            // removal, and the timestamp is kept.
            if (favorLog.operation != 2) {
                favorLog.operation = 2;
                bChanged = dao.updateLog(favorLog);
            }
        }

        if (bChanged) {
            pendingKey = newsId + "-" + srcJsonData;
            requestSync();
            pendingKey = null;
        }

        return favorLog;
    }

    public boolean isFavored(String newsId, int source) {
        newsId = normalizeId(newsId);
        FavorLog favorLog = dao.getLog(newsId, getCurrentUserId());
        // Synced (0) and pending add (1) count as favored; no log or a pending removal (2) does
        // not.
        if (favorLog != null && favorLog.operation != 2) {
            return true;
        }

        return false;
    }

    public String normalizeId(String newsId) {
        // Ids of three or more characters get their last two replaced with 00, e.g. abcde becomes
        // abc00; shorter or null ids pass through.
        if (newsId != null && newsId.length() >= 3) {
            newsId = newsId.substring(0, newsId.length() - 2) + "00";
        }
        return newsId;
    }

    public final void startSync(boolean bForceSync) {
        synchronized (lock) {
            forceSync = bForceSync;
            if (!UserInfoManager.getUserInfo().isMainAvailable()) {
                // 未登录，返回
                return;
            }
            // IDLE and PENDING both lead to a new run with syncRounds reset; SYNCING falls through
            // both checks, so a run in progress is not restarted.
            if (syncState == STATE_IDLE) {
                syncState = STATE_PENDING;
            }
            if (syncState == STATE_PENDING) {
                syncRounds = 0;
                syncState = STATE_SYNCING;
                uploadChanges();
            }
        }
    }

    /**
     * 上传待同步的记录，operation: 1 收藏, 2 取消收藏
     */
    public void uploadChanges() {
        long curTime = System.currentTimeMillis() / 1000;

        String addCollIds = "";
        String delCollIds = "";
        String userId = getCurrentUserId();

        ArrayList<FavorLog> favorLogs = dao.getRecentLogs(userId);
        if (favorLogs == null || favorLogs.size() <= 0) {
            syncState = STATE_IDLE;
            return;
        }
        for (FavorLog fl : favorLogs) {
            Item item = dao.getItem(fl.newsId);
            String extra = "";

            // Only the log whose id followed by "-" prefixes pendingKey gets extra, which is the
            // text after "newsId-".
            if (pendingKey != null && fl.newsId != null && pendingKey.startsWith(fl.newsId + "-")) {
                extra = pendingKey.substring(fl.newsId.length() + 1);
            }
            String transParam = Item.safeGetTransparam(item);

            // Each add entry is newsId:age:alg_version:seq_no:reasonInfo:extra:transparam, where
            // age is seconds since the log time, floored at 0; e.g. timestamp 1000 at time 1060
            // gives age 60, and ":::" keeps the field count when no item is stored.
            if (1 == fl.operation) {
                if (addCollIds.length() > 0)
                    addCollIds += ",";
                addCollIds += fl.newsId;
                if (curTime >= fl.timestamp) {
                    addCollIds += ":" + (curTime - fl.timestamp);
                } else {
                    addCollIds += ":0";
                }
                if (item != null) {
                    addCollIds += ":" + item.getAlg_version();
                    addCollIds += ":" + item.getSeq_no();
                    addCollIds += ":" + item.getReasonInfo();
                } else {
                    addCollIds += ":::";
                }
                addCollIds += ":" + extra;
                addCollIds += ":" + transParam;
            } else if (2 == fl.operation) {
                if (delCollIds.length() > 0) {
                    delCollIds += ",";
                }
                // Removal entries carry the log's source where adds carry the age; logs with
                // operation 0 add nothing to either list.
                delCollIds += fl.newsId + ":" + fl.source;

                if (item != null) {
                    delCollIds += ":" + item.getAlg_version();
                    delCollIds += ":" + item.getSeq_no();
                    delCollIds += ":" + item.getReasonInfo();
                } else {
                    delCollIds += ":::";
                }
                delCollIds += ":" + extra;
                delCollIds += ":" + transParam;
            }
        }

        // 对于的回调SYNC_FAVOR_LIST在onHttpRecvOK中处理
        if (!StringUtils.isEmpty((CharSequence) addCollIds) || !StringUtils.isEmpty((CharSequence) delCollIds)) {
            TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().updateCollList(addCollIds, delCollIds), this);
        } else {
            // If every recent log was already synced, both lists are empty and the run ends
            // without a request.
            syncState = STATE_IDLE;
        }

    }


    public String getDefaultUserId() {
        return DEFAULT_USER_ID;
    }

    /**
     * 单例持有类
     */
    public static class InstanceHolder {
        public static final FavorSyncHelper INSTANCE = new FavorSyncHelper();

        public static FavorSyncHelper getInstance() {
            return INSTANCE;
        }
    }
}
