/*
 * Sends one forced analytics event, boss_account_cancel_action, whose subType property carries the
 * action string passed in by the account-cancellation confirm dialog.
 */
package news.account.cancel;

import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;
import app.common.utils.CommonUtils2;

public class AccountCancelReporter {

    /**
     * 用户主动注销二次确认弹窗相关操作
     */
    public static void reportCancelAction(String action) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("subType", action);
        CommonParams.reportEventForced(CommonUtils2.getApplication(),"boss_account_cancel_action", properties);
    }
}
