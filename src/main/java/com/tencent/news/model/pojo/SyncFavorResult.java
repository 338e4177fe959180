/*
 * Carries the result of a favourites sync: a ret string plus add and del lists of
 * SyncFavorResultItem, each with its own ret and id.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏同步返回结果
 * @ClassName: SyncFavorResult 
 */
public class SyncFavorResult implements Serializable {

    public static final long serialVersionUID = 2563071781055231022L;

    public String ret;
    
    public List<SyncFavorResultItem> add;
    public List<SyncFavorResultItem> del;
    
    /**
     * Replaces a null list with a new empty ArrayList and stores it, so the result is never null
     * and anything a caller adds stays on this object.
     */
    public List<SyncFavorResultItem> getAdd() {
        if(add == null){
            add = new ArrayList<SyncFavorResultItem>();
        }
        return add;
    }

    public List<SyncFavorResultItem> getDel() {
        if(del == null){
            del = new ArrayList<SyncFavorResultItem>();
        }
        return del;
    }

    public String getRet() {
        return StringUtils.emptyIfNull(ret);
    }

    /**
     * 设置返回值
     * @param ret 
     */
    public void setRet(String ret) {
        this.ret = ret;
    }
}
