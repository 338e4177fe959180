package report.api.feature.property.binding;

import java.util.Map;

/**
 * Adds a target's own properties to the parameters of its reports.
 */
public interface PropertyBinder {

    void bind(Object target, Map<String, Object> params);
}
