/*
 * Holds the user's personalization switches as public fields with getters and setters: pushes,
 * text-only mode, autoplay, auto load, text size and others. Several alias methods read the same
 * fields under other names. As an ObjectFilter it rejects every object.
 */
package com.tencent.news.model;

import app.filter.ObjectFilter;

/**
 *  个性化设置信息
 *
 */
public class SettingInfo extends ObjectFilter {

    public boolean ifSlidePlay;
    public boolean ifAutoDownLoad;
    public boolean ifAutoPlayVideoIn4G;
    public boolean ifAutoLoadMore;
    public boolean ifAutoPlayVideo;
    /**
     * The only field initialized to true, so a new instance reports the 24-hour hot section as on.
     */
    public boolean ifHot24Hour = true;

    //推送
    public boolean ifPush;
    public boolean ifTopicPush;
    public boolean ifOmPush;
    public boolean ifCommentPush;

    //角标
    public boolean ifStickNotify;

    //无图模式
    public boolean ifTextMode;

    //文字大小
    public int textSize;

    //视频自动播放
    public boolean isAutoPlay = false;

    public int autoPlayFlag;

    public void setIfAutoPlayVideo(boolean ifAutoPlayVideo) {
        this.ifAutoPlayVideo = ifAutoPlayVideo;
    }

    public boolean isIfAutoDownLoad() {
        return ifAutoDownLoad;
    }

    public boolean isIfAutoLoadMore() {
        return ifAutoLoadMore;
    }

    public void setIfHot24Hour(boolean ifHot24Hour) {
        this.ifHot24Hour = ifHot24Hour;
    }

    public boolean isIfAutoPlayVideoIn4G() {
        return ifAutoPlayVideoIn4G;
    }

    public void setIfPush(boolean ifPush) {
        this.ifPush = ifPush;
    }

    public boolean isIfHot24Hour() {
        return ifHot24Hour;
    }

    public void setIfStickNotify(boolean ifStickNotify) {
        this.ifStickNotify = ifStickNotify;
    }

    public void setIfTextMode(boolean ifTextMode) {
        this.ifTextMode = ifTextMode;
    }

    public boolean isIfSlidePlay() {
        return ifSlidePlay;
    }

    public boolean isIfStickNotify() {
        return ifStickNotify;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean isIfTextMode() {
        return ifTextMode;
    }

    public boolean isIfTopicPush() {
        return ifTopicPush;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setIfAutoLoadMore(boolean ifAutoLoadMore) {
        this.ifAutoLoadMore = ifAutoLoadMore;
    }

    public void setIfAutoPlayVideoIn4G(boolean ifAutoPlayVideoIn4G) {
        this.ifAutoPlayVideoIn4G = ifAutoPlayVideoIn4G;
    }

    public void setIfCommentPush(boolean ifCommentPush) {
        this.ifCommentPush = ifCommentPush;
    }

    public boolean isIfAutoPlayVideo() {
        return ifAutoPlayVideo;
    }

    /**
     * Whether the text mode (no pictures) is on.
     */
    public boolean isConfigEnabled() {
        // Reads the same field as isIfTextMode and isTextMode, so all three always agree.
        return ifTextMode;
    }

    @Override
    public boolean accept(Object item) {
        // Returns false for every object, whatever the settings.
        return false;
    }

    public boolean isDisabledFlag() {
        // Always false; no field affects it.
        return false;
    }

    public void setIfOmPush(boolean ifOmPush) {
        this.ifOmPush = ifOmPush;
    }

    public boolean isIfCommentPush() {
        return ifCommentPush;
    }

    public void setIfSlidePlay(boolean ifSlidePlay) {
        this.ifSlidePlay = ifSlidePlay;
    }

    public boolean isIfOmPush() {
        return ifOmPush;
    }

    public boolean isIfPush() {
        return ifPush;
    }

    public void setIfTopicPush(boolean ifTopicPush) {
        this.ifTopicPush = ifTopicPush;
    }

    /**
     * This flag is separate from ifAutoPlayVideo, which isIfAutoPlayVideo reads, so setting one
     * does not change the other.
     */
    public void setIsAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
    }

    public void setIfAutoDownLoad(boolean ifAutoDownLoad) {
        this.ifAutoDownLoad = ifAutoDownLoad;
    }

    /**
     * 判断是否有开启的推送
     *
     * @return true：没有推送，false：有推送
     */
    public boolean isNoPushEnabled() {
        // True only when all four push switches are off; for example, ifPush false with
        // ifCommentPush true gives false. ifStickNotify is not considered.
        return !ifPush && !ifTopicPush && !ifOmPush && !ifCommentPush;
    }

    public boolean isHotSpotEnabled() {
        // Alias of isIfHot24Hour, so it is true on a fresh instance.
        return isIfHot24Hour();
    }

    /**
     * Whether news push is switched on (ifPush).
     */
    public boolean isPushEnabled() {
        return ifPush;
    }

    /**
     * Whether the sticky notification is shown (ifStickNotify).
     */
    public void setStickNotify(boolean stickNotify) {
        // Delegates to setIfStickNotify, so ifStickNotify is the only field changed.
        setIfStickNotify(stickNotify);
    }

    public boolean isTextMode() {
        return isIfTextMode();
    }

    /**
     * 列表滑到底部时自动加载更多
     */
    public boolean isSettingEnabled() {
        // Returns ifAutoLoadMore, the same value as isIfAutoLoadMore.
        return isIfAutoLoadMore();
    }
}
