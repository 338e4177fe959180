/*
 * Builds the shared parameters and headers that go with network requests. getCommonParams gives
 * app version and identity ids, and getDeviceParams gives device, channel, screen, network,
 * session and UI state. getAllParams merges the two, and toQueryString encodes the result. Request
 * ids, an extinfo parameter and signature headers are built here too. Each call creates new maps
 * and reads every provider again, so the values reflect the state at the time of the call.
 */
package app.net.config;

import android.text.TextUtils;

import com.tencent.news.shell.ShellConfig;
import com.tencent.news.system.Application;

import app.article.meta.OemConfig;
import app.cache.CacheDirectory;
import app.device.DeviceUtils2;
import app.device.NewsInstallChannelUtil;
import app.launch.source.IconSource;
import app.launch.source.LaunchState;
import app.valtalio.BeaconManager;
import app.valtalio.AlveRexSdk;
import app.prefs.AppPreferences;
import app.report2.GlobalSession;
import app.report2.ItemExposeReporter;
import app.settings.simplemode.SimpleModeManager;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import g.p.l0.a.netstatus.NetStatusUtils;
import g.p.l0.a.netstatus.UrlEncoder;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class RequestParams
{
    /**
     * Keys come out in HashMap iteration order, not insertion order. Keys are appended raw and
     * only values pass through UrlEncoder. An empty or null value still yields "key=". For
     * example, {"apptype":"android","dpi":""} gives "apptype=android&dpi=" in some order. A null
     * map gives "".
     */
    public static String toQueryString(Map<String, String> map)
    {
        StringBuilder sb = new StringBuilder();
        if (map != null)
        {
            for (Iterator<String> i = map.keySet().iterator(); i.hasNext();)
            {
                String key = i.next();
                String value = map.get(key);
                // A null or empty key is dropped together with its value.
                if (!TextUtils.isEmpty(key))
                {
                    sb.append(key + "=");
                    if (!TextUtils.isEmpty(value))
                    {
                        sb.append(UrlEncoder.encode(value));
                    }
                    if (i.hasNext())
                    {
                        sb.append("&");
                    }
                }
            }
        }
        return sb.toString();
    }

    public static Map<String, String> getAllParams()
    {
        // Device entries are added after the common ones, so on a shared key the device value
        // wins; the keys shown here do not overlap.
        Map<String, String> params = getCommonParams();
        params.putAll(getDeviceParams());
        return params;
    }

    public static Map<String, String> getCommonParams()
    {
        Map<String, String> params = new HashMap<String, String>();

        // appVersion
        params.put("appver", DeviceConfig.getSdkVersion() + "_android_5.6.83");
        params.put("LiteAppVer", DeviceConfig.getSdkVersion() + "_android_" + DeviceConfig.getAppChannel());
        // getSignatureHeaders reads devid back, like appver above, so changing how either one is
        // built changes the signature.
        params.put("devid", DeviceUtils2.getImei());

        params.put("uid", AppPreferences.getGlobalUuid());
        params.put("qimei", BeaconManager.getInstance().getOldQimei());
        params.put("qimei36", BeaconManager.getInstance().getNewQimei());
        params.put("alverex", AlveRexSdk.getInstance().getAlveRex());

        return params;
    }

    public static Map<String, String> getDeviceParams()
    {
        Map<String, String> params2 = new HashMap<String, String>();
        params2.put("origin_imei", DeviceUtils2.getOriginImei());
        params2.put("mac", DeviceConfig.getMacAddress());

        params2.put("apptype", "android");

        params2.put("store", NewsInstallChannelUtil.getChannel());
        params2.put("fix_store", NewsInstallChannelUtil.getProductVersion());

        params2.put("hw", DeviceConfig.getManufacturer() + "_" + DeviceConfig.getDeviceModel());

        params2.put("sceneid", NewsInstallChannelUtil.getIniChannel());

        params2.put("screen_width", DeviceConfig.getScreenWidth() + "");
        params2.put("screen_height", DeviceConfig.getDisplayHeight() + "");

        // Index 0 holds the width and index 1 the height; each is turned into its decimal string
        // by appending "".
        params2.put("real_device_width", DeviceConfig.getScreenSizeInches(Application.getInstance())[0] + "");
        params2.put("real_device_height", DeviceConfig.getScreenSizeInches(Application.getInstance())[1] + "");

        params2.put("dpi", DeviceConfig.getDensityDpi() + "");

        params2.put("mid", AlveRexSdk.getInstance().getFallbackBizId());
        params2.put("isoem", OemConfig.getInstance().getOemName());
        // The flag is always present, as either "1" or "0".
        if (OemConfig.getInstance().isChinaMobileOem())
        {
            params2.put("is_chinamobile_oem", "1");
        }
        else
        {
            params2.put("is_chinamobile_oem", "0");
        }
        params2.put("is_special_device", DeviceUtils2.getFlag() + "");
        params2.put("islite", ShellConfig.lite_state);
        params2.put("lite_version", ShellConfig.lite_version);

        // addPatchVer
        int patchVersion = Application.getInstance().getUsingPatchVer();
        // With no patch applied (0 or negative), the patchver key is left out entirely.
        if (patchVersion > 0)
        {
            params2.put("patchver", String.valueOf(patchVersion));
        }

        params2.put("rom_type", DeviceConfig.getAppConfigValue());
        params2.put("imsi", DeviceUtils2.getFixedImsi());

        params2.put("imsi_history", DeviceUtils2.getGuid());

        params2.put("qqnetwork", NetStatusUtils.isRoaming() ? "wifi" : "gsm");
        params2.put("network_type", NetStatusUtils.getNetworkSubtype());

        params2.put("omgbizid", AlveRexSdk.getInstance().getOmgBizId());

        params2.put("activefrom", LaunchState.getEntrySource());
        params2.put("pagestartfrom", IconSource.getSource());

        params2.put("app_id", "com.example.app");

        params2.put("global_session_id", GlobalSession.getCurrentSessionId());

        // A boolean joined with "" becomes "true" or "false".
        params2.put("isElderMode", SimpleModeManager.simpleModeEnabled + "");

        params2.put("currentChannelId", ItemExposeReporter.getLastChannel());
        params2.put("currentTabId", ItemExposeReporter.getCurrentTab());

        // sChild comes from the same source as currentChannelId, read a second time here.
        params2.put("sChild", ItemExposeReporter.getLastChannel());
        return params2;
    }

    public static String getQueryString()
    {
        return toQueryString(getAllParams());
    }

    /**
     * 生成请求ID，UUID不可用时退回到时间戳加设备信息和随机数
     */
    public static String generateUuid()
    {
        // Any Throwable from UUID triggers the fallback, which joins millis, IMEI, unique tag and
        // a random double with underscores, for example "123_<imei>_<tag>_0.42".
        try
        {
            return UUID.randomUUID().toString();
        }
        catch (Throwable tr)
        {
            return System.currentTimeMillis() + "_" + DeviceUtils2.getImei() + "_" + StringUtils.getUniqueTag() + "_"
                    + String.valueOf(Math.random());
        }
    }

    public static Map<String, String> getExtInfoParams()
    {
        Map<String, String> params = new HashMap<String, String>();
        String rootdir = CacheDirectory.getRootPath();
        // A null or empty root path, or an encoding failure, returns an empty map without
        // "extinfo".
        if (null != rootdir && rootdir.length() > 0)
        {
            try
            {
                params.put("extinfo", URLEncoder.encode(rootdir, "UTF-8"));
            }
            catch (Exception e)
            {
            }
        }
        return params;
    }

    public static Map<String, String> getSignatureHeaders(String url)
    {
        Map<String, String> headers = new HashMap<String, String>();
        // The same rid goes into qn-rid and into the signature, which pairs the two headers. A new
        // rid is drawn on each call, so the signature changes with every request even for the same
        // url.
        String rid = generateUuid();
        headers.put("qn-rid", rid);
        headers.put("qn-sig", StringUtils.computeSignature(url, getCommonParams().get("appver"), getCommonParams().get("devid"), rid));
        return headers;
    }
}
