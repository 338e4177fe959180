/*
 * Broadcasts player events to a set of registered listeners. The seven-argument onEvent can
 * instead target a chosen subset, or everyone except a chosen subset. The listener list is
 * copy-on-write, so each dispatch loop walks a snapshot and listeners may add or remove themselves
 * during a callback without breaking the loop. Only full broadcasts go through logEvent, which
 * throttles two noisy event kinds using per-instance counters and a tag that logContext can
 * rebuild.
 */
package app.player.event;

import app.player.wrapper2.ContextLogger;
import app.player.wrapper2.LogContext;

import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;

import app.download.config.Logger2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PluginManager implements ContextLogger {
    public final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    public String tag = "TVKPlayer[TVKPluginManager.java]";
    /**
     * These count events since the last logged one. Only logEvent reads or writes them, without
     * locking.
     */
    public int positionCounter = 0;
    public int progressCounter = 0;
    public LogContext context;

    @Override
    public void logContext(LogContext context) {
        // Only the tag is derived from the context, and later log lines use it.
        this.tag = LogContext.formatTag(context.getTagPrefix(), context.getLifeId(), context.getTaskId(), "TVKPluginManager");
    }

    /**
     * With {@code flag} set the event goes only to the given listeners,
     * otherwise to all registered listeners except the given ones.
     */
    public void onEvent(int event, int extraInt1, int extraInt2, String extraStr, Object obj, boolean flag, List<EventListener> list) {
        // Returns when nobody is registered, even if flag is true and list names listeners
        // directly.
        if (listeners.isEmpty()) return;
        if (list != null && list.size() > 0) {
            if (flag) {
                // Targets are taken from list as given, whether or not they are registered, and
                // nothing is logged on this path.
                for (EventListener eventListener : list) {
                    if (eventListener != null) {
                        eventListener.onEvent(event, extraInt1, extraInt2, extraStr, obj);
                    }
                }
            } else {
                for (EventListener eventListener : listeners) {
                    if (eventListener != null) {
                        boolean excluded = false;
                        for (EventListener blackLiatener : list) {
                            // Exclusion compares references, so an equal but distinct listener
                            // object is not excluded.
                            if (eventListener == blackLiatener) {
                                excluded = true;
                                break;
                            }
                        }
                        if (!excluded) {
                            eventListener.onEvent(event, extraInt1, extraInt2, extraStr, obj);
                        }
                    }
                }
            }
        } else {
            // A null or empty list falls back to a logged broadcast to every registered listener.
            onEvent(event, extraInt1, extraInt2, extraStr, obj);
        }
    }

    public void addListener(EventListener eventListener) {
        if (eventListener == null) return;
        // The lock makes the contains check and the add atomic against other addListener calls, so
        // each listener is kept once. removeListener needs no lock because a single remove on this
        // list is atomic.
        synchronized (listeners) {
            if (!listeners.contains(eventListener)) {
                listeners.add(eventListener);
            }
        }
    }

    public void removeListener(EventListener eventListener) {
        listeners.remove(eventListener);
    }

    public void release() {
        listeners.clear();
    }

    public void clearListeners() {
        listeners.clear();
    }

    // Frequent events are logged only every n-th time, as configured.
    private void logEvent(int eventId, int extraInt1, int extraInt2, String extraStr, Object obj) {
        if (eventId == EventCode.EVENT_15503 || eventId == EventCode.EVENT_15505) {
            // The configured frequency must be positive, since zero makes % throw. Example with
            // 10: the counter logs at 0, resets, then increments, and logs again when it reaches
            // 10. So one in ten of the combined 15503 and 15505 events is printed.
            if (progressCounter % TVKMediaPlayerConfig.PlayerConfig.progress_log_print_frequence.getValue() == 0) {
                Logger2.log(tag, "EventId:" + EventCode.getEventName(eventId) + ", arg1:" + extraInt1 + ", arg2:" + extraInt2 + ", " + obj);
                progressCounter = 0;
            }
            progressCounter++;
        } else if (eventId == EventCode.EVENT_16000) {
            if (positionCounter % TVKMediaPlayerConfig.PlayerConfig.update_position_log_print_frequence.getValue() == 0) {
                Logger2.log(tag, "EventId:" + EventCode.getEventName(eventId) + ", position:" + obj);
                positionCounter = 0;
            }
            positionCounter++;
        } else {
            // All other events are logged each time, without extraStr or obj.
            Logger2.log(tag, "EventId:" + EventCode.getEventName(eventId) + ", arg1:" + extraInt1 + ", arg2:" + extraInt2);
        }
    }

    public void onEvent(int event, int extraInt1, int extraInt2, String extraStr, Object obj) {
        if (listeners.isEmpty()) return;
        logEvent(event, extraInt1, extraInt2, extraStr, obj);
        for (EventListener listener : listeners) {
            if (listener != null) {
                listener.onEvent(event, extraInt1, extraInt2, extraStr, obj);
            }
        }
    }
}
