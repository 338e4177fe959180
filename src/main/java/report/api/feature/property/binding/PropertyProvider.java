package report.api.feature.property.binding;

import java.util.Map;

/**
 * Gives a target's properties at the moment of a report.
 */
public interface PropertyProvider {

    Map<String, Object> getProperties(Object target);
}
