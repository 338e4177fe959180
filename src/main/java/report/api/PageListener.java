package report.api;

import java.util.Map;

/**
 * Told when a page is bound for reporting and when it is shown, with its parameters.
 */
public interface PageListener {

    void onPageIn(Object page, String pageId, Map<String, Object> params);

    void onPageOut(Object page, String pageId);
}
