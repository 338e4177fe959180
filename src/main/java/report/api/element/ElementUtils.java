package report.api.element;

import report.api.core.ReportCore;

/**
 * Reads the report settings of an element.
 */
public class ElementUtils {

    /**
     * The element id set with ReportApi.setElementId (or the report key); null when none is set.
     */
    public static String getElementId(Object element) {
        return ReportCore.getInstance().getElementId(element);
    }
}
