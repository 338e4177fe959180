package report.api.params;

import java.util.Map;

/**
 * Parameters of an element read at the moment of each report, so they show the state then.
 */
public abstract class ExtraParams {

    public abstract Map<String, Object> getElementDynamicParams();
}
