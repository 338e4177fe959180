/*
 * Holds a day string and a night string, each returned through StringUtils.emptyIfNull by its
 * getter.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class TruthPlus implements Serializable {

    public static final long serialVersionUID = -561745544010018618L;

    public String day;
    public String night;

    public String getDay() {
        return StringUtils.emptyIfNull(day);
    }

    public String getNight() {
        return StringUtils.emptyIfNull(night);
    }
}
