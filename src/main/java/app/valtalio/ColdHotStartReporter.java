package app.valtalio;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import java.util.Properties;

import app.crashreport.AppStartup;

/**
 * Reports the cold start of the app (once per process, with the time from the application's
 * construction) and what the splash screen showed.
 */
public class ColdHotStartReporter {
    public static final String EVENT_COLD_START = "boss_app_cold_start";
    public static final String EVENT_SPLASH = "boss_app_splash_ad";

    public static volatile ColdHotStartReporter instance;

    public boolean coldReported;

    public static ColdHotStartReporter getInstance() {
        if (instance == null) {
            synchronized (ColdHotStartReporter.class) {
                if (instance == null) {
                    instance = new ColdHotStartReporter();
                }
            }
        }
        return instance;
    }

    public synchronized void reportColdLaunch() {
        if (coldReported) {
            return;
        }
        coldReported = true;
        Properties props = new PropertiesSafeWrapper();
        props.put("cost", System.currentTimeMillis() - AppStartup.appStartTime);
        CommonParams.reportEventForced(Application.getInstance(), EVENT_COLD_START, props);
    }

    /**
     * @param adType what the splash showed; -1 when no splash was shown
     */
    public void reportSplashAd(int adType) {
        Properties props = new PropertiesSafeWrapper();
        props.put("ad_type", adType);
        props.put("cold", coldReported ? 1 : 0);
        CommonParams.reportEventForced(Application.getInstance(), EVENT_SPLASH, props);
    }
}
