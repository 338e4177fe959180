/*
 * Wraps a StatAppMonitor in an AppMonitorEvent, builds its content and sends it through the owner
 * at the event's priority. It does nothing until the init flag is set, and it applies no size
 * limit before sending, unlike the error tasks. Failures are logged and reported with the
 * monitor's interface name in the message.
 */
package com.tencent.odk.client.service.task;

import com.tencent.odk.StatAppMonitor;
import com.tencent.odk.client.report.ErrorReporter;
import com.tencent.odk.client.service.event.AppMonitorEvent;
import com.tencent.odk.client.utils.StatLogger;
import com.tencent.odk.StatService;

public class ReportAppMonitorTask implements Runnable {

    public final StatService owner;
    public final StatAppMonitor monitor;

    public ReportAppMonitorTask(StatService owner, StatAppMonitor monitor) {
        this.owner = owner;
        this.monitor = monitor;
    }

    @Override
    public void run() {
        if (!StatService.getInitFlag(owner).get()) {
            return;
        }
        try {
            AppMonitorEvent event = new AppMonitorEvent(StatService.getContext(), monitor);
            String content = event.build();
            owner.sendEvent(content, event.getPriority());
        } catch (Throwable e) {
            StatLogger.error("reportAppMonitorStat", e);
            ErrorReporter.getInstance(StatService.getContext()).report(e, 8001, "reportAppMonitorStat " + monitor.getInterfaceName() + e.toString());
        }
    }
}
