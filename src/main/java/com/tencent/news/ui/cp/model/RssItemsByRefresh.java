/*
 * Holds the answer to a list refresh. It carries news items, header blocks, the user's
 * subscription list, control data, comment changes, id counters and paging fields. Most getters
 * replace a missing array, list or object with an empty one and store it, and the string getters
 * go through StringUtils helpers. updateItemTimes rewrites the display time of items dated within
 * the last two hours, and markItemsAsRss flags every non-null item as RSS.
 */
package com.tencent.news.ui.cp.model;

import com.google.gson.Gson;
import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.WelmeMexInfo;

import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RssItemsByRefresh implements Serializable, ICalLineItemsProvider {

    public static final long serialVersionUID = 7069722491253443170L;


    @Override
    public List<Item> getCalItems() {
        // Copies newslist into a fresh list on each call, so callers may change the result without
        // touching the array.
        List<Item> list = new ArrayList<Item>();
        CollectionUtils2.appendArray(list, newslist);
        return list;
    }

    public String ret;
    public RssBlock[] blocks;// 对联
    public List<CpInfo> userSubList;// 用户订阅列表
    public Item[] newslist;
    public RssControlInfo control;// 控制信息
    public RssChangeInfo changeInfo;// 评论量改变
    public WelmeMexInfo kankaninfo;// 看看数据
    public String recommWording;// 订阅号推荐词
    public int isOver;// 是否列表数据为空
    public String version;
    public String timestamp;
    public String pageContext;// 上下文场景字段
    public String fetchType;
    public RssId[] ids;// id 数据数组
    public String bottomMore;// 底部“查看更多”提示文字

    public String toString() {
        // A new Gson is built on each call. The lazy getters store empty arrays and lists, so once
        // they have run the output shows [] where it would otherwise leave the field out.
        return new Gson().toJson(this);
    }

    /**
     * Parses each item's time as yyyy-MM-dd HH:mm:ss and rewrites only items newer than two hours.
     * Older items keep their time strings unchanged.
     */
    public void updateItemTimes() {
        if (newslist == null) {
            return;
        }
        Calendar mCalendar = Calendar.getInstance();
        // The formatter is created on each call, not shared, and is set to the Calendar's zone,
        // which is the device default, so the item's time is read as local time.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mSimpleDateFormat.setTimeZone(mCalendar.getTimeZone());
        for (Item newsItem : newslist) {
            if (newsItem != null) {
                String time = newsItem.getTime();
                try {
                    Date date = mSimpleDateFormat.parse(time);
                    // 两小时内的新闻重新格式化显示时间
                    if (System.currentTimeMillis() - date.getTime() < 7200000L) {
                        newsItem.setTimeStr(StringUtils.formatTime(date.getTime()));
                        newsItem.setListTime(date.getTime());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    newsItem.setTimeStr("");
                }
            }
        }
    }

    public RssBlock[] getBlocks() {
        if (blocks == null) {
            blocks = new RssBlock[0];
        }
        return blocks;
    }

    public String getBottomMore() {
        return StringUtils.nullToEmpty(bottomMore);
    }

    public RssChangeInfo getChangeInfo() {
        if (changeInfo == null) {
            changeInfo = new RssChangeInfo();
        }
        return changeInfo;
    }

    public String getFetchType() {
        return StringUtils.orEmpty(fetchType);
    }

    public RssId[] getIds() {
        // Like the other lazy getters, this stores the empty array in the field, so later calls
        // return the same instance.
        if (ids == null) {
            ids = new RssId[0];
        }
        return ids;
    }

    /**
     * Unlike the LoadMore version, this creates a WelmeMexInfo when it is missing, so callers never
     * see null.
     */
    public WelmeMexInfo getKankaninfo() {
        if (kankaninfo == null) {
            kankaninfo = new WelmeMexInfo();
        }
        return kankaninfo;
    }

    public Item[] getNewslist() {
        if (newslist == null) {
            newslist = new Item[0];
        }
        return newslist;
    }

    public String getRecommWording() {
        return StringUtils.nullToEmpty(recommWording);
    }

    public String getRet() {
        return StringUtils.nullToEmpty(ret);
    }

    public String getTimestamp() {
        return StringUtils.nullToEmpty(timestamp);
    }

    public List<CpInfo> getUserSubList() {
        if (userSubList == null) {
            userSubList = new ArrayList<CpInfo>();
        }
        return userSubList;
    }

    public String getVersion() {
        return StringUtils.nullToEmpty(version);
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
                // Null slots in newslist are skipped, so a sparse array from parsing does not stop
                // the loop.
                if (item != null) {
                    item.setIsRss(true);
                }
            }
        }
    }
}
