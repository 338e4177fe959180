/*
 * Thumb-up list body that stores its items as a two-dimensional array of MyMsgThumbupItem rows,
 * with bnext and count as integers.
 */
package com.tencent.news.ui.my.msg.model;

import java.io.Serializable;

public class MyMsgThumbupResponseUpList implements Serializable {
    public static final long serialVersionUID = 6808646753231827168L;
    public MyMsgThumbupItem [][] list;
    public int bnext;
    public int count;
}
