/*
 * Keeps an app-id string map and a count limit, with a getter that creates the map on first use.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;
import java.util.HashMap;

public class AppIdInfo implements Serializable {
    public static final long serialVersionUID = 3456437050933891815L;
    public HashMap<String, String> fileSize;//此字段暂时没有用到
    public int lastNum = 100;               //获取应用信息最多个数的限制值
    public HashMap<String, String> mapAppId;

    public int getLastNum() {
        return lastNum;
    }

    public HashMap<String, String> getMapAppId() {
        // The new map is stored in the field, so the getter never returns null and later calls
        // return the same map the caller may have filled.
        if (mapAppId == null) {
            mapAppId = new HashMap<String, String>();
        }
        return mapAppId;
    }

    public void setLastNum(int lastNum) {
        this.lastNum = lastNum;
    }

    public void setMapAppId(HashMap<String, String> appInfoMap) {
        this.mapAppId = appInfoMap;
    }
}
