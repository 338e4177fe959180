/*
 * Sends one or more StatEvent objects, with a fallback that stores them through EventManager. When
 * connected, it serialises the events to a JSON array and passes the bytes to FileStore.writeFile
 * together with timeoutTask. When not connected, it inserts the events directly and resets the
 * service send state. sendState is shared with SendTimeoutTask, which inserts the events only if
 * it can move the state from 1 to 2. State 2 therefore marks that an insert as failed-to-send has
 * been claimed.
 */
package com.tencent.odk.client.service.task;

import android.content.Context;

import com.tencent.odk.client.report.ErrorReporter;
import com.tencent.odk.client.store.EventManager;
import com.tencent.odk.client.store.StatEvent;
import com.tencent.odk.client.utils.FileStore;
import com.tencent.odk.client.utils.StatCallback;
import com.tencent.odk.client.utils.StatLogger;
import com.tencent.odk.client.utils.StatUtils;
import com.tencent.odk.client.utils.TaskExecutors;
import com.tencent.odk.client.utils.TimeoutHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import com.tencent.odk.StatService;

public class EventHandleTask implements Runnable {

    public EventManager eventService;
    public Context context;
    public volatile List events = null;
    public AtomicInteger sendState = new AtomicInteger(1);
    /**
     * Stays 1 for the single-event constructor, while the list constructor sets it to the list
     * size. It feeds the file path in saveEvents and the timeout log message.
     */
    public int eventCount = 1;
    public long startTime = 0;
    public TimeoutHandler timeoutTask = new BaseBottomItemView(this);

    public EventHandleTask(Context ctx, StatEvent event,
                           StatCallback callback) {
        List events = new ArrayList(1);
        events.add(event);
        this.events = events;
        this.context = ctx;
        this.eventService = EventManager.getInstance(ctx);
    }

    public EventHandleTask(Context ctx, List events,
                           StatCallback callback) {
        this.context = ctx;
        this.eventService = EventManager.getInstance(ctx);
        this.events = events;
        this.eventCount = events.size();
    }

    @Override
    public void run() {
        try {
            boolean enable = PermissionPromptDialog.getInstance(context).isConnected();
            if (enable) {
                //标记一个事件需要保存，保存完后，后面的发送才继续
                if (StatService.getInstance(context).needSaveFirst) {
                    StatLogger.debug("need save first");
                    sendState.set(2);
                    insertEventsInternal(true);
                } else {
                    //执行一个发送超时检测任务,超时时间为3秒
                    TaskExecutors.scheduler.schedule(new SendTimeoutTask(this), 3000, TimeUnit.MILLISECONDS);
                }
                this.startTime = System.nanoTime();
                this.saveEvents();
            } else {
                // When offline, events are inserted with failToSend false, and neither a write nor
                // a timeout is started.
                insertEventsInternal(false);
                StatService.getInstance(this.context).resetSendState();
            }
        } catch (Throwable e) {
            StatLogger.error("handleEvent", e);
            ErrorReporter.getInstance(context).report(e,8001,"handleEvent" + " " + e.toString());
            //出现异常时复位发送状态
            StatService.getInstance(this.context).resetSendState();
        }
    }

    public void saveEvents() {
        StringBuilder builder = new StringBuilder(1000);
        builder.append("[");
        // Each event becomes one JSON element followed by a comma, and the trailing comma is
        // removed after the loop. For example, two events give [a,b].
        for (StatEvent ev : (List<StatEvent>) this.events) {
            builder.append(StatUtils.toJson(ev.getJsonObject(), 0));
            builder.append(',');
        }
        builder.deleteCharAt(builder.length() - 1);
        builder.append("]");
        byte[] bytes = StatUtils.toBytes(builder.toString());
        FileStore.writeFile(StatUtils.getFilePath(this.context, this.eventCount), bytes, this.timeoutTask);

    }

    void insertEventsInternal(boolean failToSend) {
        try {
            this.eventService.insertEvents(this.events, failToSend);
        } catch (Throwable e) {
            StatLogger.error("insert event", e);
            ErrorReporter.getInstance(this.context).report(e, 8001, "insert event " + e.toString());

            // If the insert throws, state 2 returns to 1, so SendTimeoutTask's 1-to-2 check can
            // succeed again.
            this.sendState.compareAndSet(2, 1);
        }
    }
}
