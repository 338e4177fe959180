/*
 * Singleton that keeps, per category key, everything the pull-to-refresh header needs: decoded
 * begin bitmaps, URLs, local file paths for the update, succeed and fail animations, readiness
 * flags and display windows. The static currentKey, set by getInstance, selects which category
 * every getter reads, so getInstance(key) must be called before reading. checkGifs rebuilds all
 * per-key state from the loader's cached config. It runs from refreshIfNeeded and from
 * onDataChanged, which the loader calls because this object is registered as its callback. When
 * checkGifs reports the images are not ready, refreshIfNeeded and reCheck ask the loader to fetch
 * the remote config again.
 */
package app.fullscreen;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.news.model.pojo.GifInfo;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.PullRefreshGifData;

import app.util.AppLog;
import app.netutil.StringUtils;
import app.common.utils.CommonUtils2;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.image.util.ImageUtils2;
import app.cache.CacheFileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PullRefreshPicManager implements AbsRemoteConfigMgr.ConfigCallback {

    /**
     * Key used for the config's top-level pics array, and the fallback when getInstance receives a
     * null or empty key.
     */
    public static final String DEFAULT_KEY = "default";

    /**
     * Static and shared by every caller. Whichever getInstance call ran last decides the category
     * that all getters and setOk use.
     */
    public static String currentKey = DEFAULT_KEY;

    public PullRefreshGifData gifData;

    /**
     * okMap is true only when both begin bitmaps decoded and both update files exist. succeedMap
     * and failMap are true only when both their day and night files exist. startTimeMap and
     * endTimeMap hold the window in milliseconds.
     */
    public HashMap<String, Boolean> okMap = new HashMap<>();
    public HashMap<String, Boolean> succeedMap = new HashMap<>();
    public HashMap<String, Boolean> failMap = new HashMap<>();
    public HashMap<String, Long> startTimeMap = new HashMap<>();
    public HashMap<String, Long> endTimeMap = new HashMap<>();

    /**
     * Bitmaps decoded from the cached begin files; a value can be null when decoding fails.
     */
    public HashMap<String, Bitmap> beginBitmaps = new HashMap<>();
    public HashMap<String, Bitmap> beginNightBitmaps = new HashMap<>();

    public HashMap<String, String> beginUrls = new HashMap<>();
    public HashMap<String, String> beginNightUrls = new HashMap<>();

    /**
     * Local cache paths are recorded even when the file does not exist yet.
     */
    public HashMap<String, String> updatePaths = new HashMap<>();
    public HashMap<String, String> updateNightPaths = new HashMap<>();

    public HashMap<String, String> succeedPaths = new HashMap<>();
    public HashMap<String, String> succeedNightPaths = new HashMap<>();

    public HashMap<String, String> failPaths = new HashMap<>();
    public HashMap<String, String> failNightPaths = new HashMap<>();

    public PullRefreshGifLoader loader;

    public static final String TAG = "PullRefreshPicMgr";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    public volatile static PullRefreshPicManager instance;

    /**
     * Creates the instance at most once under the class lock, but updates currentKey on every
     * call, including calls on an existing instance.
     */
    public static PullRefreshPicManager getInstance(String key) {
        if (instance == null) {
            synchronized (PullRefreshPicManager.class) {
                if (instance == null) {
                    instance = new PullRefreshPicManager();
                }
            }
        }
        if (!TextUtils.isEmpty(key)) {
            currentKey = key;
        } else {
            currentKey = DEFAULT_KEY;
        }
        AppLog.debug(TAG, "PullRefreshPicMgr targetKey " + currentKey);
        return instance;
    }

    public static PullRefreshPicManager getDefaultInstance() {
        return getInstance(DEFAULT_KEY);
    }

    /**
     * The loader is told to use the cache tag passed here and to report back to this object, so
     * cache changes rerun checkGifs through onDataChanged.
     */
    public PullRefreshPicManager() {
        loader = new PullRefreshGifLoader("pull_refresh_gif_data_v1");
        loader.setCallback(this);
        loader.setTag(TAG);
    }

    /**
     * Each getter below reads the entry for currentKey. A missing key yields null for bitmaps, ""
     * for strings and false for flags.
     */
    public Bitmap getBeginBitmap() {
        return getBitmapForKey(beginBitmaps);
    }

    public Bitmap getBeginNightBitmap() {
        return getBitmapForKey(beginNightBitmaps);
    }

    public String getBeginNightUrl() {
        return getStringForKey(beginNightUrls);
    }

    public String getBeginUrl() {
        return getStringForKey(beginUrls);
    }

    public String getFailPath() {
        return getStringForKey(failPaths);
    }

    public String getFailNightPath() {
        return getStringForKey(failNightPaths);
    }

    public String getSucceedPath() {
        return getStringForKey(succeedPaths);
    }

    public String getSucceedNightPath() {
        return getStringForKey(succeedNightPaths);
    }

    public String getUpdatePath() {
        return getStringForKey(updatePaths);
    }

    public String getUpdateNightPath() {
        return getStringForKey(updateNightPaths);
    }

    public boolean hasFailGif() {
        boolean result = getBooleanForKey(failMap);
        AppLog.info(TAG, "haveFailGif:" + String.valueOf(result));
        return result;
    }

    public boolean hasSucceedGif() {
        boolean result = getBooleanForKey(succeedMap);
        AppLog.info(TAG, "haveAfterGif:" + String.valueOf(result));
        return result;
    }

    /**
     * Needs both the ok flag and the current time inside the stored window. For a key never
     * prepared, start and end default to 0, so the range check fails and the result is false.
     */
    public boolean isOk() {
        AppLog.info(TAG, "isOk:" + String.valueOf(okMap.get(currentKey)));
        return getBooleanForKey(okMap) && checkTimeRange(getLongForKey(startTimeMap), getLongForKey(endTimeMap));
    }

    /**
     * checkGifs runs synchronously on the caller's thread. Any Throwable, from the check or the
     * fetch, clears all flags and times.
     */
    public void refreshIfNeeded() {
        try {
            if (!this.checkGifs()) {
                loader.getRemoteConfig2();
            }
        } catch (Throwable throwable) {
            resetAll();
        }
    }

    public static PullRefreshGifLoader getLoader(PullRefreshPicManager object) {
        return object.loader;
    }

    /**
     * resetAll sets every flag to false and every time to 0 but keeps the keys. Bitmap, URL and
     * path maps are not cleared, so their old entries stay until prepareGif overwrites the same
     * key.
     */
    private synchronized boolean checkGifs() {
        AppLog.info(TAG, "check");
        resetAll();

        gifData = loader.loadCachedConfig();
        boolean ok = false;
        if (gifData != null) {
            AppLog.info(TAG, "check check version:" + gifData.getVersion());
            boolean isOk = true;

            HashMap<String, GifInfo[]> temp = gifData.getCategoryPics();
            if (temp != null) {
                for (Map.Entry<String, GifInfo[]> entry : temp.entrySet()) {
                    String category = entry.getKey();
                    GifInfo[] gifInfos = entry.getValue();
                    if (gifInfos != null) {
                        for (int j = 0; j < gifInfos.length; ++j) {
                            GifInfo gifInfo = gifInfos[j];
                            // Entries outside their time window are skipped and do not affect
                            // isOk. Once isOk is false, the && short-circuits, so no later entry
                            // in any category is prepared. For example, if category A's first
                            // entry fails, category B's entries are never prepared. Because
                            // HashMap order is unspecified, which categories get skipped can vary.
                            // Later in-window entries of the same category overwrite earlier ones.
                            if (this.checkPicTime(gifInfo)) {
                                if (isOk && prepareGif(category, gifInfo)) {
                                    isOk = true;
                                } else {
                                    isOk = false;
                                }
                            } else {
                                CommonUtils2.getErrorHandler().d(TAG, category + "checkPicTime not ok");
                            }
                        }
                    }
                }
            }

            // Default pics are tracked separately from the category result
            boolean isDefaultOk = true;
            if (gifData.getPics() != null) {
                for (int j = 0; j < gifData.getPics().length; ++j) {
                    GifInfo gifInfo = gifData.getPics()[j];
                    if (this.checkPicTime(gifInfo)) {
                        if (isDefaultOk && prepareGif(DEFAULT_KEY, gifInfo)) {
                            isDefaultOk = true;
                        } else {
                            isDefaultOk = false;
                        }
                    } else {
                        CommonUtils2.getErrorHandler().d(TAG, "checkPicTime not ok");
                    }
                }
            }
            ok = isDefaultOk && isOk;
        }
        return ok;
    }

    /**
     * Requests the remote config without rechecking first.
     */
    public void reloadData() {
        if (loader != null) {
            loader.getRemoteConfig2();
        }

    }

    /**
     * Only clears the loader's cache; nothing is fetched here.
     */
    public void loadData() {
        if (loader != null) {
            loader.clearCache();
        }
    }

    /**
     * Fires only when the flag is explicitly FALSE; a missing entry gives null, which is not
     * equal, so no fetch happens. The time window must also be current. The fetch runs on the
     * network pool.
     */
    public void reCheck() {
        if (Boolean.FALSE.equals(okMap.get(currentKey))
                && checkTimeRange(getLongForKey(startTimeMap), getLongForKey(endTimeMap))) {
            TaskDispatcher.runOnNetworkPool(new NamedTask("PullRefreshPicMgr#reCheck") {
                @Override public void run() {
                    getLoader(PullRefreshPicManager.this).getRemoteConfig2();
                }
            });
        }

    }

    /**
     * The argument is ignored; the state is rebuilt from the loader's cache.
     */
    @Override public void onDataChanged(Object cached) {
        this.checkGifs();
    }

    /**
     * Runs on the network pool. If the version check throws, the loader cache is cleared.
     */
    public void checkVersion(final String version) {
        TaskDispatcher.runOnNetworkPool(new NamedTask("PullRefreshPicMgr#checkVersion") {
            @Override public void run() {
                try {
                    getLoader(PullRefreshPicManager.this).checkVersion2(version);
                } catch (Throwable throwable) {
                    getLoader(PullRefreshPicManager.this).clearCache();
                }
            }
        });
    }

    /**
     * The URL getters must return non-null, since length() is called on each. The return value is
     * true if the mandatory begin/update set is complete, or both succeed files exist, or both
     * fail files exist. For example, if the begin bitmaps fail to decode but both succeed files
     * exist, okMap is false and the method still returns true.
     */
    private boolean prepareGif(String category, GifInfo gifInfo) {
        AppLog.debug(TAG, "prepare " + category);

        boolean isOk = false;
        boolean isGetData = false;
        if (gifInfo != null) {
            AppLog.info(TAG, "prepare data");

            if (gifInfo.getBegin().length() > 0 && gifInfo.getBeginNight().length() > 0 && gifInfo.getUpdate().length() > 0 && gifInfo.getUpdateNight().length() > 0) {
                String path = CacheFileUtil.getLocalPath(gifInfo.getBegin());
                Bitmap bitmap = ImageUtils2.decodeBitmapByType(ImageType.SMALL_IMAGE, path);
                beginBitmaps.put(category, bitmap);
                beginUrls.put(category, gifInfo.getBegin());

                path = CacheFileUtil.getLocalPath(gifInfo.getBeginNight());
                Bitmap bitmapNight = ImageUtils2.decodeBitmapByType(ImageType.SMALL_IMAGE, path);
                beginNightBitmaps.put(category, bitmapNight);
                beginNightUrls.put(category, gifInfo.getBeginNight());

                // a counts the update files present and must reach 2.
                int a = 0;
                path = CacheFileUtil.getLocalPath(gifInfo.getUpdate());
                updatePaths.put(category, path);
                File file = new File(path);
                if (file.exists()) {
                    a = 1;
                }

                path = CacheFileUtil.getLocalPath(gifInfo.getUpdateNight());
                updateNightPaths.put(category, path);
                file = new File(path);
                if (file.exists()) {
                    a++;
                }

                // Readiness needs all four mandatory assets: two decoded bitmaps and two existing
                // update files.
                if (bitmap != null && bitmapNight != null && a == 2) {
                    isOk = true;

                    AppLog.info(TAG, "set isok true");
                    isGetData = true;
                } else {
                    AppLog.info(TAG, "set isok false and isGetData true");
                    isGetData = false;
                }
            } else {
                AppLog.info(TAG, "muset url lose");
                isGetData = false;
                isOk = false;
            }

            if (gifInfo.getSucceed().length() > 0 && gifInfo.getSucceedNight().length() > 0) {
                String path = CacheFileUtil.getLocalPath(gifInfo.getSucceed());
                succeedPaths.put(category, path);
                int a = 0;
                File file = new File(path);
                if (file.exists()) {
                    a++;
                }

                path = CacheFileUtil.getLocalPath(gifInfo.getSucceedNight());
                succeedNightPaths.put(category, path);
                file = new File(path);
                if (file.exists()) {
                    a++;
                }
                if (a == 2) {
                    isGetData = true;
                    succeedMap.put(category, true);
                    AppLog.info(TAG, "set haveSucceedGif true");
                } else {
                    succeedMap.put(category, false);
                    AppLog.info(TAG, "set haveSucceedGif false and isGetData true");
                }
            } else {
                AppLog.info(TAG, "succeed url lose");
                succeedMap.put(category, false);
            }

            if (gifInfo.getFail().length() > 0 && gifInfo.getFailNight().length() > 0) {
                String path = CacheFileUtil.getLocalPath(gifInfo.getFail());
                failPaths.put(category, path);
                int a = 0;
                File file = new File(path);
                if (file.exists()) {
                    a++;
                }

                path = CacheFileUtil.getLocalPath(gifInfo.getFailNight());
                failNightPaths.put(category, path);
                file = new File(path);
                if (file.exists()) {
                    a++;
                }
                if (a == 2) {
                    isGetData = true;
                    failMap.put(category, true);
                    AppLog.info(TAG, "set haveFailGif true");
                } else {
                    failMap.put(category, false);
                    AppLog.info(TAG, "set haveFailGif  false and isGetData true");
                }
            } else {
                AppLog.info(TAG, "fail url lose");
                failMap.put(category, false);
            }

            // Flags and times are stored even when the entry is not ready. Times are converted
            // from seconds to milliseconds, so a start of 100 is stored as 100000, matching
            // checkTimeRange.
            okMap.put(category, isOk);
            startTimeMap.put(category, Long.valueOf(gifInfo.getStart()) * 1000L);
            endTimeMap.put(category, Long.valueOf(gifInfo.getEnd()) * 1000L);
        }
        return isGetData;
    }


    /**
     * Compares whole seconds, inclusive at both ends; a null entry counts as out of range.
     */
    private boolean checkPicTime(GifInfo info) {
        if (info != null) {
            long currentTime = System.currentTimeMillis() / 1000;
            long startTime = Long.valueOf(info.getStart());
            long endTime = Long.valueOf(info.getEnd());
            if (currentTime >= startTime && currentTime <= endTime) {
                AppLog.info(TAG, "checkPicTime true : from " + StringUtils.formatTimestamp(startTime * 1000) + " to " + StringUtils.formatTimestamp(endTime * 1000));
                return true;
            } else {
                CommonUtils2.getErrorHandler().i(TAG, "checkPicTime false : from " + StringUtils.formatTimestamp(startTime * 1000) + " to " + StringUtils.formatTimestamp(endTime * 1000));
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Same inclusive check in milliseconds, used against the stored per-key times.
     */
    private boolean checkTimeRange(long beginTime, long endTime) {
        long curTime = System.currentTimeMillis();
        if (curTime >= beginTime && curTime <= endTime) {
            AppLog.info(TAG, "checkPicTime ok : from " + StringUtils.formatTimestamp(beginTime) + " to " + StringUtils.formatTimestamp(endTime));
            return true;
        }
        return false;
    }

    /**
     * Missing map or missing key falls back to "". The other three helpers fall back to null,
     * false and 0.
     */
    private String getStringForKey(HashMap<String, String> map) {
        if (map != null && map.get(currentKey) != null) {
            return map.get(currentKey);
        }
        return "";
    }

    private Bitmap getBitmapForKey(HashMap<String, Bitmap> map) {
        if (map != null && map.get(currentKey) != null) {
            return map.get(currentKey);
        }
        return null;
    }

    private boolean getBooleanForKey(HashMap<String, Boolean> map) {
        if (map != null && map.get(currentKey) != null) {
            return map.get(currentKey);
        }
        return false;
    }

    private long getLongForKey(HashMap<String, Long> map) {
        if (map != null && map.get(currentKey) != null) {
            return map.get(currentKey);
        }
        return 0;
    }

    private void resetAll() {
        resetBooleans(okMap);
        resetBooleans(succeedMap);
        resetBooleans(failMap);
        resetLongs(startTimeMap);
        resetLongs(endTimeMap);
    }

    /**
     * Writes under currentKey, so it affects whichever category getInstance selected last.
     */
    public void setOk(boolean isok) {
        AppLog.info(TAG, "setOk:" + String.valueOf(isok));
        okMap.put(currentKey, isok);
    }

    /**
     * Overwrites each non-empty key with false. Replacing the value of an existing key is not a
     * structural change, so doing it while iterating keySet does not throw
     * ConcurrentModificationException.
     */
    private void resetBooleans(HashMap<String, Boolean> map) {
        if (map != null && map.size() != 0) {
            Set<String> sets = map.keySet();
            if (sets == null && sets.size() == 0) {
                return;
            }

            for (String key : sets) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                map.put(key, false);
            }
        }
    }

    /**
     * Same pass as resetBooleans, setting each non-empty key's time to 0.
     */
    private void resetLongs(HashMap<String, Long> map) {
        if (map != null && map.size() != 0) {
            Set<String> sets = map.keySet();
            if (sets == null && sets.size() == 0) {
                return;
            }
            for (String key : sets) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                map.put(key, (long) 0);
            }
        }
    }

}
