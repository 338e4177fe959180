/*
 * Holds a large set of configuration values, mostly feature switches, counts, intervals, version
 * strings and lists, as public fields of one Serializable object. The constructor lets the
 * declaration initializers run and then calls init(), which overwrites many of them with a second
 * set of defaults. On deserialization, readObject runs init() before reading the stream, so fields
 * the stream does not hold keep init() values. Getters smooth over nulls, either by creating and
 * storing an empty collection or by returning a throwaway default, and turn "1"/"0" string flags
 * or int switches into booleans. A group of setters also pushes the new value into static stores
 * such as NetConfig, AppInitConfig and MainAccountStore, while direct field writes do not.
 */
package com.tencent.news.model.pojo;

import com.tencent.news.http.ResDownloadRemoteConfigHelper;
import com.tencent.news.alvelia.pojo.WeiboConfig;
import com.tencent.news.system.Application;
import com.tencent.news.ui.integral.model.IntegralRemoteConfig;
import com.tencent.news.ui.privacy_setting.NewsPermissionPrivacySetting;
import com.tencent.news.ui.redpacket.HomeRightEntranceInfo;
import com.tencent.news.ui.search.tab.model.SearchTabInfo;

import app.log.upload.UploadLog;
import app.crashreport.InitPrefs;
import app.prefs.AppInitConfig;
import app.prefs.AppPreferences;
import app.prefs.MainAccountStore;
import app.prefs.RemoteConfigStore;
import app.base.main.speed.detect.SpeedDetectConfig;
import app.platform.base.util.CollectionUtils;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.netutil.NetConfig;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Every field is public, so code can assign a field directly. Doing so skips a setter's push into
 * a static store and skips the null handling a getter adds. The object has no locking, so a value
 * read from one thread after a write on another depends on how callers share the instance.
 */
public class RemoteConfig implements Serializable {
    public static final int DEFAULT_RESET_TIME = 900;
    public static final int DEFAULT_RESET_TIME_FOR_PRELOAD = 7200;
    /**
     * This sentinel differs from INVALID_OEM_OPEN_AUTO_UPDATE_DAYS (-1 versus -2), so a comparison
     * against one constant never matches the other.
     */
    public static final int FORBID_OEM_OPEN_AUTO_UPDATE = -1;
    /**
     * Equals the declaration value of OEMOpenAutoUpdateDays, so a constructed object whose value
     * was never supplied compares equal to this constant.
     */
    public static final int INVALID_OEM_OPEN_AUTO_UPDATE_DAYS = -2;
    /**
     * A fixed stream identifier keeps stored instances readable after fields are added or removed.
     * Changing it makes Java serialization reject every previously written stream with an
     * InvalidClassException.
     */
    public static final long serialVersionUID = -5765038261979657922L;
    public String AppMode;
    public String AppModeEx;
    public String BoutiqueVersion;
    /**
     * Written by setHotChannel, whose name does not match the field. No getter in this class reads
     * it, so readers use the public field.
     */
    public List<HotChannel> HotChannelList;
    public String ListMode;
    public String QQADVersion;
    public String SelectedChl;
    public String ServerTime;
    public HashMap<String, String> SpecialUserInfo;
    public String SplashVersion;
    public String SubMenuExtendVersion;
    public String SubMenuLiveVersion;
    public String SubMenuRadioVersion;
    public String SubMenuSubVersion;
    public String SubMenuVersion;
    public String SubMenuVisionVersion;
    public String WxArtUrlOpen;
    public UserActivityModel activity;
    public String adBlacklistVer;
    public List<String> allowAutoPlayChannelList;
    public List<String> allowCustomChannelDivider;
    public int allowDownloadX5Kernel;
    public String autoDownList;
    public String bannerVer;
    public String barSKinVer;
    public List<BottomTabListConfig> bottom_tab_list;
    public int buglySwitch;
    /**
     * Stays null until setChannelInsertPos assigns it or getChannelInsertPos creates and stores an
     * empty map.
     */
    public HashMap<String, Integer> channelInsertPos;
    public int city_chlid_insert_pos;
    public String cleanAutoDown;
    public String cleanid;
    public String clientOpenUrlVersion;
    public ArrayList<String> closeApk;
    public int closeBreakLine;
    public int closeIconBreakLine;
    public int enableBreakCalc;
    public int closeJalmeRexSdk;
    public int closeVoiceInput;
    public String close_record_tab_pos;
    public String cmtAdGlobalOff;
    public String commentBucketId;
    public String commentShowNum;
    public String commentUpNoNeedLogin;
    /**
     * The same map object is returned by both getCommonValues and getAll once either one has
     * created it.
     */
    public HashMap<String, String> commonValues;
    public float common_config_ver;
    public int disableCommentViewCachePool;
    public int disableLogSwitch;
    public int disableQAReplyEdit;
    /**
     * init() sets it to an empty list. The getter recreates an empty list only if a caller later
     * sets it back to null.
     */
    public List<DislikeOption> dislikeReason;
    public String dislikeTips;
    public int dismissInviteBtn;
    public String enableBlacklist;
    public String enableDNS;
    public int enableFromX5CoreVersion;
    public String enableSafeMode;
    public String enableSchemaList;
    public String enableTagRecomm;
    public int enableX5WebView;
    public float extApkVersion;
    public String externalOEMChannel;
    public HashMap<String, String> fixJs;
    public List<String> forbidAutoPlayChannelList;
    public ArrayList<String> forbidCommentWording;
    public String fullScreenVer;
    public String gdtTextShowNum;
    public String global_info;
    public String global_info_lite;
    public HashMap<String, String> grayInfo;
    public String guestMsgEntry;
    public NewsModuleConfig hotSpotConfig;
    public List<String> hotSpotForbidAutoPlayList;
    public List<String> httpsDomain;
    public String icareBlueInterval;
    public ImagePlaceholderUrl imagePlaceholderUrl;
    /**
     * Never set by init(). getImageTrackingHosts returns a fresh empty set without storing it, so
     * adding to that set while this field is null has no lasting effect.
     */
    public Set<String> imageTrackingHosts;
    public int immersivePageLightShadeSwitch;
    public IntegralRemoteConfig integralConfig;
    public int itemExposeSize;
    public String likeMarkMsg;
    public int liveTabAutoPlay;
    public LocalChannelRecConfig localChannel;
    public int maxChlCount;
    public int maxQAReplyImages;
    public int maxQAReplyWords;
    public int maxSplashTime;
    public int minQAReplyWords;
    public List<MobCssItem> mob_css;
    public List<MobJsItem> mob_js;
    public String msgPromptType;
    public String myMessage;
    public String mySubVersion;
    /**
     * This list has no setter and init() never sets it. getNarrowScreenChlidList may create it and
     * append to it.
     */
    public List<String> narrowScreenChlidList;
    public String needAudioInM3u8;
    public String needRestart;
    public String newsMarkMsg;
    public NewsPermissionPrivacySetting newsPermissionPrivacySetting;
    public NewsVersion newsVersion;
    public String nologinForbidenTime;
    public int openBanner;
    public int openFullScreenVideoLikeMore;
    public String openMMA;
    public int openQQConnect;
    public int openVideoSpecialFeatureMovie;
    public int openVideoSpecialFeatureMoviePlugin;
    public int openVideoSpecialFeatureMoviePush;
    public List<String> otherAppNotifyRemoteViewManufacturer;
    public List<String> otherAppNotifyRemoteViewModel;
    public String patchVersion;
    public int photoChannelSlideShow;
    public String photoShowNum;
    public int picArticleAbTest;
    public String picShowNum;
    public String pointShowNum;
    public List<PublishTabInfo> publish_tab_list;
    public String pullDownVer;
    public int pushNotificationCount;
    public String pushSwitchStatus;
    public String qqKCardGuideFlowUrl;
    public List<String> recommendTipActionChannelList;
    /**
     * init() fills this with four host names. setRefer replaces the whole set rather than merging
     * into it.
     */
    public Set<String> refer;
    public HashMap<String, String> remoteValues;
    /**
     * Maps a resource id to a float version. getResVersion reads one entry, and getRes_list
     * exposes the map.
     */
    public HashMap<String, Float> res_list;
    public String ret;
    public List<HomeRightEntranceInfo> rightUpCornerList;
    public HashMap<String, String> schemeFromValues;
    /**
     * Null after init(). getSearchTabInfoList replaces a missing or empty list with a one-tab
     * default.
     */
    public List<SearchTabInfo> searchTabInfoList;
    public String secretUrl;
    public int shareMode;
    public ShareResouce shareResouce;
    public Set<String> sharpPHosts;
    public String showBox;
    public String showBoxTime;
    public String showLiveTab;
    public String subAdGlobalOff;
    public String subIShowVersion;
    public String subRefreshAllTime;
    public List<SubChannelConfigItem> supportSubChl;
    public String tagAddableVersion;
    public String textShowNum;
    public HashMap<String, String> ticketUrl;
    public int tingting_entry_prompt_days;
    public String tingting_entry_prompt_startdate;
    public int tingting_entry_prompt_times;
    public int tinkerPatchVersion;
    public String updateInterval;
    public String uploadUserSubIconPathPrefix;
    public String uploadUserSubIconPathSuffix;
    public String useAdSdk;
    public String useVideoSdkAds;
    public String version;
    public List<String> videoChannelAutoPlayList;
    public String videoDetailDataPreload;
    public String voteJsUrl;
    public List<String> webBrowserDownloadList;
    public Set<String> webpHosts;
    public WeiboConfig weibo;
    public String weixinJsMd5;
    public String weixinJsOtherUrl;
    public String weixinJsSwitch;
    public String weixinJsUrl;
    public String weixinOtherJsMd5;
    public String weixinOtherJsSwitch;
    /**
     * Declaration initializers from here down run only when the constructor runs. Java
     * deserialization of a Serializable class skips them, and readObject only restores values that
     * init() also assigns. Any field here that is absent from a stored stream therefore comes back
     * as 0, 0.0, false or null.
     */
    public int barBackgroundType = 3;
    public double getMoreLikePercent = 0.5;
    public int multiLine = 0;
    public int highPriority = 0;
    public int maxPriority = 0;
    public int maxTime = 0;
    public int headsUp = 0;
    public int enableAssistPush = 0;
    /**
     * init() assigns this group of assistPush values to the same numbers it is declared with,
     * except assistPushMaxRetry (3) and enableAssistPush (1). Those two differ on a new object.
     */
    public int assistPushMinInterval = 1800;
    public int assistPushMaxRetry = 0;
    public int assistPushStopInterval = 172800;
    public int assistPushMultiProcessor = 1;
    public String assistPushDefaultProcessor = "ServiceComponent";
    public int usingPushJCEProtocol = 0;
    public int otherAppPushTestMode = 0;
    public long otherAppPushMaxCountDaily = 0L;
    /**
     * init() never assigns this or the other push-notification intervals and counts around it.
     * After deserialization from a stream without them, each reads as 0.
     */
    public long otherAppPushMinInterval = 14400000L;
    public int allowPushFloatNotify = 0;
    public int allowPushLockScreenNotify = 0;
    public long floatNotifyShowingTime = 7000L;
    public long showVisualPushNotifyInterval = 7200000L;
    public long showVisualPushNotifyDailyCount = 12L;
    public long showLockScreenPushNotifyDailyCount = 1L;
    public long queryVisualPushNotifyInterval = 600000L;
    public int allowCheckSystemNotifySwitch = 0;
    public int checkNotifySwitchIntervalDays = 30;
    public int allowCheckIgnoreBatteryOpt = 0;
    public int checkIgnoreBatteryOptIntervalDays = 30;
    public int isStickNotifyDefaultShowing = 0;
    public int isStickNotifyForcedOff = 0;
    public int allowAdjustHeartbeatWhenUnexpectedReset = 0;
    public int allowShowLatestPushAfterUnlock = 0;
    public int showLatestPushTimesAfterUnlock = 1;
    public int disablePushProcessWhenHuaweiPushRunning = 0;
    public int allowRenotify = 0;
    public int allowRenotifySeen = 0;
    public long renotifyExpireTime = 86400000L;
    public long renotifySeenTimeLimit = 300000L;
    public int allowFloatNotifyWhenSystemSwitchOff = 0;
    public int disableOffActivityDaysWhenUserTouch3Times = 3;
    public int openUpLogs = 1;
    public String upLogsUrl = "";
    public int autoUpLogs = 0;
    public int mustReport = 0;
    public int enableUpPic = 1;
    /**
     * init() always overwrites this with 1, so a newly constructed object holds 1, not -1.
     */
    public int openChlPush = -1;
    /**
     * init() sets this to 0, so -1 survives only if code assigns it again.
     */
    public int refreshPushState = -1;
    public int openSso = 3;
    /**
     * init() replaces "-1" with "145" on every new object and before every deserialization.
     */
    public String reportLineLog = "-1";
    public int closePushLog = 0;
    public int openTagSubChl = 0;
    public int uploadPicKNumInWifi = 100;
    public int uploadPicSizeInWifi = 1000;
    public int uploadPicKNumInGsm = 100;
    public int uploadPicSizeInGsm = 1000;
    public int ticketState = 0;
    public float watermarkVer = 0.0F;
    public float introWatermarkVer = 0.0F;
    public float introFacesVer = 0.0F;
    /**
     * Still read and written through getImageTracking and setImageTracking, so the deprecation
     * marks intent only; the value is unaffected.
     */
    @Deprecated
    public int imageTracking = 0;
    public int enableSpecialMediaArticleType = 1;
    public int deepClearSwitch = 0;
    /**
     * init() sets this to 0.003, so the -1 initializer is replaced on every constructed or
     * deserialized instance.
     */
    public float cgiAccessQualityProbability = -1.0F;
    public int openBigFlow = 1;
    /**
     * Overwritten to 0 by init(), so getCloseSupport on a new object returns 0.
     */
    public int closeSupport = 1;
    public String enableMiPush = "1";
    public String alwaysOpenNormalPush = "0";
    public String enableHWPush = "1";
    public String useHwStatic = "0";
    public String enableMeizuPush = "1";
    public String enableUPush = "0";
    public String enableBadger = "1";
    public int closeVideoDanmu = 0;
    /**
     * init() assigns 0, which replaces this initializer on every constructed object.
     */
    public int closeVideoRecommend = 1;
    public int useNativeVideoScreenType = 1;
    public int subMenuAutoRefreshTime = 1200;
    public int autoClearCacheTime = 86400;
    public int openSlidingNext = 1;
    public int autoPlayAudio = 1;
    public String closeAllDownloadApkPortal = "";
    public String closeAllPayPortal = "";
    public String usingPhoneMarketDownload = "";
    public int itemExposeMaxNum = -1;
    public int iResearchSwitch = 0;
    public int openGlobalSearch = 0;
    /**
     * init() does not assign this. A constructed object holds -2, matching
     * INVALID_OEM_OPEN_AUTO_UPDATE_DAYS. A deserialized object whose stream lacks the field holds
     * 0 instead.
     */
    public int OEMOpenAutoUpdateDays = -2;
    public int userAppListSwitch = 1;
    public int CDShadowClose = 1;
    public int CDAutoClose = 1;
    public int mOpenAppWall = 1;
    public int closeHardWareAccInDetail = 0;
    public String videoPreload = "1";
    public int mOpenTestUrl = 0;
    public int isInBlackListForHardwareDec = 0;
    public int validateDex = 1;
    public int showInvalidateDexDialog = 0;
    public int disableOkhttp = 0;
    public int disableMobTag = 0;
    public int disableMobHtml = 0;
    public int reportProcTimes = 1;
    public int redPacketSwitch = 1;
    public String redpacketRuleUrl = "";
    public String redpacketH5Url = "";
    public int openSportsVIP = 0;
    public int openNativeCrashReport = 0;
    public int openBuglyNativeCrashReport = 0;
    public String snapScreenEnable = "1";
    public String commentShareEnable = "1";
    public int enableUploadUserSubIcon = 0;
    public long uploadUserSubIconInterval = 0L;
    public long forceUploadUserSubIconCooldown = 0L;
    public int qqKCardGuideFlowSwitch = 1;
    public int qqKCardGuideFlowShowNum = 0;
    public int usePtsMode = 1;
    public int useNewIShowDetail = 1;
    public int videoDetailAutoPlayNext = 0;
    public int bigVideoAutoPlayAreaOtherChannel = 0;
    public int bigVideoAutoPlayAreaRecommend = 1;
    public int videoPlayButtonNewStyle = 0;
    /**
     * Taken from SpeedDetectConfig at construction. init() assigns the same constant again, so
     * deserialization also starts from it.
     */
    public long speedExpiredTime = SpeedDetectConfig.DEFAULT_EXPIRED_TIME;
    public int speedDetectSwitch = 1;
    public int enableDnsJava = 1;
    public long dnsTimeOut = 10000L;
    /**
     * Remains null until setDnsServer runs. That setter is also the only place that hands the list
     * to NetConfig.
     */
    public List<String> dnsServer = null;
    public int bgpSwitcherValue = 3;
    /**
     * Null by default. setVariableDomainList forwards the list to NetConfig before storing it.
     */
    public List<String> variableDomainList = null;
    public int enableNetDetect = 1;
    public int enableBgpWhenStart = 0;
    public int enableDualSimUseDirectIp = 1;
    public boolean enablePhotoGallery = true;
    public int enableReportClientOS = 1;
    public long qqnews_Pop_TimeStamp = 0L;
    public int enableChannelColorChange = 0;
    public int videoPlayReminderMode = 0;
    public int newsTriggerFoldNum = 0;
    public int newsFoldNum = 0;
    public int newsFoldDisableTimes = 2;
    public int enablePrefetch = 1;
    public String commentPush = "1";
    public String topicPush = "0";
    public String mediaPush = "0";
    public String enableListReadCountLogic = "";
    public String enableHotSpotReadCountLogic = "";
    public String enableSearchBoxResident = "1";
    public String enableListBottomRefreshTips = "";
    public int singleVideoPageInsertMode = 0;
    public int singleVideoPageInsertMaxNumber = 0;
    public int video_album_testtype_push = 0;
    public int video_album_testtype_plugin = 0;
    public int video_page_testtype_push = 0;
    public int video_page_testtype_plugin = 0;
    public String commentSyncWeibo = "1";
    public int qqnewsHornSwitch = 0;
    public int topicHornSwitch = 1;
    public int hornIntervalLength = 1800;
    public String radioShareOpen = "0";
    public int privilegeSwitch = 0;
    public String privilegeH5Url = "";
    public float reportRate = -1.0F;
    public int openQuality = 1;
    public float imageReportRate = -1.0F;
    public int switchBoss = 1;
    /**
     * init() assigns top 8, rec 10 and iShow 10. A constructed object therefore ends with
     * topNewsRefreshRemindInterval 8 and recNewsRefreshRemindInterval 10, not the values declared
     * on these three lines.
     */
    public long topNewsRefreshRemindInterval = 10L;
    public long recNewsRefreshRemindInterval = 8L;
    public long iShowRefreshRemindInterval = 10L;
    public String commentDetailShareEnable = "1";
    public int disableReportScreenCapture = 0;
    public int hotModuleTimeStyle = 0;
    public int videoChannelRecoRefreshCount = 2;
    public int videoChannelRecoPlayCount = 3;
    public int emojiGlobalSwitch = 1;
    public boolean checkSignature = true;
    /**
     * The initializer builds one instance, and init() then replaces it with another, so the
     * declared one is discarded on construction.
     */
    public ResDownloadRemoteConfigHelper.ResDownloadConfig resDownloadConfig = new ResDownloadRemoteConfigHelper.ResDownloadConfig();

    /**
     * Java runs the field initializers before this body, and init() then overrides a subset. For
     * example, openChlPush goes from -1 to 1 and multiLine from 0 to 1.
     */
    public RemoteConfig() {
        init();
    }

    /**
     * Assigns fields directly rather than through setters. As a result, NetConfig, AppInitConfig
     * and MainAccountStore are not told about any default set here, and only later setter calls
     * reach them. Each call builds new collection objects, so no two instances share a default
     * list, set or map.
     */
    private void init() {
        ret = "0";
        version = "149";
        common_config_ver = 0.9F;
        BoutiqueVersion = "66";
        SubMenuVersion = "30";
        subIShowVersion = "0";
        SubMenuExtendVersion = "1";
        SubMenuSubVersion = "23";
        SplashVersion = "23.0";
        openBanner = 1;
        bannerVer = "128";
        extApkVersion = 0.2F;
        // A new NewsVersion is built on each call, so every instance owns its own default version
        // object. Changing one instance's copy leaves the others untouched.
        newsVersion = new NewsVersion();
        newsVersion.setVersion("507");
        newsVersion.setMessage("5.0.7 \u7248\u672c\u4e0a\u7ebf\uff1a \u5965\u8fd0\u9891\u9053\u5347\u7ea7\u6539\u7248\uff0c\u5168\u90e8\u8d5b\u4e8b\u89c6\u9891\u76f4\u64ad\uff0c\u7cbe\u5f69\u770b\u4e0d\u5b8c");
        newsVersion.setUrl("https://view.inews.news.example/newsDownLoad/inews/2d15620160808v507?refer=biznew&pkg=NewsApp_118_v507&src=update&ostype=android");
        needAudioInM3u8 = "0";
        cleanid = "2";
        ListMode = "7";
        patchVersion = "0";
        tinkerPatchVersion = 0;
        // Stored as an int. This class never decodes it, so its meaning lies with the code that
        // reads getShareMode-style fields.
        shareMode = 63;
        SelectedChl = "news";
        AppMode = "default";
        AppModeEx = "default";
        myMessage = "7";
        updateInterval = "300";
        openUpLogs = 1;
        upLogsUrl = "http=//inews.news.example/uploadAndroidErrorLogs";
        autoUpLogs = 0;
        mustReport = 0;
        pushNotificationCount = 3;
        multiLine = 1;
        highPriority = 0;
        maxTime = 0;
        headsUp = 0;
        maxPriority = 0;
        enableAssistPush = 1;
        assistPushMinInterval = 1800;
        assistPushMaxRetry = 3;
        assistPushStopInterval = 172800;
        assistPushMultiProcessor = 1;
        assistPushDefaultProcessor = "ServiceComponent";
        pullDownVer = "4.8";
        fullScreenVer = "4.1";
        autoDownList = "2.6";
        cleanAutoDown = "0";
        openSso = 3;
        reportLineLog = "145";
        useAdSdk = "1";
        // Six display-count strings get the same default. Parsed as an int it stays inside int
        // range, since it is two below Integer.MAX_VALUE. They are kept as strings, so every
        // reader must parse them.
        picShowNum = "2147483645";
        textShowNum = "2147483645";
        commentShowNum = "2147483645";
        photoShowNum = "2147483645";
        pointShowNum = "2147483645";
        gdtTextShowNum = "2147483645";
        openBigFlow = 1;
        enableBlacklist = "1";
        enableSchemaList = "1";
        adBlacklistVer = "0.4";
        watermarkVer = 1.8F;
        introWatermarkVer = 7.7F;
        introFacesVer = 0.3F;
        uploadPicKNumInWifi = 100;
        uploadPicSizeInWifi = 1000;
        uploadPicKNumInGsm = 100;
        uploadPicSizeInGsm = 1000;
        enableUpPic = 1;
        openChlPush = 1;
        // The initial webp host set has two entries. setWebpHosts replaces the whole set.
        webpHosts = new HashSet<>();
        webpHosts.add("pnewsapp.tc.news.example");
        webpHosts.add("inews.static-news.example");
        enableDNS = "1";
        openQQConnect = 0;
        showBox = "1";
        openMMA = "1";
        refreshPushState = 0;
        // Overrides the declaration value of -1. getCgiAccessQualityProbability therefore returns
        // 0.003 on a fresh object.
        cgiAccessQualityProbability = 0.003F;
        ticketState = 1;
        // Seeds ticketUrl with one "myLottery" entry. getTicketUrl returns this same map while the
        // field stays non-null.
        ticketUrl = new HashMap<>();
        ticketUrl.put("myLottery", "https://lottery.news.example/v1.0/external/cp_newsclient_recordentra.html");
        icareBlueInterval = "0";
        newsMarkMsg = "\u5df2\u66f4\u65b0\u5230\u6700\u65b0";
        likeMarkMsg = "\u60f3\u770b\u66f4\u591a\u6709\u8da3\u5185\u5bb9\uff0c\u70b9\u51fb\u5237\u65b0";
        refer = new HashSet<>();
        refer.add("news.example");
        refer.add("static-news.example");
        refer.add("static-news-cn.example");
        refer.add("pic-news.example");
        // fixJs starts with one key, "10001", mapped to "0". getFixJs returns this stored map
        // rather than a copy.
        fixJs = new HashMap<>();
        fixJs.put("10001", "0");
        enableSafeMode = "0";
        needRestart = "0";
        useVideoSdkAds = "1";
        // activity is created with isOpen 1 and a default url. getActivity returns this object, so
        // edits to it are visible to every reader of this config.
        activity = new UserActivityModel();
        activity.isOpen = 1;
        activity.url = "http://activity.news.example/text1.html";
        closePushLog = 0;
        closeSupport = 0;
        // closeApk starts with a single package name. No getter wraps it, so callers read the
        // public field.
        closeApk = new ArrayList<>();
        closeApk.add("com.tencent.news.cvrecorder");
        maxChlCount = 1000;
        openTagSubChl = 0;
        closeVideoDanmu = 0;
        closeVideoRecommend = 0;
        enableTagRecomm = "0";
        msgPromptType = "1";
        guestMsgEntry = "1";
        weixinJsUrl = "http=//mat1.static-news.example/www/js/newsapp/filter/20160120/article.filter.js";
        weixinJsSwitch = "1";
        weixinJsMd5 = "a11bb644bc5c9374aadaa8b3c82f82a0";
        weixinJsOtherUrl = "http=//mat1.static-news.example/www/newsapp/js/android/remote_additional_20160112.js";
        weixinOtherJsMd5 = "784d35a0c301d67891540eb905211f18";
        weixinOtherJsSwitch = "1";
        WxArtUrlOpen = "0";
        subRefreshAllTime = "7200";
        nologinForbidenTime = "300";
        tagAddableVersion = "1.0";
        webBrowserDownloadList = new ArrayList<>();
        webBrowserDownloadList.add("1005");
        showBoxTime = "0";
        subAdGlobalOff = "0";
        cmtAdGlobalOff = "0";
        mOpenAppWall = 1;
        barBackgroundType = 3;
        mySubVersion = "0";
        clientOpenUrlVersion = "1.0";
        subMenuAutoRefreshTime = 1200;
        autoClearCacheTime = 86400;
        autoPlayAudio = 1;
        // Default resource versions. With these, getResVersion("open_ad_button_list") returns 0.5
        // and getResVersion("cell_not_hide") returns 0.1.
        res_list = new HashMap<>();
        res_list.put("open_wx_wlist", 0.3F);
        res_list.put("open_ad_button_list", 0.5F);
        res_list.put("cell_not_hide", 0.1F);
        showLiveTab = "1";
        liveTabAutoPlay = 1;
        closeAllDownloadApkPortal = "0";
        userAppListSwitch = 1;
        deepClearSwitch = 1;
        photoChannelSlideShow = 1;
        // Six escaped text entries form the default list. getForbidCommentWording returns this
        // list while it is non-null.
        forbidCommentWording = new ArrayList<>();
        forbidCommentWording.add("\u672c\u65b0\u95fb\u5df2\u8c03\u6210\u9759\u97f3\u6a21\u5f0f");
        forbidCommentWording.add("\u4e0d\u8a00\u4e0d\u8bed\u90fd\u662f\u597d\u98ce\u666f");
        forbidCommentWording.add("\u65e0\u58f0\u80dc\u6709\u58f0");
        forbidCommentWording.add("\u6211\u5c31\u9759\u9759\u770b\u7740\u4e0d\u8bf4\u8bdd");
        forbidCommentWording.add("\u8bc4\u8bba\u5df2\u5173\u95ed");
        forbidCommentWording.add("\u5618~\u5b89\u9759\u770b");
        iResearchSwitch = 1;
        itemExposeSize = 20;
        itemExposeMaxNum = 100;
        // Three sub-channel items, the first with flag 1 and the other two with 0, form the
        // default supportSubChl list.
        supportSubChl = new ArrayList<>();
        supportSubChl.add(new SubChannelConfigItem("news_news_house", 1));
        supportSubChl.add(new SubChannelConfigItem("news_news_auto", 0));
        supportSubChl.add(new SubChannelConfigItem("news_news_msh", 0));
        openGlobalSearch = 0;
        CDShadowClose = 1;
        CDAutoClose = 1;
        // These three assignments decide the remind intervals a new or deserialized object starts
        // with. They override the declaration initializers above.
        recNewsRefreshRemindInterval = 10L;
        iShowRefreshRemindInterval = 10L;
        topNewsRefreshRemindInterval = 8L;
        city_chlid_insert_pos = 2;
        speedDetectSwitch = 1;
        speedExpiredTime = SpeedDetectConfig.DEFAULT_EXPIRED_TIME;
        enableDnsJava = 1;
        dnsTimeOut = 10000L;
        bgpSwitcherValue = 3;
        enableNetDetect = 1;
        enableBgpWhenStart = 0;
        enableDualSimUseDirectIp = 1;
        enablePhotoGallery = true;
        enablePrefetch = 1;
        commentPush = "1";
        topicPush = "0";
        mediaPush = "0";
        emojiGlobalSwitch = 1;
        switchBoss = 1;
        enableReportClientOS = 1;
        qqnews_Pop_TimeStamp = 0L;
        enableSpecialMediaArticleType = 1;
        singleVideoPageInsertMode = 0;
        singleVideoPageInsertMaxNumber = 0;
        commentSyncWeibo = "1";
        // maxSplashTime has no declaration initializer. This line is the only default it gets, so
        // without it the value would be 0.
        maxSplashTime = 5000;
        newsTriggerFoldNum = 0;
        newsFoldNum = 0;
        newsFoldDisableTimes = 2;
        qqnewsHornSwitch = 0;
        topicHornSwitch = 1;
        hornIntervalLength = 1800;
        // Sets an empty but non-null list, so getDislikeReason does not need to create one on a
        // fresh object.
        dislikeReason = new ArrayList<>();
        // Replaces the initializer's instance. During readObject this gives a non-null default
        // that the stream may then overwrite.
        resDownloadConfig = new ResDownloadRemoteConfigHelper.ResDownloadConfig();
    }

    // Defaults are set first so that fields absent from the stream keep them.
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        // Java deserialization of a Serializable class runs neither this class's constructor nor
        // its field initializers, so init() is the only source of defaults here. Fields that only
        // have a declaration value, such as getMoreLikePercent or OEMOpenAutoUpdateDays, come back
        // as zero or null when the stream omits them.
        init();
        // Must come after init(). In the reverse order, init() would overwrite every value just
        // read from the stream with its defaults.
        stream.defaultReadObject();
    }

    /**
     * True only for exactly 1. The default is 1, so the result is true until the switch is
     * changed.
     */
    public boolean canShowJalmeRexInTips() {
        return qqKCardGuideFlowSwitch == 1;
    }

    /**
     * Inverse test: any value other than 1 returns true. With the default 0 the result is true,
     * and with 2 it is also true.
     */
    public boolean enableDetailPageMute() {
        return qqnewsHornSwitch != 1;
    }

    public UserActivityModel getActivity() {
        return activity;
    }

    /**
     * String getters differ. Some pass through StringUtils.nonNull, safeString or emptyIfNull,
     * while others return the raw field, which may be null. Check which one a getter uses before
     * relying on a non-null result.
     */
    public String getAdBlacklistVer() {
        return StringUtils.nonNull(adBlacklistVer);
    }

    public int getAllowAdjustHeartbeatWhenUnexpectedReset() {
        return allowAdjustHeartbeatWhenUnexpectedReset;
    }

    public List<String> getAllowAutoPlayChannelList() {
        return allowAutoPlayChannelList;
    }

    public int getAllowCheckIgnoreBatteryOpt() {
        return allowCheckIgnoreBatteryOpt;
    }

    public int getAllowCheckSystemNotifySwitch() {
        return allowCheckSystemNotifySwitch;
    }

    public List<String> getAllowCustomChannelDivider() {
        return allowCustomChannelDivider;
    }

    public int getAllowDownloadX5Kernel() {
        return allowDownloadX5Kernel;
    }

    public int getAllowFloatNotifyWhenSystemSwitchOff() {
        return allowFloatNotifyWhenSystemSwitchOff;
    }

    public int getAllowPushFloatNotify() {
        return allowPushFloatNotify;
    }

    public int getAllowPushLockScreenNotify() {
        return allowPushLockScreenNotify;
    }

    public int getAllowRenotify() {
        return allowRenotify;
    }

    public int getAllowRenotifySeen() {
        return allowRenotifySeen;
    }

    public int getAllowShowLatestPushAfterUnlock() {
        return allowShowLatestPushAfterUnlock;
    }

    public String getAlwaysOpenNormalPush() {
        return StringUtils.safeString(alwaysOpenNormalPush);
    }

    public String getAssistPushDefaultProcessor() {
        return StringUtils.safeString(assistPushDefaultProcessor);
    }

    public int getAssistPushMaxRetry() {
        return assistPushMaxRetry;
    }

    public int getAssistPushMinInterval() {
        return assistPushMinInterval;
    }

    public int getAssistPushMultiProcessor() {
        return assistPushMultiProcessor;
    }

    public int getAssistPushStopInterval() {
        return assistPushStopInterval;
    }

    public String getAutoDownList() {
        return StringUtils.nonNull(autoDownList);
    }

    public int getAutoUpLogs() {
        return autoUpLogs;
    }

    public String getBannerVer() {
        return StringUtils.safeString(bannerVer);
    }

    public int getBarBackgroundType() {
        return barBackgroundType;
    }

    public int getBgpSwitcherValue() {
        return bgpSwitcherValue;
    }

    public int getBigVideoAutoPlayAreaOtherChannel() {
        return bigVideoAutoPlayAreaOtherChannel;
    }

    public int getBigVideoAutoPlayAreaRecommend() {
        return bigVideoAutoPlayAreaRecommend;
    }

    public int getBuglySwitch() {
        return buglySwitch;
    }

    public int getCDAutoClose() {
        return CDAutoClose;
    }

    public int getCDShadowClose() {
        return CDShadowClose;
    }

    public float getCgiAccessQualityProbability() {
        return cgiAccessQualityProbability;
    }

    public String getChannelBarSKinVer() {
        return StringUtils.nonNull(barSKinVer);
    }

    /**
     * Creates and stores an empty map on first call. Entries a caller puts into the returned map
     * stay in this instance and are written with it when serialized.
     */
    public HashMap<String, Integer> getChannelInsertPos() {
        if (channelInsertPos == null) {
            channelInsertPos = new HashMap<>();
        }
        return channelInsertPos;
    }

    public int getCheckIgnoreBatteryOptIntervalDays() {
        return checkIgnoreBatteryOptIntervalDays;
    }

    public int getCheckNotifySwitchIntervalDays() {
        return checkNotifySwitchIntervalDays;
    }

    public String getCleanAutoDown() {
        return StringUtils.emptyIfNull(cleanAutoDown);
    }

    public String getCleanId() {
        return StringUtils.safeString(cleanid);
    }

    public String getClientOpenUrlVersion() {
        return StringUtils.nonNull(clientOpenUrlVersion);
    }

    public String getCloseAllDownloadApkPortal() {
        return closeAllDownloadApkPortal;
    }

    public String getCloseAllPayPortal() {
        return closeAllPayPortal;
    }

    public int getClosePushLog() {
        return closePushLog;
    }

    public int getCloseSupport() {
        return closeSupport;
    }

    public int getCloseVoiceInput() {
        return closeVoiceInput;
    }

    public String getCmtAdGlobalOff() {
        return StringUtils.emptyIfNull(cmtAdGlobalOff);
    }

    public String getCommentBucketId() {
        return StringUtils.safeString(commentBucketId);
    }

    public String getCommentPush() {
        return commentPush;
    }

    public String getCommentShowNum() {
        return StringUtils.safeString(commentShowNum);
    }

    public String getCommentSyncWeibo() {
        return commentSyncWeibo;
    }

    /**
     * Lazily creates and stores the map, so getCommonValues and getAll hand out the same object
     * afterwards.
     */
    public HashMap<String, String> getCommonValues() {
        if (commonValues == null) {
            commonValues = new HashMap<>();
        }
        return commonValues;
    }

    public float getCommon_config_ver() {
        return common_config_ver;
    }

    public int getDeepClearSwitch() {
        return deepClearSwitch;
    }

    public int getDisableCommentViewCachePool() {
        return disableCommentViewCachePool;
    }

    public int getDisableMobHtml() {
        return disableMobHtml;
    }

    public int getDisableMobTag() {
        return disableMobTag;
    }

    public int getDisableOffActivityDaysWhenUserTouch3Times() {
        return disableOffActivityDaysWhenUserTouch3Times;
    }

    public int getDisableOkhttp() {
        return disableOkhttp;
    }

    public int getDisablePushProcessWhenHuaweiPushRunning() {
        return disablePushProcessWhenHuaweiPushRunning;
    }

    public int getDisableQAReplyEdit() {
        return disableQAReplyEdit;
    }

    /**
     * Stores a new empty list when the field is null, so additions through the returned list
     * persist.
     */
    public List<DislikeOption> getDislikeReason() {
        if (dislikeReason == null) {
            dislikeReason = new ArrayList<>();
        }
        return dislikeReason;
    }

    public List<String> getDnsServer() {
        return dnsServer;
    }

    public long getDnsTimeOut() {
        return dnsTimeOut;
    }

    public int getEmojiGlobalSwitch() {
        return emojiGlobalSwitch;
    }

    public int getEnableAssistPush() {
        return enableAssistPush;
    }

    public String getEnableBadger() {
        return enableBadger;
    }

    public int getEnableBgpWhenStart() {
        return enableBgpWhenStart;
    }

    public String getEnableBlacklist() {
        return StringUtils.safeString(enableBlacklist);
    }

    /**
     * Converts the int switch to a boolean. Any nonzero value, including -1, gives true, and the
     * default 0 gives false.
     */
    public boolean getEnableChannelColorChange() {
        return enableChannelColorChange != 0;
    }

    public String getEnableDNS() {
        return StringUtils.safeString(enableDNS);
    }

    public int getEnableDnsJava() {
        return enableDnsJava;
    }

    public int getEnableDualSimUseDirectIp() {
        return enableDualSimUseDirectIp;
    }

    public int getEnableFromX5CoreVersion() {
        return enableFromX5CoreVersion;
    }

    public String getEnableHWPush() {
        return StringUtils.safeString(enableHWPush);
    }

    public String getEnableHotSpotReadCountLogic() {
        return enableHotSpotReadCountLogic;
    }

    public String getEnableListBottomRefreshTips() {
        return enableListBottomRefreshTips;
    }

    public String getEnableListReadCountLogic() {
        return enableListReadCountLogic;
    }

    public String getEnableMeizuPush() {
        return StringUtils.safeString(enableMeizuPush);
    }

    public String getEnableMiPush() {
        return StringUtils.safeString(enableMiPush);
    }

    public int getEnableNetDetect() {
        return enableNetDetect;
    }

    public boolean getEnablePhotoGallery() {
        return enablePhotoGallery;
    }

    public int getEnablePrefetch() {
        return enablePrefetch;
    }

    public String getEnableSafeMode() {
        return StringUtils.safeString(enableSafeMode);
    }

    public String getEnableSchemaList() {
        return StringUtils.safeString(enableSchemaList);
    }

    public String getEnableSearchBoxResident() {
        return enableSearchBoxResident;
    }

    public int getEnableSpecialMediaArticleType() {
        return enableSpecialMediaArticleType;
    }

    public String getEnableTagRecomm() {
        return StringUtils.safeString(enableTagRecomm);
    }

    public String getEnableUPush() {
        return StringUtils.safeString(enableUPush);
    }

    public int getEnableUpPic() {
        return enableUpPic;
    }

    public int getEnableUploadUserSubIcon() {
        return enableUploadUserSubIcon;
    }

    public int getEnableX5WebView() {
        return enableX5WebView;
    }

    public String getExternalOEMChannel() {
        return StringUtils.safeString(externalOEMChannel);
    }

    /**
     * Returns a new, unstored map when the field is null. Puts made into that map are lost, unlike
     * the lazily stored maps of getCommonValues.
     */
    public HashMap<String, String> getFixJs() {
        return fixJs == null ? new HashMap<String, String>() : fixJs;
    }

    public long getFloatNotifyShowingTime() {
        return floatNotifyShowingTime;
    }

    public List<String> getForbidAutoPlayChannelList() {
        return forbidAutoPlayChannelList;
    }

    public ArrayList<String> getForbidCommentWording() {
        if (forbidCommentWording == null) {
            forbidCommentWording = new ArrayList<>();
        }
        return forbidCommentWording;
    }

    public long getForceUploadUserSubIconCooldown() {
        return forceUploadUserSubIconCooldown;
    }

    public String getFullScreenVer() {
        return StringUtils.nonNull(fullScreenVer);
    }

    public String getGdtTextShowNum() {
        return StringUtils.safeString(gdtTextShowNum);
    }

    public String getGuestMsgEntry() {
        return StringUtils.safeString(guestMsgEntry);
    }

    public int getHornIntervalLength() {
        return hornIntervalLength;
    }

    public int getHotModuleTimeStyle() {
        return hotModuleTimeStyle;
    }

    /**
     * Creates and keeps a default NewsModuleConfig, so later calls and setters see the same
     * object.
     */
    public NewsModuleConfig getHotSpotConfig() {
        if (hotSpotConfig == null) {
            hotSpotConfig = new NewsModuleConfig();
        }
        return hotSpotConfig;
    }

    public List<String> getHotSpotForbidAutoPlayList() {
        return hotSpotForbidAutoPlayList;
    }

    /**
     * Maps both null and "" to "-1". For example, setting icareBlueInterval to "" makes this
     * return "-1", while the init() default "0" is returned as is.
     */
    public String getIcareBlueInterval() {
        String icareBlueIntervalD = StringUtils.safeString(icareBlueInterval);
        if (icareBlueIntervalD != null && !"".equals(icareBlueIntervalD)) {
            return icareBlueIntervalD;
        }
        return "-1";
    }

    public int getImageTracking() {
        return imageTracking;
    }

    /**
     * Returns a fresh empty set, not stored, whenever imageTrackingHosts is null.
     */
    public Set<String> getImageTrackingHosts() {
        return imageTrackingHosts == null ? new HashSet<String>() : imageTrackingHosts;
    }

    public int getIsInBlackListForHardwardDec() {
        return isInBlackListForHardwareDec;
    }

    public int getIsStickNotifyDefaultShowing() {
        return isStickNotifyDefaultShowing;
    }

    /**
     * Reads qqKCardGuideFlowShowNum, whose default is 0. setters for that field are not in this
     * class, so it changes only by direct field writes or deserialization.
     */
    public int getJalmeRexShowNumInTips() {
        return qqKCardGuideFlowShowNum;
    }

    /**
     * Returns qqKCardGuideFlowUrl as is. init() does not set it, so it is null unless assigned.
     */
    public String getJalmeRexUrlInTips() {
        return qqKCardGuideFlowUrl;
    }

    public String getLikeMarkMsg() {
        return StringUtils.safeString(likeMarkMsg);
    }

    public int getLiveTabAutoPlay() {
        return liveTabAutoPlay;
    }

    public LocalChannelRecConfig getLocalChannel() {
        if (localChannel == null) {
            localChannel = new LocalChannelRecConfig();
        }
        return localChannel;
    }

    public int getMaxChlCount() {
        return maxChlCount;
    }

    public int getMaxQAReplyImages() {
        return maxQAReplyImages;
    }

    public int getMaxQAReplyWords() {
        return maxQAReplyWords;
    }

    public int getMaxSplashTime() {
        return maxSplashTime;
    }

    public String getMediaPush() {
        return mediaPush;
    }

    public int getMinQAReplyWords() {
        return minQAReplyWords;
    }

    /**
     * Lazily stores a LinkedList. getMob_js below does the same, so both lists persist once
     * created.
     */
    public List<MobCssItem> getMob_css() {
        if (mob_css == null) {
            mob_css = new LinkedList<>();
        }
        return mob_css;
    }

    public List<MobJsItem> getMob_js() {
        if (mob_js == null) {
            mob_js = new LinkedList<>();
        }
        return mob_js;
    }

    /**
     * Returns videoDetailDataPreload unchanged, which is null on a new object because init() never
     * assigns it.
     */
    public String getMonitorVideoDetailDataPreload() {
        return videoDetailDataPreload;
    }

    /**
     * Reads videoPreload, declared as "1"; init() leaves it alone.
     */
    public String getMonitorVideoPreload() {
        return videoPreload;
    }

    /**
     * Returns the field named getMoreLikePercent, declared as 0.5 and not reset by init(). A
     * deserialized object without that field therefore yields 0.0.
     */
    public double getMoreLikePercent() {
        return getMoreLikePercent;
    }

    public String getMsgPromptType() {
        return msgPromptType;
    }

    /**
     * Falls back to "300", the same value init() sets, when updateInterval was later set to null.
     */
    public String getMsgUpdateInterval() {
        return updateInterval == null ? "300" : updateInterval;
    }

    public int getMustReport() {
        return mustReport;
    }

    /**
     * Falls back to "7", matching the init() default, when myMessage is null.
     */
    public String getMyMessageConf() {
        return myMessage == null ? "7" : myMessage;
    }

    public String getMySubVersion() {
        return StringUtils.safeString(mySubVersion);
    }

    // Adds the video child channels when the card style preference is on.
    public List<String> getNarrowScreenChlidList() {
        // Both conditions must hold. The preference defaults to false, so on a narrow screen
        // without the stored preference the list is returned untouched.
        if (DeviceConfig.isNarrowScreen() && AppPreferences.getBoolean("sp_key_video_list_card_style", false)) {
            // The list is created only inside this branch. When the branch is skipped and nothing
            // assigned the field, the method returns null.
            if (narrowScreenChlidList == null) {
                narrowScreenChlidList = new ArrayList<>();
            }
            // The contains checks keep each id to one entry, so repeated calls grow the list by at
            // most two items in total.
            if (!narrowScreenChlidList.contains("news_video_child_recommend")) {
                narrowScreenChlidList.add("news_video_child_recommend");
            }
            if (!narrowScreenChlidList.contains("news_video_child_newRecommend")) {
                narrowScreenChlidList.add("news_video_child_newRecommend");
            }
        }
        // Returns the stored list itself, so the ids added above remain in the field for every
        // later reader.
        return narrowScreenChlidList;
    }

    public String getNeedRestart() {
        return StringUtils.safeString(needRestart);
    }

    public int getNewsFoldDisableTimes() {
        return newsFoldDisableTimes;
    }

    public int getNewsFoldNum() {
        return newsFoldNum;
    }

    public String getNewsMarkMsg() {
        return StringUtils.safeString(newsMarkMsg);
    }

    public int getNewsTriggerFoldNum() {
        return newsTriggerFoldNum;
    }

    public NewsVersion getNewsVersion() {
        return newsVersion;
    }

    public String getNologinForbidenTime() {
        return StringUtils.safeString(nologinForbidenTime);
    }

    /**
     * Returns a new ImagePlaceholderUrl each call while the field is null, and never stores it.
     */
    public ImagePlaceholderUrl getNonNullImagePlaceholderUrl() {
        return imagePlaceholderUrl == null ? new ImagePlaceholderUrl() : imagePlaceholderUrl;
    }

    public int getOpenAppWall() {
        return mOpenAppWall;
    }

    public int getOpenBanner() {
        return openBanner;
    }

    public int getOpenBigFlow() {
        return openBigFlow;
    }

    public int getOpenBuglyNativeCrashReport() {
        return openBuglyNativeCrashReport;
    }

    public int getOpenChlPush() {
        return openChlPush;
    }

    public int getOpenFullScreenVideoLikeMore() {
        return openFullScreenVideoLikeMore;
    }

    /**
     * Gives "1" for null, the same value init() assigns.
     */
    public String getOpenMMA() {
        return openMMA == null ? "1" : openMMA;
    }

    public int getOpenNativeCrashReport() {
        return openNativeCrashReport;
    }

    public int getOpenQQConnect() {
        return openQQConnect;
    }

    public int getOpenSso() {
        return openSso;
    }

    public int getOpenTagSubChl() {
        return openTagSubChl;
    }

    public int getOpenTestUrl() {
        return mOpenTestUrl;
    }

    public int getOpenUpLogs() {
        return openUpLogs;
    }

    /**
     * Lazily stores an empty list. getOtherAppNotifyRemoteViewModel below follows the same rule.
     */
    public List<String> getOtherAppNotifyRemoteViewManufacturer() {
        if (otherAppNotifyRemoteViewManufacturer == null) {
            otherAppNotifyRemoteViewManufacturer = new ArrayList<>();
        }
        return otherAppNotifyRemoteViewManufacturer;
    }

    public List<String> getOtherAppNotifyRemoteViewModel() {
        if (otherAppNotifyRemoteViewModel == null) {
            otherAppNotifyRemoteViewModel = new ArrayList<>();
        }
        return otherAppNotifyRemoteViewModel;
    }

    public long getOtherAppPushMaxCountDaily() {
        return otherAppPushMaxCountDaily;
    }

    public long getOtherAppPushMinInterval() {
        return otherAppPushMinInterval;
    }

    public int getOtherAppPushTestMode() {
        return otherAppPushTestMode;
    }

    public String getPatchVersion() {
        return StringUtils.emptyIfNull(patchVersion);
    }

    public int getPhotoChannelSlideShow() {
        return photoChannelSlideShow;
    }

    public String getPhotoShowNum() {
        return StringUtils.safeString(photoShowNum);
    }

    public String getPicShowNum() {
        return picShowNum;
    }

    public String getPointShowNum() {
        return StringUtils.safeString(pointShowNum);
    }

    public String getPrivilegeH5Url() {
        return privilegeH5Url;
    }

    public int getPrivilegeSwitch() {
        return privilegeSwitch;
    }

    public List<PublishTabInfo> getPublish_tab_list() {
        if (publish_tab_list == null) {
            publish_tab_list = new ArrayList<>();
        }
        return publish_tab_list;
    }

    public String getPullDownVer() {
        return StringUtils.nonNull(pullDownVer);
    }

    public int getPushNotificationCount() {
        // Clamps zero and negative counts to 1. A value of 0 or -5 returns 1, and the init() value
        // 3 returns 3.
        if (pushNotificationCount <= 0) {
            return 1;
        }
        return pushNotificationCount;
    }

    public int getPushNotificationHeadsUp() {
        return headsUp;
    }

    public int getPushNotificationHighPriority() {
        return highPriority;
    }

    public int getPushNotificationMaxPriority() {
        return maxPriority;
    }

    public int getPushNotificationMaxTime() {
        return maxTime;
    }

    public int getPushNotificationMultiline() {
        return multiLine;
    }

    public String getPushSwitchStatus() {
        return pushSwitchStatus;
    }

    public long getQQNewsPopTimeStamp() {
        return qqnews_Pop_TimeStamp;
    }

    public int getQQnewsHornSwitch() {
        return qqnewsHornSwitch;
    }

    public long getQueryVisualPushNotifyInterval() {
        return queryVisualPushNotifyInterval;
    }

    public List<String> getRecommendTipActionChannelList() {
        return recommendTipActionChannelList;
    }

    /**
     * Returns a throwaway empty set for null; otherwise it returns the stored set of four default
     * hosts or whatever setRefer gave.
     */
    public Set<String> getRefer() {
        return refer == null ? new HashSet<String>() : refer;
    }

    public int getRefreshPushState() {
        return refreshPushState;
    }

    public HashMap<String, String> getRemoteValues() {
        if (remoteValues == null) {
            remoteValues = new HashMap<>();
        }
        return remoteValues;
    }

    public long getRenotifyExpireTime() {
        return renotifyExpireTime;
    }

    public long getRenotifySeenTimeLimit() {
        return renotifySeenTimeLimit;
    }

    public String getReportLineLog() {
        return reportLineLog;
    }

    public ResDownloadRemoteConfigHelper.ResDownloadConfig getResDownloadConfig() {
        return resDownloadConfig;
    }

    /**
     * Looks up one resource version and returns -1.0 for an empty id, a null map or a missing key.
     * For example, "cell_not_hide" gives 0.1 with the init() map, and "unknown" gives -1.0.
     */
    public float getResVersion(String resId) {
        // The id check comes first, so an empty id never reaches the map lookup.
        if (!StringUtils.isEmpty((CharSequence) resId)) {
            HashMap<String, Float> resList = res_list;
            if (resList != null) {
                Float resVersion = resList.get(resId);
                // Unboxing happens only after the null check. A missing key therefore returns -1.0
                // instead of throwing.
                if (resVersion != null) {
                    return resVersion;
                }
            }
        }
        return -1.0F;
    }

    /**
     * Unlike getChannelInsertPos, a null map yields a fresh unstored map. Puts into that result
     * are not kept.
     */
    public HashMap<String, Float> getRes_list() {
        if (res_list == null) {
            return new HashMap<String, Float>();
        }
        return res_list;
    }

    public List<HomeRightEntranceInfo> getRightUpCornerList() {
        return rightUpCornerList;
    }

    public HashMap<String, String> getSchemeFromValues() {
        if (schemeFromValues == null) {
            schemeFromValues = new HashMap<>();
        }
        return schemeFromValues;
    }

    public List<SearchTabInfo> getSearchTabInfoList() {
        // Replaces the list when CollectionUtils.isEmpty reports it empty. That also covers a list
        // someone set to have no items, which is overwritten rather than returned empty.
        if (CollectionUtils.isEmpty((Collection) searchTabInfoList)) {
            searchTabInfoList = new ArrayList<>();
            // The single default tab has key "all", an escaped label and the flag true. It is
            // stored, so later calls return the same list.
            searchTabInfoList.add(new SearchTabInfo("all", "\u7efc\u5408", true));
        }
        return searchTabInfoList;
    }

    public String getSecretUrl() {
        return secretUrl;
    }

    public String getServerTime() {
        return ServerTime;
    }

    public Set<String> getSharpPHosts() {
        return sharpPHosts == null ? new HashSet<String>() : sharpPHosts;
    }

    /**
     * The caller picks the fallback. showBox is only replaced when it is null; an empty string is
     * returned as is.
     */
    public String getShowBox(String defaultValue) {
        return showBox != null ? showBox : defaultValue;
    }

    public String getShowBoxTime() {
        return StringUtils.emptyIfNull(showBoxTime);
    }

    public int getShowInvalidateDexDialog() {
        return showInvalidateDexDialog;
    }

    public int getShowLatestPushTimesAfterUnlock() {
        return showLatestPushTimesAfterUnlock;
    }

    public String getShowLiveTab() {
        return showLiveTab;
    }

    public long getShowLockScreenPushNotifyDailyCount() {
        return showLockScreenPushNotifyDailyCount;
    }

    public long getShowVisualPushNotifyDailyCount() {
        return showVisualPushNotifyDailyCount;
    }

    public long getShowVisualPushNotifyInterval() {
        return showVisualPushNotifyInterval;
    }

    public int getSingleVideoPageExperimentInsertMaxNumber() {
        return singleVideoPageInsertMaxNumber;
    }

    public int getSingleVideoPageExperimentInsertMode() {
        return singleVideoPageInsertMode;
    }

    public String getSplashVersion() {
        return StringUtils.nonNull(SplashVersion);
    }

    public String getSubAdGlobalOff() {
        return StringUtils.emptyIfNull(subAdGlobalOff);
    }

    /**
     * Uses StringUtils.getStringOrDefault with "0", the same value init() assigns.
     */
    public String getSubIShowVersion() {
        return StringUtils.getStringOrDefault(subIShowVersion, "0");
    }

    public String getSubMenuLiveVersion() {
        return StringUtils.safeString(SubMenuLiveVersion);
    }

    public String getSubMenuSubVersion() {
        return StringUtils.nonNull(SubMenuSubVersion);
    }

    public String getSubMenuVersion() {
        return StringUtils.nonNull(SubMenuVersion);
    }

    public String getSubMenuVisionVersion() {
        return StringUtils.safeString(SubMenuVisionVersion);
    }

    public String getSubRefreshAllTime() {
        return StringUtils.safeString(subRefreshAllTime);
    }

    public int getSwitchBoss() {
        return switchBoss;
    }

    public String getTagAddableVersion() {
        return StringUtils.safeString(tagAddableVersion);
    }

    public String getTextShowNum() {
        return StringUtils.safeString(textShowNum);
    }

    public int getTicketState() {
        return ticketState;
    }

    public HashMap<String, String> getTicketUrl() {
        return ticketUrl == null ? new HashMap<String, String>() : ticketUrl;
    }

    public String getTingTingShareEnabled() {
        return radioShareOpen;
    }

    public int getTingtingEntryPromptDays() {
        return tingting_entry_prompt_days;
    }

    public String getTingtingEntryPromptStartdate() {
        return tingting_entry_prompt_startdate;
    }

    public int getTingtingEntryPromptTimes() {
        return tingting_entry_prompt_times;
    }

    public int getTinkerPatchVersion() {
        return tinkerPatchVersion;
    }

    public int getTopicHornSwitch() {
        return topicHornSwitch;
    }

    public String getTopicPush() {
        return topicPush;
    }

    public String getUpLogsUrl() {
        return upLogsUrl;
    }

    public int getUploadPicKNumInGsm() {
        return uploadPicKNumInGsm;
    }

    public int getUploadPicKNumInWifi() {
        return uploadPicKNumInWifi;
    }

    public int getUploadPicSizeInGsm() {
        return uploadPicSizeInGsm;
    }

    public int getUploadPicSizeInWifi() {
        return uploadPicSizeInWifi;
    }

    public long getUploadUserSubIconInterval() {
        return uploadUserSubIconInterval;
    }

    public String getUploadUserSubIconPathPrefix() {
        return uploadUserSubIconPathPrefix;
    }

    public String getUploadUserSubIconPathSuffix() {
        return uploadUserSubIconPathSuffix;
    }

    public String getUseAdSdk() {
        return useAdSdk;
    }

    public String getUseHwStatic() {
        return StringUtils.safeString(useHwStatic);
    }

    public String getUseVideoSdkAds() {
        return useVideoSdkAds;
    }

    public int getUserAppListSwitch() {
        return userAppListSwitch;
    }

    public String getUsingPhoneMarketDownload() {
        return usingPhoneMarketDownload;
    }

    public int getUsingPushJCEProtocol() {
        return usingPushJCEProtocol;
    }

    public int getValidateDex() {
        return validateDex;
    }

    public List<String> getVariableDomainList() {
        return variableDomainList;
    }

    /**
     * Returns "0.0" for null or "". The init() default "149" is returned unchanged.
     */
    public String getVersion() {
        if (version != null && !"".equals(version)) {
            return version;
        }
        return "0.0";
    }

    public int getVideoAlbumPushTestType() {
        return video_album_testtype_push;
    }

    public List<String> getVideoChannelAutoPlayList() {
        return videoChannelAutoPlayList;
    }

    public int getVideoChannelRecoPlayCount() {
        return videoChannelRecoPlayCount;
    }

    public int getVideoChannelRecoRefreshCount() {
        return videoChannelRecoRefreshCount;
    }

    public int getVideoDetailAutoPlayNext() {
        return videoDetailAutoPlayNext;
    }

    public int getVideoPagePluginTestType() {
        return video_page_testtype_plugin;
    }

    public int getVideoPagePushTestType() {
        return video_page_testtype_push;
    }

    public int getVideoPlayButtonNewStyle() {
        return videoPlayButtonNewStyle;
    }

    public int getVideoPlayReminderMode() {
        return videoPlayReminderMode;
    }

    public String getVoteJsUrl() {
        return StringUtils.safeString(voteJsUrl);
    }

    public float getWatermarkVer() {
        return watermarkVer;
    }

    public List<String> getWebBrowserDownloadList() {
        if (webBrowserDownloadList == null) {
            webBrowserDownloadList = new ArrayList<>();
        }
        return webBrowserDownloadList;
    }

    public Set<String> getWebpHosts() {
        return webpHosts == null ? new HashSet<String>() : webpHosts;
    }

    public String getWeixinJsMd5() {
        return StringUtils.safeString(weixinJsMd5);
    }

    public String getWeixinJsOtherUrl() {
        return StringUtils.safeString(weixinJsOtherUrl);
    }

    public String getWeixinJsSwitch() {
        return StringUtils.safeString(weixinJsSwitch);
    }

    public String getWeixinJsUrl() {
        return StringUtils.safeString(weixinJsUrl);
    }

    public String getWeixinOtherJsMd5() {
        return StringUtils.safeString(weixinOtherJsMd5);
    }

    public String getWeixinOtherJsSwitch() {
        return StringUtils.safeString(weixinOtherJsSwitch);
    }

    public String getWxArtUrlOpen() {
        return StringUtils.safeString(WxArtUrlOpen);
    }

    public boolean isCloseVoiceInput() {
        return closeVoiceInput == 1;
    }

    public boolean isCommentDetailShareEnable() {
        // Enabled unless the value is exactly "0". null, "" and "2" give true, "0" gives false,
        // and the field's default "1" gives true.
        return StringUtils.isEmpty((CharSequence) commentDetailShareEnable) || !"0".equals(commentDetailShareEnable);
    }

    public boolean isCommentPushOpen() {
        return "1".equals(commentPush);
    }

    public boolean isCommentShareEnable() {
        // Same rule as isCommentDetailShareEnable, applied to commentShareEnable, whose default
        // "1" makes it true.
        return StringUtils.isEmpty((CharSequence) commentShareEnable) || !"0".equals(commentShareEnable);
    }

    public boolean isCommentSyncWeibo() {
        return "1".equals(commentSyncWeibo);
    }

    /**
     * True unless commentUpNoNeedLogin is exactly "1". The field is never initialized, so a new
     * object reports true.
     */
    public boolean isCommentUpNeedLogin() {
        return !"1".equals(commentUpNoNeedLogin);
    }

    /**
     * Reads through the getter rather than the field. The default "" compares unequal to "1" and
     * gives false.
     */
    public boolean isEnableHotSpotReadCountLogic() {
        return "1".equals(getEnableHotSpotReadCountLogic());
    }

    public boolean isEnableListBottomRefreshTips() {
        return "1".equals(getEnableListBottomRefreshTips());
    }

    public boolean isEnableListReadCountLogic() {
        return "1".equals(enableListReadCountLogic);
    }

    public boolean isEnableSearchBoxResident() {
        return "1".equals(getEnableSearchBoxResident());
    }

    public boolean isMediaPushOpen() {
        return "1".equals(mediaPush);
    }

    public boolean isPrivilegeSwitchOpen() {
        return 1 == privilegeSwitch;
    }

    /**
     * Reads picArticleAbTest, which setShowJumpToRelateAlbumBtn writes. Only 1 returns true.
     */
    public boolean isShowJumpToRelateAlbumBtn() {
        return picArticleAbTest == 1;
    }

    /**
     * True only when topicHornSwitch is 1, which is its default.
     */
    public boolean isShowMuteIcon() {
        return topicHornSwitch == 1;
    }

    public boolean isSnapScreenEnable() {
        return StringUtils.isEmpty((CharSequence) snapScreenEnable) || !"0".equals(snapScreenEnable);
    }

    /**
     * Reads radioShareOpen, the field written by setTingTingShareEnabled. Only "1" returns true,
     * so the default "0" is false.
     */
    public boolean isTingTingShareEnabled() {
        return "1".equals(radioShareOpen);
    }

    public boolean isTopicPushOpen() {
        return "1".equals(topicPush);
    }

    public void setActivity(UserActivityModel activity) {
        this.activity = activity;
    }

    public void setAdBlacklistVer(String adBlacklistVer) {
        this.adBlacklistVer = adBlacklistVer;
    }

    public void setAllowAdjustHeartbeatWhenUnexpectedReset(int allowAdjustHeartbeatWhenUnexpectedReset) {
        this.allowAdjustHeartbeatWhenUnexpectedReset = allowAdjustHeartbeatWhenUnexpectedReset;
    }

    public void setAllowAutoPlayChannelList(List<String> allowAutoPlayChannelList) {
        this.allowAutoPlayChannelList = allowAutoPlayChannelList;
    }

    public void setAllowCheckIgnoreBatteryOpt(int allowCheckIgnoreBatteryOpt) {
        this.allowCheckIgnoreBatteryOpt = allowCheckIgnoreBatteryOpt;
    }

    public void setAllowCheckSystemNotifySwitch(int allowCheckSystemNotifySwitch) {
        this.allowCheckSystemNotifySwitch = allowCheckSystemNotifySwitch;
    }

    public void setAllowCustomChannelDivider(List<String> allowCustomChannelDivider) {
        this.allowCustomChannelDivider = allowCustomChannelDivider;
    }

    public void setAllowDownloadX5Kernel(int allowDownloadX5Kernel) {
        this.allowDownloadX5Kernel = allowDownloadX5Kernel;
    }

    public void setAllowFloatNotifyWhenSystemSwitchOff(int allowFloatNotifyWhenSystemSwitchOff) {
        this.allowFloatNotifyWhenSystemSwitchOff = allowFloatNotifyWhenSystemSwitchOff;
    }

    public void setAllowPushFloatNotify(int allowPushFloatNotify) {
        this.allowPushFloatNotify = allowPushFloatNotify;
    }

    public void setAllowPushLockScreenNotify(int allowPushLockScreenNotify) {
        this.allowPushLockScreenNotify = allowPushLockScreenNotify;
    }

    public void setAllowRenotify(int allowRenotify) {
        this.allowRenotify = allowRenotify;
    }

    public void setAllowRenotifySeen(int allowRenotifySeen) {
        this.allowRenotifySeen = allowRenotifySeen;
    }

    public void setAllowShowLatestPushAfterUnlock(int allowShowLatestPushAfterUnlock) {
        this.allowShowLatestPushAfterUnlock = allowShowLatestPushAfterUnlock;
    }

    public void setAlwaysOpenNormalPush(String alwaysOpenNormalPush) {
        this.alwaysOpenNormalPush = alwaysOpenNormalPush;
    }

    public void setAppMode(String appMode) {
        AppMode = appMode;
    }

    public void setAppModeEx(String appModeEx) {
        AppModeEx = appModeEx;
    }

    public void setAssistPushDefaultProcessor(String assistPushDefaultProcessor) {
        this.assistPushDefaultProcessor = assistPushDefaultProcessor;
    }

    public void setAssistPushMaxRetry(int assistPushMaxRetry) {
        this.assistPushMaxRetry = assistPushMaxRetry;
    }

    public void setAssistPushMinInterval(int assistPushMinInterval) {
        this.assistPushMinInterval = assistPushMinInterval;
    }

    public void setAssistPushMultiProcessor(int assistPushMultiProcessor) {
        this.assistPushMultiProcessor = assistPushMultiProcessor;
    }

    public void setAssistPushStopInterval(int assistPushStopInterval) {
        this.assistPushStopInterval = assistPushStopInterval;
    }

    public void setAutoDownList(String autoDownList) {
        this.autoDownList = autoDownList;
    }

    public void setAutoUpLogs(int autoUpLogs) {
        this.autoUpLogs = autoUpLogs;
    }

    public void setBannerVer(String bannerVer) {
        this.bannerVer = bannerVer;
    }

    public void setBarBackgroundType(int barBackgroundType) {
        this.barBackgroundType = barBackgroundType;
    }

    /**
     * Informs NetConfig before storing. If that call throws, this field keeps its old value.
     */
    public void setBgpSwitcherValue(int bgpSwitcherValue) {
        NetConfig.setBgpSwitcherValue(bgpSwitcherValue);
        this.bgpSwitcherValue = bgpSwitcherValue;
    }

    public void setBigVideoAutoPlayAreaOtherChannel(int bigVideoAutoPlayAreaOtherChannel) {
        this.bigVideoAutoPlayAreaOtherChannel = bigVideoAutoPlayAreaOtherChannel;
    }

    public void setBigVideoAutoPlayAreaRecommend(int bigVideoAutoPlayAreaRecommend) {
        this.bigVideoAutoPlayAreaRecommend = bigVideoAutoPlayAreaRecommend;
    }

    public void setBoutiqueVersion(String boutiqueVersion) {
        BoutiqueVersion = boutiqueVersion;
    }

    /**
     * Stores the field first and then hands the value to AppInitConfig. A throwing AppInitConfig
     * call leaves the two out of step.
     */
    public void setBuglySwitch(int buglySwitch) {
        this.buglySwitch = buglySwitch;
        AppInitConfig.setBuglySwitch(buglySwitch);
    }

    public void setCDAutoClose(int cDAutoClose) {
        CDAutoClose = cDAutoClose;
    }

    public void setCDShadowClose(int cDShadowClose) {
        CDShadowClose = cDShadowClose;
    }

    public void setCgiAccessQualityProbability(float cgiAccessQualityProbability) {
        this.cgiAccessQualityProbability = cgiAccessQualityProbability;
    }

    public void setChannelBarSKinVer(String barSKinVer) {
        this.barSKinVer = barSKinVer;
    }

    public void setChannelInsertPos(HashMap<String, Integer> channelInsertPos) {
        this.channelInsertPos = channelInsertPos;
    }

    public void setCheckIgnoreBatteryOptIntervalDays(int checkIgnoreBatteryOptIntervalDays) {
        this.checkIgnoreBatteryOptIntervalDays = checkIgnoreBatteryOptIntervalDays;
    }

    public void setCheckNotifySwitchIntervalDays(int checkNotifySwitchIntervalDays) {
        this.checkNotifySwitchIntervalDays = checkNotifySwitchIntervalDays;
    }

    public void setCleanAutoDown(String cleanAutoDown) {
        this.cleanAutoDown = cleanAutoDown;
    }

    public void setCleanId(String cid) {
        this.cleanid = cid;
    }

    public void setClientOpenUrlVersion(String clientOpenUrlVersion) {
        this.clientOpenUrlVersion = clientOpenUrlVersion;
    }

    public void setCloseAllDownloadApkPortal(String closeAllDownloadApkPortal) {
        this.closeAllDownloadApkPortal = closeAllDownloadApkPortal;
    }

    public void setCloseAllPayPortal(String closeAllPayPortal) {
        this.closeAllPayPortal = closeAllPayPortal;
    }

    public void setClosePushLog(int closePushLog) {
        this.closePushLog = closePushLog;
    }

    public void setCloseSupport(int closeSupport) {
        this.closeSupport = closeSupport;
    }

    public void setCloseVoiceInput(int closeVoiceInput) {
        this.closeVoiceInput = closeVoiceInput;
    }

    public void setCmtAdGlobalOff(String cmtAdGlobalOff) {
        this.cmtAdGlobalOff = cmtAdGlobalOff;
    }

    public void setCommentBucketId(String commentBucketId) {
        this.commentBucketId = commentBucketId;
    }

    public void setCommentPush(String commentPush) {
        this.commentPush = commentPush;
    }

    public void setCommentShowNum(String commentShowNum) {
        this.commentShowNum = commentShowNum;
    }

    public void setCommentSyncWeibo(String commentSyncWeibo) {
        this.commentSyncWeibo = commentSyncWeibo;
    }

    public void setCommonValues(HashMap<String, String> commonValues) {
        this.commonValues = commonValues;
    }

    public void setCommon_config_ver(float common_config_ver) {
        this.common_config_ver = common_config_ver;
    }

    public void setDeepClearSwitch(int deepClearSwitch) {
        this.deepClearSwitch = deepClearSwitch;
    }

    public void setDisableCommentViewCachePool(int disableCommentViewCachePool) {
        this.disableCommentViewCachePool = disableCommentViewCachePool;
    }

    public void setDisableMobHtml(int disableMobHtml) {
        this.disableMobHtml = disableMobHtml;
    }

    public void setDisableMobTag(int disableMobTag) {
        this.disableMobTag = disableMobTag;
    }

    public void setDisableOffActivityDaysWhenUserTouch3Times(int disableOffActivityDaysWhenUserTouch3Times) {
        this.disableOffActivityDaysWhenUserTouch3Times = disableOffActivityDaysWhenUserTouch3Times;
    }

    public void setDisableOkhttp(int disableOkhttp) {
        this.disableOkhttp = disableOkhttp;
    }

    public void setDisablePushProcessWhenHuaweiPushRunning(int disablePushProcessWhenHuaweiPushRunning) {
        this.disablePushProcessWhenHuaweiPushRunning = disablePushProcessWhenHuaweiPushRunning;
    }

    public void setDisableQAReplyEdit(int disableQAReplyEdit) {
        this.disableQAReplyEdit = disableQAReplyEdit;
    }

    public void setDislikeReason(List<DislikeOption> dislikeReason) {
        this.dislikeReason = dislikeReason;
    }

    /**
     * Passes the list to NetConfig and then keeps the same list reference, so both hold one
     * object.
     */
    public void setDnsServer(List<String> dnsServer) {
        NetConfig.setDnsServer(dnsServer);
        this.dnsServer = dnsServer;
    }

    /**
     * NetConfig receives the timeout before this field changes. The field default 10000 is never
     * pushed unless this setter runs.
     */
    public void setDnsTimeOut(long dnsTimeOut) {
        NetConfig.setDnsTimeOut(dnsTimeOut);
        this.dnsTimeOut = dnsTimeOut;
    }

    public void setEmojiGlobalSwitch(int emojiGlobalSwitch) {
        this.emojiGlobalSwitch = emojiGlobalSwitch;
    }

    public void setEnableAssistPush(int enableAssistPush) {
        this.enableAssistPush = enableAssistPush;
    }

    public void setEnableBadger(String enableBadger) {
        this.enableBadger = enableBadger;
    }

    /**
     * Forwards the switch to NetConfig first, as the other network setters here do.
     */
    public void setEnableBgpWhenStart(int enableBgpWhenStart) {
        NetConfig.setEnableBgpWhenStart(enableBgpWhenStart);
        this.enableBgpWhenStart = enableBgpWhenStart;
    }

    public void setEnableBlacklist(String enableBlacklist) {
        this.enableBlacklist = enableBlacklist;
    }

    public void setEnableChannelColorChange(int enableChannelColorChange) {
        this.enableChannelColorChange = enableChannelColorChange;
    }

    /**
     * Unlike most network setters, the field is written before NetConfig is called.
     */
    public void setEnableDNS(String enableDNS) {
        this.enableDNS = enableDNS;
        NetConfig.setEnableDns(enableDNS);
    }

    public void setEnableDnsJava(int enableDnsJava) {
        NetConfig.setEnableDnsJava(enableDnsJava);
        this.enableDnsJava = enableDnsJava;
    }

    public void setEnableDualSimUseDirectIp(int enableDualSimUseDirectIp) {
        NetConfig.setEnableDualSimUseDirectIp(enableDualSimUseDirectIp);
        this.enableDualSimUseDirectIp = enableDualSimUseDirectIp;
    }

    public void setEnableFromX5CoreVersion(int enableFromX5CoreVersion) {
        this.enableFromX5CoreVersion = enableFromX5CoreVersion;
    }

    public void setEnableHWPush(String enableHWPush) {
        this.enableHWPush = enableHWPush;
    }

    public void setEnableHotSpotReadCountLogic(String enableHotSpotReadCountLogic) {
        this.enableHotSpotReadCountLogic = enableHotSpotReadCountLogic;
    }

    public void setEnableListBottomRefreshTips(String enableListBottomRefreshTips) {
        this.enableListBottomRefreshTips = enableListBottomRefreshTips;
    }

    public void setEnableListReadCountLogic(String enableListReadCountLogic) {
        this.enableListReadCountLogic = enableListReadCountLogic;
    }

    public void setEnableMeizuPush(String enableMeizuPush) {
        this.enableMeizuPush = enableMeizuPush;
    }

    public void setEnableMiPush(String enableMiPush) {
        this.enableMiPush = enableMiPush;
    }

    public void setEnableNetDetect(int enableNetDetect) {
        NetConfig.setEnableNetDetect(enableNetDetect);
        this.enableNetDetect = enableNetDetect;
    }

    public void setEnablePhotoGallery(boolean enablePhotoGallery) {
        this.enablePhotoGallery = enablePhotoGallery;
    }

    public void setEnablePrefetch(int enablePrefetch) {
        this.enablePrefetch = enablePrefetch;
    }

    /**
     * No field in this object changes. The value only reaches InitPrefs for the Application
     * instance as a boolean: 1 gives true, and any other number gives false.
     */
    public void setEnableReplugin(int enableReplugin) {
        InitPrefs.setRepluginEnabled(Application.getInstance(), enableReplugin == 1);
    }

    public void setEnableSafeMode(String enableSafeMode) {
        this.enableSafeMode = enableSafeMode;
    }

    public void setEnableSchemaList(String enableSchemaList) {
        this.enableSchemaList = enableSchemaList;
    }

    public void setEnableSearchBoxResident(String enableSearchBoxResident) {
        this.enableSearchBoxResident = enableSearchBoxResident;
    }

    public void setEnableSpecialMediaArticleType(int enableSpecialMediaArticleType) {
        this.enableSpecialMediaArticleType = enableSpecialMediaArticleType;
    }

    public void setEnableTagRecomm(String enableTagRecomm) {
        this.enableTagRecomm = enableTagRecomm;
    }

    /**
     * Writes the field and then AppInitConfig. The init() default "0" is not pushed there, because
     * init() bypasses this setter.
     */
    public void setEnableUPush(String enableUPush) {
        this.enableUPush = enableUPush;
        AppInitConfig.setEnableUPush(enableUPush);
    }

    public void setEnableUpPic(int enableUpPic) {
        this.enableUpPic = enableUpPic;
    }

    public void setEnableUploadUserSubIcon(int isEnable) {
        this.enableUploadUserSubIcon = isEnable;
    }

    public void setEnableX5WebView(int enableX5WebView) {
        this.enableX5WebView = enableX5WebView;
    }

    public void setExternalOEMChannel(String externalOEMChannel) {
        this.externalOEMChannel = externalOEMChannel;
    }

    public void setFixJs(HashMap<String, String> fixJs) {
        this.fixJs = fixJs;
    }

    public void setFloatNotifyShowingTime(long floatNotifyShowingTime) {
        this.floatNotifyShowingTime = floatNotifyShowingTime;
    }

    public void setForbidAutoPlayChannelList(List<String> forbidAutoPlayChannelList) {
        this.forbidAutoPlayChannelList = forbidAutoPlayChannelList;
    }

    public void setForbidCommentWording(ArrayList<String> forbidCommentWording) {
        this.forbidCommentWording = forbidCommentWording;
    }

    public void setForceUploadUserSubIconCooldown(long i) {
        this.forceUploadUserSubIconCooldown = i;
    }

    public void setFullScreenVer(String fullScreenVer) {
        this.fullScreenVer = fullScreenVer;
    }

    public void setGdtTextShowNum(String gdtTextShowNum) {
        this.gdtTextShowNum = gdtTextShowNum;
    }

    public void setGetMoreLikePercent(double getMoreLikePercent) {
        this.getMoreLikePercent = getMoreLikePercent;
    }

    public void setGuestMsgEntry(String guestMsgEntry) {
        this.guestMsgEntry = guestMsgEntry;
    }

    public void setHornIntervalLength(int hornInterval) {
        this.hornIntervalLength = hornInterval;
    }

    public void setHotChannel(List<HotChannel> hotChannelList) {
        this.HotChannelList = hotChannelList;
    }

    public void setHotModuleTimeStyle(int hotModuleTimeStyle) {
        this.hotModuleTimeStyle = hotModuleTimeStyle;
    }

    public void setHotSpotConfig(NewsModuleConfig hotSpotConfig) {
        this.hotSpotConfig = hotSpotConfig;
    }

    public void setHotSpotForbidAutoPlayList(List<String> hotSpotForbidAutoPlayList) {
        this.hotSpotForbidAutoPlayList = hotSpotForbidAutoPlayList;
    }

    /**
     * The list goes to NetConfig.setEnableSslMask before it is stored as httpsDomain. No getter
     * for httpsDomain exists in this class.
     */
    public void setHttpsDomain(List<String> enableHttpsDomain) {
        NetConfig.setEnableSslMask(enableHttpsDomain);
        this.httpsDomain = enableHttpsDomain;
    }

    public void setIcareBlueInterval(String icareBlueInterval) {
        this.icareBlueInterval = icareBlueInterval;
    }

    public void setImageTracking(int imageTracking) {
        this.imageTracking = imageTracking;
    }

    public void setImageTrackingHosts(Set<String> imageTrackingHosts) {
        this.imageTrackingHosts = imageTrackingHosts;
    }

    public void setIntroFacesVer(float introFacesVer) {
        this.introFacesVer = introFacesVer;
    }

    public void setIntroWatermarkVer(float introWatermarkVer) {
        this.introWatermarkVer = introWatermarkVer;
    }

    /**
     * Persists the value in RemoteConfigStore under "key_is_city_channel_opt" and logs it through
     * UploadLog. Nothing is kept in this object, so it is neither serialized with it nor readable
     * from it.
     */
    public void setIsCityChannelOptimize(int isCityChannelOptimize) {
        RemoteConfigStore.putInt("key_is_city_channel_opt", isCityChannelOptimize);
        UploadLog.log("CityChannelOptimize", "got server key:" + isCityChannelOptimize);
    }

    public void setIsInBlackListForHardwareDec(int isInBlackListForHardwareDec) {
        this.isInBlackListForHardwareDec = isInBlackListForHardwareDec;
    }

    public void setIsStickNotifyDefaultShowing(int isStickNotifyDefaultShowing) {
        this.isStickNotifyDefaultShowing = isStickNotifyDefaultShowing;
    }

    public void setIsStickNotifyForcedOff(int isStickNotifyForcedOff) {
        this.isStickNotifyForcedOff = isStickNotifyForcedOff;
    }

    public void setLikeMarkMsg(String likeMarkMsg) {
        this.likeMarkMsg = likeMarkMsg;
    }

    public void setListMode(String listMode) {
        ListMode = listMode;
    }

    public void setLiveTabAutoPlay(int liveTabAutoPlay) {
        this.liveTabAutoPlay = liveTabAutoPlay;
    }

    public void setLocalChannel(LocalChannelRecConfig localChannel) {
        this.localChannel = localChannel;
    }

    public void setMaxChlCount(int maxChlCount) {
        this.maxChlCount = maxChlCount;
    }

    public void setMaxQAReplyImages(int maxQAReplyImages) {
        this.maxQAReplyImages = maxQAReplyImages;
    }

    public void setMaxQAReplyWords(int maxQAReplyWords) {
        this.maxQAReplyWords = maxQAReplyWords;
    }

    public void setMediaPush(String mediaPush) {
        this.mediaPush = mediaPush;
    }

    public void setMinQAReplyWords(int minQAReplyWords) {
        this.minQAReplyWords = minQAReplyWords;
    }

    public void setMob_css(List<MobCssItem> mob_css) {
        this.mob_css = mob_css;
    }

    public void setMob_js(List<MobJsItem> mob_js) {
        this.mob_js = mob_js;
    }

    public void setMonitorVideoDetailDataPreload(String videoDetailDataPreload) {
        this.videoDetailDataPreload = videoDetailDataPreload;
    }

    public void setMonitorVideoPreload(String videoPreload) {
        this.videoPreload = videoPreload;
    }

    public void setMsgPromptType(String msgPromptType) {
        this.msgPromptType = msgPromptType;
    }

    public void setMsgUpdateInterval(String msgUpdateInterval) {
        this.updateInterval = msgUpdateInterval;
    }

    public void setMustReport(int mustReport) {
        this.mustReport = mustReport;
    }

    public void setMyMessageConf(String myMessageConf) {
        this.myMessage = myMessageConf;
    }

    public void setMySubVersion(String mySubVersion) {
        this.mySubVersion = mySubVersion;
    }

    public void setNeedAudioInM3u8(String needAudioInM3u8) {
        this.needAudioInM3u8 = needAudioInM3u8;
    }

    public void setNeedRestart(String needRestart) {
        this.needRestart = needRestart;
    }

    public void setNewsFoldDisableTimes(int newsFoldDisableTimes) {
        this.newsFoldDisableTimes = newsFoldDisableTimes;
    }

    public void setNewsFoldNum(int newsFoldNum) {
        this.newsFoldNum = newsFoldNum;
    }

    public void setNewsMarkMsg(String newsMarkMsg) {
        this.newsMarkMsg = newsMarkMsg;
    }

    public void setNewsTriggerFoldNum(int newsTriggerFoldNum) {
        this.newsTriggerFoldNum = newsTriggerFoldNum;
    }

    public void setNewsVersion(NewsVersion newsVersion) {
        this.newsVersion = newsVersion;
    }

    public void setNologinForbidenTime(String nologinForbidenTime) {
        this.nologinForbidenTime = nologinForbidenTime;
    }

    /**
     * Returns the value it stored, so a caller can assign and read in one expression.
     */
    public int setOpenAppWall(int mOpenAppWall) {
        this.mOpenAppWall = mOpenAppWall;
        return mOpenAppWall;
    }

    public void setOpenBanner(int show) {
        openBanner = show;
    }

    public void setOpenBigFlow(int openBigFlow) {
        this.openBigFlow = openBigFlow;
    }

    public void setOpenBuglyNativeCrashReport(int openBuglyNativeCrashReport) {
        this.openBuglyNativeCrashReport = openBuglyNativeCrashReport;
        AppInitConfig.setOpenBuglyNativeCrashReport(openBuglyNativeCrashReport);
    }

    public void setOpenChlPush(int openChlPush) {
        this.openChlPush = openChlPush;
    }

    public void setOpenFullScreenVideoLikeMore(int openFullScreenVideoLikeMore) {
        this.openFullScreenVideoLikeMore = openFullScreenVideoLikeMore;
    }

    public void setOpenMMA(String openMMA) {
        this.openMMA = openMMA;
    }

    public void setOpenNativeCrashReport(int openNativeCrashReport) {
        this.openNativeCrashReport = openNativeCrashReport;
        AppInitConfig.setOpenNativeCrashReport(openNativeCrashReport);
    }

    /**
     * Stores the int and tells MainAccountStore to use the setShouldUseWtlogin path only when it
     * is 0. For example, 1 or 2 passes false and 0 passes true.
     */
    public void setOpenQQConnect(int openQQConnect) {
        this.openQQConnect = openQQConnect;
        MainAccountStore.setShouldUseWtlogin(openQQConnect == 0);
    }

    public void setOpenSso(int openSso) {
        this.openSso = openSso;
    }

    public void setOpenTagSubChl(int openTagSubChl) {
        this.openTagSubChl = openTagSubChl;
    }

    public void setOpenTestUrl(int mOpenTestUrl) {
        this.mOpenTestUrl = mOpenTestUrl;
    }

    public void setOpenUpLogs(int openUpLogs) {
        this.openUpLogs = openUpLogs;
    }

    public void setOtherAppNotifyRemoteViewManufacturer(List<String> otherAppNotifyRemoteViewManufacturer) {
        this.otherAppNotifyRemoteViewManufacturer = otherAppNotifyRemoteViewManufacturer;
    }

    public void setOtherAppNotifyRemoteViewModel(List<String> otherAppNotifyRemoteViewModel) {
        this.otherAppNotifyRemoteViewModel = otherAppNotifyRemoteViewModel;
    }

    public void setOtherAppPushMaxCountDaily(long otherAppPushMaxCountDaily) {
        this.otherAppPushMaxCountDaily = otherAppPushMaxCountDaily;
    }

    public void setOtherAppPushMinInterval(long otherAppPushMinInterval) {
        this.otherAppPushMinInterval = otherAppPushMinInterval;
    }

    public void setOtherAppPushTestMode(int otherAppPushTestMode) {
        this.otherAppPushTestMode = otherAppPushTestMode;
    }

    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
    }

    public void setPhotoChannelSlideShow(int photoChannelSlideShow) {
        this.photoChannelSlideShow = photoChannelSlideShow;
    }

    public void setPhotoShowNum(String photoShowNum) {
        this.photoShowNum = photoShowNum;
    }

    public void setPicShowNum(String picShowNum) {
        this.picShowNum = picShowNum;
    }

    public void setPointShowNum(String pointShowNum) {
        this.pointShowNum = pointShowNum;
    }

    public void setPrivilegeH5Url(String privilegeH5Url) {
        this.privilegeH5Url = privilegeH5Url;
    }

    public void setPrivilegeSwitch(int privilegeSwitch) {
        this.privilegeSwitch = privilegeSwitch;
    }

    public void setPublish_tab_list(List<PublishTabInfo> publish_tab_list) {
        this.publish_tab_list = publish_tab_list;
    }

    public void setPullDownVer(String pullDownVer) {
        this.pullDownVer = pullDownVer;
    }

    public void setPushNotificationCount(int pushNotificationCount) {
        this.pushNotificationCount = pushNotificationCount;
    }

    public void setPushNotificationHeadsUp(int headsUp) {
        this.headsUp = headsUp;
    }

    public void setPushNotificationHighPriority(int highPriority) {
        this.highPriority = highPriority;
    }

    public void setPushNotificationMaxPriority(int maxPriority) {
        this.maxPriority = maxPriority;
    }

    public void setPushNotificationMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public void setPushNotificationMultiLine(int multiLine) {
        this.multiLine = multiLine;
    }

    public void setPushSwitchStatus(String pushSwitchStatus) {
        this.pushSwitchStatus = pushSwitchStatus;
    }

    public void setQQADVersion(String QQADVersion) {
        this.QQADVersion = QQADVersion;
    }

    public void setQQNewsPopTimeStamp(long qqnews_Pop_TimeStamp) {
        this.qqnews_Pop_TimeStamp = qqnews_Pop_TimeStamp;
    }

    public void setQQnewsHornSwitch(int qqnewsHornSwitch) {
        this.qqnewsHornSwitch = qqnewsHornSwitch;
    }

    public void setQueryVisualPushNotifyInterval(long queryVisualPushNotifyInterval) {
        this.queryVisualPushNotifyInterval = queryVisualPushNotifyInterval;
    }

    public void setRecommendTipActionChannelList(List<String> recommendTipActionChannelList) {
        this.recommendTipActionChannelList = recommendTipActionChannelList;
    }

    public void setRefer(Set<String> refers) {
        this.refer = refers;
    }

    public void setRefreshPushState(int refreshPushState) {
        this.refreshPushState = refreshPushState;
    }

    public void setRemoteValues(HashMap<String, String> remoteMap) {
        this.remoteValues = remoteMap;
    }

    public void setRenotifyExpireTime(long renotifyExpireTime) {
        this.renotifyExpireTime = renotifyExpireTime;
    }

    public void setRenotifySeenTimeLimit(long renotifySeenTimeLimit) {
        this.renotifySeenTimeLimit = renotifySeenTimeLimit;
    }

    public void setReportLineLog(String reportLineLog) {
        this.reportLineLog = reportLineLog;
    }

    public void setResDownloadConfig(ResDownloadRemoteConfigHelper.ResDownloadConfig resDownloadConfig) {
        this.resDownloadConfig = resDownloadConfig;
    }

    public void setRes_list(HashMap<String, Float> res_list) {
        this.res_list = res_list;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setRightUpCornerList(List<HomeRightEntranceInfo> mRightUpCornerList) {
        this.rightUpCornerList = mRightUpCornerList;
    }

    public void setSchemeFromValues(HashMap<String, String> schemeFromValues) {
        this.schemeFromValues = schemeFromValues;
    }

    public void setSearchTabInfoList(List<SearchTabInfo> searchTabInfoList) {
        this.searchTabInfoList = searchTabInfoList;
    }

    public void setSecretUrl(String secretUrl) {
        this.secretUrl = secretUrl;
    }

    public void setSelectedChl(String selectedChl) {
        SelectedChl = selectedChl;
    }

    public void setServerTime(String serverTime) {
        ServerTime = serverTime;
    }

    public void setSharpPHosts(Set<String> sharpPHostsOrigin) {
        this.sharpPHosts = sharpPHostsOrigin;
    }

    public void setShowBox(String showBox) {
        this.showBox = showBox;
    }

    public void setShowBoxTime(String showBoxTime) {
        this.showBoxTime = showBoxTime;
    }

    public void setShowInvalidateDexDialog(int showInvalidateDexDialog) {
        this.showInvalidateDexDialog = showInvalidateDexDialog;
    }

    /**
     * Writes picArticleAbTest; isShowJumpToRelateAlbumBtn reads it back and is true only for 1.
     */
    public void setShowJumpToRelateAlbumBtn(int showJumpToRelateAlbumBtn) {
        this.picArticleAbTest = showJumpToRelateAlbumBtn;
    }

    public void setShowLatestPushTimesAfterUnlock(int showLatestPushTimesAfterUnlock) {
        this.showLatestPushTimesAfterUnlock = showLatestPushTimesAfterUnlock;
    }

    public void setShowLiveTab(String showLiveTab) {
        this.showLiveTab = showLiveTab;
    }

    public void setShowLockScreenPushNotifyDailyCount(long showLockScreenPushNotifyDailyCount) {
        this.showLockScreenPushNotifyDailyCount = showLockScreenPushNotifyDailyCount;
    }

    public void setShowVisualPushNotifyDailyCount(long showVisualPushNotifyDailyCount) {
        this.showVisualPushNotifyDailyCount = showVisualPushNotifyDailyCount;
    }

    public void setShowVisualPushNotifyInterval(long showVisualPushNotifyInterval) {
        this.showVisualPushNotifyInterval = showVisualPushNotifyInterval;
    }

    public void setSingleVideoPageExperimentInsertMaxNumber(int singleVideoPageInsertMaxNumber) {
        this.singleVideoPageInsertMaxNumber = singleVideoPageInsertMaxNumber;
    }

    public void setSingleVideoPageExperimentInsertMode(int singleVideoPageInsertMode) {
        this.singleVideoPageInsertMode = singleVideoPageInsertMode;
    }

    public void setSplashVersion(String splashVersion) {
        SplashVersion = splashVersion;
    }

    public void setSubAdGlobalOff(String subAdGlobalOff) {
        this.subAdGlobalOff = subAdGlobalOff;
    }

    public void setSubIShowVersion(String subIShowVersion) {
        this.subIShowVersion = subIShowVersion;
    }

    public void setSubMenuExtendVersion(String subMenuExtendVersion) {
        SubMenuExtendVersion = subMenuExtendVersion;
    }

    public void setSubMenuLiveVersion(String subMenuLiveVersion) {
        SubMenuLiveVersion = subMenuLiveVersion;
    }

    public void setSubMenuSubVersion(String subMenuSubVersion) {
        SubMenuSubVersion = subMenuSubVersion;
    }

    public void setSubMenuVersion(String subMenuVersion) {
        SubMenuVersion = subMenuVersion;
    }

    public void setSubMenuVisionVersion(String subMenuVisionVersion) {
        SubMenuVisionVersion = subMenuVisionVersion;
    }

    public void setSubRefreshAllTime(String subRefreshAllTime) {
        this.subRefreshAllTime = subRefreshAllTime;
    }

    /**
     * Keeps the field and AppInitConfig in step. As with the other pushing setters, init() does
     * not run it.
     */
    public void setSwitchBoss(int switchBoss) {
        this.switchBoss = switchBoss;
        AppInitConfig.setBossSwitch(switchBoss);
    }

    public void setTagAddableVersion(String tagAddableVersion) {
        this.tagAddableVersion = tagAddableVersion;
    }

    public void setTextShowNum(String textShowNum) {
        this.textShowNum = textShowNum;
    }

    public void setTicketState(int ticketState) {
        this.ticketState = ticketState;
    }

    public void setTicketUrl(HashMap<String, String> ticketUrl) {
        this.ticketUrl = ticketUrl;
    }

    /**
     * Writes radioShareOpen, the field both getTingTingShareEnabled and isTingTingShareEnabled
     * read.
     */
    public void setTingTingShareEnabled(String radioShareOpen) {
        this.radioShareOpen = radioShareOpen;
    }

    public void setTingtingEntryPromptDays(int tingting_entry_prompt_days) {
        this.tingting_entry_prompt_days = tingting_entry_prompt_days;
    }

    public void setTingtingEntryPromptStartdate(String tingting_entry_prompt_startdate) {
        this.tingting_entry_prompt_startdate = tingting_entry_prompt_startdate;
    }

    public void setTingtingEntryPromptTimes(int tingting_entry_prompt_times) {
        this.tingting_entry_prompt_times = tingting_entry_prompt_times;
    }

    public void setTinkerPatchVersion(int tinkerPatchVersion) {
        this.tinkerPatchVersion = tinkerPatchVersion;
    }

    public void setTopicHornSwitch(int topicHornSwitch) {
        this.topicHornSwitch = topicHornSwitch;
    }

    public void setTopicPush(String topicPush) {
        this.topicPush = topicPush;
    }

    public void setUpLogsUrl(String upLogsUrl) {
        this.upLogsUrl = upLogsUrl;
    }

    public void setUploadPicKNumInGsm(int uploadPicKNumInGsm) {
        this.uploadPicKNumInGsm = uploadPicKNumInGsm;
    }

    public void setUploadPicKNumInWifi(int uploadPicKNumInWifi) {
        this.uploadPicKNumInWifi = uploadPicKNumInWifi;
    }

    public void setUploadPicSizeInGsm(int uploadPicSizeInGsm) {
        this.uploadPicSizeInGsm = uploadPicSizeInGsm;
    }

    public void setUploadPicSizeInWifi(int uploadPicSizeInWifi) {
        this.uploadPicSizeInWifi = uploadPicSizeInWifi;
    }

    public void setUploadUserSubIconInterval(long i) {
        this.uploadUserSubIconInterval = i;
    }

    public void setUploadUserSubIconPathPrefix(String pathPrefix) {
        this.uploadUserSubIconPathPrefix = pathPrefix;
    }

    public void setUploadUserSubIconPathSuffix(String pathSuffix) {
        this.uploadUserSubIconPathSuffix = pathSuffix;
    }

    public void setUseAdSdk(String useAdSdk) {
        this.useAdSdk = useAdSdk;
    }

    public void setUseHwStatic(String useHwStatic) {
        this.useHwStatic = useHwStatic;
    }

    public void setUseVideoSdkAds(String useVideoSdkAds) {
        this.useVideoSdkAds = useVideoSdkAds;
    }

    public void setUserAppListSwitch(int userAppListSwitch) {
        this.userAppListSwitch = userAppListSwitch;
    }

    public void setUsingPhoneMarketDownload(String usingPhoneMarketDownload) {
        this.usingPhoneMarketDownload = usingPhoneMarketDownload;
    }

    public void setUsingPushJCEProtocol(int usingPushJCEProtocol) {
        this.usingPushJCEProtocol = usingPushJCEProtocol;
    }

    public void setValidateDex(int validateDex) {
        this.validateDex = validateDex;
    }

    /**
     * NetConfig gets the list first; the field then holds the same reference.
     */
    public void setVariableDomainList(List<String> variableDomainList) {
        NetConfig.setVariableDomainList(variableDomainList);
        this.variableDomainList = variableDomainList;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVideoAlbumPluginTestType(int video_album_testtype_plugin) {
        this.video_album_testtype_plugin = video_album_testtype_plugin;
    }

    public void setVideoAlbumPushTestType(int video_album_testtype_push) {
        this.video_album_testtype_push = video_album_testtype_push;
    }

    public void setVideoChannelAutoPlayList(List<String> videoChannelAutoPlayList) {
        this.videoChannelAutoPlayList = videoChannelAutoPlayList;
    }

    public void setVideoChannelRecoPlayCount(int videoChannelRecoPlayCount) {
        this.videoChannelRecoPlayCount = videoChannelRecoPlayCount;
    }

    public void setVideoChannelRecoRefreshCount(int videoChannelRecoRefreshCount) {
        this.videoChannelRecoRefreshCount = videoChannelRecoRefreshCount;
    }

    public void setVideoDetailAutoPlayNext(int videoDetailAutoPlayNext) {
        this.videoDetailAutoPlayNext = videoDetailAutoPlayNext;
    }

    public void setVideoPagePluginTestType(int video_page_testtype_plugin) {
        this.video_page_testtype_plugin = video_page_testtype_plugin;
    }

    public void setVideoPagePushTestType(int video_page_testtype_push) {
        this.video_page_testtype_push = video_page_testtype_push;
    }

    public void setVideoPlayButtonNewStyle(int videoPlayButtonNewStyle) {
        this.videoPlayButtonNewStyle = videoPlayButtonNewStyle;
    }

    public void setVoteJsUrl(String voteJsUrl) {
        this.voteJsUrl = voteJsUrl;
    }

    public void setWatermarkVer(float watermarkVer) {
        this.watermarkVer = watermarkVer;
    }

    public void setWebBrowserDownloadList(List<String> webBrowserDownloadList) {
        this.webBrowserDownloadList = webBrowserDownloadList;
    }

    public void setWebpHosts(Set<String> webphosts) {
        this.webpHosts = webphosts;
    }

    public void setWeixinJsMd5(String weixinJsMd5) {
        this.weixinJsMd5 = weixinJsMd5;
    }

    public void setWeixinJsOtherUrl(String weixinJsOtherUrl) {
        this.weixinJsOtherUrl = weixinJsOtherUrl;
    }

    public void setWeixinJsSwitch(String weixinJsSwitch) {
        this.weixinJsSwitch = weixinJsSwitch;
    }

    public void setWeixinJsUrl(String weixinJsUrl) {
        this.weixinJsUrl = weixinJsUrl;
    }

    public void setWeixinOtherJsMd5(String weixinOtherJsMd5) {
        this.weixinOtherJsMd5 = weixinOtherJsMd5;
    }

    public void setWeixinOtherJsSwitch(String weixinOtherJsSwitch) {
        this.weixinOtherJsSwitch = weixinOtherJsSwitch;
    }

    public void setWxArtUrlOpen(String wxArtUrlOpen) {
        WxArtUrlOpen = wxArtUrlOpen;
    }

    public String getHideHotApps() {
        return "1";
    }

    public int getIsStickNotifyForcedOff() {
        return 1;
    }

    public int getVideoAlbumPluginTestType() {
        return 2;
    }

    public void setHideHotApps() {}

    /**
     * The common values (key to value) of this config.
     */
    public HashMap<String, String> getAll() {
        // Goes through getCommonValues, so a null map is created and stored on the first call, and
        // the caller receives the live map rather than a copy.
        return getCommonValues();
    }
}
