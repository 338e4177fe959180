/*
 * Catches uncaught exceptions on the threads it is installed for, records the first one as an
 * error event in storage, then passes it to the handler that was in place before. needSaveFirst on
 * the StatService instance is set for every crash, before the once-only guard, so later event
 * handling inserts events before it sends. The handling flag lets only the first crash become an
 * event and be forwarded.
 */
package com.tencent.odk.client.service.task;

import android.content.Context;

import com.tencent.odk.StatConfig;
import com.tencent.odk.client.service.event.ErrorEvent;
import com.tencent.odk.client.service.event.ErrorType;
import com.tencent.odk.client.store.EventManager;
import com.tencent.odk.client.utils.StatLogger;

import java.util.concurrent.atomic.AtomicBoolean;
import com.tencent.odk.StatService;

/**
 * Handle uncaught exceptions.
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public Thread.UncaughtExceptionHandler defaultHandler;
    public Context context;
    /**
     * Starts false and is flipped by compareAndSet, so concurrent crashes on several threads still
     * produce at most one recorded event.
     */
    public AtomicBoolean handling = new AtomicBoolean(false);

    public CrashHandler(Context ctx, Thread.UncaughtExceptionHandler defaultHandler) {
        this.context = ctx;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StatService.getInstance(this.context).needSaveFirst = true;
        // 只处理一次异常，多发的异常不处理
        if (this.handling.compareAndSet(false, true)) {
            if (StatConfig.isAutoExceptionCaught()) {
                // 由于应用即将挂掉，此时仅将事件保存到存储中，不进行逻辑处理和发送
                try {
                    ErrorEvent event = new ErrorEvent(context, ErrorType.AUTO_EXCEPTION, throwable.getMessage(),
                            throwable, thread);
                    String content = event.build();
                    EventManager eventService = EventManager.getInstance(context);
                    eventService.addEvent(content);
                } catch (Throwable e) {
                    StatLogger.error(e.getMessage(), e);
                }
            } else {
                StatLogger.warning("crash happened, but ODK AutoExceptionCaught is desable.");

            }

            // Forwarding skips a null handler and any handler that is itself a CrashHandler, so
            // chained instances do not re-enter this logic.
            if (this.defaultHandler != null && !(this.defaultHandler instanceof CrashHandler)) {
                defaultHandler.uncaughtException(thread, throwable);
            }
        }
    }
}
