/*
 * A serializable wrapper around a string-to-string map of channel visit data, starting as an empty
 * HashMap.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 频道访问数据
 */
public class ChannelVisitMap implements Serializable {

    public static final long serialVersionUID = 3557511847413065974L;

    /**
     * 用户访问数据
     */
    public HashMap<String, String> visitCount = new HashMap<String, String>();

    public ChannelVisitMap() {
    }

    /**
     * Recreates an empty map when the field is null, for example after setVisitCount(null), so
     * callers always get a usable map.
     */
    public HashMap<String, String> getVisitCount() {
        if (visitCount == null) {
            this.visitCount = new HashMap<String, String>();
        }
        return visitCount;
    }

    public void setVisitCount(HashMap<String, String> visitCount) {
        this.visitCount = visitCount;
    }
}
