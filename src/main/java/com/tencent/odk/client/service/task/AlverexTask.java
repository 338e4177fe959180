package com.tencent.odk.client.service.task;

import android.text.TextUtils;

import com.tencent.odk.client.report.ErrorReporter;
import com.tencent.odk.client.repository.AppInfo;
import com.tencent.odk.client.utils.StatLogger;
import com.tencent.odk.StatService;

/**
 * Loads the locally stored alverex and its backup.
 */
public class AlverexTask implements Runnable {

    public final StatService owner;

    public AlverexTask(StatService owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            String localAlverex = AppInfo.getAlverex(StatService.getContext());
            String backAlverex = AppInfo.getAlverexBackup(StatService.getContext());
            if (TextUtils.isEmpty(localAlverex)) {
                return;
            }
            // The backup is applied only when a primary alverex exists. An empty primary leaves both
            // unset.
            StatService.setAlverex(owner,localAlverex);
            if (!TextUtils.isEmpty(backAlverex)){
                StatService.setBackupAlverex(owner,backAlverex);
            }
        } catch (Throwable e) {
            ErrorReporter.getInstance(StatService.getContext()).report(e, 8001, "get local alverex " + e.toString());
            StatLogger.error("get alverex", e);
        } finally {
            // Runs on every exit path and switches the alverex flag from true to false. A flag that
            // is already false stays false.
            StatService.getAlverexFlag(owner).compareAndSet(true, false);
        }
    }
}
