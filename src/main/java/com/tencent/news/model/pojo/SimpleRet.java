/*
 * Simple response holding ret, info and rose_num as strings.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class SimpleRet implements Serializable {
    public static final long serialVersionUID = -3833771304624617450L;
    public String info;
    public String ret;
    public String rose_num;

    public String getReturnValue() {
        return StringUtils.nullToEmpty(this.ret);
    }

    /**
     * A null value becomes "" before StringUtils.toIntOrDefault, which is given 0 as its fallback.
     */
    public int getRoseNum() {
        return StringUtils.toIntOrDefault(StringUtils.nullToEmpty(this.rose_num), 0);
    }
}
