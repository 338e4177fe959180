/*
 * A serializable holder of string fields for subscription and message notifications, such as at,
 * reply, mail, fans, medal and red-dot values. Most getters turn null into an empty string through
 * emptyIfNull or nullToEmpty. getPoint, getRed_tree and getLite_medal_num return the raw field, so
 * callers of those must handle null. reply, iShowAttentionNum and homeAttentionNum have getters
 * but no setters, and up has no accessor here, so those are reached only as public fields.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class CheckSubscribeAt implements Serializable {
    public static final long serialVersionUID = 336356387973746776L;
    public String at;
    public String point;
    public String reply;
    public String book;
    public String mail;
    public String myMsgNotifyNum;
    public String iShowAttentionNum;
    public String homeAttentionNum;
    public String fansMsg;
    public String red_tree;
    public String red_happy;

    public String lite_medal_num;
    public String up;

    public String getAt() {
        return StringUtils.emptyIfNull(at);
    }

    public void setAt(String at) {
        this.at = at;
    }

    /**
     * Unlike getAt, this returns the field as stored, so the result can be null.
     */
    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getReply() {
        return StringUtils.emptyIfNull(reply);
    }

    public String getRed_happy() {
        return StringUtils.nullToEmpty(red_happy);
    }

    public void setRed_happy(String red_happy) {
        this.red_happy = red_happy;
    }

    public String getFansMsg() {
        return StringUtils.emptyIfNull(fansMsg);
    }

    public void setFansMsg(String fansMsg) {
        this.fansMsg = fansMsg;
    }

    public String getBook() {
        return StringUtils.emptyIfNull(book);
    }

    public String getHomeAttentionNum() {
        return StringUtils.emptyIfNull(homeAttentionNum);
    }

    public String getIShowAttentionNum() {
        return StringUtils.emptyIfNull(iShowAttentionNum);
    }

    public void setBook(String book) {
        this.book = book;
    }

    public String getMail() {
        return StringUtils.emptyIfNull(mail);
    }

    public String getMyMsgNotifyNum() {
        return StringUtils.emptyIfNull(myMsgNotifyNum);
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    /**
     * Returns the raw field, which may be null.
     */
    public String getRed_tree() {
        return red_tree;
    }

    public void setRed_tree(String red_tree) {
        this.red_tree = red_tree;
    }

    public void setMyMsgNotifyNum(String myMsgNotifyNum) {
        this.myMsgNotifyNum = myMsgNotifyNum;
    }

    /**
     * Returns the raw field, which may be null, unlike the null-to-empty getters around it.
     */
    public String getLite_medal_num() {
        return lite_medal_num;
    }

    public void setLite_medal_num(String lite_medal_num) {
        this.lite_medal_num = lite_medal_num;
    }
}
