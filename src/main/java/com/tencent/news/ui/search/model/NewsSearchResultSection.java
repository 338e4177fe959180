/*
 * Describes one section of the search results: identity, type, paging strings, its items, related
 * tags and an untyped payload. Most string getters pass the field through nullToEmpty, but
 * getVersionid and getTransparam return the raw field, and linkSections on the result page relies
 * on that to detect a missing transparam. Several members are aliases over the same state:
 * getChlid and getSectionKey read secId, hasMore and isShowMore call isSecHasMore, and setItems,
 * setItemList and setItemListRaw all store the given list reference in itemList.
 */
package com.tencent.news.ui.search.model;

import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.Item;

import app.platform.base.util.CollectionUtils;
import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果的某个区的信息
 */

public class NewsSearchResultSection implements Serializable, ICalLineItemsProvider {

    public static final long serialVersionUID = -8910780676837996925L;

    /**
     * 分区ID
     */
    public String secId;

    /**
     * 分区中文名称
     */
    public String secName;

    /**
     * 分区类型
     */
    public String secType;

    /**
     * 分区版本号
     */
    public String versionid;

    /**
     * 传送参数
     */
    public String transparam;
    /**
     * 分区下的新闻列表
     */
    public List<Item> itemList;
    /**
     * 分区下是否还有更多   1 更多
     */
    public String secHasMore;
    /**
     * 有更多时，查看更多的href
     */
    public String secProviderUrl;
    /**
     * 分区新闻条数
     */
    public String secCount;
    /**
     * 有更多时显示的title
     */
    public String secMoreTitle;
    /**
     * 有更多时显示的文字
     */
    public String secMoreWord;

    /**
     * 当前分区的相关推荐的标签
     */
    public List<NewsSearchResultTag> tagsResult;

    /**
     * 分区数据
     */
    public Object secData;

    /**
     * 分区在搜索结果中的位置
     */
    public int position;

    @Override
    public List<Item> getCalItems() {
        // Copies itemList into a new list, so callers can add to the result without changing this
        // section.
        ArrayList<Item> calItems = new ArrayList<>();
        CollectionUtils.appendAll(calItems, itemList);
        return calItems;
    }

    public void setItemList(List<Item> list) {
        this.itemList = list;
    }

    public List<Item> getItemListOrEmpty() {

        // The empty list returned here is not stored, so anything added to it is lost; use
        // setItemList to keep items.
        if (itemList == null) {
            return new ArrayList<>();
        }

        return itemList;
    }

    public String getSecHasMore() {
        return StringUtils.nullToEmpty(secHasMore);
    }

    public String getSecId() {
        return StringUtils.nullToEmpty(secId);
    }

    public String getSecMoreTitle() {
        return StringUtils.nullToEmpty(secMoreTitle);
    }

    public String getSecMoreWord() {
        return StringUtils.nullToEmpty(secMoreWord);
    }

    public String getSecName() {
        return StringUtils.nullToEmpty(secName);
    }

    public void setSecType(String type) {
        this.secType = type;
    }

    public String getSecProviderUrl() {
        return StringUtils.nullToEmpty(secProviderUrl);
    }

    public void setVersionid(String id) {
        this.versionid = id;
    }

    public String getSecType() {
        return StringUtils.nullToEmpty(secType);
    }

    /**
     * Unlike most getters in this class, this one can return null.
     */
    public String getVersionid() {
        return versionid;
    }

    public boolean isSecHasMore() {
        // Only the exact string 1 means there is more; null, empty or 0 all give false, while
        // getSecHasMore returns the string itself.
        return "1".equals(secHasMore);
    }

    public String getSecCount() {
        return StringUtils.nullToEmpty(secCount);
    }

    public void setSecId(String id) {
        this.secId = id;
    }

    public void setSecMoreTitle(String title) {
        this.secMoreTitle = title;
    }

    public void setSecMoreWord(String word) {
        this.secMoreWord = word;
    }

    public void setSecName(String name) {
        this.secName = name;
    }

    public void setSecProviderUrl(String url) {
        this.secProviderUrl = url;
    }

    /**
     * Stays 0 until setPosition is called.
     */
    public int getPosition() {
        return position;
    }

    public void setTransparam(String transparam) {
        this.transparam = transparam;
    }

    /**
     * Returns null when unset; linkSections uses this to decide whether to fill in the page-level
     * value.
     */
    public String getTransparam() {
        return transparam;
    }

    public void setSecCount(String array) {
        this.secCount = array;
    }

    public void setSecHasMore(String flag) {
        this.secHasMore = flag;
    }

    public void setTagsResult(List<NewsSearchResultTag> array) {
        this.tagsResult = array;
    }

    public void setSecData(Object object) {
        this.secData = object;
    }

    /**
     * Stores the reference as given, with no copy, the same as setItemList; later changes to the
     * caller's list show up here.
     */
    public void setItemListRaw(List<Item> secNewsArray) {
        this.itemList = secNewsArray;
    }

    public void setPosition(int pos) {
        this.position = pos;
    }

    public String getChlid() {
        return getSecId();
    }

    public boolean hasMore() {
        return isSecHasMore();
    }

    public String getShowFlag() {
        return getSecHasMore();
    }

    public String getSectionType() {
        return getSecType();
    }

    public String getSectionKey() {
        return getSecId();
    }

    public boolean isShowMore() {
        return isSecHasMore();
    }

    public void setItems(List<Item> list) {
        setItemList(list);
    }
}
