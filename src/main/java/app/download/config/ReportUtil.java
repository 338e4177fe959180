/*
 * Reports resource download outcomes as a res_download custom event through the config provider.
 * reportEvent adds the config's id, version, size, thread count and two timings; the success and
 * failure helpers first add the result and error code. reportStatus turns a DownloadError into a
 * failure report.
 */
package app.download.config;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.tndownload.ResConfig;

import java.util.Properties;

/**
 * 数据上报
 */
public class ReportUtil {
    public static final String TAG = "ReportUtil";


    public static final String KEY_RESULT = "result";
    public static final String KEY_ERROR_CODE = "errorCode";

    /**
     * 实际上报方法
     */
    public static void reportEvent(Context context, Properties properties, @NonNull ResConfig resConfig) {
        if (null == properties) {
            properties = new Properties();
        }
        // Properties is a Hashtable, so a null id throws NullPointerException here.
        properties.put("id", resConfig.id);
        properties.put("version", resConfig.version);
        properties.put("size", resConfig.size);
        properties.put("threadCount", resConfig.threadCount);
        // Example: begin 1500, provider start time 1000 gives beginTime 500; a negative difference
        // is reported as 0.
        long l = resConfig.beginDownloadTime - TraceUtil.getConfigProvider().getStartTime();
        properties.put("beginTime", l > 0 ? l : 0);
        // Example: end 1200, begin 1500 gives -300, which is reported as a cost of 0.
        long t = resConfig.endDownloadTime - resConfig.beginDownloadTime;

        properties.put("cost", t > 0 ? t : 0);

        DownloadLog.verbose(TAG, "trackCustomEvent:\n" + properties.toString());
        TraceUtil.getConfigProvider().trackCustomEvent(context, "res_download", properties);
    }

    /**
     * 成功结果上报
     *
     * @param resConfig
     */
    public static void reportSuccess(ResConfig resConfig) {
        Properties properties = new Properties();
        properties.put(KEY_RESULT, "success");
        reportEvent(TraceUtil.getApplication(), properties, resConfig);
    }

    /**
     * 失败结果上报
     *
     * @param resConfig
     * @param errorCode
     */
    public static void reportFailure(ResConfig resConfig, int errorCode) {
        Properties properties = new Properties();
        properties.put(KEY_RESULT, "fail");
        properties.put(KEY_ERROR_CODE, errorCode);
        reportEvent(TraceUtil.getApplication(), properties, resConfig);
    }

    /**
     * 上报安装结果
     *
     * @param error
     */
    public static void reportStatus(DownloadError error) {
        if (null == error) {
            return;
        }
        ResConfig resConfig = error.getConfig();
        if (null == resConfig) {
            // Without a config, the report carries only the error's id; the other fields are
            // whatever a fresh ResConfig holds.
            resConfig = new ResConfig();
            resConfig.id = error.getId();
        }
        // Always reported as a failure, with the error's code.
        reportFailure(resConfig, error.getCode());
    }

}
