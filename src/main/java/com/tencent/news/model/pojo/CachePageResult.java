package com.tencent.news.model.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One page read from a local cache. A page that misses entries is marked failed and names the
 * missing ids (comma-separated) so that they can be fetched.
 */
public class CachePageResult<T> implements Serializable {
    public static final long serialVersionUID = 5120348876512093437L;

    public boolean resultOK;
    public String needLoadIds;
    public List<T> cachePageData;

    public void setResultOK() {
        this.resultOK = true;
    }

    public void setResultFail() {
        this.resultOK = false;
    }

    public String getNeedLoadIds() {
        return needLoadIds;
    }

    public void setNeedLoadIds(String needLoadIds) {
        this.needLoadIds = needLoadIds;
    }

    public List<T> getCachePageData() {
        return cachePageData;
    }

    public void setCachePageData(List<T> cachePageData) {
        this.cachePageData = cachePageData;
    }
}
