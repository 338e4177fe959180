/*
 * Shared fields of trace responses: ret, error text and trace type. The getters for ret and
 * traceType go through StringUtils.nullToEmpty, while errInfo is read only from the field.
 */
package com.tencent.news.model.pojo.trace;

import app.netutil.StringUtils;

import java.io.Serializable;

public class ResponseBase implements Serializable {
    public static final long serialVersionUID = 1284462315902117954L;

    public String errInfo;
    public String ret;

    public String traceType;

    public String getRet() {
        return StringUtils.nullToEmpty(ret);
    }

    public String getTraceType() {
        return StringUtils.nullToEmpty(traceType);
    }
}
