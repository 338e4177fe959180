/*
 * Holds the configuration passed to Fresco when it is initialized. The package interface returns
 * fixed values: zero trim ratio, SharpP and footprints off, logging, debug and black-white off. It
 * also supplies the cache root from StorageUtil and the application context. Its two file helpers
 * turn exceptions into false or null, and the HTTP engine comes from FrescoSupplier.
 * initializeFresco hands both objects to Fresco.initialize.
 */
package com.tencent.hobby.pubweibo;

import android.content.Context;

import com.tencent.fresco.drawee.backends.pipeline.Fresco;
import com.tencent.hobby.publisher.utils.ContextUtilsKt;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.util.StorageUtil;
import app.netutil.StringUtils;
import app.download.config.FileUtils2;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FrescoInitializer {

    public static final int count = 0;

    @NotNull
    public static final String BOSS_SHARPP_FAIL = "boss_sharpp_fail";

    @NotNull
    public static final String BOSS_SHARPP_TERMINATE = "boss_sharpp_terminate";

    @NotNull
    public static final String BOSS_SHARPP_CLOSE = "boss_sharpp_close";

    public static final FrescoInitializer INSTANCE = new FrescoInitializer();

    public static final StringBuilder mSb = new StringBuilder();
    public static final Object mLogLock = new Object();

    public static final Fresco.FrescoInterface sFrescoSupplier = FrescoSupplier.INSTANCE;

    public static final Fresco.IPackageInterface sPackageInterface = new Fresco.IPackageInterface() {

        @Override
        public double getTrimRatio() {
            return 0;
        }

        @Override
        public boolean isAddFootPrint() {
            return false;
        }

        @Override
        public boolean isSupportSharpP() {
            return false;
        }

        @Override
        public void bossSharpPFail(@NotNull Throwable throwable) {
            Intrinsics.checkParameterIsNotNull(throwable, "throwable");
            PropertiesSafeWrapper props = new PropertiesSafeWrapper();
            String msg = throwable.toString();
            if (!StringUtils.isEmpty(msg)) {
                props.setProperty("message", msg);
            }
        }

        @Override
        public void bossSharpPFailAndTerminate() {
        }

        @Override
        public void bossSharpPFailAndClose() {

        }

        @Override
        public boolean isOpenLog() {
            return false;
        }

        @Override
        public boolean isDebugable() {
            return false;
        }

        @Override
        @NotNull
        public String getCacheRootPath() {
            // Intrinsics throws IllegalStateException if StorageUtil returns null, so Fresco never
            // receives a null cache root.
            String cacheRootDir = StorageUtil.getCacheRootDir();
            Intrinsics.checkExpressionValueIsNotNull(cacheRootDir, "StorageUtil.getCacheRootDir()");
            return cacheRootDir;
        }

        @Override
        public void uploadLog(@NotNull String tag, @NotNull String msg, @NotNull Throwable tr) {
            Intrinsics.checkParameterIsNotNull(tag, "tag");
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            Intrinsics.checkParameterIsNotNull(tr, "tr");
        }

        @Override
        @NotNull
        public Context getApplication() {
            return ContextUtilsKt.getApplication();
        }

        @Override
        public boolean mkDirs(@NotNull File file) {
            Intrinsics.checkParameterIsNotNull(file, "file");
            // Any exception from directory creation is printed and reported as false instead of
            // propagating into Fresco.
            try {
                return FileUtils2.mkDirs(file);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public boolean isBlackWhite() {
            return false;
        }

        @Override
        @Nullable
        public File mkDisAndCreateFile(@NotNull String s) {
            Intrinsics.checkParameterIsNotNull(s, "s");
            // Creation failures are printed and turned into null, which the Nullable return type
            // allows callers to expect.
            try {
                return FileUtils2.createFile(s);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    };

    /**
     * JvmStatic keeps the method callable as a plain static call from Java and Kotlin alike.
     */
    @JvmStatic
    public static final void initializeFresco() {
        // Passes the application context rather than an activity, so Fresco holds no reference to
        // a screen.
        Fresco.initialize(ContextUtilsKt.getApplication(), sPackageInterface,sFrescoSupplier);
    }
}
