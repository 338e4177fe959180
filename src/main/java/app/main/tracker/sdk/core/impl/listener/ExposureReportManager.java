package app.main.tracker.sdk.core.impl.listener;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import report.api.ExposureListener;

/**
 * Keeps which elements are on screen now: an element counts as exposed from its "imp" until its
 * "imp_end". The events themselves reach the reporters through ElementReportManager.
 */
public class ExposureReportManager implements ExposureListener {
    public static final ExposureReportManager INSTANCE = new ExposureReportManager();

    public final Set<Object> exposed = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<Object, Boolean>()));

    public static ExposureReportManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void onExposure(Object element, boolean start, Map<String, Object> params) {
        if (element == null) {
            return;
        }
        if (start) {
            exposed.add(element);
        } else {
            exposed.remove(element);
        }
    }

    public boolean isExposed(Object element) {
        return element != null && exposed.contains(element);
    }
}
