/*
 * Sends H5 cell analytics events for load time, load error and retry clicks, each built as a
 * key-value report carrying channel, URL and item id and sent at once. Load time and load error
 * reports are also written to the upload log under the cell's tag. Every method does nothing for a
 * null item.
 */
package h5cell;

import app.log.upload.UploadLog;
import app.valtalio.BossReportBuilder;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.view.WebViewForCell;

/**
 * H5 Cell 相关上报
 */
public class H5CellReporter {

    /**
     * 加载时间上报
     */
    public static final String EVENT_LOAD_TIME = "h5cell_load_time_event";
    /**
     * 错误信息上报
     */
    public static final String EVENT_LOAD_ERROR = "h5cell_load_error";
    /**
     * 重试上报
     */
    public static final String EVENT_RETRY_CLICK = "h5cell_retry_click";

    /**
     * 加载时间上报
     */
    public static void reportLoadTime(@WebViewForCell.CellType2 int h5Type, long timeStart, long timeFinish, Item item, String channelId) {
        // A zero start time is treated as unset and skips the report; a finish time equal to or
        // before the start also sends nothing.
        if (item == null || 0 == timeStart) {
            return;
        }

        //耗时为正时才上报
        long loadTime = timeFinish - timeStart;
        if (loadTime > 0) {
            BossReportBuilder rb = new BossReportBuilder(EVENT_LOAD_TIME)
                    .put2("h5_type", h5Type)
                    .put2("h5_channel", channelId)
                    .put2("h5_time", loadTime)
                    .put2("h5_url", item.htmlUrl)
                    .put2("h5_id", item.id);

            UploadLog.logInfo(H5CellItem.TAG, "reportLoadTime:" + rb.getProperties().toString());
            rb.send();
        }
    }

    /**
     * 错误信息上报
     */
    public static void reportLoadError(@WebViewForCell.CellType2 int h5Type, Item item, String channelId, int errCode, String errDesc) {
        if (item == null) {
            return;
        }

        // Sent for every error, with no timing check.
        BossReportBuilder rb = new BossReportBuilder(EVENT_LOAD_ERROR)
                .put2("h5_type", h5Type)
                .put2("h5_channel", channelId)
                .put2("h5_code", errCode)
                .put2("h5_msg", errDesc)
                .put2("h5_url", item.htmlUrl)
                .put2("h5_id", item.id);

        UploadLog.logInfo(H5CellItem.TAG, "reportLoadError:" + rb.getProperties().toString());
        rb.send();
    }

    /**
     * 重试上报
     */
    public static void reportRetryClick(Item item, String channelId) {
        if (item == null) {
            return;
        }
        // Unlike the other reports it carries no h5_type and writes no log line.
        BossReportBuilder rb = new BossReportBuilder(EVENT_RETRY_CLICK)
                .put2("h5_channel", channelId)
                .put2("h5_url", item.htmlUrl)
                .put2("h5_id", item.id);

        rb.send();
    }
}
