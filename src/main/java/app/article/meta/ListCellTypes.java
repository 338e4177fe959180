/*
 * Groups string and int constants for list cells, channel types, search modules, modes, states,
 * indices, styles and levels on a source-retained annotation type. As interface constants they are
 * compile-time constants inlined into each caller, so changing a value requires recompiling every
 * user. Nothing of the annotation itself remains at runtime.
 */
package app.article.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ListCellTypes {
    String ITEM_TYPE_3 = "3";
    @Deprecated
    String NBA_LIVE_VIDEO_CELL = "nba_live_video_cell";
    @Deprecated
    String HOT_TOPIC_SQUARE = "hot_topic_square";
    int MODE_OFF = 0;
    int MODE_ON = 1;
    /**
     * Three-way mode value: MODE_UNSET at -1 stays distinct from both explicit settings 0 and 1.
     */
    int MODE_UNSET = -1;
    /**
     * The format arguments are a string then an int, for example String.format(NEW_EVENTS_FORMAT,
     * "x", 3) gives 新增x3个事件. Passing a string where %d expects a number throws.
     */
    String NEW_EVENTS_FORMAT = "新增%s%d个事件";
    int INDEX_0 = 0;
    int INDEX_1 = 1;
    int INDEX_2 = 2;
    int INDEX_3 = 3;
    int INDEX_4 = 4;
    int INDEX_5 = 5;
    int STATE_OFF = 0;
    int STATE_ON = 1;
    String NEWS_TOP_DIV = "news_top_div";
    String SPREADADS = "spreadads";
    String SPECIAL_LIST = "special_list";
    String DETAIL_PAGE_MODULE = "detail_page_module";

    /**
     * These hold the same strings that ActivityRouter.resolveActivityClass tests as jump types,
     * for example "16" and "2".
     */
    String CHANNEL_TYPE_16 = "16";
    String CHANNEL_TYPE_2 = "2";
    String CHANNEL_TYPE_17 = "17";
    String CHANNEL_TYPE_10 = "10";
    String CHANNEL_TYPE_1 = "1";
    String CHANNEL_TYPE_5 = "5";
    /**
     * Same value "17" as CHANNEL_TYPE_17, so a comparison cannot tell the two apart.
     */
    String DIRECT_17 = "17";

    String ANSWER_TITLE = "answer_title";
    /**
     * Flags are strings, so they are compared with equals against "1" or "0" rather than
     * numerically.
     */
    String FLAG_TRUE = "1";
    String FLAG_FALSE = "0";

    //话题
    String MEDIA_TOPIC_CELL = "media_topic_cell";
    String MEDIA_CP_CELL = "media_cp_cell";
    String MEDIA_CP_CARD_CELL = "media_cp_card_cell";


    //多列cp
    String MEDIA_MULTI_CP_CELL = "media_multi_cp_cell";

    //标签
    String MEDIA_TAG_CELL = "media_tag_cell";

    String RECOMMEND = "recommend";
    String RECOMMEND_HEAD = "recommendhead";
    String RECOMMEND_DIV = "recommenddiv";
    String FOCUS = "focus";
    String HOT = "hot";
    String PLACE = "place";
    String DISCOVERY = "discovery";
    String PUSH = "push";

    String SEARCH_MODULE_WIKI = "search_module_wiki";
    String SEARCH_MODULE_ZHIHU = "search_module_zhihu";
    String SEARCH_WEIBO_MORE = "search_weibo_more";
    String SEARCH_MEDIA_MORE = "search_media_more";
    String SEARCH_RELATE_QA_MORE = "search_relate_qa_more";
    String SEARCH_RELATE_VIDEO_MORE = "search_relate_video_more";
    String SEARCH_RELATE_SPECIAL_MORE = "search_relate_special_more";
    String SEARCH_MODULE_HINT = "search_module_hint";
    String SEARCH_RELATE_QA_CELL = "search_relate_qa_cell";
    String SEARCH_RELATE_VIDEO_CELL = "search_relate_video_cell";
    String SEARCH_RELATE_SPECIAL_CELL = "search_relate_special_cell";
    String SEARCH_DAILY_HOT = "search_daily_hot";// 今日热搜
    String SEARCH_DAILY_HOT_TOPIC_ITEM = "search_daily_hot_topic_item";
    String SEARCH_RELATE_MODULE = "search_relate_module";
    String SEARCH_NO_RESULT_MODULE = "search_no_result_module";
    String SEARCH_CHANNEL_CELL = "search_channel_cell";
    String SEARCH_WEIBO_TITLE = "search_weibo_title";
    String WEIBO_MULTI_CELL = "weibo_multi_cell";
    String VERTICALIZATION_CELL = "verticalization_cell";

    int STYLE_1 = 1;
    int STYLE_2 = 2;
    int STYLE_3 = 3;

    int LEVEL_1 = 1;
    int LEVEL_2 = 2;
    int LEVEL_3 = 3;
    int LEVEL_4 = 4;


    /**
     * 以下是被废弃的cell，请勿使用
     */
    @Deprecated
    String LITTLE_HOT_24HOUR_ARTICLE_CELL = "little_hot_24hour_article_cell";
    @Deprecated
    String HOT_24HOUR_ARTICLE_CELL = "hot_24hour_article_cell";
    @Deprecated
    String NEW_HOT_24HOUR_ARTICLE_CELL = "new_hot_24hour_article_cell";
    @Deprecated
    String FOCUS_ARTICLE_CELL = "focus_article_cell";
    @Deprecated
    String NORMAL_ARTICLE_CELL = "normal_article_cell";
    @Deprecated
    String QUESTION_ANSWER_CELL = "question_answer_cell";
    @Deprecated
    String SINGLE_ANSWER_CELL = "single_answer_cell";

    String NEWS_QA_OPEN_FROM = "news_qa_open_from";//话题问答,打开的页面

    String SOURCE_LIST = "list";//来自新闻列表
    String RELATIVE_NEWS = "relative_news";
}
