package news.exposure.list;

import android.view.View;

import java.util.Map;

import app.list.cell.CellDataHolder;
import app.newslist.behavior.ItemBindListener;
import app.report.ElementReporter;
import app.report.keys.ElementIds;
import g.p.e0.report.AutoReportable;

/**
 * Makes each item view a list adapter binds a reported element: its exposure and clicks are
 * reported with the item's report params and unique id. Items that turn auto report off are left
 * alone. Items about a user (their params carry "user_id") are user items, all others articles.
 */
public class DefaultListAutoExposureBehavior implements ItemBindListener<CellDataHolder> {

    @Override
    public void bind(View itemView, CellDataHolder dataHolder) {
        if (itemView == null || dataHolder == null || !dataHolder.enableAutoReport()
                || !AutoReportable.AutoReportDefaults.isAutoReportAllowed(dataHolder)) {
            return;
        }
        Map<String, Object> params = dataHolder.getAutoReportParams();
        String elementId = params != null && params.containsKey("user_id")
                ? ElementIds.EM_ITEM_USER : ElementIds.EM_ITEM_ARTICLE;
        ElementReporter.ElementReporterBuilder builder = new ElementReporter.ElementReporterBuilder()
                .setElement(itemView, elementId)
                .setEnableExposure(true)
                .setUniqueId(String.valueOf(dataHolder.getItemUniqueId()));
        if (params != null) {
            builder.putAllParams(params);
        }
        builder.report();
    }
}
