/*
 * Saves and restores the base URLs held in the static fields of NewsRequestFactory, plus a server
 * type from LogLevels, in the sp_server prefs file. saveServerUrls copies the current field values
 * into prefs. loadServerUrls assigns them back, using built-in defaults for missing keys, and then
 * passes the loaded hobbyApiHost to RequestUrlsKt.setBaseUrl, so that call comes after the field
 * is assigned. The two methods must use the same key names, so renaming a key in one needs the
 * same change in the other.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.hobby.publisher.api.RequestUrlsKt;
import com.tencent.news.system.Application;

import app.news.request.NewsRequestFactory;
import app.settings2.LogLevels;
import app.util.MobileUtil;

/**
 * 存储url路径
 */
public class ServerUrlStore {

    public static final String httpPrefix = "http://";

    /**
     * 保存服务器地址和服务器类型
     */
    public static void saveServerUrls() {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_server", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("HOBBY_BASE_URL", NewsRequestFactory.hobbyApiHost);
        edit.putString("READ_BASE_URL", NewsRequestFactory.RL_BASE_URL);
        edit.putString("WRITE_BASE_URL", NewsRequestFactory.WL_BASE_URL);
        edit.putString("CDN_BASE_URL", NewsRequestFactory.DEFAULT_RL_URL);
        edit.putString("UPLOAD_BASE_URL", NewsRequestFactory.FL_BASE_URL);
        edit.putString("UPLOAD_BASE_URL_ISHOW", NewsRequestFactory.UPLOAD_BASE_URL);
        edit.putString("IMAGE_TEXT_LIVE_URL", NewsRequestFactory.ZHIBO_BASE_URL);
        // The server type comes from LogLevels.getLevel() and is restored by LogLevels.setLevel()
        // in loadServerUrls.
        edit.putInt("ServerType", LogLevels.getLevel());
        AppPreferences.applyEditor(edit);
    }

    /**
     * 获取服务器类型，仅debug模式读取保存的值
     */
    public static int getServerType() {
        // Outside debug mode this always returns 1 and ignores the stored value.
        if (MobileUtil.isDebugMode()) {
            SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_server", Context.MODE_PRIVATE);
            return sp.getInt("ServerType", 1);
        } else {
            return 1;
        }
    }

    public static void loadServerUrls() {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_server", Context.MODE_PRIVATE);
        // Each missing key falls back to its default, so a first launch with an empty file still
        // sets every URL field.
        NewsRequestFactory.hobbyApiHost = sp.getString("HOBBY_BASE_URL", "http://interest-api.example/");
        NewsRequestFactory.RL_BASE_URL = sp.getString("READ_BASE_URL", "http://read.example/");
        NewsRequestFactory.WL_BASE_URL = sp.getString("WRITE_BASE_URL", "http://write.example/");
        NewsRequestFactory.DEFAULT_RL_URL = sp.getString("CDN_BASE_URL", "http://read.example/");
        NewsRequestFactory.FL_BASE_URL = sp.getString("UPLOAD_BASE_URL", "http://upload.example/");
        NewsRequestFactory.UPLOAD_BASE_URL = sp.getString("UPLOAD_BASE_URL_ISHOW", "https://upload-lite.example/");
        NewsRequestFactory.ZHIBO_BASE_URL = sp.getString("IMAGE_TEXT_LIVE_URL", "http://live.example/");
        // Unlike getServerType, this applies the stored level whether or not debug mode is on.
        LogLevels.setLevel(sp.getInt("ServerType", 1));
        // 更新hobby
        RequestUrlsKt.setBaseUrl(NewsRequestFactory.hobbyApiHost);
    }
}
