/*
 * Holds one location record as public fields, with a getter and a setter for each. Most String
 * getters pass the field through StringUtils.emptyIfNull. getLoc_address and getLoc_name replace
 * null with "" inline. getShowName, getTownName and getVillageName return the field untouched, so
 * callers of those three must handle null themselves. Setters store values as given with no
 * checks, and because every field is public, code can also read or write the fields directly and
 * bypass the getters. The class extends Response4Loc and is Serializable.
 */
package com.tencent.news.model.pojo.location;

import com.tencent.news.model.pojo.citys.Response4Loc;

import app.netutil.StringUtils;

import java.io.Serializable;

public class City extends Response4Loc implements Serializable {
    /**
     * A fixed serialVersionUID lets Java serialization read instances written earlier while the
     * class stays compatible. Changing the number makes previously stored City objects fail to
     * deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 2365315677377363761L;
    public float accuracy;
    public String adCode;
    public String center_x;
    public String center_y;
    public String channel;
    public String cityalias;
    public String citypinyin;
    public String indexStr;
    /**
     * Starts at 0 explicitly, the same value an int field gets by default, so a City built without
     * setIsProvince reads 0 here.
     */
    public int isProvince = 0;
    /**
     * lat and lon are doubles while center_x and center_y are Strings, so the two pairs are set
     * independently and nothing in this class keeps them in step.
     */
    public double lat;
    public long lbsTime;
    public String locCityName;
    public String locDistrictName;
    public String locProvinceName;
    public String loc_address;
    public String loc_catalog;
    public String loc_name;
    public String loc_street;
    public String loc_streetNo;
    public String localtion;
    public double lon;
    public String showName;
    public String townName;
    public String villageName;

    public float getAccuracy() {
        return this.accuracy;
    }

    public String getAdCode() {
        return StringUtils.emptyIfNull(this.adCode);
    }

    public String getCenter_x() {
        return StringUtils.emptyIfNull(this.center_x);
    }

    public String getCenter_y() {
        return StringUtils.emptyIfNull(this.center_y);
    }

    public String getChannel() {
        return StringUtils.emptyIfNull(this.channel);
    }

    public String getCityalias() {
        return StringUtils.emptyIfNull(this.cityalias);
    }

    public String getCitypinyin() {
        return StringUtils.emptyIfNull(this.citypinyin);
    }

    public String getIndexStr() {
        return StringUtils.emptyIfNull(this.indexStr);
    }

    public int getIsProvince() {
        return this.isProvince;
    }

    public double getLat() {
        return this.lat;
    }

    public long getLbsTime() {
        return this.lbsTime;
    }

    public String getLocCityName() {
        return StringUtils.emptyIfNull(this.locCityName);
    }

    public String getLocDistrictName() {
        return StringUtils.emptyIfNull(this.locDistrictName);
    }

    public String getLocProvinceName() {
        return StringUtils.emptyIfNull(this.locProvinceName);
    }

    /**
     * The null check is written inline rather than through StringUtils. A null loc_address comes
     * back as "", and a non-null value, including an empty one, comes back unchanged.
     */
    public String getLoc_address() {
        return this.loc_address == null ? "" : this.loc_address;
    }

    public String getLoc_catalog() {
        return StringUtils.emptyIfNull(this.loc_catalog);
    }

    public String getLoc_name() {
        return this.loc_name == null ? "" : this.loc_name;
    }

    public String getLoc_street() {
        return StringUtils.emptyIfNull(this.loc_street);
    }

    public String getLoc_streetNo() {
        return StringUtils.emptyIfNull(this.loc_streetNo);
    }

    public String getLocaltion() {
        return StringUtils.emptyIfNull(this.localtion);
    }

    public double getLon() {
        return this.lon;
    }

    /**
     * No null handling here: showName, townName and villageName are returned as stored, so an
     * unset field yields null rather than "".
     */
    public String getShowName() {
        return this.showName;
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

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setCenter_x(String center_x) {
        this.center_x = center_x;
    }

    public void setCenter_y(String center_y) {
        this.center_y = center_y;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCityalias(String cityalias) {
        this.cityalias = cityalias;
    }

    public void setCitypinyin(String citypinyin) {
        this.citypinyin = citypinyin;
    }

    public void setIndexStr(String indexStr) {
        this.indexStr = indexStr;
    }

    public void setIsProvince(int isProvince) {
        this.isProvince = isProvince;
    }

    /**
     * Stores the value as given with no range check, and setLon below likewise accepts any double.
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLbsTime(long lbsTime) {
        this.lbsTime = lbsTime;
    }

    public void setLocCityName(String locCityName) {
        this.locCityName = locCityName;
    }

    public void setLocDistrictName(String locDistrictName) {
        this.locDistrictName = locDistrictName;
    }

    public void setLocProvinceName(String locProvinceName) {
        this.locProvinceName = locProvinceName;
    }

    public void setLoc_address(String loc_address) {
        this.loc_address = loc_address;
    }

    public void setLoc_catalog(String loc_catalog) {
        this.loc_catalog = loc_catalog;
    }

    public void setLoc_name(String loc_name) {
        this.loc_name = loc_name;
    }

    public void setLoc_street(String loc_street) {
        this.loc_street = loc_street;
    }

    public void setLoc_streetNo(String loc_streetNo) {
        this.loc_streetNo = loc_streetNo;
    }

    public void setLocaltion(String localtion) {
        this.localtion = localtion;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }
}
