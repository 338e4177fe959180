/*
 * Holds a list of strings as a lazily created singleton. The list is loaded from JSON in
 * "sp_wxopen_wlist" when the singleton is created and rewritten on every setWhiteList call.
 * getWhiteList returns the live internal list, so changes made through it are not saved until
 * setWhiteList runs.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.utils.CommonUtils2;
import app.util.AppLog;
import app.download.config.FileUtils2;

import java.util.ArrayList;
import java.util.List;

public class WxOpenWhiteListSp {
    private static final String PERSIS_SP = "sp_wxopen_wlist";
    private static final String KEY_LIST = "white_list";
    public static WxOpenWhiteListSp instance;
    public List<String> whiteList;

    public WxOpenWhiteListSp(){
        whiteList = new ArrayList<>();
        try {
            List<String> list = (List<String>) FileUtils2.fromJson(
                    CommonUtils2.getApplication().getSharedPreferences(PERSIS_SP, Context.MODE_PRIVATE)
                            .getString(KEY_LIST, ""));
            // If parsing fails or returns null, addAll throws and the catch leaves the list empty.
            whiteList.addAll(list);

        } catch (Exception e) {
        }
    }

    public static synchronized WxOpenWhiteListSp getInstance() {
        if (instance == null)
            instance = new WxOpenWhiteListSp();
        return instance;
    }

    public List<String> getWhiteList() {
        return whiteList;
    }

    public void setWhiteList(List<String> whiteList) {
        try {
            SharedPreferences.Editor editor = CommonUtils2.getApplication().getSharedPreferences(PERSIS_SP, Context.MODE_PRIVATE).edit();
            if (whiteList == this.whiteList) {
                // Copies the argument when it is the internal list itself; otherwise clearing
                // this.whiteList would empty the source before it is copied back.
                whiteList = new ArrayList<>(whiteList);
            }
            this.whiteList.clear();
            if (whiteList == null || whiteList.size() == 0) {
                // A null or empty list clears the whole file.
                editor.clear();
            } else {
                this.whiteList.addAll(whiteList);
                editor.putString(KEY_LIST, FileUtils2.toJson(this.whiteList));
            }
            editor.apply();
        } catch (Exception e) {
            AppLog.error("SpWxOpenWlist", "setWlist Exception: ", e);
        }
    }
}
