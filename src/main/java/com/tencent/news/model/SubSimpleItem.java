/*
 * Carries a subscription entry's id, subCount, tpjoincount and type. The count is kept as a string
 * and parsed when it is asked for.
 */
package com.tencent.news.model;

import app.netutil.StringUtils;

/**
 * 订阅简版条目，仅含订阅相关的少量字段
 */
public class SubSimpleItem {

    public String id;
    public String subCount;
    public int tpjoincount;
    public int type;

    public String getId() {
        // Turns null into "" so callers can compare ids without null checks.
        return StringUtils.nullToEmpty(id);
    }

    public String getSubCount() {
        return subCount;
    }

    public int getSubCountValue() {
        String subCount = getSubCount();
        // Parses the stored string on each call through StringUtils.parseInt, passing 0 as the
        // default.
        return StringUtils.parseInt(subCount, 0);
    }

    public int getTpJoinCount() {
        return tpjoincount;
    }

    public int getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSubCount(String subCount) {
        this.subCount = subCount;
    }

    public void setTpJoinCount(int tpjoincount) {
        this.tpjoincount = tpjoincount;
    }

    public void setType(int type) {
        this.type = type;
    }
}
