package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.fresco.drawee.pojo.FaceDimen;
import com.tencent.news.model.pojo.audio.AudioChannelAudioInfo;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.model.pojo.search.QAInfo;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.model.pojo.video.LiveInfo;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.recommendtab.data.model.HotTopics;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.cp.model.MediaDataWrapper;
import com.tencent.news.ui.cp.model.RssNewsFriendInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One feed or article entry. Gson fills the public fields from the list and detail JSON, so a
 * field's name is its JSON key; the fields after "local state" are set on the device only.
 * articletype picks the kind of article, picShowType the list layout, and moduleItemType the row
 * kind of a flattened module (head, body or div; see ModuleNestHelper).
 * The Parcel form carries the Java-serialized item, so every field and the subclass survive.
 */
public class Item implements Parcelable, Serializable, Cloneable, IExposureBehavior {
    public static final long serialVersionUID = -3452718309254712369L;

    /** Row kinds of flattened modules; each module kind has a head, body and div value. */
    public static final int MODULE_CHANNEL_HEAD = 10;
    public static final int MODULE_CHANNEL_BODY = 11;
    public static final int MODULE_CHANNEL_DIV = 12;
    public static final int MODULE_TOPIC_HEAD = 20;
    public static final int MODULE_TOPIC_BODY = 21;
    public static final int MODULE_TOPIC_DIV = 22;
    public static final int MODULE_SPECIAL_HEAD = 30;
    public static final int MODULE_SPECIAL_BODY = 31;
    public static final int MODULE_SPECIAL_DIV = 32;
    public static final int MODULE_FACT_PROGRESS_HEAD = 33;
    public static final int MODULE_FACT_PROGRESS_BODY = 34;
    public static final int MODULE_FACT_PROGRESS_DIV = 35;
    public static final int MODULE_NEWS_EXTRA_RELATED = 37;
    public static final int MODULE_RELATED_READING_HEAD = 38;
    public static final int MODULE_RELATED_READING_DIV = 39;
    public static final int MODULE_HOT_DAILY_HEAD = 40;
    public static final int MODULE_HOT_DAILY_BODY = 41;
    public static final int MODULE_HOT_DAILY_DIV = 42;
    public static final int MODULE_SINGLE_TOPIC_HEAD = 43;
    public static final int MODULE_SINGLE_TOPIC_BODY = 44;
    public static final int MODULE_SINGLE_TOPIC_DIV = 45;
    public static final int MODULE_NEWS_EXTRA_GUESS_LIKE = 46;
    public static final int MODULE_HOT_TOPIC_BODY = 47;
    public static final int MODULE_TOPIC_EXP_HEAD = 48;
    public static final int MODULE_TOPIC_EXP_BODY = 49;
    public static final int MODULE_TOPIC_EXP_DIV = 50;
    public static final int MODULE_COLLAPSIBLE_HEAD = 51;
    public static final int MODULE_COLLAPSIBLE_BODY = 52;
    public static final int MODULE_COLLAPSIBLE_DIV = 53;
    public static final int MODULE_TOPIC_SERIES_HEAD = 54;
    public static final int MODULE_TOPIC_SERIES_DIV = 55;

    // ---- from the JSON ----
    public String id;
    public String title;
    public String longtitle;
    public String longTitle;
    public String bstract;
    public String url;
    public String surl;
    public String short_url;
    public String origUrl;
    public String htmlUrl;
    public String articletype;
    public int picShowType;
    public String showType;
    public String flag;
    public String chlid;
    public String chlname;
    public String chlicon;
    public String chlmrk;
    public String om_chlid;
    public String intro;
    public String wechat;
    public String openid;
    public String media_id;
    public String uin;
    public String source;
    public String time;
    public String timestamp;
    public String pushTimestamp;
    public String commentid;
    public String commentNum;
    public String pushCommentCount;
    public String readCount;
    public String shareCount;
    public String imagecount;
    public String likeInfo;
    public String voteUpNum;
    public String voteDownNum;
    public int collect;
    public int collectCount;
    public int forwardCount;
    public int upCount;
    public int subscribeNum;
    public String[] thumbnails;
    public String[] thumbnails_big;
    public String[] thumbnails_qqnews;
    public String[] thumbnails_qqnews_photo;
    public String[] author;
    public String[] tag;
    public String bigGifUrl;
    public String smallGifUrl;
    public String coverPic;
    public int coverType;
    public int isCover;
    /** 1: opening this item needs a signed-in (main) account */
    public int isNeedLogin;
    public String alg_version;
    public String seq_no;
    public String reasonInfo;
    public String expid;
    public String a_ver;
    public String version;
    public String transparam;
    public String experimentData;
    public String bucketId;
    public String category;
    public String uinnick;
    public String qishu;
    public String zjTitle;
    public String video_title_head_words;
    public String video_category;
    public String zhibo_vid;
    public String videoNum;
    public int specialCount;
    public String video_hits;
    public String day;
    public String night;
    public String width;
    public String height;
    public String special;
    public String specialID;
    public String origSpecialID;
    public String focusNewsId;
    public String roseFlag;
    public String roseLiveID;
    public String roseLiveStatus;
    public String graphicLiveID;
    public String hasVideo;
    public String openBigImage;
    public String gesture;
    public String adTitle;
    public String docId;
    public String target_id;
    public String sports_ext;
    public String articleFrom;
    public String commentFrom;
    public String from;
    public String cmsFlag;
    public String authorUid;
    public String articleUUID;
    public String moduleId;
    public String communicatorKey;
    public String pluginPackageName;
    public int viewType;
    public String demoVideoName;
    public String totalCount;
    public String participateCount;
    public String topicArticleDesc;
    public String newsAppExAttachedInfo;
    public String shareMyShowTitle;
    public String shareQzoneShowTitle;
    public String giftShowBstract;
    public String giftShowShareUrl;
    public String miniProShareUrl;
    public String pageJumpType;
    public String pageJumpShareTitle;
    public String pageJumpShareContent;
    public String shareTitle;
    public String shareContent;
    public String shareUrl;
    public String shareImg;
    public String shareStyle;
    public int needShare;
    public String labelIcon;
    public LabelImage labelImage;
    public String tpid;
    public String tpname;
    public String tpIcon;
    public String topic_title;
    public String FadCid;
    public String SubAdOn;
    public String openAds;
    public String openAdsText;
    public String openAdsPhotos;
    public String openAdsComment;
    public String placementId;
    public String commentPlacementId;
    public String openGroupPicRecommendAd;
    public String auditStatus;
    public String postStatus;
    public String disableDeclare;
    public int disableDelete;
    public String dynamicDesc;
    public int emojiSwitch;
    public int emojiRelatedSwitch;
    public String gifRelatedSwitch;
    public String forbidExpr;
    public int forbidCommentUpDown;
    public int forbid_barrage;
    public int forbidRedPacket;
    public int forbidShare;
    public int forbidCommentPic;
    public int forbidCommentSyncWeibo;
    public int forbidShowCommentNum;
    public int forbidShowReadCount;
    public int forbidOriginalLink;
    /** Comments the user just wrote in a list cell, shown there until the list reloads. */
    public transient List<com.tencent.news.module.comment.pojo.Comment> templeVirtualComments;
    /** Set once the cell's write-comment bar was opened, so it stays open when rebound. */
    public transient boolean isShowWriteCommentView;
    public String is_delete_list;
    public String forceNotCached;
    public String isFullScreen;
    public String rewardEnable;
    public String stick;
    public int fixed_pos = -1;
    public int isShowAbstract;
    public int isShowNotWorthSee;
    public int isSensitive;
    public int isNotNews;
    public int isPay;
    public int isHotNews;
    public int isRss;
    public int isRelateRecomm;
    public int isCrossArticle;
    public int isGoodCp;
    public int hasMediaContent;
    public int featureMovie;
    public int hideBottomDivider;
    public int imageRecHeaderType;
    public int localType;
    public int showSourceForNormalItem;
    public int show_source;
    public int show_guess_like;
    public int topicItemType;
    public int verticalCellType;
    public int verticalVideoCutSwitcher;
    public int verticalVideoCutBigT = -1;
    public int verticalVideoCutSmallT = -1;
    public int VideoBottomShowType;
    public int videoScreenType = -1;
    public int weiboStatus;
    public int points;
    public int isVoted;
    public String optionId;
    public String questionId;
    public ArrayList<VoteModel> voteList;
    public String extraArticleType;
    public int extraPicShowType = -1;
    public String landingJumpChannel;
    public String landingJumpTab;
    public String landingTraceID;
    public String hide_wording;
    public String extraCellId;
    public double h5CellAspectRatio;
    public int h5CellShowType;
    public String icon_text;
    public String tlVideoRecSourceId;
    public String videoPageJumpType;
    public CellContentItem[] cellContent;
    public VideoChannel video_channel;
    public LiveInfo live_info;
    public KkVideosEntity kkVideosEntity;
    public PhotoGalleryInfo photoGalleryInfo;
    public AudioChannelAudioInfo audio;
    public CpInfo card;
    public WeiboUserInfo userInfo;
    public GuestInfo user;
    public TopicItem topic;
    public TopicItem topicItem;
    public List<TopicItem> topicList;
    public List<TopicItem> topicLists;
    public List<TopicItem> tags;
    public NewsModule newsModule;
    public ListItemLeftBottomLabel[] up_labelList;
    public ListItemLeftBottomLabel[] labelList;
    public ListItemLeftBottomLabel[] labelList_end;
    public ListItemLeftBottomLabel[] mid_labellist;
    public ItemExtraUiConfig extraUiConfig;
    public BehaviorConfig behaviorConfig;
    public MultiImageData fancyLayout;
    public HotTopics hotTopics;
    public ExpertInfoList expertInfo;
    public QAInfo qaInfo;
    public LocationItem xy;
    public LocationItemInfo locationInfo;
    public Relation relation;
    public Weibo_Mb_Data mb_data;
    public ItemDetail content;
    public Map<String, FaceDimen> img_face;
    public ArrayList<Image> imgurlList;
    public ArrayList<Image> artImages;
    public MiniProgramInfo miniProgramInfo;
    public PluginCellConfig pluginConfig;
    public List<DislikeOption> dislikeOption;
    public List<ContentProductInfo> productList;
    public List<CpInfo> omDataList;
    public List<Item> moduleItemList;
    public FocusRelationRecommentList recommList;
    public Item answerItem;
    public Item qWithAAnswerItem;
    public Comment answerComment;
    public Comment firstComment;
    public List<Comment> commentItems;
    public RssNewsFriendInfo[] newsFriendInfo;
    public PhotoChangeInfo changeInfo;
    public String[] defaultCollectList;
    public String focusRefreshTime;

    // ---- local state, set on the device ----
    public String channel;
    public String contextType;
    public String pageType;
    public String pageContextType;
    public String pageArticleType;
    public String pageArticleId;
    public String pageAlgVersion;
    public String pageTransparam;
    public String pageForwardChlid;
    public int pagePicShowType = -1;
    public NewsModuleConfig pageModuleConfig;
    public String originPageType;
    public String parentModuleId;
    public String parentArticleType;
    public int parentPicShowType = -1;
    public String parentForwardChlid;
    public NewsModuleConfig parentModuleConfig;
    public String prev_newsid;
    public String expose_from;
    public String favorId;
    public String favorSource;
    public String favorTimestamp;
    public String tempTopicIdForShare;
    public String curVid;
    public String timeStr;
    public long listTime;
    public String rawDataString;
    public String realArticleId;
    public String publishRateId;
    public String queryType;
    public String loadResult;
    public String matchTitleAfterBreak;
    public String matchScaleModeTitleAfterBreak;
    public String singleImageTitleAfterBreak;
    public String titleAfterBreak;
    public int matchTitleLineCount;
    public int matchTitleHeight;
    public int singleImageTitleLineCount;
    public int singleImageTitleHeight;
    public int scaleModeTitleTextSize;
    public int moduleItemType;
    public int reportShowType;
    public int searchRelateNewsType;
    public int originalDataType;
    public int uid;
    public int temp_seq;
    public int cache_pos;
    public int articlePage;
    public int articlePos;
    public int firstPage;
    public int labelNumStrategy;
    public int lastPlayGifPos = -1;
    public int relateNewsExposeCount;
    public int relateNewsTotalCount;
    public int weiboExpandAction;
    public int weiboPublishProgress;
    public boolean isLocalFakeItem;
    public boolean isResetData;
    public boolean isCacheData;
    public boolean isFixPosData;
    public boolean isFromComment;
    public boolean isFromPushHistory;
    public boolean isPendingDirectJump;
    public boolean isShownAsFocusHeader;
    public boolean isUseTopicTitle;
    public boolean isLabelExceed;
    public boolean isFirstModuleNews;
    public boolean isNewsListItemBigVideo;
    public boolean verticalVideoLocal;
    public boolean hasExposed;
    public boolean hasNext;
    public boolean hasSetAnchorItem;
    public boolean forceShowReleaseTime;
    public boolean needAnimation;
    public boolean needRefreshUpdateWeekTip;
    public boolean schemaViaItemId;
    public boolean shouldShowTimeTitle;
    public boolean showMask;
    public boolean titleCaled;
    public boolean videoSpecialListDataDivder;
    public boolean videoSpecialListRecommendHead;
    public List<DislikeOption> selectedDislikeOption;
    public ItemLocalFakeInfo localFakeInfo;
    public String lastComment;
    public transient HashMap<String, Object> extraData;

    public Item() {
    }

    public Item(String id) {
        this.id = id;
    }

    /**
     * A shallow copy: lists, arrays and nested objects are shared with this item.
     */
    @Override
    public Item clone() {
        try {
            return (Item) super.clone();
        } catch (CloneNotSupportedException e) {
            return new Item(id);
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static int parseInt(String s, int defaultValue) {
        if (TextUtils.isEmpty(s)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    // ---- identity and text ----

    public String getId() {
        return nonNull(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The article the item stands for; a local head or div row answers its module's id.
     */
    public String getArticleId() {
        return !TextUtils.isEmpty(realArticleId) ? realArticleId : getId();
    }

    public String getArticleUUID() {
        return !TextUtils.isEmpty(articleUUID) ? articleUUID : getId();
    }

    public String getTitle() {
        return nonNull(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLongtitle() {
        return nonNull(longtitle);
    }

    /**
     * The long title set for sharing, else the long title from the list.
     */
    public String getLongTitle() {
        return !TextUtils.isEmpty(longTitle) ? longTitle : getLongtitle();
    }

    public void setLongTitle(String longTitle) {
        this.longTitle = longTitle;
    }

    public String getShowTitle() {
        return !TextUtils.isEmpty(longtitle) ? longtitle : getTitle();
    }

    public String getTitleWithQishu() {
        return TextUtils.isEmpty(qishu) ? getTitle() : qishu + " " + getTitle();
    }

    public String getTitleForDebug() {
        String t = getTitle();
        return t.length() > 20 ? t.substring(0, 20) : t;
    }

    public String getTitleAfterBreak() {
        return titleAfterBreak;
    }

    public String getMatchTitleAfterBreak() {
        return matchTitleAfterBreak;
    }

    public String getMatchScaleModeTitleAfterBreak() {
        return matchScaleModeTitleAfterBreak;
    }

    public int getSingleImageTitleLineCount() {
        return singleImageTitleLineCount;
    }

    public void setSingleImageTitleLineCount(int singleImageTitleLineCount) {
        this.singleImageTitleLineCount = singleImageTitleLineCount;
    }

    public String getBstract() {
        return nonNull(bstract);
    }

    public void setBstract(String bstract) {
        this.bstract = bstract;
    }

    public String getUrl() {
        return nonNull(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSurl() {
        return nonNull(surl);
    }

    public String getShort_url() {
        return nonNull(short_url);
    }

    public void setShort_url(String short_url) {
        this.short_url = short_url;
    }

    public String getOrigUrl() {
        return nonNull(origUrl);
    }

    public String getHtmlUrl() {
        return nonNull(htmlUrl);
    }

    public String getHeight() {
        return height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getArticletype() {
        return nonNull(articletype);
    }

    public void setArticletype(String articletype) {
        this.articletype = articletype;
    }

    public String getExtraArticleType() {
        return nonNull(extraArticleType);
    }

    public void setExtraArticleType(String extraArticleType) {
        this.extraArticleType = extraArticleType;
    }

    public int getExtraPicShowType() {
        return extraPicShowType;
    }

    public void setExtraPicShowType(int extraPicShowType) {
        this.extraPicShowType = extraPicShowType;
    }

    public String getShowType() {
        return nonNull(showType);
    }

    public String getFlag() {
        return nonNull(flag);
    }

    public String getCMSFlag() {
        return nonNull(cmsFlag);
    }

    public String getSource() {
        return nonNull(source);
    }

    public String getTime() {
        return time;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public void setListTime(long listTime) {
        this.listTime = listTime;
    }

    /** Publish time in seconds, as a string. */
    public String getTimestamp() {
        return nonNull(timestamp);
    }

    public String getPushTimestamp() {
        return !TextUtils.isEmpty(pushTimestamp) ? pushTimestamp : getTimestamp();
    }

    public String getIntro() {
        return nonNull(intro);
    }

    public String getWechat() {
        return nonNull(wechat);
    }

    public String getQishu() {
        return nonNull(qishu);
    }

    public String getDocId() {
        return !TextUtils.isEmpty(docId) ? docId : getId();
    }

    public String getA_ver() {
        return nonNull(a_ver);
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getNight() {
        return night;
    }

    public void setNight(String night) {
        this.night = night;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public String getSpecialID() {
        return nonNull(specialID);
    }

    public String getOrigSpecialID() {
        return nonNull(origSpecialID);
    }

    public String getFocusNewsId() {
        return nonNull(focusNewsId);
    }

    public String getTopic_title() {
        return nonNull(topic_title);
    }

    public String getTopicArticleDesc() {
        return nonNull(topicArticleDesc);
    }

    public String getTotalCount() {
        return nonNull(totalCount);
    }

    public String getParticipateCount() {
        return nonNull(participateCount);
    }

    public String getDemoVideoName() {
        return nonNull(demoVideoName);
    }

    public String getNewsAppExAttachedInfo() {
        return nonNull(newsAppExAttachedInfo);
    }

    public String getGesture() {
        return gesture;
    }

    public String getOpenBigImage() {
        return openBigImage;
    }

    public String getHasVideo() {
        return hasVideo;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getRawDataString() {
        return nonNull(rawDataString);
    }

    public void setRawDataString(String rawDataString) {
        this.rawDataString = rawDataString;
    }

    public ItemDetail getContent() {
        return content;
    }

    public void setContent(ItemDetail content) {
        this.content = content;
    }

    public Object getExtraData(String key) {
        return extraData == null ? null : extraData.get(key);
    }

    // ---- channel and media ----

    public String getChannel() {
        return nonNull(channel);
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChlid() {
        return nonNull(chlid);
    }

    public String getChlname() {
        return nonNull(chlname);
    }

    public void setChlname(String chlname) {
        this.chlname = chlname;
    }

    public String getChlicon() {
        return nonNull(chlicon);
    }

    public void setChlicon(String chlicon) {
        this.chlicon = chlicon;
    }

    public String getChlmrk() {
        return nonNull(chlmrk);
    }

    public String getOm_chlid() {
        return nonNull(om_chlid);
    }

    public String getOpenid() {
        return nonNull(openid);
    }

    public String getMedia_id() {
        if (!TextUtils.isEmpty(media_id)) {
            return media_id;
        }
        return card != null ? card.getChlid() : "";
    }

    /** The id the follow state is kept under: the media's, else the author's. */
    public String getFocusId() {
        String mediaId = getMedia_id();
        if (!TextUtils.isEmpty(mediaId)) {
            return mediaId;
        }
        return user != null ? user.getFocusId() : "";
    }

    public String getAuthorUid() {
        return authorUid;
    }

    public String getWeiBoUin() {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.uin)) {
            return userInfo.uin;
        }
        return card != null ? card.uin : nonNull(uin);
    }

    public GuestInfo getUser() {
        return user;
    }

    public void setUser(GuestInfo user) {
        this.user = user;
    }

    public Relation getRelation() {
        return relation;
    }

    public Weibo_Mb_Data getMb_data() {
        return mb_data;
    }

    public QAInfo getQAInfo() {
        if (qaInfo == null) {
            qaInfo = new QAInfo();
        }
        return qaInfo;
    }

    public void setQAInfoSubscribeNum(int num) {
        getQAInfo().follow_num = num;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(int subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public boolean hasExpertInfo() {
        return expertInfo != null && expertInfo.expertList != null && !expertInfo.expertList.isEmpty();
    }

    public boolean isGoodCp() {
        return isGoodCp == 1;
    }

    // ---- counts and interaction ----

    public String getCommentid() {
        return nonNull(commentid);
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    /** Comment id and reply id of a comment item, used to find it again after an update. */
    public String getCommentAndReplyId() {
        Comment comment = firstComment;
        if (comment == null) {
            return getCommentid();
        }
        return nonNull(comment.getCommentID()) + "_" + nonNull(comment.getReplyId());
    }

    public String getReplyId() {
        return firstComment != null ? nonNull(firstComment.getReplyId()) : "";
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = String.valueOf(commentNum);
    }

    public void setCommentNum(long commentNum) {
        this.commentNum = String.valueOf(commentNum);
    }

    /** Takes the count an id list carries; an empty one keeps the count the item has. */
    public void setCommentNumFromId(String comments) {
        if (!TextUtils.isEmpty(comments)) {
            this.commentNum = comments;
        }
    }

    /** The count sent with a comment-id list; the same value as commentNum. */
    public void setComments(String comments) {
        setCommentNum(comments);
    }

    public int getCommentCount() {
        return parseInt(commentNum, 0);
    }

    public void setCommentCount(int commentCount) {
        setCommentNum(commentCount);
    }

    public String getPushCommentCount() {
        return TextUtils.isEmpty(pushCommentCount) ? "0" : pushCommentCount;
    }

    /** The larger of the list count and the count a push carried. */
    public static int getCommentOrPushCommentCount(Item item) {
        if (item == null) {
            return 0;
        }
        return Math.max(item.getCommentCount(), parseInt(item.pushCommentCount, 0));
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getForwardCount() {
        return forwardCount;
    }

    public void setForwardCount(int forwardCount) {
        this.forwardCount = forwardCount;
    }

    public int getUpCount() {
        return upCount;
    }

    public void setUpCount(int upCount) {
        this.upCount = upCount;
    }

    public int getShareCountForInt() {
        return parseInt(shareCount, 0);
    }

    public void addOneShareNum() {
        shareCount = String.valueOf(getShareCountForInt() + 1);
        forwardCount++;
    }

    public String getImageCount() {
        return imagecount;
    }

    public String getVideo_hits() {
        return video_hits;
    }

    public void setVideo_hits(String video_hits) {
        this.video_hits = video_hits;
    }

    public String getVideoNum() {
        return videoNum;
    }

    public String getExpid() {
        return nonNull(expid);
    }

    public void setExpid(String expid) {
        this.expid = expid;
    }

    public FocusRelationRecommentList getRecommList() {
        return recommList;
    }

    public void setRecommList(FocusRelationRecommentList recommList) {
        this.recommList = recommList;
    }

    public int getHasMediaContent() {
        return hasMediaContent;
    }

    public void setHasMediaContent(int hasMediaContent) {
        this.hasMediaContent = hasMediaContent;
    }

    public int getIsCover() {
        return isCover;
    }

    public void setIsCover(int isCover) {
        this.isCover = isCover;
    }

    public void setIsCrossArticle(int isCrossArticle) {
        this.isCrossArticle = isCrossArticle;
    }

    public boolean isCrossArticle() {
        return isCrossArticle == 1;
    }

    public boolean getIsRss() {
        return isRss == 1;
    }

    public void setIsRss(boolean isRss) {
        this.isRss = isRss ? 1 : 0;
    }

    public int getIsRelateRecomm() {
        return isRelateRecomm;
    }

    @Override
    public boolean hasExposed() {
        return hasExposed;
    }

    @Override
    public void setHasExposed(boolean hasExposed) {
        this.hasExposed = hasExposed;
    }

    public int getWeiboPublishProgress() {
        return weiboPublishProgress;
    }

    public void setWeiboPublishProgress(int weiboPublishProgress) {
        this.weiboPublishProgress = weiboPublishProgress;
    }

    public void setWeiboExpandAction(int weiboExpandAction) {
        this.weiboExpandAction = weiboExpandAction;
    }

    public boolean isWeiboExpandAction() {
        return weiboExpandAction == 1;
    }

    // ---- comments ----

    /**
     * The comment a comment-type item or a comment weibo carries; never null, an item without one
     * gets an empty comment that later writes go to.
     */
    public Comment getFirstComment() {
        if (firstComment == null && commentItems != null && !commentItems.isEmpty()) {
            firstComment = commentItems.get(0);
        }
        return firstComment;
    }

    public void setFirstComment(Comment firstComment) {
        this.firstComment = firstComment;
    }

    public Comment getCommentData() {
        Comment comment = getFirstComment();
        if (comment == null) {
            comment = new Comment();
            firstComment = comment;
        }
        return comment;
    }

    /** The answer of a question-answer item; never null. */
    public Comment getAnswerComment() {
        if (answerComment == null) {
            answerComment = new Comment();
        }
        return answerComment;
    }

    public Item getAnswerItem() {
        return answerItem;
    }

    public void setAnswerItem(Item answerItem) {
        this.answerItem = answerItem;
    }

    public Item getQWithAAnswerItem() {
        return qWithAAnswerItem;
    }

    public List<Comment> getCommentItems() {
        // Its callers add the just-published comment to the list.
        if (commentItems == null) {
            commentItems = new ArrayList<>();
        }
        return commentItems;
    }

    public void setCommentItems(List<Comment> commentItems) {
        this.commentItems = commentItems;
    }

    /** The comment of commentItems whose reply id is the given one, or null. */
    public Comment getCommentById(String replyId) {
        if (TextUtils.isEmpty(replyId) || commentItems == null) {
            return null;
        }
        for (Comment comment : commentItems) {
            if (comment != null && replyId.equals(comment.getReplyId())) {
                return comment;
            }
        }
        return null;
    }

    /**
     * The comment a reply id stands for, looking also into each comment's replies; a comment sent
     * from here is found by its request id until the server gives it a reply id.
     */
    public Comment queryRealComment(String replyId) {
        if (TextUtils.isEmpty(replyId) || commentItems == null) {
            return null;
        }
        for (Comment comment : commentItems) {
            if (comment == null) {
                continue;
            }
            if (replyId.equals(comment.getReplyId()) || replyId.equals(comment.getRequestId())) {
                return comment;
            }
            Comment reply = comment.getReplyParent(replyId);
            if (reply != null) {
                return reply;
            }
        }
        return null;
    }

    public void cleanCommentItems() {
        commentItems = new ArrayList<>();
        lastComment = null;
    }

    public RssNewsFriendInfo[] getNewsFriendInfo() {
        return newsFriendInfo;
    }

    public String getFirstHotCommentId() {
        if (commentItems != null && !commentItems.isEmpty() && commentItems.get(0) != null) {
            return nonNull(commentItems.get(0).getCommentID());
        }
        return "";
    }

    public String getCommentFrom() {
        return nonNull(commentFrom);
    }

    public void setCommentPlacementId(String commentPlacementId) {
        this.commentPlacementId = commentPlacementId;
    }

    public boolean enableCommentPic() {
        return forbidCommentPic != 1;
    }

    public boolean isCommentSyncWeibo() {
        return forbidCommentSyncWeibo != 1;
    }

    public boolean isForbidShowCommentNum() {
        return forbidShowCommentNum == 1;
    }

    public boolean isForbidShowReadCount() {
        return forbidShowReadCount == 1;
    }

    // ---- sharing and favourites ----

    public String getShareTitle() {
        return nonNull(shareTitle);
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return nonNull(shareContent);
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return nonNull(shareUrl);
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImg() {
        return nonNull(shareImg);
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareMyShowTitle() {
        return nonNull(shareMyShowTitle);
    }

    public void setShareMyShowTitle(String shareMyShowTitle) {
        this.shareMyShowTitle = shareMyShowTitle;
    }

    public String getShareQzoneShowTitle() {
        return nonNull(shareQzoneShowTitle);
    }

    public void setShareQzoneShowTitle(String shareQzoneShowTitle) {
        this.shareQzoneShowTitle = shareQzoneShowTitle;
    }

    public String getGiftShowBstract() {
        return nonNull(giftShowBstract);
    }

    public String getGiftShowShareUrl() {
        return nonNull(giftShowShareUrl);
    }

    public void setGiftShowShareUrl(String giftShowShareUrl) {
        this.giftShowShareUrl = giftShowShareUrl;
    }

    public String getMiniProShareUrl() {
        return nonNull(miniProShareUrl);
    }

    public MiniProgramInfo getMiniProgramInfo() {
        return miniProgramInfo;
    }

    public void setMiniProgramInfo(MiniProgramInfo miniProgramInfo) {
        this.miniProgramInfo = miniProgramInfo;
    }

    public static String getMiniProgramStr(Item item) {
        if (item == null || item.miniProgramInfo == null) {
            return "null";
        }
        return String.format(Locale.CHINA, "[user:%s, path:%s]", item.miniProgramInfo.getUserName(), item.getMiniProShareUrl());
    }

    /**
     * The link a share points at: the share url, else the short url, else the article url.
     */
    public String getCommonShareUrl(String pageJumpType, String chlid) {
        if (!TextUtils.isEmpty(shareUrl)) {
            return shareUrl;
        }
        if (!TextUtils.isEmpty(surl)) {
            return surl;
        }
        return getUrl();
    }

    public String getPageJumpShareTitle() {
        return nonNull(pageJumpShareTitle);
    }

    public void setPageJumpShareTitle(String pageJumpShareTitle) {
        this.pageJumpShareTitle = pageJumpShareTitle;
    }

    public String getPageJumpShareContent() {
        return nonNull(pageJumpShareContent);
    }

    public void setPageJumpShareContent(String pageJumpShareContent) {
        this.pageJumpShareContent = pageJumpShareContent;
    }

    public void setTempTopicIdForShare(String tempTopicIdForShare) {
        this.tempTopicIdForShare = tempTopicIdForShare;
    }

    public boolean disableShare() {
        return forbidShare == 1;
    }

    public String getFavorId() {
        return !TextUtils.isEmpty(favorId) ? favorId : getId();
    }

    public void setFavorId(String favorId) {
        this.favorId = favorId;
    }

    public void setFavorSource(String favorSource) {
        this.favorSource = favorSource;
    }

    public String getFavorTimestamp() {
        return favorTimestamp;
    }

    public void setFavorTimestamp(String favorTimestamp) {
        this.favorTimestamp = favorTimestamp;
    }

    public void setSubAdOn(String subAdOn) {
        this.SubAdOn = subAdOn;
    }

    public void setOpenAds(String openAds) {
        this.openAds = openAds;
    }

    public void setOpenAdsText(String openAdsText) {
        this.openAdsText = openAdsText;
    }

    public void setOpenAdsPhotos(String openAdsPhotos) {
        this.openAdsPhotos = openAdsPhotos;
    }

    public void setOpenAdsComment(String openAdsComment) {
        this.openAdsComment = openAdsComment;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    // ---- images ----

    public String[] getThumbnails() {
        return thumbnails == null ? new String[0] : thumbnails;
    }

    public void setThumbnails(String[] thumbnails) {
        this.thumbnails = thumbnails;
    }

    public String[] getThumbnails_qqnews() {
        return thumbnails_qqnews == null ? new String[0] : thumbnails_qqnews;
    }

    public void setThumbnails_qqnews(String[] thumbnails_qqnews) {
        this.thumbnails_qqnews = thumbnails_qqnews;
    }

    public String[] getThumbnails_qqnews_photo() {
        return thumbnails_qqnews_photo == null ? new String[0] : thumbnails_qqnews_photo;
    }

    /** The first list image: the news thumbnail, else the plain thumbnail. */
    public String getSingleImageUrl() {
        if (thumbnails_qqnews != null && thumbnails_qqnews.length > 0 && !TextUtils.isEmpty(thumbnails_qqnews[0])) {
            return thumbnails_qqnews[0];
        }
        if (thumbnails != null && thumbnails.length > 0 && !TextUtils.isEmpty(thumbnails[0])) {
            return thumbnails[0];
        }
        return "";
    }

    public void setSingleImageUrl(String url) {
        this.thumbnails_qqnews = new String[]{url};
    }

    public String getBigGifUrl() {
        return nonNull(bigGifUrl);
    }

    public String getSmallGifUrl() {
        return nonNull(smallGifUrl);
    }

    public String getCoverPic() {
        return nonNull(coverPic);
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public ArrayList<Image> getImgurlList() {
        if (imgurlList == null) {
            imgurlList = new ArrayList<>();
        }
        return imgurlList;
    }

    public ArrayList<Image> getArtImages() {
        if (artImages == null) {
            artImages = new ArrayList<>();
        }
        return artImages;
    }

    public Map<String, FaceDimen> getImg_face() {
        return img_face;
    }

    public CellContentItem[] getCellContent() {
        return cellContent;
    }

    public String getLabelIcon() {
        return nonNull(labelIcon);
    }

    public LabelImage getLabelImage() {
        return labelImage;
    }

    public PhotoGalleryInfo getPhotoGalleryInfo() {
        return photoGalleryInfo;
    }

    public void setChangeInfo(PhotoChangeInfo changeInfo) {
        this.changeInfo = changeInfo;
    }

    public boolean getEnableCoverGifForAuto() {
        return !TextUtils.isEmpty(bigGifUrl);
    }

    public boolean getEnableCoverGifForNonAuto() {
        return !TextUtils.isEmpty(bigGifUrl) && !isAdvert();
    }

    // ---- video ----

    /** Never null: an item without a video gets an empty one, as VideoChannel.getVideo does. */
    public VideoChannel getVideoChannel() {
        if (video_channel == null) {
            video_channel = new VideoChannel();
        }
        return video_channel;
    }

    /** The video the item plays, or null. */
    public VideoInfo getPlayVideoInfo() {
        return video_channel != null ? video_channel.video : null;
    }

    /** The video of a weibo, which for an unaudited local post carries the local file as playurl. */
    public VideoInfo getWeiBoPlayVideoInfo() {
        return getPlayVideoInfo();
    }

    public String getVideoVid() {
        VideoInfo video = getPlayVideoInfo();
        return video != null ? nonNull(video.vid) : "";
    }

    public String getVideoPid() {
        VideoInfo video = getPlayVideoInfo();
        return video != null ? nonNull(video.pid) : "";
    }

    public String getVideoDuration() {
        VideoInfo video = getPlayVideoInfo();
        return video != null ? nonNull(video.getDuration()) : "";
    }

    public int getVideoScreenType() {
        VideoInfo video = getPlayVideoInfo();
        return video != null ? video.screenType : videoScreenType;
    }

    public void setCurVid(String curVid) {
        this.curVid = curVid;
    }

    public KkVideosEntity getKkVideosEntity() {
        return kkVideosEntity;
    }

    public void setKkVideosEntity(KkVideosEntity kkVideosEntity) {
        this.kkVideosEntity = kkVideosEntity;
    }

    public AudioChannelAudioInfo getAudio() {
        return audio;
    }

    public void setAudio(AudioChannelAudioInfo audio) {
        this.audio = audio;
    }

    public String getRoseFlag() {
        return nonNull(roseFlag);
    }

    public String getRoseLiveID() {
        return nonNull(roseLiveID);
    }

    public String getRoseLiveStatus() {
        return nonNull(roseLiveStatus);
    }

    public void setRoseLiveStatus(String roseLiveStatus) {
        this.roseLiveStatus = roseLiveStatus;
    }

    public String getGraphicLiveID() {
        return nonNull(graphicLiveID);
    }

    public void setVerticalVideoLocal(boolean verticalVideoLocal) {
        this.verticalVideoLocal = verticalVideoLocal;
    }

    public boolean isVerticalVideo() {
        VideoInfo video = getPlayVideoInfo();
        return verticalVideoLocal || (video != null && video.isVerticalVideo());
    }

    public boolean isVertical() {
        return isVerticalVideo();
    }

    /** A weibo video not yet audited that still plays from the phone. */
    public boolean isLocalVideo() {
        VideoInfo video = getPlayVideoInfo();
        return video != null && !TextUtils.isEmpty(video.playurl) && video.playurl.startsWith("/");
    }

    public static boolean isVideoShowTypeSquare(Item item) {
        VideoInfo video = item != null ? item.getPlayVideoInfo() : null;
        return video != null && video.showType == 1;
    }

    public static boolean isBlackBorderVideo(Item item) {
        VideoInfo video = item != null ? item.getPlayVideoInfo() : null;
        return video != null && video.black_border != null && video.black_border.isBlackBorder();
    }

    // ---- labels, topics and other attachments ----

    /**
     * The first label to show above the title; a label that only repeats the channel's name is
     * skipped.
     */
    public ListItemLeftBottomLabel getUpLabel(String channel) {
        if (up_labelList == null) {
            return null;
        }
        for (ListItemLeftBottomLabel label : up_labelList) {
            if (label != null && ListItemLeftBottomLabel.isActive(label)
                    && (channel == null || !channel.equals(label.getWord()))) {
                return label;
            }
        }
        return null;
    }

    public String getUpLabelName(String channel) {
        ListItemLeftBottomLabel label = getUpLabel(channel);
        return label != null ? nonNull(label.getWord()) : "";
    }

    /** Labels go in the line above the title only for the text layouts. */
    public boolean labelAboveTitle() {
        return isShowTextMode() || isShowTextShortMode();
    }

    public ItemExtraUiConfig getExtraUiConfig() {
        return extraUiConfig;
    }

    public BehaviorConfig getBehaviorConfig() {
        return behaviorConfig;
    }

    public List<TopicItem> getTags() {
        return tags;
    }

    public NewsModule getNewsModule() {
        return newsModule;
    }

    public void setNewsModule(NewsModule newsModule) {
        this.newsModule = newsModule;
    }

    /** The module's news list, or the items a recommendation row carries. */
    public List<Item> getModuleItemList() {
        if (newsModule != null && newsModule.getNewslist() != null) {
            return newsModule.getNewslist();
        }
        return moduleItemList;
    }

    public List<MediaDataWrapper> getMediaDataList() {
        List<MediaDataWrapper> list = new ArrayList<>();
        if (hotTopics != null && hotTopics.topicList != null) {
            for (TopicItem topic : hotTopics.topicList) {
                if (topic != null) {
                    list.add(new MediaDataWrapper().withTopic(topic));
                }
            }
        }
        if (omDataList != null) {
            for (CpInfo cp : omDataList) {
                if (cp != null) {
                    list.add(new MediaDataWrapper().withCp(cp));
                }
            }
        }
        return list;
    }

    public void setOmDataList(List<CpInfo> omDataList) {
        this.omDataList = omDataList;
    }

    public List<ContentProductInfo> getProductList() {
        return productList;
    }

    public void setProductList(List<ContentProductInfo> productList) {
        this.productList = productList;
    }

    public ContentProductInfo getProduct() {
        return productList == null || productList.isEmpty() ? null : productList.get(0);
    }

    public List<DislikeOption> getDislikeOption() {
        return dislikeOption;
    }

    public List<DislikeOption> getSelectedDislikeOption() {
        return selectedDislikeOption;
    }

    public void setSelectedDislikeOption(List<DislikeOption> selectedDislikeOption) {
        this.selectedDislikeOption = selectedDislikeOption;
    }

    public ItemLocalFakeInfo getLocalFakeInfo() {
        return localFakeInfo;
    }

    public void setLocalFakeInfo(ItemLocalFakeInfo localFakeInfo) {
        this.localFakeInfo = localFakeInfo;
    }

    public String getModuleId() {
        return nonNull(moduleId);
    }

    public String getCommunicatorKey() {
        if (!TextUtils.isEmpty(communicatorKey)) {
            return communicatorKey;
        }
        return pluginConfig != null ? pluginConfig.getCommunicatorKey() : "";
    }

    public String getPluginPackageName() {
        return nonNull(pluginPackageName);
    }

    public int getViewType() {
        return viewType;
    }

    /** An item drawn by a plugin: it names the plugin and has a view type. */
    public boolean isValidPluginItem() {
        return !TextUtils.isEmpty(pluginPackageName) || pluginConfig != null;
    }

    public boolean usePluginCellView() {
        return pluginConfig != null;
    }

    public Map<String, String> getPluginReportMap() {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(pluginPackageName)) {
            map.put("pluginPackageName", pluginPackageName);
            map.put("pluginViewType", String.valueOf(viewType));
        }
        return map;
    }

    public String getTarget_id() {
        return nonNull(target_id);
    }

    public String getSports_ext() {
        return nonNull(sports_ext);
    }

    // ---- reporting and page context ----

    public String getAlg_version() {
        return nonNull(alg_version);
    }

    public String getSeq_no() {
        return nonNull(seq_no);
    }

    public String getReasonInfo() {
        return nonNull(reasonInfo);
    }

    public String getTransparam() {
        return nonNull(transparam);
    }

    public String getExperimentData() {
        return nonNull(experimentData);
    }

    public String getArticleFrom() {
        return nonNull(articleFrom);
    }

    public String getFrom() {
        return nonNull(from);
    }

    public String getExpose_from() {
        return nonNull(expose_from);
    }

    public void setExpose_from(String expose_from) {
        this.expose_from = expose_from;
    }

    /** Report id of a web article: the article id with its type. */
    public String getReportId() {
        return getId() + "_" + getArticletype();
    }

    public int getReportShowType() {
        return reportShowType;
    }

    public void setReportShowType(int reportShowType) {
        this.reportShowType = reportShowType;
    }

    public String getReportSubType() {
        return nonNull(extraArticleType);
    }

    public String getReportActType() {
        return isCommentDataType() ? "comment" : "article";
    }

    public String getReportLinkValue() {
        return TextUtils.isEmpty(htmlUrl) ? "0" : "1";
    }

    public int getSearchRelateNewsType() {
        return searchRelateNewsType;
    }

    public void setSearchRelateNewsType(int searchRelateNewsType) {
        this.searchRelateNewsType = searchRelateNewsType;
    }

    public int getOriginalDataType() {
        return originalDataType;
    }

    public void setOriginalDataType(int originalDataType) {
        this.originalDataType = originalDataType;
    }

    /** A stable key of the row in a list: the uid when set, else the id's hash. */
    public String getUid() {
        return String.valueOf(uid != 0 ? uid : getId().hashCode());
    }

    public int getUIBlockSum() {
        List<Item> list = getModuleItemList();
        return list == null ? 1 : Math.max(1, list.size());
    }

    public String getContextType() {
        return nonNull(contextType);
    }

    public void setContextType(String contextType) {
        this.contextType = contextType;
    }

    public String getPageType() {
        return nonNull(pageType);
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /** Moves the item to another page: the old page becomes the origin page. */
    public void changePageType(String pageType) {
        if (TextUtils.isEmpty(originPageType)) {
            originPageType = this.pageType;
        }
        this.pageType = pageType;
    }

    public String getOriginPageType() {
        return nonNull(originPageType);
    }

    public void setOriginPageType(String originPageType) {
        this.originPageType = originPageType;
    }

    public String getPageContextType() {
        return nonNull(pageContextType);
    }

    public void setPageContextType(String pageContextType) {
        this.pageContextType = pageContextType;
    }

    public String getPageArticleType() {
        return nonNull(pageArticleType);
    }

    public void setPageArticleType(String pageArticleType) {
        this.pageArticleType = pageArticleType;
    }

    public String getPageArticleId() {
        return nonNull(pageArticleId);
    }

    public void setPageArticleId(String pageArticleId) {
        this.pageArticleId = pageArticleId;
    }

    public String getPageAlgVersion() {
        return nonNull(pageAlgVersion);
    }

    public void setPageAlgVersion(String pageAlgVersion) {
        this.pageAlgVersion = pageAlgVersion;
    }

    public String getPageTransparam() {
        return nonNull(pageTransparam);
    }

    public void setPageTransparam(String pageTransparam) {
        this.pageTransparam = pageTransparam;
    }

    public String getPageForwardChlid() {
        return nonNull(pageForwardChlid);
    }

    public void setPageForwardChlid(String pageForwardChlid) {
        this.pageForwardChlid = pageForwardChlid;
    }

    public int getPagePicShowType() {
        return pagePicShowType;
    }

    public void setPagePicShowType(int pagePicShowType) {
        this.pagePicShowType = pagePicShowType;
    }

    public void setPageModuleConfig(NewsModuleConfig pageModuleConfig) {
        this.pageModuleConfig = pageModuleConfig;
    }

    public String getParentModuleId() {
        return nonNull(parentModuleId);
    }

    public void setParentModuleId(String parentModuleId) {
        this.parentModuleId = parentModuleId;
    }

    public String getParentArticleType() {
        return nonNull(parentArticleType);
    }

    public void setParentArticleType(String parentArticleType) {
        this.parentArticleType = parentArticleType;
    }

    public int getParentPicShowType() {
        return parentPicShowType;
    }

    public void setParentPicShowType(int parentPicShowType) {
        this.parentPicShowType = parentPicShowType;
    }

    public String getParentForwardChlid() {
        return nonNull(parentForwardChlid);
    }

    public void setParentForwardChlid(String parentForwardChlid) {
        this.parentForwardChlid = parentForwardChlid;
    }

    public NewsModuleConfig getParentModuleConfig() {
        return parentModuleConfig;
    }

    public void setParentModuleConfig(NewsModuleConfig parentModuleConfig) {
        this.parentModuleConfig = parentModuleConfig;
    }

    public String getPrev_newsid() {
        return nonNull(prev_newsid);
    }

    public void setPrev_newsid(String prev_newsid) {
        this.prev_newsid = prev_newsid;
    }

    public String getPageJumpType() {
        return nonNull(pageJumpType);
    }

    public boolean isFirstModuleNews() {
        return isFirstModuleNews;
    }

    public void setIsFirstModuleNews(boolean isFirstModuleNews) {
        this.isFirstModuleNews = isFirstModuleNews;
    }

    public boolean isNewsListItemBigVideo() {
        return isNewsListItemBigVideo;
    }

    public void setIsNewsListItemBigVideo(boolean isNewsListItemBigVideo) {
        this.isNewsListItemBigVideo = isNewsListItemBigVideo;
    }

    /** A pushed article shown in the list carries the push label. */
    public boolean containPushLabel() {
        if (up_labelList != null) {
            for (ListItemLeftBottomLabel label : up_labelList) {
                if (label != null && "推送".equals(label.getWord())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean showPushHistoryCancelView() {
        return isFromPushHistory;
    }

    /** Whether a video recommendation row was already inserted after this item. */
    public boolean hadRecommendTLVideo() {
        return !TextUtils.isEmpty(tlVideoRecSourceId) && tlVideoRecSourceId.equals(id);
    }

    /** Publishing actions (comment, like, share) need the weibo to be audited. */
    public boolean checkPublishAvailable() {
        return !isWeiBo() || weiboStatus == 0 || isWeiBoAudited();
    }

    /** Same check for albums and hobby items, which also may not be deleted. */
    public boolean checkPublishAvailable2() {
        return checkPublishAvailable() && !isDeleteArticle();
    }

    public boolean isDeleteArticle() {
        return "1".equals(is_delete_list) || weiboStatus == 50;
    }

    public boolean isForceNotCached() {
        return "1".equals(forceNotCached);
    }

    public boolean isGoToMyMsgPage() {
        return "my_msg".equals(pageType);
    }

    // ---- rows of flattened modules (moduleItemType) ----

    public boolean isChannelModuleItemHead() {
        return moduleItemType == MODULE_CHANNEL_HEAD;
    }

    public boolean isChannelModuleItemBody() {
        return moduleItemType == MODULE_CHANNEL_BODY;
    }

    public boolean isChannelModuleItemDiv() {
        return moduleItemType == MODULE_CHANNEL_DIV;
    }

    public boolean isTopicModuleItemHead() {
        return moduleItemType == MODULE_TOPIC_HEAD;
    }

    public boolean isTopicModuleItemBody() {
        return moduleItemType == MODULE_TOPIC_BODY;
    }

    public boolean isTopicModuleItemDiv() {
        return moduleItemType == MODULE_TOPIC_DIV;
    }

    public boolean isSpecialModuleItemHead() {
        return moduleItemType == MODULE_SPECIAL_HEAD;
    }

    public boolean isSpecialModuleItemBody() {
        return moduleItemType == MODULE_SPECIAL_BODY;
    }

    public boolean isSpecialModuleItemDiv() {
        return moduleItemType == MODULE_SPECIAL_DIV;
    }

    public boolean isFactProgressModuleItemHead() {
        return moduleItemType == MODULE_FACT_PROGRESS_HEAD;
    }

    public boolean isFactProgressModuleItemBody() {
        return moduleItemType == MODULE_FACT_PROGRESS_BODY;
    }

    public boolean isFactProgressModuleItemDiv() {
        return moduleItemType == MODULE_FACT_PROGRESS_DIV;
    }

    public boolean isRelatedReadingModuleItemHead() {
        return moduleItemType == MODULE_RELATED_READING_HEAD;
    }

    public boolean isRelatedReadingModuleItemDiv() {
        return moduleItemType == MODULE_RELATED_READING_DIV;
    }

    public boolean isHotDailyModuleItemHead() {
        return moduleItemType == MODULE_HOT_DAILY_HEAD;
    }

    public boolean isHotDailyModuleItemBody() {
        return moduleItemType == MODULE_HOT_DAILY_BODY;
    }

    public boolean isHotDailyModuleItemDiv() {
        return moduleItemType == MODULE_HOT_DAILY_DIV;
    }

    public boolean isSingleTopicModuleItemHead() {
        return moduleItemType == MODULE_SINGLE_TOPIC_HEAD;
    }

    public boolean isSingleTopicModuleItemBody() {
        return moduleItemType == MODULE_SINGLE_TOPIC_BODY;
    }

    public boolean isSingleTopicModuleItemDiv() {
        return moduleItemType == MODULE_SINGLE_TOPIC_DIV;
    }

    public boolean isTopicExpModuleItemHead() {
        return moduleItemType == MODULE_TOPIC_EXP_HEAD;
    }

    public boolean isTopicExpModuleItemBody() {
        return moduleItemType == MODULE_TOPIC_EXP_BODY;
    }

    public boolean isTopicExpModuleItemDiv() {
        return moduleItemType == MODULE_TOPIC_EXP_DIV;
    }

    public boolean isCollapsibaleModuleItemHead() {
        return moduleItemType == MODULE_COLLAPSIBLE_HEAD;
    }

    public boolean isCollapsibaleModuleItemBody() {
        return moduleItemType == MODULE_COLLAPSIBLE_BODY;
    }

    public boolean isCollapsibaleModuleItemDiv() {
        return moduleItemType == MODULE_COLLAPSIBLE_DIV;
    }

    public boolean isTopicSeriesModuleItemHead() {
        return moduleItemType == MODULE_TOPIC_SERIES_HEAD;
    }

    public boolean isTopicSeriesModuleItemDiv() {
        return moduleItemType == MODULE_TOPIC_SERIES_DIV;
    }

    public boolean isHotTopicBodyItem() {
        return moduleItemType == MODULE_HOT_TOPIC_BODY;
    }

    public boolean isNewsExtraRelated() {
        return moduleItemType == MODULE_NEWS_EXTRA_RELATED;
    }

    public boolean isNewsExtraGuessLike() {
        return moduleItemType == MODULE_NEWS_EXTRA_GUESS_LIKE;
    }

    /** Head rows of the plain modules; collapsible and topic-series heads have their own cells. */
    public boolean isModuleItemHead() {
        return isChannelModuleItemHead() || isTopicModuleItemHead() || isSpecialModuleItemHead()
                || isFactProgressModuleItemHead() || isHotDailyModuleItemHead()
                || isSingleTopicModuleItemHead() || isTopicExpModuleItemHead();
    }

    public boolean isModuleItemBody() {
        return isChannelModuleItemBody() || isTopicModuleItemBody() || isSpecialModuleItemBody()
                || isFactProgressModuleItemBody() || isHotDailyModuleItemBody()
                || isSingleTopicModuleItemBody() || isTopicExpModuleItemBody();
    }

    public boolean isModuleItemDiv() {
        return isChannelModuleItemDiv() || isTopicModuleItemDiv() || isSpecialModuleItemDiv()
                || isFactProgressModuleItemDiv() || isHotDailyModuleItemDiv()
                || isSingleTopicModuleItemDiv() || isTopicExpModuleItemDiv();
    }

    public boolean isModuleItemHeadOrDiv() {
        return isModuleItemHead() || isModuleItemDiv()
                || isCollapsibaleModuleItemHead() || isCollapsibaleModuleItemDiv()
                || isTopicSeriesModuleItemHead() || isTopicSeriesModuleItemDiv();
    }

    // ---- module placeholders, told by article type so they hold without a picShowType ----

    public boolean isChannelModulePlaceholderItem() {
        return "310".equals(articletype);
    }

    public boolean isTopicModulePlaceholderItem() {
        return "312".equals(articletype);
    }

    public boolean isSpecialModulePlaceholderItem() {
        return "313".equals(articletype);
    }

    public boolean isFactProgressModulePlaceholderItem() {
        return "315".equals(articletype);
    }

    public boolean isHotDailyModulePlaceholderItem() {
        return "316".equals(articletype);
    }

    public boolean isSingleTopicModulePlaceholderItem() {
        return "317".equals(articletype);
    }

    public static boolean isRelatedReadingPlaceHolderModule(Item item) {
        return item != null && "318".equals(item.articletype);
    }

    /** A module that shows a few rows and folds the rest (article type 319). */
    public boolean isCollapsiableModule() {
        return "319".equals(articletype) && newsModule != null;
    }

    public boolean isModulePlaceholderItem() {
        return !isLocalFakeItem && (isChannelModulePlaceholderItem() || isTopicModulePlaceholderItem()
                || isSpecialModulePlaceholderItem() || isFactProgressModulePlaceholderItem()
                || isHotDailyModulePlaceholderItem() || isSingleTopicModulePlaceholderItem()
                || isRelatedReadingPlaceHolderModule(this) || isCollapsiableModule());
    }

    public boolean isLiveModuleItem() {
        return newsModule != null && picShowType == 27;
    }

    public boolean isArticleChannelNewsList() {
        return "article_channel_news_list".equals(extraArticleType);
    }

    // ---- rows of the article detail page (article types 900xx) ----

    public boolean isNewsExtraMainTitle() {
        return "90001".equals(articletype) || "900015".equals(articletype);
    }

    public boolean isNewsExtraTag() {
        return "90002".equals(articletype);
    }

    public boolean isNewsExtraComment() {
        return "90003".equals(articletype);
    }

    public boolean isNewsExtraFooter() {
        return "90004".equals(articletype);
    }

    public boolean isNewsExtraGenericApp() {
        return "90007".equals(articletype);
    }

    /** The app promotion placed at the very end of the page. */
    public boolean isNewsExtraGenericAppLowest() {
        return isNewsExtraGenericApp() && "lowest".equals(showType);
    }

    public boolean isNewsExtraRelatedTopicModule() {
        return "90008".equals(articletype);
    }

    public boolean isNewsExtraPastContentModule() {
        return "90009".equals(articletype);
    }

    public boolean isNewsProducedModule() {
        return "90010".equals(articletype);
    }

    public boolean isNewsExtraMediaFocusModule() {
        return "90011".equals(articletype);
    }

    public boolean isNewsExtraSingleRelateTopicModule() {
        return "90012".equals(articletype);
    }

    public boolean isNewsExtraExpand() {
        return "90013".equals(articletype);
    }

    public boolean isNewsExtraSearchTag() {
        return "900014".equals(articletype);
    }

    public boolean isAttitude() {
        return "900016".equals(articletype);
    }

    public boolean isNewsExtraTopicRecommend() {
        return 10002 == picShowType;
    }

    public boolean isDetailDivider() {
        return "detail_divider".equals(articletype);
    }

    // ---- article kinds (articletype) ----

    public boolean isDivider() {
        return "divider".equals(articletype);
    }

    public boolean isSpreadAds() {
        return "spreadads".equals(showType);
    }

    /** Advert rows carry article type 1003; stream and banner adverts tell themselves by showType. */
    public boolean isAdvert() {
        return "1003".equals(articletype) || isStreamAdvert() || isBannerAdAdvert();
    }

    public boolean isStreamAdvert() {
        return "stream_ad".equals(showType);
    }

    public boolean isBannerAdAdvert() {
        return "banner_ad".equals(showType);
    }

    public boolean isLoginItem() {
        return "article_login".equals(articletype);
    }

    public boolean publishEntrance() {
        return "publish_entrance".equals(articletype);
    }

    public boolean isRecommendChannelBar() {
        return "news_recommend_channel".equals(articletype);
    }

    public boolean isPersonalizedRecommendItem() {
        return "news_personalized_recommend".equals(articletype);
    }

    public boolean isCpAggregation() {
        return "cp_aggregation".equals(articletype);
    }

    public boolean isH5Cell() {
        return "1101".equals(articletype);
    }

    public boolean isVideoDetail() {
        return "1".equals(articletype);
    }

    public boolean isVideo() {
        return isVideoDetail() || "101".equals(articletype) || isVideoWeiBo() || "118".equals(articletype);
    }

    public boolean isShortVideo() {
        return "118".equals(articletype) || isVideoWeiBo();
    }

    public boolean isWithVideo() {
        return !isVideo() && getPlayVideoInfo() != null && !TextUtils.isEmpty(getVideoVid());
    }

    public boolean isAlbumType() {
        return "101".equals(articletype) || "109".equals(articletype) || "330".equals(articletype);
    }

    public boolean isSpecial() {
        return "100".equals(articletype) || "503".equals(articletype);
    }

    public boolean isVideoSpecial() {
        return "102".equals(articletype) && !isRoseLive();
    }

    public boolean isDocumentPage() {
        return "1000000".equals(articletype);
    }

    public boolean isNormalNewsItem() {
        return "0".equals(articletype);
    }

    public boolean isMultiImgMode() {
        return "1000001".equals(articletype) || "3".equals(articletype);
    }

    public boolean isQuestion() {
        return "12".equals(articletype);
    }

    public boolean isAnswer() {
        return "13".equals(articletype) && answerComment != null;
    }

    public boolean isCommentDataType() {
        return "300".equals(articletype) || "304".equals(articletype);
    }

    public boolean isCommentWeiBo() {
        return "304".equals(articletype);
    }

    public boolean isTextPicWeiBo() {
        return "308".equals(articletype);
    }

    public boolean isVideoWeiBo() {
        return "309".equals(articletype);
    }

    public boolean isWeiBo() {
        return isTextPicWeiBo() || isVideoWeiBo() || isCommentWeiBo();
    }

    public boolean isIShow() {
        return isTextPicWeiBo() || isVideoWeiBo();
    }

    public boolean isIShowVideo() {
        return isVideoWeiBo();
    }

    public boolean isWeiBoAudited() {
        return weiboStatus == 100 || weiboStatus == 90;
    }

    public boolean isPublishVerifing() {
        return weiboStatus == 60 || weiboStatus == 12;
    }

    public boolean isSendFailedWeiBo() {
        return weiboStatus == 11;
    }

    /** Live kinds: 110 video live, 111 text-and-picture (rose) live, 102 mixed live. */
    public boolean isVideoLive() {
        return "110".equals(articletype);
    }

    public boolean isRoseLive() {
        return "111".equals(articletype);
    }

    public boolean isNormalLive() {
        return isVideoLive() || "102".equals(articletype);
    }

    public boolean isLive() {
        return isNormalLive() || isRoseLive();
    }

    /** A video live that is on air (live_status 2). */
    public boolean isVideoLiveOnline() {
        return isVideoLive() && live_info != null && live_info.live_status == 2;
    }

    /** Recorded or replayed live: live_status 3. */
    public boolean isPgcOrPlayback() {
        return isVideoLive() && live_info != null && live_info.live_status == 3;
    }

    public boolean isLiveSpecific() {
        return isLive() && "live_specific".equals(extraArticleType);
    }

    public boolean isShouldShowReplay() {
        return video_channel != null && video_channel.isReplay();
    }

    public boolean is24HoursItem() {
        return "531".equals(articletype);
    }

    public boolean isChannelChoice() {
        return "526".equals(articletype);
    }

    public static boolean isChannelChoiceArticle(Item item) {
        return item != null && item.isChannelChoice();
    }

    public static boolean isHotSpotNews(Item item) {
        return item != null && "525".equals(item.articletype);
    }

    /** The text form of hot-spot news (article type 524). */
    public boolean isHotSpotText() {
        return "524".equals(articletype);
    }

    /** Hot-spot layout version, as the module config names it in showType ("v1", "v2", "v6"). */
    public boolean isHotSpotV1() {
        return isHotSpotNews(this) && "v1".equals(showType);
    }

    public boolean isHotSpotV2() {
        return isHotSpotNews(this) && "v2".equals(showType);
    }

    public boolean isParentHotSpotV1() {
        return "525".equals(parentArticleType) && parentPicShowType == 1;
    }

    public boolean isParentHotSpotV2() {
        return "525".equals(parentArticleType) && parentPicShowType == 2;
    }

    public boolean isParentHotSpotV6() {
        return "525".equals(parentArticleType) && parentPicShowType == 6;
    }

    /** Article types of the channel-choice and hot-spot modules. */
    public static boolean isChoiceModuleType(String articleType) {
        return "525".equals(articleType) || "526".equals(articleType);
    }

    public static boolean isPickListNews(Item item) {
        return item != null && "527".equals(item.articletype);
    }

    public boolean isHotTopics() {
        return "529".equals(articletype);
    }

    public boolean isBoutiqueRowItem() {
        return "533".equals(articletype);
    }

    public boolean isHotNews() {
        return isHotNews == 1;
    }

    public boolean isHotRecommendNews() {
        return isHotNews() && !TextUtils.isEmpty(reasonInfo);
    }

    public boolean isRelateNews() {
        return isNewsExtraRelated() || isNewsExtraGuessLike();
    }

    public boolean isInteraction() {
        return "interaction".equals(extraArticleType);
    }

    public boolean isOpType() {
        return "op".equals(extraArticleType);
    }

    public boolean isTopicFocusItem() {
        return "201".equals(articletype) && topicItem != null;
    }

    public boolean isTopicRecommendItem() {
        return "323".equals(articletype);
    }

    public boolean isTopicSectionTitle() {
        return "topic_section_title".equals(articletype);
    }

    public boolean isTopicRanking() {
        return "topic_ranking".equals(articletype);
    }

    public boolean isTopicActivities() {
        return "topic_activities".equals(articletype);
    }

    public boolean isUserCatSelectModule() {
        return "user_cat_select".equals(articletype);
    }

    public boolean isRecommendBanner() {
        return "recommend_banner".equals(articletype);
    }

    public boolean isRedPacketTips() {
        return "red_packet_tips".equals(articletype);
    }

    public boolean isAttentionEmpty() {
        return "attention_empty".equals(articletype);
    }

    public boolean isOnlyTitle() {
        return "only_title".equals(articletype);
    }

    public boolean isOnlyTitleNew() {
        return "only_title_new".equals(articletype);
    }

    public boolean is4MultiButtonItem() {
        return "351".equals(articletype) && cellContent != null && cellContent.length == 4;
    }

    public boolean isMultiHorizonButtonItem() {
        return "351".equals(articletype) && !is4MultiButtonItem();
    }

    public boolean channlRecommend() {
        return "hobby_channel_recommend".equals(articletype);
    }

    public boolean isEarnestArticle() {
        return "earnest".equals(extraArticleType);
    }

    public boolean isDujiaFlag() {
        return "dujia".equals(flag) || "1".equals(flag);
    }

    public boolean isCourseArticle() {
        return "course".equals(extraArticleType);
    }

    public boolean isLessonDetail() {
        return "lesson".equals(extraArticleType);
    }

    // ---- hobby (interest community) items ----

    public boolean isHobbyVideo() {
        return "1".equals(articletype) && "hobby".equals(extraArticleType);
    }

    public boolean isHobbyItemVideo() {
        return isHobbyVideo() || isVideoWeiBo();
    }

    public boolean isHobbyItemGroupImg() {
        return "hobby".equals(extraArticleType) && imgurlList != null && imgurlList.size() > 1;
    }

    public boolean isHobbyChannelDetailAlbum() {
        return "330".equals(articletype) && picShowType == 330;
    }

    public boolean isHobbyUserAlbum() {
        return "330".equals(articletype) && picShowType == 331;
    }

    public boolean isHobbyStaggeredImage1v1() {
        return isIShow() && picShowType == 440;
    }

    public boolean isHobbyStaggeredImage4v3() {
        return isIShow() && picShowType == 441;
    }

    public boolean isHobbyStaggeredImage3v4() {
        return isIShow() && picShowType == 442;
    }

    public boolean isHobbyTagHeader() {
        return "hobby_tag_header".equals(articletype);
    }

    public boolean isHobbyTagVote() {
        return "hobby_tag_vote".equals(articletype);
    }

    public boolean isHobbyTagDraw() {
        return "hobby_tag_draw".equals(articletype);
    }

    public boolean isHobbyTagCoupon() {
        return "hobby_tag_coupon".equals(articletype);
    }

    public boolean isHobbyTagQa() {
        return "hobby_tag_qa".equals(articletype);
    }

    public boolean isHobbyTagChallenge() {
        return "hobby_tag_challenge".equals(articletype);
    }

    public boolean isHobbyTagDynamic() {
        return "hobby_tag_dynamic".equals(articletype);
    }

    // ---- list layouts (picShowType) ----

    public boolean isFocusImgMode() {
        return picShowType == 1000005;
    }

    public boolean isShowSingleImageMode() {
        return picShowType == 0 || picShowType == 1000001;
    }

    public boolean isShowMultiImageMode() {
        return picShowType == 1000002;
    }

    public boolean isShowTextMode() {
        return picShowType == 1000003;
    }

    public boolean isShowBigVideoMode() {
        return picShowType == 1000004;
    }

    public boolean isShowBigImageMode() {
        return picShowType == 100;
    }

    public boolean isShowBigLiveMode() {
        return picShowType == 1000006;
    }

    public boolean isShowBigSpecialMode() {
        return picShowType == 1000007;
    }

    public boolean isShowHalfBigImageMode() {
        return picShowType == 1000008;
    }

    public boolean isShowSingleImageMiddleMode() {
        return picShowType == 1000009;
    }

    public boolean isShowSingleImageSmallMode() {
        return picShowType == 1000010;
    }

    public boolean isShowMultiImageSmallerTitleMode() {
        return picShowType == 1000012;
    }

    public boolean isShowTextShortMode() {
        return picShowType == 1000013;
    }

    public boolean isShowSingleImageInChoiceModule() {
        return picShowType == 1000014;
    }

    public boolean isShowMultiImageWithChatBoxMode() {
        return picShowType == 1000015;
    }

    public boolean isShowOneImageWithChatBoxMode() {
        return picShowType == 1000016;
    }

    public boolean isShowTwoImageWithChatBoxMode() {
        return picShowType == 1000017;
    }

    public boolean isShowOnlyAbstractWithChatBoxMode() {
        return picShowType == 1000018;
    }

    public boolean isShowStaggeredGridImage1v1() {
        return picShowType == 1000019;
    }

    public boolean isShowStaggeredGridImage4v3() {
        return picShowType == 1000020;
    }

    public boolean isShowStaggeredGridImage16v9() {
        return picShowType == 1000021;
    }

    public boolean isShowStaggeredGridTextMode() {
        return picShowType == 1000022;
    }

    public boolean isShowStaggeredDoubleMode() {
        return picShowType == 1000023;
    }

    public boolean isShowStaggeredPublishFakeShowMode() {
        return picShowType == 1000024;
    }

    public boolean isShowCpRecommend4WaterFall() {
        return picShowType == 1000025;
    }

    public boolean isHorizontalCpListMode() {
        return picShowType == 1000026;
    }

    public boolean isInsertCpLietMode() {
        return picShowType == 1000027;
    }

    // ---- helpers that take an item that may be null ----

    public static String safeGetId(Item item) {
        return item == null ? "" : item.getId();
    }

    public static String safeGetTitle(Item item) {
        return item == null ? "" : item.getTitle();
    }

    public static String safeGetUrl(Item item) {
        return item == null ? "" : item.getUrl();
    }

    public static String safeGetArticleType(Item item) {
        return item == null ? "" : item.getArticletype();
    }

    public static String safeGetAlgInfo(Item item) {
        return item == null ? "" : item.getAlg_version();
    }

    public static String safeGetTransparam(Item item) {
        return item == null ? "" : item.getTransparam();
    }

    /** The channel the item was first listed in: its own channel id, else the one it is shown in. */
    public static String safeGetOriginalChannel(Item item) {
        if (item == null) {
            return "";
        }
        return !TextUtils.isEmpty(item.chlid) ? item.chlid : item.getChannel();
    }

    /** The channel a module's "more" link leads to, else the item's own channel id. */
    public static String getForwardChlid(Item item) {
        if (item == null) {
            return "";
        }
        if (item.newsModule != null && item.newsModule.getChannelItem() != null
                && !TextUtils.isEmpty(item.newsModule.getChannelItem().chlid)) {
            return item.newsModule.getChannelItem().chlid;
        }
        return item.getChlid();
    }

    public static String getPageJumpType(Item item) {
        return item == null ? "" : item.getPageJumpType();
    }

    public static void setPageJumpType(Item item, String pageJumpType) {
        if (item != null) {
            item.pageJumpType = pageJumpType;
        }
    }

    /** The id with a trailing "_" + a_ver version removed. */
    public static String getIdWithoutVer(Item item) {
        if (item == null) {
            return "";
        }
        String itemId = item.getId();
        String suffix = "_" + item.getA_ver();
        if (!TextUtils.isEmpty(item.a_ver) && itemId.endsWith(suffix)) {
            return itemId.substring(0, itemId.length() - suffix.length());
        }
        return itemId;
    }

    /** Key under which an exposure or click of the row is counted once. */
    public static String getExposureKey(Item item) {
        if (item == null) {
            return "";
        }
        return item.getId() + "_" + item.getArticletype() + "_" + item.moduleItemType;
    }

    /** Items of the "no limit" (endless) channel carry their id with this suffix. */
    public static final String NOLIMIT_ID_SUFFIX = "_nolimit";

    public String transIdToNolimt() {
        String itemId = getId();
        return itemId.endsWith(NOLIMIT_ID_SUFFIX) ? itemId : itemId + NOLIMIT_ID_SUFFIX;
    }

    public String transIdFromNolimt() {
        String itemId = getId();
        return itemId.endsWith(NOLIMIT_ID_SUFFIX)
                ? itemId.substring(0, itemId.length() - NOLIMIT_ID_SUFFIX.length()) : itemId;
    }

    /** Web cells in the vertical-channel layout (article type 1402). */
    public static boolean isVerticalWebCell(Item item) {
        return item != null && "1402".equals(item.articletype);
    }

    public static boolean forbidOriginalLink(Item item) {
        return item != null && item.forbidOriginalLink == 1;
    }

    public static boolean needShowFullScreenCover(Item item) {
        return item != null && "1".equals(item.isFullScreen) && !TextUtils.isEmpty(item.getCoverPic());
    }

    /** A detail page shows the media's follow module when the item names its media. */
    public static boolean needShowMediaContent(Item item) {
        return item != null && item.card != null && !TextUtils.isEmpty(item.card.getChlid());
    }

    public static String getDebugStr(Item item) {
        if (item == null) {
            return "null";
        }
        return String.format(Locale.CHINA, "[id:%s, type:%s, pic:%d, title:%s]", item.id, item.articletype,
                item.picShowType, item.getTitleForDebug());
    }

    public static String getSimpleDebugStr(Item item) {
        return item == null ? "null" : String.format(Locale.CHINA, "[%s:%s]", item.id, item.getTitleForDebug());
    }

    public static String getVideoSimpleDebugStr(Item item) {
        return item == null ? "null"
                : String.format(Locale.CHINA, "[%s:%s, vid:%s]", item.id, item.getTitleForDebug(), item.getVideoVid());
    }

    @Override
    public String toString() {
        return getDebugStr(this);
    }

    // ---- Parcelable: the parcel carries the serialized item ----

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return (Item) in.readSerializable();
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    public static com.tencent.news.module.comment.pojo.Comment getFirstHotComment(Item item) {
        return item.getFirstComment();
    }

    public static boolean canComment(Item item) {
        return item != null && !TextUtils.isEmpty(item.getCommentid());
    }

    /** The video's comment count: the item's, which the list keeps in sync with the detail. */
    public static int getVideoCommentNum(Item item, KkVideosEntity videosEntity) {
        if (item == null) {
            return 0;
        }
        try {
            return Integer.parseInt(app.netutil.StringUtils.safeString(item.getCommentNum()).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void setVideoCommentNum(int number, Item item, KkVideosEntity videosEntity) {
        if (item != null) {
            item.setCommentNum(number);
        }
    }
}
