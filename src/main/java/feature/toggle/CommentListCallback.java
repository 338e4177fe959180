package feature.toggle;

import android.os.Handler;
import android.os.HandlerThread;

import app.net.CacheConfig;
import app.net.ResultCallback;
import feature.toggle.sdk.model.ConfigEntry;
import feature.toggle.sdk.model.SdkInfo;
import feature.toggle.sdk.store.ConfigProcessor;
import feature.toggle.sdk.util.DislikeHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The toggle SDK's sync timer. On its own thread it syncs the registered configs' feature
 * stores: each new config at once, all of them on the periodic refresh (every
 * CacheConfig.getTimeout() ms) and on demand, and tells each config's listener the outcome.
 */
public class CommentListCallback {
    public static final String THREAD_NAME = "ToggleThread";

    public static final CommentListCallback INSTANCE = new CommentListCallback();

    public final Handler handler;
    public final List<ConfigEntry> pending = new ArrayList<>();

    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            syncAll();
            schedule(this, CacheConfig.getInstance().getTimeout());
        }
    };

    public final Runnable syncTask = new Runnable() {
        @Override
        public void run() {
            syncAll();
        }
    };

    public static CommentListCallback getInstance() {
        return INSTANCE;
    }

    public CommentListCallback() {
        HandlerThread thread = new HandlerThread(THREAD_NAME);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Starts the periodic refresh after the delay (ms); a refresh already planned is replaced.
     */
    public void postRefresh(long delayMillis) {
        handler.removeCallbacks(refreshTask);
        schedule(refreshTask, delayMillis);
    }

    /**
     * Plans one sync of all configs after the delay (ms).
     */
    public void postSync(long delayMillis) {
        handler.removeCallbacks(syncTask);
        schedule(syncTask, delayMillis);
    }

    /**
     * Stops the planned refresh and sync.
     */
    public void cancel() {
        handler.removeCallbacks(refreshTask);
        handler.removeCallbacks(syncTask);
    }

    /**
     * Syncs a newly registered config.
     */
    public void enqueue(final ConfigEntry entry) {
        if (entry == null) {
            return;
        }
        synchronized (pending) {
            pending.add(entry);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    pending.remove(entry);
                }
                sync(entry);
            }
        });
    }

    /**
     * Syncs one config again (a forced update).
     */
    public void enqueueUpdate(ConfigEntry entry) {
        enqueue(entry);
    }

    /**
     * Syncs every config now, e.g. once many feature reads were counted.
     */
    public void flush() {
        handler.post(syncTask);
    }

    private void schedule(Runnable task, long delayMillis) {
        if (SdkInfo.getInstance().getState() == 2) {
            return;
        }
        handler.postDelayed(task, Math.max(0L, delayMillis));
    }

    private void syncAll() {
        for (Map.Entry<String, ConfigEntry> entry : ToggleManager.getInstance().getToggles().entrySet()) {
            sync(entry.getValue());
        }
    }

    private void sync(ConfigEntry entry) {
        if (entry == null || entry.getNotifier() == null) {
            return;
        }
        ConfigProcessor processor = entry.getProcessor() != null ? entry.getProcessor() : new ConfigProcessor();
        int count = processor.sync(entry.getNotifier());
        entry.getCache().getLruCache().evictAll();
        entry.setCounter(0L);
        DislikeHelper.logInfo("synced " + entry.getNotifier().getKey() + ": " + count + " features");
        ResultCallback callback = entry.getCallback();
        if (callback != null) {
            if (count > 0) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
    }
}
