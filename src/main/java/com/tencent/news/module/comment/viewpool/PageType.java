package com.tencent.news.module.comment.viewpool;

/**
 * Page kinds for the viewpool package; WEB_VIEW also exists separately in ViewType.
 */
public enum PageType {
    NEWS_DETAIL_PAGE,//新闻页
    QUESTION_DETAIL_PAGE,//问题详情页
    ANSWER_DETAIL_PAGE,//回答详情页
    WEIBO_GRAPHIC_DETAIL_PAGE,//图文混排微博详情页
    WEB_VIEW,//文章正文借用WebView实现
    NEWS_DETAIL_PAGE_EXTRA_VIEW ,//新闻页辅助view
    VIDEO_TITLE,//video标题栏
    VIDEO_PANEL,//video控制面板
    VIDEO_COVER//video封面
}
