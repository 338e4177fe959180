/*
 * Serializable channel id and weight, both strings, printed as Gson JSON by toString.
 */
package com.tencent.news.model.pojo;

import com.google.gson.Gson;

import java.io.Serializable;

public class HotChannel implements Serializable {
  public static final long serialVersionUID = 8863008855150606159L;
  public String chlid;
  public String weight;

  public String toString() {
    return new Gson().toJson(this);
  }
}
