/*
 * Persists sub-channel data as Gson JSON in two private files: "sp_subchannel_datamap" maps a key
 * to a SubChannelList, and "sp_subchannel_choose" maps a key to the chosen SubChannelInfo. Saving
 * a list runs on the IO pool, so a readSubChannels call made right after it may not see the new
 * entry yet, while a choice is saved on the calling thread. Each read and write catches exceptions
 * and logs a warning instead of throwing.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.log.upload.UploadLog;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.netutil.StringUtils;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.subchannel.SubChannelInfo;
import com.tencent.news.model.pojo.subchannel.SubChannelList;
import com.tencent.news.system.Application;

import java.util.HashMap;

public class SubChannelStore {

    /**
     * Not final; saveSubChannels reads it through getDatamapPrefName when the background task
     * runs, not when the save is requested.
     */
    public static String DATAMAP_PREF = "sp_subchannel_datamap";
    public static String CHOOSE_PREF = "sp_subchannel_choose";

    public static String getDatamapPrefName() {
        return DATAMAP_PREF;
    }

    public static HashMap<String, SubChannelList> readSubChannels() {
        HashMap<String, SubChannelList>subChannelListHashMap = new HashMap<>();
        try {
            SharedPreferences sp = Application.getInstance().getSharedPreferences(DATAMAP_PREF, Context.MODE_PRIVATE);
            // Every value in the file is expected to be a JSON string. A non-string value makes
            // the cast throw, which ends the loop and returns only the entries collected before
            // it.
            HashMap<String, ?> map = (HashMap<String, ?>) sp.getAll();
            for (String k : map.keySet()) {
                String str = (String) map.get(k);
                SubChannelList subChannelList = GsonProvider.getFullGson().fromJson(str, SubChannelList.class);
                // Entries that parse to null or to an empty list are skipped, so the result holds
                // only non-empty lists.
                if (subChannelList == null || subChannelList.isEmpty()) {
                    continue;
                }
                subChannelListHashMap.put(k,subChannelList);
            }

        } catch (Exception e) {
            UploadLog.logWarning(DATAMAP_PREF, "readSubChannel Exception: ", e);
        }
        return subChannelListHashMap;
    }

    public static void saveSubChannels(final String key, final SubChannelList map) {
        // The key and list are captured and serialized later on the worker, so changes made to the
        // list after this call can appear in what is written.
        TaskDispatcher.runOnIoPool(new NamedTask() {
            @Override
            public void run() {
                try {
                    SharedPreferences sp = Application.getInstance().getSharedPreferences(getDatamapPrefName(), Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(key, GsonProvider.getFullGson().toJson(map));
                    editor.apply();
                } catch (Exception e) {
                    UploadLog.logWarning(getDatamapPrefName(), "saveSubChannel Exception: " + key, e);
                }
            }
        });
    }

    public static void saveSubChannelChoose(String key, SubChannelInfo info) {
        try {
            SharedPreferences sp = Application.getInstance().getSharedPreferences(CHOOSE_PREF, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, GsonProvider.getFullGson().toJson(info));
            editor.apply();
        } catch (Exception e) {
            UploadLog.logWarning(CHOOSE_PREF, "saveSubChannelChoose Exception: " + key, e);
        }
    }

    public static SubChannelInfo getChoosedSubChannel(String key) {
        try {
            SharedPreferences sp = Application.getInstance().getSharedPreferences(CHOOSE_PREF, Context.MODE_PRIVATE);
            // A missing key gives the empty default, which skips parsing and returns null.
            String str = sp.getString(key, "");
            if (!StringUtils.isEmpty(str)) {
                return GsonProvider.getFullGson().fromJson(str, SubChannelInfo.class);
            }
        } catch (Exception e) {
            UploadLog.logWarning(CHOOSE_PREF, "getChoosedSubChannel Exception: " + key, e);
        }
        return null;
    }

    /**
     * Alias that forwards to saveSubChannelChoose.
     */
    public static void setChoosedSubChannel(String key, SubChannelInfo info) {
        saveSubChannelChoose(key, info);
    }
}
