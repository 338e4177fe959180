/*
 * Stores the account string from a StatAccount as the user account in AppInfo, then builds a
 * UserInfoEvent and sends it through the owner at its priority. It returns at once if
 * initialisation has not set the init flag. Failures are logged and reported with the account
 * value in the message.
 */
package com.tencent.odk.client.service.task;

import com.tencent.odk.StatAccount;
import com.tencent.odk.client.report.ErrorReporter;
import com.tencent.odk.client.repository.AppInfo;
import com.tencent.odk.client.service.event.UserInfoEvent;
import com.tencent.odk.client.utils.StatLogger;
import com.tencent.odk.StatService;

public class ReportAccountTask implements Runnable {

    public final StatService owner;
    public final StatAccount account;

    public ReportAccountTask(StatService owner, StatAccount account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public void run() {
        try {
            // The init check sits inside the try, so an exception from it is also caught and
            // reported.
            if (!StatService.getInitFlag(owner).get()) {
                return ;
            }
            AppInfo.setUserAccount(account.getAccount());
            UserInfoEvent event = new UserInfoEvent(StatService.getContext());
            String content = event.build();

            owner.sendEvent(content, event.getPriority());
        } catch (Throwable e) {
            StatLogger.error("reportAccount", e);
            ErrorReporter.getInstance(StatService.getContext()).report(e, 8001, "reportAccount " + account.getAccount() + " " + e.toString());
        }
    }
}
