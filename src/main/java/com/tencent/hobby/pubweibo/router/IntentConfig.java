/*
 * Builds an explicit Intent for a target class from either a Context or a Fragment, lets callers
 * adjust it through chained setters, and then launches it. Each constructor checks its inputs and
 * records where the launch comes from, and the Fragment one also records the action. init then
 * wraps the class in a new ClazzPacket and binds the Intent to it. start hands off to
 * startInternal, which drops a launch if the previous attempt on the same packet came within
 * START_THRESHOLD ms. Otherwise startInternal calls run, which picks fragment-for-result, plain
 * start or activity-for-result. The packet belongs to this instance, so the click guard applies
 * per config object.
 */
package com.tencent.hobby.pubweibo.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.tencent.hobby.pubweibo.utils.CommonUtils;

import java.security.InvalidParameterException;

/**
 * Intent Configure
 */
public abstract class IntentConfig implements BaseIntentConfig {
    public static final String KEY_ITEM = "key_item";
    /**
     * Milliseconds that must pass since the previous attempt on this config's packet before
     * another launch is allowed; startInternal compares against it.
     */
    public static final long START_THRESHOLD = 500;
    public static final int START_FROM_ACTIVITY = 1;
    public static final int START_FROM_FRAGMENT = 2;

    /**
     * Defaults to a plain start; the Fragment constructor switches it to ActivityForResult.
     */
    public int mIntentAction = IntentAction.Activity;
    public Context mContext = null;
    public Intent mIntent = null;
    /**
     * When this is START_FROM_FRAGMENT, run ignores mIntentAction and always launches through
     * mFragment for a result.
     */
    public int mStartFrom = START_FROM_ACTIVITY;
    /**
     * Stays 0 unless setRequestCode is called.
     */
    public int mRequestCode;
    public ClazzPacket mClazz;
    public Fragment mFragment;

    public ClazzPacket getClazzPacket() {
        return mClazz;
    }

    public Context getContext() {
        return mContext;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public IntentConfig(Context context, @NonNull Class<?> activityClass) {
        if (context == null) {
            throw new InvalidParameterException("IntentConfig context is null");
        }
        if (activityClass == null) {
            throw new InvalidParameterException("Activity Class is null");
        }
        mContext = context;
        init(activityClass);
    }

    public IntentConfig(Fragment fragment, Class<?> activityClass) {
        if (fragment == null) {
            throw new InvalidParameterException("IntentConfig fragment is null");
        }
        if (activityClass == null) {
            throw new InvalidParameterException("Activity Class is null");
        }

        // A config built from a Fragment always reports back to that Fragment unless the caller
        // changes the origin fields afterwards.
        mIntentAction = IntentAction.ActivityForResult;
        mStartFrom = START_FROM_FRAGMENT;
        mFragment = fragment;
        // getActivity() returns null while the fragment is detached, and that null context is what
        // init binds the Intent to.
        mContext = fragment.getActivity();
        init(activityClass);
    }

    private void init(@NonNull Class<?> activityClass) {
        if (activityClass == null) {
            throw new NullPointerException("init: activityClass can not be null");
        }
        ClazzPacket packet = new ClazzPacket();
        packet.clazz = activityClass;
        mClazz = packet;

        // Built only after mContext is assigned, because setClass takes the component's package
        // from that context.
        mIntent = new Intent();
        mIntent.setClass(mContext, activityClass);
    }

    public IntentConfig setIntentAction(int action) {
        mIntentAction = action;
        return this;
    }

    public IntentConfig setRequestCode(int reqCode) {
        mRequestCode = reqCode;
        return this;
    }

    /**
     * Flags accumulate on the Intent created in init, so calls can be chained in any order before
     * start.
     */
    public IntentConfig addFlags(int flags) {
        mIntent.addFlags(flags);
        return this;
    }

    /**
     * Switches routing so run uses this fragment's startActivityForResult whatever mIntentAction
     * holds.
     */
    public IntentConfig setFragmentForResult(Fragment fragment) {
        mFragment = fragment;
        mStartFrom = START_FROM_FRAGMENT;
        return this;
    }

    /**
     * The boolean from startInternal, saying whether a launch happened, is discarded here.
     */
    public void start() {
        startInternal(this);
    }

    /**
     * Origin is checked first; the action code only matters for Context-based configs.
     */
    public void run() {
        if (mStartFrom == START_FROM_FRAGMENT) {
            if (mFragment != null) {
                mFragment.startActivityForResult(mIntent, mRequestCode);
            } else {
                // With no fragment, debug builds throw, while release builds return without
                // launching anything.
                if (CommonUtils.getDebugMode()) {
                    throw new IllegalArgumentException("Fragment can be null");
                }
            }
        } else {
            if (mIntentAction == IntentAction.Activity) {
                startActivity();
            } else if (mIntentAction == IntentAction.ActivityForResult) {
                startActivityForResult(mRequestCode);
            }
        }
    }

    private void startActivity() {
        // Starting an activity from a non-Activity context such as the application requires
        // FLAG_ACTIVITY_NEW_TASK. The flag stays on mIntent for any later run.
        if (!(mContext instanceof Activity)) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(mIntent);
    }

    private void startActivityForResult(int requestCode) {
        // If the context is not an Activity, nothing is started and no error is raised.
        if (mContext instanceof Activity) {
            Activity act = (Activity) mContext;
            act.startActivityForResult(mIntent, requestCode);
        }
    }

    /**
     * Suppresses rapid repeat launches. timer starts at 0, so the first call always runs. Example:
     * calls at t=1000, 1300 and 1700 ms. The first runs (1000-0 > 500). The second is skipped (300
     * ≤ 500), but timer still becomes 1300, so the third is skipped too (400 ≤ 500). Steady rapid
     * tapping therefore keeps blocking launches until a 500+ ms pause.
     */
    public static boolean startInternal(IntentConfig intentConfig) {
        boolean hasFinishedSetup = false;

        ClazzPacket packet = intentConfig.getClazzPacket();
        if (packet != null && packet.clazz != null) {
            long now = System.currentTimeMillis();
            // Make sure there is no quick click
            if (now - packet.timer > START_THRESHOLD) {
                intentConfig.run();
                hasFinishedSetup = true;
            }
            // Updated whether or not the launch ran, which is what extends the block during
            // repeated taps.
            packet.timer = now;
        } else {
            // A packet or class missing here is fatal only in debug mode; release builds just log
            // and return false.
            if (CommonUtils.getDebugMode()) {
                throw new NullPointerException(intentConfig.toString() + " : Unbinding Intent Config to any Activity");
            } else {
                Log.e("IntentConfig", intentConfig.toString() + " : Unbinding Intent Config to any Activity");
            }
        }
        // True only when run was actually invoked.
        return hasFinishedSetup;
    }

    @Override
    public String toString() {
        // Appends the concrete subclass name so the error messages above identify which config
        // failed.
        return super.toString() + " " + getClass().getSimpleName();
    }
}
