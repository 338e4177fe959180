/*
 * Describes one point of interest from a map search: its name, type, address, coordinates, city
 * and region details, ids and distance. The no_location flag is set by the one-argument
 * constructor, while the no-arg constructor leaves it false and every other field at its default.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class MapPoiItem implements Serializable{

    public MapPoiItem(boolean no_location) {
        this.no_location = no_location;
    }

    public MapPoiItem() {

    }

    public static final long serialVersionUID = 3503436754106804237L;

    public boolean no_location;

    public String name;      //	POI名称

    public String catalog;    //	POI类型

    public String addr;     //	POI地址

    public double latitude;//	纬度

    public double longitude;//	经度

    public String city; //	城市
    public String province; //	省份
    public String region;  //街区
    public String hotvalue;  //热力值
    public String cityid;  //	城市ID
    public String catalogid; //	POI类型ID
    public String uid; //	唯一标识符

    public String dianping_id;
    public String dist; //	POI距离
}
