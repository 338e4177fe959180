/*
 * Holds the weather response and city that the sticky notification shows, and refreshes them from
 * a serialized file cache or from the network. loadFromCache reads the file on the IO pool and
 * falls back to loadWeather when nothing usable is stored. loadWeather submits a request whose
 * result arrives in httpListener, which stamps, stores, broadcasts and persists the response.
 * getValidWeatherInfo hands out the stored response only while it is under six hours old, and
 * triggers a throttled reload otherwise. The single RefreshListener is notified after a cache hit
 * or a skipped reload, after a successful load, and on request error or cancellation.
 */
package app.theme;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.WeatherInfoResponse;
import com.tencent.news.model.pojo.location.City;
import com.tencent.news.system.Application;
import com.tencent.renews.network.base.command.HttpCode;

import app.device.BroadcastUtil;
import app.log.upload.UploadLog;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.valtalio.CommonParams;
import app.news.request.NewsRequestFactory;
import app.prefs.LocationCityStore;
import app.storage.StoragePaths;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.download.config.FileUtils2;

/**
 * 通知栏所需要的天气和城市信息
 */
public class StickNotificationData {
    /**
     * Path of the serialized WeatherInfoResponse, read by loadFromCache and written after each
     * successful load.
     */
    public static final String NOTIFY_WEATHER_TAG = StoragePaths.BASE_DIR + "notify_weather";
    public WeatherInfoResponse weatherInfo;
    public RefreshListener refreshListener = null;
    /**
     * Time of the last loadWeather call, used for two throttles: two minutes in
     * getValidWeatherInfo and ten seconds in loadFromCache.
     */
    public long lastLoadTime = 0;
    public long lastReadTime = 0;
    /**
     * Taken from the last channel city at construction and may be null, in which case loadWeather
     * sends nothing.
     */
    public City city=LocationCityStore.getLastChannelCity();


    public StickNotificationData(){

    }

    public void loadWeather() {
        // Stamped before the null check, so the reload throttles also apply when there is no city
        // to request.
        lastLoadTime = System.currentTimeMillis();
        if(city==null){
            return;
        }
        // The success handler later casts request.getExtraInfo() to City to fill in a missing city
        // name.
        TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().createWeatherInfoRequest("",
                city.getAdCode(),
                city.getLat(),
                city.getLon(),
                city.getCityname(),
                city.getProvincename(),city),httpListener);
        CommonParams.reportEventNoPropsForced(
                Application.getInstance(),
                "boss_stick_notification_loaddata");

    }
    /**
     * Warms ThumbnailCache with the current weather icon URL; does nothing until a response is
     * stored.
     */
    private void updateWeatherIcon() {
        if (weatherInfo != null) {
            String iconUrl = weatherInfo.getWeatherInfo().getWeather_iconv();
            ThumbnailCache.getInstance().prefetch(iconUrl);
        }
    }

    /**
     * Null is ignored, so a failed read or empty result never wipes data already held.
     */
    public void setWeatherInfo(WeatherInfoResponse wInfo) {
        if (wInfo != null) {
            this.weatherInfo = wInfo;
        }
    }

    /**
     * Returns null when nothing is stored or the stored response is stale. Example: data loaded 7
     * hours ago and the last load 1 minute ago gives null with no new request; if the last load
     * was 3 minutes ago, loadWeather also runs.
     */
    public WeatherInfoResponse getValidWeatherInfo() {
        if (this.weatherInfo != null) {
            //6小时天气过期，需要重新拉取接口。
            long now = System.currentTimeMillis();
            long mills = (1000L * 60 * 60) * 6;
            // Math.abs makes a loaded time more than six hours in the future count as stale too.
            if (Math.abs(now - weatherInfo.getLoadedDataTime()) > mills) {
                if (Math.abs(now - lastLoadTime) > 120000) {   //2分钟只允许load一次
                    loadWeather();
                }
                return null;
            }
        }
        return this.weatherInfo;
    }

    public void setCity(City sCity) {
        if (sCity != null) {
            this.city = sCity;
        }
    }

    public long getLastReadTime() {
        return lastReadTime;
    }

    public void broadcastWeatherInfo(WeatherInfoResponse info) {
        // Only responses with ret 0 are broadcast, as a Parcelable-style extra under
        // KEY_WEATHER_INFO on the ACTION_WEATHER_INFO action.
        if (info != null && info.getRet() == 0) {
            Intent intent = new Intent();
            intent.setAction(StickNotificationConstants.ACTION_WEATHER_INFO);
            intent.putExtra(StickNotificationConstants.KEY_WEATHER_INFO, info);
            BroadcastUtil.sendPermissionBroadcast(Application.getInstance().getApplicationContext(), intent);
        }
    }


    /**
     * The cached response is used whatever its age; staleness is left to getValidWeatherInfo
     * through its loaded time. refresh() is called on the IO pool thread here.
     */
    public void loadFromCache(final boolean isReload) {
        lastReadTime = System.currentTimeMillis();
        TaskDispatcher.runOnIoPool(new NamedTask("StickNotificationData#readSerObjectFromFile") {
            @Override
            public void run() {
                Object weatherInfoResponseObj = FileUtils2.readSerObject(NOTIFY_WEATHER_TAG);
                if (weatherInfoResponseObj != null && weatherInfoResponseObj instanceof WeatherInfoResponse) {
                    setWeatherInfo((WeatherInfoResponse) weatherInfoResponseObj);
                    updateWeatherIcon();
                    if (refreshListener != null) {
                        refreshListener.refresh();
                    }
                } else {
                    // With isReload true, a missing file never triggers a network load and only
                    // refreshes; otherwise a load starts if none began in the last 10 seconds, and
                    // its result reaches the listener through httpListener.
                    if (!isReload && (System.currentTimeMillis() - lastLoadTime > 1000 * 10)) {     //10S内只允许load一次
                        loadWeather();
                    } else {
                        if (refreshListener != null) {
                            refreshListener.refresh();
                        }
                    }
                }

            }
        });

    }


    public String describeWeatherInfo() {
        String res = "";
        if (weatherInfo == null) {
            res = "null";
        } else {
            res = weatherInfo.toString();
        }
        return res;
    }

    public void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public interface RefreshListener {

        void refresh();

    }

    /**
     * Receives the weather request result; error and cancellation only notify the listener.
     */
    public HttpCallback httpListener=new HttpCallback() {
        @Override
        public void onHttpRecvError(HttpRequest request, HttpCode errCode, String msg){
            if(refreshListener != null){
                refreshListener.refresh();
            }
        }

        @Override
        public void onHttpRecvCancelled(HttpRequest request){
            if(refreshListener != null){
                refreshListener.refresh();
            }
        }

        @Override
        public void onHttpRecvOK(final HttpRequest request, Object data){
            // Responses for other tags, data of another type, or a non-zero ret end here without
            // notifying the listener.
            if(HttpTagDispatch.HttpTag.GET_WEATHER_INFO.equals(request.getTag())){
                if(data instanceof WeatherInfoResponse){
                    final WeatherInfoResponse response = (WeatherInfoResponse)data;
                    if (response.getRet() != 0) {
                        return;
                    }

                    // When the server omits the city name, the mismatch is logged and the name of
                    // the requested city is used instead.
                    if (TextUtils.isEmpty(response.getCityname())) {
                        City rCity = (City) request.getExtraInfo();
                        UploadLog.logWarning("StickNotification", "服务器未返回城市信息 server ret ::: provice_name:"
                                + response.getWeatherInfo().getProvice_name() + " city_name:" + response.getWeatherInfo().getCity_name()
                                + " local ::: provincename:" + rCity.getProvincename() + " cityname:" + rCity.getCityname());
                        response.setCityname(rCity.getCityname());
                    }

                    // The stamp is serialized with the response, so a copy later read from the
                    // file keeps its original fetch time for the six-hour check.
                    response.setLoadedDataTime(System.currentTimeMillis());
                    setWeatherInfo(response);
                    broadcastWeatherInfo(response);
                    updateWeatherIcon();
                    if (refreshListener != null) {
                        refreshListener.refresh();
                    }
                    // Written on the IO pool so the callback thread does no file work.
                    TaskDispatcher.runOnIoPool(new NamedTask("StickNotificationData#saveSerObjectToFile") {
                        @Override
                        public void run() {
                            FileUtils2.writeSerObject(response, NOTIFY_WEATHER_TAG);
                        }
                    });
                    final Context applicationContext = Application.getInstance();
                    CommonParams.reportEventNoPropsForced(
                            applicationContext,
                            "boss_24hour_expose");
                }
            }
        }
    };
}
