package testc;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.WindowManagerGlobal;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ActivityReflector;
import org.robolectric.shadows.ShadowApplication;

/**
 * Ends what a test built and started, after every test (src/test/resources/robolectric.properties names this
 * shadow of the Application for all of them). When a test ends, Robolectric terminates the Application on the
 * main thread (Application.onTerminate) before it clears anything; here the work still running is let end, the
 * activities the test built and left alive are paused, stopped and destroyed as ActivityController.close ends
 * them, and the windows left (dialogs, pop-ups) are closed. No answer, frame or timer of an ended test then
 * reaches a window while the next test is set up.
 */
@Implements(android.app.Application.class)
public class EndOfTest extends ShadowApplication {
    private static final Stage[] ALIVE = {Stage.RESUMED, Stage.PAUSED, Stage.STARTED, Stage.RESTARTED, Stage.STOPPED, Stage.CREATED};

    @Implementation
    protected void onTerminate() {
        settle();
        ActivityLifecycleMonitor activities = ActivityLifecycleMonitorRegistry.getInstance();
        for (Stage stage : ALIVE) {
            for (Activity activity : activities.getActivitiesInStage(stage)) {
                end(activity, stage);
            }
        }
        WindowManagerGlobal.getInstance().closeAll(null, null, null);
        settle();
    }

    /** Closes a screen the test built as a tap on back closes it: finished, paused, stopped and destroyed. */
    public static void close(Activity activity) {
        activity.finish();
        end(activity, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
        settle();
    }

    /** Ends the activity from its stage as ActivityController.close does, and removes its window. */
    static void end(Activity activity, Stage stage) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        ActivityReflector lifecycle = reflector(ActivityReflector.class, activity);
        if (stage == Stage.RESUMED) {
            instrumentation.callActivityOnPause(activity);
        }
        if (stage != Stage.STOPPED && stage != Stage.CREATED) {
            lifecycle.performStop(false, "stop()");
        }
        instrumentation.callActivityOnDestroy(activity);
        if (lifecycle.getWindowAdded()) {
            activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
        }
    }

    /**
     * Runs the main looper until no other thread runs the app's code (a request, its answer, a load) any more,
     * 10 s at most, so that what the work hands back to the main thread is done.
     */
    static void settle() {
        for (int i = 0; i < 400 && working(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a thread but this one is running code of the app, its libraries or the server stand-in. */
    static boolean working() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread() || thread.getKey().getState() != Thread.State.RUNNABLE) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                String type = frame.getClassName();
                if (!(type.startsWith("java.") || type.startsWith("javax.") || type.startsWith("jdk.") || type.startsWith("sun.")
                        || type.startsWith("com.sun.") || type.startsWith("org.robolectric.") || type.startsWith("org.junit.")
                        || type.startsWith("org.apache.maven."))) {
                    return true;
                }
            }
        }
        return false;
    }
}
