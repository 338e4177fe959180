/*
 * Extends JsCallback with a CurrentLocationInfo. The constructor hands code, callbackId and
 * jsMethod to the parent constructor and keeps the location, which setCurrentLocationInfo can
 * replace later.
 */
package com.tencent.news.model.pojo;

import com.tencent.news.model.pojo.location.CurrentLocationInfo;
import com.tencent.news.webview.jsbridge.JsCallback;

import app.annotation.RuntimeTypeMarker;

@RuntimeTypeMarker
public class LocationInfoCallback extends JsCallback {
	public static final long serialVersionUID = 1036800306557877575L;

	public CurrentLocationInfo currentLocationInfo;

	public LocationInfoCallback(int code, String callbackId, String jsMethod,
			CurrentLocationInfo currentLocationInfo) {
		super(code, callbackId, jsMethod);
		this.currentLocationInfo = currentLocationInfo;
	}

	public void setCurrentLocationInfo(CurrentLocationInfo currentLocationInfo) {
		this.currentLocationInfo = currentLocationInfo;
	}
	
}
