/*
 * Supplies an element's dynamic report parameters as a map from key to value.
 */
package app.report.api;

import java.util.Map;

public interface ElementParamsProvider {
    Map<String, Object> getElementDynamicParams();
}
