/*
 * Sets the given string as the user account in AppInfo, then builds a UserInfoEvent and sends it
 * through the owner at its priority. It has no effect until the init flag is set. Any failure is
 * logged and reported under code 8001 without the account value.
 */
package com.tencent.odk.client.service.task;

import com.tencent.odk.client.report.ErrorReporter;
import com.tencent.odk.client.repository.AppInfo;
import com.tencent.odk.client.service.event.UserInfoEvent;
import com.tencent.odk.client.utils.StatLogger;
import com.tencent.odk.StatService;

public class ReportQQTask implements Runnable {

    public final StatService owner;
    public final String qq;

    public ReportQQTask(StatService owner, String qq) {
        this.owner = owner;
        this.qq = qq;
    }

    @Override
    public void run() {
        if (!StatService.getInitFlag(owner).get()) {
            return;
        }
        try {
            AppInfo.setUserAccount(qq);
            UserInfoEvent event = new UserInfoEvent(StatService.getContext());
            String content = event.build();
            owner.sendEvent(content, event.getPriority());
        } catch (Throwable e) {
            StatLogger.error("reportQQ", e);
            ErrorReporter.getInstance(StatService.getContext()).report(e, 8001, "reportQQ " + e.toString());
        }
    }
}
