package app.channel.content;

import com.tencent.news.model.pojo.WeatherInfo;

import app.filecache.AbsFileCache;

/**
 * File cache for WeatherInfo. The directory name is appended to the parent's path with no
 * separator added.
 */
public class WeatherChannelInfoRequest extends AbsFileCache<WeatherInfo> {

    @Override
    public String getCacheDir() {
        return super.getCacheDir() + "channel_weather_info";
    }

    /**
     * True when the channel has a cached file to read before the network request.
     */
    public boolean needRequest(String channelId) {
        return exists(channelId);
    }

    /**
     * Reads the channel's cached weather.
     */
    public rx.Observable<WeatherInfo> fetch(String channelId) {
        return load(channelId);
    }
}
