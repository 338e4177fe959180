/*
 * A trace-news reply that adds a trace id, state and event code to ResponseBase. Only the id has a
 * getter, and it passes the value through StringUtils.nullToEmpty.
 */
package com.tencent.news.model.pojo.trace;

import app.netutil.StringUtils;

import java.io.Serializable;

/**
 * 追踪新闻响应模型
 */
public class Response4TraceNews extends ResponseBase implements Serializable {

    public static final long serialVersionUID = 3604346121196162643L;

    public String traceId;// 追踪Id
    public String state;// 状态
    public String eventCode;// 事件码

    public String getTraceId() {
        return StringUtils.nullToEmpty(traceId);
    }
}
