/*
 * Holds the event names and the module, target, page, type and key values that VideoEventReporter
 * sends in video analytics events. The first group holds event names, and the rest are values
 * placed inside those events. Values are matched by their text alone. Constants that share the
 * same text, such as AUTO_PLAY_BTN and AUTO_PLAY_TOGGLE_BTN, or OTHER_PAGE and OTHER, cannot be
 * told apart once reported.
 */
package app.video.report2;

public class VideoEventConstants {

      /**
       * Event name used by reportClickEvent and reportClickEventWithMap, carrying module, target,
       * video_id, state, type, alginfo, tagID and extends.
       */
      public static final String CLICK_EVENT = "qn_video_click_event";
      /**
       * Event name for display reports; reportDisplayEvent fills page_id, module, video_id, type,
       * alginfo, tagID and coldBootChannel.
       */
      public static final String DISPLAY_EVENT = "qn_video_display_event";
      /**
       * Used both for the exposure-duration report and the page-name report, which differ only in
       * the property key they set.
       */
      public static final String BOSS_PAGE_EXPOSURE = "qn_boss_page_exposure";
      /**
       * Sent either with subChannelName alone, or with module plus exposureDuration.
       */
      public static final String SUBCHANNEL_EXPOSURE_EVENT = "qn_subchannel_exposure";
      /**
       * Carries the newsID, fromApp and articleType properties from reportNewsVisited.
       */
      public static final String BOSS_PUSH_NEWS_VISITED = "qn_boss_push_newsVisited";


      public static final String ENTRANCE = "entrance";
      public static final String CHANNEL_PAGE = "channelPage";
      public static final String CHANNEL_BAR = "channelBar";
      public static final String RE_PLAY_BTN = "rePlayBtn";
      public static final String SAVE_FOR_LATER = "saveForLater";
      public static final String PLAY_TIME = "playTime";
      public static final String CONTINUE_PLAY = "continuePlay";
      public static final String CLOSE_BTN = "closeBtn";
      public static final String NETWORK_3G = "3G";
      public static final String NETWORK_4G = "4G";
      public static final String TYPE_3 = "3";
      public static final String TYPE_4 = "4";
      public static final String TYPE_5 = "5";
      public static final String TYPE_6 = "6";
      public static final String TYPE_7 = "7";
      public static final String NEXT_PLAY_BTN = "nextPlayBtn";
      public static final String VIDEO_PLAY = "videoPlay";
      /**
       * With PLAY_TIME this module forms the small-window play-time report; with VIDEO_PLAY it
       * forms the small-window play click. Both share one one-second throttle.
       */
      public static final String VIDEO_SMALL_WINDOW = "videoSmallWindow";
      public static final String COMMENT_MODULE = "commentModule";
      public static final String COMMENT_CONTENT = "commentContent";
      public static final String COPY_LINK_BTN = "copyLinkBtn";
      public static final String SEND_COMMENT_BTN = "sendCommentBtn";
      /**
       * Together with UP as target and LOCAL as type, this forms the refresh-up click, which is
       * throttled at 1.5 seconds.
       */
      public static final String REFRESH_MODULE = "refreshModule";
      public static final String NEW = "new";
      public static final String UNINTEREST_LAYER = "uninterestLayer";
      public static final String TYPE_1020 = "1020";
      public static final String TYPE_1016 = "1016";
      public static final String REPORT_BTN = "reportBtn";
      public static final String REASON_BTN = "reasonBtn";
      public static final String INNER = "inner";
      public static final String FULL = "full";
      /**
       * Together with FULL_SCREEN_BTN this is the full-screen click, sent at most once per second.
       */
      public static final String PLAYER_FULL_SCREEN = "playerFullScreen";
      public static final String TIMER_LAYER = "timerLayer";
      public static final String LOCAL = "local";
      public static final String UP = "up";
      public static final String DOWN = "down";
      public static final String VIDEO_SUB_CHANNEL_MODULE = "videoSubChannelModule";
      public static final String SUB_CHANNEL_NAME = "subChannelName";
      public static final String VIDEO_SEARCH_MODULE = "videoSearchModule";
      public static final String PLAY_BTN = "playBtn";
      public static final String STOP_BTN = "stopBtn";
      public static final String MAIL_BTN = "mailBtn";
      public static final String SCREEN_SHOT_BTN = "screenShotBtn";
      /**
       * Target of the uninterest click, whose module is the caller's sub channel.
       */
      public static final String UNINTEREST_BTN = "uninterestBtn";
      public static final String DETAIL = "detail";
      /**
       * Module exempt from the isReportEnabled check, so click and display events with it are sent
       * even when the current page is empty or other.
       */
      public static final String KUAISHOU_DETAIL = "kuaishouDetail";
      /**
       * When the current page equals this value, a collect report sends the video id as its tagID
       * in place of the caller's.
       */
      public static final String IMMERSE_VIDEO_DETAIL_PAGE = "ImmerseVideodetailPage";
      public static final String VIDEO_COMMENT_SEND = "videoCommentSend";
      public static final String VIDEO_COMMENT_DELETE = "videoCOmmentDelete";
      public static final String MEDIA_BTN = "mediaBtn";
      public static final String AUTO_PLAY_BTN = "autoPlayBtn";
      public static final String FOLLOW_BTN = "followBtn";
      public static final String TAG_BTN = "tagBtn";
      /**
       * A current page with this value turns click and display reporting off, unless the install
       * channel is news_video_top.
       */
      public static final String OTHER_PAGE = "other";
      public static final String DOWN_ARROW = "downArrow";
      public static final String UP_ARROW = "upArrow";
      public static final String TOOL_BAR = "toolBar";
      public static final String LIKE_BTN = "likeBtn";
      public static final String DISLIKE_BTN = "dislikeBtn";
      public static final String SHARE_BTN = "shareBtn";
      public static final String COLLECT_BTN = "collectBtn";
      public static final String COMMENT_BTN = "commentBtn";
      /**
       * Compared with the install channel in isReportEnabled, and sent as channel_id whenever the
       * current channel is news_video_child_recommend.
       */
      public static final String NEWS_VIDEO_TOP = "news_video_top";
      public static final String NETWORK_STATE_LAYER = "networkStateLayer";
      public static final String VIDEO_SEARCH_BOX_BTN = "videoSearchBoxBtn";
      public static final String VIDEO_SEARCH = "videoSearch";
      public static final String VIDEO_SUB_CHANNEL_REFRESH = "videoSubChannelRefresh";
      public static final String SLIDE_CLOSE_BTN = "slideCloseBtn";
      public static final String VPLUS_BTN = "vplusBtn";
      public static final String VIDEO_RECOMMEND = "videoRecommend";
      public static final String SCROLL_COMMENT = "scrollComment";
      /**
       * Module of collect reports and of reportMoreTools and reportButtonClick.
       */
      public static final String MORE_TOOLS_LAYER = "moreToolsLayer";
      public static final String TAB_BTN = "tabBtn";
      public static final String MORE_BTN = "moreBtn";
      /**
       * Module of interest-area clicks, where the video id fills both video_id and tagID.
       */
      public static final String INTEREST_INFO_AREA = "interestInfoArea";
      /**
       * Same text as AUTO_PLAY_BTN, so a report made with either constant looks the same.
       */
      public static final String AUTO_PLAY_TOGGLE_BTN = "autoPlayBtn";
      public static final String GUIDE_BAR = "guideBar";
      public static final String NAVIGATION_BAR = "navigationBar";
      public static final String SHARE_TO_WX_FRIEND = "shareToWXfriend";
      public static final String SHARE_TO_WX_CIRCLE = "shareToWXcircle";
      public static final String SHARE_TO_QQ = "shareToQQ";
      public static final String SHARE_TO_QQ_ZONE = "shareToQQzone";
      public static final String SHARE_TO_SINA = "shareToSina";
      public static final String SHARE_TO_QQ_WEIBO = "shareToQQweibo";
      /**
       * Module of the big-card display event, sent with the item so a card exposure can follow it.
       */
      public static final String VIDEO_BIG_CARD = "videoBigCard";
      public static final String RELATED_RECOMMEND = "relatedRecommend";
      public static final String FULL_SCREEN_BTN = "fullScreenBtn";
      public static final String IMMERSE_ALBUM_DETAIL_PAGE = "ImmerseAlbumDetailPage";
      public static final String IMMERSE_ALBUM_DETAIL_PAGE_EXP_STYLE = "ImmerseAlbumDetailPage_ExpStyle";
      public static final String LIKE = "like";
      public static final String SHARE_TO_WORK_WX_FRIEND = "shareToWorkWXfriend";
      public static final String COMMON_VIEW = "commonView";
      public static final String WATCH_HALF = "watch_half";
      public static final String KUAISHOU_DETAIL_TYPE = "kuaishou_detail_type";
      public static final String LABEL_AGG_PAGE = "labelAggPage";
      public static final String CLASS_AGG_PAGE = "classAggPage";
      public static final String VIDEO_CHANNEL_PAGE = "videoChannelPage";
      public static final String CLASS_CHANNELS = "classChannels";

      /**
       * Property key under which reportBossPageName sends the page name.
       */
      public static final String PAGE_NAME = "pageName";
      /**
       * Event names of the preload check and preload report; both carry vid, definition and
       * articleType, plus cacheType for the check or preload_time for the report.
       */
      public static final String VIDEO_PRELOAD_CHECK = "video_preload_check";
      public static final String VIDEO_PRELOAD_REPORT = "video_preload_report";
      public static final String SELECTED = "selected";
      public static final String UNSELECTED = "unselected";
      public static final String OTHER = "other";

      public static final String NETWORK_NONE_TIP = "qqnews_network_noneTip";

      public static final String NETWORK_2G = "2G";
      public static final String WIFI = "WIFI";

}
