/*
 * Reports location outcomes as custom statistics events. subscribeLocationEvents observes
 * LocationEvent on StickyEventBus, where LbsLocationManager posts them. An event with a city
 * becomes a location_lbs event with city code, id, name and coordinates. An event without one
 * becomes an lbs_error event with the SDK result code and message.
 */
package app.location;

import android.content.Context;

import com.tencent.news.model.pojo.LocationEvent;
import com.tencent.news.model.pojo.location.City;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.common.utils.CommonUtils2;
import app.rx.StickyEventBus;
import app.util.BossStat;

import rx.functions.Action1;

public class LocationReporter {

    public static final String eventLocation = "location_lbs";
    public static final String keyLat = "lat";
    public static final String keyLon = "lon";
    public static final String keyCityCode = "city_code";
    public static final String keyCityId = "city_id";
    public static final String keyCityName = "city_name";

    public static final String eventLbsError = "lbs_error";
    public static final String keyErrPage = "err_page";
    public static final String keyErrNum = "err_num";
    public static final String keyErrMsg = "err_msg";

    /**
     * The returned subscription is not kept, so nothing here ends it. A null city marks a failure
     * event, and its page is reported as LbsLocationManager's logTag.
     */
    public static void subscribeLocationEvents() {
        StickyEventBus.getInstance().observeSticky(LocationEvent.class)
                .subscribe(new Action1<LocationEvent>() {
                    @Override
                    public void call(LocationEvent locationEvent) {
                        if (locationEvent.city != null) {
                            LocationReporter.reportLocation(CommonUtils2.getApplication(), locationEvent.city);
                        } else {
                            reportLbsError(CommonUtils2.getApplication(), LbsLocationManager.logTag,
                                    String.valueOf(locationEvent.retCode), locationEvent.msg);
                        }
                    }
                });
    }

    /**
     * city must be non-null; its values go under the key constants, and the same values are
     * logged.
     */
    public static void reportLocation(Context context, City city) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put(keyCityCode, city.getAdCode());
        properties.put(keyCityId, city.getCityid());
        properties.put(keyCityName, city.getCityname());
        properties.put(keyLat, city.getLat());
        properties.put(keyLon, city.getLon());
        BossStat.trackCustomEvent(context, eventLocation, properties);
        LbsLocationManager.log("LocationBoss", "#traceLocation, cityCode:%s, cityId:%s, cityName:%s",
                city.getAdCode(), city.getCityid(), city.getCityname());
    }

    /**
     * The result code arrives as text through String.valueOf, so a code of 2 is sent as "2".
     */
    public static void reportLbsError(Context context, String page, String errNum, String errMsg) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put(keyErrPage, page);
        properties.put(keyErrNum, errNum);
        properties.put(keyErrMsg, errMsg);
        BossStat.trackCustomEvent(context, eventLbsError, properties);
        LbsLocationManager.log("LocationBoss", "#traceLbsError, page:%s, errNum:%s, errMsg:%s",
                page, errNum, errMsg);
    }


}
