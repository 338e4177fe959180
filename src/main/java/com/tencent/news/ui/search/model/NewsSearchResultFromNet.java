/*
 * Models one page of news search results received from the network. Once the fields are filled,
 * linkSections gives each section in secInfo the page transparam when it has none, attaches to
 * each secList entry the section keyed by that entry's type, and stamps a type code on the entry's
 * items. Several getters create and store an empty object or list on first access, so later
 * changes stay on this object.
 */
package com.tencent.news.ui.search.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.SearchSingleWord;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;

import app.platform.base.util.CollectionUtils;
import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻搜索结果
 */
public class NewsSearchResultFromNet implements Serializable, ICalLineItemsProvider {

    public static final long serialVersionUID = 2884905357966326254L;

    /**
     * 返回值
     */
    public String ret;
    /**
     * 0 表示最后一页, 非 0 表示还有下一页
     */
    public int hasMore;
    /**
     * 频道信息
     */
    public NewsSearchResultMediaInfo channellist;

    /**
     * Gson reads this field from the JSON key queryid rather than from the field name.
     */
    @SerializedName("queryid")
    public String queryId;

    public String transparam;

    /**
     * 搜索结果的分区数据
     */
    public List<NewsSearchSectionData> secList;

    public HashMap<String, NewsSearchResultSection> secInfo;


    public List<SearchSingleWord> words;

   public NewsSearchResultTagsInfo tagsInfo;

    //是否无搜索结果
    public String isEmpty;

    public void setTransparam(String transparam) {
        this.transparam = transparam;
    }

    public NewsSearchResultMediaInfo getChannellist() {

        if (channellist == null) {
            channellist = new NewsSearchResultMediaInfo();
        }

        return channellist;
    }

    public String getQueryId() {
        return StringUtils.nullToEmpty(queryId);
    }

    public String getRet() {
        return ret;
    }

    public HashMap<String, NewsSearchResultSection> getSecInfo() {
        return secInfo;
    }

    public List<NewsSearchSectionData> getSecList() {
        return secList;
    }

    public NewsSearchResultTagsInfo getTagsInfo() {

        if (tagsInfo == null) {
            tagsInfo = new NewsSearchResultTagsInfo();
        }
        return tagsInfo;
    }

    public String getTransparam() {
        return StringUtils.nullToEmpty(transparam);
    }

    public List<SearchSingleWord> getWords() {

        if (words == null) {
            words = new ArrayList<>();
        }

        return words;
    }

    public void linkSections() {

        if (secInfo == null || secInfo.isEmpty()) {
            return;
        }

        // 具体的 section 没有 transparam 时使用公共的 transparam
        for (Map.Entry<String, NewsSearchResultSection> entry : secInfo.entrySet()) {
            // Runs even when secList is empty; a section whose transparam is null or empty takes
            // the page value, e.g. a page value of abc fills every section that arrived without
            // one.
            if (StringUtils.isEmpty(entry.getValue().getTransparam())) {
                entry.getValue().setTransparam(this.transparam);
            }
        }

        if (CollectionUtils.isEmpty(secList)) {
            return;
        }

        for (NewsSearchSectionData section : secList) {
            // An entry whose type has no key in secInfo receives null; because the fallback above
            // ran first, any section attached here already carries a transparam.
            section.setSection(secInfo.get(section.getSecType()));
            applySearchRelateNewsType(section);
        }

    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    /**
     * Only the exact string 1 counts as empty; null or any other value means results exist.
     */
    public boolean isEmpty() {
        return "1".equals(isEmpty);
    }

    /**
     * Any non-zero value means there is another page, e.g. 2 returns true, whereas the media
     * info's HasMore must equal exactly 1.
     */
    public boolean isHasMore() {

        return hasMore != 0;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<NewsSearchResultSection> getSections() {
        return new ArrayList<>();
    }

    public void setSecInfo(HashMap<String, NewsSearchResultSection> info) {
        this.secInfo = info;
    }

    public void setSecList(List<NewsSearchSectionData> sectionList) {
        this.secList = sectionList;
    }


    /**
     * 根据分区类型初始化 item 的 searchRelateNewsType 字段
     */
    private void applySearchRelateNewsType(NewsSearchSectionData section) {
        // Picks a list by section type and sets the same code on each of its items: type 4 sets 2
        // on the video list, type 88 sets 1 on the Q&A list, type 106 sets 3 on the special list,
        // and any other type changes nothing.
        if ("4".equals(section.getSecType())) {
            for (Item item : section.getVideoList()) {
                item.setSearchRelateNewsType(2);
            }
        } else if ("88".equals(section.getSecType())) {
            for (Item item : section.getQaList()) {
                item.setSearchRelateNewsType(1);
            }
        } else if ("106".equals(section.getSecType())) {
            for (Item item : section.getSpecialList()) {
                item.setSearchRelateNewsType(3);
            }
        }
    }

    @Override
    public List<Item> getCalItems() {
        // Builds a new list on every call, so callers can change it without touching secList.
        ArrayList<Item> calItems = new ArrayList<>();
        ListItemHelper.addCalLineItems(calItems, secList);
        return calItems;
    }
}
