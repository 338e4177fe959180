/*
 * Serializable description of one daily-hot show entry: id, description, search words, tag and a
 * type that defaults to TYPE_HOT_WORDS.
 */
package com.tencent.news.ui.search.guide;

import java.io.Serializable;

public class SearchDailyHotShowInfo
  implements Serializable
{
  public static final int TYPE_HOT_TOPIC = 2;
  public static final int TYPE_HOT_WORDS = 1;
  public static final long serialVersionUID = 7747970263426383408L;
  public String desc;
  public String id;
  public String searchWords;
  public String tag;
  public int type = 1;
}
