/*
 * Static helpers for the channel screens. They open the preview, sub-channel chooser and city
 * channel detail activities with their extras, and write debug logs gated by debug mode and
 * preference switches. Every log helper goes through logMainChannel, which prefixes the caller's
 * tag with "refactor mainchannel_". It logs at info level without a throwable and at warning level
 * with one.
 */
package app.channel.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.subchannel.SubChannelInfo;
import com.tencent.news.ui.ChannelPreviewActivity;
import com.tencent.news.ui.SubChannelChooseActivity;
import com.tencent.news.ui.menusetting.CityChannelDetailActivity;

import app.channel.data.ChannelDataManager;
import app.log.upload.UploadLog;
import app.prefs.AppPreferences;
import app.core.lib.util.DeviceConfig;

import java.io.Serializable;
import java.util.List;

public class MainChannelUtils {

    /**
     * 打开频道预览页
     *
     * @param context 上下文
     * @param channelId 频道Id
     * @return 是否打开成功，如果记录没找到则返回false
     */
    public static boolean openChannelPreview(Context context, String channelId) {
        // Nothing is started and false is returned for an empty id, a null context or a channel
        // the data manager doesn't know.
        if (TextUtils.isEmpty(channelId) || context == null) {
            return false;
        }
        ChannelDataManager dataManager = ChannelDataManager.getInstance();
        ChannelInfo channelInfo = dataManager.getChannelInfo(channelId);
        if (channelInfo == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClass(context, ChannelPreviewActivity.class);
        intent.putExtra("channel_model_parcel_key", channelInfo);
        intent.putExtra("news_chlid_channel", channelId);
        intent.putExtra("news_channel_name", channelInfo.getChannelName());
        intent.putExtra("news_channel_type", channelInfo.getSubType());
        context.startActivity(intent);
        return true;
    }

    public static boolean isMainChannelDebugEnabled() {
        return DeviceConfig.isDebugMode() && AppPreferences.isNeedRssDebug();
    }

    public static void logMainChannel(String TAG, String msg, Throwable e) {
        if (e == null) {
            UploadLog.logInfoAlt("refactor mainchannel_" + TAG, msg);
        } else {
            UploadLog.logWarning("refactor mainchannel_" + TAG, msg, e);
        }
    }

    public static void openSubChannelChooser(Context context, String channelId, SubChannelInfo subChannelChoose) {
        Intent intent = new Intent(context, SubChannelChooseActivity.class);
        intent.putExtra("channel_id", channelId);
        if (subChannelChoose != null) {
            intent.putExtra("subchannel_choose", subChannelChoose);
        }
        // Android requires the new-task flag when an activity is started from a non-Activity
        // context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openCityChannelDetail(Context context, List<ChannelInfo> selected, int mode, String currentChannel) {
        Intent intent = new Intent(context, CityChannelDetailActivity.class);
        // The list is cast to Serializable; a list implementation that isn't Serializable throws
        // ClassCastException here.
        intent.putExtra("selected", (Serializable) selected);
        intent.putExtra("mode", mode);
        intent.putExtra("currentChannel", currentChannel);
        // An Activity context launches for a result, with mode as the request code, so the result
        // handler can tell modes apart. Other contexts can't receive a result and start the screen
        // in a new task instead.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, mode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static boolean isTraceEnabled() {
        return DeviceConfig.isDebugMode() && AppPreferences.isListShowDebug();
    }

    public static void logDebugObjects(String tag, String message, Object... objs) {
        if (DeviceConfig.isDebugMode()) {
            // Each non-null object is appended as its simple class name and its full Gson JSON;
            // null entries are skipped.
            if (objs != null && objs.length > 0) {
                for (Object obj : objs) {
                    if (obj != null) {
                        message += " | " + obj.getClass().getSimpleName() + " = " + GsonProvider.getFullGson().toJson(obj);
                    }
                }
            }
            // The JSON is built whenever debug mode is on, even if the trace switch is off and
            // nothing ends up logged.
            if (isTraceEnabled()) {
                logMainChannel(tag, message, null);
            }
        }
    }

    public static void logDebug(String tag, String message) {
        if (isTraceEnabled()) {
            logMainChannel(tag, message, null);
        }
    }

    public static void logError(String tag, String message, Throwable throwable) {
        if (isTraceEnabled()) {
            logMainChannel(tag, message, throwable);
        }
    }
}
