/*
 * Loads the player configuration and copies its values into static config fields.
 * updatePlayerConfig applies the cached JSON from ConfigStorage first, then fetches a fresh copy
 * from a URL built by UrlBuilder, caches it if it parses and applies it; updateConfigThrottled
 * runs this on TaskExecutor no more than once per eight seconds. applyConfigJson syncs the guid,
 * then applyPlayerConfig copies each key of the player_config object into the same-named static
 * field of a class found by reflection, honouring that field's privilege mask and source level.
 * parseConfigAsync applies caller-supplied JSON as APP_CONFIG on the executor.
 */
package player.config;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.tools.config.TVKConfigField;

import app.download.config.Logger2;
import app.util.TaskExecutor;
import app.device2.DeviceInfo;
import tvk.report.params.HttpReporter;
import media.player.config.PlayerVersion;
import media.player.config.SdkConfigHelper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放器配置更新类
 *
 */

public class ConfigUpdater {
    public static final String TAG = "TVKPlayer[TVKConfigProcess.java]";

    public static final long UPDATE_INTERVAL_MS = 8000;

    public static long lastLoadTime = 0;

    public static boolean configLoaded = false;
    
    public static long lastUpdateTime = 0;
    
    public static final long TIMEOUT_MS = 8000;

    public static final int ERROR_CODE_PARSE = 309;
    
    public static final int ERROR_CODE_FETCH = 310;
    
    public static final int ERROR_CODE_LOCAL = 243;

    public static final int ERROR_CODE_NETWORK = 244;
    
    public static void updateConfigTask() {

        updatePlayerConfig();
    }

    public static void updateConfigThrottled() {
        long now = System.currentTimeMillis();
        // Schedules only when more than TIMEOUT_MS has passed: calls at 0 and 5000 ms yield one
        // update, a call at 9000 ms another; the first call always passes since lastUpdateTime
        // starts at 0.
        if (now - lastUpdateTime > TIMEOUT_MS) {
            // Stamped before submitting, so a rejected submission still blocks retries for the
            // interval.
            lastUpdateTime = now;
            try {
                TaskExecutor.executor.execute(new Runnable() {

                    @Override
                    public void run() {
                        updateConfigTask();
                    }
                });
            } catch (Exception e) {
                Logger2.printException(TAG, e);
            }

        }
    }

    public static void updatePlayerConfig() {
        // load config from sharepreference
        String localPlayerConfig = ConfigStorage.getLocalConfig(SdkConfigHelper.getAppContext());
        Logger2.info(TAG, "[PlayerConfig]localPlayerConfig = " + localPlayerConfig);
        // The cached copy is applied first, so its settings hold even when the network fetch below
        // fails.
        if (!TextUtils.isEmpty(localPlayerConfig)) {
            try {
                applyConfigJson(localPlayerConfig, ConfigItem.SDK_CONFIG);
            } catch (JSONException e) {
                Logger2.printException(TAG, e);
            }
        }

        String playerConfigUrl = UrlBuilder.getConfigUrl();
        Logger2.info(TAG, "playerConfigUrl = " + playerConfigUrl);

        String sConfigContent = null;
        try {
            // Blocks through up to five HTTP attempts; if all fail the IOException jumps to the
            // catch, leaving the cached values in place.
            sConfigContent = ConfigFetch.fetchConfigWithFallback(playerConfigUrl);
            Logger2.info(TAG, "playerConfigUrl result= " + sConfigContent);

            if (!TextUtils.isEmpty(sConfigContent)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(sConfigContent);
                } catch (Exception e) {
                    Logger2.info(TAG, "playerConfigUrl result is not a legal json object, " + e.toString());
                }
                
                // check the legality of json data
                if (null != jsonObject) {
                	// save content to shared preference
                	if (SdkConfigHelper.getAppContext() != null) {
                		// Only bodies that parse as a JSON object are cached, so a malformed
                		// response never replaces the stored config.
                		ConfigStorage.saveConfig(SdkConfigHelper.getAppContext(), sConfigContent);
                	} 

                	// Uses the same SDK_CONFIG source as the cached copy; equal levels pass the
                	// level check, so fresh values overwrite cached ones field by field.
                	applyConfigJson(sConfigContent, ConfigItem.SDK_CONFIG);
				}
            }

        } catch (Exception e) {
            // Only JSON errors are reported over HTTP; fetch failures are just logged.
            if (e instanceof JSONException) {
                HttpReporter.report(ERROR_CODE_NETWORK, playerConfigUrl, e, true, 1);
            }
            Logger2.error(TAG, "throw exception while update player config. playerConfigUrl = " + playerConfigUrl);
        }
    }

    public static void parseConfig(String content, int fromType) throws JSONException {
        applyConfigJson(content, fromType);
    }

    public static void parseConfigAsync(final String content) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try {
                	// Tagged APP_CONFIG (2), so these values can override fields last set from SDK
                	// config (1), while later SDK values cannot override them.
                	parseConfig(content, ConfigItem.APP_CONFIG);
                } catch (JSONException e) {
                    Logger2.printException(TAG, e);
                }
            }
        };

        try {
            // If the executor rejects the task, the content is logged and dropped.
            TaskExecutor.executor.execute(runnable);
        } catch (Exception e) {
            Logger2.printException(TAG, e);
        }
    }

    public static void applyPlayerConfig(JSONObject jsonObj, int fromType) {
        // A missing or non-object player_config leaves every field untouched.
        if (!jsonObj.has("player_config")) {
            return;
        }

        JSONObject playerConfig = jsonObj.optJSONObject("player_config");
        if (playerConfig == null) {
            return;
        }

        Logger2.info(TAG, "parsePlayerConf:" + playerConfig.toString());

        try {
            // The target class is loaded by name; getFields returns only its public fields,
            // including inherited ones.
            Class<?> clazz = Class.forName("com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig$PlayerConfig");

            Field[] fieldLst = clazz.getFields();

            if (null == fieldLst || fieldLst.length <= 0) {
                return;
            }

            for (int count = 0; count < fieldLst.length; count++) {
                Type fileType = fieldLst[count].getGenericType();
                String strField = fieldLst[count].getName();

                fieldLst[count].setAccessible(true);

                if (!playerConfig.has(strField)) {
                    continue;
                }

                int modifiers = fieldLst[count].getModifiers();
                // Only static fields are used, since the value is read with get(null) and needs no
                // instance.
                if (!Modifier.isStatic(modifiers)) {
                    continue;
                }
                // The first generic type argument picks which JSON getter is used; fields without
                // a generic type are skipped with no log.
                if (fileType instanceof ParameterizedType) {
                    Type[] parameterizedType = ((ParameterizedType) fileType).getActualTypeArguments();
                    if (parameterizedType[0].equals(Long.class)) {
                        TVKConfigField configField = (TVKConfigField) fieldLst[count].get(null);
                        // Privilege is a bit mask tested against the source: a mask of 3 accepts
                        // both SDK_CONFIG 1 and APP_CONFIG 2, a mask of 2 only app config.
                        if ((configField.getConfigPrivilege() & fromType) == 0) {
                            continue;
                        }

                        // A source lower than the field's current level is ignored, so after an
                        // APP_CONFIG write, level 2, an SDK_CONFIG value, 1, is skipped.
                        if (fromType < configField.getConfigLevel()) {
                            continue;
                        }

                        configField.setConfigLevel(fromType);
                        // The current value is the fallback, so a JSON value that can't be read as
                        // a long leaves the field as it was.
                        configField.setValue(playerConfig.optLong(strField, (Long) configField.getValue()));

                    } else if (parameterizedType[0].equals(Integer.class)) {
                        TVKConfigField configField = (TVKConfigField) fieldLst[count].get(null);
                        if ((configField.getConfigPrivilege() & fromType) == 0) {
                            continue;
                        }

                        if (fromType < configField.getConfigLevel()) {
                            continue;
                        }

                        configField.setConfigLevel(fromType);
                        configField.setValue(playerConfig.optInt(strField, (Integer) configField.getValue()));
                    } else if (parameterizedType[0].equals(Boolean.class)) {
                        TVKConfigField configField = (TVKConfigField) fieldLst[count].get(null);
                        if ((configField.getConfigPrivilege() & fromType) == 0) {
                            continue;
                        }

                        if (fromType < configField.getConfigLevel()) {
                            continue;
                        }

                        configField.setConfigLevel(fromType);
                        configField.setValue(playerConfig.optBoolean(strField, (Boolean) configField.getValue()));
                    } else if (parameterizedType[0].equals(String.class)) {
                        TVKConfigField configField = (TVKConfigField) fieldLst[count].get(null);
                        if ((configField.getConfigPrivilege() & fromType) == 0) {
                            continue;
                        }

                        if (fromType < configField.getConfigLevel()) {
                            continue;
                        }

                        configField.setConfigLevel(fromType);
                        configField.setValue(playerConfig.optString(strField, (String) configField.getValue()));
                    } else if (parameterizedType[0].equals(Double.class)) {
                        TVKConfigField configField = (TVKConfigField) fieldLst[count].get(null);
                        if ((configField.getConfigPrivilege() & fromType) == 0) {
                            continue;
                        }

                        if (fromType < configField.getConfigLevel()) {
                            continue;
                        }

                        configField.setConfigLevel(fromType);
                        configField.setValue(playerConfig.optDouble(strField, (Double) configField.getValue()));
                    } else {
                        // Generic fields of other types are logged and left unchanged.
                        Logger2.info(TAG, "ParsePlayerConfig this type is not parsed:" + fileType);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the whole loop, so fields after the failing one are not updated
            // in this pass.
            Logger2.warn(TAG, "parsePlayerConfig()" + e.toString());
        }

        return;
    }

    public static void applyConfigJson(String jsonStr, int fromType) throws JSONException {
        // Throws JSONException for text that isn't a JSON object; callers choose whether to log or
        // report it.
        JSONObject configJson = new JSONObject(jsonStr);
        if (configJson.has("guid")) {
            String guid = configJson.getString("guid");
            String localGuid = SdkConfigHelper.getGuid();
            // A guid differing from the local one is adopted in memory and saved through
            // DeviceInfo.
            if (!guid.equals(localGuid)) {
                SdkConfigHelper.setGuid(guid, false);
                DeviceInfo.saveGuid(SdkConfigHelper.getAppContext(), guid);
                Logger2.info(TAG, "[synGetPlayerConfig] guid = " + guid);
            }
        }

        applyConfigObject(configJson, fromType);
        // Host settings are read from the raw string after the field values are applied.
        ConfigUrl.applyHostConfig(jsonStr);
    }

    public static boolean isValidConfigJson(String jsonStr) {
        boolean isValid = false;

        try {
            String preFix = "QZOutputJson=";
            String strToParase = jsonStr;

            if (jsonStr.startsWith(preFix)) {
                // replace removes every occurrence of the prefix, not only the leading one.
                strToParase = jsonStr.replace(preFix, "");
            }

            JSONObject json = new JSONObject(strToParase);
            // Invalid only when ret exists and isn't 0: {"ret":0} and {} pass, {"ret":1} fails,
            // and non-JSON or a non-numeric ret ends in the catch and stays false.
            if (json.has("ret") && json.getInt("ret") != 0) {
                // the respose is error
                isValid = false;
            } else {
                isValid = true;
            }
        } catch (Exception e) {
            Logger2.warn(TAG, "isValidJsonData json exception: " + e.toString());
        }

        return isValid;
    }

    public static void applyConfigObject(JSONObject object, int fromType) {
        String tag = "ParsePlayerConfig, type:";
        Logger2.info(TAG, tag + fromType);
        applyPlayerConfig(object, fromType);
    }

    /**
     * Url builder for api.
     *
     */
    public static class UrlBuilder {

        public static final String CMD_GET_CONFIG = "get_android_fomat";

        public static final String CODE_36 = "36";

        public static final String CODE_50 = "50";

        public static final String CODE_2_B = "2";

        public static final String CODE_2_A = "2";

        public static String getConfigUrl() {
            return buildConfigUrl();
        }

        public static String buildConfigUrl() {
            String baseUrl = ConfigUrl.sdkConfigUrl;
            String guid = DeviceInfo.getLocalGuid(SdkConfigHelper.getAppContext());
            // Reloads the in-memory guid from the device's stored value on each build, so the guid
            // parameter below matches it.
            SdkConfigHelper.setGuid(guid, false);

            // get request url
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("appver", PlayerVersion.getVersionName());
            params.put("platform", "aphone");
            params.put("cmd", CMD_GET_CONFIG);
            params.put("uin", SdkConfigHelper.getSdkKey());
            params.put("submodel", Build.MODEL);
            params.put("model", Build.MODEL);
            params.put("sysver", Build.VERSION.RELEASE);
            params.put("osver", Build.VERSION.RELEASE);
            params.put("otype", "json");
            params.put("width", Integer.toString(DeviceInfo.getScreenWidth(SdkConfigHelper.getAppContext())));
            params.put("height", Integer.toString(DeviceInfo.getScreenHeight(SdkConfigHelper.getAppContext())));
            params.put("guid", SdkConfigHelper.getGuid());
            params.put("qqlog", SdkConfigHelper.getSdkKey());
            params.put("install_time", "" + DeviceInfo.getInstallTime(SdkConfigHelper.getAppContext()));
            params.put("market_id", String.valueOf(DeviceInfo.getMarketId(SdkConfigHelper.getAppContext())));

            params.put("network_type", Integer.toString(DeviceInfo.getNetworkType(SdkConfigHelper.getAppContext())));
            params.put("device_id", DeviceInfo.getDeviceId(SdkConfigHelper.getAppContext()));
            params.put("imsi", DeviceInfo.getImsi(SdkConfigHelper.getAppContext()));
            params.put("mac", DeviceInfo.getMacAddress(SdkConfigHelper.getAppContext()));
            params.put("numofcpucore", String.valueOf(DeviceInfo.getCpuCoreCount()));
            params.put("cpufreq", String.valueOf(DeviceInfo.getCpuFrequency() / 1000L));
            params.put("cpuarch", String.valueOf(DeviceInfo.getCpuArch()));
            params.put("player_channel_id", PlayerVersion.getChannelId());
            String cpuName = DeviceInfo.getCpuName();
            params.put("cpuname", cpuName);
            // A fresh random number makes each generated URL differ.
            params.put("randnum", String.valueOf(Math.random()));

            StringBuilder builder = new StringBuilder();
            // HashMap keeps no fixed order, so the parameter order in the URL can change between
            // builds.
            Set<Entry<String, String>> entries = params.entrySet();
            String encoding = "UTF-8";
            for (Entry<String, String> entry : entries) {
                if (builder.length() != 0) {
                    builder.append('&');
                }
                Object key = entry.getKey();
                Object value = entry.getValue();
                // Null values become empty strings, so the key still appears as key= in the query.
                if (value == null) {
                    value = "";
                }

                try {
                    // Keys and values are percent-encoded as UTF-8 and joined like
                    // appver=...&platform=aphone&cmd=get_android_fomat.
                    builder.append(URLEncoder.encode(key.toString(), encoding));
                    builder.append('=');
                    builder.append(URLEncoder.encode(value.toString(), encoding));
                } catch (UnsupportedEncodingException e) {
                    Logger2.info(TAG, "[makeGetPlayerConfigUrl] " + e.toString());
                }
            }

            // The query is appended with a plain '?', so the base URL taken from ConfigUrl must
            // not already carry one.
            return baseUrl + "?" + builder.toString();
        }

    }
}
