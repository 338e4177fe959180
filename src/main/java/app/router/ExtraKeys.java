/*
 * String constants for Intent extra keys and target package names used by the detail, search,
 * module ad, cp and live pages. Fields in an annotation type are implicitly public static final,
 * so each value is a compile-time constant that callers read directly.
 */
package app.router;

public @interface ExtraKeys {

    // 详情页启动参数

    String detailPackage = "com.tencent.news.detail";

    String detailChlidKey = "com.tencent_news_detail_chlid";

    // 详情页

    String newsDetailPackage = "com.tencent.news.newsdetail";
    // PageParams
    String listItemKey = "com.tencent_news_list_item";
    /**
     * Unlike most keys here, these three carry no package prefix, so any extra with the same plain
     * name shares the key.
     */
    String topicItemKey = "topicItem";
    String schemeFromKey = "scheme_from";
    String pageJumpTypeKey = "pageJumpType";
    String liveSpecificPackage = "com.tencent.news.live.specific";
    // search page 参数
    String searchQueryKey = "news_search_query";
    String fromHomeSearchBoxKey = "is_from_home_page_search_box";
    String fromRecommendTabKey = "is_from_recommend_tab";
    String searchStartFromKey = "com.tencent.news.searchStartFrom";
    String launchSearchFromKey = "com.tencent.news.launchSearchFrom";

    // 模块广告列表
    String moduleAdListKey = "news_module_ad_list";
    String moduleAdEmptyListKey = "news_module_ad_empty_list";
    // cp 参数
    String cpChilidKey = "cp_chilid";
    String articleIdKey = "article_id";
    String commentIdKey = "comment_id";
    String origIdKey = "orig_id";
    String replyNumKey = "reply_num";
    String replyIdKey = "reply_id";

    // 详情页
    String enterDetailFromKey = "enter_detail_page_from";
    String targetTabIdKey = "target_tab_id";
}
