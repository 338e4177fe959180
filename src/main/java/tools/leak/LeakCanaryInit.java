package tools.leak;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import app.log.upload.UploadLog;

/**
 * Debug aid ("prompt memory leak" switch): watches destroyed activities and tells when one is
 * still reachable a while after its onDestroy, i.e. something keeps it.
 */
public class LeakCanaryInit {
    public static final String TAG = "LeakCanaryInit";
    public static final long WATCH_DELAY_MS = 5000L;

    public static volatile boolean installed;

    public static final ReferenceQueue<Activity> queue = new ReferenceQueue<>();
    public static final Set<KeyedReference> watched = new HashSet<>();
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static class KeyedReference extends WeakReference<Activity> {
        public final String name;

        public KeyedReference(Activity referent, ReferenceQueue<Activity> q) {
            super(referent, q);
            this.name = referent.getClass().getName();
        }
    }

    public static synchronized void init(final Application application) {
        if (installed) {
            return;
        }
        installed = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                watch(application, activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static void watch(final Application application, Activity activity) {
        final KeyedReference ref = new KeyedReference(activity, queue);
        synchronized (watched) {
            watched.add(ref);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeCollected();
                synchronized (watched) {
                    if (!watched.contains(ref)) {
                        return;
                    }
                }
                Runtime.getRuntime().gc();
                System.runFinalization();
                removeCollected();
                boolean leaked;
                synchronized (watched) {
                    leaked = watched.remove(ref) && ref.get() != null;
                }
                if (leaked) {
                    String msg = "possible leak: " + ref.name + " still reachable after onDestroy";
                    UploadLog.logWarning(TAG, msg);
                    Toast.makeText(application, msg, Toast.LENGTH_LONG).show();
                }
            }
        }, WATCH_DELAY_MS);
    }

    public static void removeCollected() {
        Object ref;
        while ((ref = queue.poll()) != null) {
            synchronized (watched) {
                watched.remove(ref);
            }
        }
    }
}
