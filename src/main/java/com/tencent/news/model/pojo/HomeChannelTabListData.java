/*
 * Serializable response envelope with an int code, a success flag, a message and a list of
 * HomeChannelTab entries, each with a plain getter and setter. getData returns the list unchanged,
 * so a missing list stays null.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;
import java.util.List;

public class HomeChannelTabListData implements Serializable {
  public static final long serialVersionUID = 1L;
  public int code;
  public List<HomeChannelTab> data;
  public String msg;
  public boolean success;

  public int getCode() {
    return this.code;
  }

  public List<HomeChannelTab> getData() {
    return this.data;
  }

  public String getMsg() {
    return this.msg;
  }

  public boolean isSuccess() {
    return this.success;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setData(List<HomeChannelTab> data) {
    this.data = data;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setSuccess(boolean success) {
    this.success = success;
  }
}
