/*
 * Collects string keys that name feed channels, sub-channels, tabs and list pages as constants on
 * a source-retention annotation. The fields are implicitly public static final compile-time
 * constants, so callers can use them as switch labels. The compiler also inlines them into the
 * calling classes, so changing a value needs those classes rebuilt. Only the string value matters
 * at run time, never the field name.
 */
package app.article.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Uses of this annotation are dropped after compilation; the constants stay available as static
 * fields of the type.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface NewsChannelKeys {
    /**
     * Every custom search key below starts with this base string plus a suffix for one content
     * kind. A startsWith test against customSearch would therefore match all nine keys, while
     * equals matches only this one.
     */
    String customSearch = "_qqnews_custom_search";
    String customSearchAll = "_qqnews_custom_search_all";
    String customSearchTag = "_qqnews_custom_search_tag";
    String customSearchVideo = "_qqnews_custom_search_video";
    String customSearchTopic = "_qqnews_custom_search_topic";
    String customSearchPhoto = "_qqnews_custom_search_photo";
    String customSearchQiehao = "_qqnews_custom_search_qiehao";
    String customSearchQa = "_qqnews_custom_search_qa";
    String customSearchMore = "_qqnews_custom_search_more";

    /**
     * The recommend keys differ only in their middle word, so comparisons must use the whole
     * string.
     */
    String recommendSub = "news_recommend_sub";
    String recommendMain = "news_recommend_main";
    /**
     * Holds the same string as recommendMain, so either name passes an equals check on the same
     * value. A switch can list only one of the two as a case label.
     */
    String recommendMainAlt = "news_recommend_main";
    /**
     * Unlike most keys here, this value has no prefix, so grouping keys by a leading word will not
     * include it.
     */
    String sub = "sub";
    /**
     * This key, newsCba and newsIcesnow share the news_news_ prefix with the text channel keys
     * further down.
     */
    String newsFootball = "news_news_football";

    String newsCba = "news_news_cba";

    String newsIcesnow = "news_news_icesnow";

    String newsFollow = "news_news_follow";

    String squareInterest = "news_square_interest";

    /**
     * Starts with local_ rather than news_, so it sits outside both the news_ and news_news_
     * prefix groups.
     */
    String localAlbumDetailChannel = "local_album_detail_channel";

    String newsBackground = "news_background";

    /**推荐关注页面id*/
    String showFollow = "news_show_follow";

    /**自动推送频道*/
    String autoPush = "news_auto_push";

    /**直播频道频道*/
    String newsLive = "news_live";

    /**直播主频道*/
    String liveMain = "news_live_main";

    /**关注tab*/
    String hobbyFollow = "hobby_follow";

    /**发布tab*/
    String hobbyPublish = "hobby_publish";

    /**消息tab*/
    String hobbyMessage = "hobby_message";

    /**用户中心tab*/
    String hobbyUserCenter = "hobby_user_center";
    
    /**热点子频道*/
    String pageIdHotspot = "page_id_hotspot";
    
    /**频道选择子频道*/
    String pageIdChannelChoice = "page_id_channel_choice";

    /**资讯24小时*/
    String pageIdRead24Hours = "page_id_read_24_hours";
    
    /**系统通知*/
    String systemNotification = "system_notification";

    /**新闻奖励*/
    String newsPrize = "news_prize";

    /**
     * The value follows the news_ prefix used by most single-word channel keys in this section.
     */
    String newsMtree = "news_mtree";

    /**七十年*/
    String newsSeventy = "news_seventy";

    /**NewsAlbum*/
    String newsAlbum = "news_album";
    
    /**新闻19*/
    String newsNews19 = "news_news_19";

    /**
     * Shares the hobby_ prefix with the hobby tab keys above and the hobby group near the end.
     */
    String hobbyTab39 = "hobby_tab_39";

    String newsNewsTop = "news_news_top";

    /**
     * The field name and the value both end in twentyf. Lookups compare the value, so renaming the
     * field alone changes nothing at run time.
     */
    String newsNewsTwentyf = "news_news_twentyf";

    /**财经频道*/
    String newsNewsFinance = "news_news_finance";

    /**娱乐频道*/
    String newsNewsEnt = "news_news_ent";

    /**体育频道*/
    String newsNewsSports = "news_news_sports";

    /**NBA频道*/
    String newsNewsNba = "news_news_nba";

    /**世界杯频道*/
    String newsNewsWorldcup = "news_news_worldcup";

    /**电竞频道*/
    String newsNewsEsport = "news_news_esport";

    /**科技频道*/
    String newsNewsTech = "news_news_tech";

    /**军事频道*/
    String newsNewsMil = "news_news_mil";

    /**数码频道*/
    String newsNewsDigi = "news_news_digi";

    /**汽车频道*/
    String newsNewsAuto = "news_news_auto";

    /**房产频道*/
    String newsNewsHouse = "news_news_house";

    /**
     * Follows the same news_news_ pattern as the neighbouring text channel keys.
     */
    String newsNewsMb = "news_news_mb";

    /**星座频道*/
    String newsNewsAstro = "news_news_astro";

    /**视频精选频道*/
    String newsVideoTop = "news_video_top";

    /**视频主频道*/
    String newsVideoMain = "news_video_main";

    /**
     * The field name drops the second news that the value carries, unlike newsNewsMsh below. A
     * search for the value must use the full news_news_lad string.
     */
    String newsLad = "news_news_lad";

    /**问答频道*/
    String newsNewsQa = "news_news_qa";

    /**原创频道*/
    String newsNewsOrignal = "news_news_orignal";

    /**
     * The value follows the same news_news_ pattern as newsNewsReading just after it.
     */
    String newsNewsMsh = "news_news_msh";

    /**阅读频道*/
    String newsNewsReading = "news_news_reading";

    /**音频频道*/
    @Deprecated
    String newsNewsAudio = "news_news_audio";

    /**话题聚合页*/
    String topicAggregateActivity = "topic_aggregate_activity";

    /**视频子频道搞笑*/
    String videoChildGaoxiao = "news_video_child_gaoxiao";

    /**视频子频道精选*/
    String videoChildJingxuan = "news_video_child_jingxuan";

    /**视频子频道美食*/
    String videoChildMeishi = "news_video_child_meishi";

    /**视频子频道社会*/
    String videoChildShehui = "news_video_child_shehui";

    /**视频子频道时尚*/
    String videoChildShishang = "news_video_child_shishang";

    /**视频子频道生活*/
    String videoChildShenghuo = "news_video_child_shenghuo";

    /**视频子频道娱乐*/
    String videoChildYule = "news_video_child_yule";

    /**视频子频道科技*/
    String videoChildKeji = "news_video_child_keji";

    /**视频子频道育儿*/
    String videoChildYuer = "news_video_child_yuer";

    /**视频子频道体育*/
    String videoChildTiyu = "news_video_child_tiyu";

    /**视频子频道综艺*/
    String videoChildZongyi = "news_video_child_zongyi";

    /**视频子频道军事*/
    String videoChildJunshi = "news_video_child_junshi";

    /**视频子频道汽车*/
    String videoChildQiche = "news_video_child_qiche";

    /**视频子频道纪录片*/
    String videoChildJilupian = "news_video_child_jilupian";

    /**视频子频道旅游*/
    String videoChildLvyou = "news_video_child_lvyou";

    /**视频子频道国际*/
    String videoChildGuoji = "news_video_child_guoji";

    /**视频子频道小视界*/
    String videoChildXiaoshijie = "news_video_child_xiaoshijie";

    /**视频子频道游戏*/
    String videoChildYouxi = "news_video_child_youxi";

    /**视频子频道动漫*/
    String videoChildDongman = "news_video_child_dongman";

    /**视频子频道影视*/
    String videoChildYingshi = "news_video_child_yingshi";

    /**视频子频道音乐*/
    String videoChildYinyue = "news_video_child_yinyue";

    /**视频子频道小视频*/
    String videoChildXiaoshipin = "news_video_child_xiaoshipin";

    /**个人中心微博发布列表*/
    String minePublishWeibo = "mine_publish_weibo";

    /**个人中心评论发布列表*/
    String minePublishComment = "mine_publish_comment";

    /**个人中心短视频发布列表*/
    String minePublishShortVideo = "mine_publish_short_video";

    /**个人中心问答发布列表*/
    String minePublishQa = "mine_publish_qa";

    /**个人中心订阅列表*/
    String mineSubscribe = "mine_subscribe";

    /**个人中心问答订阅列表*/
    String mineSubscribeQa = "mine_subscribe_qa";

    /**粉丝列表*/
    String mineFans = "mine_fans";

    /**微博中@我的消息列表*/
    String weiboMineMsgAtMe = "weibo_mine_msg_at_me";

    /**消息子频道@列表*/
    String mineMsgAtMe = "mine_msg_at_me";

    /**个人中心历史*/
    String mineHistory = "mine_history";

    /**个人中心推送历史*/
    String mineHistoryPush = "mine_history_push";

    /**个人中心收藏*/
    String mineFavourite = "mine_favourite";

    /**消息聊天*/
    String minemsgChat = "mine_msg_chat";

    /**个人中心喜欢的视频*/
    String mineLikeVideo = "mine_like_video";

    /**个人中心喜欢的小视频*/
    String mineLikeShortVideo = "mine_like_short_video";

    /**
     * 游戏频道
     */
    String newsNewsGame = "news_news_game";

    /**
     * Differs from newsNewsGame only by the trailing 31. An equals check tells the two apart, but
     * a startsWith test on newsNewsGame matches both.
     */
    String newsNewsGame31 = "news_news_game31";

    /**
     * Part of the news_news_ group, so it is matched by any prefix test on that group.
     */
    String newsNewsAc = "news_news_ac";

    /**
     * 纪录片频道
     */
    @Deprecated
    String newsNewsDoco = "news_news_doco";

    /**
     * 微博
     */
    @Deprecated
    String newsWeibo = "news_weibo";

    /**
     * The first of the hobby keys in this last group, all of which start with hobby_.
     */
    String hobbyRecommend = "hobby_recommend";
    /**
     * Holds the same string as hobbyRecommend, so the two names are interchangeable in comparisons
     * and cannot both be switch labels.
     */
    String hobbyRecommendAlt = "hobby_recommend";

    String hobbyShop = "hobby_shop";
    
    /**
     * hobbySquare and hobbyShop share the hobby_ prefix but differ after it, so they are kept
     * apart only by a full-string comparison.
     */
    String hobbySquare = "hobby_square";
    
    String hobbyFavorActivity = "hobby_favor_activity";
    
    /**
     * The two activity keys in this group both end in _activity after the hobby_ prefix.
     */
    String hobbyTopPopActivity = "hobby_top_pop_activity";

    /**
     * The field name omits the news word that begins its value.
     */
    String pushMessage = "news_push_message";

    String newsTopic = "news_topic";

    /**
     * relateNewsGuessLike is this value plus _guess_like, so prefix matching on relateNews also
     * catches it.
     */
    String relateNews = "relate_news";

    String relateNewsGuessLike ="relate_news_guess_like";

    String showRecommend = "news_show_recommend";

    /**
     * Unlike newsVision below, this key has no news_ prefix.
     */
    String eventTimeline = "event_timeline";
    String newsVision = "news_vision";

    /**
     * Shares the news_video_child_ prefix with the video sub-channel keys above, so it falls in
     * the same prefix group.
     */
    String videoChildRecommend = "news_video_child_recommend";

}
