/*
 * A serializable device record whose manufacturer and model start as empty strings rather than
 * null.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class ImmersiveBlackDeviceInfo implements Serializable {
	public static final long serialVersionUID = -8613691693790509404L;
	public String manufacturer;
	public String model;
	
	public ImmersiveBlackDeviceInfo () {
		manufacturer = "";
		model = "";
	}
	
}
