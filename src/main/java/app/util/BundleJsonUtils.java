/*
 * Converts between a flat JSON object string and an Android Bundle in both directions. Only
 * string, int, boolean, double and long values keep their type; anything else travels as its
 * string form.
 */
package app.util;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BundleJsonUtils {
	
	/**
	 * Returns null for empty input or unparsable JSON. Nested objects, arrays and JSON null are
	 * stored as their toString text.
	 */
	public static Bundle jsonToBundle(String jsonStr) {
		Bundle result = null;
		if (!TextUtils.isEmpty(jsonStr)) {
			result = new Bundle();
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				for (Iterator<String> itr = jsonObject.keys();itr.hasNext();) {
					String key = itr.next();
					Object value = jsonObject.opt(key);
					if (value instanceof String)
						result.putString(key, (String) value);
					else if (value instanceof Integer)
						result.putInt(key, (Integer) value);
					else if (value instanceof Boolean)
						result.putBoolean(key, (Boolean) value);
					else if (value instanceof Double)
						result.putDouble(key, (Double) value);
					else if (value instanceof Long)
						result.putLong(key, (Long) value);
					else {
						result.putString(key, jsonObject.opt(key).toString());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return result;
	}
	
	/**
	 * A null bundle yields "{}".
	 */
	public static String bundleToJson(Bundle bundle) {
		Map<String, Object> map = new HashMap<>();
		if (bundle != null) {
			for (String key : bundle.keySet()) {
				map.put(key, bundle.get(key));
			}
		}
		return new JSONObject(map).toString();
	}

}
