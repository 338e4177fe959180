package report.api.service.base;

import java.util.Map;

/**
 * Sends one report event (page in/out, click, exposure, custom) to a report channel. The second
 * form names the app key the event goes to; the first uses the channel's own key.
 */
public interface AutoReporter {

    boolean report(Object ext, String eventID, Map<String, String> params, boolean immediate);

    boolean report(Object ext, String eventID, Map<String, String> params, boolean immediate, String appKey);
}
