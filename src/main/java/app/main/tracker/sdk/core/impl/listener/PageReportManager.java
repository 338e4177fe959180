package app.main.tracker.sdk.core.impl.listener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import report.api.PageListener;
import report.api.service.base.AutoReporter;

/**
 * Turns page events into report events ("dt_pgin" when a page is bound, "dt_pgout" when it is
 * left) and sends every report event to the added reporters, with the app's common parameters
 * (ElementReportManager's info adapters) and all values as strings.
 */
public class PageReportManager implements PageListener {
    public static final String EVENT_PAGE_IN = "dt_pgin";
    public static final String EVENT_PAGE_OUT = "dt_pgout";
    public static final String KEY_PAGE_ID = "dt_pgid";

    public static final PageReportManager INSTANCE = new PageReportManager();

    public final CopyOnWriteArrayList<AutoReporter> reporters = new CopyOnWriteArrayList<>();

    public static PageReportManager getInstance() {
        return INSTANCE;
    }

    public void addReporter(AutoReporter reporter) {
        if (reporter != null && !reporters.contains(reporter)) {
            reporters.add(reporter);
        }
    }

    @Override
    public void onPageIn(Object page, String pageId, Map<String, Object> params) {
        Map<String, Object> all = params == null ? new HashMap<String, Object>() : new HashMap<>(params);
        all.put(KEY_PAGE_ID, pageId);
        report(page, EVENT_PAGE_IN, all);
    }

    @Override
    public void onPageOut(Object page, String pageId) {
        Map<String, Object> all = new HashMap<>();
        all.put(KEY_PAGE_ID, pageId);
        report(page, EVENT_PAGE_OUT, all);
    }

    /**
     * Sends one event to every reporter; false when there is none or none took it.
     */
    public boolean report(Object ext, String eventId, Map<String, Object> params) {
        Map<String, Object> all = params == null ? new HashMap<String, Object>() : new HashMap<>(params);
        ElementReportManager.getInstance().addInfo(eventId, all);
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, Object> entry : all.entrySet()) {
            if (entry.getKey() != null) {
                values.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        boolean sent = false;
        for (AutoReporter reporter : reporters) {
            sent |= reporter.report(ext, eventId, values, false);
        }
        return sent;
    }
}
