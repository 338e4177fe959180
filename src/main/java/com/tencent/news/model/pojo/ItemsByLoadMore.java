/*
 * Models a load-more page response: status fields, a news list nested in data, a modified-item
 * array, fixed positions, spread ads, ad data and per-id comment counts. Most getters turn null
 * into an empty value. Some store that empty object on the field, while getNewslist and getIds
 * build a fresh list on each call. putCommentNumIntoItem copies counts from ids onto the matching
 * items in the news list. getCalItems joins the news list with modify_list for line counting, and
 * toString serializes the whole object with Gson.
 */
package com.tencent.news.model.pojo;

import com.google.gson.Gson;
import com.tencent.news.model.pojo.kk.WelmeMexInfo;

import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * 文件名：ItemsByLoadMore<br></br>
 * 摘要：
 * <pre>
 * 都换队列数据模型
 * </pre>
 */
public class ItemsByLoadMore implements Serializable, IAdDataProvider, ICalLineItemsProvider {
    public static final long serialVersionUID = 1836508984334224240L;
    public boolean success;
    public String ret;
    public String msg;
    public int code;
    public int hasNext;
    public String last_id;
    public String recommWording;// 推荐理由文案
    /**  默认10条 */
    public int pageNum = 10;
    public long timestamp = 0L;
    public String offsetInfo;

    public String getLast_id() {
        // Gives the empty string instead of null, so callers can compare or concatenate without a
        // check.
        return StringUtils.nullToEmpty(last_id);
    }

    public PushBannerData push_banner;// 推荐banner的信息

    /**
     * Creates an empty banner on first use and stores it on the field, so later calls and direct
     * reads of push_banner see that same object.
     */
    public PushBannerData getPushBannerData() {
        if (push_banner == null) {
            push_banner = new PushBannerData();
        }
        return push_banner;
    }

    public void setPushBannerData(PushBannerData data) {
        this.push_banner = data;
    }

    public int allow_top_animal;//是否运行pre_top_article执行顶部动画
    /**  修改的新闻 */
    public Item[] modify_list;
    public ItemPosition[] fixed_pos_list;
    public ItemListChangeInfo changeInfo;
    public SpreadAdsItem[] spread_ads;
    public ItemsNewsListInfo data;// 频道列表
    /**
     * Not read by getNewslist or getNewsList; both return the list inside data instead.
     */
    public List<Item> newslist;
    public String userExpidStr; // 用于上报行为
    public String[] delete_list;// 需要删除的新闻

    public ItemListChangeInfo getChangeInfo() {
        if (changeInfo == null) {
            changeInfo = new ItemListChangeInfo();
        }
        return changeInfo;
    }

    public ItemPosition[] getFixedPosList() {
        if (fixed_pos_list == null) {
            fixed_pos_list = new ItemPosition[0];
        }
        return fixed_pos_list;
    }

    public SpreadAdsItem[] getSpreadAds() {
        if (spread_ads == null) {
            spread_ads = new SpreadAdsItem[0];
        }
        return spread_ads;
    }

    /**
     * Reads the list nested in data, not the newslist field. When data is null or its list is
     * empty, it returns a new empty ArrayList, so adding to that result does not change this
     * object. Otherwise it returns data's own list, and changes a caller makes to it show up in
     * data.
     */
    public List<Item> getNewslist() {
        if (null != data && !CollectionUtils2.isEmpty((Collection)data.getNewsList())) {
            return data.getNewsList();
        } else {
            return new ArrayList<Item>();
        }
    }

    public String title;
    public String updateTimestamp;
    // 是否有有下一页
    public boolean isHasNext() {
        // Only the value 1 means there is a next page; 0 or any other number reads as false.
        return hasNext == 1;
    }

    public List<Item> getNewsList() {
        return getNewslist();
    }

    public boolean isHasMore() {
        return data != null && data.isHasMore();
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTimestamp() {
        return updateTimestamp;
    }

    public String getGlobalInfo() {
        return userExpidStr;
    }

    @Override
    public String getAdList() {
        return adList;
    }

    public String adList;// 广告数据
    public Id[] ids;
    public WelmeMexInfo kankaninfo;
    public String newsWording;// 主页小红点的显示控制 news
    public String hotNewsWording;// 主页热点小红点的显示控制
    public int newsTopPage;
    public Boolean is_new_user;

    /**
     * Copies the ids array into a new list on each call, so changes to the returned list leave the
     * array untouched; a null array gives an empty list.
     */
    public List<Id> getIds() {
        if (ids == null) {
            return new ArrayList<Id>();
        } else {
            List<Id> ret = new ArrayList<Id>();
            ret.addAll(Arrays.asList(ids));
            return ret;
        }
    }

    public Boolean getIsNewUser() {
        return is_new_user;
    }

    public String getNewsWording() {
        return newsWording;
    }

    public void setNewsWording(final String new_wording) {
        this.newsWording = new_wording;
    }

    public String getHotNewsWording() {
        return hotNewsWording;
    }

    public void setHotNewsWording(final String new_wording) {
        this.hotNewsWording = new_wording;
    }

    public int getNewsTopPage() {
        return newsTopPage;
    }

    public void setNewsTopPage(final int page) {
        this.newsTopPage = page;
    }

    public String getVideoAdGroup() {
        return videoAdGroup;
    }

    public String videoAdGroup;// 视频上的广告组合形式

    public WelmeMexInfo getKankaninfo() {
        return kankaninfo;
    }

    public void setKankaninfo(final WelmeMexInfo new_info) {
        this.kankaninfo = new_info;
    }

    /**
     * 将都换队列的都换信息 放到单个列表的item
     */
    public void putCommentNumIntoItem() {
        // Does nothing when either ids or the news list is empty. For each news item, it takes the
        // first id entry with an equal id, copies that entry's comment count and video hits onto
        // the item, and stops searching. With 20 items and 20 ids, that is at most 400
        // comparisons.
        if (!(CollectionUtils2.isEmpty(ids) || CollectionUtils2.isEmpty((Collection)getNewslist()))) {
            for (Item newsItem : getNewslist()) {
                for (Id idItem : ids) {
                    if (idItem != null && newsItem != null && idItem.getId().equals(newsItem.getId())) {
                        newsItem.setCommentNumFromId(idItem.getComments());
                        newsItem.setVideo_hits(idItem.getVideo_hits());
                        break;
                    }
                }
            }
        }
    }

    /**
     * 返回所有参与算行数的Item
     */
    @Override
    public List<Item> getCalItems() {
        // Builds a new list with the news list first and then the modify_list entries, so callers
        // get both in that order without changing this object.
        List<Item> allItems = new ArrayList<Item>();

        // 列表
        List<Item> mainItems = getNewslist();
        CollectionUtils2.appendAll(allItems, mainItems);

        // 修改的新闻
        CollectionUtils2.appendArray(allItems, modify_list);

        return allItems;
    }

    @Override
    public String toString() {
        // Creates a new Gson on every call and serializes every field, including the nested lists,
        // so the output can be long.
        return new Gson().toJson(this);
    }
}
