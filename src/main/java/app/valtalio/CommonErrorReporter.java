package app.valtalio;

import java.util.Properties;

import app.log.upload.UploadLog;

/**
 * Reports the outcome of a module's operation (a video module's request, its playback setup...):
 * one event per outcome, tagged with the module id, and the errors also in the uploaded log.
 */
public class CommonErrorReporter {

    private static final String TAG = "CommonErrorReporter";
    public static final String EVENT_ID = "boss_common_error_report";

    public final int module;

    public CommonErrorReporter(int module) {
        this.module = module;
    }

    public void reportError(int code, String message, Properties extras) {
        UploadLog.logError(TAG, "module " + module + " error " + code + ": " + message + " " + extras, null, false);
        send(code, message, extras);
    }

    public void reportSuccess(Properties extras) {
        send(0, "success", extras);
    }

    private void send(int code, String message, Properties extras) {
        BossReportBuilder builder = new BossReportBuilder(EVENT_ID)
                .put("module", module)
                .put("code", code)
                .put("msg", message);
        if (extras != null) {
            builder.putAll2(extras);
        }
        builder.send();
    }
}
