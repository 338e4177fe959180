/*
 * Attaches the device's location to outgoing requests. Location parameters are merged into a POST
 * body, and an "adcode" URL parameter comes from the city cached in LbsLocationManager, falling
 * back to its current city. The same cache-then-current lookup backs a getter that returns an
 * empty string when neither city is known.
 */
package app.location;

import com.tencent.news.model.pojo.location.City;

import app.net.interceptor.LocationParamsInterceptor;
import app.net.request.HttpRequest;
import app.net.request.PostRequest;

import java.util.Map;

public class LocationRequestHelper {
    public static void addBodyParams(PostRequest request) {
        if (request != null) {
            Map<String, String> locationParams = LocationParamsInterceptor.getLocationParams();
            // With no body map yet, the location map itself is handed to the request as its body.
            if (request.getBodyParams() == null) {
                request.setBodyParams(locationParams);
            } else {
                Map<String, String> params = request.getBodyParams();
                // Location entries overwrite body entries with the same key; all other body
                // entries are kept.
                for (String key : locationParams.keySet()) {
                    params.put(key, locationParams.get(key));
                }
                request.setBodyParams(params);
            }
        }
    }

    public static void addAdcodeUrlParams(HttpRequest request) {
        if (request != null) {
            City city = LbsLocationManager.getInstance().getCachedCity();
            if (city == null) {
                city = LbsLocationManager.getInstance().getCurrentCity();
            }
            // When neither lookup yields a city, the request goes out without an adcode parameter.
            if (city != null) {
                request.addUrlParams("adcode", city.getAdCode());
            }
        }
    }

    public static String getAdcode() {
        City city = LbsLocationManager.getInstance().getCachedCity();
        if (city == null) {
            city = LbsLocationManager.getInstance().getCurrentCity();
        }
        return city != null ? city.getAdCode() : "";
    }
}
