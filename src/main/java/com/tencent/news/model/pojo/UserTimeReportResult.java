/*
 * Holds the server's reply to a time report: a result code that starts at 0 and a message.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class UserTimeReportResult implements Serializable{

    public static final long serialVersionUID = 2807390075607986368L;

    public int ret = 0;
    public String msg;

    public String getMsg() {
        return msg;
    }

    public int getRet() {
        return ret;
    }
}
