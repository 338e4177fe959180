/*
 * Contract for types that supply a list of Item objects through getCalItems.
 */
package com.tencent.news.model.pojo;

import java.util.List;

public abstract interface ICalLineItemsProvider
{
  public abstract List<Item> getCalItems();
}
