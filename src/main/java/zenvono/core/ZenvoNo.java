/*
 * Static entry point for the AR core. It stores the Context and the debug flag, loads the native
 * library through NativeLoader and records whether that worked, and checks the device for the
 * motion sensors the module needs. Logger2 reads isDebugMode, so debugMode gates all of that
 * module's logging.
 */
package zenvono.core;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;

import media.ar.lightar.core.log.Logger2;
import zenvono.core.sensor.SensorListener;
import zenvono.core.util.NativeLoader;

import java.util.List;

/**
 * LightAr库的入口类，初始化配置，调用接口
 */
public class ZenvoNo {

    public static final String tag = "a";

    public static Context appContext = null;

    public static boolean debugMode = false;

    /**
     * Volatile and read under the class lock, so other threads see the latest load result.
     */
    public static volatile boolean libraryLoaded = false;

    public static void init(Context context, boolean isDebug) {
        appContext = context;
        debugMode = isDebug;
    }

    public static synchronized boolean loadLibrary(String libPath) {
        libraryLoaded = NativeLoader.loadLibrary(libPath);
        Logger2.debug(tag, "loadLibrary -> libPath : " + libPath + " , isLoadLibrary : " + libraryLoaded);
        return libraryLoaded;
    }

    public static void setDebugMode(boolean isDebug) {
        // The message is logged before the flag changes, so it appears only when debug mode was
        // already on.
        Logger2.debug(tag, "setDebugMode -> sIsDebug : " + isDebug);
        debugMode = isDebug;
    }

    public static Context getContext() {
        // Falls back to the initial Application found by reflection; a null result is retried on
        // the next call.
        if (null == appContext) {
            appContext = currentApplication();
        }
        return appContext;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static synchronized boolean isLibraryLoaded() {
        return libraryLoaded;
    }

    public static Application currentApplication() {
        Application app = null;
        try {
            app = (Application) Class.forName("android.app.AppGlobals")
                    .getMethod("getInitialApplication").invoke(null, (Object[]) null);
        } catch (final Throwable e) {
            e.printStackTrace();
            app = null;
        }
        return app;
    }

    /**
     * Returns true only if the device lists a rotation vector sensor, a linear acceleration sensor
     * and a gyroscope; a null list or null entries count as missing. It passes appContext as it
     * stands, and SensorListener keeps whichever context first created its singleton.
     */
    public static boolean hasRequiredSensors() {
        List<Sensor> sensors = SensorListener.getInstance(appContext).getSensorList();
        boolean hasRotation = false;
        boolean hasLine = false;
        boolean hasAccelerator = false;
        if (sensors != null) {
            for (Sensor sensor : sensors) {
                if (sensor == null) {
                    continue;
                }
                // 判断是否有旋转向量
                if (Sensor.TYPE_ROTATION_VECTOR == sensor.getType()) {
                    hasRotation = true;
                }
                // 判断是否有线性加速度
                if (Sensor.TYPE_LINEAR_ACCELERATION == sensor.getType()) {
                    hasLine = true;
                }
                // 判断是否有陀螺仪
                if (Sensor.TYPE_GYROSCOPE == sensor.getType()) {
                    hasAccelerator = true;
                }
            }
        }
        if (!hasRotation || !hasLine || !hasAccelerator) {
            return false;
        }
        return true;
    }
}
