package app.article.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PageSourceConstants {
    String PAGE_SOURCE_DYNAMIC_DETAILS_PAGE = "dynamic_details_page"; // 好友动态详情页
    String PAGE_SOURCE_VIDEO_DETAIL_PAGE = "video_detail_page"; // 视频详情页
    String PAGE_SOURCE_NEWS_DETAIL_PAGE = "news_detail_page"; // 新闻详情页
    String PAGE_SOURCE_CHANNEL_PREVIEW_PAGE = "channel_preview_page"; // 频道预览页
    String PAGE_SOURCE_GUEST_PAGE = "guest_page"; // 他人页
    String PAGE_SOURCE_GUEST_WEIBO_PAGE = "guest_weibo_page"; // 他人微博页
    String PAGE_SOURCE_GUEST_QA = "guest_qa"; // 他人问答
    String PAGE_SOURCE_GUEST_SHORT_VIDEO = "guest_short_video"; // 他人视频
    String PAGE_SOURCE_GUEST_FANS = "guest_fans"; // 他人粉丝
    String PAGE_SOURCE_GUEST_COMMENT = "guest_comment"; // 他人评论

    /**
     * The sources below share prefixes such as topic_, cp_ and relate_, so a prefix test would
     * match a whole group; compare whole values when a single page is meant.
     */
    String PAGE_SOURCE_ATTENTION_PAGE = "attention_page"; // 关注页面
    String PAGE_SOURCE_TOPIC_PAGE = "topic_page"; // 话题页面
    String PAGE_SOURCE_FOCUS_PAGE = "focus_page";
    String PAGE_SOURCE_COMMENT = "comment"; // 通用评论页
    String PAGE_SOURCE_RELATE_TOPIC = "relate_topic"; // 相关话题
    String PAGE_SOURCE_CP_WEIBO_PAGE = "cp_weibo_page"; // Cp微页
    String PAGE_SOURCE_CP_WORTH_READ_PAGE = "cp_worth_read_page"; // 值得看页面
    String PAGE_SOURCE_CP_FANS = "cp_fans"; // cp粉丝
    String PAGE_SOURCE_CP_COMMENT = "cp_comment"; // cp评论列表
    String PAGE_SOURCE_CP_QA = "cp_qa"; // cp问答列表
    String PAGE_SOURCE_CP_SHORT_VIDEO = "cp_short_video"; // cp视频列表
    String PAGE_SOURCE_CP_NEWS = "cp_news"; // cp文章列表页
    String PAGE_SOURCE_CP_PAGE = "cp_page"; // cp页
    @Deprecated
    String PAGE_SOURCE_CHANNEL_PAGE = "channel_page"; // 频道页
    String PAGE_SOURCE_RELATE_AD = "relate_ad"; // 广告相关

    String PAGE_SOURCE_TOPIC_NEWS = "topic_news"; // 话题新闻
    String PAGE_SOURCE_TOPIC_WEIBO = "topic_weibo"; // 话题微博
    String PAGE_SOURCE_TOPIC_SELECT = "topic_select"; // 话题精选
    String PAGE_SOURCE_TOPIC_VIDEO = "topic_video"; // 话题视频
    String PAGE_SOURCE_HOT_TOPIC = "hot_topic"; // 最热话题
    String PAGE_SOURCE_SEARCH_TOPIC = "search_topic"; // 话题搜索
    String PAGE_SOURCE_SEARCH_TOPIC_CATEGORY = "search_topic_category"; // 话题分类搜索
    String PAGE_SOURCE_MINE_ = "mine_"; // 我的
    String PAGE_SOURCE_RELATE_VIDEO = "relate_video"; // 相关视频
    String PAGE_SOURCE_RELATE_NEWS = "relate_news"; // 相关新闻
    /**
     * Same string as PAGE_SOURCE_RELATE_NEWS; either name yields the same value.
     */
    String PAGE_SOURCE_RELATE_NEWS_2 = "relate_news";
    String PAGE_SOURCE_NEWS_SPECIAL = "news_special"; // 专题页
    String PAGE_SOURCE_TAG_NEWS = "tag_news"; // tag页新闻
    String PAGE_SOURCE_COPYRIGHT = "copyright"; // 版权文章页
    String PAGE_SOURCE_PORTRAIT_VIDEO_DETAIL = "portrait_video_detail"; // 竖版视频流
    String PAGE_SOURCE_SEARCH_MY_FOCUS = "search_my_focus"; // 搜索关注
    String PAGE_SOURCE_SEARCH_MID_WEIBO = "search_mid_weibo"; // 搜索微博

    /**
     * From here several values are camel case (pastContent, topComments, topicMapList,
     * topicModule, openApp), unlike the snake case above.
     */
    String PAGE_SOURCE_PASTCONTENT = "pastContent";
    String PAGE_SOURCE_DEBUG_REASON = "debug_reason"; //debug
    String PAGE_SOURCE_GUESSLIKE = "guesslike"; //猜你喜欢
    String PAGE_SOURCE_HOTNEWS = "hotnews"; //最热门新闻
    String PAGE_SOURCE_RELATE_SEARCH = "relate_search"; //相关搜索
    String PAGE_SOURCE_MODULES = "modules";
    String PAGE_SOURCE_TOPCOMMENTS = "topComments"; //热门评论
    String PAGE_SOURCE_ITEM_CP_RECOMMEND = "item_cp_recommend"; // CP推荐
    String PAGE_SOURCE_ITEM_HEADER_LINE = "item_header_line";
    String PAGE_SOURCE_TITLE_BAR = "title_bar";
    String PAGE_SOURCE_PAGE_CONTENT = "page_content";
    String PAGE_SOURCE_DETAIL_TOPIC_RECOMMEND = "detail_topic_recommend"; //详情页推荐话题
    String PAGE_SOURCE_TOPICMAPLIST = "topicMapList";
    String PAGE_SOURCE_TOPICMODULE = "topicModule";
    String PAGE_SOURCE_CHANNELORTAG = "channelortag"; //频道or TAG
    String PAGE_SOURCE_MEDIARSS = "mediarss";
    String PAGE_SOURCE_TINGTING = "tingting";
    String PAGE_SOURCE_AUTHORNAME = "authorname";
    String PAGE_SOURCE_ORIGTITLE = "origtitle";
    String PAGE_SOURCE_DEBUG_RELATE = "debug_relate";
    String PAGE_SOURCE_OPENAPP = "openApp";
    String PAGE_SOURCE_DETAIL_NEXT_BAR = "detail_next_bar";
    String PAGE_SOURCE_DETAIL_ATTITUDE = "detail_attitude"; //详情页态度
    String PAGE_SOURCE_DETAIL_ATTITUDE_USERS = "detail_attitude_users"; //详情页态度用户
    String PAGE_SOURCE_WEIBO_THUMBUP_LIST = "weibo_thumbup_list";
    String PAGE_SOURCE_DETAIL_SLIDE_UP_NEXT = "detail_slide_up_next"; //详情页上滑下一篇
    String PAGE_SOURCE_QA_LIST = "qa_list";
    String PAGE_SOURCE_MASTER_DIFFUSED = "master_diffused";

    String PAGE_SOURCE_NEWS_PICK = "news_pick";
    /**
     * This block mostly uses the my_ prefix for the user's own pages, as the notes beside them
     * say.
     */
    String PAGE_SOURCE_MY_WEIBO_PAGE = "my_weibo_page"; // 我的微博页
    String PAGE_SOURCE_MY_COMMENT = "my_comment"; // 我的评论列表
    String PAGE_SOURCE_MY_QA = "my_qa"; // 我的问答列表
    String PAGE_SOURCE_MY_SHORT_VIDEO = "my_short_video"; // 我的视频列表
    String PAGE_SOURCE_NEWSCREATE = "newscreate";
    String PAGE_SOURCE_MY_PAGE = "my_page"; // 我的页面
    String PAGE_SOURCE_MY_MSG_FANS = "my_msg_fans"; // 我的消息粉丝页
    String PAGE_SOURCE_MY_PUBLISH = "my_publish"; // 我的发布页
    String PAGE_SOURCE_EMPTY = "";
}
