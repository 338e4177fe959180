package app.brandicon.upload;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import java.util.Properties;

import app.crashreport.AppStartup;
import app.valtalio.CommonParams;

/**
 * Reports, once per process, the time stamps of the cold start: the application's construction,
 * its onCreate begin and end, and the moment the start-up warm-up (web view) was done.
 */
public class UploadTimestamps {
    public static final String EVENT_ID = "boss_app_start_timestamps";

    public static volatile UploadTimestamps instance;

    public boolean uploaded;

    public static UploadTimestamps getInstance() {
        if (instance == null) {
            synchronized (UploadTimestamps.class) {
                if (instance == null) {
                    instance = new UploadTimestamps();
                }
            }
        }
        return instance;
    }

    /**
     * Sends the time stamps unless they were sent already or the main process has not started
     * (no onCreate time).
     */
    public synchronized void checkAndUpload() {
        if (uploaded || Application.appOnCreateTime <= 0) {
            return;
        }
        uploaded = true;
        long now = System.currentTimeMillis();
        long start = AppStartup.appStartTime;
        Properties props = new PropertiesSafeWrapper();
        props.put("app_start", start);
        props.put("oncreate_begin", Application.appOnCreateTime - start);
        props.put("oncreate_end", Application.appOnCreateEndTime - start);
        props.put("warmup_end", now - start);
        CommonParams.reportEventForced(Application.getInstance(), EVENT_ID, props);
    }
}
