/*
 * Reuses every field of Comment4Thumbup and adds only its own serialVersionUID, giving this
 * package a distinct item type.
 */
package com.tencent.news.ui.my.msg.model;

import com.tencent.news.model.pojo.Comment4Thumbup;

import java.io.Serializable;

public class MyMsgThumbupItem extends Comment4Thumbup implements Serializable {
    public static final long serialVersionUID = 6808646753231827168L;
}
