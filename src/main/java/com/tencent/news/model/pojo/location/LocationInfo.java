/*
 * Carries a resolved location as public fields with plain getters and setters. Only getCityName,
 * getDistrictName and getProvinceName pass through StringUtils.emptyIfNull. Every other String
 * getter, including getCityCode, returns the stored field as is, so a caller may see null from
 * those. Setters store their argument unchecked, and the public fields can also be written
 * directly.
 */
package com.tencent.news.model.pojo.location;

import app.netutil.StringUtils;

import java.io.Serializable;

public class LocationInfo implements Serializable {
    /**
     * Changing this fixed value breaks Java deserialization of LocationInfo objects serialized
     * under the old number.
     */
    public static final long serialVersionUID = -719714811111962674L;
    public float accuracy;
    public String cityCode;
    public String cityName;
    public String districtName;
    public double lat;
    /**
     * Explicitly 0, which is also the default for a long, so an instance whose lbsTime was never
     * set reads 0.
     */
    public long lbsTime = 0;
    public String locAddress;
    public String locCatalog;
    public String locName;
    public String locStreet;
    public String locStreetNo;
    public double lon;
    public String provinceName;
    public String townName;
    public String villageName;

    public float getAccuracy() {
        return this.accuracy;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getCityName() {
        return StringUtils.emptyIfNull(this.cityName);
    }

    public String getDistrictName() {
        return StringUtils.emptyIfNull(this.districtName);
    }

    public double getLat() {
        return this.lat;
    }

    /**
     * Returns locAddress without null handling. The same holds for the other loc, town and village
     * getters below.
     */
    public String getLocAddress() {
        return this.locAddress;
    }

    public String getLocCatalog() {
        return this.locCatalog;
    }

    public String getLocName() {
        return this.locName;
    }

    public String getLocStreet() {
        return this.locStreet;
    }

    public String getLocStreetNo() {
        return this.locStreetNo;
    }

    public double getLon() {
        return this.lon;
    }

    public String getProvinceName() {
        return StringUtils.emptyIfNull(this.provinceName);
    }

    public String getTownName() {
        return this.townName;
    }

    public String getVillageName() {
        return this.villageName;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    /**
     * Stores any double without a range check, and setLon does the same, so lat and lon are only
     * as valid as the caller's input.
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLocAddress(String locAddress) {
        this.locAddress = locAddress;
    }

    public void setLocCatalog(String locCatalog) {
        this.locCatalog = locCatalog;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public void setLocStreet(String locStreet) {
        this.locStreet = locStreet;
    }

    public void setLocStreetNo(String locStreetNo) {
        this.locStreetNo = locStreetNo;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }
}
