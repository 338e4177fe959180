/*
 * Plain serializable holder for one city entry with id, name, alias, pinyin and an int flag, read
 * and written through getters and setters that do no checks or conversion. The fixed
 * serialVersionUID keeps Java serialization of stored instances compatible as long as the field
 * set stays the same.
 */
package com.tencent.news.model.pojo.citys;

import java.io.Serializable;

public class City implements Serializable {
    /**
     * Changing this value stops previously serialized City instances from deserializing.
     */
    public static final long serialVersionUID = 5476084894629377828L;
    public String cityalias; // 城市的别名
    public String cityid;
    public String cityname;
    public String citypinyin; // 城市拼音
    public int isProvince; // 是否是省份

    public City() {
    }

    /**
     * Fills only id and name; alias and pinyin stay null and isProvince stays 0.
     */
    public City(String cityid, String cityname) {
        this.cityid = cityid;
        this.cityname = cityname;
    }

    public String getCityalias() {
        return this.cityalias;
    }

    public String getCityid() {
        return this.cityid;
    }

    public String getCityname() {
        return this.cityname;
    }

    public String getCitypinyin() {
        return this.citypinyin;
    }

    public int getIsProvince() {
        return this.isProvince;
    }

    public void setCityalias(String cityalias) {
        this.cityalias = cityalias;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public void setCitypinyin(String citypinyin) {
        this.citypinyin = citypinyin;
    }

    public void setIsProvince(int isProvince) {
        this.isProvince = isProvince;
    }
}
