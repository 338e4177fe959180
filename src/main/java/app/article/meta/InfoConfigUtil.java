/*
 * Stores configuration objects as strings in app preferences, turning each object into a string
 * with FileUtils2.serialize and back with FileUtils2.deserialize. Each writer wraps serialize and
 * the preference store in one try and prints any exception. Most writers then return false;
 * writeUserConfig returns nothing and uploads a log line instead. Readers cast the deserialized
 * object inside the same try, so a failed read or a stored object of another class gives null.
 * getPushSettingItem instead builds a default item, and readUserCenterConfig always returns a
 * non-null config. getHistoryList merges push sequences from two stores.
 */
package app.article.meta;

import android.text.TextUtils;

import app.log.upload.UploadLog;
import app.prefs.AppPreferences;
import app.prefs.PushSpHelper;
import app.download.config.FileUtils2;
import com.tencent.news.model.pojo.NewsVersion;
import com.tencent.news.model.pojo.PushConfig;
import com.tencent.news.model.pojo.PushSettingItem;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.ui.my.model.UserCenterConfig;
import androidx.annotation.NonNull;

import java.sql.Date;
import java.util.HashMap;
import java.util.List;

public class InfoConfigUtil {
    /**
     * Tag for the log lines uploaded by writeUserConfig and readUserCenterConfig.
     */
    public static String TAG = "InfoConfigUtil";

    /**
     * Generic read for any preference key; the caller casts the result and must cope with null.
     */
    public static Object readConfig(String key) {

        try {
            String str = AppPreferences.getRawString(key);
            return FileUtils2.deserialize(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Counterpart of readConfig under the same key. If serialize throws, the store call is never
     * reached, so the previously stored value stays.
     */
    public static boolean writeConfig(String key, Object object) {

        try {
            String str = FileUtils2.serialize(object);
            AppPreferences.setStringPreference(key, str);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static PushSettingItem getPushSettingItem() {
        PushSettingItem pushSettingItem = null;

        try {
            String str = AppPreferences.getPushSettingData();
            // The cast sits inside the try, so a stored object of another class lands in the catch
            // below.
            pushSettingItem = (PushSettingItem) FileUtils2.deserialize(str);
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback used on any exception: ret 0 and the news_news_top state set to "0".
            pushSettingItem = new PushSettingItem();
            pushSettingItem.setRet(0);
            pushSettingItem.getStates().setNews_news_top("0");
        }
        return pushSettingItem;
    }

    public static boolean writePushSettingItem(Object object) {

        try {
            String str = FileUtils2.serialize(object);
            AppPreferences.setPushSettingData(str);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static RemoteConfig getRemoteConfig() {
        RemoteConfig remoteConfig = null;

        try {
            String str = AppPreferences.getRemoteConfig();
            remoteConfig = (RemoteConfig) FileUtils2.deserialize(str);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return remoteConfig;
    }

    public static boolean writeRemoteConfig(Object object) {

        try {
            String str = FileUtils2.serialize(object);
            AppPreferences.setRemoteConfig(str);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean writeUserInfo(Object object) {

        try {
            String str = FileUtils2.serialize(object);
            // writeUserInfo and getStringMap both go through the TagAddable preference accessors.
            AppPreferences.setTagAddable(str);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    public static boolean writeUserCenter(Object object) {

        try {
            String str = FileUtils2.serialize(object);
            // writeUserCenter and getNewsVersion both go through the NewsVersion preference
            // accessors.
            AppPreferences.setNewsVersion(str);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static PushConfig getPushConfig() {
        PushConfig pushConfig = null;

        try {
            String str = AppPreferences.getPushConfig();
            pushConfig = (PushConfig) FileUtils2.deserialize(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pushConfig;
    }

    public static List<String> getHistoryList() {
        List<String> config = null;

        try {
            String str = AppPreferences.getPushSeq();
            // The List casts are unchecked, so only the outer type is verified here; wrong element
            // types surface later at the caller.
            List<String> temp = (List<String>) FileUtils2.deserialize(str);

            str = PushSpHelper.getPushSeq();
            List<String> temp2 = (List<String>) FileUtils2.deserialize(str);

            if (temp != null) {
                if (temp2 != null) {
                    // Entries from PushSpHelper are appended after those from AppPreferences, so
                    // they sit at the end and survive the trim below first.
                    temp.addAll(temp2);
                }
                config = temp;

            } else {
                config = temp2;
            }

            // Trims from the front to keep the last ten entries: with 7 + 6 = 13 entries, indices
            // 0 to 2 are removed and 10 remain.
            while (null != config && config.size() > 10) {
                config.remove(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when neither store yields a list, or when anything in the try throws, the merge
        // included.
        return config;
    }

    public static List<Date> getDateList() {
        List<Date> config = null;
        try {

            String str = PushSpHelper.getPushStartTime();
            config = (List<Date>) FileUtils2.deserialize(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    public static boolean writeDateList(Object object) {

        try {
            String str = FileUtils2.serialize(object);
            // writeDateList and getDateList share the PushSpHelper push start time accessors.
            PushSpHelper.setPushStartTime(str);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static HashMap<String, String> getStringMap() {
        HashMap<String, String> config = null;

        try {
            String str = AppPreferences.getTagAddable();
            config = (HashMap<String, String>) FileUtils2.deserialize(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    public static NewsVersion getNewsVersion() {
        NewsVersion newsVersion = null;

        try {
            String str = AppPreferences.getNewsVersion();
            newsVersion = (NewsVersion) FileUtils2.deserialize(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newsVersion;
    }

    public static boolean writeSetting(Object object) {

        try {
            String str = FileUtils2.serialize(object);
            AppPreferences.setExtendedChannels(str);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean writeSecondaryConfig(Object object) {

        try {
            String str = FileUtils2.serialize(object);
            // Uses the PushSpHelper push sequence accessors, the second source that getHistoryList
            // merges.
            PushSpHelper.setPushSeq(str);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean writeKeyedConfig(String key, Object object) {

        try {
            String str = FileUtils2.serialize(object);
            // Unlike writeConfig, this stores through setNonEmptyKeyString; how the key is checked
            // is left to that method.
            AppPreferences.setNonEmptyKeyString(key,str);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static void writeUserConfig(String key, Object object) {
        // An empty key or a null object returns quietly without touching the store.
        if (TextUtils.isEmpty(key) || object == null) {
            return;
        }
        try {
            String str = FileUtils2.serialize(object);
            AppPreferences.setUserStringPreference(key, str);
        } catch (Exception e) {
            e.printStackTrace();
            UploadLog.logInfoAlt(TAG, "write user config fail key is " + key);
        }
    }

    public static boolean writeAppConfig(Object object) {

        try {
            String str = FileUtils2.serialize(object);
            // writeAppConfig and getPushConfig both go through the PushConfig preference
            // accessors.
            AppPreferences.setPushConfig(str);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Falls back to a new empty config when the key is empty, nothing is stored or reading throws.
     */
    @NonNull
    public static UserCenterConfig readUserCenterConfig(String userKey) {
        if (!TextUtils.isEmpty(userKey)) {
            try {
                // 读取序列化到本地的用户信息
                String str = AppPreferences.getUserStringPreference(userKey);
                UserCenterConfig config = (UserCenterConfig) FileUtils2.deserialize(str);
                if (config != null) {
                    return config;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The key goes into the uploaded log line so the failing entry can be identified.
                UploadLog.logInfoAlt(TAG, "read user config fail key is " + userKey);
            }
        }
        return new UserCenterConfig();
    }
}
