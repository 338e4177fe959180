/*
 * Funnels analytics events to the reporting layer, either as forced events built from string maps
 * or, through the Context overloads, straight to BossStat. report turns a feature toggle read into
 * a feature_toggle_trigger event whose fields are copied from the event object. The class keeps no
 * state, so the singleton and the static helpers behave the same from any caller.
 */
package app.report2;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ft.net.model.FeatureTriggerEvent;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.util.BossStat;
import app.valtalio.CommonParams;
import app.netutil.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

public class EventReporter {

	public static final EventReporter INSTANCE = new EventReporter();

	public static EventReporter getInstance() {
		return INSTANCE;
	}

	/**
	 * Reports that a feature toggle value was read, under the config (product plus module) it
	 * belongs to.
	 */
	public void report(FeatureTriggerEvent event, String configKey) {
		// A null event sends nothing, while null fields of a non-null event still become entries
		// that are converted in reportEvent.
		if (event == null) {
			return;
		}
		Map<String, String> props = new HashMap<>();
		props.put("config", configKey);
		props.put("featureName", event.featureName);
		props.put("featureValue", event.featureValue);
		props.put("featureVersionId", event.featureVersionId);
		props.put("abTestId", event.abTestId);
		props.put("datasetID", event.datasetID);
		props.put("versionID", event.versionID);
		reportEvent("feature_toggle_trigger", props);
	}

	public static final void reportEvent(String key, Map<String, String> props) {
		// A null or empty event key sends nothing at all.
		if (TextUtils.isEmpty(key)) {
			return;
		}
		if (props != null && !props.isEmpty()) {
			Properties properties = new PropertiesSafeWrapper();
			Iterator<Entry<String, String>> iterator = props.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> next = iterator.next();
				String mapKey = next.getKey();
				String mapValue = next.getValue();
				// Entries with an empty key are skipped rather than failing the whole event.
				if (TextUtils.isEmpty(mapKey)) {
					continue;
				}
				properties.put(mapKey, StringUtils.toSafeString(mapValue));
			}
			CommonParams.reportEventForced(Application.getInstance(), key, properties);
		} else {
			// A null or empty map still sends the event, only without properties.
			CommonParams.reportEventNoPropsForced(Application.getInstance(), key);
		}
	}

	/**
	 * Starts a timed event; endTimer with the same key closes it and sends the duration.
	 */
	public static void startTimer(Context context, String key, Properties props) {
		BossStat.trackCustomBeginKVEvent(context, key, props);
	}

	public static void endTimer(Context context, String key, Properties props) {
		BossStat.trackEndKVEvent(context, key, props);
	}

	public static void reportEvent(Context context, String key, Properties props) {
		// Unlike the map version, this overload goes straight to BossStat custom event tracking
		// rather than through the forced CommonParams path.
		BossStat.trackCustomEvent(context, key, props);
	}

	public static void flush() {
		report.api.ReportApi.flush();
	}

	public static void commitEvents(Context context, com.tencent.odk.OdkCommitEventCallback callback) {
		app.util.BossStat.commitEvents(context, callback);
	}
}
