/*
 * Holds one topic as parsed from JSON through Gson field names, moves it between Android
 * components through a Parcel or Java serialization, and adapts it for list, exposure and report
 * code. Many string getters pass nullable server values through StringUtil helpers, and the
 * boolean checks turn numeric flags ("1", 1 or a tab code) into answers for the UI. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order, because a Parcel
 * stores no field names. Exposure state lives in two separate stores, a boolean and a set of keys,
 * each read and written by its own overloads. Report data is keyed by tpid and carries articleType
 * "201", the same article type TopicItemModelConverter sets on Items built from a topic.
 */
package com.tencent.news.model.pojo.topic;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.news.model.SubSimpleItem;
import com.tencent.news.model.pojo.FocusReportExtraInfo;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsModule;
import com.tencent.news.model.pojo.WeiboUserInfo;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.cp.model.PageTabConfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.news.model.pojo.IExposureBehavior;
import app.core.news.utils.CollectionUtil;
import base.news.core.utils.DebugUtil;
import app.core.news.utils.StringUtil;
import app.list.item.ExposureReportable;
import app.params.ParamsBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class TopicItem implements Serializable, Parcelable, ICalLineItemsProvider, IExposureBehavior, ExposureReportable {
    /**
     * Java serialization checks this value when reading a stored TopicItem; getSerialVersionUID
     * returns the same number as a separate literal, so a change here must be repeated there.
     */
    public static final long serialVersionUID = -826839653583489258L;
    public String catName = "";
    public String updateWeek = "";
    /**
     * Gson fills this from JSON key "id"; tpid feeds getExposureKey, both report maps, isDelete
     * and isShouldLoad, so an empty value makes the topic read as deleted.
     */
    @SerializedName("id")
    public String tpid = "";
    /**
     * Gson fills this from JSON key "name"; getShortTitle falls back to it, and isShouldLoad
     * treats a blank name beside a present id as data not yet fetched.
     */
    @SerializedName("name")
    public String tpname = "";
    public String desc = "";
    public String subCount;// 有多少人订阅了本专题
    public String pubCount;// 发布多少文章
    public String readCount;//阅读数
    public int tpjoincount;// 加入本专题的人数
    public String lastArtUpdate = "";// 专题最近一篇文章更新时间
    public String icon = "";
    public String listIcon = ""; // 订阅时候返回的icon
    public String title = "";
    public int index;
    public String ctime = "";
    public String catId = "";
    public int originalDataType = 0;
    public String surl;
    public String shareUrl;
    public String topicType;   //0 或空:新闻专题， 1 :视频专题，2:V8
    public List<Item> newslist;// 详情接口，文章列表摘要
    public String showWeiboTabDefault;
    public String uin;
    public String txvideo_url_download;//已下载腾讯视频的txvideo schema页面地址
    public String txvideo_url_nodownload;//未下载腾讯视频的txvideo schema页面地址
    public String shareTitle,shareContent;
    public String shareImg;//分享缩略图
    public String showPubBtn = ""; // 1:展示 ,其他不展示
    public int showWeiboTab;//是否展现微博tab 后台返回的int值，1表示展现，0表示不展现
    public int showNewsTab;//是否展现新闻tab 后台返回的int值，1表示展现，0表示不展现
    public int showSelectTab;//是否展现“精选”tab 后台返回的int值，1表示展现，0表示不展现
    public int showVideoTab;//是否展现“视频”tab 后台返回的int值，1表示展现，0表示不展现
    public int falseInsertPos;
    public String tag;
    public String rec_icon;
    public String rec_night_icon;
    public int readNum = 0;  // 阅读量
    public String shortTitle;

    public NewsModule newsModule;
    /**
     * Read and written only by the boolean overloads hasExposed() and setHasExposed(boolean); it
     * does not change when keys are added to hasExposuredMap.
     */
    public boolean hasExposured;
    /**
     * Keys recorded by setHasExposed(String); each new instance, including one rebuilt from a
     * Parcel, starts with an empty set because this set is not parceled.
     */
    public Set<String> hasExposuredMap = new HashSet<String>();

    public int showDefaultTab;//默认展现的tab，1 精选，2 微博，3 新闻，4 视频
    public int showWriteEntry = 1;  //发帖入口展示控制
    public List<TopicItemGuestInfo> join_users;
    public String contextType;//标注上下文
    public String pageType;//标注上下文
    public WeiboUserInfo userInfo;
    public CpInfo card;



    /**
     * Null-safe one-line description for logs; for tpid "12" and tpname "A" it returns "[tpid:12,
     * tpname:A]", and for a null topic it returns "null".
     */
    public static String getDebugStr(TopicItem topicItem) {
        return (null == topicItem) ? "null" : String.format(Locale.CHINA, "[tpid:%s, tpname:%s]", topicItem.tpid, topicItem.tpname);
    }

    /**
     * Returns the name of the first tab in tab_name, in list order, whose id matches; an empty
     * list or no match gives "". tab_name is not parceled, so a copy rebuilt from a Parcel has no
     * tabs to search.
     */
    public String getTabName(String id) {
        if (CollectionUtil.isEmpty((Collection) tab_name)) {
            return "";
        }

        for (TopicTab topicTab : tab_name) {
            // Null entries in the tab list are skipped rather than compared.
            if (topicTab != null && topicTab.getId().equals(id)) {
                return topicTab.getName();
            }
        }

        return "";
    }


    /**
     * Gson fills the avatar from JSON key "img".
     */
    @SerializedName("img")
    public String topicHeadIcon;//头像
    public String topicPropertyIcon;
    public String isCurUserSub;//当前用户是否有关注
    public FocusReportExtraInfo reportExtraInfo;
    public int status;
    public String reason;
    public List<GuestInfo> userList;
    public String inviteUrl;
    public String inviteImg;
    public String inviteTitle;
    public String inviteContent;
    public String labelName;
    public String updateCount;
    public List<TopicTab> tab_name;
    /**
     * Gson fills this from JSON key "tabConfig"; like tab_name, banner and join_users, it is not
     * written to the Parcel.
     */
    @SerializedName("tabConfig")
    public PageTabConfig tab_config;
    public String scheme;
    public String type;
    public TopicBanner banner;
    public String recReason;
    public String local_desc = "";

    public TopicItem() {
    }

    /**
     * Id-only constructor; tpname keeps its initial "", so a topic built as new TopicItem("5")
     * makes isShouldLoad return true until its name is filled.
     */
    public TopicItem(String tpid) {
        this.tpid = tpid;
    }

    public TopicItem(String tpid, String tpname) {
        this.tpid = tpid;
        this.tpname = tpname;
    }

    /**
     * Rebuilds a topic by reading fields in exactly the order writeToParcel writes them; adding,
     * removing or moving one read without the matching write shifts every later value into the
     * wrong field. Fields not read here, such as topicType, tab_name, tab_config, join_users,
     * banner and the exposure state, keep their declared initial values, or null where none is
     * given.
     */
    public TopicItem(Parcel in) {
        catName = in.readString();
        updateWeek = in.readString();
        tpid = in.readString();
        tpname = in.readString();
        desc = in.readString();
        subCount = in.readString();
        pubCount = in.readString();
        readCount = in.readString();
        shareContent = in.readString();

        shareImg = in.readString();
        shareTitle = in.readString();
        lastArtUpdate = in.readString();
        icon = in.readString();
        title = in.readString();
        index = in.readInt();
        ctime = in.readString();
        catId = in.readString();
        originalDataType = in.readInt();
        surl = in.readString();
        shareUrl = in.readString();
        // Pairs with writeTypedList in writeToParcel and uses Item.CREATOR to rebuild each
        // element.
        newslist = in.createTypedArrayList(Item.CREATOR);
        showWeiboTabDefault = in.readString();
        uin = in.readString();
        tpjoincount = in.readInt();
        commentId = in.readString();
        openPush = in.readString();
        // Pairs with writeParcelable; the class loader lets the Parcel find the concrete class,
        // and a null newsModule written there comes back as null.
        newsModule = in.readParcelable(NewsModule.class.getClassLoader());
        txvideo_url_download = in.readString();
        txvideo_url_nodownload = in.readString();
        showWeiboTab = in.readInt();
        showNewsTab = in.readInt();
        showSelectTab = in.readInt();
        showDefaultTab = in.readInt();
        showWriteEntry = in.readInt();
        listIcon = in.readString();
        openid = in.readString();
        tag = in.readString();
        falseInsertPos = in.readInt();
        rec_icon = in.readString();
        rec_night_icon = in.readString();
        showVideoTab = in.readInt();
        readNum = in.readInt();
        shortTitle = in.readString();
        contextType = in.readString();
        pageType = in.readString();
        topicHeadIcon = in.readString();
        topicPropertyIcon = in.readString();
        isCurUserSub = in.readString();
        reportExtraInfo = in.readParcelable(FocusReportExtraInfo.class.getClassLoader());
        showPubBtn = in.readString();
        status = in.readInt();
        reason = in.readString();
        userInfo = in.readParcelable(WeiboUserInfo.class.getClassLoader());
        card = in.readParcelable(CpInfo.class.getClassLoader());
        userList = in.createTypedArrayList(GuestInfo.CREATOR);
        inviteUrl = in.readString();
        inviteImg = in.readString();
        inviteTitle = in.readString();
        inviteContent = in.readString();
        labelName = in.readString();
        updateCount = in.readString();
        scheme = in.readString();
        type = in.readString();
    }

    /**
     * Parcelable factory the Android framework calls to recreate single TopicItem instances and
     * arrays from a Parcel.
     */
    public static final Creator<TopicItem> CREATOR = new Creator<TopicItem>() {
        @Override
        public TopicItem createFromParcel(Parcel in) {
            return new TopicItem(in);
        }

        @Override
        public TopicItem[] newArray(int size) {
            return new TopicItem[size];
        }
    };

    /**
     * Builds a small subscription record from the id, subscriber count and join count, always with
     * type 0.
     */
    public SubSimpleItem convert2SubSimItem() {
        SubSimpleItem subSimpleItem = new SubSimpleItem();
        subSimpleItem.setId(tpid);
        subSimpleItem.setSubCount(subCount);
        subSimpleItem.setTpJoinCount(tpjoincount);
        subSimpleItem.setType(0);
        return subSimpleItem;
    }

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return StringUtil.nullToEmpty(catName);
    }

    public String getCommentId() {
        return commentId;
    }

    public String getCtime() {
        return StringUtil.nullToEmpty(ctime);
    }

    public String getDesc() {
        // Unlike the other string getters it also trims, so a desc of "  text " is returned as
        // "text".
        return StringUtil.nullToEmpty(desc).trim();
    }

    public String getIcon() {
        return StringUtil.nullToEmpty(icon);
    }

    public int getIndex() {
        return index;
    }

    public boolean getIsCurUserSub() {
        // True only when isCurUserSub equals "1" under StringUtil.isEqual; null, "0" or any other
        // value reads as not subscribed.
        return StringUtil.isEqual(isCurUserSub, "1");
    }

    public List<TopicItemGuestInfo> getJoin_users() {
        // On null it returns a new empty list that is not stored, so adding to that list does not
        // change join_users.
        return join_users == null ? new ArrayList<>() : join_users;
    }

    public String getLastArtUpdate() {
        return StringUtil.nullToEmpty(lastArtUpdate);
    }

    public String getListIcon() {
        return StringUtil.nullToEmpty(listIcon);
    }

    public List<Item> getNewslist() {
        return newslist;
    }

    public int getOriginalDataType() {
        return originalDataType;
    }

    public String getPubCount() {
        return StringUtil.defaultIfEmpty(pubCount);
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }


    public String getShortTitle() {
        // Falls back to getTpname when shortTitle is null or empty, so shortTitle "" with tpname
        // "Tech" yields "Tech".
        return TextUtils.isEmpty(shortTitle) ? getTpname() : StringUtil.nullToEmpty(shortTitle);
    }

    public String getSubCount() {
        return StringUtil.nullToEmpty(subCount);
    }

    public String getSurl() {
        return StringUtil.nullToEmpty(surl);
    }

    public PageTabConfig getTab_config() {
        return tab_config;
    }

    public String getTencentVideoUrlInstalled() {
        return txvideo_url_download;
    }

    public String getTencentVideoUrlUninstalled() {
        return txvideo_url_nodownload;
    }

    //专题上次更新时间
    public long getTime() {
        // The result is parsed from ctime by StringUtil.parseLong, not from lastArtUpdate.
        return StringUtil.parseLong(ctime);
    }

    public String getTitle() {
        return StringUtil.nullToEmpty(title);
    }

    public String getTopicHeadIcon() {
        return StringUtil.nullToEmpty(topicHeadIcon);
    }

    public String getTopicPropertyIcon() {
        return StringUtil.nullToEmpty(topicPropertyIcon);
    }

    public String getTopicType() {
        return StringUtil.nullToEmpty(topicType);
    }

    public String getTpid() {
        return StringUtil.nullToEmpty(tpid);
    }

    public int getTpjoincount() {
        return tpjoincount;
    }

    public String getTpname() {
        return StringUtil.nullToEmpty(tpname);
    }

    public String getUpdateWeek() {
        return StringUtil.nullToEmpty(updateWeek);
    }
    public String getUin(){return uin;}
    public String getOpenid() {
        return openid;
    }

    //获取阅读数
    public String getReadCount() {
        return StringUtil.nullToEmpty(readCount);
    }
    public int getReadNum() {
        // Clamps negative counts to zero, so a readNum of -3 reads as 0 while 120 stays 120.
        return Math.max(0, readNum);
    }

    /**
     * Builds a new list each call with newslist entries first and then the newsModule's own items
     * when a module is present; neither source field is modified.
     */
    @Override
    public List<Item> getCalItems() {
        List<Item> calItems = new ArrayList<Item>();
        CollectionUtil.appendAll(calItems, newslist);
        if (newsModule != null) {
            CollectionUtil.appendAll(calItems, newsModule.getCalItems());
        }
        return calItems;
    }

    public int getFalseInsertPos() {
        return falseInsertPos;
    }

    /**
     * The map always carries topic_id from the raw tpid field; when DebugUtil.isDebugMode() is
     * true, getDebugInfo also adds the topic name cut to 30 by StringUtil.truncate under
     * debug_title.
     */
    @Override
    @Nullable
    public Map<String, Object> getAutoReportData() {
        ParamsBuilder item = new ParamsBuilder().put("topic_id", (Object) tpid);
        getDebugInfo(item);
        return item.build();
    }

    @Nullable
    private void getDebugInfo(ParamsBuilder item) {
        if (DebugUtil.isDebugMode()) {
            item.put("debug_title", (Object) StringUtil.truncate(getTpname(), 30));
        }
    }

    /**
     * Returns a fresh HashMap with newsID and title taken from the null-normalized getTpid and
     * getTpname; getFullReportData adds to this map, so it must stay a new mutable instance on
     * each call.
     */
    @Override
    @Nullable
    public Map<String, String> getBaseReportData() {
        Map<String, String> map = new HashMap<>();
        map.put("newsID", getTpid());
        map.put("title", getTpname());
        return map;
    }

    @NonNull
    @Override
    public Map<String, String> getFullReportData() {
        Map<String, String> map = getBaseReportData();
        // Tags the base map with articleType "201", matching the articletype topicItem2Item sets
        // on Items converted from a topic.
        map.put("articleType", "201");
        return map;
    }

    @Override
    public String getExposureKey() {
        // Prefixes the raw id with "4_", so tpid "88" gives "4_88"; because it uses the field
        // rather than getTpid, a null tpid is joined as the text "null".
        return "4_" + tpid;
    }


    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setInviteContent(String inviteContent) {
        this.inviteContent = inviteContent;
    }

    public void setInviteImg(String inviteImg) {
        this.inviteImg = inviteImg;
    }

    public void setInviteTitle(String inviteTitle) {
        this.inviteTitle = inviteTitle;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public void setIsCurUserSub(String isCurUserSub) {
        this.isCurUserSub = isCurUserSub;
    }

    public void setLastArtUpdate(String lastArtUpdate) {
        this.lastArtUpdate = lastArtUpdate;
    }

    public void setNewslist(List<Item> newslist) {
        this.newslist = newslist;
    }

    public void setOriginalDataType(final int originalDataType) {
        this.originalDataType = originalDataType;
    }

    public void setPubCount(String pubCount) {
        this.pubCount = pubCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubCount(String subCount) {
        this.subCount = subCount;
    }

    public void setSurl(String surl) {
        this.surl = surl;
    }

    public void setTab_config(PageTabConfig tab_config) {
        this.tab_config = tab_config;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicHeadIcon(String topicHeadIcon) {
        this.topicHeadIcon = topicHeadIcon;
    }

    public void setTopicPropertyIcon(String topicPropertyIcon) {
        this.topicPropertyIcon = topicPropertyIcon;
    }

    public void setTpid(String tpid) {
        this.tpid = tpid;
    }

    public void setTpjoincount(int tpjoincount) {
        this.tpjoincount = tpjoincount;
    }

    public void setTpname(String tpname) {
        this.tpname = tpname;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public void setUpdateCount(String updateCount) {
        this.updateCount = updateCount;
    }

    public void setUpdateWeek(String updateWeek) {
        this.updateWeek = updateWeek;
    }

    public void setUserList(List<GuestInfo> userList) {
        this.userList = userList;
    }

    public String openid;

    /**
     * Gson fills this from JSON key "commentid".
     */
    @SerializedName("commentid")
    public String commentId;
    public String openPush;

    public NewsModule getNewsModule() {
        return newsModule;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the fixed order the Parcel constructor reads them, so any change here needs
     * the same change there at the same position. Lists go through writeTypedList and nested
     * objects through writeParcelable with the caller's flags, matched by createTypedArrayList and
     * readParcelable on the read side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(catName);
        dest.writeString(updateWeek);
        dest.writeString(tpid);
        dest.writeString(tpname);
        dest.writeString(desc);
        dest.writeString(subCount);
        dest.writeString(pubCount);
        dest.writeString(readCount);
        dest.writeString(shareContent);

        dest.writeString(shareImg);
        dest.writeString(shareTitle);
        dest.writeString(lastArtUpdate);
        dest.writeString(icon);
        dest.writeString(title);
        dest.writeInt(index);
        dest.writeString(ctime);
        dest.writeString(catId);
        dest.writeInt(originalDataType);
        dest.writeString(surl);
        dest.writeString(shareUrl);
        dest.writeTypedList(newslist);
        dest.writeString(showWeiboTabDefault);
        dest.writeString(uin);
        dest.writeInt(tpjoincount);
        dest.writeString(commentId);
        dest.writeString(openPush);

        dest.writeParcelable(newsModule, flags);

        dest.writeString(txvideo_url_download);
        dest.writeString(txvideo_url_nodownload);
        dest.writeInt(showWeiboTab);
        dest.writeInt(showNewsTab);
        dest.writeInt(showSelectTab);
        dest.writeInt(showDefaultTab);
        dest.writeInt(showWriteEntry);
        dest.writeString(listIcon);
        dest.writeString(openid);
        dest.writeString(tag);
        dest.writeInt(falseInsertPos);
        dest.writeString(rec_icon);
        dest.writeString(rec_night_icon);
        dest.writeInt(showVideoTab);
        dest.writeInt(readNum);
        dest.writeString(shortTitle);
        dest.writeString(contextType);
        dest.writeString(pageType);
        dest.writeString(topicHeadIcon);
        dest.writeString(topicPropertyIcon);
        dest.writeString(isCurUserSub);
        dest.writeParcelable(reportExtraInfo, flags);
        dest.writeString(showPubBtn);
        dest.writeInt(status);
        dest.writeString(reason);
        dest.writeParcelable(userInfo, flags);
        dest.writeParcelable(card, flags);
        dest.writeTypedList(userList);
        dest.writeString(inviteUrl);
        dest.writeString(inviteImg);
        dest.writeString(inviteTitle);
        dest.writeString(inviteContent);
        dest.writeString(labelName);
        dest.writeString(updateCount);
        dest.writeString(scheme);
        dest.writeString(type);
    }

    /**
     * Shows only a subset of fields for logging; share, tab, invite, exposure and report fields
     * are left out.
     */
    @Override
    public String toString() {
        return "TopicItem{" +
                "catName='" + catName + '\'' +
                ", updateWeek='" + updateWeek + '\'' +
                ", tpid='" + tpid + '\'' +
                ", tpname='" + tpname + '\'' +
                ", desc='" + desc + '\'' +
                ", subCount='" + subCount + '\'' +
                ", pubCount='" + pubCount + '\'' +
                ", tpjoincount='" + tpjoincount + '\'' +
                ", lastArtUpdate='" + lastArtUpdate + '\'' +
                ", icon='" + icon + '\'' +
                ", title='" + title + '\'' +
                ", index=" + index +
                ", ctime='" + ctime + '\'' +
                ", catId='" + catId + '\'' +
                ", originalDataType=" + originalDataType +
                ", surl='" + surl + '\'' +
                ", newslist=" + newslist +
                ", topicHeadIcon=" + topicHeadIcon +
                ", topicPropertyIcon=" + topicPropertyIcon +
                '}';
    }


    /**
     * Checks only the key set filled by setHasExposed(String), regardless of the boolean
     * hasExposured.
     */
    @Override
    public boolean hasExposed(final String exposureKey) {
        return hasExposuredMap.contains(exposureKey);
    }

    /**
     * Reads only the boolean set by setHasExposed(boolean), regardless of any keys in
     * hasExposuredMap.
     */
    public boolean hasExposed() {
        return hasExposured;
    }

    @Override
    public void setHasExposed(final String exposureKey) {
        // Adding a key that is already present changes nothing, since the store is a set.
        hasExposuredMap.add(exposureKey);
    }

    public void setHasExposed(final boolean hasExposed) {
        this.hasExposured = hasExposed;
    }

    // 是否有发帖入口
    public boolean isAllowShowPublishBtn() {
        // True only when showPubBtn is exactly "1"; null, "" or "0" all hide the publish entry.
        return !StringUtil.isEmpty((CharSequence) showPubBtn) && "1".equals(showPubBtn);
    }

    // 是否默认展示新闻
    public boolean isDefaultShowNewsTab() {
        return showDefaultTab == 3;
    }

    // 是否默认显示 精选 tab
    public boolean isDefaultShowSelectTab() {
        return showDefaultTab == 1;
    }

    // 是否默认显示 视频 tab
    public boolean isDefaultShowVideoTab() {
        return showDefaultTab == 4;
    }

    // 是否默认显示 微博 tab
    public boolean isDefaultShowWeiBoTab() {
        return showDefaultTab == 2;
    }

    public boolean isV8() {
        // Only a topicType of exactly "2" counts; null or "" does not.
        return "2".equals(topicType);
    }

    // 是否有“视频”入口
    public boolean isVideoTopic() {
        // True for topic type "1" and also when showVideoTab is 1, so a news topic with the video
        // tab switched on counts too.
        return "1".equals(topicType) || isShowVideoTab();
    }


    public boolean isOpenPush() {
        // Only the string "1" turns push on; null or any other value reads as off.
        return "1".equals(openPush);
    }

    public boolean isDelete() {
        // A null or empty tpid marks the topic as deleted; isShouldLoad applies the same tpid test
        // the other way round.
        return StringUtil.isEmpty((CharSequence) tpid);
    }

    // 话题数据未请求到
    public boolean isShouldLoad() {
        return !StringUtil.isEmpty((CharSequence) tpid) && StringUtil.isEmpty((CharSequence) tpname);
    }

    public boolean isShowNewsTab() {
        return showNewsTab == 1;
    }

    // 是否有“精选”入口
    public boolean isShowSelectTab() {
        return showSelectTab == 1;
    }

    public boolean isShowVideoTab() {
        return showVideoTab == 1;
    }

    public boolean isShowWeiBoTab() {
        return showWeiboTab == 1;
    }

    public int getShowDefaultTab() {
        return showDefaultTab;
    }

    public int getStatus() {
        return status;
    }

    public int getSubCountInt() {
        // Parses subCount with 0 passed to StringUtil.parseInt as the default; getSubCount returns
        // the same value as text.
        return StringUtil.parseInt(subCount, 0);
    }

    public String getInviteUrl() {
        return StringUtil.nullToEmpty(inviteUrl);
    }

    public String getInviteImg() {
        return StringUtil.nullToEmpty(inviteImg);
    }

    public String getScheme() {
        return scheme;
    }

    public String getInviteTitle() {
        return StringUtil.nullToEmpty(inviteTitle);
    }

    public String getInviteContent() {
        return StringUtil.nullToEmpty(inviteContent);
    }

    public List<GuestInfo> getUserList() {
        return userList;
    }

    public String getUpdateCount() {
        return StringUtil.defaultIfEmpty(updateCount);
    }

    /**
     * Replaces reportExtraInfo with a new object built from the item's page type and article type
     * plus the given page and context types; a null item contributes "" for both item values. Call
     * this before updatePageType or updateContextType, which only change an existing object.
     */
    public void updateReportInfo(Item item, String pageType, String contextType) {
        String articleType = item == null ? "" : item.articletype;
        String itemPageType = item == null ? "" : item.getPageType();
        reportExtraInfo = new FocusReportExtraInfo(itemPageType, pageType, contextType, articleType);
    }

    public void updatePageType(String pageType) {
        // If reportExtraInfo is null, because updateReportInfo has not run and neither JSON nor a
        // Parcel supplied it, this call does nothing; updateContextType below behaves the same.
        if (reportExtraInfo != null) {
            reportExtraInfo.setPageType(pageType);
        }
    }

    public void updateContextType(String contextType) {
        if (reportExtraInfo != null) {
            reportExtraInfo.setContextType(contextType);
        }
    }

    /**
     * Returns the same number as serialVersionUID, written as a separate literal.
     */
    public static long getSerialVersionUID() {
        return -826839653583489258L;
    }
}
