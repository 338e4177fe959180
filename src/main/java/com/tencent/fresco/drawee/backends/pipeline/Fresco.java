/*
 * Static entry point that wires the image pipeline and drawee views to a host-supplied callback
 * object. The three-argument initialize stores the package and module callbacks, points the cache
 * root at the host's path, builds the pipeline factory and then the drawee controller supplier
 * that SimpleDraweeView uses. Most other methods forward to the package callback and return a
 * fixed default when none was given (false, null or a trim ratio of 1.0). shutDown clears the
 * supplier, views and factory and resets the flag so initialization can run again.
 */
package com.tencent.fresco.drawee.backends.pipeline;

import android.content.Context;

import com.tencent.fresco.common.util.PhoneUtils;
import com.tencent.fresco.drawee.view.SimpleDraweeView;
import com.tencent.fresco.imagepipeline.core.ImagePipeline;
import com.tencent.fresco.imagepipeline.core.ImagePipelineConfig;
import com.tencent.fresco.imagepipeline.core.ImagePipelineFactory;
import com.tencent.fresco.imagepipeline.producers.CustomizeNetworkFetcher;

import java.io.File;
import java.io.IOException;

public class Fresco {
    public static final String TAG = "FrescoTag";
    /**
     * Set by initializeDrawee and cleared by shutDown; newDraweeControllerBuilder reads it without
     * a null check, so it must be called between initialize and shutDown.
     */
    public static PipelineDraweeControllerBuilderSupplier sDraweeControllerBuilderSupplier;
    /**
     * Volatile so the unlocked fast-path read in initialize sees a value written under the lock by
     * another thread.
     */
    public static volatile boolean isInitialized = false;
    public static FrescoInterface sInterfaceSupplier;
    public static IPackageInterface sPackageCallback;

    /**
     * Assigns the field on each call and returns that same string.
     */
    public static Object checkStaticInit() {
        STATIC_INIT_CHECK = "static_init_check";
        return STATIC_INIT_CHECK;
    }
    public static String STATIC_INIT_CHECK;

    public static void bossSharpPFail(Throwable th) {
        if(sPackageCallback != null){
            sPackageCallback.bossSharpPFail(th);
        }
    }

    public static void bossSharpPFailAndClose() {
        if(sPackageCallback != null){
            sPackageCallback.bossSharpPFailAndClose();
        }
    }

    public static void bossSharpPFailAndTerminate() {
        if(sPackageCallback != null){
            sPackageCallback.bossSharpPFailAndTerminate();
        }
    }

    public static Context getApplication() {
        if(sPackageCallback != null){
            return sPackageCallback.getApplication();
        }
        return null;
    }

    public static PipelineDraweeControllerBuilderSupplier getDraweeControllerBuilderSupplier() {
        return sDraweeControllerBuilderSupplier;
    }

    /**
     * Relies on the three-argument initialize having stored the module interface.
     */
    public static CustomizeNetworkFetcher.HttpEngineInterface getHttpInterface(){
        return sInterfaceSupplier.obtainHttpInterface();
    }

    public static ImagePipeline getImagePipeline() {
        return getImagePipelineFactory().getImagePipeline();
    }

    public static ImagePipelineFactory getImagePipelineFactory() {
        return ImagePipelineFactory.getInstance();
    }

    /**
     * 1.0 is returned when no host callback is registered.
     */
    public static double getTrimRatio() {
        if(sPackageCallback != null){
            return  sPackageCallback.getTrimRatio();
        }
        return 1.0;
    }

    /**
     * Double-checked locking: the outer check skips the lock once set up, and the inner check
     * stops a second thread that waited on the lock from repeating the setup.
     */
    public static void initialize(Context context, IPackageInterface packageCallback, FrescoInterface moduleInterface) {
        if(isInitialized){
            return;
        }
        synchronized (Fresco.class){
            if(!isInitialized){
                sPackageCallback = packageCallback;
                sInterfaceSupplier = moduleInterface;
                // The cache root comes from the host and is set before the pipeline factory and
                // drawee are created.
                PhoneUtils.setCacheRootDir(packageCallback.getCacheRootPath());
                ImagePipelineFactory.initialize(context);
                initializeDrawee(context);
                // Set last, so the lock-free check only reports true after every step above has
                // finished.
                isInitialized = true;
            }
        }
    }

    /**
     * Each call replaces the shared supplier and hands the new one to SimpleDraweeView.
     */
    public static void initializeDrawee(Context context) {
        sDraweeControllerBuilderSupplier = new PipelineDraweeControllerBuilderSupplier(context);
        SimpleDraweeView.initialize(sDraweeControllerBuilderSupplier);
    }

    /**
     * Neither checks nor sets isInitialized and leaves both callbacks untouched, so the forwarding
     * getters keep returning their defaults unless the other initialize has run.
     */
    public static void initialize(Context context, ImagePipelineConfig imagePipelineConfig) {
        ImagePipelineFactory.initialize(imagePipelineConfig);
        initializeDrawee(context);
    }

    public static boolean isAddFootPrint() {
        if(sPackageCallback != null){
            return sPackageCallback.isAddFootPrint();
        }
        return false;
    }

    public static boolean isBlackWhite() {
        if (sPackageCallback != null) {
            return sPackageCallback.isBlackWhite();
        }
        return false;
    }

    public static boolean isDebugMode() {
        if (sPackageCallback != null) {
            return sPackageCallback.isDebugable();
        }
        return false;
    }

    public static boolean isOpenLog() {
        if (sPackageCallback != null) {
            return sPackageCallback.isOpenLog();
        }
        return false;
    }

    public static boolean isSupportSharpP() {
        if(sPackageCallback != null){
            return sPackageCallback.isSupportSharpP();
        }
        return false;
    }

    public static File mkDirAndCreateFile(String path) {
        if(sPackageCallback != null){
            return sPackageCallback.mkDisAndCreateFile(path);
        }
        return null;
    }

    /**
     * Returns false without touching the directory when no callback is registered.
     */
    public static boolean mkDirs(File dir) throws IOException {
        if(sPackageCallback != null){
            return sPackageCallback.mkDirs(dir);
        }
        return false;
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return sDraweeControllerBuilderSupplier.get();
    }

    public static void shutDown() {
        // isInitialized is reset, so a later three-argument initialize runs the whole setup again
        // and newDraweeControllerBuilder gets a fresh supplier.
        isInitialized = false;
        sDraweeControllerBuilderSupplier = null;
        // Views are shut down before the pipeline factory they draw from.
        SimpleDraweeView.shutDown();
        ImagePipelineFactory.shutDown();
    }

    public static void uploadLog(String tag, String msg, Throwable th) {
        if(sPackageCallback != null){
             sPackageCallback.uploadLog(tag,msg,th);
        }
    }

    /**
     * Supplies the HTTP engine that getHttpInterface hands to the network fetcher.
     */
    public interface FrescoInterface {
        CustomizeNetworkFetcher.HttpEngineInterface obtainHttpInterface();
    }

    /**
     * Host-side hooks for settings, file creation, logging and failure reporting; every Fresco
     * forwarding method guards on this being non-null.
     */
    public interface IPackageInterface{
        void bossSharpPFail(Throwable th);

        void bossSharpPFailAndClose();

        void bossSharpPFailAndTerminate();

        Context getApplication();

        String getCacheRootPath();

        double getTrimRatio();

        boolean isAddFootPrint();

        boolean isBlackWhite();

        boolean isDebugable();

        boolean isOpenLog();

        boolean isSupportSharpP();

        boolean mkDirs(File dir);

        File mkDisAndCreateFile(String path);

        void uploadLog(String tag, String msg, Throwable th);
    }
}
