/*
 * Serializable holder for the pick entrance flag and the pick count, both kept as raw strings,
 * with a setter only for the count.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class DetailPickModule implements Serializable {

    public static final long serialVersionUID = -9136463840864083983L;

    public String showPickEntrance;
    // pick的数量
    public String pickCount;

    public void setPickCount(String pickCount) {
        this.pickCount = pickCount;
    }

}
