/*
 * Collects comment exposures from list items, de-duplicates them and uploads them to the server in
 * batches, keeping unsent data and the record of already-seen comments in SharedPreferences across
 * restarts. An exposure is keyed by "id_commentid". If it arrives while its item is not the one
 * currently shown, and it is not flagged as an exposure, it is buffered in channelReportMap.
 * onChannelShow for that key later moves it into toReportMap. Otherwise it goes straight to
 * toReportMap. When the pending count reaches the configured threshold, reportToServer sends a
 * batch. A failed or cancelled request puts the batch back, and every outcome ends in saveData.
 */
package app.report2;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.model.pojo.CommentExposeReport;
import com.tencent.news.model.pojo.CommentExposeReportData;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.system.Application;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.renews.network.base.command.HttpCode;

import app.article.meta.RemoteConfigHelper;
import app.debug.bucket.BucketDialogHelper;
import app.log.upload.UploadLog;
import g.p.l0.a.netstatus.NetStatusUtils;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.news.request.NewsRequestFactory;
import app.prefs.AppPreferences;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.download.config.FileUtils2;
import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 评论实际曝光上报给后台
 */
public class CommentExposeReporter {
    // 最少激活上报量
    public static final int MIN_EXPOSE_SIZE = 20;
    // 默认单次上报最大数量
    public static final int DEFAULT_MAX_NUM = 100;
    /**
     * Cap on how many de-duplication hashes saveData persists; only the newest ones are written.
     */
    public static final int MAX_SAVED_ITEMS = 5000;
    /**
     * Read once when the class loads, so changing the log setting later has no effect on this
     * flag.
     */
    public static final boolean IS_DEBUG = ListItemHelper.isLogPrintEnabled();
    public static CommentExposeReporter instance;
    public static final String TAG = "CommentExposeReportUtil";
    /**
     * Lowered by reportToServer for each item it takes out, and raised again by restoreToReportMap
     * when a batch comes back.
     */
    public int exposeCount = 0; // 记录当前统计的item数量，达到一定条数后 ，上报服务器
    public SharedPreferences prefs = null;
    /**
     * Holds "--hide--" after the shown item is hidden, so no real key matches until another item
     * is shown; reads and writes go through lock.
     */
    public static String currentKey = "--null--"; // 当前item的key
    public static Object lock = new Object();

    // 保存已经曝光但是没有达到上报条件的曝光数据
    // key为id_commentid，值为该key下的曝光数据
    public HashMap<String, HashSet<CommentExposeReport>> toReportMap = new HashMap<String, HashSet<CommentExposeReport>>();
    /**
     * Exposures recorded while their item was not the current one, keyed like toReportMap, waiting
     * for onChannelShow of that key.
     */
    public HashMap<String, HashSet<CommentExposeReport>> channelReportMap = new HashMap<String, HashSet<CommentExposeReport>>();
    /**
     * Keys of channelReportMap in the order they were first added, so onItemPreload can drop the
     * oldest buffered keys first.
     */
    public ArrayList<String> reportKeys = new ArrayList<String>();

    /**
     * Holds String.hashCode values of targetid+commentid+replyid; buildExposeSet consults it so
     * the same comment is recorded only once, even across restarts.
     */
    public ArrayList<Integer> reportedHashes = new ArrayList<Integer>(); // 已经记录过的数据，持久化保存
    /**
     * Opens the private preference file and restores pending exposures and seen hashes before any
     * caller can record new ones.
     */
    public CommentExposeReporter() {
        prefs = Application.getInstance().getSharedPreferences("sp_comment_actual_expose", Context.MODE_PRIVATE);
        loadData();
        ExposeReportHelper.init();
    }

    /**
     * Lazily creates the single shared instance; the method is synchronized so concurrent first
     * calls build only one reporter.
     */
    public static synchronized CommentExposeReporter getInstance() {
        if (instance == null) {
            instance = new CommentExposeReporter();
        }
        return instance;
    }

    public void onItemPreload(final Item item) {
        if (item != null) {
            buildKey(item.getId(), item.getCommentid());
            Application.getInstance().postTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        // When more than 200 keys are buffered, the oldest ones are dropped until
                        // 50 remain; with 230 keys, i runs 0..179 and removes 180 keys. Their
                        // hashes stay in reportedHashes, so those comments are not recorded again.
                        if (reportKeys.size() > 200) {
                            ArrayList<String> tempKeys = new ArrayList<String>();
                            // Iterates over a copy because reportKeys is modified inside the loop.
                            tempKeys.addAll(reportKeys);
                            int len = tempKeys.size();
                            for (int i = 0; (i + 50) < len; i++) {
                                String tmp = tempKeys.get(i);
                                channelReportMap.remove(tmp);
                                reportKeys.remove(tmp);
                                if (IS_DEBUG) {

                                }
                            }
                        }
                    } catch (Exception e) {
                        UploadLog.logWarning(TAG, "deletePreLoad Exception: ", e);
                    }
                }
            });
        }
    }

    /**
     * Null parts become empty strings, so (null, "c1") gives "_c1" and (null, null) gives "_".
     */
    private String buildKey(String aid, String cid) {
        String key = (aid == null ? "" : aid) + "_" + (cid == null ? "" : cid);
        return key;
    }

    /**
     * 唯一ID原则，只要同时对应以上3个ID为同一评论 就可认为是同一评论，其他条件一律忽略。
     */
    public void recordChannelItemExpose(final boolean isExpose, final String id, final String commentid, final Comment comment) {
        // Null ids become empty strings here, so the internal path never sees null ids; isExpose
        // false means "buffer unless this item is currently shown".
        recordExposeInternal(isExpose, id == null ? "" : id, commentid == null ? "" : commentid, comment, null);
    }

    public void onItemShow(Item item) {
        if (item != null) {
            onChannelShow(item.getId(), item.getCommentid());
        }
    }

    public void onItemHide(Item item) {
        if (item != null) {
            onChannelHide(item.getId(), item.getCommentid());
        }
    }

    /**
     * 频道列表 记录 当前显示的item
     */
    public void onChannelShow(final String id, final String commentid) {
        // A key needs at least one non-empty id; otherwise the current key is left unchanged.
        if (StringUtils.isEmpty(id) && StringUtils.isEmpty(commentid)) {
            return;
        }
        final String key = buildKey(id, commentid);
        synchronized (lock) {
            // Set synchronously, so exposures recorded after this call already see this item as
            // current, even before the posted task runs.
            currentKey = key;
        }
        Application.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Moves any exposures buffered for this key into the pending map and counts
                    // them. This does not check the upload threshold; the next recorded exposure
                    // does.
                    if (!StringUtils.isEmpty(key) && channelReportMap.containsKey(key)) {
                        Set<CommentExposeReport> tempReportSet = channelReportMap.get(key);
                        putItemToReportMap(key, tempReportSet, toReportMap);
                        channelReportMap.remove(key);
                        reportKeys.remove(key);
                        exposeCount += tempReportSet.size();
                        if (IS_DEBUG) {

                        }
                    }
                } catch (Exception e) {
                    UploadLog.logWarning(TAG, "onChannelShow Exception: ", e);
                }
            }
        });
    }

    /**
     * 频道列表 记录 当前隐藏的item
     */
    public void onChannelHide(final String id, final String commentid) {
        // Only clears the current key if it matches; hiding a different item leaves the shown item
        // current.
        final String key = buildKey(id, commentid);
        // 发现隐藏的item和显示的item为同一个
        synchronized (lock) {
            if (currentKey != null && currentKey.equals(key)) {
                currentKey = "--hide--";
            }
        }
    }

    /**
     * 检查已经达到曝光条件的item，存放在toReportMap容器中，等到一定量后，reportToServer上报
     */
    private void recordExposeInternal(final boolean isExpose, final String id, final String commentid, final Comment comment, final HashMap<String, String> extraMap) {
        // Drops exposures with neither id, with no comment, with an empty reply_id, or whose reply
        // id equals the "cantbeup" marker.
        if ((StringUtils.isEmpty(id) && StringUtils.isEmpty(commentid)) || comment == null || StringUtils.isEmpty(comment.reply_id) || "cantbeup".equals(comment.getReplyId())) {
            return;
        }
        Application.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String key = buildKey(id, commentid);
                    // Built before the branch, so the comment's hash is registered as seen even
                    // when it is only buffered; a repeat returns an empty set and adds nothing.
                    Set<CommentExposeReport> tmpReportSet = buildExposeSet(comment, id, commentid, extraMap);
                    // 当频道上的Item还没有显示或者执行曝光代码时，可能会存在曝光日志错误或丢失，需要缓存一下
                    String tempKey = null;
                    synchronized (lock) {
                        // Copied under lock so the comparison below uses one consistent value.
                        tempKey = currentKey;
                    }
                    // Buffered only when both the item is not the current one and the caller did
                    // not flag it as exposed; either condition alone sends it straight to
                    // toReportMap.
                    if (!key.equals(tempKey) && (!isExpose)) {
                        if (!channelReportMap.containsKey(key)) {
                            // Records the key once, at its first buffering, to keep insertion
                            // order for trimming.
                            reportKeys.add(key);
                        }
                        putItemToReportMap(key, tmpReportSet, channelReportMap);
                        if (IS_DEBUG) {

                        }
                    } else {
                        putItemToReportMap(key, tmpReportSet, toReportMap);
                        exposeCount += (tmpReportSet == null ? 0 : tmpReportSet.size());
                        if (IS_DEBUG) {

                        }
                    }

                    // Example: with a remote itemExposeSize of 10 the threshold is still 20, so
                    // the twentieth counted exposure triggers an upload.
                    if (exposeCount >= getExposeSize()) {
                        reportToServer("larger than exposesize: " + exposeCount);
                    }
                } catch (Exception e) {
                    UploadLog.logWarning(TAG, "recordChannelListItemExpose Exception: ", e);
                }
            }
        });
    }

    /**
     * Returns a set holding one report, or an empty set when this comment's hash was already seen
     * or could not be computed.
     */
    private Set<CommentExposeReport> buildExposeSet(Comment comment, String id, String commentid, HashMap<String, String> extraMap) {
        CommentExposeReport reportData = buildReport(comment, id, commentid, extraMap);
        Set<CommentExposeReport> tempReportSet = new HashSet<CommentExposeReport>();
        // 曝光上报计算,同一条评论只记录上报一次
        if (addHashIfNew(reportData, id)) {
            tempReportSet.add(reportData);
        }
        return tempReportSet;
    }

    // 把曝光数据按key存入reportMap
    private void putItemToReportMap(String key, Set<CommentExposeReport> tempReportSet, HashMap<String, HashSet<CommentExposeReport>> reportMap) {
        // Empty inputs are ignored, so no empty set is ever created in a map by this method.
        if (StringUtils.isEmpty(key) || tempReportSet == null || tempReportSet.isEmpty() || reportMap == null) {
            return;
        }
        try {
            HashSet<CommentExposeReport> tReportSet = null;
            // The first set for a key is created here; later calls merge into it, and the HashSet
            // drops equal reports.
            if (!reportMap.containsKey(key)) {
                tReportSet = new HashSet<CommentExposeReport>();
                reportMap.put(key, tReportSet);
            } else {
                tReportSet = reportMap.get(key);
            }
            tReportSet.addAll(tempReportSet);
        } catch (Exception e) {
            UploadLog.logWarning(TAG, "putItemToReportMap Exception: ", e);
        }
    }

    private CommentExposeReport buildReport(Comment comment, String id, String commentid, HashMap<String, String> extraMap) {
        CommentExposeReport reportData = new CommentExposeReport();

        reportData.targetid = id;
        reportData.commentid = commentid;
        reportData.replyid = comment.reply_id;
        return reportData;
    }

    /**
     * 上报评论日志到服务器
     */
    public void reportToServer(String reportReason) {
        // Runs as a posted task, so callers return at once; nothing is sent while offline or when
        // nothing is pending.
        Application.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                if (IS_DEBUG) {

                }
                // 无网络或没有待上报数据时不上报
                if (!NetStatusUtils.isConnected() || toReportMap.isEmpty()) {
                    return;
                }

                try {
                    final HashMap<String, HashSet<CommentExposeReport>> exposeMap = new HashMap<String, HashSet<CommentExposeReport>>();
                    ArrayList<CommentExposeReportData> reportDataList = new ArrayList<CommentExposeReportData>();
                    int reportNum = 0;
                    int maxNum = getMaxNum();
                    // Each non-empty key becomes one request entry and is removed from the pending
                    // map; empty sets are skipped and left in place.
                    Iterator it = toReportMap.keySet().iterator();
                    while (it.hasNext()) {
                        String tempKey = (String) it.next();
                        HashSet<CommentExposeReport> tempReportSet = toReportMap.get(tempKey);
                        if (tempReportSet != null && !tempReportSet.isEmpty()) {
                            exposeMap.put(tempKey, tempReportSet);
                            reportNum += tempReportSet.size();
                            exposeCount -= tempReportSet.size();
                            CommentExposeReportData reportData = buildReportData(tempReportSet);
                            reportDataList.add(reportData);

                            // remove already sent items
                            it.remove();
                            // The limit is checked only after a whole key is added. With maxNum
                            // 100 and sets of 60, 30 and 40, all three are taken (130 items)
                            // before stopping.
                            if (reportNum >= maxNum) {
                                break;
                            }
                        }
                    }
                    if (IS_DEBUG) {
                        try {
                            for (Map.Entry<String, HashSet<CommentExposeReport>> entry : exposeMap.entrySet()) {
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // exposeMap keeps the batch taken out of toReportMap so the error and cancel
                    // callbacks can put it back.
                    TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().createReportCommentExposeRequest(reportDataList),
                            new HttpCallback() {
                                @Override
                                public void onHttpRecvOK(HttpRequest request, Object data) {
                                    if (IS_DEBUG) {
                                    }

                                    // 发送成功，缓存数据保存到本地
                                    saveData();

                                }

                                @Override
                                public void onHttpRecvError(HttpRequest request, HttpCode errCode,
                                                            String msg) {
                                    if (IS_DEBUG) {
                                    }

                                    // 发送失败，恢复缓存数据
                                    restoreToReportMap(exposeMap);
                                    saveData();
                                }

                                @Override
                                public void onHttpRecvCancelled(HttpRequest request) {
                                    if (IS_DEBUG) {
                                    }
                                    // 取消请求，恢复缓存数据
                                    restoreToReportMap(exposeMap);
                                    saveData();
                                }
                            });
                } catch (Exception e) {
                    UploadLog.logWarning(TAG, "reportItemActualExposeToServer Exception: ", e);
                }
            }
        });
    }

    /**
     * 构建上报参数
     */
    private CommentExposeReportData buildReportData(HashSet<CommentExposeReport> tempReportSet) {
        // The bucket id is read at build time, so each entry carries the bucket current when the
        // batch is sent.
        CommentExposeReportData reportData = new CommentExposeReportData();
        reportData.bucketid = BucketDialogHelper.getCommentBucketId();
        reportData.reply_id = new ArrayList<String>();
        try {
            // Each pass overwrites aid and cid, so the last element's targetid and commentid end
            // up in the entry; every replyid is collected into one list.
            for (CommentExposeReport reportItemData : tempReportSet) {
                reportData.aid = reportItemData.targetid;
                reportData.cid = reportItemData.commentid;
                reportData.reply_id.add(reportItemData.replyid);
            }
        } catch (Exception e) {
            UploadLog.logWarning(TAG, "getReportData Exception: ", e);
        }
        return reportData;
    }

    /**
     * Returns true only the first time a valid hash is seen, and records it; -1 is treated as "no
     * hash".
     */
    private boolean addHashIfNew(CommentExposeReport reportItemData, String id) {
        int hash = hashReport(reportItemData);
        if (!reportedHashes.contains(hash) && hash != -1) {
            reportedHashes.add(hash);
            return true;
        }
        return false;
    }

    private int hashReport(CommentExposeReport reportItemData) {
        if (reportItemData == null) {
            return -1;
        }
        // String concatenation turns a null field into "null", so the source is empty only when
        // all three are empty strings.
        String source = reportItemData.targetid + reportItemData.commentid + reportItemData.replyid;
        if (StringUtils.isEmpty(source)) {
            return -1;
        }

        return source.hashCode();
    }

    private void loadData() {
        try {
            // The count is rebuilt from the restored sets, not stored separately.
            exposeCount = 0;

            String tempMapStr = prefs.getString("toreport_expose_items", "");

            if (!StringUtils.isEmpty(tempMapStr)) {
                // The stored string is turned back into the map by FileUtils2; any failure here or
                // below is swallowed, leaving whatever was restored up to that point.
                HashMap<String, HashSet<CommentExposeReport>> reportMap = (HashMap<String, HashSet<CommentExposeReport>>) FileUtils2.deserialize(tempMapStr);
                toReportMap.putAll(reportMap);
            }
            for (String key : toReportMap.keySet()) {
                HashSet<CommentExposeReport> tempReportSet = toReportMap.get(key);
                exposeCount += (tempReportSet == null ? 0 : tempReportSet.size());
            }

            // Restores the seen hashes so comments reported before a restart are not recorded
            // again.
            String reported = prefs.getString("has_expose_items", "");

            if (!StringUtils.isEmpty(reported)) {
                ArrayList<Integer> list = (ArrayList<Integer>) FileUtils2.deserialize(reported);
                reportedHashes.addAll(list);
            }
        } catch (Throwable tr) {
        }
    }

    /**
     * 存储需要上报的item 以及已经上报过的item到本地文件
     */
    private void saveData() {
        try {

            // 需要上报的可能已经上报了,需要重新恢复一下
            final HashMap<String, HashSet<CommentExposeReport>> toReportMapCopy = new HashMap<String, HashSet<CommentExposeReport>>();
            // Copies are taken before the IO task so later changes don't alter what gets written.
            // Each HashSet value is copied as well, so the saved copy shares no sets.
            for (Map.Entry<String, HashSet<CommentExposeReport>> entry : toReportMap.entrySet()) {
                // A null set is kept as null rather than copied.
                HashSet<CommentExposeReport> value = entry.getValue();
                toReportMapCopy.put(entry.getKey(), value == null ? null : new HashSet<CommentExposeReport>(value));
            }

            // 已经上报的列表要限制大小,只保留最近的5000条数据
            int index = reportedHashes.size();
            final List<Integer> reportedHaveCopy = new ArrayList<Integer>();
            if (index > MAX_SAVED_ITEMS) {
                reportedHaveCopy.addAll(reportedHashes.subList(index - MAX_SAVED_ITEMS, index));
            } else {
                reportedHaveCopy.addAll(reportedHashes);
            }

            // Serialization and writing run on the IO pool against the copies made above.
            TaskDispatcher.runOnIoPool(new NamedTask("CommentExposeReportUtil#saveData") {
                @Override
                public void run() {
                    try {
                        SharedPreferences.Editor editor = prefs.edit();

                        String tmpItems = FileUtils2.serialize(toReportMapCopy);
                        editor.putString("toreport_expose_items", tmpItems);
                        // The editor is applied twice: first with the pending map, then with both
                        // entries.
                        AppPreferences.applyEditor(editor);

                        String hasReportItems = FileUtils2.serialize(reportedHaveCopy);
                        editor.putString("has_expose_items", hasReportItems);
                        AppPreferences.applyEditor(editor);
                    } catch (Throwable tr) {
                    }
                }
            });
        } catch (Throwable tr) {
        }

    }

    // 获取上报数量
    private int getExposeSize() {
        RemoteConfig mConfig = RemoteConfigHelper.getInstance().getConfig();
        // Uses the remote itemExposeSize but never below MIN_EXPOSE_SIZE; without a config it is
        // 20.
        return mConfig != null ? Math.max(MIN_EXPOSE_SIZE, mConfig.itemExposeSize) : MIN_EXPOSE_SIZE;
    }

    // 获取单个上报最大数量
    private int getMaxNum() {
        RemoteConfig mConfig = RemoteConfigHelper.getInstance().getConfig();
        // A missing config or a negative value gives 100. Zero passes through, and then the batch
        // loop stops after the first non-empty key.
        return (mConfig == null || mConfig.itemExposeMaxNum < 0) ? DEFAULT_MAX_NUM : mConfig.itemExposeMaxNum;
    }

    /**
     * Merges a returned batch back into toReportMap, reusing the batch's set when the key is
     * absent, and adds each set's size back to exposeCount.
     */
    private void restoreToReportMap(HashMap<String, HashSet<CommentExposeReport>> reportMap) {
        if (reportMap == null || reportMap.isEmpty()) {
            return;
        }
        try {
            for (String key : reportMap.keySet()) {
                HashSet<CommentExposeReport> tempReportSet = reportMap.get(key);
                HashSet<CommentExposeReport> existedReportSet = toReportMap.get(key);
                if (tempReportSet != null && !tempReportSet.isEmpty()) {
                    HashSet<CommentExposeReport> tReportSet = null;
                    if (existedReportSet == null) {
                        tReportSet = tempReportSet;
                    } else {
                        tReportSet = existedReportSet;
                        tReportSet.addAll(tempReportSet);
                    }
                    toReportMap.put(key, tReportSet);
                    exposeCount += tempReportSet.size();
                }
            }
        } catch (Exception e) {
            UploadLog.logWarning(TAG, "onChannelShow Exception: ", e);
        }
    }
}
