package report.api.feature.data.provider;

import java.util.Map;

/**
 * Gives the parameters of a report target at the moment of a report.
 */
public interface DataProvider {

    Map<String, Object> getData(Object target);
}
