/*
 * Serializable description of one full-screen picture entry: count, start and end, a full value
 * with its MD5, and a scale width, all stored as strings. Count, start, end and scalewidth go
 * through StringUtils.nullToZero and the other two through nullToEmpty, so getters return the
 * helper's result rather than the raw field. toString dumps the fields as Gson JSON.
 */
package com.tencent.news.model.pojo;

import com.google.gson.Gson;

import app.netutil.StringUtils;

import java.io.Serializable;

public class FullScreenInfo implements Serializable {
  public static final long serialVersionUID = 4135116972974954901L;
  public String count;
  public String end;
  public String full;
  public String fullMd5;
  public String scalewidth;
  public String start;

  public String getCount() {
    return StringUtils.nullToZero(count);
  }

  public String getEnd() {
    return StringUtils.nullToZero(end);
  }

  public String getFull() {
    return StringUtils.nullToEmpty(full);
  }

  public String getFullMd5() {
    return StringUtils.nullToEmpty(fullMd5);
  }

  public String getScalewidth() {
    return StringUtils.nullToZero(scalewidth);
  }

  public String getStart() {
    return StringUtils.nullToZero(start);
  }

  public String toString() {
    return new Gson().toJson(this);
  }
}
