/*
 * Builds events that carry changed list data back to list pages, such as a count, a text or id, a
 * flag or a media type, and posts them on the shared StickyEventBus. A caller makes an event with
 * an ActionType, fills it through the chaining with* or set* methods, each of which returns the
 * same instance, and then calls post. createList wraps several events as the children of one
 * eventList event, so a single post can carry many updates.
 */
package com.tencent.news.framework.list.base;

import app.rx.StickyEventBus;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 数据写回事件
 */
public class ListWriteBackEvent {


  /**
   * 事件类型
   */
  public ActionType actionType;

  /**
   * 子事件
   */
  public Collection<ListWriteBackEvent> children;

  /**
   * 写入的数字
   */
  public int count;

  /**
   * 备用的标记
   */
  public boolean flag;

  /**
   * 写入的文本
   */
  public String text = "";

  /**
   * 数据类型
   */
  public MediaType mediaType;

  public ListWriteBackEvent(ActionType actionType) {

    this.actionType = actionType;
  }

  public static ListWriteBackEvent create(ActionType actionType) {
    return new ListWriteBackEvent(actionType);
  }

  /**
   * Creates an empty ArrayList on first use, so callers can add children without a null check; if
   * createList was given a collection, that collection is returned as it is.
   */
  public Collection<ListWriteBackEvent> getChildren() {
    if (children == null) {
      children = new ArrayList<>();
    }
    return children;
  }

  public String getText() {
    return text;
  }

  public boolean isFlag() {
    return flag;
  }

  public MediaType getMediaType() {
    return mediaType;
  }

  public int getCount() {
    return count;
  }

  /**
   * Posts this same instance, not a copy, so set every field before calling.
   */
  public void post() {
    StickyEventBus.getInstance().post(this);
  }

  /**
   * 集合event
   * children 其他回推的数据
   */
  public static ListWriteBackEvent createList(Collection<ListWriteBackEvent> children) {
    // Keeps the caller's collection by reference; if null is passed, a later getChildren replaces
    // it with a new empty list.
    ListWriteBackEvent ret = new ListWriteBackEvent(ActionType.eventList);
    ret.children = children;
    return ret;
  }

  public ActionType getActionType() {
    return actionType;
  }

  public ListWriteBackEvent withText(String text) {
    this.text = text;
    return this;
  }

  public ListWriteBackEvent withTextAndCount(String text, int count) {
    this.text = text;
    this.count = count;
    return this;
  }

  public ListWriteBackEvent withTextFlagCount(String text, boolean flag, int count) {
    this.text = text;
    this.count = count;
    this.flag = flag;
    return this;
  }

  public ListWriteBackEvent withMediaType(MediaType mediaType) {
    this.mediaType = mediaType;
    return this;
  }

  public enum MediaType {
    tag, om, topic
  }

  public enum ActionType {
    eventList,

    /**
     * 有新闻被点击
     */
    newsClick,

    /**
     * 有新闻被购买
     */
    purchaseCount,

    /**
     * 有媒体被关注
     */
    focusMedia,

    /**
     * 有圈子被加入!
     */
    joinCount,

    /**
     * 有评论被回复
     */
    replyCount,

    /**
     * 评论数更新
     */
    commentNum,

    /**
     * 有阅读次数要更新
     */
    readCount,

    /**
     * 播放按钮样式
     */
    playButtonStyle,

    /**
     * 字号改变
     */
    textSize,

    /**
     * 刷新可播放的列表
     */
    refreshAudioPlayList,

    /**
     * 音频播放次数更新
     */
    audioPlayCount,

    /**
     * 更新分享信息
     */
    shareCount,

    /**
     * 赞的状态更新
     */
    thumbUpState,

    /**
     * 删除!
     */
    delete,

    /**
     * 问答 回答数更新
     */
    questionAnswerCount,

    /**
     * 更新问答关注数
     */
    questionFollowCount,

    /**
     * 网络状态发生了更改
     */
    netStatus,

    /**
     * 更新收藏信息
     */
    favor
  }

  /**
   * An alias for withTextAndCount.
   */
  public ListWriteBackEvent setCount(String text, int count) {
      return withTextAndCount(text, count);
  }

  public String getId() {
    // The id lives in the text field, which setData and the with* text methods write.
    return getText();
  }

  public ListWriteBackEvent setData(String id, int count) {
    return withTextAndCount(id, count);
  }

  /**
   * Same value as isFlag.
   */
  public boolean getBooleanValue() {
    return flag;
  }
}
