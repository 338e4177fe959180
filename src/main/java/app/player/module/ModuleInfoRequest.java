/*
 * Fetches and parses the remote config for one native module. It validates the arguments and
 * builds the query URL through ModuleInfoRequestParams. It sends a synchronous GET through the
 * shared HttpClient, with a bounded number of attempts. Then it strips the text around the JSON
 * body, checks ret and the module name, and copies version, url and md5 into a TVKModuleInfo from
 * the module_info entry whose cpu_abi matches.
 */
package app.player.module;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.bridge.ITVKHttpProcessor;
import com.tencent.qqlive.tvkplayer.moduleupdate.TVKModuleInfo;

import app.player.common.utils.HttpClient;
import app.download.config.Logger2;

import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块信息请求
 */

public final class ModuleInfoRequest {
    public static final String LOG_TAG = "TPModuleU[TVKModuleInfoRequest]";

    /**
     * This is the total number of attempts, not extra retries: with 2 the request is sent at most
     * twice.
     */
    public static final int MAX_RETRY_COUNT = 2;
    public static final int TIMEOUT_MS = 5000;

    /** json 字段 */
    public static final String KEY_UPDATE_VER = "update_ver";
    public static final String KEY_MODULE_INFO = "module_info";
    public static final String KEY_MODULE_NAME = "module_name";
    public static final String KEY_RET = "ret";
    public static final String KEY_CPU_ABI = "cpu_abi";
    public static final String KEY_URL = "url";
    public static final String KEY_MD5 = "md5";

    public Context mContext;

    public ModuleInfoRequest(@NonNull Context context) {
        this.mContext = context;
    }

    public TVKModuleInfo requestModuleInfo(@NonNull String configUrl, @NonNull String moduleName
            , @NonNull String currentVersion, @NonNull String abi) throws Exception {
        if (TextUtils.isEmpty(configUrl)
                || TextUtils.isEmpty(abi)
                || TextUtils.isEmpty(moduleName)
                || TextUtils.isEmpty(currentVersion)) {
            // The message carries all four values, so the empty one can be seen in the exception.
            throw new IllegalArgumentException(configUrl
                    + "," + abi
                    + "," + moduleName
                    + "," + currentVersion);
        }

        String url = new ModuleInfoRequestParams(mContext)
                .buildRequestUrl(configUrl, moduleName, currentVersion);
        Logger2.i(LOG_TAG, "module request url:" + url);

        ITVKHttpProcessor.HttpResponse rsp = null;
        // Only an IOException causes another attempt; any other exception from getSync propagates
        // at once.
        for (int i = 0; i < MAX_RETRY_COUNT; i++) {
            try {
                // Any returned response ends the loop; its HTTP status is not examined here.
                rsp = HttpClient.getInstance().getSync(url, null, TIMEOUT_MS);
                break;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached with null only when every attempt threw an IOException.
        if (rsp == null) {
            throw new Exception("module config request err.");
        }

        TVKModuleInfo moduleInfo;
        try {
            moduleInfo = new TVKModuleInfo();

            String rspContent = new String(rsp.body, Charset.forName("UTF-8"));
            Logger2.i(LOG_TAG, "module response:" + rspContent);
            // remove prefix
            rspContent = rspContent.substring(13, rspContent.length() - 1);
            JSONObject rootJsonObj = new JSONObject(rspContent);
            int ret = rootJsonObj.getInt(KEY_RET);
            // A nonzero ret, a mismatched module name or a missing ABI throw a plain Exception,
            // which escapes the catch below. Only malformed JSON ends in a null result.
            if (ret != 0) {
                throw new Exception("config.ret=" + ret);
            }
            String soName = rootJsonObj.getString(KEY_MODULE_NAME);
            if (!soName.equals(moduleName)) {
                throw new Exception("config.c_so_name=" + soName);
            }
            moduleInfo.setModuleName(moduleName);
            moduleInfo.setVersion(rootJsonObj.getString(KEY_UPDATE_VER));
            JSONArray moduleArray = rootJsonObj.getJSONArray(KEY_MODULE_INFO);

            // i is declared outside the loop so the check after it can tell whether break was
            // reached.
            int i = 0;
            for (; i < moduleArray.length(); i++) {
                if (moduleArray.getJSONObject(i).getString(KEY_CPU_ABI).equals(abi)) {
                    moduleInfo.setAbi(abi);
                    moduleInfo.setUrl(moduleArray.getJSONObject(i).getString(KEY_URL));
                    moduleInfo.setMd5(moduleArray.getJSONObject(i).getString(KEY_MD5));
                    break;
                }
            }
            // i equals the array length only when no entry matched. For example, with two entries
            // and no match, i ends at 2.
            if (i == moduleArray.length()) {
                throw new Exception("not found " + abi + " library.");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException, such as a missing key, is reported to the caller as a null result
            // rather than an exception.
            moduleInfo = null;
        }

        return moduleInfo;
    }

}
