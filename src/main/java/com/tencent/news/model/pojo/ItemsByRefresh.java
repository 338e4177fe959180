/*
 * Models a pull-to-refresh response: a related item list, id-and-item entries, spread ads, change
 * info, ad data, a version and a timestamp. Getters return null arrays and strings as empty
 * values. getCalItems combines list and idlist into one new list for line counting.
 */
package com.tencent.news.model.pojo;

import com.google.gson.Gson;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件名：ItemsByRefresh<br></br>
 * 摘要：
 * <pre>
 * 下拉刷新队列数据模型
 * </pre>
 */
public class ItemsByRefresh implements Serializable, IAdDataProvider, ICalLineItemsProvider {
    public static final long serialVersionUID = -1596514872740655467L;
    public String ret;
    public int allow_top_animal;//是否运行pre_top_article执行顶部动画
    public Item[] list;// 相关专题
    public IdsAndItems[] idlist;
    // pm热点banner
    public SpreadAdsItem[] spread_ads;
    /**
     * Stays -1 unless the response sets a value.
     */
    public int pageNum = -1;
    public ItemListChangeInfo changeInfo;

    public String version;// 热点专题的版本号
    public String getVersion() {
        return StringUtils.nullToEmpty(version);
    }
    @Override
    public String getAdList() {
        return adList;
    }
    public String adList;
    public long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public ItemListChangeInfo getChangeInfo() {
        if (changeInfo == null) {
            changeInfo = new ItemListChangeInfo();
        }
        return changeInfo;
    }

    public SpreadAdsItem[] getSpreadAds() {
        if (spread_ads == null) {
            spread_ads = new SpreadAdsItem[0];
        }
        return spread_ads;
    }

    /**
     * Returns the list array itself when present, so changes to its elements change this object. A
     * null list gives a new empty array that is not stored.
     */
    public Item[]  getRelatedExprNewsList() {
        if (list == null) {
            return new Item[0];
        } else {
            return list;
        }
    }

    public int getAllow_top_animal() {
        return allow_top_animal;
    }

    /**
     * A null idlist gives a new empty array on each call without storing it, unlike getSpreadAds,
     * which stores its empty array.
     */
    public IdsAndItems[] getIdlist() {
        if (idlist == null) {
            return new IdsAndItems[0];
        } else {
            return idlist;
        }
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public String getRet() {
        return StringUtils.nullToEmpty(ret);
    }

    @Override
    public List<Item> getCalItems() {
        // Puts the list entries first, then the items that ListItemHelper takes from idlist, all
        // in a new list.
        List<Item> allItems = new ArrayList<Item>();

        // 列表
        CollectionUtils2.appendArray(allItems, list);

        // 都换
        ListItemHelper.addCalLineItemsArray(allItems, idlist);

        return allItems;
    }
}
