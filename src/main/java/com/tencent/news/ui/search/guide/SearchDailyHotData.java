/*
 * Serializable holder for a daily-hot response: news items, topics, show info and a ret code. type
 * holds a show-type constant, which getShowTypeName turns into a name.
 */
package com.tencent.news.ui.search.guide;

import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;

import app.util.CollectionUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchDailyHotData
  implements Serializable, ICalLineItemsProvider
{
  public static final int SHOW_TYPE_MIX = 2;
  public static final int SHOW_TYPE_SEPARATE = 1;
  public static final long serialVersionUID = 4481155403495973103L;
  public List<Item> newslist;
  public int ret;
  public List<SearchDailyHotShowInfo> showInfo;
  public int type = 1;
  public List<TopicItem> topiclist;

  @Override
  public List<Item> getCalItems()
  {
    // A new list on each call, so callers changing it leave newslist untouched.
    ArrayList localArrayList = new ArrayList();
    CollectionUtils2.appendAll(localArrayList, this.newslist);
    return localArrayList;
  }

  public static String getShowTypeName(int paramInt)
  {
    switch (paramInt)
    {
    default:
      return "none";
    case 1:
      return "separate";
    // Case 2 leaves the switch and returns "mix" below; 1 gives "separate", any other value
    // "none".
    case 2:
    }
    return "mix";
  }
}
