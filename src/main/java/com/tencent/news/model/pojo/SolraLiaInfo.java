/*
 * Serves as one tab in a ChannelTabView: a tag category with an id, a name used as the tab title,
 * its topic list, a more-available flag and a local page counter starting at 0.
 */
package com.tencent.news.model.pojo;

import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.topic.selectOptions.view.ChannelTabView;

import androidx.annotation.NonNull;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SolraLiaInfo implements Serializable, ChannelTabView.TabItem {

	public static final long serialVersionUID = -7088929793403988657L;

	public String id;
	public String name;
	public List<TopicItem> tagList;
	public int hasMore;
	public int localPage = 0;

	public int getHasMore() {
		return hasMore;
	}

    @Override
    public String getId() {
        return StringUtils.safeString(id);
    }

    public String getName() {
        return StringUtils.safeString(name);
    }

    public List<TopicItem> getTagList() {
        if(tagList == null){
            tagList = new ArrayList<TopicItem>();
        }
        return tagList;
    }

    @NonNull
    @Override
    public String getTitle() {
        return StringUtils.safeString(name);
    }

	/**
	 * Only a hasMore of exactly 1 counts as more available; 0, 2 or any other value gives false.
	 */
	public boolean isHasMore() {
		return hasMore == 1;
	}

	public void setHasMore(int hasMore) {
		this.hasMore = hasMore;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTagList(List<TopicItem> tagList) {
		this.tagList = tagList;
	}

	/**
	 * Always reports 0 messages for this tab.
	 */
	@Override
	public int getMsgCount() {
		return 0;
	}
}
