package app.crashreport.dex;

import android.content.Context;

import com.tencent.news.system.PropertiesSafeWrapper;

import java.util.Properties;

import app.crashreport.AppStartup;
import app.crashreport.InitPrefs;
import app.valtalio.CommonParams;

/**
 * Reports how the load of the secondary dex files went on the init screen.
 */
public class DexReporter {
    public static final String EVENT_ID = "boss_multidex_load";

    /**
     * @param costMs   time the load took, -1 when unknown
     * @param freeKb   free space of the data folder in KB, -1 when unknown
     * @param failed   1 when the load failed, 0 when it worked
     */
    public static void report(Context context, long costMs, long freeKb, int failed) {
        if (freeKb < 0 && context != null) {
            freeKb = AppStartup.getFreeSpace(context.getCacheDir()) / 1024;
        }
        Properties props = new PropertiesSafeWrapper();
        props.put("cost", costMs);
        props.put("free_kb", freeKb);
        props.put("fail", failed);
        props.put("version_code", AppStartup.getVersionCode());
        props.put("init_task_ver", InitPrefs.getInitTaskVer());
        CommonParams.reportEventForced(context, EVENT_ID, props);
    }
}
