/*
 * Turns a caller-supplied Throwable into a USER_EXCEPTION error event and sends it through the
 * owner at the event's own priority. Nothing happens until initialisation has set the init flag.
 * Events whose encoded size exceeds EventLimits.getMaxEventSize are dropped, logged and reported
 * under code 3001 with no cause. Any failure while building or sending is reported under 8001.
 */
package com.tencent.odk.client.service.task;

import com.tencent.odk.client.report.ErrorReporter;
import com.tencent.odk.client.repository.EventLimits;
import com.tencent.odk.client.service.event.ErrorEvent;
import com.tencent.odk.client.service.event.ErrorType;
import com.tencent.odk.client.utils.StatLogger;
import com.tencent.odk.StatService;

public class ExceptionReportTask implements Runnable {

    public final StatService owner;
    public final Throwable throwable;

    public ExceptionReportTask(StatService owner, Throwable throwable) {
        this.owner = owner;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        if (!StatService.getInitFlag(owner).get()) {
            return;
        }
        try {
            ErrorEvent event = new ErrorEvent(StatService.getContext(), ErrorType.USER_EXCEPTION, throwable.getMessage(), throwable, null);
            String content = event.build();
            // The size check counts bytes in the default charset, so non-ASCII text can count more
            // than one byte per character.
            if (content.getBytes().length > EventLimits.getMaxEventSize()) {
                StatLogger.warn("reportException exception is too long " + throwable.toString());
                ErrorReporter.getInstance(StatService.getContext()).report(null, 3001, "reportException too long " + throwable.toString() + " msg:" + throwable.getMessage());
                return;
            }
            owner.sendEvent(content, event.getPriority());
        } catch (Throwable e) {
            StatLogger.error("reportException", e);
            ErrorReporter.getInstance(StatService.getContext()).report(e, 8001, "reportException " + e.toString());
        }
    }
}
