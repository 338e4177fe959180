/*
 * Holds one entry of a favourites sync result: an id and its own ret string, both returned through
 * StringUtils.emptyIfNull.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class SyncFavorResultItem implements Serializable {

    public static final long serialVersionUID = -7883909338522819496L;
    
    public String ret;
    
    public String id;
    
    public String getRet() {
        return StringUtils.emptyIfNull(ret);
    }
    
    public String getId() {
        return StringUtils.emptyIfNull(id);
    }

}
