/*
 * Nested body of the thumb-up user list reply: the MyMsgThumbupUserInfo entries, with bnext, count
 * and last as plain fields.
 */
package com.tencent.news.ui.my.msg.model;

import java.io.Serializable;
import java.util.List;

public class MyMsgGetUpUserListResponseUserList implements Serializable {
  public static final long serialVersionUID = 6808646753231827168L;
  public List<MyMsgThumbupUserInfo> list;
  public int bnext;
  public int count;
  public long last;
}
