/*
 * Tells the Application, through willEnterForground, which kind of page an activity resume lands
 * on once the app has been marked not visible. The second argument is false when the resumed
 * activity's class name equals targetActivityClassName, and true for any other activity or a
 * missing component name. registerForegroundCallbacks installs a single lifecycle callback that
 * does this on resume, and also stops the stat check timer on resume and starts it on pause,
 * pairing page enter and exit reports. isForegroundPending is passed as the first argument and is
 * set to true by the first resume that finds it false.
 */
package app.activity.hierarchy;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.news.system.Application;
import com.tencent.news.ui.BaseActivity;

import app.adrequest.PageStatReporter;

/**
 * 前台/后台状态管理器
 */
public class ForegroundStateManager {

    /**
     * 目标 Activity 类名
     */
    public static String targetActivityClassName;

    /**
     * 传给 willEnterForground 的标志
     */
    public static volatile boolean isForegroundPending = false;

    /**
     * 生命周期监听器已注册标志
     */
    public static volatile boolean isLifecycleRegistered = false;

    /**
     * 获取目标 Activity 类名
     */
    public static String getTargetActivityClassName() {
        // Null until set, and then no resumed activity matches.
        return targetActivityClassName;
    }

    /**
     * 以 true 调用 willEnterForground
     */
    public static void notifyEnterBackground(Application application) {
        // Passes true as the second argument, the value used for non-target activities.
        application.willEnterForground(isForegroundPending, true);
    }

    /**
     * 以 false 调用 willEnterForground
     */
    public static void notifyEnterForeground(Application application) {
        // Passes false as the second argument, the value used when the target activity resumes.
        application.willEnterForground(isForegroundPending, false);
    }

    /**
     * 非目标 Activity 恢复时调用
     */
    public static void onAppBackground(Application application) {
        notifyEnterBackground(application);
    }

    /**
     * 目标 Activity 恢复时调用
     */
    public static void onAppForeground(Application application) {
        notifyEnterForeground(application);
    }

    /**
     * 读取标志
     */
    public static boolean isForegroundPending() {
        return isForegroundPending;
    }

    /**
     * 设置标志
     */
    public static void setForegroundPending() {
        // Only sets the flag; no method here clears it.
        isForegroundPending = true;
    }

    /**
     * 设置目标 Activity 类名
     */
    public static void setTargetActivityClassName(String className) {
        // Compared against ComponentName.getClassName, so it must be the fully qualified class
        // name.
        targetActivityClassName = className;
    }

    /**
     * 设置标志
     */
    public static void requestForegroundCheck() {
        setForegroundPending();
    }

    /**
     * 注册前台检测回调（只注册一次）
     */
    public static synchronized void registerForegroundCallbacks(final Application application) {
        // synchronized together with this flag lets only one caller register; the flag is set only
        // after registration succeeds.
        if (isLifecycleRegistered) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The foreground decision runs only while the application reports its activities
                // as not visible.
                if (application.isActivityNotVisable) {
                    if (activity.getComponentName() != null) {
                        String activityName = activity.getComponentName().getClassName();
                        if (TextUtils.equals(activityName, ForegroundStateManager.getTargetActivityClassName())) {
                            onAppForeground(application);
                        } else {
                            onAppBackground(application);
                        }
                    } else {
                        // No component name takes the non-target path.
                        onAppBackground(application);
                    }
                    // Set whichever branch ran.
                    BaseActivity.isFromBackground = true;
                }
                // Stopped on every resume and started on every pause, so the timer runs only
                // between a pause and the next resume.
                application.stopStatCheckTimer();
                // After the first resume sets the flag, later willEnterForground calls receive
                // true as their first argument.
                if (!isForegroundPending()) {
                    requestForegroundCheck();
                }
                PageStatReporter.reportPageEnter();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                application.startStatCheckTimer();
                // Pairs with reportPageEnter on resume.
                PageStatReporter.reportPageExit();
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        isLifecycleRegistered = true;
    }
}
