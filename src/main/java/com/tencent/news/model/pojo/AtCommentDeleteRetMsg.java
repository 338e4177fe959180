/*
 * Holds one string return code, read through a getter that routes it through
 * StringUtils.nullToEmpty.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class AtCommentDeleteRetMsg implements Serializable {
    public static final long serialVersionUID = -745234304624617450L;
    public String retcode;

    public String getReturnCode() {
        return StringUtils.nullToEmpty(retcode);
    }
}
