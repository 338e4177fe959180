/*
 * Result of a delete request as message and ret strings; each getter passes its field through
 * StringUtils.stringOrEmpty rather than returning it directly.
 */
package com.tencent.hobby.pubweibo.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class DelWeiboRet implements Serializable {
    public static final long serialVersionUID = -6615641844458042076L;

    public String msg;
    public String ret;

    public String getMsg() {
        return StringUtils.stringOrEmpty(msg);
    }

    public String getRet() {
        return StringUtils.stringOrEmpty(ret);
    }
}
