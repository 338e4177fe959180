/*
 * Serializable response wrapper with a code, a message and a GuestInfo payload under data. Only
 * getCode routes through StringUtils; getMsg and getUserinfo return the raw fields, which may be
 * null.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class GuestUserInfo implements Serializable {
  public static final long serialVersionUID = -321305426254700735L;
  public String code;
  public String msg;
  public GuestInfo data;

  public String getCode() {
    return StringUtils.nullToEmpty(this.code);
  }

  public String getMsg() {
    return this.msg;
  }

  public GuestInfo getUserinfo() {
    return this.data;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setData(GuestInfo data) {
    this.data = data;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }
}
