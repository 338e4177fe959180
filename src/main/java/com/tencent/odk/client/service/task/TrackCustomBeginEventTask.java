/*
 * Builds the content of a custom event from its name, labels and properties and saves it through
 * EventRepository without sending anything. It runs only once the init flag is set. Unlike the end
 * task, it makes no allow check and no size check. Errors are logged and reported with the event
 * name.
 */
package com.tencent.odk.client.service.task;

import com.tencent.odk.client.report.ErrorReporter;
import com.tencent.odk.client.repository.EventRepository;
import com.tencent.odk.client.service.event.CustomStatEvent;
import com.tencent.odk.client.utils.StatLogger;

import java.util.Properties;
import com.tencent.odk.StatService;

public class TrackCustomBeginEventTask implements Runnable {

    public final StatService owner;
    public final String eventName;
    public final String[] labels;
    public final Properties properties;

    public TrackCustomBeginEventTask(StatService owner, String eventName, String[] labels, Properties properties) {
        this.owner = owner;
        this.eventName = eventName;
        this.labels = labels;
        this.properties = properties;
    }

    @Override
    public void run() {
        if (!StatService.getInitFlag(owner).get()) {
            return;
        }
        try {
            // buildEvent is a static helper, so no CustomStatEvent instance or priority is
            // involved here.
            String eventContent = CustomStatEvent.buildEvent(eventName, labels, properties);
            EventRepository.save(StatService.getContext(), eventContent);
        } catch (Throwable e) {
            StatLogger.error("trackCustomBeginEvent", e);
            ErrorReporter.getInstance(StatService.getContext()).report(e, 8001, "trackCustomBeginEvent " + eventName + " " + e.toString());
        }
    }
}
