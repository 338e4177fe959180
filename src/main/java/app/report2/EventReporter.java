package app.report2;

import android.text.TextUtils;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;
import app.netutil.StringUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

public class EventReporter {

	public static final void reportEvent(String key, Map<String, String> props) {
		// A null or empty key sends nothing.
		if (TextUtils.isEmpty(key)) {
			return;
		}
		// A null or empty map sends the event with no properties.
		if (props != null && !props.isEmpty()) {
			Properties properties = new PropertiesSafeWrapper();
			Iterator<Entry<String, String>> iterator = props.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> next = iterator.next();
				String mapKey = next.getKey();
				String mapValue = next.getValue();
				// Entries with empty keys are dropped. Values pass through toSafeString.
				if (TextUtils.isEmpty(mapKey)) {
					continue;
				}
				properties.put(mapKey, StringUtils.toSafeString(mapValue));
			}
			CommonParams.reportEventForced(Application.getInstance(), key, properties);
		} else {
			CommonParams.reportEventNoPropsForced(Application.getInstance(), key);
		}
	}
}
