package com.tencent.news.model.pojo.location;

import java.io.Serializable;

/**
 * The place the phone is at, as sent to the location upload: area code, coordinates, the wifi
 * it is on and who sends it.
 */
public class UploadLocInfo implements Serializable {
    public static final long serialVersionUID = 7409338264219560251L;

    public String adcode;
    public String lat;
    public String lon;
    public String town_name;
    public String village_name;
    public String ssid;
    public String bssid;
    public String devid;
    public String openid;
    public String uin;
    public String locationEnable;
}
