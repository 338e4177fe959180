/*
 * Holds a resolved location: province, city and county names, each paired with a code, plus an
 * address, longitude, latitude and a label. Every value is stored as a string. The text getters
 * return values through StringUtils.nullToEmptyText, the coordinate getters parse to Double, and
 * the setters format a double back into a string. The object crosses components by Java
 * serialization or by an Android Parcel, whose constructor mirrors writeToParcel's field order.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

public class LocationItemInfo implements Parcelable, Serializable {
    public static final long serialVersionUID = 8077117576310933426L;

    public String province;
    public String proCode;
    public String city;
    public String cityCode;
    public String county;
    public String countyCode;
    public String address;
    public String longitude;
    public String latitude;
    public String locLabelStr;
    
    public LocationItemInfo() {

    }

    public String getAddress() {
        return StringUtils.nullToEmptyText(address);
    }

    public String getCity() {
        return StringUtils.nullToEmptyText(city);
    }

    public String getCityCode() {
        return StringUtils.nullToEmptyText(cityCode);
    }

    public String getCounty() {
        return StringUtils.nullToEmptyText(county);
    }

    public String getCountyCode() {
        return StringUtils.nullToEmptyText(countyCode);
    }

    /**
     * Returns a boxed Double that is never null, because the primitive default 0.0 is boxed when
     * parsing fails.
     */
    public Double getLatitude() {
        double latitude = 0.0d;
        try {
            // A null or non-numeric latitude makes Double.valueOf throw, and the empty catch keeps
            // 0.0. A value such as "31.2" yields 31.2.
            latitude = Double.valueOf(this.latitude);
        } catch (Exception e) {
        }
        return latitude;
    }

    public String getLocLabelStr() {
        return  StringUtils.nullToEmptyText(locLabelStr);
    }
    
    public Double getLongitude() {
        double longitude = 0.0d;
        try {
            // Uses the same fallback as getLatitude, so a missing or malformed longitude becomes
            // 0.0.
            longitude = Double.valueOf(this.longitude);
        } catch (Exception e) {
        }
        return longitude;
    }

    public String getProCode() {
        return StringUtils.nullToEmptyText(proCode);
    }

    public String getProvince() {
        return StringUtils.nullToEmptyText(province);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public void setLatitude(double latitude) {
        try {
            // String.valueOf formats the double, so 31.2 is stored as "31.2", and getLatitude
            // parses it back to the same value.
            this.latitude = String.valueOf(latitude);
        } catch (Exception e) {
        }
    }

    public void setLocLabelStr(String locLabelStr) {
        this.locLabelStr = locLabelStr;
    }

    public void setLongitude(double longitude) {
        try {
            // Stores the formatted longitude, for example 121.5 as "121.5", which is the form
            // getLongitude parses.
            this.longitude = String.valueOf(longitude);
        } catch (Exception e) {
        }
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes ten strings in this order: province, proCode, city, cityCode, county, countyCode,
        // address, longitude, latitude, locLabelStr. A new field must be appended here and at the
        // same position in the Parcel constructor, or every later read shifts.
        dest.writeString(province);
        dest.writeString(proCode);
        dest.writeString(city);
        dest.writeString(cityCode);
        dest.writeString(county);
        dest.writeString(countyCode);
        dest.writeString(address);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(locLabelStr);
    }
    
    /**
     * Reads the ten strings written by writeToParcel, in that same order.
     */
    public LocationItemInfo(Parcel source) {
        province = source.readString();
        proCode = source.readString();
        city = source.readString();
        cityCode = source.readString();
        county = source.readString();
        countyCode = source.readString();
        address = source.readString();
        longitude = source.readString();
        latitude = source.readString();
        locLabelStr = source.readString();
    }
    
    public static final Parcelable.Creator<LocationItemInfo> CREATOR = new Parcelable.Creator<LocationItemInfo>() {
        @Override
        public LocationItemInfo createFromParcel(Parcel source) {
            return new LocationItemInfo(source);
        }

        @Override
        public LocationItemInfo[] newArray(int size) {
            return new LocationItemInfo[size];
        }
    };
}
