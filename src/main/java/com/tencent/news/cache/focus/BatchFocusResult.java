/*
 * Holds the result of a batch follow request: a ret code, a message and an optional data payload.
 */
package com.tencent.news.cache.focus;

import java.io.Serializable;

public class BatchFocusResult implements Serializable {

    public static final long serialVersionUID = 3843082959811667491L;

    public String ret;
    public String msg;
    public BatchFocusResultData data;

    public BatchFocusResult(String ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }

    public static BatchFocusResult failure() {
        return new BatchFocusResult("-1", "");
    }

    public static BatchFocusResult success() {
        return new BatchFocusResult("0", "");
    }

    /**
     * The factory success() leaves data null, so it reports false until data with a non-empty
     * suc_list is attached.
     */
    public boolean isSuccess() {
        return "0".equals(ret) && data != null && data.hasSucList();
    }
}
