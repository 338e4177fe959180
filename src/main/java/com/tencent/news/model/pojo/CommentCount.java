/*
 * Holds a comment-count response: a return code and a map of loosely typed info values, with
 * getters that hide nulls.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.HashMap;

public class CommentCount implements Serializable {
    public static final long serialVersionUID = 6954601188327969717L;
    public HashMap<String, Object> info;
    public String ret;

    public HashMap<String, Object> getInfo() {
        // Creates the map lazily so callers can read or put without a null check; setInfo(null)
        // brings this back.
        if (this.info == null) {
            this.info = new HashMap<>();
        }
        return this.info;
    }

    public String getRet() {
        return StringUtils.nullToEmpty(this.ret);
    }

    public void setInfo(HashMap<String, Object> infoMap) {
        this.info = infoMap;
    }

    public void setRet(String retValue) {
        this.ret = retValue;
    }
}
