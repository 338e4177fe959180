/*
 * Picks, from a cached remote configuration, which full-screen picture to show for each slot, and
 * tracks how often it has been shown. checkData rebuilds infoMap and okMap from the loader's
 * cached config. For each slot it keeps the first candidate that passes its checks; if that
 * candidate's images are not cached yet, it sets needReload so that load asks the loader for a
 * fresh config. The static targetKey, chosen through getInstance, selects the slot that isOk,
 * getShowBitmap, reCheck, onShown and showFullScreen act on. Show counts live in shared
 * preferences under keys built from the entry and the day, and link pictures may require login
 * before jumpToTarget opens their link.
 */
package app.fullscreen;

import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.fresco.imagepipeline.request.ImageRequest;
import com.tencent.news.framework.router.ActivityRouteKey;
import com.tencent.news.model.pojo.FullScreenData;
import com.tencent.news.model.pojo.FullScreenInfo;
import com.tencent.news.model.pojo.FullScreenLinkPicInfo;
import com.tencent.news.model.pojo.FullScreenLinkPicShareInfo;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;

import app.util.AppLog;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.channel.module.ChannelPrefs;
import news.jump.ChannelJump;
import app.user.session.UserInfoManager;
import app.user.session.LoginDispatcher;
import app.router.RouteRequest;
import app.bridge.RouterBridgeHolder;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.share.ShareUtils;
import app.image.manager.ImageManager;
import app.image.util.ImageUtils2;
import app.flags.PriorityLevels;
import app.common.utils.CommonUtils2;
import app.cache.CacheFileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

public class FullScreenPicManager implements AbsRemoteConfigMgr.ConfigCallback {

    public static final String TAG = "FullScreenPicMgr";
    /**
     * Current time in seconds since the epoch, captured when the class loads. Every time-window
     * check and day key uses it, and setTimestamp can replace it.
     */
    public static long timestamp = System.currentTimeMillis() / 1000;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile FullScreenPicManager instance;

    /**
     * The feature is off on SDK levels 10 and below; load, reCheck, checkVersion and isOk then
     * return early.
     */
    public static boolean enabled = DeviceConfig.getSdkVersion() > 10;

    /**
     * Slot that the instance methods act on. It is static, so every caller shares it, and any
     * non-empty argument to getInstance replaces it.
     */
    public static String targetKey = "pics";
    public static String picKey = "pics";
    public static String linkPicKey = "linkPic";
    public static String navLogoKey = "nav_logo";

    /**
     * Maps a slot key to the single entry chosen for it. Keys are the category key for category
     * pictures, linkPicKey plus the category for category link pictures, picKey, and linkPicKey.
     */
    public HashMap<String, FullScreenInfo> infoMap = new HashMap<String, FullScreenInfo>();
    /**
     * Per slot, true once checkData accepts the entry; setOk can store false. An explicit false
     * makes isOk refuse the slot, while an absent value does not.
     */
    public HashMap<String, Boolean> okMap = new HashMap<String, Boolean>();
    /**
     * Login source passed to the login screen, set as a side effect of checkLogin according to the
     * entry's login type.
     */
    public int requestCode;
    /**
     * Set by checkData when the config is absent or a chosen entry's image is not cached; load
     * then fetches the remote config again.
     */
    public Boolean needReload = false;
    /**
     * Link-picture entry captured by showFullScreen, so jumpToTarget can still use it after an
     * asynchronous login.
     */
    public FullScreenLinkPicInfo linkPicInfo;

    /**
     * Activity held while a login started by showFullScreen is pending; the LoginSubscriber
     * callbacks clear it on every outcome.
     */
    public Activity activity;
    public FullScreenData data;
    public FullScreenPicLoader cache;

    /**
     * Registers this object as the loader's callback, so each loaded or changed config reaches
     * checkData through onConfigLoaded or onDataChanged.
     */
    public FullScreenPicManager() {
        cache = new FullScreenPicLoader("full_screen_pic_v1");
        cache.setCallback(this);
        cache.setTag(TAG);
    }

    /**
     * Double-checked locking on the class creates one shared instance. A non-empty argument
     * changes the static targetKey for all later calls, not just this caller's; null or empty
     * keeps the previous slot.
     */
    public static FullScreenPicManager getInstance(String forWhat) {
        if (instance == null) {
            synchronized (FullScreenPicManager.class) {
                if (instance == null) {
                    instance = new FullScreenPicManager();
                }
            }
        }
        if (!TextUtils.isEmpty(forWhat)) {
            targetKey = forWhat;
            CommonUtils2.getErrorHandler().d(TAG, "FullScreenPicMgr targetKey " + targetKey);
        }
        return instance;
    }

    /**
     * Like getText3, isAd2 and getLinkPicInfo, returns a field of the current slot's entry only
     * when that entry is a link picture, and otherwise falls back to 0, an empty string, false or
     * null.
     */
    public int getDuration2() {
        FullScreenInfo info = getCurrentInfo();
        if (info != null && info instanceof FullScreenLinkPicInfo) {
            return ((FullScreenLinkPicInfo) info).getDuration();
        }
        return 0;
    }

    public String getText3() {
        FullScreenInfo info = getCurrentInfo();
        if (info != null && info instanceof FullScreenLinkPicInfo) {
            return ((FullScreenLinkPicInfo) info).getText();
        }
        return "";
    }

    public boolean isAd2() {
        FullScreenInfo info = getCurrentInfo();
        if (info != null && info instanceof FullScreenLinkPicInfo) {
            return ((FullScreenLinkPicInfo) info).isAd();
        }
        return false;
    }

    public FullScreenLinkPicInfo getLinkPicInfo() {
        FullScreenInfo info = getCurrentInfo();
        if (info != null && info instanceof FullScreenLinkPicInfo) {
            return (FullScreenLinkPicInfo) info;
        }
        return null;
    }

    public FullScreenInfo getCurrentInfo() {
        return infoMap.get(targetKey);
    }

    /**
     * Prefix test, so both the plain linkPicKey slot and the category slots built by linkPicKeyOf
     * count as link slots; null or empty does not.
     */
    public static boolean isLinkPicKey(String afterCH) {
        return !TextUtils.isEmpty(afterCH) && afterCH.startsWith(linkPicKey);
    }

    /**
     * Decodes the current slot's image from the cache path CacheFileUtil maps its URL to. Returns
     * null when the slot is empty, when a link slot holds a non-link entry, or when decoding
     * yields nothing.
     */
    public Bitmap getShowBitmap() {
        CommonUtils2.getErrorHandler().d(getTag(), "getShowBitmap " +  targetKey);
        if (!infoMap.containsKey(targetKey)) {
            return null;
        }
        String showPicPath = "";
        Bitmap bp = null;

        if (isLinkPicKey(targetKey)) {
            FullScreenInfo info = infoMap.get(targetKey);
            if (info instanceof FullScreenLinkPicInfo) {
                FullScreenLinkPicInfo callInfo = (FullScreenLinkPicInfo) info;
                // Users who are logged in, or who need no login, get the full image; others get
                // the no-login image. checkLogin also updates requestCode here.
                showPicPath = checkLogin() ? CacheFileUtil.getCachePath(callInfo.getFull())
                        : CacheFileUtil.getCachePath(callInfo.getNoLogin());
                bp = ImageUtils2.decodeBitmapByType(ImageType.SPLASH_IMAGE, showPicPath);
            }
        } else {
            // Plain slots always use the full image and need no login check.
            showPicPath = CacheFileUtil.getCachePath(infoMap.get(targetKey).getFull());
            bp = ImageUtils2.decodeBitmapByType(ImageType.SPLASH_IMAGE, showPicPath);
        }
        if(null != bp) {
            CommonUtils2.getErrorHandler().d(getTag(), "getShowBitmap success " + targetKey);
        }
        return bp;
    }

    /**
     * A slot is showable only if the feature is on, setOk has not stored false, an entry exists,
     * the shared timestamp lies in its window, and its remote count exceeds today's local show
     * count. An absent okMap flag passes, so the picKey slot that checkData keeps with a used-up
     * count is rejected by the count check instead.
     */
    public boolean isOk() {
        AppLog.debug(TAG, " isOk key:" + targetKey);
        if (!enabled || Boolean.FALSE.equals(okMap.get(targetKey)) || !infoMap.containsKey(targetKey)) {
            return false;
        }
        boolean result = false;
        if (isLinkPicKey(targetKey)) {
            FullScreenInfo info = infoMap.get(targetKey);
            if (info instanceof FullScreenLinkPicInfo) {
                FullScreenLinkPicInfo callInfo = (FullScreenLinkPicInfo) info;
                // The key includes the timestamp's day, so counts start over each calendar day;
                // see buildKey.
                String key = buildKey(targetKey, callInfo, formatDate(timestamp));
                result = checkPicTime(timestamp, callInfo) && checkCount(key, callInfo);
            }
        } else {
            FullScreenInfo info = infoMap.get(targetKey);
            String key = buildKey(targetKey, info, formatDate(timestamp));
            result = checkPicTime(timestamp, info) && checkCount(key, info);
        }
        return result;
    }


    /**
     * Rebuilds slot state from the cached config synchronously, then asks the loader for the
     * remote config when checkData flagged missing data. Any throwable, such as from a non-numeric
     * start or end in checkPicTime, clears every slot.
     */
    public void load() {
        if (!enabled) {
            return;
        }
        try {
            checkData();
            if (needReload) {
                cache.getRemoteConfig2();
            }
        } catch (Throwable t) {
            reset();
            CommonUtils2.getErrorHandler().e(TAG, "load error", t);
        }
    }

    /**
     * Empties both maps and the reload flag; checkData calls it first, so each rebuild starts from
     * nothing.
     */
    private void reset() {
        needReload = false;
        okMap.clear();
        infoMap.clear();
    }

    /**
     * Revalidates only the current slot against the shared timestamp. An entry past its window, or
     * with its count used up, is dropped from both maps. When the count remains but an image file
     * is missing, a remote config fetch is queued on the network pool.
     */
    public void reCheck() {
        if (!enabled) {
            return;
        }

        if (!infoMap.containsKey(targetKey)) {
            return;
        }

        if (isLinkPicKey(targetKey)) {
            FullScreenInfo info = infoMap.get(targetKey);
            if (info instanceof FullScreenLinkPicInfo) {
                FullScreenLinkPicInfo callInfo = (FullScreenLinkPicInfo) info;
                if (!checkPicTime(timestamp, callInfo)) {
                    infoMap.remove(targetKey);
                    okMap.remove(targetKey);
                    return;
                }
                String key = buildKey(targetKey, callInfo, formatDate(timestamp));
                // A link slot also needs the plain picKey entry's full image, if that entry
                // exists; an absent entry gives an empty URL, which checkFileExists treats as
                // present.
                FullScreenInfo picInfo = infoMap.get(picKey);
                String picUrl = picInfo != null ? picInfo.getFull() : "";
                if (checkCount(key, callInfo)) {
                    if (!checkFileExists(callInfo.getFull()) || !checkFileExists(picUrl)
                            || !checkFileExists(callInfo.getNoLogin())) {
                        TaskDispatcher.runOnNetworkPool(new NamedTask("FullScreenPicMgr#reCheck#linkPicKey.equals(targetKey)") {
                            public void run() {
                                cache.getRemoteConfig2();
                            }
                        });
                    }
                }
                // A slot whose daily count is used up is dropped whether or not a fetch was
                // queued.
                if (!checkCount(key, callInfo)) {
                    infoMap.remove(targetKey);
                    okMap.remove(targetKey);
                }
            }
        } else {
            FullScreenInfo info = infoMap.get(targetKey);
            if (!checkPicTime(timestamp, info)) {
                infoMap.remove(targetKey);
                okMap.remove(targetKey);
                return;
            }
            String key = buildKey(targetKey, info, formatDate(timestamp));
            if (checkCount(key, info)) {
                if (!checkFileExists(info.getFull())) {
                    TaskDispatcher.runOnNetworkPool(new NamedTask("FullScreenPicMgr#reCheck#else") {
                        public void run() {
                            cache.getRemoteConfig2();
                        }
                    });
                }
            }
            if (!checkCount(key, info)) {
                infoMap.remove(targetKey);
                okMap.remove(targetKey);
            }
        }
    }

    /**
     * Adds one to today's show counter for the current slot, so later count checks in isOk,
     * reCheck and checkData see the new value. Nothing happens for an empty slot or for a link
     * slot holding a non-link entry.
     */
    public void onShown() {
        if (!infoMap.containsKey(targetKey)) {
            return;
        }
        String key;
        if (isLinkPicKey(targetKey)) {
            FullScreenInfo info = infoMap.get(targetKey);
            if (info instanceof FullScreenLinkPicInfo) {
                FullScreenLinkPicInfo jsInfo = (FullScreenLinkPicInfo) info;
                key = buildKey(targetKey, jsInfo, formatDate(timestamp));
                recordShowCount(key);
            }
        } else {
            FullScreenInfo info = infoMap.get(targetKey);
            key = buildKey(targetKey, info, formatDate(timestamp));
            recordShowCount(key);
        }
    }

    /**
     * Read, increment and write through shared preferences; apply updates the in-memory value at
     * once and persists it asynchronously. Example: a stored 2 becomes 3, and an entry with count
     * "3" then fails checkCount for the rest of that day.
     */
    private void recordShowCount(String key) {
        int showCnt = CommonUtils2.getPrefs().getInt(key, 0);
        showCnt++;
        CommonUtils2.getPrefs().edit().putInt(key, showCnt).apply();
        AppLog.info(TAG, "ShowPlus key:" + key + " show cnt:" + showCnt);
        CommonUtils2.getErrorHandler().d(getTag(), "ShowPlus key:" + key + " show cnt:" + showCnt);
    }

    /**
     * Runs the loader's version check on the network pool; if it throws, the loader's cache is
     * cleared.
     */
    public void checkVersion(final String version) {
        if (!enabled) {
            return;
        }
        TaskDispatcher.runOnNetworkPool(new NamedTask("FullScreenPicMgr#checkVersion") {
            public void run() {
                try {
                    cache.checkVersion2(version);
                } catch (Throwable t) {
                    cache.clearCache();
                    CommonUtils2.getErrorHandler().e(TAG, "checkVersion error", t);
                }
            }
        });
    }

    /**
     * Unlike clearCache, also requests the remote config right after clearing.
     */
    public void resetCache() {
        if (null != cache) {
            cache.clearCache();
            cache.getRemoteConfig2();
        }
    }

    /**
     * Example: category "x" gives the slot key "linkPicx".
     */
    public static String linkPicKeyOf(String key) {
        return linkPicKey + key;
    }

    /**
     * Both loader callbacks rebuild the slots from the loader's current cache; the config argument
     * itself is not read.
     */
    @Override
    public void onConfigLoaded(Object config) {
        checkData();
    }

    /**
     * Synchronized on the instance, so two rebuilds do not interleave. Each of the four sections
     * below stores at most one entry per slot, because every loop breaks at its first candidate
     * that passes the skip checks. If that candidate's files are not cached, the loop stops with
     * needReload set and the slot left empty.
     */
    private synchronized void checkData() {
        reset();
        AppLog.info(TAG, "check");
        data = cache.loadCachedConfig();
        if (data != null) {
            AppLog.info(TAG, "check check version:" + data.getVersion());

            // Category pictures skip entries outside their window or with today's count used up,
            // so a later entry in the array can take the slot; only then is the full image
            // checked.
            if (data.getCategoryPics() != null) {
                Set<Entry<String, FullScreenInfo[]>> entrySet = data.getCategoryPics().entrySet();
                for (Entry<String, FullScreenInfo[]> entry : entrySet) {

                    String cp = entry.getKey();
                    FullScreenInfo[] screenInfos = entry.getValue();
                    for (int i = 0; i < screenInfos.length; i++) {
                        FullScreenInfo p = screenInfos[i];
                        if (p == null) {
                            continue;
                        }
                        if (!checkPicTime(timestamp, p)) {
                            continue;
                        }
                        String key = buildKey(cp, p, formatDate(timestamp));
                        if (!checkCount(key, p)) {
                            continue;
                        }
                        if (!checkFileExists(p.getFull())) {
                            needReload = true;
                            break;
                        }
                        okMap.put(cp, true);
                        infoMap.put(cp, p);
                        break;
                    }
                }
            }

            // Category link pictures need both the full and the no-login image cached. The show
            // count is not checked here, only later by isOk and reCheck. A null array is skipped
            // by the loop condition.
            if (data.getCategoryLinkPic() != null) {
                Set<Entry<String, FullScreenLinkPicInfo[]>> entrySet = data.getCategoryLinkPic().entrySet();
                for (Entry<String, FullScreenLinkPicInfo[]> entry : entrySet) {

                    String cp = entry.getKey();
                    FullScreenLinkPicInfo[] screenInfos = entry.getValue();
                    for (int i = 0; screenInfos != null && i < screenInfos.length; i++) {
                        FullScreenLinkPicInfo p = screenInfos[i];
                        if (p == null) {
                            continue;
                        }
                        if (!checkPicTime(timestamp, p)) {
                            continue;
                        }
                        if (checkFileExists(p.getFull()) && checkFileExists(p.getNoLogin())) {
                            okMap.put(linkPicKeyOf(cp), true);
                            infoMap.put(linkPicKeyOf(cp), p);
                            break;
                        } else {
                            needReload = true;
                            break;
                        }
                    }
                }
            }

            // The plain picture slot checks its file before its count. It is stored even when its
            // count is used up, but marked ok only when count remains.
            if (data.getPics() != null) {
                for (int i = 0; i < data.getPics().length; i++) {
                    FullScreenInfo p = data.getPics()[i];
                    if (p == null) {
                        continue;
                    }
                    if (!checkPicTime(timestamp, p)) {
                        continue;
                    }
                    if (!checkFileExists(p.getFull())) {
                        needReload = true;
                        break;
                    }
                    String key = buildKey(picKey, p, formatDate(timestamp));
                    if (checkCount(key, p)) {
                        okMap.put(picKey, true);
                    }
                    infoMap.put(picKey, p);
                    break;
                }
            }

            // The plain link slot follows the same rules as category link pictures, under the
            // fixed linkPicKey.
            if (data.getLinkPic() != null) {
                for (int i = 0; i < data.getLinkPic().length; i++) {
                    FullScreenLinkPicInfo p = data.getLinkPic()[i];
                    if (p == null) {
                        continue;
                    }
                    if (!checkPicTime(timestamp, p)) {
                        continue;
                    }
                    if (checkFileExists(p.getFull()) && checkFileExists(p.getNoLogin())) {
                        okMap.put(linkPicKey, true);
                        infoMap.put(linkPicKey, p);
                        break;
                    } else {
                        needReload = true;
                        break;
                    }
                }
            }
        } else {
            // With no cached config at all, load must fetch one.
            needReload = true;
        }
    }

    /**
     * True when the current slot is not a link slot, when its login type is 0, or when the user
     * holds the login that type asks for. Otherwise returns false with requestCode set for that
     * type; an unknown type keeps the value assigned before the switch.
     */
    private boolean checkLogin() {
        FullScreenInfo info = infoMap.get(targetKey);
        if (isLinkPicKey(targetKey) && info instanceof FullScreenLinkPicInfo) {
            int login = ((FullScreenLinkPicInfo) info).getLogin();
            if (login == 0) {
                return true;
            } else {
                requestCode = 35;
                switch (login) {
                    case 1:
                        if (UserInfoManager.isLoginValidForType(36)) {
                            return true;
                        }
                        requestCode = 36;
                        break;
                    case 2:
                        if (UserInfoManager.isLoginValidForType(2)) {
                            return true;
                        }
                        requestCode = 37;
                        break;
                    case 3:
                        if (UserInfoManager.getUserInfo().isMainAvailable()) {
                            return true;
                        }
                        requestCode = 35;
                        break;
                    default:
                        break;
                }
            }
        } else {
            //不需要登录
            return true;
        }
        return false;
    }

    /**
     * Does nothing without a captured link entry or with an empty link. A link with the scheme
     * prefix tested below goes through the router bridge as a channel jump. Any other link opens
     * the custom web activity with an Item from buildItem, using FLAG_ACTIVITY_CLEAR_TOP so an
     * existing copy in the task is reused with the activities above it closed.
     */
    private void jumpToTarget(Activity activity) {
        String url = "";
        if (linkPicInfo != null && !TextUtils.isEmpty((url = linkPicInfo.getLinkUrl()))) {
            if (url.startsWith("qqnews")) {
                RouterBridgeHolder.getBridge().route(ActivityRouteKey.scheme, new ChannelJump(activity, linkPicInfo.getLinkUrl()), null);
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("com.tencent.news.detail", buildItem(linkPicInfo));
                bundle.putBoolean("com.tencent.news.webbrowser.refresh", false);
                new RouteRequest("custom_h5_activity")
                        .putAllExtras(bundle)
                        .addFlags(FLAG_ACTIVITY_CLEAR_TOP)
                        .open(activity);
            }

            AppLog.debug("fullscreen, jumpToTarget:" + activity);
        }
    }

    /**
     * Start and end are parsed as seconds, and both bounds are inclusive. Example: start 100 and
     * end 200 accept a timestamp of 100 or 200 and reject 201. A null entry fails, and a
     * non-numeric bound throws.
     */
    private boolean checkPicTime(long currTime, FullScreenInfo pic) {
        if (pic != null) {
            long start = Long.valueOf(pic.getStart());
            long end = Long.valueOf(pic.getEnd());

            if (currTime >= start && currTime <= end) {
                CommonUtils2.getErrorHandler().d(getTag(), "checkPicTime true curTime:" + currTime
                        + "  valid from " + StringUtils.formatDate(start * 1000L)
                        + " to " + StringUtils.formatDate(end * 1000L));
                return true;
            } else {
                CommonUtils2.getErrorHandler().d(getTag(), "checkPicTime false curTime:" + currTime
                        + "  valid from " + StringUtils.formatDate(start * 1000L)
                        + " to " + StringUtils.formatDate(end * 1000L));
                return false;
            }
        }
        CommonUtils2.getErrorHandler().d(getTag(), "checkPicTime false pic == null");
        return false;
    }

    /**
     * A null or empty URL counts as present, so optional images do not block a slot; otherwise the
     * cache path the URL maps to must exist on disk.
     */
    private boolean checkFileExists(String url) {
        AppLog.info(TAG, "checkFile url:" + url);
        if (url != null && url.length() > 0) {
            String path = CacheFileUtil.getCachePath(url);
            if (!new File(path).exists()) {
                AppLog.info(TAG, "checkFile false url:" + url);
                return false;
            }
        }
        AppLog.info(TAG, "checkFile true url:" + url);
        return true;
    }

    /**
     * Ok when the entry's remote count is greater than the stored show count for the key, which
     * defaults to 0. A count that cannot be parsed counts as ok, so such an entry has no limit; a
     * null entry is never ok. Example: remote "2" with local 1 passes, and with local 2 fails.
     */
    private boolean checkCount(String key, FullScreenInfo pic) {
        boolean ok = false;
        if (pic != null) {
            try {
                int remoteCount = Integer.parseInt(pic.getCount());
                int localCount = CommonUtils2.getPrefs().getInt(key, 0);
                CommonUtils2.getErrorHandler().d(getTag(), "enter checkCount " + " targetKey " + targetKey+ " remoteCount:" + remoteCount + " localCount:" + localCount);
                AppLog.info(TAG, "checkCount key:" + key + " remoteCount:" + remoteCount + " localCount:" + localCount);
                if (remoteCount > localCount) {
                    ok = true;
                    CommonUtils2.getErrorHandler().d(getTag(), "checkCount true " + " targetKey " + targetKey + " remoteCount:" + remoteCount + " localCount:" + localCount);
                }
            } catch (Exception e) {
                AppLog.error("FullScreenPicMgr", e.getMessage());
                ok = true;
                CommonUtils2.getErrorHandler().d(getTag(), "checkCount true " + " targetKey " + targetKey);
                return ok;
            }
        }
        if (!ok) {
            CommonUtils2.getErrorHandler().d(getTag(), "checkCount false " + " targetKey " + targetKey );
        }
        return ok;
    }

    /**
     * Stores the flag for the current slot. False makes isOk refuse the slot until reCheck removes
     * the flag or checkData rebuilds the maps.
     */
    public void setOk(boolean ok) {
        AppLog.info(TAG, "setOk:" + ok + " targetKey:" + targetKey);
        okMap.put(targetKey, ok);
    }

    /**
     * Captures the link entry before calling checkLogin, which also sets requestCode for the login
     * request. If login is needed, the activity is kept so that LoginSubscriber can jump after a
     * successful login.
     */
    public void showFullScreen(final Activity act) {
        FullScreenInfo info = infoMap.get(targetKey);
        if (info instanceof FullScreenLinkPicInfo) {
            linkPicInfo = (FullScreenLinkPicInfo) info;
        } else {
            linkPicInfo = null;
        }
        if (checkLogin()) {
            jumpToTarget(act);
        } else {
            activity = act;
            LoginDispatcher.launch(new LoginDispatcher.LoginRequest(new LoginSubscriber())
                    .setContext((Context) activity)
                    .setLoginFrom(requestCode)
                    .setIntentFlags(FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    /**
     * Handles the login outcome for showFullScreen: success jumps with the stored activity, and
     * every outcome drops the reference.
     */
    public class LoginSubscriber extends AbsLoginSubscriber {
        @Override
        public void onLoginSuccess(String msg) {
            jumpToTarget(activity);
            activity = null;
        }

        @Override
        public void onLoginFailure(String msg) {
            activity = null;
        }

        @Override
        public void onLoginCancel() {
            activity = null;
        }
    }

    /**
     * A cache value of 0 appends a timestamp query parameter, with '&' when the link already has a
     * query and '?' otherwise, so each open requests a distinct URL. The share info supplies the
     * title, abstract, long title, share URL and thumbnail. The thumbnail is preloaded both for
     * sharing and through the image manager.
     */
    private Item buildItem(FullScreenLinkPicInfo info) {
        String url = info.getLinkUrl();
        if (info.getCache() == 0) {
            if (url.contains("?")) {
                url += "&qqnewstimestamp=" + System.currentTimeMillis();
            } else {
                url += "?qqnewstimestamp=" + System.currentTimeMillis();
            }
        }
        Item item = new Item();
        FullScreenLinkPicShareInfo share = info.getShare();
        item.setTitle(share.getTitle());
        item.setUrl(url);
        item.setBstract(share.getBstract());

        item.setShareTitle(share.getTitle());
        item.setLongTitle(share.getLongTitle());
        item.setShareContent(share.getBstract());
        item.setShareUrl(share.getUrl());

        String thumb = share.getThumbnails_qqnews();
        item.setShareImg(thumb);
        ShareUtils.preLoadImage(thumb);
        item.setThumbnails_qqnews(new String[]{thumb});

        item.setArticletype("17");

        ImageManager.getInstance().loadImage(thumb, ImageRequest.ImageType.SMALL,
                null,
                null,
                false,
                "",
                PriorityLevels.MEDIUM);

        return item;
    }

    private void enumerateDays(long start, long end) {
        try {
            final String format = "yyyy-MM-dd";
            final SimpleDateFormat df = new SimpleDateFormat(format);
            start *= 1000;
            end *= 1000;
            long now = System.currentTimeMillis();
            List<String> days = new ArrayList<String>();
            if (now >= start && now <= end) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(now);
                long todayMills = df.parse(df.format(calendar.getTime())).getTime();
                for (long time = todayMills; time >= start && time <= end; time += 86400000) {
                    Calendar temp = Calendar.getInstance();
                    temp.setTimeInMillis(time);
                    String day = df.format(temp.getTime());
                    days.add(day);
                }
            }
            for (int i = 0; i < days.size(); i++) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In debug builds with the test switch on, the given time is ignored and the device clock is
     * used; otherwise the given seconds value becomes the shared timestamp.
     */
    public static void setTimestamp(long ts) {
        if (DeviceConfig.isDebugMode() && ChannelPrefs.isFlowerEggEnabled()) {//测试开关打开的时候 时间恢复到当前
            timestamp = System.currentTimeMillis() / 1000;
        } else {
            timestamp = ts;
        }
        AppLog.debug(TAG, "setTimestamp " + timestamp);
    }

    /**
     * Takes seconds and formats the local-time day as yyyy-MM-dd; buildKey uses it, so show counts
     * are per calendar day.
     */
    private String formatDate(long time) {
        final String format = "yyyy-MM-dd";
        final SimpleDateFormat df = new SimpleDateFormat(format);
        time *= 1000;
        Calendar temp = Calendar.getInstance();
        temp.setTimeInMillis(time);
        String date = df.format(temp.getTime());

        return date;
    }

    /**
     * Joins the slot key, start, end, full-image MD5, the no-login MD5 for link entries, and the
     * day, separated by underscores. Example: slot "pics", start "100", end "200" and MD5 "ab"
     * give "pics_100_200_ab_" plus the day. A changed image or window therefore starts a fresh
     * count; a null entry gives an empty key.
     */
    private String buildKey(String rk, FullScreenInfo pic, String tsString) {
        if (pic == null) {
            return "";
        }
        StringBuilder key = new StringBuilder();
        key.append(rk);
        key.append("_");
        key.append(pic.getStart());
        key.append("_");
        key.append(pic.getEnd());
        key.append("_");
        key.append(pic.getFullMd5());
        if (pic instanceof FullScreenLinkPicInfo) {
            FullScreenLinkPicInfo p = (FullScreenLinkPicInfo) pic;
            key.append("_");
            key.append(p.getNoLoginMd5());
        }
        key.append("_");
        key.append(tsString);
        return key.toString();
    }

    /**
     * Clears the loader's cache without refetching; compare resetCache.
     */
    public void clearCache() {
        if (cache != null) {
            cache.clearCache();
        }
    }

    /**
     * Tag for debug-handler messages, separate from TAG.
     */
    private String getTag() {
        return "FlowerEgg";
    }

    @Override
    public void onDataChanged(Object config) {
        onConfigLoaded(config);
    }
}
