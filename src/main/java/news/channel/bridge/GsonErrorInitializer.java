/*
 * Installs a global filter for JSON field-parse errors. The filter logs each failure, sends a
 * report event with the model's simple class name and field name, and in debug builds also shows
 * the message as a toast. It answers false in debug builds and true in all others.
 */
package news.channel.bridge;

import app.log.filter.ErrorFilter;
import app.log.filter.ErrorFilterHolder;
import app.log.upload.UploadLog;
import app.valtalio.BossReportBuilder;
import app.core.lib.util.DeviceConfig;
import app.util.ViewUtils;
import tips.toast.TipsToast2;

import java.util.Locale;

public class GsonErrorInitializer {

    public static void registerJsonErrorHandler() {
        // gson 异常 filter
        ErrorFilterHolder.setFilter(new ErrorFilter(){
            @Override
            public boolean shouldReport(Object modelName, String fieldName, Throwable err) {
                String simpleName = ViewUtils.getSimpleClassName(modelName);

                // A null error message is formatted as the text null. The error itself must not be
                // null.
                final String errMsg = String.format(Locale.CHINA, "[ %s .%s ] 字段解析失败：\n  err：%s", simpleName, fieldName, err.getMessage());
                UploadLog.logByFlag(true, "NewsGson", errMsg);
                new BossReportBuilder("boss_json_field_parse_error")
                        .log("modelName", simpleName)
                        .log("fieldName", fieldName)
                        .send();

                // The log and report above run in every build. Only the toast and the return value
                // depend on the build type.
                if (DeviceConfig.isDebugBuild()) {
                    TipsToast2.getInstance().showTipsIfEnabled(errMsg, 1);
                    return false;
                }
                return true;
            }
        });
    }

}
