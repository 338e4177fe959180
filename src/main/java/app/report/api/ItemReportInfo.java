/*
 * Describes one reported item by its parameter map, enabled flag, value, name and parent
 * parameters.
 */
package app.report.api;

import app.report.ParentParams;

import java.util.Map;

public interface ItemReportInfo {
    Map<String, Object> getParams();

    boolean isEnabled();

    Object getValue();

    ParentParams getListener();

    String getName();
}
