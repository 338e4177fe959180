package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * 新闻 item 上 boss 上报部分
 */
public class NewsItemBossReport implements Serializable {
    /**
     * Every field is a string and may be null, including seqNo; nothing here fills or checks them.
     */
    public static final long serialVersionUID = -7245025660034174356L;
    public String algVer;
    /**
     * 归属频道
     */
    public String channel;
    /**
     * 新闻 Id
     */
    public String id;
    /**
     * 当前新闻在列表中的索引号
     */
    public String seqNo;
    /**
     * 新闻标题
     */
    public String title;
    public String url;
}
