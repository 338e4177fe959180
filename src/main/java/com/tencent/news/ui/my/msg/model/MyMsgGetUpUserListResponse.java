/*
 * Thumb-up user list reply holding the integer ret code and the nested
 * MyMsgGetUpUserListResponseUserList.
 */
package com.tencent.news.ui.my.msg.model;

import java.io.Serializable;

public class MyMsgGetUpUserListResponse implements Serializable {
  public static final long serialVersionUID = 6808646753231827168L;
  public int ret;
  public MyMsgGetUpUserListResponseUserList userlist;
}
