/*
 * Keeps in-memory counters and flags for videos and tells listeners whenever a value is stored.
 * Values live in countsByVid under a key built from a vid alone, or from a vid and a second id
 * joined by "_". Each key holds a map from a TYPE_ constant to its value. Reads go through
 * getCount, which yields 0 when nothing is stored and creates an empty inner map for the key as a
 * side effect. The set, update and mark methods only write larger values, while putCount writes
 * unconditionally; each putCount with a non-null vid ends in notifyListeners, which calls
 * onSyncChanged on every listener still reachable.
 */
package app.welmemex;

import androidx.annotation.Nullable;

import com.tencent.news.model.pojo.Item;

import app.util.AppLog;
import app.netutil.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 快看同步缓存类
 *
 */

public class KkSyncCache {

    public interface SyncListener {
        /**
         * The listener gets the vid, the second id or null, the TYPE_ constant and the value. As
         * called from notifyListeners, the value is the Integer just stored.
         */
        void onSyncChanged(String vidKey, String oid, int type, Object value);

        /**
         * The same call as onSyncChanged, under the name some cells handle it by.
         */
        default void onVideoUpdate(String vidKey, String oid, int type, Object value) {
            onSyncChanged(vidKey, oid, type, value);
        }

        /**
         * A sync change under the name the big video cell handles it by (its onSyncChanged
         * passes it on); nothing by default.
         */
        default void onEvent(String vidKey, String oid, int type, Object value) {
        }

        /**
         * The same call as onSyncChanged, under the name the timeline video cells handle it by.
         */
        default void refreshPlayCount(String vidKey, String oid, int type, Object value) {
            onSyncChanged(vidKey, oid, type, value);
        }
    }

    // 下列计数为需要实时计数的
    public static final int TYPE_VIEW = 0;      //浏览量
    public static final int TYPE_PLAY = 1;      //播放数
    public static final int TYPE_SHARE = 2;     //分享数
    public static final int TYPE_COMMENT = 3;   //评论数
    public static final int TYPE_LIKE = 4;      //点赞数
    public static final int TYPE_VIDEO_COUNT = 5; //列表视频数

    /**
     * These flags belong to a vid and second-id pair. They are kept under the "vid_id" key and
     * read as set when the stored value is 1.
     */
    public static final int TYPE_SYNC_PLAY = 101;   //是否播放
    public static final int TYPE_SYNC_FOLLOW = 102; //是否关注

    public static KkSyncCache instance = null;

    // fields -------
    // {vid = {type1 = value1, type2 = value2}}
    public Map<String, Map<Integer, Object>> countsByVid;
    /**
     * Weak references let listeners be collected while still registered. Cleared entries are
     * dropped during addListener scans and skipped in notifyListeners.
     */
    public ArrayList<WeakReference<SyncListener>> listeners = new ArrayList<>();
    /**
     * This zero-length array serves only as a monitor shared by addListener, removeListener and
     * notifyListeners.
     */
    public byte[] lock = new byte[0];

    /**
     * The instance is created on the first call and shared afterwards.
     */
    public static KkSyncCache getInstance() {
        if (null == instance) {
            instance = new KkSyncCache();
        }
        return instance;
    }

    public KkSyncCache() {
        countsByVid = new HashMap<>();
    }

    public synchronized void addListener(SyncListener listener) {
        synchronized (lock) {
            if (listeners != null && listener != null) {
                // 如果列表中已经存在, 不加
                boolean ifExists = false;
                // Listeners are compared by identity, so a distinct but equal listener object is
                // added again. Cleared or null entries met before a match are removed during the
                // scan.
                if (listeners.size() > 0) {
                    Iterator<WeakReference<SyncListener>> iter = listeners.iterator();
                    while (iter.hasNext()) {
                        WeakReference<SyncListener> wl = iter.next();
                        if (wl != null && wl.get() != null) {
                            if (wl.get() == listener) {
                                ifExists = true;
                                break;
                            }
                        } else {
                            iter.remove();
                        }
                    }
                }
                if (!ifExists) {
                    listeners.add(new WeakReference<SyncListener>(listener));
                }
            }
        }
    }

    public synchronized void removeListener(SyncListener listener) {
        synchronized (lock) {
            if (listeners != null && listener != null && listeners.size() > 0) {
                Iterator<WeakReference<SyncListener>> iter = listeners.iterator();
                while (iter.hasNext()) {
                    WeakReference<SyncListener> wl = iter.next();
                    // Only matching entries are removed; cleared references stay until the next
                    // addListener scan.
                    if (wl != null && wl.get() != null && wl.get() == listener) {
                        iter.remove();
                    }
                }
            }
        }
    }

    // ---------------------------------------------
    // -------------- 快速接口 ---------------------
    // ---------------------------------------------

    public int getViewCount(String vid) {
        return getCount(vid, TYPE_VIEW);
    }

    public String getViewCountText(String vid) {
        return String.valueOf(getViewCount(vid));
    }

    public int getCommentCount(String vid) {
        return getCount(vid, TYPE_COMMENT);
    }

    public String getCommentCountText(String vid) {
        // The raw count is turned into text and then passed through StringUtils.formatCount.
        return StringUtils.formatCount(String.valueOf(getCommentCount(vid)));
    }

    public int getShareCount(String vid) {
        return getCount(vid, TYPE_SHARE);
    }

    public int getPlayCount(String vid) {
        return getCount(vid, TYPE_PLAY);
    }

    // 视频列表的条数, 未记录时为 0
    public int getVideoCount(String vid) {
        // Unlike the monotonic counts, this value is written through putCount, so it can go down
        // or be overwritten.
        return getCount(vid, TYPE_VIDEO_COUNT);
    }

    public int getVideoNum(String vid) {
        return getVideoCount(vid);
    }

    public String getPlayCountText(String vid) {
        return String.valueOf(getPlayCount(vid));
    }

    /***
     * 获取格式化后的播放数
     */
    public String getFormattedPlayCount(String vid) {
        return StringUtils.formatCount(String.valueOf(getPlayCount(vid)));
    }

    public int getLikeCount(String vid) {
        return getCount(vid, TYPE_LIKE);
    }

    public boolean isSyncPlayed(String vid, String id) {
        // This reads the key "vid_id"; with an empty id it reads the plain vid key instead.
        return getCount(vid, id, TYPE_SYNC_PLAY) == 1;
    }

    public boolean isSyncFollowed(String vid, String id) {
        return getCount(vid, id, TYPE_SYNC_FOLLOW) == 1;
    }

    public boolean isViewed(String vid) {
        // This only checks whether a view count was ever stored, not its value. Unlike getCount,
        // it doesn't create an entry for the key.
        if (countsByVid == null || StringUtils.isEmpty(vid)) {
            return false;
        }
        String key = buildKey(vid, null);
        if (!countsByVid.containsKey(key)) {
            return false;
        }
        return countsByVid.get(key) != null && countsByVid.get(key).containsKey(TYPE_VIEW);
    }

    // ---------------------------------------------
    // -------------- 更新接口 ---------------------
    // ---------------------------------------------

    /***
     * 更新播放数, 返回格式化后的播放数
     */
    public String updatePlayCountText(String vid, String playCount) {
        // An empty or non-numeric playCount becomes -1. That never beats the current count, so the
        // stored value is kept and returned formatted.
        setPlayCount(vid, toInt(playCount));
        return getFormattedPlayCount(vid);
    }

    /***
     * 更新观看数, 返回格式化后的观看数
     */
    public String updateViewCountText(String vid, String viewCount) {
        updateViewCount(vid, toInt(viewCount));
        return StringUtils.formatCount(String.valueOf(getViewCount(vid)));
    }

    // 更新播放数(单调递增)
    public int setPlayCount(String vid, int playCount) {
        return updateCount(vid, TYPE_PLAY, playCount);
    }

    // 更新浏览数(单调递增)
    public int setViewCount(String vid, int viewCount) {
        return updateViewCount(vid, viewCount);
    }

    // 记录视频列表的条数
    public int setVideoCount(String vid, int videoCount) {
        return putCount(vid, TYPE_VIDEO_COUNT, videoCount);
    }

    // 更新分享数(单调递增)
    public int setShareCount(String vid, int shareCount) {
        return updateCount(vid, TYPE_SHARE, shareCount);
    }

    // 更新评论数(单调递增)
    public int setCommentCount(String vid, int commentCount) {
        return updateCount(vid, TYPE_COMMENT, commentCount);
    }

    // 更新点赞数(单调递增)
    public int setLikeCount(String vid, int likeCount) {
        return updateCount(vid, TYPE_LIKE, likeCount);
    }

    // 更新观看数(单调递增)
    public int updateViewCount(String vid, int currViewCount) {
        int originViewCount = getViewCount(vid);

        // Only non-negative values above the current one are accepted. With 10 stored, 12 is
        // written and returned, while 8 or -1 returns 10.
        if (isValidUpdate(originViewCount, currViewCount)) {
            // 如果数字可用, 更新
            // 如果请求的结果比现在的结果小, 不需要这个结果
            return putCount(vid, TYPE_VIEW, currViewCount);
        } else {
            return originViewCount;
        }
    }

    public void markSyncPlay(String vid, String id) {
        // The 1 is written only if the flag isn't set yet, so repeated marks don't notify
        // listeners again.
        updateCount(vid, id, TYPE_SYNC_PLAY, 1);
    }

    public void markSyncFollow(String vid, String id) {
        updateCount(vid, id, TYPE_SYNC_FOLLOW, 1);
    }

    // ---------------------------------------------
    // ------ 特殊化事件 -------
    // ---------------------------------------------
    // 播放数加一, 返回更新后的播放数
    public int getVideoCountForItem(Item item) {
        // 对于 weibo , 需要按照 isWeiBoAudited 判断
        int playCount = 0;
        // The play is counted only for items that aren't video-weibo, or are audited. Otherwise 0
        // is returned and nothing changes.
        if (item != null && (!item.isVideoWeiBo() || item.isWeiBoAudited())) {
            playCount = getPlayCount(item.getVideoVid()) + 1;
            // This skips the monotonic check. With 41 cached, 42 is written, listeners are told
            // and 42 is returned.
            playCount = putCount(item.getVideoVid(), TYPE_PLAY, playCount);
        }
        return playCount;
    }

    // ---------------------------------------------
    // --------- 私有方法 -------------
    // ---------------------------------------------

    @Nullable
    private Object getMapValue(Map map, Object key) {
        // A key mapped to null is treated like a missing key.
        if (map == null || key == null || !map.containsKey(key) || map.get(key) == null) {
            return null;
        }

        return map.get(key);
    }

    @Nullable
    private Map getOrCreateMap(Map map, Object key) {
        if (map == null || key == null) {
            return null;
        }

        // The inner map is created the first time a key is read or written, so plain reads also
        // add empty entries to countsByVid.
        if (getMapValue(map, key) == null) {
            map.put(key, new HashMap());
        }
        return (Map) getMapValue(map, key);
    }

    private boolean isValidUpdate(int currCount, int reqCount) {
        // This is true only when reqCount is at least 0 and above currCount. For example, (5, 5)
        // and (5, -1) are false, while (5, 6) is true.
        return !(reqCount < 0 || reqCount <= currCount);
    }

    // 如果需要更新的值大于现在的值
    private boolean isGreater(int currCount, int reqCount) {
        return reqCount > currCount;
    }

    private String buildKey(String s1, String s2) {
        String key;
        // ("v1", "o2") gives "v1_o2" and ("v1", null) gives "v1". An empty first part gives null,
        // which every lookup treats as nothing stored.
        if (StringUtils.isEmpty(s1)) {
            key = null;
        } else if (StringUtils.isEmpty(s2)) {
            key = s1;
        } else {
            key = s1 + "_" + s2;
        }
        return key;
    }

    private Integer getCount(String vid, Integer type) {
        return getCount(vid, null, type);
    }

    private Integer getCount(String s1, String s2, Integer type) {
        Map map = getOrCreateMap(countsByVid, buildKey(s1, s2));
        // With a null key the map is null, so the count comes back as 0.
        Integer ret = (Integer) getMapValue(map, type);
        if (ret == null) {
            ret = 0;
        }
        return ret;
    }

    private int updateCount(String vid, int type, int reqCount) {
        return updateCount(vid, null, type, reqCount);
    }

    private int updateCount(String vid, String oid, int type, int reqCount) {
        // buildKey has already joined vid and oid here. getCount keeps that key as it is, because
        // its own second part is null.
        int currCount = getCount(buildKey(vid, oid), type); // 以key:type标记的当前计数
        if (isGreater(currCount, reqCount)) {
            return putCount(vid, oid, type, reqCount);
        } else {
            return currCount;
        }
    }

    private int putCount(String vid, Integer type, int count) {
        return putCount(vid, null, type, count);
    }

    private int putCount(String s1, String s2, Integer type, int count) {
        // With an empty vid the key is null and nothing is stored, but listeners are still
        // notified and the count is returned.
        if (s1 != null && type != null) {
            Map map = getOrCreateMap(countsByVid, buildKey(s1, s2));
            if (map != null) {
                map.put(type, count);
            }
            // 将count变更通知给监听者
            notifyListeners(s1, s2, type, count);
        }
        return count;
    }

    private int toInt(String number) {
        if (!StringUtils.isEmpty(number)) {
            try {
                // Integer.valueOf throws for values such as "1.5" or numbers beyond the int range,
                // and these fall through to -1.
                return Integer.valueOf(number);
            } catch (Exception ignored) {
            }
        }
        return -1;
    }

    /**
     * Listeners are called in the order they were added, on the caller's thread, while this
     * object's monitor and lock are both held.
     */
    private synchronized void notifyListeners(String vid, String oid, int type, Object value) {
        synchronized (lock) {
            if (listeners != null && listeners.size() > 0) {
                Iterator<WeakReference<SyncListener>> iter = listeners.iterator();
                while (iter.hasNext()) {
                    WeakReference<SyncListener> wl = iter.next();
                    if (wl == null) {
                        continue;
                    }

                    SyncListener sl = wl.get();
                    if (sl == null) {
                        continue;
                    }

                    sl.onSyncChanged(vid, oid, type, value);
                }
            }
        }
    }

    /**
     * 将缓存内容输出到日志
     */
    public void printDebugInfo() {
        AppLog.debug("=KKSYNC=" + "================");
        AppLog.debug("=KKSYNC=" + "Map size is " + countsByVid.size());
        AppLog.debug("=KKSYNC=" + "----------------");

        // Each pass copies the key set into an array to pick the c-th key. The keys include
        // combined "vid_id" keys.
        for (int c = 0; c < countsByVid.size(); c++) {
            //vid
            String vid = countsByVid.keySet().toArray()[c].toString();
            AppLog.debug("=KKSYNC=	Index： " + c + " vid： " + vid);
            for (Integer key : countsByVid.get(vid).keySet()) {
                AppLog.debug("=KKSYNC=		Key: " + key + " value: " + countsByVid.get(vid).get(key));
            }
            AppLog.debug("=KKSYNC=" + "----------------");
        }
        AppLog.debug("=KKSYNC=" + "================");

    }

    /**
     * The cached play count of vid; defaultCount while none (0) is cached.
     */
    public int getPlayCountOrDefault(String vid, int defaultCount) {
        int cached = getPlayCount(vid);
        return cached > 0 ? cached : defaultCount;
    }

    public boolean contains(String vid) {
        // This is true only when a comment count was stored for vid. Like getCount, it adds an
        // empty entry for the key when none exists.
        return getMapValue(getOrCreateMap(countsByVid, buildKey(vid, null)), TYPE_COMMENT) != null;
    }

    public int getCommentNum(String vid) {
        return getCommentCount(vid);
    }

    /**
     * This goes through setCommentCount, so a smaller count is ignored and the current one
     * returned.
     */
    public int putCommentNum(String vid, int commentCount) {
        return setCommentCount(vid, commentCount);
    }

    // 更新播放数(单调递增), as setPlayCount
    public int savePlayCount(String vid, int playCount) {
        return setPlayCount(vid, playCount);
    }

    // 更新播放数(单调递增), as setPlayCount
    public int updatePlayCount(String vid, int playCount) {
        return setPlayCount(vid, playCount);
    }
}
