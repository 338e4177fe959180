package report.api;

import java.util.Map;

/**
 * Told of each event reported on an element (click, exposure, custom), with the element and the
 * parameters sent.
 */
public interface ElementListener {

    void onElementEvent(String eventId, Object element, Map<String, Object> params);
}
