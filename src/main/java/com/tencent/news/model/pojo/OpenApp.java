/*
 * Describes how an article offers to open or install an external app. It holds texts for the open
 * and download states, follow variants of those texts, a video id and the Android launch data in
 * OpenAppAndroid. Most getters turn null fields into "", and getAndroid never returns null, so
 * callers can read without null checks.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

/**
 * 拉起APP的数据结构
 */
public class OpenApp implements Serializable {
    public static final long serialVersionUID = -1085048083127743213L;
    public String appid;
    public String icon;
    public String vid;
    public String vidType;
    public String openText;//打开APP文案
    public String dlText;//下载并安装APP文案
    public OpenAppAndroid android;
    public String articleTitle;
    public String articleImage;
    /**
     * A plain int, so it is 0 on a new instance.
     */
    public int picShowType;
    public String fconcern;
    /**
     * 打开app按钮 文案
     */
    public String openBtnText;

    /**
     * 下载并安装app按钮 文案
     */
    public String dlBtnText;
    /**
     * 打开app介绍文案
     */
    public String openIntro;
    /**
     * 下载并安装app介绍文案
     */
    public String dlIntro;
    public String subOpenText;

    public String unSubOpenText;
    public String subOpenIntro;
    public String unSubOpenIntro;
    public String subBtnText;
    public String unSubBtnText;
    public String openVideoBtnText;


    public String getAppid() {
        return StringUtils.emptyIfNull(appid);
    }

    public String getIcon() {
        return StringUtils.emptyIfNull(icon);
    }

    public String getVid() {
        return StringUtils.emptyIfNull(vid);
    }

    public String getVidType() {
        // Unlike its neighbours, returns the field as is, so the result can be null.
        return vidType;
    }

    public String getOpenText() {
        return StringUtils.emptyIfNull(openText);
    }

    public String getDlText() {
        return StringUtils.emptyIfNull(dlText);
    }

    public String getOpenBtnText() {
        return StringUtils.emptyIfNull(openBtnText);
    }

    public String getDlBtnText() {
        return StringUtils.emptyIfNull(dlBtnText);
    }

    public String getOpenIntro() {
        return StringUtils.emptyIfNull(openIntro);
    }

    public String getDlIntro() {
        return StringUtils.emptyIfNull(dlIntro);
    }

    public OpenAppAndroid getAndroid() {
        // Creates an empty OpenAppAndroid once and keeps it in the field, so later calls return
        // that same object.
        if (android == null) {
            android = new OpenAppAndroid();
        }
        return android;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getOpenVideoBtnText() {
        return StringUtils.emptyIfNull(openVideoBtnText);
    }


    public String getFconcern() {
        return StringUtils.emptyIfNull(fconcern);
    }

    public String getSubBtnText() {
        return StringUtils.emptyIfNull(subBtnText);
    }

    public String getUnSubBtnText() {
        return StringUtils.emptyIfNull(unSubBtnText);
    }


    /**
     * 判断应用信息是否可用
     */
    public boolean isAvailable() {
        boolean available = true;
        // Both texts must be non-empty. The getters map null to "", so a missing text gives length
        // 0 and marks the data unavailable; for example, openText set with dlText null gives
        // false.
        if (getOpenText().length() <= 0 || getDlText().length() <= 0) {
            available = false;
        }
        return available;
    }
}
