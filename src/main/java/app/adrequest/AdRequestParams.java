/*
 * Builds the parameters for an ad request. Device, network, location, account and session values
 * are gathered into a flat map. That map is URL-encoded into a key=value string, DES-encrypted,
 * prefixed with a version byte and Base64-encoded. The result is nested inside a JSON request
 * object, which buildRequestBundle packs with feedback fields into a Bundle. Location fields are
 * static state written by a sticky LocationEvent subscription registered when the class loads, and
 * device and Wi-Fi values are cached in static fields on first read. Feedback strings are stored
 * per query string by cacheFeedbackInfo, so a list must be cached before its request is built if
 * the request is to carry them.
 */
package app.adrequest;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.LocationEvent;
import com.tencent.news.model.pojo.WeixinOAuth;
import com.tencent.news.model.pojo.location.City;
import com.tencent.news.system.Application;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.cache.AccountManager;
import app.cache.item.ItemFilterUtil;
import app.valtalio.AlveRexSdk;
import app.rx.StickyEventBus;
import app.prefs.WeixinSp;
import app.launch.source.LaunchState;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.device.DeviceUtils2;
import app.device.NewsInstallChannelUtil;
import app.user.session.MainAccountHelper;
import app.net.interceptor.ClientIpInterceptor;
import g.p.l0.a.netstatus.NetStatusHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.light.R;

/**
 * 负责创建系统参数和业务参数。
 */
public class AdRequestParams {

    /**
     * Sent twice: as the top-level "chid" JSON field and as a string inside the encrypted common
     * params.
     */
    public static final int channelId = 7;

    public static final String platformName = "aphone";

    public static final String utilsPackageName = "com.tencent.news.tad.business.utils";

    public static final int zeroValue = 0;

    /**
     * Fallback transformation for desEncrypt when no algorithm is given. CBC mode requires the
     * 8-byte IV below.
     */
    public static final String desTransformation = "DES/CBC/PKCS5Padding";
    /**
     * The key bytes come from this string's default-charset encoding. DESKeySpec uses only the
     * first 8 bytes and throws if there are fewer.
     */
    public static final String desKey = "DES_KEY_PLACEHOLDER";
    /**
     * DES in CBC mode needs an IV of exactly 8 bytes, and this 8-character ASCII string supplies
     * them.
     */
    public static final String desIv = "12345678";

    public static final String appVersion = "190618";

    public static final String sdkVersionKey = "sdkversion";
    public static final String screenSizeKey = "screenSize";
    public static final String resolutionKey = "resolution";
    public static final String hwModelKey = "hwmodel";
    public static final String hwMachineKey = "hwmachine";
    public static final String timestampKey = "timestamp";
    public static final String osVersionKey = "osversion";
    public static final String brandsKey = "brands";
    public static final String appNameKey = "appname";
    public static final String appVersionKey = "appversion";
    public static final String appChannelKey = "app_channel";
    public static final String channelKey = "chid";
    public static final String platformKey = "pf";

    public static final String imeiKey = "imei";
    public static final String imeiImsiKey = "imei_imsi";
    public static final String androidIdKey = "androidid";
    public static final String macAddressKey = "macaddress";

    public static final String netStatusKey = "netstatus";

    public static final String latitudeKey = "latitude";
    public static final String longitudeKey = "longitude";
    public static final String accuracyKey = "accuracy";
    public static final String cityKey = "city";
    public static final String streetKey = "street";
    public static final String cityIdKey = "cityId";
    public static final String addressCodeKey = "addressCode";
    public static final String provinceIdKey = "provinceId";
    public static final String lbsTimeKey = "lbs_time";

    public static final String mobileNetworkCodeKey = "mobileNetworkCode";

    public static final String wifiNameKey = "wifiName";
    public static final String routerMacAddressKey = "routerMacAddress";

    public static final String mobKey = "mob";
    public static final String mobStrKey = "mobstr";
    public static final String extKey = "ext";
    public static final String midKey = "mid";
    public static final String slotKey = "slot";
    public static final String launchKey = "launch";
    public static final String alveRexKey = "alverex";

    public static final String omgBizIdKey = "omgbizid";
    public static final String loidKey = "loid";
    public static final String channelNameKey = "channel";
    public static final String adTypeKey = "adtype";
    public static final String versionKey = "ver";
    public static final String requestIdKey = "requestid";
    /**
     * Guards the lazy first assignment of sessionId in getSessionId, so concurrent first callers
     * all see the same value.
     */
    public static final Object sessionLock = new Object();

    public static final String refreshTypeKey = "refresh_type";

    public static final String accessTokenKey = "access_token";
    public static final String sessionIdKey = "sessionId";
    public static final String clientIpV4Key = "client_ip_v4";
    public static final String qqKey = "qq";
    public static final String openIdKey = "openid";
    public static final String qqOpenIdKey = "qqopenid";
    public static final String amsQqOpenIdKey = "ams_qqopenid";
    public static final String mainAccountKey = "main_account";
    public static final String wxPluginOpenIdKey = "wxPluginOpenId";
    public static final String qimeiKey = "qimei";
    public static final String qadIdKey = "qadid";


    /**
     * Lazily filled caches read by the getters below. Once a getter stores a value it keeps
     * returning it; only refreshWifiInfo overwrites the Wi-Fi pair.
     */
    public static String appName;
    public static String simOperator;
    public static String brand;
    public static String device;
    public static String screenResolution;
    public static String wifiSsid;
    public static String wifiBssid;
    public static String macAddress;
    /**
     * Zero means unset; getSessionId replaces it with the current time in milliseconds.
     */
    public static long sessionId;
    public static String amsQqOpenIdValue;

    /**
     * Written only by updateCity. These stay null until a LocationEvent carrying a city arrives,
     * and are passed to StringUtils.encodeValue as they are.
     */
    public static String latitude;
    public static String longitude;
    public static String accuracy;
    public static String city;
    public static String cityId;
    public static String street;
    public static String provinceId;
    public static String adCode;
    public static String lbsTime;


    //Feedback related
    public static final String rtAdKey = "rtAd";
    /**
     * Body key whose value is the JSON string produced by buildAdReqData.
     */
    public static final String adReqDataKey = "adReqData";

    public static final String feedbackNewsIdKey = "feedbackNewsId";
    public static final String feedbackModulePosKey = "feedbackModulePos";
    /**
     * Feedback format: news ids look like "id|type|fix,id|type|fix", and module positions look
     * like "moduleA|3,4;moduleB|7".
     */
    public static final String fieldSeparator = "|";
    public static final String groupSeparator = ";";
    public static final String listSeparator = ",";
    /**
     * Both maps are keyed by query string, written by cacheFeedbackInfo and read by
     * getFeedbackNewsId and getFeedbackModulePos. They are plain HashMaps with no locking.
     */
    public static HashMap<String, String> feedbackNewsIds = new HashMap<String, String>();
    public static HashMap<String, String> feedbackModulePositions = new HashMap<String, String>();

    static {
        //register location
        StickyEventBus.getInstance().observeSticky(LocationEvent.class).onErrorResumeNext(rx.Observable.<LocationEvent>empty())
                .subscribe(new rx.functions.Action1<LocationEvent>() {
                    // Because the observation is sticky, the latest LocationEvent posted before
                    // this class loaded is also delivered. onErrorResumeNext with an empty
                    // Observable makes a stream error end the subscription silently instead of
                    // reaching subscribe.
                    @Override
                    public void call(LocationEvent event) {
                        // Events without a city are ignored, so the last known location fields
                        // stay in place.
                        City city = event.city;
                        if (city != null) {
                            updateCity(city);
                        }
                    }
                });
    }

    /**
     * 空占位符接口
     */
    public static String buildCommonParamsPlaceholder() {
        // Supplies the value used for wxPluginOpenIdKey in buildCommonParams.
        return "";
    }

    /**
     * 拼接公共参数并加密
     */
    public static String buildEncodedParams(String requestId) {
        Map<String, String> paramsMap = buildCommonParams();
        if (isEmptyMap(paramsMap)) {
            return "";
        }
        // The request id is added only when non-empty. buildAdRequestJson passes "", so on that
        // path requestid is left out.
        if (!TextUtils.isEmpty(requestId)) {
            paramsMap.put(requestIdKey, requestId);
        }
        StringBuilder stringBuilder = new StringBuilder();
        // The HashMap gives no fixed iteration order, so the order of parameters in the string can
        // differ between requests.
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            if (entry == null) {
                continue;
            }

            // If reading the entry throws, key stays null and the isEmpty check below skips the
            // entry.
            String key = null;
            String value = "";
            try {
                key = entry.getKey();
                value = entry.getValue();
            } catch (Throwable e) {
            }

            // url encode
            String urlEncodedValue = "";
            String encodedValue = "";
            try {
                // A null value leaves encodedValue empty, producing "key=" in the output.
                if (value != null) {
                    urlEncodedValue = URLEncoder.encode(value, "UTF-8");
                    // URLEncoder turns spaces into '+'. Replacing them gives the %20 form, so
                    // "Android 10" becomes "Android%2010".
                    encodedValue = urlEncodedValue.replace("+", "%20");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // append A=a&
            if (!TextUtils.isEmpty(key)) {
                stringBuilder.append(key);
                stringBuilder.append("=");
                stringBuilder.append(encodedValue);
                stringBuilder.append("&");
            }
        }
        String mobStr = stringBuilder.toString();
        // Drops the trailing separator: "a=1&b=2&" becomes "a=1&b=2".
        if (mobStr.endsWith("&")) {
            mobStr = mobStr.substring(0, mobStr.length() - 1);
        }

        return encryptAndEncode(mobStr);
    }

    /**
     * 广告请求
     */
    public static Bundle buildRequestBundle(String queryString, int refreshType) {
        // URL_PARAMS and BODY_PARAMS each hold a JSON object serialized to a string.
        Bundle bundle = new Bundle();
        HashMap<String, String> urlParams = new HashMap<String, String>();
        HashMap<String, String> bodyParams = new HashMap<String, String>();

        // rtAd is always "1" and is the only URL parameter; everything else goes in the body.
        urlParams.put(rtAdKey, "1");
        bodyParams.put(adReqDataKey, buildAdReqData(queryString, refreshType));
        // Both feedback values are "" unless cacheFeedbackInfo has already stored data for this
        // same query string.
        bodyParams.put(feedbackNewsIdKey, getFeedbackNewsId(queryString));
        bodyParams.put(feedbackModulePosKey, getFeedbackModulePos(queryString));

        bundle.putString("URL_PARAMS", toJsonString(urlParams));
        bundle.putString("BODY_PARAMS", toJsonString(bodyParams));


        return bundle;
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return map == null || map.size() == 0;
    }

    /**
     * Returns null if key, iv or bytes is null, or if any crypto step throws. A null or empty
     * algorithm falls back to desTransformation.
     */
    public static byte[] desEncrypt(String key, byte[] iv, byte[] bytes, String algorithm) {
        if (key == null || iv == null || bytes == null) {
            return null;
        }
        String realAlgorithm = algorithm;
        if (realAlgorithm == null || realAlgorithm.length() == 0) {
            realAlgorithm = desTransformation;
        }
        try {
            // key.getBytes() uses the platform default charset to produce the DES key material.
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance(realAlgorithm);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
            return cipher.doFinal(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Pads the string with '&' to a multiple of 8 before encryption. Length 13 gives mod 5, so
     * three '&' are added for 16. Length 16 gives needFillLength 8, which fails the < 8 test, so
     * nothing is added. PKCS5 padding then adds another 8 bytes, so 16 input bytes become 24
     * cipher bytes. The values are URL-encoded, so the string is ASCII and its character count
     * equals its byte count.
     */
    public static String encryptAndEncode(String mob) {
        int mobLengrh = mob.length();
        int mod = mobLengrh % 8;
        int needFillLength = 8 - mod;
        StringBuilder stringBuilder = new StringBuilder(mob);
        if (needFillLength < 8) {
            for (int i = 0; i < needFillLength; i++) {
                stringBuilder.append("&");
            }
        }
        byte[] encryptedBytes = null;
        try {
            encryptedBytes = desEncrypt(desKey, desIv.getBytes(), stringBuilder.toString().getBytes(), desTransformation);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // On failure the caller receives "", and that empty string becomes the mobstr value.
        if (encryptedBytes == null) {
            return "";
        }
        // Prefixes a version byte of 1 to the ciphertext. For example, 24 cipher bytes become 25,
        // which NO_WRAP Base64 encodes as 36 characters on a single line.
        byte[] encryptVersionBytes = new byte[encryptedBytes.length + 1];
        int encryptVersion = 1;
        encryptVersionBytes[0] = (byte) encryptVersion;
        System.arraycopy(encryptedBytes, 0, encryptVersionBytes, 1, encryptedBytes.length);

        String urlEncoded = Base64.encodeToString(encryptVersionBytes, Base64.NO_WRAP);

        return urlEncoded;
    }

    /**
     * Returns "" when the query string is empty or the JSON cannot be built. Otherwise it builds
     * an adtype-0 request with no request id.
     */
    public static String buildAdReqData(String queryString, int refreshType) {
        JSONArray channelArray = buildChannelArray(queryString, refreshType);
        if (channelArray == null) {
            return "";
        }
        JSONObject jsonObject = buildAdRequestJson(channelArray, 0, "");
        if (jsonObject == null) {
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * chlId is the query string, used directly as the channel name. The result is a single-element
     * array, or null for an empty name or on any exception.
     */
    public static JSONArray buildChannelArray(String chlId, int refreshType) {
        if (TextUtils.isEmpty(chlId)) {
            return null;
        }
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray();
            JSONObject channelObject = new JSONObject();
            String loidValue = "1,13";
            channelObject.put(loidKey, loidValue);
            channelObject.put(channelNameKey, chlId);

            // Maps the caller's refresh type to the ad value: 0 becomes 1, 1 becomes 2, and 2 or
            // any other value becomes 0.
            int adSdkRefreshType = 0;
            if (refreshType != 2) {
                if (refreshType == 0) {
                    adSdkRefreshType = 1;
                } else if (refreshType == 1) {
                    adSdkRefreshType = 2;
                }
            }
            channelObject.put(refreshTypeKey, adSdkRefreshType);

            jsonArray.put(channelObject);

        } catch (Throwable th) {
            return null;
        }
        return jsonArray;
    }

    /**
     * Returns null on JSONException. app_channel is URL-encoded, while ver and the common param
     * sdkversion both derive from MobileUtil.getAppChannel.
     */
    public static JSONObject buildAdRequestJson(JSONArray slotContentArray, int adSlotType, String requestId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(adTypeKey, adSlotType);
            jsonObject.put(platformKey, platformName);
            jsonObject.put(appChannelKey, urlEncode(NewsInstallChannelUtil.getChannel()));
            JSONObject extObject = new JSONObject();
            JSONObject mobObject = new JSONObject();
            // Rebuilds and re-encrypts the full common parameter map on every request, so the
            // timestamp and location reflect the moment of the call.
            mobObject.put(mobStrKey, buildEncodedParams(requestId));
            extObject.put(mobKey, mobObject);
            jsonObject.put(extKey, extObject);
            jsonObject.put(versionKey, MobileUtil.getAppChannel());
            jsonObject.put(appVersionKey, appVersion);
            jsonObject.put(channelKey, channelId);
            jsonObject.put(slotKey, slotContentArray);
            jsonObject.put(launchKey, getPushType());
        } catch (JSONException e) {
            return null;
        }
        return jsonObject;
    }

    /**
     * 收集系统参数和业务参数
     */
    public static Map<String, String> buildCommonParams() {
        // Every value goes through StringUtils.encodeValue except mid, qimei, sessionId and
        // client_ip_v4, which are put in raw.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put(macAddressKey, StringUtils.encodeValue(MobileUtil.getMacAddress()));
        paramsMap.put(hwModelKey, StringUtils.encodeValue(getDevice()));
        paramsMap.put(hwMachineKey, StringUtils.encodeValue(MobileUtil.getDeviceModel()));

        // Unix time in seconds, not milliseconds.
        long timestamp = System.currentTimeMillis() / 1000;
        paramsMap.put(timestampKey, StringUtils.encodeValue(String.valueOf(timestamp)));

        paramsMap.put(osVersionKey, StringUtils.encodeValue("Android "+MobileUtil.getOsRelease()));
        paramsMap.put(appNameKey, StringUtils.encodeValue(getAppName()));
        paramsMap.put(imeiKey, StringUtils.encodeValue(DeviceUtils2.getImei()));
        paramsMap.put(imeiImsiKey, StringUtils.encodeValue(DeviceUtils2.getFixedImsi()));
        // resolution and screenSize carry the same value, for example "1080x2340".
        paramsMap.put(resolutionKey, StringUtils.encodeValue(getScreenResolution()));
        paramsMap.put(screenSizeKey, StringUtils.encodeValue(getScreenResolution()));
        paramsMap.put(brandsKey, StringUtils.encodeValue(getBrand()));

        paramsMap.put(netStatusKey, StringUtils.encodeValue(String.valueOf(NetStatusHelper.getCurrentNetType())));

        paramsMap.put(sdkVersionKey, StringUtils.encodeValue(getSdkVersion()));

        paramsMap.put(androidIdKey, StringUtils.encodeValue(MobileUtil.getAndroidId(Application.getInstance())));

        // mid and qimei are always sent as empty strings.
        paramsMap.put(midKey, "");

        //alverex related
        paramsMap.put(alveRexKey, StringUtils.encodeValue(AlveRexSdk.getInstance().getAlveRex()));
        paramsMap.put(omgBizIdKey, StringUtils.encodeValue(AlveRexSdk.getInstance().getOmgBizId()));

        //OAuth open id
        paramsMap.put(openIdKey, StringUtils.encodeValue(getWeixinOpenId()));
        paramsMap.put(wxPluginOpenIdKey, StringUtils.encodeValue(buildCommonParamsPlaceholder()));

        //Extra info
        paramsMap.put(mobileNetworkCodeKey, StringUtils.encodeValue(getSimOperator()));
        paramsMap.put(wifiNameKey, StringUtils.encodeValue(getWifiName()));
        paramsMap.put(routerMacAddressKey, StringUtils.encodeValue(getRouterMacAddress()));

        //Location info
        paramsMap.put(latitudeKey, StringUtils.encodeValue(latitude));
        paramsMap.put(longitudeKey, StringUtils.encodeValue(longitude));
        paramsMap.put(accuracyKey, StringUtils.encodeValue(accuracy));
        paramsMap.put(cityKey, StringUtils.encodeValue(city));
        paramsMap.put(streetKey, StringUtils.encodeValue(street));
        paramsMap.put(cityIdKey, StringUtils.encodeValue(cityId));
        paramsMap.put(addressCodeKey, StringUtils.encodeValue(adCode));
        paramsMap.put(provinceIdKey, StringUtils.encodeValue(provinceId));
        paramsMap.put(lbsTimeKey, StringUtils.encodeValue(lbsTime));

        //Add more info about platform, version and channel
        paramsMap.put(appVersionKey, StringUtils.encodeValue(appVersion));
        paramsMap.put(channelKey, StringUtils.encodeValue(String.valueOf(channelId)));
        paramsMap.put(platformKey, StringUtils.encodeValue(platformName));

        // Account fields come from the currently signed-in account and the main account type.
        paramsMap.put(mainAccountKey, StringUtils.encodeValue(getLoginTypeName()));
        paramsMap.put(accessTokenKey, StringUtils.encodeValue(AccountManager.getInstance().getAccountInfo().getQQAccess_Token()));
        paramsMap.put(qqKey, StringUtils.encodeValue(AccountManager.getInstance().getAccountInfo().getQQUin()));
        paramsMap.put(qqOpenIdKey, StringUtils.encodeValue(AccountManager.getInstance().getAccountInfo().getQQOpenid()));

        // The same id is used for the life of the process, because getSessionId fixes it on first
        // use.
        paramsMap.put(sessionIdKey, String.valueOf(getSessionId()));
        paramsMap.put(clientIpV4Key, ClientIpInterceptor.getClientIp());
        paramsMap.put(qimeiKey, "");

        //add qadid
        paramsMap.put(qadIdKey, StringUtils.encodeValue(getMacAddress()));
        paramsMap.put(amsQqOpenIdKey, StringUtils.encodeValue(getAmsQqOpenId()));

        return paramsMap;
    }

    /**
     * Caches Build.DEVICE. If the cached value is empty, it is read again on the next call.
     */
    public static String getDevice() {
        if (TextUtils.isEmpty(device)) {
            device = android.os.Build.DEVICE;
        }
        return device;
    }

    public static String getBrand() {
        if (TextUtils.isEmpty(brand)) {
            brand = android.os.Build.BRAND;
        }
        return brand;
    }


    /**
     * Caches the SIM operator code. It is stored as "" when airplane mode is on, the SIM is not
     * ready, or a lookup throws. Since "" is non-null, no retry happens for the rest of the
     * process.
     */
    public static String getSimOperator() {
        if (simOperator == null) {
            try {
                Context context = Application.getInstance();
                boolean isAirplaneModeOn = (android.provider.Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1);
                /* 在未开启飞行模式时 */
                if (!isAirplaneModeOn) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                        simOperator = tm.getSimOperator();
                    }
                }
            } catch (Exception e) {
            }

            if (simOperator == null) {
                simOperator = "";
            }
        }
        return simOperator;
    }

    /**
     * Synchronized on the class together with getWifiName and refreshWifiInfo. A failed read is
     * cached as "", so the system is not queried again unless refreshWifiInfo is called directly.
     */
    public static synchronized String getRouterMacAddress() {
        if (wifiBssid == null) {
            refreshWifiInfo();
        }
        if (wifiBssid == null) {
            wifiBssid = "";
        }
        return wifiBssid;
    }

    public static synchronized String getWifiName() {
        if (wifiSsid == null) {
            refreshWifiInfo();
        }
        if (wifiSsid == null) {
            wifiSsid = "";
        }

        return wifiSsid;
    }

    /**
     * Overwrites both Wi-Fi fields from the current connection. Android returns UTF-8 SSIDs in
     * quotes, so "\"HomeNet\"" becomes HomeNet. The BSSID is upper-cased. Any exception is
     * ignored, leaving earlier values in place.
     */
    public static synchronized void refreshWifiInfo() {
        final Context context = Application.getInstance();
        if (context != null) {
            try {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        wifiSsid = wifiInfo.getSSID();
                        if (wifiSsid.startsWith("\"") && wifiSsid.endsWith("\"")) {
                            wifiSsid = wifiSsid.substring(1, wifiSsid.length() - 1);
                        }
                        wifiBssid = wifiInfo.getBSSID();
                        if (!TextUtils.isEmpty(wifiBssid)) {
                            wifiBssid = wifiBssid.toUpperCase();
                        }
                    }
                }
            } catch (Throwable th) {
                // ignore
            }
        }
    }

    /**
     * Caches the first non-null result; if the read returns null, it is tried again on the next
     * call.
     */
    public static String getMacAddress() {
        if (macAddress == null) {
            macAddress = ConfigNotifier.readMacAddress(Application.getInstance());
        }
        return macAddress;
    }

    /**
     * Builds width x height, for example "1080x2340", and caches it. An empty cache is rebuilt on
     * the next call.
     */
    public static String getScreenResolution() {
        if (TextUtils.isEmpty(screenResolution)) {
            screenResolution = MobileUtil.getScreenWidth() + "x" + MobileUtil.getDisplayHeight();
        }
        return screenResolution;
    }

    /**
     * A fixed prefix followed by the app channel string. It is recomputed on each call.
     */
    public static String getSdkVersion() {
        return "QNaPhoneLiteV" + MobileUtil.getAppChannel();
    }

    /**
     * Returns null when there is no stored OAuth record or it is not available.
     */
    public static String getWeixinOpenId() {
        WeixinOAuth oAuth = WeixinSp.getOauth();
        return (oAuth == null || !oAuth.isAvailable()) ? null : oAuth.getOpenid();
    }

    /**
     * Type code for feedback: "" for invalid items, 1000001 for hot-spot text, 1000003 for
     * hot-spot v1, and otherwise the item's picShowType as a string.
     */
    public static String getItemTypeCode(Item item) {
        if (ListItemHelper.isInvalidItem(item)) {
            return "";
        }
        if (item.isHotSpotText()) {
            return String.valueOf(1000001);
        }

        if (item.isHotSpotV1()) {
            return String.valueOf(1000003);
        }

        item.isBannerAdAdvert();

        return String.valueOf(item.picShowType);
    }

    /**
     * Returns "" for an empty query. Otherwise it returns the encoded cached value, which is
     * looked up as null if cacheFeedbackInfo never ran for this query.
     */
    public static String getFeedbackNewsId(String queryString) {

        if (TextUtils.isEmpty(queryString)) {
            return "";
        }
        return StringUtils.encodeValue(feedbackNewsIds.get(queryString));
    }

    public static String getFeedbackModulePos(String queryString) {
        if (TextUtils.isEmpty(queryString)) {
            return "";
        }
        return StringUtils.encodeValue(feedbackModulePositions.get(queryString));
    }

    /**
     * Maps the launch source to a code: "push" gives 1; the two weixin sources give 2;
     * "mobileQQPush" and "qqnews" give 3; empty or any other source gives 0.
     */
    public static String getPushType() {
        String entrySource = LaunchState.getEntrySource();
        int pushType = 0;
        if (TextUtils.isEmpty(entrySource)) {
            pushType = 0;
        } else {
            if ("push".equals(entrySource)) {
                pushType = 1;
            } else if ("weixin".equals(entrySource) || "weixinOther".equals(entrySource)) {
                pushType = 2;
            } else if ("mobileQQPush".equals(entrySource) || "qqnews".equals(entrySource)) {
                pushType = 3;
            }
        }
        return String.valueOf(pushType);
    }

    /**
     * An item counts as content only if it is non-null, is not a stream ad, and has a UI block sum
     * greater than zero.
     */
    public static boolean isContentItem(Item item) {
        if (item == null) {
            return false;
        }
        if (item.isStreamAdvert()) {
            return false;
        }
        int blockSum = item.getUIBlockSum();
        return blockSum > 0;
    }

    /**
     * The first call fixes the id to the current time in milliseconds; later calls return that
     * same value.
     */
    public static long getSessionId() {
        synchronized (sessionLock) {
            if (sessionId == 0) {
                sessionId = System.currentTimeMillis();
            }

            return sessionId;
        }
    }

    /**
     * Main account type 0 maps to "qq" and 1 maps to "wx"; any other type yields "".
     */
    public static String getLoginTypeName() {
        int mainAccountType = MainAccountHelper.getMainAccountType();
        if (0 == mainAccountType) {
            return "qq";
        } else if (1 == mainAccountType) {
            return "wx";
        } else {
            return "";
        }
    }

    /**
     * Returns amsQqOpenIdValue when it is non-empty; a null or empty field gives "".
     */
    public static String getAmsQqOpenId() {
        if (!TextUtils.isEmpty(amsQqOpenIdValue)) {
            return amsQqOpenIdValue;
        }
        return "";

    }

    /**
     * The app_name resource followed by the app channel, cached on first call.
     */
    public static String getAppName() {
        if (appName == null) {
            appName = Application.getInstance().getResources().getString(R.string.app_name) + MobileUtil.getAppChannel();
        }
        return appName;
    }

    /**
     * lbs_time is converted from milliseconds to whole seconds, so 5500 becomes "5". All fields
     * are overwritten together from the same city.
     */
    public static void updateCity(City city) {
        if (city == null) {
            return;
        }
        latitude = String.valueOf(city.getLat());
        longitude = String.valueOf(city.getLon());
        accuracy = String.valueOf(city.getAccuracy());
        AdRequestParams.city = city.getCityname();
        street = city.getLoc_streetNo();
        cityId = city.getCityid();
        provinceId = city.getProvinceid();
        adCode = city.getAdCode();
        lbsTime = String.valueOf(city.getLbsTime() / 1000);
    }

    /**
     * Returns "" for a null or empty map, or if JSON construction throws.
     */
    public static String toJsonString(HashMap<String, String> object) {
        if (isEmptyMap(object)) {
            return "";
        }

        try {
            JSONObject jsonObject = new JSONObject();

            for (Map.Entry<String, String> entry : object.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }

            return jsonObject.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Appends "id|type|fixFlag" to the ids, comma-separated. For module body items it also appends
     * the index to the module positions. A new group "moduleId|index", preceded by ';' after the
     * first group, starts when the item is the first module news or the previous item was not a
     * module body. Otherwise ",index" continues the current group. For example, items 3 and 4 in
     * module M and item 7 in module N give "M|3,4;N|7".
     */
    public static void appendItemInfo(int index, Item item, Item prevItem,
                                       StringBuilder itemIdsBuilder,
                                       StringBuilder modulePosBuilder) {
        boolean needAppendModulePos = false;

        if (itemIdsBuilder.length() != 0) {
            itemIdsBuilder.append(listSeparator);
        }

        String itemId = item.getId();
        itemIdsBuilder.append(itemId);
        itemIdsBuilder.append(fieldSeparator);
        itemIdsBuilder.append(getItemTypeCode(item));
        itemIdsBuilder.append(fieldSeparator);
        itemIdsBuilder.append(item.isFixPosData ? 1 : 0);

        if (item.isModuleItemBody()) {
            if (item.isFirstModuleNews() || prevItem == null || !prevItem.isModuleItemBody()) {
                needAppendModulePos = true;
            }
            if (modulePosBuilder.length() != 0) {
                if (needAppendModulePos) {
                    modulePosBuilder.append(groupSeparator);
                } else {
                    modulePosBuilder.append(listSeparator);
                }
            }
            if (needAppendModulePos) {
                String moduleId = item.getModuleId();
                modulePosBuilder.append(moduleId);
                modulePosBuilder.append(fieldSeparator);
            }
            modulePosBuilder.append(index);
        }
    }

    /**
     * position starts from 1
     */
    public static void cacheFeedbackInfo(String queryString, Iterator<Item> iterator) {
        if (TextUtils.isEmpty(queryString)) {
            return;
        }
        if (iterator == null || !iterator.hasNext()) {
            return;
        }

        StringBuilder itemIdsBuilder = new StringBuilder();
        StringBuilder modulePositionsBuilder = new StringBuilder();
        int position = 0;
        Item previousItem = null;
        while (iterator.hasNext()) {
            Item item = iterator.next();
            if (!isContentItem(item)) {
                previousItem = item;
                continue;
            }

            position++;

            // Stops when the 41st content item is reached, so at most 40 are recorded.
            if (position > 40) {
                break;
            }

            appendItemInfo(position, item, previousItem, itemIdsBuilder, modulePositionsBuilder);

            previousItem = item;
        }

        String feedbackNewsId = itemIdsBuilder.toString();
        // Overwrites any earlier entry for this query. If the list held no content items, empty
        // strings are stored.
        feedbackNewsIds.put(queryString, feedbackNewsId);

        String feedbackModulePosIds = modulePositionsBuilder.toString();
        feedbackModulePositions.put(queryString, feedbackModulePosIds);

    }

    /**
     * Returns "" for null input, an empty toString result, or an encoding failure. Spaces become
     * %20 rather than '+'.
     */
    public static String urlEncode(Object value) {
        if (value == null) {
            return "";
        }
        String ret = "";
        String originString = value.toString();
        if (TextUtils.isEmpty(originString)) {
            return "";
        }
        try {
            ret = URLEncoder.encode(originString, "UTF-8");
            ret = ret.replace("+", "%20");
        } catch (Throwable e) {
        }
        return ret;
    }
}
