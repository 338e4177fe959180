/*
 * Locates the device through the map location SDK, asks the server which city and province the
 * location's city code belongs to, and publishes the merged result. observeCity chains
 * requestSdkLocation, convertToLocationInfo and requestServerCity. requestLocation subscribes to
 * that chain, keeps one lookup running at a time, and records success or failure in
 * LocationCityStore and on StickyEventBus. currentCity and cachedCity are shared state guarded by
 * lock and seeded from LocationCityStore at construction. startGetServerCity first sets
 * currentCity from the raw location, and handleGetCitySuccess then replaces both fields with the
 * server-merged city.
 */
package app.location;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.tencent.map.geolocation.TencentPoi;
import com.tencent.news.model.pojo.LocationEvent;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.Request;
import com.tencent.news.model.pojo.citys.Response4Loc;
import com.tencent.news.model.pojo.location.City;
import com.tencent.news.model.pojo.location.LocationInfo;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import app.prefs.LocationCityStore;
import app.device.BroadcastUtil;
import app.common.log.Log2;
import app.common.utils.CommonUtils2;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.TnRequest;
import g.p.l0.a.netstatus.NetStatusInfo;
import g.p.l0.a.netstatus.NetStatusListener2;
import g.p.l0.a.netstatus.NetStatusMonitor;
import app.rx.StickyEventBus;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * LBS地址管理类
 */

public class LbsLocationManager {
    public static final boolean enableDebug = false;
    /**
     * Used as the prefix of every log tag written by log, and as the page name in
     * LocationReporter's error reports.
     */
    public static final String logTag = "LocationManager";
    public static final String addLocationAction = "AddLocationInfo";

    /**
     * A zero-length array used as a monitor; the getters and the two methods that build a new city
     * synchronize on it when they read or swap cachedCity and currentCity.
     */
    public final byte[] lock = new byte[0];
    /**
     * Last city produced by a full server lookup, restored from the store at startup; it is
     * reassigned only in handleGetCitySuccess.
     */
    public City cachedCity = LocationCityStore.getLastChannelCity();
    /**
     * Latest known city: either one built only from SDK location fields (startGetServerCity) or
     * the server-merged one; the constructor falls back to cachedCity when the store has none.
     */
    public City currentCity = LocationCityStore.getLocationCity();
    /**
     * The lookup started by requestLocation; null when none is running, and set back to null by
     * each of its three terminal callbacks.
     */
    public Subscription locationSubscription;

    /**
     * Holder idiom: the instance is created when InstanceHolder is first initialised, which the
     * JVM does once and thread-safely.
     */
    public static LbsLocationManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Runs once for the singleton; when a stored city exists it is posted as a sticky success
     * event at startup, before any new location is taken.
     */
    public LbsLocationManager() {
        if (currentCity == null) {
            currentCity = cachedCity;
        }

        if (currentCity != null) {
            StickyEventBus.getInstance().postSticky(LocationEvent.success(currentCity));
        }
    }

    public static class InstanceHolder {
        public static final LbsLocationManager INSTANCE = new LbsLocationManager();

        public static LbsLocationManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Cold chain: nothing runs until it is subscribed. The SDK stream completes after its first
     * valid fix, flatMap then waits for the server lookup, so at most one city is emitted.
     * bindUntilEvent ends the chain at the page's DESTROY and unsubscribes upstream, which
     * triggers the SDK cancellation that removes the location listener.
     */
    public Observable<City> observeCity(
            final LifecycleProvider<ActivityEvent> lifeCycle) {
        return requestSdkLocation()
                .map(new Func1<TencentLocation, LocationInfo>() {
                    @Override
                    public LocationInfo call(TencentLocation location) {
                        log("toObservable", "sdk 定位成功, convert to LocationInfo");
                        return convertToLocationInfo(location);
                    }
                })
                .flatMap(new Func1<LocationInfo, Observable<City>>() {
                    @Override
                    public Observable<City> call(LocationInfo locationInfo) {
                        log("toObservable", "开始拉取 getCity, cityCode:%s",
                                locationInfo.getCityCode());
                        return requestServerCity(locationInfo);
                    }
                })
                .compose(lifeCycle.<City>bindUntilEvent(ActivityEvent.DESTROY));
    }

    /**
     * The listener is removed when the page is destroyed. A retry runs only on a change from non-wifi
     * to wifi, when the last attempt failed and canRetry allows it; a null canRetry always allows it.
     */
    public void listenWifiRetry(final LifecycleProvider<ActivityEvent> lifeCycle,
                                final Func0<Boolean> canRetry) {
        final NetStatusListener2 listener = new NetStatusListener2() {
            @Override
            public void OnNetStatusChanged(NetStatusInfo lastStatus, NetStatusInfo currentStatus) {
                // Only a change from a non-wifi status to a wifi status counts; wifi-to-wifi
                // changes and missing status values are ignored.
                if (lastStatus != null && currentStatus != null && !lastStatus.isWifi() && currentStatus.isWifi()) {
                    boolean isForegroundActivity = canRetry == null || canRetry.call();
                    // Written by requestLocation's success and error callbacks, so it reflects the
                    // last attempt that ended.
                    boolean isLocateFailed = LocationCityStore.isLocatingFailed();
                    if (isForegroundActivity && isLocateFailed) {
                        log("NetStatus", "网络连接到 wifi，上次定位失败，重新拉取定位");
                        requestLocation(lifeCycle);
                    } else {
                        log("NetStatus", "网络连接到 wifi，无需发起定位，原因：处于前台[%b]，上次定位失败[%b]",
                                isForegroundActivity, isLocateFailed);
                    }
                }
            }
        };
        NetStatusMonitor.getInstance().addStatusListener(listener);
        // first() takes only the first DESTROY event, so the listener is removed once and this
        // subscription then ends.
        lifeCycle.lifecycle()
                .filter(new Func1<ActivityEvent, Boolean>() {
                    @Override
                    public Boolean call(ActivityEvent event) {
                        return event == ActivityEvent.DESTROY;
                    }
                })
                .first()
                .subscribe(new Action1<ActivityEvent>() {
                    @Override
                    public void call(ActivityEvent event) {
                        NetStatusMonitor.getInstance().removeStatusListener(listener);
                    }
                });
    }

    /**
     * Turns the SDK's callback API into an Observable. Subscribing registers a listener on the
     * main thread with GPS disabled. If no fix is emitted within the remote setting
     * request_location_timeout (default 20 seconds), the stream fails with a timeout. That failure
     * also unsubscribes and removes the listener.
     */
    private Observable<TencentLocation> requestSdkLocation() {
        return Observable.create(new Action1<Emitter<TencentLocation>>() {
            @Override
            public void call(final Emitter<TencentLocation> emitter) {
                final TencentLocationManager manager = TencentLocationManager
                        .getInstance(CommonUtils2.getApplication());
                TencentLocationRequest locRequest = TencentLocationRequest.create()
                        .setRequestLevel(4)
                        .setAllowGPS(false);

                final TencentLocationListener listener = createLocationListener(emitter);

                // The cancellation runs when the stream completes, errors, times out or is
                // unsubscribed, so the SDK listener is removed in every ending.
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        log("getTencentLocation", "sdk 定位结束，清除回调");
                        manager.removeUpdates(listener);
                    }
                });
                log("getTencentLocation", "开始 sdk 定位。。。");
                manager.requestLocationUpdates(locRequest, listener);
            }
        }, Emitter.BackpressureMode.BUFFER)
                .timeout(RemoteValuesHelper.get("request_location_timeout", 20), TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Starts a fresh lookup and cancels any lookup still running. On success the failed flag is
     * cleared and LocationResult(true) is posted. On an error (third SDK failure, timeout, or any
     * exception in the chain) the flag that listenWifiRetry reads is set and LocationResult(false)
     * is posted. Both results use post, not postSticky.
     */
    public void requestLocation(final LifecycleProvider<ActivityEvent> lifeCycle) {
        if (locationSubscription != null) {
            log("requestLocation", "取消当前定位请求，重新发起");
            locationSubscription.unsubscribe();
        }
        // observeOn makes the three callbacks below run on the main thread, where they update
        // locationSubscription and the stored failed flag.
        locationSubscription = observeCity(lifeCycle)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<City>() {
                    @Override
                    public void call(City city) {

                        // Cleared on every ending so the next call does not try to cancel a lookup
                        // that has already finished.
                        locationSubscription = null;
                        LocationCityStore.saveLocatingFailed(false);
                        onRequestLocationSuccess(city);
                        StickyEventBus.getInstance()
                                .post(new LocationResult(true));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable err) {
                        locationSubscription = null;
                        log("error", "定位失败，原因：%s", err);
                        LocationCityStore.saveLocatingFailed(true);
                        StickyEventBus.getInstance()
                                .post(new LocationResult(false));
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // Completion without a city, as when the page is destroyed mid-lookup,
                        // ends the lookup without touching the failed flag or posting a result.
                        locationSubscription = null;
                    }
                });
    }

    /**
     * Only logs. It reports the located city, or when the lookup gave null, the stored location
     * city, or that neither exists; reassigning lbsCity changes no shared state.
     */
    private void onRequestLocationSuccess(City lbsCity) {
        final String method = "handleRequestLocationSuccess";
        if (lbsCity != null) {
            log(method, "定位成功, address:%s, adCode:%s",
                    lbsCity.getLoc_address(), lbsCity.getAdCode());
        } else {
            lbsCity = LocationCityStore.getLocationCity();
            if (lbsCity != null) {
                log(method, "定位失败, 使用 sdk 定位结果：address:%s, adCode:%s",
                        lbsCity.getLoc_address(), lbsCity.getAdCode());
            } else {
                log(method, "定位失败, and lbsCity is null, do nothing");
            }
        }
    }

    /**
     * Adapts the callback-based lookup to an Observable that emits the single city handed to the
     * callback and then completes; that city can be the fallback from deliverCachedCity.
     */
    private Observable<City> requestServerCity(final LocationInfo info) {
        return Observable.create(new Action1<Emitter<City>>() {
            @Override
            public void call(final Emitter<City> emitter) {
                startGetServerCity(info, new CityCallback() {
                    @Override
                    public void onResult(City city) {
                        emitter.onNext(city);
                        emitter.onCompleted();
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Copies the SDK fix into a LocationInfo stamped with the current wall-clock time as lbsTime;
     * a null fix gives null. The SDK's city code becomes the code later sent to the server.
     */
    private LocationInfo convertToLocationInfo(TencentLocation location) {
        if (location == null) {
            return null;
        }
        LocationInfo info = new LocationInfo();
        info.lbsTime = System.currentTimeMillis();
        info.setLat(location.getLatitude());
        info.setLon(location.getLongitude());
        info.setCityCode(location.getCityCode());
        info.setLocStreet(location.getStreet());
        info.setLocStreetNo(location.getStreetNo());
        info.setProvinceName(location.getProvince());
        info.setCityName(location.getCity());
        info.setDistrictName(location.getDistrict());
        info.setAccuracy(location.getAccuracy());
        info.setTownName(location.getTown());
        info.setVillageName(location.getVillage());
        // The first POI, if any, supplies the place name, address and catalog
        List<TencentPoi> poiList = location.getPoiList();
        if (poiList != null && poiList.size() > 0) {
            TencentPoi poi = poiList.get(0);
            if (poi != null) {
                info.setLocName(poi.getName());
                info.setLocAddress(poi.getAddress());
                info.setLocCatalog(poi.getCatalog());
            }
        }
        return info;
    }

    /**
     * Builds a listener bound to one subscription. Its first valid fix is emitted and completes
     * the stream. Each invalid fix or non-OK code increments failCount, and the third such failure
     * errors the stream. Example: fail, fail, ok emits the third fix; fail, fail, fail errors.
     */
    private TencentLocationListener createLocationListener(
            final Emitter<TencentLocation> emitter) {
        return new TencentLocationListener() {
            // Counts failures for this subscription only; a new listener, and so a zero count, is
            // created for each subscription.
            public int failCount;

            @Override
            public void onLocationChanged(TencentLocation location, int retCode, String retMsg) {
                if (retCode == TencentLocation.ERROR_OK && !isInvalidLocation(location)) {
                    log("onLocationChanged", "locating success, cityCode:%s, isFromGps:%b",
                            location.getCityCode(),
                            TencentLocationUtils.isFromGps(location));
                    emitter.onNext(location);
                    emitter.onCompleted();
                } else {
                    failCount++;
                    String errMsg = "location Null";
                    if (location != null) {
                        errMsg = "lat:" + location.getLatitude() + "lon:"+
                                location.getLongitude();
                    }
                    log("onLocationChanged", "locating failed, resultCode:%d, " +
                                    "resultMsg:%s, errorMsg:%s",
                            retCode, retMsg, errMsg);
                    // Result code 2 alone also posts a sticky failure event carrying the SDK
                    // message, which LocationReporter turns into an error report; other failures
                    // are only logged and counted.
                    if (retCode == 2) {
                        StickyEventBus.getInstance().postSticky(LocationEvent.fail(retMsg, retCode));
                    }
                    // The error ends the stream, and its cancellation removes this listener.
                    if (failCount >= 3) {
                        emitter.onError(new Throwable("request location failed 3 times"));
                    }
                }
            }

            @Override
            public void onStatusUpdate(String name, int status, String desc) {
            }
        };
    }

    /**
     * Posted by requestLocation when a lookup ends with a city (true) or an error (false); nothing
     * is posted when the lookup completes without a city.
     */
    public static class LocationResult {
        public boolean success;

        public LocationResult(boolean success) {
            this.success = success;
        }

        public boolean getSuccess() {
            return success;
        }
    }

    /**
     * The last city answer of the server for the device's location; null before the first one.
     */
    public Response4Loc cachedLocResponse;

    public Response4Loc getCachedLocResponse() {
        return cachedLocResponse;
    }

    /**
     * Read under lock so a city swapped in by another thread inside handleGetCitySuccess is seen
     * here.
     */
    public City getCachedCity() {
        synchronized (lock) {
            return cachedCity;
        }
    }

    /**
     * Read under lock for the same visibility reason; the value may be the raw SDK city or the
     * merged one.
     */
    public City getCurrentCity() {
        synchronized (lock) {
            return currentCity;
        }
    }

    /**
     * Works in two phases. First it publishes a city built only from the SDK location as
     * currentCity and stores it, so readers get coordinates before the server answers. Then it
     * asynchronously asks the server, with caching off, for the city of the location's code.
     * Success merges the answer in handleGetCitySuccess; an error or cancellation hands back
     * currentCity. When info is null or its code empty, it returns without calling callback.
     */
    private void startGetServerCity(final LocationInfo info, final CityCallback callback) {
        if (info == null) {
            log("startGetServerCity", "locationInfo is null, return");
            return;
        }
        final String adCode = info.getCityCode();
        if (TextUtils.isEmpty(adCode)) {
            log("startGetServerCity", "adCode is null, return");
            return;
        }

        // A new object is filled and then swapped in under lock, so getCurrentCity never returns a
        // half-filled city.
        synchronized (lock) {
            City tempCity = new City();
            fillCityFromInfo(tempCity, info);
            currentCity = tempCity;
        }
        // Persisted so that getLocationCity, read by the constructor and by
        // onRequestLocationSuccess, returns this location even if the server lookup fails.
        LocationCityStore.saveLocationCity(currentCity);
        log("startGetServerCity", "got adCode:%s, will start http request", adCode);

        Request.getLocChl(adCode)
                .noCache().setAsync(true).listener(
                new ResponseCallback<Response4Loc>() {
                    @Override
                    public void onCanceled(TnRequest<Response4Loc> request,
                                           NetworkResponse<Response4Loc> errorResponse) {
                        deliverCachedCity(callback);
                    }

                    @Override
                    public void onSuccess(TnRequest<Response4Loc> request,
                                          NetworkResponse<Response4Loc> response) {
                        // getData() may be null; handleGetCitySuccess still builds a city from the
                        // location fields in that case.
                        handleGetCitySuccess(callback, response.getData(), info);
                    }

                    @Override
                    public void onError(TnRequest<Response4Loc> request,
                                        NetworkResponse<Response4Loc> errorResponse) {
                        deliverCachedCity(callback);
                    }

                    }).enqueue();
    }

    /**
     * Sends the merged city as the extra city_info_key through a permission broadcast with the
     * application context.
     */
    private void broadcastCity(City city) {
        Intent intent = new Intent();
        intent.setAction("com.tencent.news.StickNotificationServerReceiver.LocationInfo");
        intent.putExtra("city_info_key", city);
        BroadcastUtil.sendPermissionBroadcast(CommonUtils2.getApplication(), intent);
    }

    /**
     * Copies only location fields; it never writes the city or province ids and names, so
     * handleGetCitySuccess can set those from the server first and then fill in the rest.
     */
    private void fillCityFromInfo(@NonNull City city, @NonNull LocationInfo info) {
        city.setLat(info.getLat());
        city.setLon(info.getLon());
        city.setAdCode(info.getCityCode());
        city.setLoc_name(info.getLocName());
        city.setLoc_address(info.getLocAddress());
        city.setLoc_catalog(info.getLocCatalog());
        city.setLoc_street(info.getLocStreet());
        city.setLoc_streetNo(info.getLocStreetNo());
        city.setLbsTime(info.lbsTime);
        city.setLocProvinceName(info.getProvinceName());
        city.setLocCityName(info.getCityName());
        city.setLocDistrictName(info.getDistrictName());
        city.setAccuracy(info.getAccuracy());
        city.setTownName(info.getTownName());
        city.setVillageName(info.getVillageName());
    }

    /**
     * Builds the merged city from the server's city and province ids and names plus the SDK
     * location fields. It then makes that city both cachedCity and currentCity, stores it,
     * broadcasts it, posts a sticky success event and passes it to callback, all while holding
     * lock. A null server response still produces a city with only location fields, and that city
     * replaces the cached one.
     */
    private void handleGetCitySuccess(CityCallback callback, Response4Loc city,
                                      LocationInfo info) {
        synchronized (lock) {
            City tempCity = new City();

            if (city != null) {
                cachedLocResponse = city;
                // With no city id, the province stands in for the city. This edits the response
                // object itself, so cachedLocResponse holds the filled values too. Example: empty
                // cityid, provinceid P, provincename N gives city id P and city name N.
                if (TextUtils.isEmpty(city.getCityid())) {
                    city.setCityid(city.getProvinceid());
                    city.setCityname(city.getProvincename());
                }

                tempCity.setCityid(city.getCityid());
                tempCity.setCityname(city.getCityname());
                tempCity.setProvinceid(city.getProvinceid());
                tempCity.setProvincename(city.getProvincename());
                log("handleGetCitySuccess",
                        "[set response4Loc] cityId:%s, cityName:%s, provinceId:%s, provinceName:%s",
                        city.getCityid(),
                        city.getCityname(), city.getProvinceid(), city.getProvincename());
            } else {
                log("handleGetCitySuccess", "[set response4Loc] failed, it is null");
            }

            if (info != null) {
                fillCityFromInfo(tempCity, info);
                log("handleGetCitySuccess",
                        "[set locationInfo] lat:%s, lon:%s, adCode:%s, " +
                                "loc_name:%s, loc_address:%s",
                        tempCity.getLat(), tempCity.getLon(), tempCity.getAdCode(),
                        tempCity.getLoc_name(), tempCity.getLoc_address());
            } else {
                log("handleGetCitySuccess", "[set locationInfo] failed, it is null");
            }

            // Both fields now refer to the same object.
            cachedCity = tempCity;
            currentCity = tempCity;

            // Saving it as both the location city and the last channel city means the constructor
            // restores it into both fields on the next start.
            LocationCityStore.saveLocationCity(tempCity);
            LocationCityStore.saveLastChannelCity(tempCity);
            broadcastCity(tempCity);
            StickyEventBus.getInstance().postSticky(LocationEvent.success(tempCity));
            if (callback != null) {
                callback.onResult(tempCity);
            }
        }
    }

    /**
     * Fallback after a failed or cancelled server request. It answers with currentCity, which
     * startGetServerCity has just set from the SDK location, so the caller still gets coordinates
     * and address, but no server city ids.
     */
    private void deliverCachedCity(CityCallback callback) {
        if (callback != null) {
            log("handleGetCityFailed", "use mLbsCity for result");
            callback.onResult(currentCity);
        }
    }

    /**
     * A fix is rejected when it is null, has latitude or longitude at or below zero (so a 0,0 fix
     * fails), or has no city code.
     */
    private boolean isInvalidLocation(TencentLocation location) {
        return location == null
                || location.getLatitude() <= 0 || location.getLongitude() <= 0
                || TextUtils.isEmpty(location.getCityCode());
    }

    /**
     * Handles a location obtained elsewhere. It runs only the server lookup, with no SDK request,
     * timeout or lifecycle binding, and then only logs. Shared state is still updated inside
     * startGetServerCity and handleGetCitySuccess.
     */
    public void onLocationReceived(TencentLocation location) {
        requestServerCity(convertToLocationInfo(location))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<City>() {
                    @Override
                    public void call(City city) {
                        onRequestLocationSuccess(city);
                    }
                });
    }
    /**
     * Formats with the Chinese locale and logs under logTag/method. A format failure, such as a
     * pattern that does not match its arguments, is caught and its message logged as an error
     * instead.
     */
    public static void log(String method, String msg, Object... args) {
        try {
            Log2.i2(logTag + "/" + method, String.format(Locale.CHINA, msg, args));
        } catch (Exception e) {
            Log2.e2(logTag + "/" + method, e.getMessage());
        }
    }

    /**
     * Sends the city to the page once located: the location is requested for the page's lifecycle
     * (a failed lookup answers with the cached city).
     */
    public void deliverCachedCity(final LifecycleProvider<ActivityEvent> lifeCycle) {
        requestLocation(lifeCycle);
    }

    /**
     * The last located city, as cached; null before the first location.
     */
    public Response4Loc getLocation() {
        return getCachedLocResponse();
    }
}
