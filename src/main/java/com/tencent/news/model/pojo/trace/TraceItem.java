/*
 * One traced news entry with description, id, title and type strings. The getters for description,
 * id and title pass each field through StringUtils.nullToEmpty, while traceType is only a public
 * field.
 */
package com.tencent.news.model.pojo.trace;

import app.netutil.StringUtils;

import java.io.Serializable;

/**
 * 已追踪的新闻实体
 */
public class TraceItem implements Serializable {

    public static final long serialVersionUID = -7646956985159190877L;

    public String traceDesc;

    public String traceId;

    public String traceTitle;

    public String traceType;

    public String getTraceDesc() {
        return StringUtils.nullToEmpty(traceDesc);
    }

    public String getTraceId() {
        return StringUtils.nullToEmpty(traceId);
    }

    public String getTraceTitle() {
        return StringUtils.nullToEmpty(traceTitle);
    }
}
