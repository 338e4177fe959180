/*
 * Response of a delete request, with ret and msg kept as strings; both getters pass the raw field
 * through StringUtils.safeString.
 */
package com.tencent.news.alvelia.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class DelWeiboRet implements Serializable {
    public static final long serialVersionUID = -6615641844458042076L;

    public String ret;
    public String msg;

    public String getMsg() {
        return StringUtils.safeString(msg);
    }

    public String getRet() {
        return StringUtils.safeString(ret);
    }
}
