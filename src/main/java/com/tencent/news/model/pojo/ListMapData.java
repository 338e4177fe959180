package com.tencent.news.model.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The channel menu as older versions stored it: one map of channel fields per entry.
 */
public class ListMapData implements Serializable {
    public static final long serialVersionUID = -5383101738318839806L;

    public ArrayList<HashMap<String, Object>> menuDataMap;

    public ArrayList<HashMap<String, Object>> getMenuDataMap() {
        if (menuDataMap == null) {
            menuDataMap = new ArrayList<>();
        }
        return menuDataMap;
    }
}
