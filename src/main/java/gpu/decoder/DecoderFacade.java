/*
 * Holds the decoder module's static configuration: the application Context, the debug flag and
 * whether the native library was loaded. getContext falls back to the process's initial
 * Application, found by reflection, when init was never given a Context. The log helpers pass that
 * Context on to DecoderUtils. loadLibrary delegates to NativeDecoderLoader and records its result
 * in libraryLoaded.
 */
package gpu.decoder;

import android.app.Application;
import android.content.Context;

import media.ar.lightar.decoder.bridge.NativeGpuBridge;
import gpu.decoder.log.DecoderLogger;
import gpu.decoder.utils.DecoderUtils;
import gpu.decoder.utils.NativeDecoderLoader;

/**
 * 解码模块的入口类，初始化配置
 */
public class DecoderFacade {

    public static final String tag = "b";

    /**
     * Kept separate from ZenvoNo's context and debug flag; the two modules are configured
     * independently.
     */
    public static Context appContext = null;

    public static boolean debugMode = false;

    /**
     * Volatile and also read under the class lock, so a result set by loadLibrary on one thread is
     * seen by the others.
     */
    public static volatile boolean libraryLoaded = false;

    public static String libPath = "";

    /**
     * Only stores the two values; it does not run DecoderUtils.init, which only the no-argument
     * overload does.
     */
    public static void init(Context context, boolean isDebug) {
        appContext = context;
        debugMode = isDebug;
    }

    public static void init(){
        DecoderUtils.init();
    }

    public static void configureNative(int nativeFrameBufferID, int nativeView) {
        NativeGpuBridge.instance.configure(nativeFrameBufferID, nativeView);
    }

    public static synchronized boolean loadLibrary(String libPath) {
        libraryLoaded = NativeDecoderLoader.loadLibrary(libPath);
        DecoderLogger.debug(tag, "loadLibrary -> libPath : " + libPath + " , isLoadLibrary : " + libraryLoaded);
        return libraryLoaded;
    }

    public static void setDebugMode(boolean isDebug) {
        debugMode = isDebug;
        DecoderLogger.debug(tag, "setDebugMode -> sIsDebug : " + isDebug);
    }

    public static Context getContext() {
        // If reflection fails this stays null, so every later call tries the lookup again.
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

    public static void logErrorMessage(String msg){
        DecoderUtils.error(getContext(), msg);
    }

    public static void logDebugMessage(String msg){
        DecoderUtils.debug(getContext(), msg);
    }

    /**
     * Calls the hidden AppGlobals.getInitialApplication by reflection; any Throwable is printed
     * and gives null.
     */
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

}
