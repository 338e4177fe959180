/*
 * A trace-check response that adds to the shared ResponseBase fields a hasNewData string, whose
 * getter returns it null-safe, and a single NewsListItem element.
 */
package com.tencent.news.model.pojo.trace;

import app.netutil.StringUtils;

import java.io.Serializable;

public class Response4CheckNewsTrace extends ResponseBase implements Serializable {
    public static final long serialVersionUID = 2496454291517972237L;

    public String hasNewData;

    public NewsListItem element;

    public NewsListItem getElement() {
        return element;
    }

    public String getHasNewData() {
        return StringUtils.nullToEmpty(hasNewData);
    }
}
