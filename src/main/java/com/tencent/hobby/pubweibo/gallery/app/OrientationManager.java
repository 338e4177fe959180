package com.tencent.hobby.pubweibo.gallery.app;

import android.app.Activity;
import android.view.OrientationEventListener;
import android.view.Surface;

import java.util.ArrayList;

/**
 * Follows how the device is held, in steps of 90 degrees, and tells the listeners when the
 * difference to the screen's rotation (the compensation) changes.
 */
public class OrientationManager {
    // Another 5 degrees past a boundary are needed before the orientation counts as changed.
    public static final int ORIENTATION_HYSTERESIS = 5;

    public interface Listener {
        public void onOrientationCompensationChanged();
    }

    public final Activity mActivity;
    public final ArrayList<Listener> mListeners = new ArrayList<Listener>();
    public final MyOrientationEventListener mOrientationListener;
    public int mOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
    public int mOrientationCompensation = 0;

    public OrientationManager(Activity activity) {
        mActivity = activity;
        mOrientationListener = new MyOrientationEventListener(activity);
    }

    public void resume() {
        mOrientationListener.enable();
    }

    public void pause() {
        mOrientationListener.disable();
    }

    public void addListener(Listener listener) {
        synchronized (mListeners) {
            mListeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    public int getDisplayRotation() {
        switch (mActivity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    private static int roundOrientation(int orientation, int orientationHistory) {
        boolean changeOrientation;
        if (orientationHistory == OrientationEventListener.ORIENTATION_UNKNOWN) {
            changeOrientation = true;
        } else {
            int dist = Math.abs(orientation - orientationHistory);
            dist = Math.min(dist, 360 - dist);
            changeOrientation = dist >= 45 + ORIENTATION_HYSTERESIS;
        }
        if (changeOrientation) {
            return ((orientation + 45) / 90 * 90) % 360;
        }
        return orientationHistory;
    }

    public class MyOrientationEventListener extends OrientationEventListener {
        public MyOrientationEventListener(Activity activity) {
            super(activity);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }
            mOrientation = roundOrientation(orientation, mOrientation);
            int compensation = (mOrientation + getDisplayRotation()) % 360;
            if (compensation != mOrientationCompensation) {
                mOrientationCompensation = compensation;
                ArrayList<Listener> listeners;
                synchronized (mListeners) {
                    listeners = new ArrayList<Listener>(mListeners);
                }
                for (Listener listener : listeners) {
                    listener.onOrientationCompensationChanged();
                }
            }
        }
    }
}
