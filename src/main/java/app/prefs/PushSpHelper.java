/*
 * Reads and writes push-related values in the sp_pushMsg preferences file. These are two ids
 * stored encoded, a push sequence, an important-news id that expires after an hour and is consumed
 * on read, a recent push list, a start time, and two device ids. Some accessors open the file with
 * MODE_MULTI_PROCESS and others with MODE_PRIVATE, but all name the same file. Most writes go
 * through AppPreferences.applyEditor; setOmgIds commits on a network pool thread, and the
 * device-id setters commit synchronously.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.tencent.news.system.Application;

import app.log.upload.UploadLog;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.netutil.StringUtils;

/**
 * push消息sp帮助类
 */
public class PushSpHelper {
    public static String KEY_QIMEI = "key_qimei";
    public static String KEY_QIMEI_NEW = "key_qimei_new";

    public static String getAlveRex() {
        // Returns the string as setOmgIds stored it, after StringUtils.encode, with no decoding
        // here.
        return Application.getInstance().getSharedPreferences("sp_pushMsg", Context.MODE_MULTI_PROCESS).getString("alverex", "");
    }

    public static void setOmgIds(String alverex, String omgbizid) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_pushMsg", Context.MODE_MULTI_PROCESS);
        // Compares the stored strings with the given values as passed, before any encoding.
        if (sp.getString("alverex", "").equals(alverex) && sp.getString("omgbizid", "").equals(omgbizid)) {
            return;
        }

        // The edits are staged now but written only when commit runs on the network pool; a read
        // before then still sees the old values.
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString("alverex", StringUtils.encode(alverex));
        editor.putString("omgbizid", StringUtils.encode(omgbizid));
        TaskDispatcher.runOnNetworkPool(new NamedTask("SpPushService#setAlveRexAndOmgBizId") {
            @Override
            public void run() {
                editor.commit();
            }
        });
    }

    public static String getOmgBizId() {
        return Application.getInstance().getSharedPreferences("sp_pushMsg", Context.MODE_MULTI_PROCESS).getString("omgbizid", "");
    }

    public static void setPushSeq(String seq) {
        // Opened with MODE_PRIVATE, as are the getter and the other sequence, list and start-time
        // accessors.
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_pushMsg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString("push_seq", seq);
        AppPreferences.applyEditor(editor);
    }

    public static String getPushSeq() {
        return Application.getInstance().getSharedPreferences("sp_pushMsg", Context.MODE_PRIVATE).getString("push_seq", "");
    }

    public static void setPushImportantNewsId(String id) {
        try {
            SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_pushMsg", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("push_import_news_id", id);
            // The save time lets getPushImportantNewsId expire the id after an hour.
            long saveTime = System.currentTimeMillis();
            editor.putLong("push_import_news_id_time", saveTime);
            AppPreferences.applyEditor(editor);
            UploadLog.logInfoAlt("SpPushService","SpPushService->setPushImportantNewsid  id=:"+id+"  saveTime="+saveTime);
        } catch (Throwable th) {
            UploadLog.logWarning("SpPushService","setPushImportantNewsid error", th);
        }
    }

    public static String getPushImportantNewsId() {
        try {
            SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_pushMsg", Context.MODE_MULTI_PROCESS);

            long oldTime = sp.getLong("push_import_news_id_time", 0);
            UploadLog.logInfoAlt("SpPushService","SpPushService->getPushImportantNewsId   oldTime="+oldTime);
            // 60 * 60 * 1000 ms is one hour: an id saved 59 minutes ago is returned, and one saved
            // 60 or more minutes ago gives "". A never-saved id has time 0, so it is always
            // treated as expired. An expired id is left in place.
            if (System.currentTimeMillis() - oldTime >= 60 * 60 * 1000) {
                return "";
            }

            String value = sp.getString("push_import_news_id", "");
            // Reading consumes the id: value and time are cleared, so a second call gives "".
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("push_import_news_id", "");
            editor.putLong("push_import_news_id_time", 0);
            AppPreferences.applyEditor(editor);
            UploadLog.logInfoAlt("SpPushService","SpPushService->getPushImportantNewsId   value Id="+value);
            return value;
        } catch (Throwable th) {
            // Any failure is logged and gives "".
            UploadLog.logWarning("SpPushService","getPushImportantNewsId error", th);
            return "";
        }
    }

    public static void setRecentPushList(String recentPushList) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_pushMsg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("push_recent_push_list", recentPushList);
        AppPreferences.applyEditor(editor);
    }

    public static String getRecentPushList() {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_pushMsg", Context.MODE_PRIVATE);
        return sp.getString("push_recent_push_list", "");
    }

    public static void setPushStartTime(String str) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_pushMsg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("push_start_time", str);
        AppPreferences.applyEditor(editor);
    }

    public static String getPushStartTime() {
        return Application.getInstance().getSharedPreferences("sp_pushMsg", Context.MODE_PRIVATE).getString("push_start_time", "");
    }

    @SuppressLint({"ApplySharedPref"})
    public static void setQimeiNew(String QimeiNew) {
        SharedPreferences sharedPref = Application.getInstance().getSharedPreferences(
                "sp_pushMsg", Context.MODE_MULTI_PROCESS);
        // Writes when the value is empty or differs from the stored one, so an equal non-empty
        // value causes no write; commit blocks the calling thread until the write ends.
        if (StringUtils.isEmpty((CharSequence) QimeiNew) || !sharedPref.getString(KEY_QIMEI_NEW, "").equals(QimeiNew)) {
            sharedPref.edit().putString(KEY_QIMEI_NEW, QimeiNew).commit();
        }
    }

    public static String getQimei() {
        return Application.getInstance().getSharedPreferences("sp_pushMsg", Context.MODE_MULTI_PROCESS).getString(KEY_QIMEI, "");
    }

    public static String getQimeiNew() {
        return Application.getInstance().getSharedPreferences("sp_pushMsg", Context.MODE_MULTI_PROCESS).getString(KEY_QIMEI_NEW, "");
    }

    public static void setQimei(String qimei) {
        SharedPreferences sharedPref = Application.getInstance().getSharedPreferences("sp_pushMsg", Context.MODE_MULTI_PROCESS);
        // Same write rule as setQimeiNew, for the KEY_QIMEI entry.
        if (StringUtils.isEmpty((CharSequence) qimei) || !sharedPref.getString(KEY_QIMEI, "").equals(qimei)) {
            sharedPref.edit().putString(KEY_QIMEI, qimei).commit();
        }
    }
}
