/*
 * Carries ad switches and placement ids as strings, read through getters that pass each field
 * through a StringUtils null helper rather than returning the raw field.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

/**
 * 广告信息
 */
public class AdInfo implements Serializable {

    public static final long serialVersionUID = -6702013555449115259L;
    /**
     * Unlike the other switches, which start as null, this one and the next start as "1" and hold
     * that value until something overwrites them.
     */
    public String openRelatedNewsAd = "1";   // 相关推荐是否开启广告
    public String openGroupPicRecommendAd = "1";  // 相册页推荐文章是否开启广告

    public String openAds;  //号外页广告

    public String openAdsPhotos; // 图集页广告

    public String openAdsComment; // 评论页广告

    public String openAdsText;// 正文页广告

    /**
     * 开机广告加载时没有数据，停留在开机页时间后再去取数据
     */
    public String SubAdOn;
    public String PlacementId;
    public String commentPlacementId; // 评论页广告id

    public String getOpenRelatedNewsAd() {
        return StringUtils.nullToDefault(openRelatedNewsAd);
    }

    public String getOpenGroupPicRecommendAd() {
        return StringUtils.nullToDefault(openGroupPicRecommendAd);
    }

    /**
     * Every switch getter uses nullToDefault, while the two id getters below use nullToEmpty, so
     * switches and ids can fall back differently when unset.
     */
    public String getOpenAds() {
        return StringUtils.nullToDefault(openAds);
    }

    public String getOpenAdsPhotos() {
        return StringUtils.nullToDefault(openAdsPhotos);
    }

    public String getOpenAdsComment() {
        return StringUtils.nullToDefault(openAdsComment);
    }

    public String getOpenAdsText() {
        return StringUtils.nullToDefault(openAdsText);
    }

    public String getSubAdOn() {
        return StringUtils.nullToDefault(SubAdOn);
    }

    public String getPlacementId() {
        return StringUtils.nullToEmpty(PlacementId);
    }

    public String getCommentPlacementId() {
        return StringUtils.nullToEmpty(commentPlacementId);
    }
}
