/*
 * Flushes the owner's in-memory event cache once. An empty cache just ends the commit, a connected
 * state sends the cached events, and otherwise the events are saved and the commit is ended.
 * Exceptions are logged and reported under code 8001 rather than rethrown.
 */
package com.tencent.odk.client.service.task;

import com.tencent.odk.client.report.ErrorReporter;
import com.tencent.odk.client.utils.StatLogger;
import com.tencent.odk.StatService;

public class CommitAllEventsTask implements Runnable {

    public final StatService owner;

    public CommitAllEventsTask(StatService owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            int count = StatService.getEventCache(owner).size();
            // An empty cache calls finishCommit and returns before any connectivity check is made.
            if (count == 0) {
                StatService.finishCommit(owner);
                return;
            }
            boolean connect = PermissionPromptDialog.getInstance(StatService.getContext()).isConnected();
            if (connect) {
                StatService.sendCachedEvents(owner);
            } else {
                StatService.saveCachedEvents(owner);
                StatService.finishCommit(owner);
            }
        } catch (Exception e) {
            StatLogger.error("commitAllEventsInMem", e);
            ErrorReporter.getInstance(StatService.getContext()).report(e, 8001, "commitAllEventsInMem error : " + e);
        }
    }
}
