/*
 * Holds one pulled push message in six short-named string fields. The setters and getters give
 * them descriptive names following the mapping comment, and the getters return "" for null.
 * toString prints the raw fields in the order s, i, a, t, lp, bp.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

/**
 * 拉取消息推送，消息内容
 */
public class Msg implements Serializable {
    public static final long serialVersionUID = 366317158469328701L;

    /**
     * s : chlid
     * i : newsId
     * a : msg
     * t : title
     * lp : leftPicUrl
     * bp : bigPicUrl
     */

    public String t;
    public String i;
    public String s;
    public String a;
    public String lp;
    public String bp;

    /**
     * Setters store null as given; only the getters normalize it.
     */
    public void setTitle(String title) {
        this.t = title;
    }

    public void setNewsId(String newsId) {
        this.i = newsId;
    }

    public void setChlid(String chlid) {
        this.s = chlid;
    }

    public void setMsg(String msg) {
        this.a = msg;
    }

    public void setLeftPicUrl(String leftPicUrl) {
        this.lp = leftPicUrl;
    }

    public void setBigPicUrl(String bigPicUrl) {
        this.bp = bigPicUrl;
    }

    /**
     * Never returns null; an unset title gives "".
     */
    public String getTitle() {
        return StringUtils.nullToEmpty(this.t);
    }

    public String getNewsId() {
        return StringUtils.nullToEmpty(this.i);
    }

    public String getChlid() {
        return StringUtils.nullToEmpty(this.s);
    }

    public String getMsg() {
        return StringUtils.nullToEmpty(this.a);
    }

    public String getLeftPicUrl() {
        return StringUtils.nullToEmpty(this.lp);
    }

    public String getBigPicUrl() {
        return StringUtils.nullToEmpty(this.bp);
    }

    @Override
    public String toString() {
        // Reads the fields directly, so null prints as null; t is declared first but printed
        // fourth.
        return "[" +
                "s:" + s +
                " i:" + i +
                " a:" + a +
                " t:" + t +
                " lp:" + lp +
                " bp:" + bp +
                "]";
    }
}
