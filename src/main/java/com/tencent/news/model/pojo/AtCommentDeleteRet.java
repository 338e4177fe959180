/*
 * Wraps a string return code and a list of AtCommentDeleteRetMsg results.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 可能由多个RetMsg组成
 */
public class AtCommentDeleteRet implements Serializable {
    public static final long serialVersionUID = 23833774353426450L;
    public String ret;
    public List<AtCommentDeleteRetMsg> msg;

    public List<AtCommentDeleteRetMsg> getAtCommentDeleteRetMsgs() {
        // An absent list is replaced by a stored empty ArrayList, so callers can iterate without a
        // null check.
        if (msg == null) {
            msg = new ArrayList<AtCommentDeleteRetMsg>();
        }
        return msg;
    }

    public String getReturnValue() {
        return StringUtils.nullToEmpty(ret);
    }
}
