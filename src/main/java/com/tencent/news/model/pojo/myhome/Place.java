package com.tencent.news.model.pojo.myhome;

import java.io.Serializable;

/**
 * Where a user lives, as the home page shows it.
 */
public class Place implements Serializable {
    public static final long serialVersionUID = -3873440958136402614L;

    public String provinceName;
    public String cityName;

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }
}
