/*
 * Reaches hidden Activity members by reflection. The static block looks up convertFromTranslucent,
 * convertToTranslucent (its signature picked by API level) and the mComponent field, and stores
 * them in static fields. A failed lookup only prints a stack trace and leaves its field null; the
 * matching public method then does nothing. convertToTranslucent wraps a
 * TranslucentConversionHandler in a proxy of the Activity inner listener class, so the framework's
 * callback reaches onTranslucentChanged.
 */
package app.slide.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.os.Build;

import app.core.lib.util.DeviceConfig;
import app.util.SdkCheck;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 半透明切换操作
 */
public class TranslucentHelper {
    public static Method convertFromTranslucentMethod;
    public static Method convertToTranslucentMethod;
    public static Class<?> translucentListenerClass;
    public static Field componentField;

    static {
        // The two lookups are independent: a failure in one does not stop the other.
        initTranslucentMethods();
        initComponentField();
    }

    /**
     * 初始化 mComponent 属性
     */
    public static void initComponentField() {
        try {
            Class<?> activityClass = Class.forName("android.app.Activity");
            //noinspection JavaReflectionMemberAccess
            componentField = activityClass.getDeclaredField("mComponent");
            componentField.setAccessible(true);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * 初始化 convertToTranslucent 与 convertFromTranslucent 两个方法，可能因为 Android版本不同，方法的签名不同
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void initTranslucentMethods() {
        // All lookups here share one try, so if convertFromTranslucent is not found,
        // convertToTranslucentMethod also stays null.
        try {
            Class<?> activityClass = Class.forName("android.app.Activity");
            //noinspection JavaReflectionMemberAccess
            convertFromTranslucentMethod = activityClass.getDeclaredMethod("convertFromTranslucent");
            convertFromTranslucentMethod.setAccessible(true);
            translucentListenerClass = null;
            for (Class<?> inner : activityClass.getDeclaredClasses()) {
                // The listener class is matched by a name fragment, not an exact name, and the
                // first declared class that matches wins.
                if (inner.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentListenerClass = inner;
                    break;
                }
            }
            if (SdkCheck.isAtLeastApi21()) {
                // From API 21 on, the method takes an extra ActivityOptions argument, which
                // convertToTranslucent passes as null.
                convertToTranslucentMethod = activityClass.getDeclaredMethod("convertToTranslucent", translucentListenerClass, ActivityOptions.class);
            } else {
                convertToTranslucentMethod = activityClass.getDeclaredMethod("convertToTranslucent", translucentListenerClass);
            }
            convertToTranslucentMethod.setAccessible(true);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * 通过反射注入一个 ComponentName 对象
     *
     * @param activity Activity 对象
     * @param name     要注入的 ComponentName 对象
     */
    public static void setComponent(Activity activity, ComponentName name) {
        try {
            if (activity != null && name != null && componentField != null) {
                // Replaces the activity's stored component name with the given one.
                componentField.set(activity, name);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 调用 Activity.convertFromTranslucent
     *
     * @param activity 要调用方法的 Activity 对象
     */
    public static void convertFromTranslucent(Activity activity) {
        if (activity == null) {
            return;
        }

        try {
            if (convertFromTranslucentMethod != null) {
                convertFromTranslucentMethod.invoke(activity);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * 调用 Activity.convertToTranslucent
     *
     * @param activity 要调用方法的 Activity 对象
     */
    public static void convertToTranslucent(Activity activity, TranslucentConversionHandler handler) {
        if (activity == null) {
            return;
        }

        try {
            if (convertToTranslucentMethod != null) {
                Object proxy = null;
                if (handler != null) {
                    // Without a handler, null is passed as the listener, so no translucency
                    // callback comes back.
                    proxy = handler.createProxy(translucentListenerClass);
                }
                if (SdkCheck.isAtLeastApi21()) {
                    convertToTranslucentMethod.invoke(activity, proxy, null);
                } else {
                    convertToTranslucentMethod.invoke(activity, proxy);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void convertFromTranslucentIfKitKat(Activity activity) {
        // A release such as "4.4.2" passes this check, while "5.0" returns without doing anything.
        if (!DeviceConfig.getOsRelease().contains("4.4")) {
            return;
        }
        convertFromTranslucent(activity);
    }

    public static void convertToTranslucentIfKitKat(Activity activity, TranslucentConversionHandler handler) {
        if (!DeviceConfig.getOsRelease().contains("4.4")) {
            return;
        }
        convertToTranslucent(activity, handler);
    }
}
