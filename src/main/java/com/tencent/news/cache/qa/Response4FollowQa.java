/*
 * Response with a ret code and info text; both getters pass the field through
 * StringUtils.nullToEmpty before returning it.
 */
package com.tencent.news.cache.qa;

import app.netutil.StringUtils;

import java.io.Serializable;

public class Response4FollowQa implements Serializable {
    public static final long serialVersionUID = 5027256446858819783L;
    public String ret;
    public String info;

    public Response4FollowQa() {
    }

    public String getInfo() {
        return StringUtils.nullToEmpty(info);
    }

    public String getRet() {
        return StringUtils.nullToEmpty(ret);
    }
}
