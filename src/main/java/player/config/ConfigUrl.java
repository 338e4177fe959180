/*
 * Holds the network endpoints the player uses as mutable static fields, plus three fixed tables of
 * release, pre-release and test values. switchEnvironment picks a table by mode and copies it over
 * every URL and host field. applyHostConfig then replaces single fields from a JSON string, and
 * loadLicence separately fills licenceJson from a bundled asset. Each use method rewrites every
 * field that applyHostConfig touches, so host overrides survive only if applied after the
 * environment switch. Other code reads the fields directly and sees whatever value was written
 * last.
 */
package player.config;

import android.text.TextUtils;

import com.tencent.odk.StatConfig;

import media.player.config.SdkConfigHelper;
import app.download.config.FileUtils2;
import app.download.config.Logger2;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * All state and methods are static, so the class is used without instances and its fields act as
 * process-wide settings shared by every caller.
 */
public class ConfigUrl {
    /**
     * Asset name opened by loadLicence; the file must sit in the app's assets and hold a JSON
     * object whose members are keyed by licence key.
     */
    public static final String licenceFileName = "LicenceHost.json";
    /**
     * Tag passed to every Logger2 call in this class, so all messages from URL switching, licence
     * loading and host parsing can be filtered together.
     */
    public static final String logTag = "TVKPlayer[TVKConfigUrl.java]";

    /**
     * Starting values come from ReleaseUrls for some fields and from TestUrls for others, so until
     * a use method runs the set matches no single table; a field added here also needs an
     * assignment in each of the three use methods.
     */
    public static String bkBkeyUrl = ReleaseUrls.bkBkeyUrl;
    public static String bkCheckTimeUrl = TestUrls.bkCheckTimeUrl;
    public static String bkGetKeyUrl = TestUrls.bkGetKeyUrl;
    public static String bkVInfoUrl = TestUrls.bkVInfoUrl;
    public static String bkZbUrl = TestUrls.bkZbUrl;
    public static String bkvvHost = ReleaseUrls.bkvvHost;
    public static String commDataUrl = TestUrls.commDataUrl;
    public static String frameAnalysisUrl = ReleaseUrls.frameAnalysisUrl;
    public static String graphVInfoUrl = TestUrls.graphVInfoUrl;
    public static String graphVKeyUrl = TestUrls.graphVKeyUrl;
    public static String ipCheckTimeUrl = TestUrls.ipCheckTimeUrl;
    public static String ipVideosUrl = TestUrls.ipVideosUrl;
    /**
     * Empty until loadLicence finds the requested key; it then holds that entry serialized back to
     * a JSON string, and it keeps its previous value whenever loading fails at any step.
     */
    public static String licenceJson = "";
    public static String sdkConfigUrl = TestUrls.sdkConfigUrl;
    public static String sdkSpUrl = TestUrls.sdkSpUrl;
    public static String trainCheckTimeUrl = TestUrls.trainCheckTimeUrl;
    public static String trainVideosUrl = TestUrls.trainVideosUrl;
    public static String vBkeyUrl = ReleaseUrls.vBkeyUrl;
    public static String vCheckTimeUrl = ReleaseUrls.vCheckTimeUrl;
    public static String vGetKeyUrl = ReleaseUrls.vGetKeyUrl;
    public static String vInfoUrl = ReleaseUrls.vInfoUrl;
    public static String vv6BkeyUrl = TestUrls.vv6BkeyUrl;
    public static String vv6Host = TestUrls.vv6Host;
    public static String vv6VInfoUrl = TestUrls.vv6VInfoUrl;
    public static String vvHost = ReleaseUrls.vvHost;
    public static String zbUrl = TestUrls.zbUrl;

    /**
     * Fixed release values, copied into the outer fields by useReleaseUrls; each entry shares its
     * name with the outer field it feeds, so the mapping there is one to one.
     */
    public static final class ReleaseUrls {
        public static final String graphVInfoUrl = "https://graph.qq.com/v3/video/get_v_info";     //V信息
        public static final String commDataUrl = "https://commdata.v.qq.com/commdatav2";     //广告
        public static final String graphVKeyUrl = "https://graph.qq.com/v3/video/get_v_key";     //公网播放key
        public static final String sdkConfigUrl = "https://sdkconfig.video.qq.com/getmfomat";
        public static final String vInfoUrl = "https://vv.video.qq.com/getvinfo";
        public static final String sdkSpUrl = "https://sdksp.video.qq.com/getmfomat";
        public static final String bkVInfoUrl = "https://bkvv.video.qq.com/getvinfo";
        public static final String bkZbUrl = "https://bk.info.zb.qq.com/";
        public static final String trainVideosUrl = "https://vtrain.video.qq.com/tencent_video/videos";
        public static final String zbUrl = "https://info.zb.qq.com/";
        public static final String ipVideosUrl = "https://183.3.225.11/tencent_video/videos";
        public static final String vv6VInfoUrl = "https://vv6.video.qq.com/getvinfo";
        public static final String vvHost = "vv.video.qq.com";
        public static final String bkvvHost = "bkvv.video.qq.com";
        public static final String vv6Host = "vv6.video.qq.com";
        public static final String vGetKeyUrl = "https://vv.video.qq.com/getvkey";
        public static final String bkGetKeyUrl = "https://bkvv.video.qq.com/getvkey";
        public static final String vCheckTimeUrl = "https://vv.video.qq.com/checktime";
        public static final String bkCheckTimeUrl = "https://bkvv.video.qq.com/checktime";
        public static final String trainCheckTimeUrl = "https://vtrain.video.qq.com/tencent_video/checktime";
        public static final String frameAnalysisUrl = "https://access.video.qq.com/fcgi/video-frame-analysis?raw=1&vappid=YOUR_APP_ID&vsecret=YOUR_APP_SECRET";
        public static final String ipCheckTimeUrl = "https://183.3.225.11/tencent_video/checktime";
        public static final String vBkeyUrl = "https://vv.video.qq.com/getvbkey";
        public static final String bkBkeyUrl = "https://bkvv.video.qq.com/getvbkey";
        public static final String vv6BkeyUrl = "https://vv6.video.qq.com/getvbkey";
    }

    /**
     * Same layout as ReleaseUrls, except that the info, main host, key, check-time and bkey
     * entries carry a pre prefix; usePreReleaseUrls maps them onto vInfoUrl, vvHost, vGetKeyUrl,
     * vCheckTimeUrl and vBkeyUrl.
     */
    public static final class PreReleaseUrls {
        public static final String graphVInfoUrl = "https://graph.qq.com/v3/video/get_v_info";  //V信息
        public static final String commDataUrl = "https://commdata.v.qq.com/commdatav2";        //广告
        public static final String graphVKeyUrl = "https://graph.qq.com/v3/video/get_v_key";    //公网播放key
        public static final String sdkConfigUrl = "https://sdkconfig.video.qq.com/getmfomat";
        public static final String preVInfoUrl = "https://prevv.video.qq.com/getvinfo";
        public static final String sdkSpUrl = "https://sdksp.video.qq.com/getmfomat";
        public static final String bkVInfoUrl = "https://bkvv.video.qq.com/getvinfo";
        public static final String bkZbUrl = "https://bk.info.zb.qq.com/";
        public static final String trainVideosUrl = "https://vtrain.video.qq.com/tencent_video/videos";
        public static final String zbUrl = "https://info.zb.qq.com/";
        public static final String ipVideosUrl = "https://183.3.225.11/tencent_video/videos";
        public static final String vv6VInfoUrl = "https://vv6.video.qq.com/getvinfo";
        public static final String preVvHost = "prevv.video.qq.com";
        public static final String bkvvHost = "bkvv.video.qq.com";
        public static final String vv6Host = "vv6.video.qq.com";
        public static final String preGetKeyUrl = "https://prevv.video.qq.com/getvkey";
        public static final String bkGetKeyUrl = "https://bkvv.video.qq.com/getvkey";
        public static final String preCheckTimeUrl = "https://prevv.video.qq.com/checktime";
        public static final String bkCheckTimeUrl = "https://bkvv.video.qq.com/checktime";
        public static final String trainCheckTimeUrl = "https://vtrain.video.qq.com/tencent_video/checktime";
        public static final String frameAnalysisUrl = "https://debugaccess.video.qq.com/test/get-video-frame-star?raw=1&vappid=YOUR_APP_ID&vsecret=YOUR_APP_SECRET";
        public static final String ipCheckTimeUrl = "https://183.3.225.11/tencent_video/checktime";
        public static final String preBkeyUrl = "https://prevv.video.qq.com/getvbkey";
        public static final String bkBkeyUrl = "https://bkvv.video.qq.com/getvbkey";
        public static final String vv6BkeyUrl = "https://vv6.video.qq.com/getvbkey";
    }

    /**
     * Same layout again, with test-prefixed entries that useTestUrls maps onto vInfoUrl, vvHost,
     * bkvvHost, vGetKeyUrl, vCheckTimeUrl and vBkeyUrl; note that testBkvvHost feeds bkvvHost
     * here, unlike the other two tables.
     */
    public static final class TestUrls {
        public static final String graphVInfoUrl = "https://graph.qq.com/v3/video/get_v_info";
        public static final String commDataUrl = "https://commdata.v.qq.com/commdatav2";
        public static final String graphVKeyUrl = "https://graph.qq.com/v3/video/get_v_key";
        public static final String sdkConfigUrl = "https://sdkconfig.video.qq.com/getmfomat";
        public static final String testVInfoUrl = "https://testvv.video.qq.com/getvinfo";
        public static final String sdkSpUrl = "https://sdksp.video.qq.com/getmfomat";
        public static final String bkVInfoUrl = "https://bkvv.video.qq.com/getvinfo";
        public static final String bkZbUrl = "https://bk.info.zb.qq.com/";
        public static final String trainVideosUrl = "https://vtrain.video.qq.com/tencent_video/videos";
        public static final String zbUrl = "https://info.zb.qq.com/";
        public static final String ipVideosUrl = "https://183.3.225.11/tencent_video/videos";
        public static final String vv6VInfoUrl = "https://vv6.video.qq.com/getvinfo";
        public static final String testVvHost = "testvv.video.qq.com";
        public static final String testBkvvHost = "testbkvv.video.qq.com";
        public static final String vv6Host = "vv6.video.qq.com";
        public static final String testGetKeyUrl = "https://testvv.video.qq.com/getvkey";
        public static final String bkGetKeyUrl = "https://bkvv.video.qq.com/getvkey";
        public static final String testCheckTimeUrl = "https://testvv.video.qq.com/checktime";
        public static final String bkCheckTimeUrl = "https://bkvv.video.qq.com/checktime";
        public static final String trainCheckTimeUrl = "https://vtrain.video.qq.com/tencent_video/checktime";
        public static final String frameAnalysisUrl = "https://debugaccess.video.qq.com/test/get-video-frame-star?raw=1&vappid=YOUR_APP_ID&vsecret=YOUR_APP_SECRET";
        public static final String ipCheckTimeUrl = "https://183.3.225.11/tencent_video/checktime";
        public static final String testBkeyUrl = "https://testvv.video.qq.com/getvbkey";
        public static final String bkBkeyUrl = "https://bkvv.video.qq.com/getvbkey";
        public static final String vv6BkeyUrl = "https://vv6.video.qq.com/getvbkey";
    }

    /**
     * Mode 1 selects release, 2 test and 3 pre-release values; any other mode, such as 0 or 4,
     * logs nothing and leaves every field as it is. Calling it after applyHostConfig discards that
     * method's overrides.
     */
    public static void switchEnvironment(int mode) {
        switch (mode) {
            case 1:
                Logger2.info(logTag, "config url to : release environment");
                useReleaseUrls();
                break;
            case 2:
                Logger2.info(logTag, "config url to : developer environment");
                useTestUrls();
                break;
            case 3:
                Logger2.info(logTag, "config url to : pre release environment");
                usePreReleaseUrls();
                break;
            default:
                break;
        }
    }

    /**
     * Overwrites all 25 URL and host fields from PreReleaseUrls; licenceJson and any StatConfig
     * settings made by applyHostConfig are not touched.
     */
    public static void usePreReleaseUrls() {
        vInfoUrl = PreReleaseUrls.preVInfoUrl;
        bkVInfoUrl = PreReleaseUrls.bkVInfoUrl;
        trainVideosUrl = PreReleaseUrls.trainVideosUrl;
        ipVideosUrl = PreReleaseUrls.ipVideosUrl;
        vv6VInfoUrl = PreReleaseUrls.vv6VInfoUrl;
        vvHost = PreReleaseUrls.preVvHost;
        bkvvHost = PreReleaseUrls.bkvvHost;
        vv6Host = PreReleaseUrls.vv6Host;
        vGetKeyUrl = PreReleaseUrls.preGetKeyUrl;
        bkGetKeyUrl = PreReleaseUrls.bkGetKeyUrl;
        vCheckTimeUrl = PreReleaseUrls.preCheckTimeUrl;
        bkCheckTimeUrl = PreReleaseUrls.bkCheckTimeUrl;
        trainCheckTimeUrl = PreReleaseUrls.trainCheckTimeUrl;
        ipCheckTimeUrl = PreReleaseUrls.ipCheckTimeUrl;
        graphVInfoUrl = PreReleaseUrls.graphVInfoUrl;
        graphVKeyUrl = PreReleaseUrls.graphVKeyUrl;
        commDataUrl = PreReleaseUrls.commDataUrl;
        sdkConfigUrl = PreReleaseUrls.sdkConfigUrl;
        sdkSpUrl = PreReleaseUrls.sdkSpUrl;
        vBkeyUrl = PreReleaseUrls.preBkeyUrl;
        bkBkeyUrl = PreReleaseUrls.bkBkeyUrl;
        vv6BkeyUrl = PreReleaseUrls.vv6BkeyUrl;
        zbUrl = PreReleaseUrls.zbUrl;
        bkZbUrl = PreReleaseUrls.bkZbUrl;
        frameAnalysisUrl = PreReleaseUrls.frameAnalysisUrl;
    }

    /**
     * Makes the same 25 assignments from TestUrls, so after this call no field keeps a value from
     * a previous environment or from applyHostConfig.
     */
    public static void useTestUrls() {
        vInfoUrl = TestUrls.testVInfoUrl;
        bkVInfoUrl = TestUrls.bkVInfoUrl;
        trainVideosUrl = TestUrls.trainVideosUrl;
        ipVideosUrl = TestUrls.ipVideosUrl;
        vv6VInfoUrl = TestUrls.vv6VInfoUrl;
        vvHost = TestUrls.testVvHost;
        bkvvHost = TestUrls.testBkvvHost;
        vv6Host = TestUrls.vv6Host;
        vGetKeyUrl = TestUrls.testGetKeyUrl;
        bkGetKeyUrl = TestUrls.bkGetKeyUrl;
        vCheckTimeUrl = TestUrls.testCheckTimeUrl;
        bkCheckTimeUrl = TestUrls.bkCheckTimeUrl;
        trainCheckTimeUrl = TestUrls.trainCheckTimeUrl;
        ipCheckTimeUrl = TestUrls.ipCheckTimeUrl;
        graphVInfoUrl = TestUrls.graphVInfoUrl;
        graphVKeyUrl = TestUrls.graphVKeyUrl;
        commDataUrl = TestUrls.commDataUrl;
        sdkConfigUrl = TestUrls.sdkConfigUrl;
        sdkSpUrl = TestUrls.sdkSpUrl;
        vBkeyUrl = TestUrls.testBkeyUrl;
        bkBkeyUrl = TestUrls.bkBkeyUrl;
        vv6BkeyUrl = TestUrls.vv6BkeyUrl;
        zbUrl = TestUrls.zbUrl;
        bkZbUrl = TestUrls.bkZbUrl;
        frameAnalysisUrl = TestUrls.frameAnalysisUrl;
    }

    /**
     * Makes the same 25 assignments from ReleaseUrls, which also moves the fields that start from
     * TestUrls values onto release ones.
     */
    public static void useReleaseUrls() {
        vInfoUrl = ReleaseUrls.vInfoUrl;
        bkVInfoUrl = ReleaseUrls.bkVInfoUrl;
        trainVideosUrl = ReleaseUrls.trainVideosUrl;
        ipVideosUrl = ReleaseUrls.ipVideosUrl;
        vv6VInfoUrl = ReleaseUrls.vv6VInfoUrl;
        vvHost = ReleaseUrls.vvHost;
        bkvvHost = ReleaseUrls.bkvvHost;
        vv6Host = ReleaseUrls.vv6Host;
        vGetKeyUrl = ReleaseUrls.vGetKeyUrl;
        bkGetKeyUrl = ReleaseUrls.bkGetKeyUrl;
        vCheckTimeUrl = ReleaseUrls.vCheckTimeUrl;
        bkCheckTimeUrl = ReleaseUrls.bkCheckTimeUrl;
        trainCheckTimeUrl = ReleaseUrls.trainCheckTimeUrl;
        ipCheckTimeUrl = ReleaseUrls.ipCheckTimeUrl;
        graphVInfoUrl = ReleaseUrls.graphVInfoUrl;
        graphVKeyUrl = ReleaseUrls.graphVKeyUrl;
        commDataUrl = ReleaseUrls.commDataUrl;
        sdkConfigUrl = ReleaseUrls.sdkConfigUrl;
        sdkSpUrl = ReleaseUrls.sdkSpUrl;
        vBkeyUrl = ReleaseUrls.vBkeyUrl;
        bkBkeyUrl = ReleaseUrls.bkBkeyUrl;
        vv6BkeyUrl = ReleaseUrls.vv6BkeyUrl;
        zbUrl = ReleaseUrls.zbUrl;
        bkZbUrl = ReleaseUrls.bkZbUrl;
        frameAnalysisUrl = ReleaseUrls.frameAnalysisUrl;
    }

    // Reads the licence file from the assets and keeps the entry stored under the given key.
    public static void loadLicence(String licenceKey) {
        // Stays null if opening or reading the asset throws, and the emptiness check after the
        // finally block turns that into an early return.
        String allLicences = null;
        InputStream inputStream = null;
        try {
            // Needs an app context from SdkConfigHelper; any exception from this call chain,
            // including a missing asset, is caught and logged below.
            inputStream = SdkConfigHelper.getAppContext().getResources().getAssets().open(licenceFileName);
            if (inputStream == null) {
                Logger2.warn(logTag, "parseLicenceConfig, parse json error, inputStream is null ");
                return;
            }
            String content = "";
            // Reads in 1024-byte chunks, decoding each chunk on its own and appending it to
            // content; a 2500-byte file takes reads of 1024, 1024 and 452 bytes before read
            // returns -1.
            byte[] readBuf = new byte[1024];
            while (true) {
                int readLen = inputStream.read(readBuf);
                if (readLen == -1) {
                    break;
                }
                content = content + FileUtils2.bytesToString(readBuf, 0, readLen, "UTF-8");
            }
            // Assigned only after the whole stream is read, so a failure midway leaves allLicences
            // null rather than partly filled.
            allLicences = content;
        } catch (Exception e3) {
            Logger2.error(logTag, "parseLicenceConfig, parse json error, " + e3.toString());
        } finally {
            // The stream is closed on both success and failure; a close error is only logged and
            // does not discard the content already read.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger2.error(logTag, "parseLicenceConfig, close error, " + e.toString());
                }
            }
        }
        // Covers both a failed read and an empty asset file, and leaves licenceJson unchanged in
        // either case.
        if (TextUtils.isEmpty(allLicences)) {
            Logger2.warn(logTag, "parseLicenceConfig, parse json error, allLicences is empty ");
            return;
        }
        try {
            // Parsing throws on malformed JSON, and getJSONObject throws when licenceKey is absent
            // or its value is not an object, so all those cases end in the catch below with
            // licenceJson unchanged.
            JSONObject sub = new JSONObject(allLicences).getJSONObject(licenceKey);
            if (sub == null) {
                return;
            }
            // Stores the chosen entry only, not the whole file; a later call with another key
            // replaces it.
            licenceJson = sub.toString();
            Logger2.info(logTag, "parseLicenceConfig, done");
        } catch (Exception e2) {
            Logger2.error(logTag, "parseLicenceConfig, parse json error, " + e2.toString());
        }
    }

    /**
     * Each listed key that is present replaces one field, while absent keys leave the field as set
     * by the last environment switch. Keys are handled in order, so an exception midway keeps the
     * earlier replacements and skips the rest.
     */
    public static void applyHostConfig(String config) {
        // Null or empty input returns before any parsing, leaving every field as it was.
        if (TextUtils.isEmpty(config)) {
            Logger2.warn(logTag, "parseHostConfig, config is null.");
            return;
        }
        Logger2.info(logTag, "parseHostConfig +" + config);
        try {
            JSONObject jsonObject = new JSONObject(config);
            // Without a player_host_config member the parsed object is ignored and nothing
            // changes.
            if (jsonObject.has("player_host_config")) {
                JSONObject hostConfig = jsonObject.getJSONObject("player_host_config");
                if (hostConfig.has("time_cgi_host")) {
                    // Values are stored exactly as given, with no check for an empty string or URL
                    // form, so an empty value replaces a working address.
                    vCheckTimeUrl = hostConfig.getString("time_cgi_host");
                }
                if (hostConfig.has("time_cgi_host_bk")) {
                    bkCheckTimeUrl = hostConfig.getString("time_cgi_host_bk");
                }
                if (hostConfig.has("time_cgi_high_rail_host")) {
                    trainCheckTimeUrl = hostConfig.getString("time_cgi_high_rail_host");
                }
                if (hostConfig.has("vinfo_cgi_host")) {
                    vInfoUrl = hostConfig.getString("vinfo_cgi_host");
                }
                if (hostConfig.has("vinfo_cgi_host_bk")) {
                    bkVInfoUrl = hostConfig.getString("vinfo_cgi_host_bk");
                }
                if (hostConfig.has("vinfo_high_rail_host")) {
                    trainVideosUrl = hostConfig.getString("vinfo_high_rail_host");
                }
                if (hostConfig.has("vkey_cgi_host")) {
                    vGetKeyUrl = hostConfig.getString("vkey_cgi_host");
                }
                if (hostConfig.has("vkey_cgi_host_bk")) {
                    bkGetKeyUrl = hostConfig.getString("vkey_cgi_host_bk");
                }
                if (hostConfig.has("open_vinfo_cgi_host")) {
                    graphVInfoUrl = hostConfig.getString("open_vinfo_cgi_host");
                }
                if (hostConfig.has("open_vkey_cgi_host")) {
                    graphVKeyUrl = hostConfig.getString("open_vkey_cgi_host");
                }
                if (hostConfig.has("ad_config_cgi_host")) {
                    commDataUrl = hostConfig.getString("ad_config_cgi_host");
                }
                // This key writes sdkSpUrl; sdkConfigUrl is never changed by this method.
                if (hostConfig.has("sdk_config_cgi_host")) {
                    sdkSpUrl = hostConfig.getString("sdk_config_cgi_host");
                }
                if (hostConfig.has("zb_cgi_host")) {
                    zbUrl = hostConfig.getString("zb_cgi_host");
                }
                if (hostConfig.has("zb_cgi_host_bk")) {
                    bkZbUrl = hostConfig.getString("zb_cgi_host_bk");
                }
                if (hostConfig.has("mta_host")) {
                    StatConfig.setStatReportUrl("http://" + hostConfig.getString("mta_host") + "/mstat/report");
                }
                if (hostConfig.has("boss_host")) {
                    StatConfig.setBossReportHost(hostConfig.getString("boss_host"));
                }
                if (hostConfig.has("ad_host")) {
                    // the ad host is read and checked, but its value is not used
                    TextUtils.isEmpty(hostConfig.optString("ad_host"));
                }
            }
        } catch (Throwable e) {
            // Catching Throwable means a malformed config or a failure inside StatConfig is logged
            // as a warning and never reaches the caller.
            Logger2.warn(logTag, "parseHostConfig exception: " + e.toString());
        }
    }
}
