/*
 * Wraps a weather reply: status code, message, city name, refresh timing and the nested
 * WeatherInfo, plus a load time that callers stamp with setLoadedDataTime. ret starts at -1 and
 * keeps that value until a reply or a caller overwrites it. interval and switchTime stay at 0
 * until they are filled.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class WeatherInfoResponse implements Serializable {

	public static final long serialVersionUID = 3514848619674831176L;
	public int ret = -1; // 返回值
	public String info;
	public String cityname;

	public long interval; // 刷新频率
	public long switchTime; // 切换下一份数据时间.

	public WeatherInfo weatherInfo;
	public long loadedDataTime;

	public String getCityname() {
		return StringUtils.nullToEmpty(cityname);
	}

	public String getInfo() {
		return StringUtils.nullToEmpty(info);
	}

	public long getInterval() {
		return interval;
	}
	
	public long getLoadedDataTime(){
		return loadedDataTime;
	}

	public int getRet() {
		return ret;
	}

	public long getSwitchTime() {
		return switchTime;
	}

	/**
	 * Lazily creates and stores an empty WeatherInfo. The result is therefore never null, and the
	 * field stays set after the first call.
	 */
	public WeatherInfo getWeatherInfo() {
		if (null == weatherInfo) {
			weatherInfo = new WeatherInfo();
		}
		return weatherInfo;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	/**
	 * Stores whatever time the caller supplies. Nothing in this class fills it from the reply.
	 */
	public void setLoadedDataTime(long time){
		this.loadedDataTime = time; 
	}
	
	
	@Override
	public String toString() {
		// Uses a local fallback instead of getWeatherInfo so that printing never assigns the
		// field. When weatherInfo is null, every nested value prints as "null".
		WeatherInfo wi = weatherInfo != null ? weatherInfo : new WeatherInfo();
		return new StringBuffer()
			.append("ret:").append(ret).append("\n")
			.append("info:").append(info).append("\n")
			.append("cityname:").append(cityname).append("\n")
			.append("interval:").append(interval).append("\n")
			.append("switchTime:").append(switchTime).append("\n")
			.append("weatherInfo:\n")
			.append("    curTp:").append(wi.curTp).append("\n")
			.append("    curTpDay:").append(wi.curTpDay).append("\n")
			.append("    curTpNight:").append(wi.curTpNight).append("\n")
			.append("    pm:").append(wi.pm).append("\n")
			.append("    weather_code:").append(wi.weather_code).append("\n")
			.append("    weather_chName:").append(wi.weather_chName).append("\n")
			.append("    weather_bg:").append(wi.weather_bg).append("\n")
			.append("    weather_iconv:").append(wi.weather_iconv).append("\n")
			.append("    link_url:").append(wi.link_url).append("\n")
			.append("    forcast5day_url:").append(wi.forcast5day_url).append("\n")
			.append("    provice_name:").append(wi.provice_name).append("\n")
			.append("    city_name:").append(wi.city_name).append("\n")
			.toString();
	}
}
