/*
 * Serializable data for a finished live session: its title, the participant and like counts held
 * as strings, two items used as pictures, and the author's CpInfo card.
 */
package com.tencent.news.rose.model;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.cp.model.CpInfo;

import java.io.Serializable;

/**
 * 直播结束数据类
 */
public class LiveOverData implements Serializable {

    public static final long serialVersionUID = 2339575402632705620L;

    /**
     * 标题
     */
    public String title;
    /**
     * 直播参与人数
     */
    public String watchCount;
    /**
     * 点赞人数(直播、图文分别为喜欢、赞)
     */
    public String thumbupCount;

    /**
     * 配图
     */
    public Item iteml;

    /**
     * 配图
     */
    public Item itemr;

    /**
     * 作者信息
     */
    public CpInfo card;
}
