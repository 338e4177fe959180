/*
 * Serializable set of string values with MD5 partners for four states (begin, fail, succeed and
 * update), each in a plain and a Night variant, plus start and end values. Start and end go
 * through StringUtils.nullToZero, while every other getter uses nullToEmpty, so the two groups
 * hand back different substitutes for a missing field. toString writes all fields out with Gson.
 */
package com.tencent.news.model.pojo;

import com.google.gson.Gson;

import app.netutil.StringUtils;

import java.io.Serializable;

public class GifInfo implements Serializable {
  public static final long serialVersionUID = -30852648717623763L;
  public String begin;
  public String beginMd5;
  public String beginNight;
  public String beginNightMd5;
  public String end;
  public String fail;
  public String failMd5;
  public String failNight;
  public String failNightMd5;
  public String start;
  public String succeed;
  public String succeedMd5;
  public String succeedNight;
  public String succeedNightMd5;
  public String update;
  public String updateMd5;
  public String updateNight;
  public String updateNightMd5;

  /**
   * Each base getter, plain or Night, has a matching Md5 getter with the same stem; e.g.
   * getFailNight and getFailNightMd5 read failNight and failNightMd5.
   */
  public String getBegin() {
    return StringUtils.nullToEmpty(begin);
  }

  public String getBeginMd5() {
    return StringUtils.nullToEmpty(beginMd5);
  }

  public String getBeginNight() {
    return StringUtils.nullToEmpty(beginNight);
  }

  public String getBeginNightMd5() {
    return StringUtils.nullToEmpty(beginNightMd5);
  }

  /**
   * Like getStart, this uses nullToZero rather than nullToEmpty.
   */
  public String getEnd() {
    return StringUtils.nullToZero(end);
  }

  public String getFail() {
    return StringUtils.nullToEmpty(fail);
  }

  public String getFailMd5() {
    return StringUtils.nullToEmpty(failMd5);
  }

  public String getFailNight() {
    return StringUtils.nullToEmpty(failNight);
  }

  public String getFailNightMd5() {
    return StringUtils.nullToEmpty(failNightMd5);
  }

  public String getStart() {
    return StringUtils.nullToZero(start);
  }

  public String getSucceed() {
    return StringUtils.nullToEmpty(succeed);
  }

  public String getSucceedMd5() {
    return StringUtils.nullToEmpty(succeedMd5);
  }

  public String getSucceedNight() {
    return StringUtils.nullToEmpty(succeedNight);
  }

  public String getSucceedNightMd5() {
    return StringUtils.nullToEmpty(succeedNightMd5);
  }

  public String getUpdate() {
    return StringUtils.nullToEmpty(update);
  }

  public String getUpdateMd5() {
    return StringUtils.nullToEmpty(updateMd5);
  }

  public String getUpdateNight() {
    return StringUtils.nullToEmpty(updateNight);
  }

  public String getUpdateNightMd5() {
    return StringUtils.nullToEmpty(updateNightMd5);
  }

  public String toString() {
    return new Gson().toJson(this);
  }
}
