package app.article.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 页面类型枚举定义
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PageTypes {
    /** 无页面 */
    String NONE = "none";
    /**  页面来源通用的key */
    String ACTIVITY_PAGE_TYPE_KEY = "ActivityPageTypeKey";
    /** 启动页面 */
    String SPLASH = "Splash";
    /** 新闻详情 */
    String NEWS_DETAIL = "NewsDetail";
    /** 新闻跳转 */
    String NEWS_JUMP = "ElraVel";
    /** 视频专辑 */
    String VIDEO_ALBUM = "VideoAlbum";
    /** 新闻push详情 */
    String PUSH_DETAIL = "PushDetail";
    /** 沉浸视频 */
    String IMMERSIVE_VIDEO = "ImmersiveVideo";
    /** kk 视频 */
    String KK_VIDEO = "WelmeMex";
    /** 图集预览 */
    String GALLERY_PREVIEW = "GalleryPreview";
    /** web 广告页面 */
    String WEB_ADVERT = "WebAdvert";
    /** 新闻专题 */
    String NEWS_SPECIAL = "NewsSpecial";
    /** 图集详情 */
    String IMAGE_DETAIL = "ImageDetail";
    /** 回复详情 */
    String REPLY_DETAIL = "ReplyDetail";
    /** web 详情 */
    String WEB_DETAIL = "WebDetail";
    /** 下载页 */
    String DL_PAGE = "DLPage";
    /** 引导页 */
    String GUIDE_PAGE = "GuidePage";
    /** 登陆页 */
    String LOGIN_PAGE = "LoginPage";
    /** 24小时热点 */
    String READ_24_HOUR = "Read24Hour";
    /** 我的消息 */
    String MY_MSG = "MyMsg";
    /** 玫瑰直播页 */
    String ROSE_LIVE = "RoseLive";
    /** 设置页 */
    String SETTING_PAGE = "SettingPage";
    /** 问题详情 */
    String QUESTION_DETAIL = "QuestionDetail";
    /** cp 详情 */
    String CP_DETAIL = "CpDetail";
    /** 客态详情 */
    String GUEST_DETAIL = "GuestDetail";
    /** 我的点赞 */
    String MY_MSG_THUMB_UP = "MyMsgThumbUp";
    /** 专题详情 */
    String TOPIC_DETAIL = "TopicDetail";
    /** 频道设置 */
    String CHANNEL_SETTING = "ChannelSetting";
    /** 回答详情 */
    String ANSWER_DETAIL = "AnswerDetail";
    /** star 详情 */
    String STAR_DETAIL = "StarDetail";
    /** 图集 */
    String GALLERY = "Gallery";
    /** 钱包 */
    String MY_WALLET = "MyWalletActivity";
    /** 聊天页 */
    String CHAT = "ChatActivity";
    /** 手Q */
    String MOBILE_QQ = "MobileQQActivity";
    /** 离线 */
    String OFFLINE = "OfflineActivity";
    /** 重新登陆页 */
    String RE_LOGIN = "ReLoginActivity";
    /** 聊天预览页 */
    String CHAT_PREVIEW = "ChatPreviewActivity";
    /** 我的点赞 */
    String MY_MSG_THUMBUP_LIST = "MyMsgThumbupListActivity";
    /** 我的粉丝 */
    String MY_FANS = "MyFansActivity";
    /** 离线频道列表 */
    String OFFLINE_CHANNEL_LIST = "OfflineChannelListActivity";
    /** weibo 视频 */
    String WEIBO_VIDEO = "WeiBoVideo";
    /** 关于页面 */
    String ABOUT = "AboutActivity";
    /** 发布微博页面 */
    String PUB_TEXT_WEIBO = "PubTextWeiboActivity";
    /** 添加回答页面 */
    String ADD_ANSWER = "AddAnswerActivity";
    /** video tag 页 */
    String VIDEO_TAG = "VideoTagActivity";
    /** team tag 页 */
    String TEAM_TAG = "TeamTagActivity";
    /** 位置页 */
    String UC_LOCATION = "UCLocationActivity";
    /** 新浪分享页 */
    String SINA_SHARE = "SinaShareActivity";
    /** 微博详情页 */
    String WEIBO_DETAIL = "WeiBoDetail";
    /** 搜索结果页 */
    String SEARCH_RESULT = "SearchResult";
    /** 收藏夹页 */
    String FAVOURITE = "FavouritePage";
    /** 老图集页 */
    String OLD_IMAGE_DETAIL = "OldImageDetail";
    /** 内部跳转 */
    String INTERNAL_JUMP = "InternalJump";
    /** 插件页 */
    String PLUGIN_NAVIGATE = "PluginNavigate";
    /** 竖屏视频 */
    String VERTICAL_VIDEO = "VerticalVideo";
    /** 关注 */
    String MY_FOCUS = "MyFocus";
    /** 发布列表页 */
    String MY_PUBLISH = "MyPublish";
    /** 我的粉丝 */
    String MY_MSG_FANS = "MyMsgFans";
    /** 关注分类页 */
    String FOCUS_CATEGORY = "FocusCategory";
    /** 直播页 */
    String LIVE_VIDEO = "LiveVideo";
    /** 签到 */
    String SIGN = "sign";
    /** 积分 */
    String JIFEN = "jifen";
    /** 公益 */
    String GONGYI = "gongyi";
    /** 红包 */
    String HONGBAO = "hongbao";
    /** 聚合页 */
    String TOPIC_AGGREGATE = "TopicAggregate";
    /**
     * Comment dialog page type; like the others, it is matched as an exact, case-sensitive string.
     */
    String COMMENT_DIALOG = "CommentDialog";
    /** uc 个人中心 */
    String UC_DETAIL = "UCDetail";
    /** 深度清理 */
    String DEEP_CLEAN = "DeepClean";
    /** 城市频道 */
    String CITY_CHANNEL_DETAIL = "CityChannelDetail";
    /** 每日热点 */
    String DAILY_HOT_DETAIL = "DailyHotDetail";
    /** 粉丝列表 */
    String GUEST_FANS = "GuestFansActivity";
    /** 关注列表 */
    String GUEST_FOCUS = "GuestFocusActivity";
    /** 直播专题页 */
    String LIVE_SPECIAL = "LiveSpecial";
    /** 系统消息 */
    String MY_MSG_SYS_NOTIFY = "MyMsgSysNotifyActivity";
}
