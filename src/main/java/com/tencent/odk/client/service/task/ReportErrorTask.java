/*
 * Sends a caller-supplied message as a USER_MSG error event with no Throwable or thread attached,
 * once the init flag is set. If the built content exceeds EventLimits.getMaxEventSize in
 * default-charset bytes, the event is dropped and reported under code 3001 with the first 100
 * characters of the message. Otherwise it goes to the owner at the event's priority.
 */
package com.tencent.odk.client.service.task;

import com.tencent.odk.client.report.ErrorReporter;
import com.tencent.odk.client.repository.EventLimits;
import com.tencent.odk.client.service.event.ErrorEvent;
import com.tencent.odk.client.service.event.ErrorType;
import com.tencent.odk.client.utils.StatLogger;
import com.tencent.odk.StatService;

public class ReportErrorTask implements Runnable {

    public final StatService owner;
    public final String message;

    public ReportErrorTask(StatService owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        if (!StatService.getInitFlag(owner).get()) {
            return;
        }
        try {
            ErrorEvent event = new ErrorEvent(StatService.getContext(), ErrorType.USER_MSG, message, null, null);
            String content = event.build();
            if (content.getBytes().length > EventLimits.getMaxEventSize()) {
                StatLogger.warn("reportError error is too long " + message);
                ErrorReporter.getInstance(StatService.getContext()).report(null, 3001, "reportError too long " + message.substring(0, 100));
                return;
            }
            owner.sendEvent(content, event.getPriority());
        } catch (Throwable e) {
            StatLogger.error("reportError", e);
            // Build or send failures report the full message, unlike the truncated report for
            // oversize content.
            ErrorReporter.getInstance(StatService.getContext()).report(e, 8001, "reportError " + message + " " + e.toString());
        }
    }
}
