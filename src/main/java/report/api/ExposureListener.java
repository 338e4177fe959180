package report.api;

import java.util.Map;

/**
 * Told when an element's exposure starts ("imp") and ends ("imp_end").
 */
public interface ExposureListener {

    void onExposure(Object element, boolean start, Map<String, Object> params);
}
