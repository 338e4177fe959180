/*
 * Holds the server's reply to a brand report: a return code, a message, an info text and a
 * miss_brands string.
 */
package com.tencent.news.brandicon;

import java.io.Serializable;

public class ReportResponse implements Serializable {
    public static final long serialVersionUID = -2294290181104690408L;
    public String info;
    public String miss_brands;
    public String msg;
    public int ret;

    /**
     * Leaves miss_brands out of the text.
     */
    public String toString() {
        return "ReportResponse{ret=" + this.ret + ", info='" + this.info + '\'' + ", msg='" + this.msg + '\'' + '}';
    }
}
