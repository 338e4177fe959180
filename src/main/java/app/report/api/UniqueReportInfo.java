package app.report.api;

import org.jetbrains.annotations.NotNull;

import app.report.ParentParams;

/**
 * Adds a unique id to the item report contract, annotated d_2.
 */
public interface UniqueReportInfo extends ItemReportInfo {
    @NotNull String getUniqueId();

    ElementParamsProvider getDynamicParamsProvider();

    /**
     * The reported element (getValue).
     */
    default Object getElement() {
        return getValue();
    }

    /**
     * The element's id (getName).
     */
    default String getElementId() {
        return getName();
    }

    /**
     * The element's params (getListener).
     */
    default ParentParams getElementParams() {
        return getListener();
    }

    /**
     * Whether the element reports its exposure (isEnabled).
     */
    default boolean isEnableExposure() {
        return isEnabled();
    }
}
