/*
 * Holds one page of news items loaded by scrolling down. With the items it carries comment-count
 * changes, kankan data, an isOver marker and the pageContext string for the next page. getCalItems
 * copies newslist into a new list for ICalLineItemsProvider, and markItemsAsRss flags each item as
 * RSS.
 */
package com.tencent.news.ui.cp.model;

import com.google.gson.Gson;
import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.WelmeMexInfo;

import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 下滑加载更多，只有新闻数据及页面上下文信息
 */
public class RssItemsByLoadMore implements Serializable, ICalLineItemsProvider {

	public static final long serialVersionUID = -1977276456282738940L;

	@Override
	public List<Item> getCalItems() {
		// A new ArrayList is built on each call, so changes to the returned list do not touch
		// newslist.
		List<Item> list = new ArrayList<Item>();
		CollectionUtils2.appendArray(list, newslist);
		return list;
	}

    public String ret;
	public Item[] newslist;
	public RssChangeInfo changeInfo;// 评论量改变
	public WelmeMexInfo kankaninfo;// 看看数据
	public int isOver;// 是否列表数据为空
	public String pageContext;// 翻页标识

	public String toString() {
		return new Gson().toJson(this);
	}

	public RssChangeInfo getChangeInfo() {
		// Creates and keeps an empty RssChangeInfo when the response had none, so callers never
		// get null here. kankaninfo, by contrast, is returned as stored.
		if (changeInfo == null) {
			changeInfo = new RssChangeInfo();
		}
		return changeInfo;
	}

	public int getIsOver() {
		return isOver;
	}

	public WelmeMexInfo getKankaninfo() {
		return kankaninfo;
	}

	public Item[] getNewslist() {
		if (newslist == null) {
			newslist = new Item[0];
		}
		return newslist;
	}

    public String getRet() {
        return StringUtils.nullToEmpty(ret);
    }

	public void setKankaninfo(final WelmeMexInfo kankaninfo) {
		this.kankaninfo = kankaninfo;
	}

	/**
	 * 设置所有的news item为RSS类型
	 */
	public void markItemsAsRss() {
		if (newslist != null) {
			for (Item item : newslist) {
				item.setIsRss(true);
			}
		}
	}

	public String getPageContext() {
		return pageContext;
	}
}
