package com.tencent.news.model.pojo.location;

import java.io.Serializable;

/**
 * The current place as handed to a web page: coordinates, area code, address, city and name.
 */
public class CurrentLocationInfo implements Serializable {
    public static final long serialVersionUID = -1981106823611543108L;

    public double latitude;
    public double longitude;
    public String adCode;
    public String address;
    public String city;
    public String name;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setName(String name) {
        this.name = name;
    }
}
