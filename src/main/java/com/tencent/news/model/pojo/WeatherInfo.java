/*
 * Holds one weather snapshot for a city: temperatures, air quality, weather code and name, icon
 * and background references, two links, and the province and city names. Every getter passes its
 * field through StringUtils.nullToEmpty, while toString prints the raw fields, so the two can
 * differ for a field that was never set. Instances are usually reached through
 * WeatherInfoResponse.getWeatherInfo, which creates an empty one on demand.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class WeatherInfo implements Serializable {

	public static final long serialVersionUID = 8483555615363540076L;

	public String curTp;

	public String curTpDay;

	public String curTpNight;

	public String pm;

	public String weather_code; // 天气代码

	public String weather_chName; // 天气信息

	public String weather_bg; // icon 背景

	public String weather_iconv; // icon diy

	public String weather_iconv_night; // icon 夜间背景

	public String link_url;

	public String forcast5day_url;

	public String provice_name;

	public String city_name;

	public String getCity_name() {
		return StringUtils.nullToEmpty(city_name);
	}

	public String getCurTp() {
		return StringUtils.nullToEmpty(curTp);
	}

	public String getCurTpDay() {
		return StringUtils.nullToEmpty(curTpDay);
	}

	public String getCurTpNight() {
		return StringUtils.nullToEmpty(curTpNight);
	}

	public String getForcast5day_url() {
		return StringUtils.nullToEmpty(forcast5day_url);
	}

	public String getLink_url() {
		return StringUtils.nullToEmpty(link_url);
	}

	public String getPm() {
		return StringUtils.nullToEmpty(pm);
	}

	public String getProvice_name() {
		return StringUtils.nullToEmpty(provice_name);
	}

	public String getWeather_bg() {
		return StringUtils.nullToEmpty(weather_bg);
	}

	public String getWeather_chName() {
		return StringUtils.nullToEmpty(weather_chName);
	}

	public String getWeather_code() {
		return StringUtils.nullToEmpty(weather_code);
	}

	public String getWeather_iconv() {
		return StringUtils.nullToEmpty(weather_iconv);
	}
	/**
	 * This is the accessor for the night icon field. Unlike the other getters, its name starts
	 * with a lower-case "weather", and callers must use it as spelled.
	 */
	public String getweather_iconv_night(){
		return StringUtils.nullToEmpty(weather_iconv_night);
	}
	
	@Override
	public String toString() {
		// Builds a newline-separated field:value dump. StringBuffer appends a null field as the
		// text "null", so an unset city_name yields the line "city_name:null" instead of the value
		// that getCity_name would return.
		return new StringBuffer()
				.append("curTp:").append(curTp).append("\n")
				.append("curTpDay:").append(curTpDay).append("\n")
				.append("curTpNight:").append(curTpNight).append("\n")
				.append("pm:").append(pm).append("\n")
				.append("weather_code:").append(weather_code).append("\n")
				.append("weather_chName:").append(weather_chName).append("\n")
				.append("weather_bg:").append(weather_bg).append("\n")
				.append("weather_iconv:").append(weather_iconv).append("\n")
				.append("weather_iconv_night:").append(weather_iconv_night).append("\n")
				.append("link_url:").append(link_url).append("\n")
				.append("forcast5day_url:").append(forcast5day_url).append("\n")
				.append("provice_name:").append(provice_name).append("\n")
				.append("city_name:").append(city_name).append("\n").toString();
	}
}
