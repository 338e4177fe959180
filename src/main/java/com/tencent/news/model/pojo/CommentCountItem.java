/*
 * Holds one comment-count result: count defaults to 0 when absent, and getRet turns a null code
 * into an empty string.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class CommentCountItem implements Serializable {
    public static final long serialVersionUID = -1893983944199483839L;
    public int count = 0;
    public String ret;

    public int getCount() {
        return this.count;
    }

    public String getRet() {
        return StringUtils.nullToEmpty(this.ret);
    }
}
