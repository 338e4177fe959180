/*
 * Builds an explicit Intent for a target activity and starts it from a Context or a Fragment. Each
 * constructor checks its arguments, then initWithActivity creates the Intent and a LaunchRecord
 * for the target class. The chained setters adjust the mode, request code and flags before launch.
 * launch dispatches on targetType first and launchMode second. start and launchIfNotRapid wrap
 * launch with a 500 ms repeat-tap filter that keeps its state in this instance's LaunchRecord.
 */
package g.p.e0.e0.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.core.lib.util.DeviceConfig;

import java.security.InvalidParameterException;

public abstract class IntentConfig2 implements IntentSource {
    /*连续点击防误操作*/
    public static final long DOUBLE_CLICK_INTERVAL = 500;


    public static final int MODE_ACTIVITY = 1;
    public static final int MODE_FRAGMENT = 2;

    public static final String KEY_ITEM = "key_item";

    public Context context = null;
    public Intent intent = null;

    /**
     * launch时使用, setFragment后变为{@link #MODE_FRAGMENT}
     */
    public int targetType = MODE_ACTIVITY;

    /**
     * 一般在初始化时设置为 {@link LaunchMode}
     */
    public int launchMode = LaunchMode.DIRECT_START;

    /**
     * {@link LaunchMode#RESULT_START}使用
     */
    public int requestCode;

    /**
     * Created once per instance in initWithActivity. Throttling therefore only applies to repeated
     * starts of the same config object, not to separate configs for the same activity.
     */
    public LaunchRecord launchRecord;

    /**
     * {@link #MODE_FRAGMENT}使用
     */
    public Fragment fragment;

    /**
     * @param context 上下文
     * @param activityClass 目标Activity
     */
    public IntentConfig2(Context context, @NonNull Class<?> activityClass) {
        // Both arguments are checked before any field is set, so a failed construction leaves no
        // half-built Intent.
        if (context == null) {
            throw new InvalidParameterException("IntentConfig context is null");
        }
        if (activityClass == null) {
            throw new InvalidParameterException("Activity Class is null");
        }
        this.context = context;
        initWithActivity(activityClass);
    }

    public IntentConfig2(Fragment fragment, Class<?> activityClass) {
        if (fragment == null) {
            throw new InvalidParameterException("IntentConfig fragment is null");
        }
        if (activityClass == null) {
            throw new InvalidParameterException("Activity Class is null");
        }
        // A fragment-built config is always in fragment mode, so launch calls
        // fragment.startActivityForResult with requestCode, which defaults to 0.
        this.launchMode = LaunchMode.RESULT_START;
        this.targetType = MODE_FRAGMENT;
        this.fragment = fragment;
        // Fragment.getActivity returns null when the fragment is not attached, and that null is
        // then passed to Intent.setClass.
        this.context = fragment.getActivity();
        initWithActivity(activityClass);
    }

    private void initWithActivity(@NonNull Class<?> activityClass) {
        // 防止使用 new IntentConfig 使用null作为参数
        if (activityClass == null) {
            throw new NullPointerException("init: activityClass can not be null");
        }
        // Holds the target class that launchIfNotRapid checks before it launches; its
        // lastLaunchTime starts at 0, so the first start always launches.
        LaunchRecord record = new LaunchRecord();
        record.targetClass = activityClass;

        this.launchRecord = record;
        this.intent = new Intent();
        this.intent.setClass(context, activityClass);
    }

    /**
     * 使用默认的方式启动
     * MODE_ACTIVITY = {@link LaunchMode#DIRECT_START}
     * MODE_FRAGMENT = 不可以
     */
    private void startActivityDirect() {
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context,
        // such as the application context.
        if (!(context instanceof Activity)) {
            //非Activity context, 自动设置成 new Task 模式
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String toString() {
        return super.toString() + " " + this.getClass().getSimpleName();
    }

    /**
     * 获取上下文
     */
    public Context getContext() {
        return context;
    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * 获取启动的RequestCode
     */
    public int getRequestCode() {
        return requestCode;
    }

    /**
     * 直接启动, 不判断startedOrRecently
     * 直接启动, 不设置double click标准位
     */
    public void launch() {
        // Fragment mode takes priority over launchMode. With a null fragment, debug builds throw
        // and release builds return without starting anything.
        if (targetType == MODE_FRAGMENT) {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (DeviceConfig.isDebugMode()) {
                    throw new IllegalArgumentException("Fragment can be null");
                }
            }
            return;
        }

        // Only DIRECT_START and RESULT_START are handled here; FRAGMENT_START, FRAGMENT_RESULT or
        // any other value starts nothing in activity mode.
        if (LaunchMode.DIRECT_START == launchMode) {
            startActivityDirect();
        } else if (LaunchMode.RESULT_START == launchMode) {
            startForResult(requestCode);
        }
    }

    /**
     * startActivityForResult()
     * @param requestCode 例如: {@link Activity#startActivityForResult(Intent, int)}
     */
    private void startForResult(int requestCode) {
        // A result launch needs an Activity; with any other context the call does nothing.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    // ================================================================

    public IntentConfig2 setLaunchMode(int mode) {
        launchMode = mode;
        return this;
    }

    public IntentConfig2 setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public IntentConfig2 addFlags(int flags) {
        intent.addFlags(flags);
        return this;
    }

    /**
     * 设置 Fragment 模式时使用
     * @param fragment 目标 fragment(提供启动 activity 方法)
     */
    public IntentConfig2 setFragment(Fragment fragment) {
        this.fragment = fragment;
        // Switches launch to the fragment branch but leaves launchMode and context unchanged.
        this.targetType = MODE_FRAGMENT;
        return this;
    }

    /**
     * 防止连续点击
     */
    public LaunchRecord getLaunchRecord() {
        return launchRecord;
    }

    /**
     * 防止连续点击
     * @param config 配置信息
     */
    public static boolean launchIfNotRapid(IntentConfig2 config) {
        LaunchRecord record = config.getLaunchRecord();

        boolean isLaunched = false;

        // In debug builds a missing record or target class throws; in release builds nothing
        // launches and false is returned.
        if (record != null && record.targetClass != null) {
            long now = System.currentTimeMillis();
            // Example: the last attempt was at 1000 ms. At 1400 the gap is 400, which is not above
            // 500, so nothing launches. At 1950 the gap is 550, so it launches.
            if ((now - record.lastLaunchTime) > DOUBLE_CLICK_INTERVAL) {
                config.launch();
                isLaunched = true;
            }
            // The time is stored even when the launch is skipped, so taps spaced 300 ms apart keep
            // pushing the window forward and none after the first launches.
            record.lastLaunchTime = now;
        } else {
            if (DeviceConfig.isDebugMode()) {
                throw new NullPointerException(config.toString() + " : Unbinding Intent Config to any Activity");
            }
        }
        return isLaunched;
    }

    /**
     * 防止连续点击
     */
    public void start() {
        // The boolean result of launchIfNotRapid is dropped here; callers that need to know
        // whether a launch happened call the static method.
        launchIfNotRapid(this);
    }
}
