package app.base.core.util.activity;

import android.app.Activity;
import android.content.ComponentName;

import java.lang.reflect.Field;

import app.log.upload.UploadLog;

/**
 * Gives an activity that stands in for another (a proxy that hosts pooled views) the component
 * name of the one it stands in for, so code asking for its component finds the real screen.
 */
public class ComponentNameHelper {

    private static final String TAG = "ComponentNameHelper";

    public static void attach(Activity activity, ComponentName componentName) {
        if (activity == null || componentName == null) {
            return;
        }
        try {
            Field field = Activity.class.getDeclaredField("mComponent");
            field.setAccessible(true);
            field.set(activity, componentName);
        } catch (Exception e) {
            UploadLog.logWarning(TAG, "cannot set the component name: " + e);
        }
    }
}
