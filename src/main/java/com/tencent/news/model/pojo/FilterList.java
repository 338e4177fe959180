/*
 * Holds a filter response: a ret code, a version and two FilterItem lists, schemalist and
 * blacklist. The list getters create and store an empty list when the field is null. getVersion
 * goes through StringUtils.orEmptyVersion rather than orEmpty.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterList implements Serializable {

    public static final long serialVersionUID = -1272009959092881439L;

    public String ret;
    public String version;
    public List<FilterItem> schemalist;
    public List<FilterItem> blacklist;

    public List<FilterItem> getBlacklist() {
        if (this.blacklist == null) {
            this.blacklist = new ArrayList<FilterItem>();
        }
        return this.blacklist;
    }

    public String getRet() {
        return StringUtils.orEmpty(this.ret);
    }

    public List<FilterItem> getSchemalist() {
        if (this.schemalist == null) {
            this.schemalist = new ArrayList<FilterItem>();
        }
        return this.schemalist;
    }

    public String getVersion() {
        return StringUtils.orEmptyVersion(this.version);
    }

    /**
     * Null is accepted; the next getSchemalist call replaces it with a new empty list.
     */
    public void setSchemalist(List<FilterItem> schemalist) {
        this.schemalist = schemalist;
    }
}
