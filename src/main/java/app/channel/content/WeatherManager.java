/*
 * Loads weather for one channel at a time and keeps the latest WeatherInfo per channel id,
 * announcing changes with a sticky FlaggedName event. loadWeather first asks
 * WeatherChannelInfoRequest for stored data and accepts it only while the last fetch time is
 * within the configured validity window. It then requests fresh data through TaskDispatcher
 * whether or not stored data was used. Responses arrive at onHttpRecvOK or onHttpRecvError on this
 * shared singleton, which either store, timestamp and save the result or report the failure. The
 * shared channelId field is read when the callbacks run, so results are keyed by the channel of
 * the most recent loadWeather call.
 */
package app.channel.content;

import app.article.meta.RemoteConfigHelper;
import app.exclusive.data.FlaggedName;
import app.channel.data.ChannelDataManager;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.news.request.NewsRequestFactory;
import app.prefs.AppPreferences;
import app.report2.BossReport;
import app.rx.StickyEventBus;
import app.thread.TaskDispatcher;
import app.netutil.StringUtils;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.WeatherInfo;
import com.tencent.news.model.pojo.WeatherInfoResponse;
import com.tencent.news.model.pojo.channel.AbstractChannel;
import com.tencent.renews.network.base.command.HttpCode;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WeatherManager implements HttpCallback {

    /**
     * Eagerly created singleton returned by getInstance; all channels share it and its fields.
     */
    public static WeatherManager INSTANCE = new WeatherManager();
    /**
     * Channel being loaded; each loadWeather call overwrites it and every callback reads it.
     */
    public String channelId;
    /**
     * Most recent weather request; responses and errors for any other request are ignored.
     */
    public HttpRequest weatherRequest;
    public WeatherChannelInfoRequest weatherService = new WeatherChannelInfoRequest();
    // 天气信息
    public Map<String, WeatherInfo> weatherInfos = new HashMap<String, WeatherInfo>();

    public static WeatherManager getInstance() {
        return INSTANCE;
    }

    public void loadWeather(String channelid) {
        this.channelId = channelid;
        // Weather is loaded only when displayWeatherInfo parses to 1, with 1 passed as the
        // fallback value.
        int dispatcher = StringUtils.parseIntOrDefault((String) RemoteConfigHelper.getInstance().getConfig().getCommonValues().get("displayWeatherInfo"), 1);
        if (dispatcher != 1) {
            return;
        }
        if (weatherService == null) {
            weatherService = new WeatherChannelInfoRequest();
        }
        // Stored data is shown first when valid. The network request follows in both the success
        // and the error callbacks, so a failed read still triggers a fetch.
        if (weatherService.needRequest(channelId)) {
            weatherService.fetch(channelId)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<WeatherInfo>() {
                        @Override
                        public void call(WeatherInfo weatherInfo) {
                            if (weatherInfo != null) {
                                // Stored data is published only inside the validity window;
                                // otherwise it is dropped and the view waits for the network
                                // result.
                                if (isCacheValid()) {
                                    weatherInfos.put(channelId, weatherInfo);
                                    StickyEventBus.getInstance().post(new FlaggedName(channelId, true));
                                }
                            }
                            requestWeatherInfo();
                        }
                    }, new rx.functions.Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            requestWeatherInfo();
                        }
                    });
        } else {
            // 无需请求时刷新
            requestWeatherInfo();
        }
    }

    /**
     * True when the last recorded fetch for channelId is less than weatherValidTime hours old,
     * with 12 as the fallback. For 12 hours the limit is 43,200,000 ms. Any exception while
     * reading counts as invalid.
     */
    private boolean isCacheValid() {
        try {
            Date lastUpdateDate = new Date(AppPreferences.getLongPreference("sp_weather_lase_time" + channelId));
            Date nowDate = new Date(System.currentTimeMillis());
            long sVilidTimeNow = nowDate.getTime() - lastUpdateDate.getTime();
            int validTime = StringUtils.parseIntOrDefault((String) RemoteConfigHelper.getInstance().getConfig().getCommonValues().get("weatherValidTime"), 12);
            if (sVilidTimeNow < validTime * 3600000) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    // 请求天气信息
    private void requestWeatherInfo() {
        // Does nothing for a channel unknown to ChannelDataManager. Otherwise the request uses the
        // channel's adcode, -1.0 for both coordinates and empty extra fields.
        AbstractChannel channel = ChannelDataManager.getInstance().getAbstractChannel(channelId);
        if (channel != null) {
            String adcode = channel.getAdcode();
            // Replacing weatherRequest makes any earlier in-flight request stale for the
            // callbacks.
            weatherRequest = NewsRequestFactory.getInstance().createWeatherInfoRequest(channelId,
                    adcode, -1.0, -1.0, "", "", null);
            TaskDispatcher.submitRequest(weatherRequest, this);
        }
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object response) {
        // Handles only the response to weatherRequest, the latest request made, and checks its tag.
        if (request == weatherRequest && HttpTagDispatch.HttpTag.GET_WEATHER_INFO.equals(weatherRequest.getTag())) {
            if (response instanceof WeatherInfoResponse) {
                WeatherInfoResponse weatherInfoResponse = (WeatherInfoResponse) response;
                // Only ret 0 with a weather payload is accepted; any other response is dropped
                // without reporting.
                if (weatherInfoResponse.getRet() == 0 && weatherInfoResponse.weatherInfo != null) {
                    if (weatherInfos == null) {
                        weatherInfos = new HashMap<String, WeatherInfo>();
                    }
                    weatherInfos.put(channelId, weatherInfoResponse.weatherInfo);
                    // 记录天气获取时间
                    AppPreferences.setLongPreference("sp_weather_lase_time" + channelId, System.currentTimeMillis());
                    // The event is posted after the map and timestamp are updated, so listeners
                    // and isCacheValid already see the new data.
                    StickyEventBus.getInstance().post(new FlaggedName(channelId, true));
                    if (weatherService != null) {
                        // Persists the result for later loads; the subscription's outcome is not
                        // observed.
                        weatherService.save(channelId, weatherInfoResponse.weatherInfo).subscribe();
                    }
                }
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode code, String errMsg) {
        if (request != weatherRequest) {
            return;
        }
        // The failure is reported with whatever channel name and adcode are known, left empty when
        // the channel is missing.
        AbstractChannel channel = ChannelDataManager.getInstance().getAbstractChannel(channelId);
        String channelName = "";
        String adcode = "";
        if (channel != null) {
            channelName = channel.getChlname();
            adcode = channel.getAdcode();
        }
        // 天气数据获取失败上报
        BossReport.reportWeatherGetFailure(adcode, channelId, channelName);
        // A false event is posted only when no recent enough data exists, so valid earlier data
        // stays visible.
        if (!isCacheValid()) {
            // 天气请求数据无效上报
            BossReport.reportWeatherValidTime(adcode, channelId, channelName);
            StickyEventBus.getInstance().post(new FlaggedName(channelId, false));
        }
    }

    /**
     * Cancelled requests need no handling.
     */
    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
    }

    public WeatherInfo getWeather(String channelId) {
        return getWeatherInfo(channelId);
    }

    /**
     * Returns null for a channel no longer known to ChannelDataManager, even if weather is stored
     * for it.
     */
    public WeatherInfo getWeatherInfo(String channelId) {
        //频道是否存在检测
        if (ChannelDataManager.getInstance().getAbstractChannel(channelId) != null) {
            if (weatherInfos != null && weatherInfos.containsKey(channelId)) {
                return weatherInfos.get(channelId);
            }
        }
        return null;
    }

}
