package app.report.api;

import m.e.a.d_2;

/**
 * Adds a unique id to the item report contract, annotated d_2.
 */
public interface UniqueReportInfo extends ItemReportInfo {
    @d_2 String getUniqueId();
}
