package app.main.tracker.sdk.core.impl.listener;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import report.api.ElementListener;
import report.api.service.base.ReportInfoProvider;

/**
 * Sends the events reported on elements (clicks, exposures, custom events) to the reporters, and
 * keeps the info adapters that add the app's common parameters to every event.
 */
public class ElementReportManager implements ElementListener {
    public static final ElementReportManager INSTANCE = new ElementReportManager();

    public final CopyOnWriteArrayList<ReportInfoProvider> infoAdapters = new CopyOnWriteArrayList<>();

    public static ElementReportManager getInstance() {
        return INSTANCE;
    }

    public void addInfoAdapter(ReportInfoProvider adapter) {
        if (adapter != null && !infoAdapters.contains(adapter)) {
            infoAdapters.add(adapter);
        }
    }

    /**
     * Puts the common parameters of each info adapter into the event's parameters.
     */
    public void addInfo(String eventId, Map<String, Object> params) {
        for (ReportInfoProvider adapter : infoAdapters) {
            adapter.addParams(params);
            adapter.addExtras(params);
            adapter.addAllParams(eventId, params);
        }
    }

    @Override
    public void onElementEvent(String eventId, Object element, Map<String, Object> params) {
        PageReportManager.getInstance().report(element, eventId, params);
    }
}
