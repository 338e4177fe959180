package com.tencent.news.module.comment.viewpool;

/**
 * View kinds for the viewpool package; the video constants are grouped by prefix into title, panel
 * and cover families, like PageType's VIDEO_* pages.
 */
public enum ViewType {
    COMMENT_VIEW,//显示评论
    QUESTION_COMMENT_VIEW,//显示问答评论
    ANSWER_COMMENT_VIEW,//显示问答回答
    WEIBO_GRAPHIC_COMMENT_VIEW,//图文混排微博
    COMMENT_EDIT_VIEW,//编辑评论
    WEB_VIEW,//文章正文借用WebView实现
    NEWS_DETAIL_EXTRA_VIEW,//新闻可选view
    VIDEO_TITLE_NORMAL,
    VIDEO_TITLE_LIVE,
    VIDEO_TITLE_VERTICAL,
    VIDEO_TITLE_EVENT,
    VIDEO_PANEL_NORMAL,//新闻详情页，小窗，常规模式
    VIDEO_PANEL_LIVE,//新闻详情页，小窗，直播模式
    VIDEO_PANEL_VERTICAL,
    VIDEO_PANEL_DETAIL,
    VIDEO_COVER_VERTICAL,//视频封面
    VIDEO_COVER_LIVE,//直播封面
    VIDEO_COVER_NORMAL,//详情页视频封面
    VIDEO_COVER_FULL,
    VIDEO_COVER_WEIBO,
}
