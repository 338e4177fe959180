/*
 * Builds and sends game download, install and recommendation events. Each event carries up to six
 * optional string fields: gameId, dlUrl, packName, gameName, gameVersion and uploadParams. The
 * download and install methods pass their arguments straight to buildProperties and then to
 * CommonParams.reportEventForced under a fixed event name. The recommendation methods first
 * require an Android entry whose H5 URL passes isIwanUrl, then map the app's fields onto the same
 * property names.
 */
package app.report2;

import android.text.TextUtils;

import com.tencent.news.model.pojo.OpenApp;
import com.tencent.news.model.pojo.OpenAppAndroid;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;
import app.netutil.StringUtils;

/**
 * All members are static; the class holds no state.
 */
public class GameBossReporter {

    // 点击下载 参数:gameId,dlUrl,packName,gameName,gameVersion,uploadParams
    public static final String DOWNLOAD_CLICK = "boss_game_download_click";

    // 下载开始 参数:gameId,dlUrl,packName,gameName,gameVersion,uploadParams
    public static final String DOWNLOAD_START = "boss_game_download_start";

    // 下载结束 参数:gameId,dlUrl,packName,gameName,gameVersion,uploadParams
    public static final String DOWNLOAD_END = "boss_game_download_end";

    // 下载暂停 参数:gameId,dlUrl,packName,gameName,gameVersion,uploadParams
    public static final String DOWNLOAD_PAUSE = "boss_game_download_pause";

    // 下载恢复 参数:gameId,dlUrl,packName,gameName,gameVersion,uploadParams
    public static final String DOWNLOAD_RESUME = "boss_game_download_resume";

    // 下载出错 参数:gameId,dlUrl,packName,gameName,gameVersion,uploadParams
    public static final String DOWNLOAD_ERROR = "boss_game_download_error";

    // 安装完成 参数:gameId,dlUrl,packName,gameName,gameVersion,uploadParams
    public static final String INSTALL_COMPLETE = "boss_game_install_complete";

    // 游戏详情页推荐游戏曝光 参数:gameId,dlUrl,packName,gameName,gameVersion,uploadParams
    public static final String DETAIL_RECOMMEND_EXPOSURE = "boss_game_detail_page_recommend_exposure";

    // 游戏详情页推荐游戏点击 参数:gameId,dlUrl,packName,gameName,gameVersion,uploadParams
    public static final String DETAIL_RECOMMEND_CLICK = "boss_game_detail_page_recommend_click";

    // 上报点击下载，boss上报参数:gameId（gameId），dlUrl（应用下载url），packName（应用包名），gameName（游戏名称），gameVersion（游戏版本），uploadParams（游戏内容中携带的业务字段）
    public static void reportDownloadClick(String gameId, String dlUrl, String packName, String gameName, String gameVersion, String uploadParams) {
        // Empty arguments are left out of the event rather than sent as empty values.
        PropertiesSafeWrapper properties = buildProperties(gameId, dlUrl, packName, gameName, gameVersion, uploadParams);

        CommonParams.reportEventForced(Application.getInstance(), DOWNLOAD_CLICK, properties);
    }

    // 下载结束
    public static void reportDownloadEnd(String gameId, String dlUrl, String packName, String gameName, String gameVersion, String uploadParams) {
        PropertiesSafeWrapper properties = buildProperties(gameId, dlUrl, packName, gameName, gameVersion, uploadParams);

        CommonParams.reportEventForced(Application.getInstance(), DOWNLOAD_END, properties);
    }

    // 下载出错
    public static void reportDownloadError(String gameId, String dlUrl, String packName, String gameName, String gameVersion, String uploadParams) {
        PropertiesSafeWrapper properties = buildProperties(gameId, dlUrl, packName, gameName, gameVersion, uploadParams);

        CommonParams.reportEventForced(Application.getInstance(), DOWNLOAD_ERROR, properties);
    }

    // 安装完成
    public static void reportInstallComplete(String gameId, String dlUrl, String packName, String gameName, String gameVersion, String uploadParams) {
        PropertiesSafeWrapper properties = buildProperties(gameId, dlUrl, packName, gameName, gameVersion, uploadParams);

        CommonParams.reportEventForced(Application.getInstance(), INSTALL_COMPLETE, properties);
    }

    // 下载暂停
    public static void reportDownloadPause(String gameId, String dlUrl, String packName, String gameName, String gameVersion, String uploadParams) {
        PropertiesSafeWrapper properties = buildProperties(gameId, dlUrl, packName, gameName, gameVersion, uploadParams);

        CommonParams.reportEventForced(Application.getInstance(), DOWNLOAD_PAUSE, properties);
    }

    // 下载继续
    public static void reportDownloadResume(String gameId, String dlUrl, String packName, String gameName, String gameVersion, String uploadParams) {
        PropertiesSafeWrapper properties = buildProperties(gameId, dlUrl, packName, gameName, gameVersion, uploadParams);

        CommonParams.reportEventForced(Application.getInstance(), DOWNLOAD_RESUME, properties);
    }

    // 下载开始
    public static void reportDownloadStart(String gameId, String dlUrl, String packName, String gameName, String gameVersion, String uploadParams) {
        PropertiesSafeWrapper properties = buildProperties(gameId, dlUrl, packName, gameName, gameVersion, uploadParams);

        CommonParams.reportEventForced(Application.getInstance(), DOWNLOAD_START, properties);
    }

    // 构造Properties
    public static PropertiesSafeWrapper buildProperties(String gameId, String dlUrl, String packName, String gameName, String gameVersion, String uploadParams) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

        if (!TextUtils.isEmpty(gameId)) {
            properties.put("gameId", gameId);
        }

        if (!TextUtils.isEmpty(dlUrl)) {
            properties.put("dlUrl", dlUrl);
        }

        if (!TextUtils.isEmpty(packName)) {
            properties.put("packName", packName);
        }

        if (!TextUtils.isEmpty(gameName)) {
            properties.put("gameName", gameName);
        }

        if (!TextUtils.isEmpty(gameVersion)) {
            properties.put("gameVersion", gameVersion);
        }

        if (!TextUtils.isEmpty(uploadParams)) {
            properties.put("uploadParams", uploadParams);
        }

        return properties;
    }

    public static void reportRecommendClick(OpenApp openApp) {
        // A missing OpenApp or Android entry ends the call with no event.
        if (openApp == null || openApp.getAndroid() == null) {
            return;
        }

        OpenAppAndroid openAppAndroid = openApp.getAndroid();

        // 过滤非玩一玩下载
        if (!isIwanUrl(openAppAndroid.getH5Url())) {
            return;
        }

        // The app's id, download URL, package name, app name and mini version fill the first five
        // fields; uploadParams is "", so it is omitted.
        PropertiesSafeWrapper properties = buildProperties(openApp.getAppid(), openAppAndroid.getDlUrl(), openAppAndroid.getPackName(), openAppAndroid.getAppName(), openAppAndroid.getMiniVer(), "");

        CommonParams.reportEventForced(Application.getInstance(), DETAIL_RECOMMEND_CLICK, properties);
    }

    /**
     * Uses the same checks and field mapping as reportRecommendClick, but sends the exposure
     * event.
     */
    public static void reportRecommendExposure(OpenApp openApp) {
        if (openApp == null || openApp.getAndroid() == null) {
            return;
        }

        OpenAppAndroid openAppAndroid = openApp.getAndroid();

        // 过滤非玩一玩下载
        if (!isIwanUrl(openAppAndroid.getH5Url())) {
            return;
        }

        PropertiesSafeWrapper properties = buildProperties(openApp.getAppid(), openAppAndroid.getDlUrl(), openAppAndroid.getPackName(), openAppAndroid.getAppName(), openAppAndroid.getMiniVer(), "");

        CommonParams.reportEventForced(Application.getInstance(), DETAIL_RECOMMEND_EXPOSURE, properties);
    }

    public static boolean isIwanUrl(String url) {
        boolean isIwanUrl = false;

        if (StringUtils.isEmpty(url)) {
            return isIwanUrl;
        }

        boolean startsWithHttp = url.startsWith("http://" + "minigame.example");
        boolean startsWithHttps = url.startsWith("https://" + "minigame.example");

        isIwanUrl = (startsWithHttp || startsWithHttps);

        return isIwanUrl;
    }
}
