/*
 * Holds an administrative location as province, city, county and area code strings. Setters store
 * values as given, and each getter passes its field through StringUtils.nullToEmptyText before
 * returning it, leaving the field itself unchanged.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class LocationExtraInfo implements Serializable {

	public String province;
	public String city;
	public String county;
	public String adCode;
	
	public LocationExtraInfo()
	{
		
	}
	
	
	public String getAdCode() {
		return StringUtils.nullToEmptyText(adCode);
	}
	public void setAdCode(String adCode) {
		this.adCode = adCode;
	}
	public String getProvince() {
		return StringUtils.nullToEmptyText(province);
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return StringUtils.nullToEmptyText(city);
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCounty() {
		return StringUtils.nullToEmptyText(county);
	}
	public void setCounty(String county) {
		this.county = county;
	}


}
