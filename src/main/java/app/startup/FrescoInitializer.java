/*
 * Connects the Fresco image pipeline to app services: initialize() hands Fresco the application
 * instance, a callback object and a FrescoHttpFactory. The callback supplies fixed switches (no
 * SharpP support, zero trim ratio, logging off), the grey-mode and debug state, the cache root and
 * file creation, and it forwards SharpP failure events to CommonParams. Its log hook shares the
 * static buffer, counter and lock with the class's accessors, collecting messages under the lock
 * and sending them to UploadLog in batches.
 */
package app.startup;

import android.content.Context;

import com.tencent.fresco.drawee.backends.pipeline.Fresco;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.log.upload.UploadLog;
import g.p.e0.m1.fetch.FrescoHttpFactory;
import g.p.e0.m1.fetch.HttpFetcher;
import app.valtalio.CommonParams;
import app.prefs.AppPreferences;
import app.core.lib.util.DeviceConfig;
import app.download.config.FileUtils2;
import app.util.GreyModeUtil;
import app.util.StorageUtils;
import app.netutil.StringUtils;

import java.io.File;
import java.io.IOException;

public class FrescoInitializer {
    /**
     * uploadLog appends to this buffer and swaps it for a fresh one at each flush, while holding
     * logLock.
     */
    public static StringBuilder logBuffer = new StringBuilder();
    public static int logCount;
    /**
     * This is the monitor that uploadLog holds while it reads and updates both logBuffer and
     * logCount.
     */
    public static Object logLock = new Object();
    public static FrescoHttpFactory logger = new FrescoHttpFactory();
    public static Fresco.IPackageInterface packageInterface = new Fresco.IPackageInterface() {
        @Override
        public boolean isBlackWhite() {
            return GreyModeUtil.isEnabled();
        }

        @Override
        public boolean isDebugable() {
            return DeviceConfig.isDebugMode();
        }

        @Override
        public double getTrimRatio() {
            return 0.0d;
        }

        @Override
        public boolean isOpenLog() {
            return false;
        }

        @Override
        public Context getApplication() {
            return Application.getInstance();
        }

        @Override
        public String getCacheRootPath() {
            return StorageUtils.getCachePath();
        }

        @Override
        public boolean mkDirs(File dir) {
            try {
                return FileUtils2.mkDirs(dir);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public File mkDisAndCreateFile(String url) {
            try {
                return FileUtils2.createFile(url);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        // Buffers log lines and uploads them in batches of more than 20
        @Override
        public void uploadLog(String tag, String msg, Throwable throwable) {
            // Unless both the preference and debug mode are on, messages are dropped rather than
            // buffered.
            if (AppPreferences.isListFrescoLog() && DeviceConfig.isDebugMode()) {
                synchronized (FrescoInitializer.getLogLock()) {
                    FrescoInitializer.getLogBuffer().append(msg).append("\n");
                    FrescoInitializer.incrementLogCount();
                    // The count reaches 21 on the 21st message, so 21 lines go up in one upload
                    // and the count restarts at 0.
                    if (FrescoInitializer.getLogCount() > 20) {
                        FrescoInitializer.setLogCount(0);
                        String log = FrescoInitializer.getLogBuffer().toString();
                        FrescoInitializer.setLogBuffer(new StringBuilder(""));
                        // Only the throwable of the message that triggers the flush is attached;
                        // throwables of earlier buffered messages are not kept.
                        if (throwable == null) {
                            UploadLog.error(tag, log);
                        } else {
                            UploadLog.errorWithThrowable(tag, log, throwable);
                        }
                    }
                }
            }
        }

        @Override
        public void bossSharpPFail(Throwable throwable) {
            PropertiesSafeWrapper paramsWrapper = new PropertiesSafeWrapper();
            // The message property is set only for a non-null throwable with non-empty text, but
            // the event is reported either way.
            if (throwable != null) {
                String throwableStr = throwable.toString();
                if (!StringUtils.isEmpty(throwableStr)) {
                    paramsWrapper.setProperty("message", throwableStr);
                }
            }
            CommonParams.reportEventForced(Application.getInstance(), "boss_sharpp_fail", paramsWrapper);
        }

        @Override
        public void bossSharpPFailAndClose() {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_sharpp_close");
        }

        @Override
        public void bossSharpPFailAndTerminate() {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_sharpp_terminate");
        }

        @Override
        public boolean isAddFootPrint() {
            return HttpFetcher.isSharpEnabled();
        }

        @Override
        public boolean isSupportSharpP() {
            return false;
        }
    };

    public static Object getLogLock() {
        return logLock;
    }

    public static StringBuilder getLogBuffer() {
        return logBuffer;
    }

    public static int getLogCount() {
        return logCount;
    }

    public static StringBuilder setLogBuffer(StringBuilder logBuffer) {
        FrescoInitializer.logBuffer = logBuffer;
        return logBuffer;
    }

    public static int setLogCount(int logCount) {
        FrescoInitializer.logCount = logCount;
        return logCount;
    }

    /**
     * This returns the value before the increment and is not atomic, which is why uploadLog calls
     * it inside the lock.
     */
    public static int incrementLogCount() {
        int i = logCount;
        logCount = i + 1;
        return i;
    }

    public static void initialize() {
        // This passes the static callback and factory, so every call uses the same shared
        // instances.
        Fresco.initialize(Application.getInstance(), packageInterface, logger);
    }
}
