/*
 * Keeps a map from package name to download channel id in the "sp_game_download_info" file and
 * turns it into a JSON list of GameDownloadInfo objects. saveGameDownloadInfo records an entry
 * only for URLs containing a fixed substring. getGameDownloadJson reads all entries, and
 * buildGameDownloadJson drops and deletes the entries whose package is already installed. It
 * builds each remaining object by reflection through newInstanceFromArray, with fields ordered by
 * fieldComparator. saveDownloadInfo and saveIwanDownloadInfo both forward to saveGameDownloadInfo.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tencent.news.model.pojo.GameDownloadInfo;
import com.tencent.news.system.Application;

import app.download.install.ApkFileUtils;
import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 保存特定渠道下载的游戏的下载信息
 */
public class GameDownloadSp {

    private static final String GAME_DOWNLOAD_INFO = "sp_game_download_info";
    /**
     * Orders fields by name, then by declaring class name. This gives newInstanceFromArray a
     * stable field order, because getDeclaredFields returns fields in no fixed order.
     */
    public static final Comparator<Field> fieldComparator = new Comparator<Field>() {
        @Override
        public int compare(Field field1, Field field2) {
            if(field1 == field2) return 0;
            int nameCpm = field1.getName().compareTo(field2.getName());
            if(nameCpm != 0) return nameCpm;
            Class declaringClass1 = field1.getDeclaringClass();
            Class declaringClass2 = field2.getDeclaringClass();
            if(declaringClass1 == declaringClass2) return 0;
            return declaringClass1.getName().compareTo(declaringClass2.getName());
        }
    };

    public static SharedPreferences getPrefs(String spName) {
        return openPrefs(spName, Context.MODE_PRIVATE);
    }

    public static void clearGameDownloadInfo() {
        getPrefs(GAME_DOWNLOAD_INFO).edit().clear().apply();
    }

    public static SharedPreferences openPrefs(String name, int mode) {
        return Application.getInstance().getSharedPreferences(name, mode);
    }

    /**
     * 创建clazz的实例，并按（排序后的）字段顺序依次填入values中的值
     */
    public static Object newInstanceFromArray(String[] values, Class clazz,
                                              @Nullable Comparator fieldComparator) {

        // Stays an empty string when values is null or when newInstance throws. If a later
        // field.set throws, the exception is swallowed and the partly filled instance is returned.
        Object object = "";

        if (values != null) {
            try {
                object = clazz.newInstance();
                
                List<Field> allFields = Arrays.asList(clazz.getDeclaredFields());
                
                if (fieldComparator != null) {
                    // After sorting, field i receives values[i], and fields past values.length
                    // keep their defaults. With two values, the alphabetically first declared
                    // field gets the first value and the second field gets the second.
                    Collections.sort(allFields, fieldComparator);
                }
                
                int allFieldCount = allFields.size();
                for (int index = 0; index < allFieldCount; index++) {
                    Field field = allFields.get(index);
                    
                    field.setAccessible(true);
                    
                    if (index >= 0 && index < values.length) {
                        field.set(object, values[index]);
                    }
                }

            } catch (Exception e) {
            }
        }

        return object;
    }

    public static String buildGameDownloadJson(Set<Map.Entry> entries) {

        String json = "";

        Gson gson = new Gson();
        List<Object> downloadInfos = new ArrayList<Object>();

        if (entries != null) {
            try {
                // Installed packages are left out of the JSON. Their keys are removed from the
                // file in one apply after the loop.
                HashSet<String> removalKeys = new HashSet<String>();

                for (Map.Entry entry : entries) {
                    String pkgName = (String) entry.getKey();
                    String fileUrl = (String) entry.getValue();

                    if (ApkFileUtils.isPackageInstalled(pkgName)) {
                        removalKeys.add(pkgName);
                        continue;
                    }

                    Object info = newInstanceFromArray(new String[]{
                            fileUrl,
                            pkgName
                    }, GameDownloadInfo.class, fieldComparator);

                    downloadInfos.add(info);
                }

                // An empty entry set gives an empty JSON array. An exception thrown before this
                // line leaves the result as an empty string.
                json = gson.toJson(downloadInfos);

                removeKeys(removalKeys, GAME_DOWNLOAD_INFO);
            } catch (Exception e) {
            }
        }
        return json;
    }

    public static void removeKeys(HashSet<String> keys, String type) {
        SharedPreferences.Editor editor = getPrefs(type).edit();

        for (String key : keys) {
            editor.remove(key);
        }

        editor.apply();
    }

    public static void saveGameDownloadInfo(String fileUrl, String pkgName, String downloadChanelId) {
        // Only URLs containing the fixed substring are recorded, keyed by package name. A null
        // pkgName writes nothing, and saving the same package again overwrites its previous
        // channel id.
        if (fileUrl != null && fileUrl.contains("games.example")) {
            SharedPreferences prefs = getPrefs(GAME_DOWNLOAD_INFO);

            if (pkgName != null) {
                prefs.edit().putString(pkgName, downloadChanelId).apply();
            }
        }
    }

    public static String getGameDownloadJson() {

        SharedPreferences prefs = getPrefs(GAME_DOWNLOAD_INFO);

        Map map = prefs.getAll();

        String json = "";

        if (map != null) {
            json = buildGameDownloadJson(map.entrySet());
        }

        return json;
    }

    public static void saveDownloadInfo(String fileUrl, String pkgName, String downloadChanelId) {
        saveGameDownloadInfo(fileUrl, pkgName, downloadChanelId);
    }

    public static void saveIwanDownloadInfo(String fileUrl, String pkgName, String downloadChanelId) {
        saveGameDownloadInfo(fileUrl, pkgName, downloadChanelId);
    }
}
