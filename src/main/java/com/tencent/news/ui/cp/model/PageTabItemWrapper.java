/*
 * Adapts a PageTabItem to the ChannelModel interface by passing each channel query on to the
 * wrapped item. The tab name serves as the channel name and the tab id as the channel id, so
 * channel-list code can treat a page tab like any other channel.
 */
package com.tencent.news.ui.cp.model;

import app.channel3.ChannelModel;

import java.io.Serializable;

/**
 * 将{@link PageTabItem} 包装一下，方便频道列表层使用
 */
public class PageTabItemWrapper implements ChannelModel, Serializable {
	public static final long serialVersionUID = 8762584273229556848L;
	public PageTabItem pageTabItem;

	/**
	 * Builds a new PageTabItem from the id alone; its other fields start as that constructor
	 * leaves them.
	 */
	public PageTabItemWrapper(String id) {
		pageTabItem = new PageTabItem(id);
	}

	public PageTabItemWrapper(PageTabItem tabItem) {
		pageTabItem = tabItem;
	}

	@Override
	public int getRefreshType() {
		return pageTabItem.getRefreshType();
	}

	@Override
	public String getChannelName() {
		return pageTabItem.tabName;
	}

	@Override
	public String getChannel() {
		return pageTabItem.tabId;
	}

	@Override
	public int getChannelShowType() {
		return pageTabItem.getChannelShowType();
	}

	@Override
	public int getRecycleTimes() {
		return pageTabItem.getRecycleTimes();
	}

	@Override
	public String getUrl() {
		// Returns an empty string when no item is wrapped.
		if (pageTabItem == null) {
			return "";
		}

		return pageTabItem.getUrl();
	}
}
