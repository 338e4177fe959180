/*
 * Keeps a serialized SinaAccountsInfo under the key sina_accounts_info in the private sp_config
 * preferences. getSinaAccounts reads and deserializes it, and clearSinaAccounts removes it.
 */
package app.user.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.model.pojo.SinaAccountsInfo;

import app.common.utils.CommonUtils2;
import app.download.config.FileUtils2;

public class SinaAccountsStore {

    public static void clearSinaAccounts() {
        SharedPreferences sp = CommonUtils2.getApplication().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
        // apply writes asynchronously: the key is gone from this SharedPreferences object at once
        // but reaches disk later.
        sp.edit()
                .remove("sina_accounts_info")
                .apply();
    }

    public static SinaAccountsInfo getSinaAccounts() {
        SinaAccountsInfo info = null;
        // Any exception while reading or deserializing is printed and null is returned, so callers
        // must handle null.
        try {
            SharedPreferences sp = CommonUtils2.getApplication().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
            info = (SinaAccountsInfo) FileUtils2.deserialize(sp.getString("sina_accounts_info", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
