/*
 * Holds one page of video items and a more flag, and hands the items out as a list through
 * ICalLineItemsProvider.
 */
package com.tencent.news.model.pojo;

import app.util.CollectionUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表
 */
public class VideoList implements Serializable, ICalLineItemsProvider {
    public static final long serialVersionUID = 4206618185328821844L;
	/**
	 * 是否有更多视频
	 */
	public int more;
	/**
	 * 视频列表
	 */
	public Item list[];

	/**
	 * 综合列表（展示和其他逻辑）
	 *
	 */
	@Override
	public List<Item> getCalItems() {
		// A new list is built on every call, so adding or removing entries in the result leaves
		// the list array unchanged.
		List<Item> itemList = new ArrayList<Item>();
		CollectionUtils2.appendArray(itemList, list);
		return itemList;
	}
}
