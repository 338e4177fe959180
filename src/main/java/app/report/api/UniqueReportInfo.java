package app.report.api;

import org.jetbrains.annotations.NotNull;

/**
 * Adds a unique id to the item report contract, annotated d_2.
 */
public interface UniqueReportInfo extends ItemReportInfo {
    @NotNull String getUniqueId();

    ElementParamsProvider getDynamicParamsProvider();
}
