/*
 * A serializable set of placeholder image urls with a day and a night variant for each screen. The
 * class has only public fields and no logic, so callers read each pair directly.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * 图片占位图URL
 * 用于预览图占位或无数据时占位
 */
public class ImagePlaceholderUrl implements Serializable {
    public static final long serialVersionUID = 1106145010719175862L;
    /* title: 我的-有新评论 */
    public String message_day;
    public String message_night;
    /* title: 我的-历史记录 */
    public String history_day;
    public String history_night;
    /* title: 我的-赞过的文章 */
    public String like_list_day;
    public String like_list_night;
    /* title: 我的-我的评论 */
    public String collect_day;
    public String collect_night;
    /**
     * The collect pair and the comment pair both sit under the same title line above.
     */
    public String comment_day;
    public String comment_night;
    /* title: 我的-粉丝 */
    public String fans_day;
    public String fans_night;
    /* title: 我的-搜索结果 */
    public String search_day;
    public String search_night;
    /* title: 我的-webview搜索结果 */
    public String search_webview_day;
    public String search_webview_night;
    /* title: 文章不存在/404/find404 */
    public String no_content_day;
    public String no_content_night;
}
