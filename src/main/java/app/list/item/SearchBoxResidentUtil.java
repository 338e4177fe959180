/*
 * Stores whether the search box stays resident as "1" or "0" in ColdStartConfig, reading it with
 * "1" passed as the default.
 */
package app.list.item;

import app.article.meta.RemoteConfigHelper;
import app.log.upload.UploadLog;
import app.prefs.AppPreferences;
import app.tabbar.factory.ColdStartConfig;
import app.util.MobileUtil;

public class SearchBoxResidentUtil {
    public final static String RESIDENT_KEY = "search_box_resident_key";

    public static boolean isSearchBoxResident(){
        return "1".equals(ColdStartConfig.getString(RESIDENT_KEY, "1",false));
    }

    public static void updateSearchBoxResident(){
        boolean oldSearchBoxResident = isSearchBoxResident();
        // True when the remote config enables it, or in debug mode when the local preference is
        // set; the value is written on every call and a debug line is logged only when it changes.
        boolean newSearchBoxResident = (MobileUtil.isDebugMode() && AppPreferences.isSearchBoxResident()) || RemoteConfigHelper.getInstance().getConfig().isEnableSearchBoxResident();
        ColdStartConfig.putString(RESIDENT_KEY, newSearchBoxResident ? "1":"0",false);
        if(oldSearchBoxResident != newSearchBoxResident){
            UploadLog.logDebugFormat("SearchBoxResidentUtil", "开启固定搜索栏，下次冷启动生效");
        }
    }
}
