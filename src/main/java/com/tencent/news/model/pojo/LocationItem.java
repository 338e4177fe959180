/*
 * Describes a picked position by name, distance, coordinates and address, all kept as strings. The
 * coordinate getters parse those strings and fall back to 0.0, while the name and address getters
 * filter their values and store the result back. isAvailable combines both to decide whether the
 * position is usable. The object can travel through Java serialization or an Android Parcel, whose
 * constructor reads fields in writeToParcel's order.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppLog;
import app.netutil.StringUtils;

import java.io.Serializable;

public class LocationItem implements Parcelable, Serializable {
	public static final long serialVersionUID = 5362585089917371L;
	public String locationname;// 位置名称 POI名称
	public String distince;// 距离
	public String lng;// 经度
	public String lat;// 纬度
	public String address;
	public boolean not_allow_position;
	public String locationJson;

	public LocationItem() {

	}

	/**
	 * Drops any value that contains "Unknown" anywhere, so "Unknown street" becomes an empty
	 * string. Other values pass through StringUtils.nullToEmptyText.
	 */
	private String filterAddrStr(String str) {
		String s = StringUtils.nullToEmptyText(str);
		if (s.indexOf("Unknown") >= 0) {
			return "";
		}
		return s;
	}

	public String getAddress() {
		// Writes the filtered value back into the field, so reading the address also changes what
		// later serialization or toString sees.
		address = filterAddrStr(address);
		return address;
	}

	public String getDistince() {
		return StringUtils.nullToEmptyText(distince);
	}

	public String getLat() {
		return StringUtils.nullToEmptyText(lat);
	}

	public double getLatitude() {
		double latitude = 0.0;
		try {
			// Double.valueOf throws on a null or unparsable lat such as "abc". The catch keeps 0.0
			// in both cases.
			latitude = Double.valueOf(lat);
		} catch (Exception e) {
		}
		return latitude;
	}

	public String getLng() {
		return StringUtils.nullToEmptyText(lng);
	}

	public String getLocationname() {
		locationname = filterAddrStr(locationname);
		return locationname;
	}

	public double getLongitude() {
		double longitude = 0.0;
		try {
			longitude = Double.valueOf(lng);
		} catch (Exception e) {
		}
		return longitude;
	}

	/**
	 * isAvailable:是否可用
	 */
	public boolean isAvailable() {
		// Unavailable only when both coordinates are below 0.01 and the filtered name and address
		// are both empty. After reset, lat and lng parse to 0.0 and both strings are empty, so
		// this returns false.
		if (getLatitude() < 0.01 && getLongitude() < 0.01) {
			if ("".equals(getLocationname()) && "".equals(getAddress())) {
				return false;
			}
		}
		AppLog.debug(LocationItem.class.getName(), "Lat:"
				+ String.valueOf(getLatitude()) + " Lon:"
				+ String.valueOf(getLongitude()) + " address:" + getAddress());
		return true;
	}

	/**
	 * reset:恢复默认值
	 */
	public void reset() {
		not_allow_position = false;
		locationname = "";
		address = "";
		lat = "0.0";
		lng = "0.0";
		distince = "";
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLatitude(double latitude) {
		try {
			this.lat = String.valueOf(latitude);
		} catch (Exception e) {
		}
	}

	public void setLocationname(String locationName) {
		this.locationname = locationName;
	}

	public void setLongitude(double longitude) {
		try {
			this.lng = String.valueOf(longitude);
		} catch (Exception e) {
		}
	}

	/**
	 * setValue:将给定对象的值赋给本对象
	 * 
	 * @param locationItem
	 */
	public void setValue(LocationItem locationItem) {
		// A null source leaves this object unchanged.
		if (locationItem == null) {
			return;
		}
		locationname = locationItem.locationname;
		address = locationItem.address;
		lat = locationItem.lat;
		lng = locationItem.lng;
		distince = locationItem.distince;
	}

	@Override
	public String toString() {
		return "LocationItem{" + "locationname='" + locationname + '\''
				+ ", distince='" + distince + '\'' + ", lng='" + lng + '\''
				+ ", lat='" + lat + '\'' + ", address='" + address + '\''
				+ ", not_allow_position=" + not_allow_position + '}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is distance, longitude, latitude, address, then name. The Parcel constructor
		// must read them in this same order.
		dest.writeString(distince);
		dest.writeString(lng);
		dest.writeString(lat);
		dest.writeString(address);
		dest.writeString(locationname);
	}

	public LocationItem(Parcel source) {
		distince = source.readString();
		lng = source.readString();
		lat = source.readString();
		address = source.readString();
		locationname = source.readString();
	}

	public static final Parcelable.Creator<LocationItem> CREATOR = new Parcelable.Creator<LocationItem>() {
		@Override
		public LocationItem createFromParcel(Parcel source) {
			return new LocationItem(source);
		}

		@Override
		public LocationItem[] newArray(int size) {
			return new LocationItem[size];
		}
	};
}
