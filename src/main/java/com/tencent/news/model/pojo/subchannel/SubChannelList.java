/*
 * Groups sub-channel entries for one channel: a default city, a hot list, lists keyed by string
 * and an untyped ext value.
 */
package com.tencent.news.model.pojo.subchannel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 子频道数据描述
 */
public class SubChannelList implements Serializable {
    public static final long serialVersionUID = -8732271187897613413L;

    /**
     * ret starts at 1 unless something sets it otherwise.
     */
    public int ret = 1;
    public SubChannelInfo defaultCity;
    public HashMap<String, List<SubChannelInfo>> subList;
    public List<SubChannelInfo> hotList;

    public Object ext;
    
    /**
     * Counts as empty only when hotList and subList are both null or empty; defaultCity and ext
     * are not checked.
     */
    public boolean isEmpty(){
    	if((hotList == null|| hotList.isEmpty()) && (subList == null || subList.isEmpty())){
    		return true;
    	}
    	return false;
    }
}
