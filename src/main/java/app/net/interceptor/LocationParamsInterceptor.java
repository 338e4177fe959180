/*
 * Collects the device's location into a flat string map and adds it to POST request bodies.
 * getLocationParams prefers the cached city from LbsLocationManager and falls back to the current
 * city. It adds the cached location response's city and province ids, a userCity set only when
 * that city is among the cities picked in the channel module, and the picked cities joined with a
 * pipe. In debug mode a city code chosen in the bucket dialog can replace the adcode. GET requests
 * get nothing.
 */
package app.net.interceptor;

import android.text.TextUtils;

import com.tencent.news.model.pojo.citys.Response4Loc;
import com.tencent.news.model.pojo.location.City;

import androidx.annotation.NonNull;

import app.bridge.ChannelManagerHolder;
import app.debug.bucket.BucketDialogHelper;
import app.location.LbsLocationManager;
import app.network.interceptor.Interceptor2;
import app.net.request.NetworkResponse;
import app.net.request.TnRequest;
import app.prefs.LocationCityStore;
import app.util.AppLog;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationParamsInterceptor implements Interceptor2 {
    @Override
    public <S> NetworkResponse<S> intercept(Chain<S> chain) {
        TnRequest<S> request = chain.request();
        if (request.getOptions() instanceof TnRequest.PostRequest) {
            TnRequest.PostRequest<S> postRequest = (TnRequest.PostRequest<S>) request.getOptions();
            postRequest.addParams(getLocationParams());
            return chain.proceed(request);
        }
        return chain.proceed(request);
    }

    /**
     * Static, so callers can build the map without an interceptor instance. It never returns null,
     * and yields an empty map when no city, location response or selected cities are available.
     */
    @NonNull
    public static Map<String, String> getLocationParams() {
        Map<String, String> params = new HashMap<>();
        City city = LbsLocationManager.getInstance().getCachedCity();

        if (city == null) {
            city = LbsLocationManager.getInstance().getCurrentCity();
        }

        if (city != null) {
            String adCode = city.getAdCode();
            if (DeviceConfig.isDebugMode()) {
                String selectedIp = BucketDialogHelper.getSelectedCityCode();
                // A debug pick of "------" clears the adcode to an empty string. Any other
                // non-empty pick replaces it, and an empty pick keeps the city's own adcode.
                if (!StringUtils.isEmpty(selectedIp)) {
                    adCode = "------".equals(selectedIp) ? "" : selectedIp;
                }
            }
            params.put("adcode", adCode);
            params.put("lastLocatingTime", String.valueOf(LocationCityStore.getLocatingTime()));
            // 上报精确位置
            params.put("lat", String.valueOf(city.getLat()));
            params.put("lon", String.valueOf(city.getLon()));
            params.put("loc_name", String.valueOf(city.getLoc_name()));
            params.put("loc_addr", String.valueOf(city.getLoc_address()));
            params.put("loc_street", city.getLoc_street());
            params.put("loc_streetNo", city.getLoc_streetNo());
            params.put("loc_catalog", city.getLoc_catalog());
            params.put("loc_province_name", city.getLocProvinceName());
            params.put("loc_city_name", city.getLocCityName());
            params.put("loc_district_name", city.getLocDistrictName());
            params.put("town_name", city.getTownName());
            params.put("village_name", city.getVillageName());
        }

        // 加入频道模块选择的城市
        List<String> citys = ChannelManagerHolder.getBridge().getSelectedCities();

        Response4Loc response4Loc = LbsLocationManager.getInstance().getCachedLocResponse();
        if (response4Loc != null) {
            params.put("cityId", response4Loc.getCityid());
            params.put("provinceId", response4Loc.getProvinceid());

            // Stays false when no cities are selected, so userCity is then sent as an empty
            // string.
            boolean isSelectedCity = false;

            if (citys != null && citys.size() > 0) {
                // The loop does not stop at a match, so a city name listed twice is logged twice;
                // the result is the same either way.
                for (String item : citys) {
                    if (item != null && item.equals(response4Loc.getCityname())) {
                        isSelectedCity = true;
                        AppLog.info("AddLocationInfo", "addLocationInfo(), [lastSelectedCity]:" + response4Loc.getCityname());
                    }
                }
            }

            params.put("userCity", isSelectedCity ? response4Loc.getCityname() : "");
            AppLog.info("AddLocationInfo", "addLocationInfo(), [userCity]:" + (isSelectedCity ? response4Loc.getCityname() : ""));
        }

        if (citys != null && citys.size() > 0) {
            // For picked cities Beijing and Shanghai the value is Beijing|Shanghai. A list holding
            // only an empty string joins to empty and adds no cityList.
            String join = TextUtils.join("|", citys.toArray());
            if (!TextUtils.isEmpty(join)) {
                params.put("cityList", join);
                AppLog.info("AddLocationInfo", "addLocationInfo(), [citys]:" + join);
            }
        }

        // The log prints city.getAdCode() for both adcode and oldAdcode, so a debug override does
        // not show up in it.
        if (city != null) {
            AppLog.info("AddLocationInfo", "addLocationInfo()1/adcode:" + city.getAdCode() + "/lat:" + String.valueOf(city.getLat()) + "/lon:/" + String.valueOf(city.getLon()) + "/oldAdcode:" + city.getAdCode() + "/loc_name:" + city.getLoc_name() + "/loc_address:" + city.getLoc_address());
        }
        if (response4Loc != null) {
            AppLog.info("AddLocationInfo", "addLocationInfo()2/cityid:" + response4Loc.getCityid() + "/provinceId:" + response4Loc.getProvinceid());
        }
        return params;
    }
}
