/*
 * Reports a location lookup result through two factories. fail sets msg and retCode and leaves
 * city null, while success sets city and leaves retCode at 0 and msg null.
 */
package com.tencent.news.model.pojo;

import com.tencent.news.model.pojo.location.City;

public class LocationEvent {
	public int retCode;
	public City city;
	public String msg;

	public static LocationEvent fail(String msg,int retCode)
	{
		LocationEvent event = new LocationEvent();
		event.retCode = retCode;
		event.msg = msg;
		return event;
	}
	
	public static LocationEvent success(City city)
	{
		LocationEvent event = new LocationEvent();
		event.city = city;
		return event;
	}
	
	
}
