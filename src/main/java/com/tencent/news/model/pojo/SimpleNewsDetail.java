/*
 * Holds the parsed detail of one news article: its body text, a map of embedded attachments,
 * related-content lists and int status flags, all kept serializable. parseAttribute turns a JSON
 * attribute object into typed values in attr under each JSON key. generateImagesUrl later scans
 * the body text for <!--NAME_n--> placeholders and reads the matching image entries back out of
 * attr into parallel lists. setNewsDetailRelateModule copies lists from a separately loaded
 * related module into this object, and getCalItems concatenates three of those lists. Many getters
 * turn null into an empty string, list or array, and each int flag reads as true only when it
 * equals 1.
 */
package com.tencent.news.model.pojo;

import android.text.TextUtils;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.audio.AudioChannelAudioInfo;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.model.pojo.trace.TraceItem;
import com.tencent.news.model.pojo.video.MobVideoNews;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.cp.model.RssNewsFriendInfo;
import com.tencent.news.ui.speciallist.model.EventTimeLineModule;

import androidx.annotation.Nullable;

import app.common.utils.CommonUtils2;
import app.util.AppLog;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻详情对象
 */
public class SimpleNewsDetail implements Serializable, ICalLineItemsProvider {

    /**
     * Fixed stream version for Java serialization, so a stored instance of this class can still be
     * read after fields are added, as long as this number stays the same.
     */
    public static final long serialVersionUID = 3045357973701593361L;
    public String id; // 本条新闻ID
    public String text; // 本条新闻文本
    public String intro;
    public String intro_name;
    public String commentid; // 评论ID
    public String commentTitle;
    public String remarks;
    public String remarks_name;
    public String tag[]; // 新闻对应的标签
    public String ret;
    public String retMsg; // 返回错误信息
    public String channelButton;
    /**
     * Starts at "0"; setIsNeedShowExprNews also falls back to "0" for null or empty input.
     */
    public String show_expr_news = "0";
    public String news_chlid; // 新闻所属频道
    public String topPic;
    public String copyright;
    public String copyright_wording;
    public int all_long_pic;
    public int has_audio_text;

    @SuppressWarnings("unused")
    public String cms_editor;
    public String surl;

    /**
     * Returns "" instead of null so callers can use the debug text directly.
     */
    public String getRelateDebugInfo() {
        return StringUtils.orEmpty(relateDebugInfo);
    }

    public String relateDebugInfo;

    /**
     * A sorted map whose OrderComparator puts IMG keys in numeric order of their suffix. The
     * comparator implements Serializable because a TreeMap serializes its comparator, and that
     * keeps this object serializable.
     */
    public TreeMap<String, Object> attr = new TreeMap<String, Object>(new OrderComparator());

    public boolean updateTopComments = false;

    public NewsDetailRelateModule relateModule;

    public ItemsByLoadMore auto_newslist; // 本条新闻之后的加载更多新闻
    public List<TopicItem> topicLists;
    public List<TopicItem> topicMapList;
    public List<NewsModule> topicModule; // 相关专题
    public List<NewsModule> modules;
    public List<Item> relate_news; // 相关新闻
    public List<Item> relate_video; // 相关视频
    public List<Item> pastContent; // 往期回顾
    public List<Item> guesslike; // 猜你喜欢

    public TopicItem topicItem;
    public List<Keywords> keywords;// 关键词
    @Nullable
    public String[] relateSearchWordList; // 相关词

    public String FadCid;
    public String FartForCatalog;

    public boolean hasRelateModuleFetched = false; // 相关推荐和猜你喜欢是否已拉取过了

    public String weiboStatus;
    public WeiboUserInfo userInfo;

    public CpInfo card;

    public RssNewsFriendInfo[] newsFriendInfo;

    public List<Weibo> relate_microblog;
    public int is_orignal = 0;// 是否是原创文章,1是
    public String orignal_entry = "0";// 是否显示原创文章入口,1显示
    public String url; // 跳转的地址链接
    /**
     * Transient fields such as this one are skipped by Java serialization, so after the object is
     * read back they hold null or 0 until set again.
     */
    public transient String reasonInfo;

    public TagLinkInfo h5Tag;

    public TruthItem truth_plus;

    public transient String origSpecialId;

    public transient Image imageAd;

    public PushFeedbackConfig feedbackReasons;

    public transient long commentNums = 0L;

    public int channelEntryJumpType = 0;

    public ExtInfo extInfo;

    public AdInfo adInfo;

    public String pushFrom; // 推送来源

    /** 状态值：0x01 为稿件是否删除 */
    public int isDeleted;

    /**
     * Read by isPushSmartPage, which is true only when this equals 1.
     */
    public int smallPush = 0;

    /** 状态值：0x01 为是否需要折叠展开 */
    public int newsFoldSwitch = 0;

    /** 状态值：0x01 用于 NewsDetail 中，是否有对应的相关视频列表 */
    public int isGetRelateVideo = 0;

    public Author author;

    public GroupPic groupPic;

    public List<Comment[]> topComments;

    public List<GuestInfo> likeUser;

    public RelCardItem rel_card;

    public EventTimeLineModule timeLine;

    // 新闻是否折叠展开. 0关闭, 1打开;
    public boolean shouldNewsCollapse() {
        // Any value other than exactly 1 counts as not collapsible, including the default 0.
        return 1 == newsFoldSwitch;
    }

    /** 返回各种数据缓存: 相关推荐, 相关视频, 猜你喜欢; 未设置时返回默认对象 */
    public NewsDetailRelateModule getRelateModule() {
        // The default module is not stored in relateModule, so each call without a stored module
        // builds a fresh one, and changes made to it are lost.
        return (null != relateModule) ? relateModule : new NewsDetailRelateModule().setDefault();
    }

    public int getRelateBucket() {
        // Goes through getRelateModule, so a missing module gives the default module's bucket
        // instead of a null dereference.
        return getRelateModule().relateBucket;
    }

    /** 设置加载到的各种数据缓存:相关推荐, 相关视频, 猜你喜欢 */
    public void setNewsDetailRelateModule(NewsDetailRelateModule mRelateModule) {
        // Assigned before the null check, so passing null clears the stored module but leaves
        // every list copied by an earlier call in place.
        relateModule = mRelateModule;
        if (mRelateModule == null) {
            return;
        }

        // Each list below replaces the current field only when the module supplies a non-null one.
        // A module that lacks a list leaves the existing value untouched.
        if (mRelateModule.pastContent != null) {
            pastContent = mRelateModule.pastContent; // 往期回顾
        }
        if (mRelateModule.topicMapList != null) {
            topicMapList = mRelateModule.topicMapList;
        }
        if (mRelateModule.modules != null) {
            modules = mRelateModule.modules;
        }
        if (mRelateModule.relate_news != null) {
            // Logs the related-news count, or "none", under the NewsCollapseLog tag, so the log
            // shows whether related news arrived.
            CommonUtils2.getErrorHandler().info("NewsCollapseLog", "related size:" + mRelateModule.relate_news.size());
            relate_news = mRelateModule.relate_news; // 相关新闻
        } else {
            CommonUtils2.getErrorHandler().info("NewsCollapseLog", "related size: none");
        }

        // openApp lives on extInfo, so extInfo is created on demand when the module carries an
        // openApp value and this object has none yet.
        if (null != mRelateModule.openApp) {
            if (null == extInfo) {
                extInfo = new ExtInfo();
            }
            extInfo.openApp = mRelateModule.openApp;
        }

        if (mRelateModule.guesslike != null) {
            guesslike = mRelateModule.guesslike; // 猜你喜欢
        }
        if (mRelateModule.topicModule != null) {
            topicModule = mRelateModule.topicModule; // 相关专题
        }
        if (mRelateModule.keywords != null) {
            keywords = mRelateModule.keywords;
        }

        if (mRelateModule.topComments != null) {
            topComments = mRelateModule.topComments;
        }

        // Unlike the lists, the channel id is copied even when it is null, so it always ends up
        // matching the last module passed in.
        news_chlid = mRelateModule.news_chlid;
    }

    /** 内容列表 */
    @Override
    public List<Item> getCalItems() {
        // Builds a new list on every call, in the order related news, related video, then past
        // content. Adding to or removing from the result does not change the fields.
        final List<Item> list = new ArrayList<>();
        CollectionUtils2.appendAll(list, relate_news);
        CollectionUtils2.appendAll(list, relate_video);
        CollectionUtils2.appendAll(list, pastContent);

        return list;
    }

    public static class Author implements Serializable {
        public static final long serialVersionUID = 3703670428666303267L;
        public String name;
    }


    /**
     * 自定义key值的比较器
     */
    public static class OrderComparator implements Comparator<String>, Serializable {

        /**
         * Serial version for the comparator, which is written out together with the attr map.
         */
        public static final long serialVersionUID = 2648791148539994329L;

        @Override
        public int compare(String lhs, String rhs) {
            // 两个key都含"IMG"时按下划线后的编号比较，否则按字符串比较
            if ((lhs.indexOf("IMG") > -1) && (rhs.indexOf("IMG") > -1)) {
                // Both keys contain IMG, so the number after the first underscore decides the
                // order. For example, "IMG_10" splits into ["IMG","10"] and "IMG_2" into
                // ["IMG","2"].
                String[] a1 = lhs.split("_");
                String[] a2 = rhs.split("_");
                if ((a1 == a2) || (a1.length <= 0) || (a2.length <= 0)) {
                    return lhs.compareTo(rhs);
                } else {
                    // Continuing the example, 10 - 2 = 8 > 0 puts IMG_2 before IMG_10, while plain
                    // string order would put IMG_10 first. The numbers must parse as int.
                    return Integer.parseInt(a1[1]) - Integer.parseInt(a2[1]);
                }
            }

            // Pairs where at most one key contains IMG use ordinary lexicographic String order.
            return lhs.compareTo(rhs);
        }
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public int getAllLongPic() {
        return all_long_pic;
    }

    public TreeMap<String, Object> getAttr() {
        // Creates an empty map when attr is null, so callers such as generateImagesUrl never get
        // null back.
        if (attr == null) {
            attr = new TreeMap<>();
        }
        return attr;
    }

    public CpInfo getCard() {
        return card;
    }

    public void setCard(CpInfo card) {
        this.card = card;
    }

    public ExtInfo getExtInfo() {
        return extInfo;
    }

    public String getIntro() {
        // Returns "" for a null intro so callers can measure or display it without a null check;
        // the next three getters except getRemarks_name do the same.
        return StringUtils.orEmpty(intro);
    }

    public String getIntro_name() {
        return StringUtils.orEmpty(intro_name);
    }

    public String getText() {
        return StringUtils.orEmpty(text);
    }

    public String getRemarks() {
        return StringUtils.orEmpty(remarks);
    }

    public String getRemarks_name() {
        // Unlike getRemarks, this returns the raw field, so it can be null.
        return remarks_name;
    }

    public WeiboUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(WeiboUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isGetRelateVideo() {
        // True only when the field equals exactly 1.
        return 1 == isGetRelateVideo;
    }

    public void setIsDeleted(int mIsDeleted) {
        isDeleted = mIsDeleted;
    }

    /** 状态值：0x01 为稿件是否删除 */
    public boolean getIsDeleted() {
        // Compares with 1 for equality, so any other value, such as 0 or 2, reads as not deleted.
        return 1 == isDeleted;
    }

    public boolean isPushSmartPage() {
        // True only when smallPush is exactly 1.
        return 1 == smallPush;
    }

    public boolean isOriginalArticle() {
        // True only when is_orignal is exactly 1; the default 0 means not original.
        return 1 == is_orignal;
    }

    public String getOrigSpecialId() {
        // origSpecialId is transient, so this returns "" after the object has been deserialized,
        // until setOrigSpecialId is called again.
        return StringUtils.orEmpty(origSpecialId);
    }

    public void setOrigSpecialId(String mOrigSpecialId) {
        origSpecialId = mOrigSpecialId;
    }

    public String getPushFrom() {
        return StringUtils.orEmpty(pushFrom);
    }

    public String getWeiboInteraction() {
        // Reads the interaction field and returns "" when it is null.
        return StringUtils.orEmpty(interaction);
    }

    public String getWeiboStatus() {
        return StringUtils.orEmpty(weiboStatus);
    }

    public TruthPlus getTruth() {
        // Returns the TruthPlus field truth, which is a separate field from truth_plus of type
        // TruthItem.
        return truth;
    }

    public TruthPlus truth;

    public String interaction;

    public List<TagsInfo> tags_info;

    public List<TagsInfo> getTags_info() {
        // Creates and stores an empty list when none was parsed, so items a caller adds stay on
        // this object. The next several list getters work the same way.
        if (tags_info == null) {
            tags_info = new ArrayList<>();
        }

        return tags_info;
    }

    public List<Weibo> getRelate_microblog() {
        if (relate_microblog == null) {
            relate_microblog = new ArrayList<>();
        }

        return relate_microblog;
    }

    public List<Item> getRelate_news() {
        // A later setRelate_news(null) sets the field back to null, and the next call here
        // replaces it with a new empty list.
        if (relate_news == null) {
            relate_news = new ArrayList<>();
        }
        return relate_news;
    }

    public void setRelate_news(List<Item> relate_news) {
        this.relate_news = relate_news;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<Keywords> getKeywords() {
        if (keywords == null) {
            keywords = new ArrayList<>();
        }
        return keywords;
    }

    public List<Item> getRelate_video() {
        if (relate_video == null) {
            relate_video = new ArrayList<>();
        }
        return relate_video;
    }

    public void setRelate_video(List<Item> relate_video) {
        this.relate_video = relate_video;
    }

    public RssNewsFriendInfo[] getNewsFriendInfo() {
        if (newsFriendInfo == null) {
            // Stores a zero-length array so callers can loop over the result without a null check.
            newsFriendInfo = new RssNewsFriendInfo[0];
        }
        return newsFriendInfo;
    }

    /** 收集attr中所有以"MTWCCOPYRIGHT_"开头的版权信息 */
    public List<MtwcCopyright> getMtwcCopyRight() {
        // Walks attr in its comparator order and keeps only MtwcCopyright values. Keys that
        // contain MTWCCOPYRIGHT but do not start with "MTWCCOPYRIGHT_" are not returned, although
        // parseAttribute stores them.
        List<MtwcCopyright> list = new ArrayList<>();
        if (attr != null && attr.keySet() != null) {
            for (String key : attr.keySet()) {
                if (!StringUtils.isEmpty((CharSequence) key) && key.startsWith("MTWCCOPYRIGHT_")) {
                    Object value = attr.get(key);
                    // The type check skips a matching key whose value holds some other type, so
                    // the cast below cannot fail.
                    if (value != null && value instanceof MtwcCopyright) {
                        list.add((MtwcCopyright) value);
                    }
                }
            }
        }
        return list;
    }

    public String getIsNeedShowExprNews() {
        return StringUtils.orEmpty(show_expr_news);
    }

    public void setIsNeedShowExprNews(String show_expr_news) {
        // Null or empty input is stored as "0", so the field never becomes null through this
        // setter.
        if (null == show_expr_news || show_expr_news.length() < 1) {
            this.show_expr_news = "0";
        } else {
            this.show_expr_news = show_expr_news;
        }
    }

    /** 按正文中 <!--IMG_n--> 占位符的顺序收集图片的描述与各种地址 */
    public void generateImagesUrl(Item item, ArrayList<String> imgDescList,
                                  ArrayList<String> imgUrlList, ArrayList<String> imgCompressUrlList,
                                  ArrayList<String> imgOrigUrlList, ArrayList<String> imgGifUrlList) {
        // Fills the five lists in the order the placeholders appear in the body text, not in attr
        // order. Each image adds one entry to every list, so the same index refers to the same
        // image in all of them.
        Image mImage = null;
        TreeMap<String, Object> attr = getAttr();
        String text = getText();

        try {
            // Matches placeholders such as <!--IMG_3-->. Group 1 is the whole name "IMG_3", which
            // is the same form as the keys parseAttribute stored in attr.
            Pattern pImgId = Pattern.compile("<!--(([A-Z]+)_(\\d+))-->");
            Matcher mImgId = pImgId.matcher(text);
            while (mImgId.find()) {
                String index = mImgId.group(1);
                // Skips placeholders whose name has no attr entry or does not contain IMG, such as
                // <!--VIDEO_1-->, so only image slots add entries.
                if (null != index && attr.size() > 0 && attr.containsKey(index) && index.indexOf("IMG") > -1) { // 判断数组中是否存在
                    // Image keys were filled with Image objects by parseAttribute. Any exception
                    // inside the loop is caught below and ends the scan, and entries already added
                    // stay in the lists.
                    mImage = (Image) attr.get(index);
                    if (mImage != null) {
                        String imgUrl = mImage.getUrl();
                        String imgGifUrl = mImage.getGifUrl();
                        String imgCompressUrl = mImage.getCompressUrl();

                        // The plain URL and GIF URL are added unchanged, and then the compressed
                        // and original lists get their fallbacks.
                        imgUrlList.add(imgUrl);
                        imgGifUrlList.add(imgGifUrl);

                        // An empty compressed URL falls back to the plain URL whether or not a GIF
                        // URL exists.
                        if (imgCompressUrl.length() > 0) {
                            imgCompressUrlList.add(imgCompressUrl);
                        } else {
                            if (imgGifUrl.length() > 0) {
                                imgCompressUrlList.add(imgUrl);
                            } else {
                                imgCompressUrlList.add(imgUrl);
                            }
                        }

                        String imgOrigUrl = mImage.getOrigUrl();
                        // The original-size URL falls back first to the GIF URL, then to the plain
                        // URL. For example, orig "" and gif "g.gif" adds "g.gif".
                        if (imgOrigUrl.length() > 0) {
                            imgOrigUrlList.add(imgOrigUrl);
                        } else {
                            if (imgGifUrl.length() > 0) {
                                imgOrigUrlList.add(imgGifUrl);
                            } else {
                                imgOrigUrlList.add(imgUrl);
                            }
                        }
                        // The description is added last, matching the entries already added for
                        // this image.
                        imgDescList.add(mImage.getDesc());
                    }

                }
            }
        } catch (Exception e) {
        }

    }

    public void setFartForCatalog(String fartForCatalog) {
        FartForCatalog = fartForCatalog;
    }

    public boolean isOriginalEntry() {
        // Only the exact string "1" enables the entry; null, "" and the default "0" do not.
        return !TextUtils.isEmpty(orignal_entry) && orignal_entry.equals("1");
    }

    /**
     * 解析attribute
     *
     * @param attributes
     */
    public void parseAttribute(JSONObject attributes) {

        // A null attribute object leaves attr unchanged.
        if (null == attributes) {
            return;
        }

        // Each key is tested against every substring rule below in turn, so one key can match
        // several. The block that runs last and succeeds decides what attr holds for that key; a
        // later block that throws leaves the earlier value in place.
        Iterator<String> mKeys = attributes.keys();
        while (mKeys.hasNext()) {

            String key = mKeys.next();

            // Logs every key seen, including keys that match no rule and are therefore not stored.
            AppLog.info("parseAttribute", "key" + key);

            // Any key containing IMG, such as "IMG_0", is parsed as an Image. The comparator on
            // attr then sorts these keys numerically.
            if (key.indexOf("IMG") > -1 && attributes.has(key)) { // 判断新闻体json中是否有key（图片）
                try {
                    JSONObject mImageAttr = attributes.getJSONObject(key);
                    if (mImageAttr != null) {
                        Image mImage = GsonProvider.getFullGson().fromJson(mImageAttr.toString(), Image.class);
                        // put replaces any earlier value for the same key, including one from a
                        // previous parseAttribute call.
                        attr.put(key, mImage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (key.indexOf("GIFT") > -1 && attributes.has(key)) { // 判断新闻体json中是否有key（礼物）
                try {
                    JSONObject mImageAttr = attributes.getJSONObject(key);
                    if (mImageAttr != null) {
                        Gift mGift = GsonProvider.getFullGson().fromJson(mImageAttr.toString(), Gift.class);
                        attr.put(key, mGift);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // MOBVIDEONEWS keys are excluded here because they also contain VIDEO and get their
            // own type below. A VIDEORESERVE key does reach this block, and the VIDEORESERVE block
            // later replaces its value.
            if (key.indexOf("VIDEO") > -1 && key.indexOf("MOBVIDEONEWS") == -1 && attributes.has(key)) {
                try {
                    JSONObject mVideoAttr = attributes.getJSONObject(key);
                    if (mVideoAttr != null) {
                        VideoValue mVideoValue = GsonProvider.getFullGson().fromJson(mVideoAttr.toString(), VideoValue.class);
                        attr.put(key, mVideoValue);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (key.indexOf("MOBVIDEONEWS") > -1 && attributes.has(key)) {
                try {
                    JSONObject mMobVideoNews = attributes.getJSONObject(key);
                    if (mMobVideoNews != null) {
                        MobVideoNews mValue = GsonProvider.getFullGson().fromJson(mMobVideoNews.toString(), MobVideoNews.class);
                        attr.put(key, mValue);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Map attachments become SosoMap objects under their own key.
            if (key.indexOf("MAP") > -1 && attributes.has(key)) { // 判断新闻体json中是否有key （地图）
                try {
                    JSONObject mMapAttr = attributes.getJSONObject(key);
                    if (mMapAttr != null) {
                        SosoMap mSosoMap = GsonProvider.getFullGson().fromJson(mMapAttr.toString(), SosoMap.class);
                        attr.put(key, mSosoMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Link data is parsed as an Item. Keys like OUTERLINK and WXLINK also contain LINK, so
            // they are parsed here first and then replaced by their own blocks further down.
            if (key.indexOf("LINK") > -1 && attributes.has(key)) { // 判断新闻体json中是否有key（链接）
                try {
                    JSONObject mLinkAttr = attributes.getJSONObject(key);
                    if (mLinkAttr != null) {
                        Item linkData = GsonProvider.getFullGson().fromJson(mLinkAttr.toString(), Item.class);
                        attr.put(key, linkData);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Jump buttons use the same Item type as links, and callers tell them apart only by
            // the key name.
            if (key.indexOf("MOBJUMPBUTTON") > -1 && attributes.has(key)) { // 判断新闻体json中是否有key（跳转按钮）
                try {
                    JSONObject mLinkAttr = attributes.getJSONObject(key);
                    if (mLinkAttr != null) {
                        Item linkData = GsonProvider.getFullGson().fromJson(mLinkAttr.toString(), Item.class);
                        attr.put(key, linkData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Values under MOBARTEND keys become RemarkInfo objects.
            if (key.indexOf("MOBARTEND") > -1 && attributes.has(key)) {
                try {
                    JSONObject mArt = attributes.getJSONObject(key);
                    if (mArt != null) {
                        RemarkInfo mRemark = GsonProvider.getFullGson().fromJson(mArt.toString(), RemarkInfo.class);
                        attr.put(key, mRemark);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Values under MOBHTML keys become ChannelHtmlCard objects.
            if (key.indexOf("MOBHTML") > -1 && attributes.has(key)) {
                try {
                    JSONObject mHtml = attributes.getJSONObject(key);
                    if (mHtml != null) {
                        ChannelHtmlCard card = GsonProvider.getFullGson().fromJson(mHtml.toString(), ChannelHtmlCard.class);
                        attr.put(key, card);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Tag attachments become TagLinkInfo objects.
            if (key.indexOf("MOBTAG") > -1 && attributes.has(key)) { // 判断新闻体json中是否有key（标签）
                try {
                    JSONObject mTagAttr = attributes.getJSONObject(key);
                    if (mTagAttr != null) {
                        TagLinkInfo mTagText = GsonProvider.getFullGson().fromJson(mTagAttr.toString(), TagLinkInfo.class);
                        attr.put(key, mTagText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Values under SEARCHWORD keys become SearchWord objects.
            if (key.indexOf("SEARCHWORD") > -1 && attributes.has(key)) {
                try {
                    JSONObject search = attributes.getJSONObject(key);
                    if (search != null) {
                        SearchWord word = GsonProvider.getFullGson().fromJson(search.toString(), SearchWord.class);
                        attr.put(key, word);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Comments arrive as a JSON array and are stored as one List under the key. If the
            // value is not an array, optJSONArray returns null and the exception from
            // array.length() is caught, so the key is skipped.
            if (key.indexOf("COMMENT") > -1 && attributes.has(key)) { // 评论
                try {
                    JSONArray array = attributes.optJSONArray(key);
                    int length = array.length();
                    List<Comment> items = new ArrayList<>(length);
                    for (int i = 0; i < length; i++) {
                        JSONObject mComment = array.getJSONObject(i);
                        Comment item = GsonProvider.getFullGson().fromJson(mComment.toString(), Comment.class);
                        items.add(item);
                    }

                    attr.put(key, items);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Same array-to-List pattern as comments, producing Weibo items. One bad element
            // throws and drops the whole list for this key.
            if (key.indexOf("WEIBO") > -1 && attributes.has(key)) { // 微博
                try {
                    JSONArray array = attributes.optJSONArray(key);
                    int length = array.length();
                    List<Weibo> items = new ArrayList<>(length);
                    for (int i = 0; i < length; i++) {
                        JSONObject mComment = array.getJSONObject(i);
                        Weibo item = GsonProvider.getFullGson().fromJson(mComment.toString(), Weibo.class);
                        items.add(item);
                    }

                    attr.put(key, items);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Same array-to-List pattern, producing QQMusic items.
            if (key.indexOf("MUSIC") > -1 && attributes.has(key)) { // 音乐
                try {
                    JSONArray array = attributes.optJSONArray(key);
                    int length = array.length();
                    List<QQMusic> items = new ArrayList<>(length);
                    for (int i = 0; i < length; i++) {
                        JSONObject mQQMusic = array.getJSONObject(i);
                        QQMusic item = GsonProvider.getFullGson().fromJson(mQQMusic.toString(), QQMusic.class);
                        items.add(item);
                    }

                    attr.put(key, items);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /** 卡券 */
            if (key.indexOf("QNTICKET") > -1 && attributes.has(key)) {
                // optJSONObject returns null for a value that is not an object, so such a key is
                // skipped without an exception.
                try {
                    final JSONObject mTicketJson = attributes.optJSONObject(key);
                    if (null != mTicketJson) {
                        final QnTicket item = GsonProvider.getFullGson().fromJson(mTicketJson.toString(), QnTicket.class);
                        attr.put(key, item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // This block and the ones through WXLINK catch any exception, including one thrown by
            // Gson, so a bad value drops only its own key.
            if (key.indexOf("VIDEORESERVE") > -1 && attributes.has(key)) {
                try {
                    JSONObject videoreserve = attributes.getJSONObject(key);
                    if (videoreserve != null) {
                        // For a key such as "VIDEORESERVE_0", this replaces the VideoValue that
                        // the VIDEO block stored under the same key.
                        VideoReserve order = GsonProvider.getFullGson().fromJson(videoreserve.toString(), VideoReserve.class);
                        attr.put(key, order);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Values under VOICE keys become Voice objects.
            if (key.indexOf("VOICE") > -1 && attributes.has(key)) {
                try {
                    JSONObject voiceJson = attributes.getJSONObject(key);
                    if (voiceJson != null) {
                        Voice voice = GsonProvider.getFullGson().fromJson(voiceJson.toString(), Voice.class);
                        attr.put(key, voice);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Values under NEWSTRACE keys become TraceItem objects.
            if (key.indexOf("NEWSTRACE") > -1 && attributes.has(key)) {
                try {
                    JSONObject traceJson = attributes.getJSONObject(key);
                    if (traceJson != null) {
                        TraceItem traceObj = GsonProvider.getFullGson().fromJson(traceJson.toString(), TraceItem.class);
                        attr.put(key, traceObj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Values under QUOTE keys become QuoteItem objects.
            if (key.indexOf("QUOTE") > -1 && attributes.has(key)) {
                try {
                    JSONObject mCpJson = attributes.getJSONObject(key);
                    if (mCpJson != null) {
                        QuoteItem mQuoteItem = GsonProvider.getFullGson().fromJson(mCpJson.toString(), QuoteItem.class);
                        attr.put(key, mQuoteItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (key.indexOf("OUTERLINK") > -1 && attributes.has(key)) {
                try {
                    JSONObject mCpJson = attributes.getJSONObject(key);
                    if (mCpJson != null) {
                        // Replaces the Item that the LINK block stored for the same key, since
                        // OUTERLINK contains LINK.
                        OuterLinkItem mOuterLinkItem = GsonProvider.getFullGson().fromJson(mCpJson.toString(), OuterLinkItem.class);
                        attr.put(key, mOuterLinkItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (key.indexOf("GROUPPIC") > -1 && attributes.has(key)) {
                try {
                    final JSONObject json = attributes.getJSONObject(key);
                    if (null != json) {
                        // Besides the attr entry, the parsed group is kept in the groupPic field.
                        // With several GROUPPIC keys, the field holds the last one parsed in key
                        // iteration order.
                        groupPic = GsonProvider.getFullGson().fromJson(json.toString(), GroupPic.class);
                        attr.put(key, groupPic);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }

            if (key.indexOf("WXLINK") > -1 && attributes.has(key)) {
                try {
                    JSONObject mWechatJson = attributes.getJSONObject(key);
                    if (mWechatJson != null) {
                        // Replaces the Item that the LINK block stored for the same key, since
                        // WXLINK contains LINK.
                        WxLinkData mWxData = GsonProvider.getFullGson().fromJson(mWechatJson.toString(), WxLinkData.class);
                        attr.put(key, mWxData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Values under AUDIO keys become AudioChannelAudioInfo objects.
            if (key.indexOf("AUDIO") > -1 && attributes.has(key)) { // 音频资源
                try {
                    JSONObject audioJson = attributes.getJSONObject(key);
                    if (audioJson != null) {
                        AudioChannelAudioInfo audioInfo = GsonProvider.getFullGson().fromJson(audioJson.toString(), AudioChannelAudioInfo.class);
                        attr.put(key, audioInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // This block and the next three leave out the has check, which makes no difference
            // because every key comes from attributes.keys().
            if (key.indexOf("MOBZHIHUCARD") > -1) {
                try {
                    JSONObject json = attributes.getJSONObject(key);
                    if (json != null) {
                        ZhihuItem item = GsonProvider.getFullGson().fromJson(json.toString(), ZhihuItem.class);
                        attr.put(key, item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /** 问答模块 */
            if (key.indexOf("MOBQA") > -1) {
                try {
                    JSONObject json = attributes.getJSONObject(key);
                    if (json != null) {
                        QnAModuleItem item = GsonProvider.getFullGson().fromJson(json.toString(), QnAModuleItem.class);
                        attr.put(key, item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An answer is parsed into a single Comment, while COMMENT keys hold a List of them.
            if (key.indexOf("MOBANSWER") > -1) {
                try {
                    JSONObject json = attributes.getJSONObject(key);
                    if (json != null) {
                        Comment item = GsonProvider.getFullGson().fromJson(json.toString(), Comment.class);
                        attr.put(key, item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Values under POSITION keys become LocationItem objects.
            if (key.indexOf("POSITION") > -1) {
                try {
                    JSONObject json = attributes.getJSONObject(key);
                    if (json != null) {
                        LocationItem item = GsonProvider.getFullGson().fromJson(json.toString(), LocationItem.class);
                        attr.put(key, item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The paragraph array is wrapped in a new OrderParagraph. A failure on any element
            // drops the whole key, not just that paragraph.
            if (key.indexOf("LIST") > -1 && attributes.has(key)) {
                try {
                    JSONArray mOrderParagraphs = attributes.getJSONArray(key);
                    int length = mOrderParagraphs.length();

                    List<OrderParagraph.Paragraph> paragraphs = new ArrayList<>(length);
                    for (int i = 0; i < length; i++) {
                        JSONObject mJP = mOrderParagraphs.getJSONObject(i);
                        if (mJP != null) {
                            OrderParagraph.Paragraph pgp = GsonProvider.getFullGson().fromJson(mJP.toString(), OrderParagraph.Paragraph.class);
                            paragraphs.add(pgp);
                        }
                    }

                    OrderParagraph item = new OrderParagraph();
                    item.paragraphs = paragraphs;
                    attr.put(key, item);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Stored under the full key. getMtwcCopyRight returns only entries whose key starts
            // with "MTWCCOPYRIGHT_".
            if (key.indexOf("MTWCCOPYRIGHT") > -1 && attributes.has(key)) { // 判断新闻体json中是否有MTWCCOPYRIGHT
                try {
                    JSONObject mMtwcCopyrightAttr = attributes.getJSONObject(key);
                    if (mMtwcCopyrightAttr != null) {
                        MtwcCopyright item = GsonProvider.getFullGson().fromJson(mMtwcCopyrightAttr.toString(), MtwcCopyright.class);
                        attr.put(key, item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public String getCommentid() {
        // Returns the raw field, which can be null, unlike the text getters above that substitute
        // "".
        return commentid;
    }

    public String originalTitle;
}
