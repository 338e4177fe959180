/*
 * Runs toggle work on one background HandlerThread, driven by integer message codes. The
 * constructor fills listeners with one ToggleListener per code, then starts the thread and a
 * Handler. The Handler's handleMessage passes msg.obj, as a ConfigEntry or null, to the listener
 * registered for msg.what. Listeners act on ToggleManager's toggles map and on SdkInfo and
 * CacheConfig flags, sending requests through reqHelper, storing results, or scheduling more work
 * on CommentListCallback. Callers use the lazily created singleton and post codes with
 * sendMessage, sendEmpty or sendDelayed.
 */
package feature.toggle;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.tencent.ft.net.core.AbsToggleReq;

import app.net.CacheConfig;
import feature.toggle.sdk.model.ConfigEntry;
import feature.toggle.sdk.model.SdkInfo;
import app.list.adapter.AppInstallManager;
import comment.model.CommentDetailOpener;
import feature.toggle.sdk.net.request.UpdateToggleReq;
import app.report2.EventReporter;

import java.util.HashMap;
import java.util.Map;

public class ToggleHandler {
    public static final String THREAD_NAME = "ToggleThread";
    /**
     * Set while the singleton is built and read by callers on other threads, hence volatile; it
     * stays null if no looper could be obtained.
     */
    public volatile Handler handler;
    public volatile HandlerThread handlerThread;
    /**
     * Both request objects are reused for every send: addToggle sends updateReq and removeToggle
     * sends initReq.
     */
    public AbsToggleReq initReq = new AppInstallManager();
    public AbsToggleReq updateReq = new UpdateToggleReq();
    public CommentDetailOpener reqHelper = new CommentDetailOpener();

    public ToggleHandler() {
        // Code 2: a null entry sets SdkInfo state to 2. Then, once the SDK reports ready, every
        // registered toggle gets an update request.
        listeners.put(2, new ToggleListener() {
            @Override
            public void onToggle(ConfigEntry config) {
                if (config == null) {
                    SdkInfo.getInstance().setState(2);
                }
                if (!SdkInfo.getInstance().isReady()) {
                    return;
                }
                for (Map.Entry<String, ConfigEntry> entry : ToggleManager.getInstance().getToggles().entrySet()) {
                    addToggle(entry.getValue());
                }
            }
        });
        // Codes 1006, 1004, 1001 and 1009 send initReq through removeToggle; this one does so only
        // with logging enabled and a non-null entry.
        listeners.put(1006, new ToggleListener() {
            @Override
            public void onToggle(ConfigEntry config) {
                if (!CacheConfig.getInstance().isLogEnabled()) {
                    return;
                }
                if (config == null) {
                    return;
                }
                removeToggle(config);
            }
        });
        // After initReq goes out for every toggle, scheduleRefresh decides whether another refresh
        // is posted.
        listeners.put(1001, new ToggleListener() {
            @Override
            public void onToggle(ConfigEntry config) {
                if (!CacheConfig.getInstance().isLogEnabled()) {
                    return;
                }
                for (Map.Entry<String, ConfigEntry> entry : ToggleManager.getInstance().getToggles().entrySet()) {
                    removeToggle(entry.getValue());
                }
                scheduleRefresh();
            }
        });
        listeners.put(1004, new ToggleListener() {
            @Override
            public void onToggle(ConfigEntry config) {
                if (config == null) {
                    return;
                }
                removeToggle(config);
            }
        });
        // Unlike 1001 and 1006, code 1009 has no logging check.
        listeners.put(1009, new ToggleListener() {
            @Override
            public void onToggle(ConfigEntry config) {
                for (Map.Entry<String, ConfigEntry> entry : ToggleManager.getInstance().getToggles().entrySet()) {
                    removeToggle(entry.getValue());
                }
            }
        });
        listeners.put(1007, new ToggleListener() {
            @Override
            public void onToggle(ConfigEntry config) {
                if (!SdkInfo.getInstance().isReady()) {
                    return;
                }
                if (config == null){
                    return;
                }
                addToggle(config);
            }
        });
        // Code 1002 mirrors 1001 on the update side: every toggle gets updateReq, then
        // scheduleSync decides on the next sync.
        listeners.put(1002, new ToggleListener() {
            @Override
            public void onToggle(ConfigEntry config) {
                if (!SdkInfo.getInstance().isReady()) {
                    return;
                }
                for (Map.Entry<String, ConfigEntry> entry : ToggleManager.getInstance().getToggles().entrySet()) {
                    addToggle(entry.getValue());
                }
                scheduleSync();
            }
        });
        // Code 1008 sends updateReq to every toggle even before the SDK is ready.
        listeners.put(1008, new ToggleListener() {
            @Override
            public void onToggle(ConfigEntry config) {
                for (Map.Entry<String, ConfigEntry> entry : ToggleManager.getInstance().getToggles().entrySet()) {
                    addToggle(entry.getValue());
                }
            }
        });
        // Code 1003 needs a non-null entry, since processResult reads its params.
        listeners.put(1003, new ToggleListener() {
            @Override
            public void onToggle(ConfigEntry config) {
                updateToggle(config);
            }
        });
        // Code 1005 runs only when logging is disabled: it calls refresh on every entry and then
        // cancels CommentListCallback.
        listeners.put(1005, new ToggleListener() {
            @Override
            public void onToggle(ConfigEntry config) {
                if (CacheConfig.getInstance().isLogEnabled()){
                    return;
                }
                for (Map.Entry<String, ConfigEntry> entry : ToggleManager.getInstance().getToggles().entrySet()) {
                    entry.getValue().refresh();
                }
                stopTimer();
            }
        });
        // Runs last so the map is full before any message can be handled. The listeners field
        // initializer runs before this body even though it is declared later.
        initHandler();
    }
    public static ToggleHandler getInstance() {
        return ToggleHandlerHolder.INSTANCE;
    }
    /**
     * The holder defers construction, and so the thread start, until getInstance is first called;
     * class initialization makes that happen once.
     */
    public static class ToggleHandlerHolder {
        public static final ToggleHandler INSTANCE = new ToggleHandler();
    }
    private void initHandler() {
        // getLooper waits until the new thread has its looper and returns null if the thread is
        // not alive; the second attempt uses foreground priority.
        Looper looper = startThread(Process.THREAD_PRIORITY_DEFAULT);
        if (looper == null) {
            looper = startThread(Process.THREAD_PRIORITY_FOREGROUND);
        }
        if (looper == null) {
            return;
        }
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                if (msg.obj == null) {
                    // get returns null for a code with no registered listener, so only codes put
                    // in the constructor may be sent.
                    listeners.get(msg.what).onToggle(null);
                } else {
                    listeners.get(msg.what).onToggle((ConfigEntry) msg.obj);
                }
            }
        };
    }
    private Looper startThread(int priority) {
        // A thread from an earlier attempt is quit first, so at most one ToggleThread from this
        // instance keeps running.
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        handlerThread = new HandlerThread(THREAD_NAME, priority);
        handlerThread.start();
        return handlerThread.getLooper();
    }
    private void stopTimer() {
        CommentListCallback.getInstance().cancel();
    }
    private void scheduleRefresh() {
        // Nothing is scheduled unless CacheConfig reports encryption; in state 2, pending 1001
        // messages are dropped instead of a refresh being posted.
        if (!CacheConfig.getInstance().isEncrypt()) {
            return;
        }
        if (SdkInfo.getInstance().getState() != 2) {
            CommentListCallback.getInstance().postRefresh(0);
        } else {
            getInstance().cancelMessages(1001);
        }
    }
    /**
     * All send methods dereference handler, so they need initHandler to have obtained a looper.
     */
    public void sendDelayed(int what, long delayMillis) {
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }
    public void sendMessage(int what, Object obj) {
        // The message is handled on ToggleThread, where obj is cast to ConfigEntry, so obj must be
        // one or null.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
    public void sendEmpty(int what) {
        handler.sendEmptyMessage(what);
    }
    private void addToggle(ConfigEntry config) {
        dispatchLater(config);
    }
    private void removeToggle(ConfigEntry config) {
        dispatchOnce(config);
    }
    private void updateToggle(ConfigEntry config) {
        processResult(config);
    }
    public void cancelMessages(int what) {
        handler.removeMessages(what);
    }
    private void processResult(ConfigEntry config) {
        // Stores the reporter's current SDK id in SdkInfo, then builds the entry's result from its
        // params.
        int sdkId = EventReporter.getInstance().getSdkId();
        SdkInfo.getInstance().setSdkId(sdkId);
        config.setResult(EventReporter.getInstance().buildResult(config.getParams()));
    }
    private void scheduleSync() {
        if (!CacheConfig.getInstance().isEncrypt()) {
            return;
        }
        if (SdkInfo.getInstance().getState() != 2) {
            CommentListCallback.getInstance().postSync(0);
        } else {
            getInstance().cancelMessages(1002);
        }
    }
    private void dispatchOnce(ConfigEntry config) {
        reqHelper.send(initReq, config);
    }
    private void dispatchLater(ConfigEntry config) {
        reqHelper.send(updateReq, config);
    }

    public Map<Integer, ToggleListener> listeners = new HashMap<>();
    public interface ToggleListener {
        void onToggle(ConfigEntry config);
    }
}
