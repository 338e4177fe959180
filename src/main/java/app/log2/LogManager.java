/*
 * Holds the process-wide logging setup in one eagerly created instance: init or initWithChannel
 * store the application, config, report helper, log delegate and listener, and the getters return
 * them. Until one of those runs, every stored field is null, except that getLogDelegate builds a
 * CommentDetailOpener on first use.
 */
package app.log2;

import android.app.Application;

import app.common.report.core.util.ReportHelper;

public class LogManager {

    public static LogManager INSTANCE = new LogManager();

    public static final String PLATFORM_DOV = "DOV";
    public static final String PLATFORM_QQ = "QQ";
    public static final String PLATFORM_UNKNOWN = "UNKNOWN";

    public static LogManager getInstance() {
        return INSTANCE;
    }

    public Application application;

    public LogConfig config;

    public LogListener listener;

    public String channel;

    public ReportHelper helper;

    /**
     * Same as initWithChannel with the channel fixed to PLATFORM_UNKNOWN.
     */
    public void init(Application argApplication, LogConfig argConfig, ReportHelper argReportHelper, LogDelegate argLogDelegate, LogListener argListener) {
        initWithChannel(PLATFORM_UNKNOWN, argApplication, argConfig, argReportHelper, argLogDelegate, argListener);
    }

    public Application getApplication() {
        return application;
    }

    public LogConfig getConfig() {
        return config;
    }

    public LogListener getListener() {
        return listener;
    }

    public LogDelegate logDelegate;

    public LogDelegate getLogDelegate() {
        // A null delegate, whether never set or passed as null to initWithChannel, is replaced
        // here on the first call, and that object is then reused.
        if (logDelegate == null) {
            logDelegate = new CommentDetailOpener();
        }

        return logDelegate;
    }

    public ReportHelper getHelper() {
        return helper;
    }

    /**
     * Each call overwrites all six fields, so a second init replaces the earlier setup entirely.
     */
    public void initWithChannel(String argChannel, Application argApplication, LogConfig argConfig, ReportHelper argReportHelper, LogDelegate argLogDelegate, LogListener argListener) {
        channel = argChannel;
        application = argApplication;
        config = argConfig;
        helper = argReportHelper;
        logDelegate = argLogDelegate;
        listener = argListener;
    }

     public String getChannel() {
         return channel;
     }
}
