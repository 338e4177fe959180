/*
 * Turns a JSON response body into HomeChannelTabListData through the shared full Gson instance,
 * and logs and returns null for a null or empty body.
 */
package app.news.request;

import android.text.TextUtils;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.HomeChannelTabListData;

import app.log.upload.UploadLog;
import app.core.lib.util.DeviceConfig;

public class HomeChannelTabListParser {
    public static final String TAG = "HomeChannelTabListJsonParser";

    public static HomeChannelTabListData parse(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            UploadLog.logInfoAlt(TAG, "json is empty ");
            return null;
        }

        HomeChannelTabListData data = GsonProvider.getFullGson().fromJson(jsonString, HomeChannelTabListData.class);

        // The raw body is logged only in debug mode, and only after Gson has parsed it without
        // throwing.
        if (DeviceConfig.isDebugMode()) {
            UploadLog.logInfoAlt(TAG, "getHomeTabList content = " + jsonString);
        }

        return data;
    }

}
