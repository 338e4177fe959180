/*
 * Serializable pair of lists from a tag reply: id entries with counts, and the news items that
 * getCalItems returns.
 */
package com.tencent.news.ui.tag.model;

import com.tencent.news.model.pojo.Item;

import java.io.Serializable;
import java.util.List;

public class TagIdList implements Serializable {
    public static final long serialVersionUID = -6230826645841891381L;
    public List<TagIds> ids;
    public List<Item> newslist;
}
