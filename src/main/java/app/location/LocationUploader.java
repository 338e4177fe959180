/*
 * Sends the device's location to the server through the uploadLoc request. Sticky location events
 * and explicit calls both end in uploadLocation. It fills an UploadLocInfo from the city, the
 * Wi-Fi and device ids and the logged-in account, then executes the request and only logs the
 * outcome. The locationEnable argument is 1 when an event carries a city, 0 when it does not, and
 * ENABLE_UNKNOWN for uploadLastLocation.
 */
package app.location;

import com.tencent.news.model.pojo.LocationEvent;
import com.tencent.news.model.pojo.location.City;
import com.tencent.news.model.pojo.location.UploadLocInfo;

import app.device.DeviceUtils2;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.TnRequest;
import app.netutil.NetworkUtils2;
import app.news.request.UploadLocRequests;
import app.prefs.LocationCityStore;
import app.prefs.MainAccountStore;
import app.rx.StickyEventBus;
import app.user.session.UserInfoManager;
import app.util.AppLog;
import rx.functions.Action1;

public class LocationUploader {
    /**
     * Values for locationEnable; only ENABLE_ON and ENABLE_OFF put a value into the uploaded
     * record.
     */
    public static final int ENABLE_UNKNOWN = -1;
    public static final int ENABLE_OFF = 0;
    public static final int ENABLE_ON = 1;

    /**
     * Every LocationEvent triggers an upload. The literals 1 and 0 here have the same values as
     * ENABLE_ON and ENABLE_OFF, and a missing city is resolved inside uploadLocation.
     */
    public static void subscribeLocationEvents() {
        StickyEventBus.getInstance().observe(LocationEvent.class).subscribe(new Action1<LocationEvent>() {
            @Override
            public void call(LocationEvent locationEvent) {
                if (locationEvent.city == null) {
                    uploadLocation((City) null, 0);
                } else {
                    uploadLocation(locationEvent.city, 1);
                }
            }
        });
    }

    /**
     * Cached city first, then current city; if both are null only a log line is written and
     * nothing is sent.
     */
    public static void uploadLastLocation() {
        City lastCity = LbsLocationManager.getInstance().getCachedCity();
        if (lastCity == null) {
            lastCity = LbsLocationManager.getInstance().getCurrentCity();
        }
        if (lastCity != null) {
            uploadLocation(lastCity, ENABLE_UNKNOWN);
        } else {
            LbsLocationManager.log("LocationUploader", "data invalidate,lastCity is null, will not invoke #uploadLoc api");
        }
    }

    public static void uploadLocation(City city, final int locationEnable) {
        // A null city falls back to the city kept in LocationCityStore, then to a new empty City,
        // so an upload is still sent with that City's default fields.
        if (city == null) {
            city = LocationCityStore.getLocationCity();
        }
        if (city == null) {
            city = new City();
        }
        UploadLocInfo uploadLocInfo = new UploadLocInfo();
        uploadLocInfo.adcode = city.getAdCode();
        uploadLocInfo.bssid = NetworkUtils2.getWifiBssid();
        uploadLocInfo.devid = DeviceUtils2.getImei();
        uploadLocInfo.lat = String.valueOf(city.getLat());
        uploadLocInfo.lon = String.valueOf(city.getLon());
        uploadLocInfo.ssid = NetworkUtils2.getWifiSsid();
        uploadLocInfo.town_name = city.getTownName();
        uploadLocInfo.village_name = city.getVillageName();
        // Any other value, such as ENABLE_UNKNOWN (-1), leaves locationEnable as the new
        // UploadLocInfo had it.
        if (locationEnable == 1) {
            uploadLocInfo.locationEnable = "1";
        }
        if (locationEnable == 0) {
            uploadLocInfo.locationEnable = "0";
        }
        // The same encoded id goes into openid when the main account is "WX" (any case) and WeiXin
        // is not logged out, otherwise into uin, so only one of the two is set.
        if (MainAccountStore.getMainAccount().equalsIgnoreCase("WX") && !MainAccountStore.isWeiXinLogout()) {
            uploadLocInfo.openid = UserInfoManager.getUserInfo().getEncodeUinOrOpenid();
        } else {
            uploadLocInfo.uin = UserInfoManager.getUserInfo().getEncodeUinOrOpenid();
        }
        LbsLocationManager.log("LocationUploader", "data is ok, invoke #uploadLoc api. cityCode=%s, locationEnable=%d",
                city.getAdCode() == null ? "null" : city.getAdCode(), Integer.valueOf(locationEnable));
        // Errors and successes are only logged and cancellation is ignored, so a failed upload is
        // not retried here.
        UploadLocRequests.uploadLocRequest(uploadLocInfo).build().setResponseCallback(new ResponseCallback() {
            @Override
            public void onError(TnRequest request, NetworkResponse response) {
                LbsLocationManager.log("LocationUploader", "#onHttpRecvError retCode:%s, msg:%s", response.getHttpCode(), response.getMessage());
            }

            @Override
            public void onSuccess(TnRequest request, NetworkResponse response) {
                AppLog.info("uploadLoc", "onHttpRecvOK()");
            }

            @Override
            public void onCanceled(TnRequest request, NetworkResponse response) {
            }
        }).newRequest().execute();
    }
}
