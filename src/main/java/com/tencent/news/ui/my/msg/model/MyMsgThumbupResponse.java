/*
 * Thumb-up reply with a string ret code and two fields of the same MyMsgThumbupResponseUpList
 * type, uplist and data.
 */
package com.tencent.news.ui.my.msg.model;

import java.io.Serializable;

public class MyMsgThumbupResponse implements Serializable {
    public static final long serialVersionUID = 6808646753231827168L;
    public String ret;
    public MyMsgThumbupResponseUpList uplist;
    public MyMsgThumbupResponseUpList data;
}
