/*
 * Carries one user's profile as public fields, with getters that turn missing values into
 * defaults, choose a display name and avatar from several fallbacks, and answer tab, push,
 * article-type and focus-id queries. Instances travel between Android components as Parcelables:
 * writeToParcel and the Parcel constructor walk the same long field sequence in the same order.
 * The nested Honor and UserCenterH5Entry types, and the contribute_list of further GuestInfo
 * objects, are carried inside that stream by their own CREATORs. Reporting and exposure go through
 * the ExposureReportable methods. These build maps from userId and nickName and keep a single
 * boolean exposure flag. The reportExtraInfo object is created by updateReportInfo and then edited
 * in place by updateContextType and updatePageType.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.cp.model.PageTabConfig;
import com.tencent.news.ui.cp.model.PageTabItem;

import androidx.annotation.Nullable;

import app.list.item.ExposureReportable;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.core.lib.util.DeviceConfig;
import app.params.ParamsBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One object serves as a Java Serializable, an Android Parcelable and an exposure-reportable list
 * item, so a new field has to be added to writeToParcel and the Parcel constructor at matching
 * positions to survive an Android parcel round trip.
 */
public class GuestInfo implements Serializable, Parcelable, ExposureReportable {
    /**
     * Android finds this static CREATOR by reflection when unparcelling; createFromParcel hands
     * the parcel straight to the Parcel constructor, which must read exactly what writeToParcel
     * wrote.
     */
    public static final Parcelable.Creator<GuestInfo> CREATOR = new Parcelable.Creator<GuestInfo>() {
        @Override
        public GuestInfo createFromParcel(Parcel parcel) {
            return new GuestInfo(parcel);
        }

        @Override
        public GuestInfo[] newArray(int size) {
            return new GuestInfo[size];
        }
    };
    /**
     * Java serialization compares this fixed value with the stored one, so stored instances can
     * still be read after fields change, as long as the value itself stays the same.
     */
    public static final long serialVersionUID = -1014635557788400142L;
    public String actionTime;
    public String activeDays;
    public int age;
    public String allow_status;
    public String appOpenId;
    public String area;
    public String avatarUrl;
    public String bigvInfo;
    public int birth;
    public String birthday;
    public String blackNum;
    public String blackOperatedTime;
    public String blackOperator;
    public String briefDesc;
    public int businessType;
    public String certify;
    /**
     * Several String fields start as "" instead of null, but the Parcel constructor overwrites
     * them with whatever was written, so a null written there comes back as null rather than "".
     */
    public String char_name = "";
    public String check_status;
    public String city;
    public String constellation;
    public String contribute_url;
    public String coral_uid = "";
    public String country;
    public String desc;
    public int fansnum;
    public int follownum;
    public int gender;
    /**
     * Stays null unless assigned; writeToParcel does not write it, so it is null again after a
     * parcel round trip, and getExtCookie covers the null case.
     */
    public HashMap<String, String> extCookie = null;
    /**
     * Not part of the parcel stream, so it comes back null after unparcelling.
     */
    public ArrayList<Comment[]> feed_user_recent = null;
    public int has_more_feed = 1;
    public int hasSetCatid = 0;
    public int cardSwitch = 0;
    public String cardUrl = "";
    public int point = -1;
    public String point_new = "";
    public String invite_code_html = "";
    public boolean isMasterUser = false;
    public int contribute_num;
    /**
     * Holds further GuestInfo objects; the Parcel constructor rebuilds them with this class's own
     * CREATOR, so each nested entry goes through the full field sequence.
     */
    public List<GuestInfo> contribute_list;
    public int newsNum;
    public String h5OpenId;
    public int isBlacked;
    public int platformType;
    public int relation;
    public LiteMedalConfig lite_medal_config;
    public PageTabConfig tabConfig;
    public ArrayList<UserTag> tags = null;
    public String headimg;
    public String userId;
    public String nick = "";
    public String nickName;
    public String head_url = "";
    public String mb_nick_name = "";
    public String mb_head_url = "";
    public String mb_isvip = "";
    public String mb_isgroupvip = "";
    public String invite_code;
    public String invite_code_desc;
    public String point_desc;
    public String isOpenMb = "";
    public String uin = "";
    public String sex = "";
    public String mb_usr_desc = "";
    public String mb_usr_desc_detail = "";
    public String pubtime = "";
    public String news_nick = "";
    public String news_head = "";
    public String news_user_desc = "";
    public String isMyFans = "";
    public String isMyFollow = "";
    public String isMyBlack = "";
    public String user_type = "";
    public String ruin = "";
    public String mb_usr_page = "";
    /**
     * Kept as a decimal string; hasTab parses it to an int and tests one bit per tab index.
     */
    public String subMenuSwitch;
    public String loc;
    public String userDesc;
    public int vip_type = 0;
    public String vip_icon;
    public String vip_icon_night;
    public String vip_desc;
    public String vip_place;
    /**
     * Backing store for the boolean exposure methods; it is parceled as one byte, so an exposed
     * object stays marked after crossing components.
     */
    public boolean hasExposured = false;
    public List<Honor> honor = null;
    public List<RankInfo> rank_info = null;
    public String shareContent;
    public String shareImg;
    public String shareTitle;
    public String shareUrl;
    public String mediaid;
    public String openid;
    public String signPoints;
    public int pubnum = 0;
    public String status;
    public String lastMsg;
    public String sub_time;
    public String openPush;
    public CpInfo card = null;
    /**
     * Null until updateReportInfo builds it or a parcel supplies one; updateContextType and
     * updatePageType do nothing while it is null.
     */
    public FocusReportExtraInfo reportExtraInfo = null;
    public String back_ground;
    /**
     * Like allow_status and check_status, this field is not in the parcel stream and is null after
     * unparcelling.
     */
    public String region;
    public String uid = "";
    public int upnum;
    public UserCenterH5Entry userCenterH5Entry;
    public String h5AppOpenId;
    public String identicalFocusNum;
    public String identicalWishNum;
    public List<InteractItemInfo> interactItemList;
    public String isFocused;
    public String isaccredited;
    public String isnew;
    public String loginDays;
    public String newsInfo;
    public String openId;
    public String qqMiniOpenid;
    public String telephone;
    public String vestType;
    public String wxTelephone;
    public List<Item> userMainPageList;
    public String hotValue;
    public String updateNewsNum;
    public String orderInfoUrl;
    public String identicalWishUrl;
    public String province;

    /**
     * Carries two URL strings; it is parceled as cashH5Url then goldH5Url, and its only
     * constructor reads them back in that order.
     */
    public static class UserCenterH5Entry implements Serializable, Parcelable {
        public static final Parcelable.Creator<UserCenterH5Entry> CREATOR = new Parcelable.Creator<UserCenterH5Entry>() {
            @Override
            public UserCenterH5Entry createFromParcel(Parcel parcel) {
                return new UserCenterH5Entry(parcel);
            }

            @Override
            public UserCenterH5Entry[] newArray(int size) {
                return new UserCenterH5Entry[size];
            }
        };
        public String cashH5Url;
        public String goldH5Url;

        @Override
        public int describeContents() {
            return 0;
        }

        public UserCenterH5Entry(Parcel parcel) {
            this.cashH5Url = parcel.readString();
            this.goldH5Url = parcel.readString();
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.cashH5Url);
            parcel.writeString(this.goldH5Url);
        }
    }

    /**
     * Parceled as three strings in the order HonorDesc, HonorId, HonorName; getHonorId reads
     * HonorId from the first element of the honor list.
     */
    public static class Honor implements Serializable, Parcelable {
        public static final Parcelable.Creator<Honor> CREATOR = new Parcelable.Creator<Honor>() {
            @Override
            public Honor createFromParcel(Parcel parcel) {
                return new Honor(parcel);
            }

            @Override
            public Honor[] newArray(int size) {
                return new Honor[size];
            }
        };
        public static final String NEW_HUMEN = "3";
        public String HonorDesc;
        public String HonorId;
        public String HonorName;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reads must follow the write order in writeToParcel below; swapping two lines would
         * silently swap the values of the fields.
         */
        public Honor(Parcel parcel) {
            this.HonorDesc = parcel.readString();
            this.HonorId = parcel.readString();
            this.HonorName = parcel.readString();
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.HonorDesc);
            parcel.writeString(this.HonorId);
            parcel.writeString(this.HonorName);
        }
    }

    /**
     * Leaves every field at its initializer value, such as "" for many strings, -1 for point and 1
     * for has_more_feed.
     */
    public GuestInfo() {
    }

    public String getUid() {
        return StringUtils.defaultEmpty(this.uid);
    }

    /**
     * Takes the first non-empty of mb_nick_name, news_nick and nick, where TextUtils.isEmpty
     * treats null and "" alike. For example, mb_nick_name "" and news_nick "Ann" give "Ann", while
     * both empty fall through to nick.
     */
    public String getNick() {
        return !TextUtils.isEmpty(this.mb_nick_name) ? this.mb_nick_name : !TextUtils.isEmpty(this.news_nick) ? this.news_nick : StringUtils.defaultEmpty(this.nick);
    }

    /**
     * Gives the same result as getNick, with the same three-field fallback.
     */
    public String getRealNick() {
        return getNick();
    }

    public String getHead_url() {
        return StringUtils.defaultEmpty(this.head_url);
    }

    public String getHeadimg() {
        return StringUtils.defaultEmpty(this.headimg);
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    /**
     * Uses the same priority as getNick but for images: mb_head_url, then news_head, then head_url
     * through getHead_url. With only head_url set, that value is returned.
     */
    public String getRealIcon() {
        return !TextUtils.isEmpty(this.mb_head_url) ? this.mb_head_url : !TextUtils.isEmpty(this.news_head) ? this.news_head : getHead_url();
    }

    public String getUin() {
        return StringUtils.defaultEmpty(this.uin);
    }

    public String getIdenticalWishUrl() {
        return StringUtils.defaultEmpty(this.identicalWishUrl);
    }

    public String getNewsInfo() {
        return StringUtils.defaultEmpty(this.newsInfo);
    }

    public void setNewsInfo(String newsInfo) {
        this.newsInfo = newsInfo;
    }

    /**
     * Count-like string fields such as this one go through StringUtils.defaultZero, while text and
     * id fields use defaultEmpty.
     */
    public String getIdenticalWishNum() {
        return StringUtils.defaultZero(this.identicalWishNum);
    }

    public void setIdenticalWishNum(String identicalWishNum) {
        this.identicalWishNum = identicalWishNum;
    }

    public String getIdenticalFocusNum() {
        return StringUtils.defaultZero(this.identicalFocusNum);
    }

    public void setIdenticalFocusNum(String identicalFocusNum) {
        this.identicalFocusNum = identicalFocusNum;
    }

    public String getOrderInfoUrl() {
        return StringUtils.defaultEmpty(this.orderInfoUrl);
    }

    public void setOrderInfoUrl(String orderInfoUrl) {
        this.orderInfoUrl = orderInfoUrl;
    }

    public String getShareTitle() {
        return StringUtils.defaultEmpty(this.shareTitle);
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return StringUtils.defaultEmpty(this.shareContent);
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImg() {
        return StringUtils.defaultEmpty(this.shareImg);
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareUrl() {
        return StringUtils.defaultEmpty(this.shareUrl);
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getHotValue() {
        return StringUtils.defaultZero(this.hotValue);
    }

    public void setHotValue(String hotValue) {
        this.hotValue = hotValue;
    }

    public String getSex() {
        return StringUtils.defaultEmpty(this.sex);
    }

    public String getCoral_uid() {
        return StringUtils.defaultEmpty(this.coral_uid);
    }

    public String getMb_nick_name() {
        return StringUtils.defaultEmpty(this.mb_nick_name);
    }

    public String getMb_head_url() {
        return StringUtils.defaultEmpty(this.mb_head_url);
    }

    public String getChar_name() {
        return StringUtils.defaultEmpty(this.char_name);
    }

    public String getNews_nick() {
        return StringUtils.defaultEmpty(this.news_nick);
    }

    public String getNews_head() {
        return StringUtils.defaultEmpty(this.news_head);
    }

    public String getIsMyFans() {
        return StringUtils.defaultEmpty(this.isMyFans);
    }

    public String getIsMyFollow() {
        return StringUtils.defaultEmpty(this.isMyFollow);
    }

    public String getIsMyBlack() {
        return StringUtils.defaultEmpty(this.isMyBlack);
    }

    public String getIsOpenMb() {
        return StringUtils.defaultEmpty(this.isOpenMb);
    }

    public String getMb_isvip() {
        return StringUtils.defaultEmpty(this.mb_isvip);
    }

    public String getMb_isgroupvip() {
        return StringUtils.defaultEmpty(this.mb_isgroupvip);
    }

    public String getPubtime() {
        return StringUtils.defaultEmpty(this.pubtime);
    }

    /**
     * True when either head_url or nick has content; the mb_ and news_ alternatives used by
     * getNick and getRealIcon are not consulted here.
     */
    public boolean isCanShow() {
        return !StringUtils.isEmpty(this.head_url) || !StringUtils.isEmpty(this.nick);
    }

    public String getMediaid() {
        return StringUtils.defaultEmpty(this.mediaid);
    }

    public String getVipDesc() {
        return StringUtils.defaultEmpty(this.vip_desc);
    }

    /**
     * True when the object carries a uin or a mediaid; one of the two is enough.
     */
    public boolean isAvaliable() {
        return !StringUtils.isEmpty(this.uin) || !StringUtils.isEmpty(this.mediaid);
    }

    public String getBlackNum() {
        return StringUtils.defaultEmpty(this.blackNum);
    }

    public String getBlackOperator() {
        return StringUtils.defaultEmpty(this.blackOperator);
    }

    public String getBlackOperatedTime() {
        return StringUtils.defaultEmpty(this.blackOperatedTime);
    }

    public void setBlackNum(String blackNum) {
        this.blackNum = blackNum;
    }

    public void setBlackOperator(String blackOperator) {
        this.blackOperator = blackOperator;
    }

    public void setBlackOperatedTime(String blackOperatedTime) {
        this.blackOperatedTime = blackOperatedTime;
    }

    public String getIsnew() {
        return StringUtils.defaultEmpty(this.isnew);
    }

    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }

    public String getAvatarUrl() {
        return StringUtils.defaultEmpty(this.avatarUrl);
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getGender() {
        return this.gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getUserId() {
        return StringUtils.defaultEmpty(this.userId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return StringUtils.defaultEmpty(this.nickName);
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIsaccredited() {
        return StringUtils.defaultEmpty(this.isaccredited);
    }

    public void setIsaccredited(String isaccredited) {
        this.isaccredited = isaccredited;
    }

    public String getVestType() {
        return StringUtils.defaultEmpty(this.vestType);
    }

    public void setVestType(String vestType) {
        this.vestType = vestType;
    }

    public String getActiveDays() {
        return StringUtils.defaultZero(this.activeDays);
    }

    public void setActiveDays(String activeDays) {
        this.activeDays = activeDays;
    }

    public String getLoginDays() {
        return StringUtils.defaultZero(this.loginDays);
    }

    public void setLoginDays(String loginDays) {
        this.loginDays = loginDays;
    }

    public int getBusinessType() {
        return this.businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public boolean isMasterUser() {
        return this.isMasterUser;
    }

    public String getAppOpenId() {
        return StringUtils.defaultEmpty(this.appOpenId);
    }

    public void setAppOpenId(String appOpenId) {
        this.appOpenId = appOpenId;
    }

    public String getOpenId() {
        return StringUtils.defaultEmpty(this.openId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getPlatformType() {
        return this.platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public String getTelephone() {
        return StringUtils.defaultEmpty(this.telephone);
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getWxTelephone() {
        return StringUtils.defaultEmpty(this.wxTelephone);
    }

    public void setWxTelephone(String wxTelephone) {
        this.wxTelephone = wxTelephone;
    }

    public String getH5OpenId() {
        return StringUtils.defaultEmpty(this.h5OpenId);
    }

    public void setH5OpenId(String h5OpenId) {
        this.h5OpenId = h5OpenId;
    }

    public String getQqMiniOpenid() {
        return StringUtils.defaultEmpty(this.qqMiniOpenid);
    }

    public void setQqMiniOpenid(String qqMiniOpenid) {
        this.qqMiniOpenid = qqMiniOpenid;
    }

    public String getUpdateNewsNum() {
        return StringUtils.defaultZero(this.updateNewsNum);
    }

    public void setUpdateNewsNum(String updateNewsNum) {
        this.updateNewsNum = updateNewsNum;
    }

    public String getH5AppOpenId() {
        return StringUtils.defaultEmpty(this.h5AppOpenId);
    }

    public void setH5AppOpenId(String h5AppOpenId) {
        this.h5AppOpenId = h5AppOpenId;
    }

    public String getIsFocused() {
        return StringUtils.defaultEmpty(this.isFocused);
    }

    public void setIsFocused(String isFocused) {
        this.isFocused = isFocused;
    }

    public int getNewsNum() {
        return this.newsNum;
    }

    public void setNewsNum(int newsNum) {
        this.newsNum = newsNum;
    }

    /**
     * This getter and the ones down to getHasSetCatid return the raw field without a default, so
     * unset String fields come back as null.
     */
    public String getBigvInfo() {
        return this.bigvInfo;
    }

    public void setBigvInfo(String bigvInfo) {
        this.bigvInfo = bigvInfo;
    }

    public String getBriefDesc() {
        return this.briefDesc;
    }

    public void setBriefDesc(String briefDesc) {
        this.briefDesc = briefDesc;
    }

    public String getActionTime() {
        return this.actionTime;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    public int getRelation() {
        return this.relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getIsBlacked() {
        return this.isBlacked;
    }

    public void setIsBlacked(int isBlacked) {
        this.isBlacked = isBlacked;
    }

    public int getHasSetCatid() {
        return this.hasSetCatid;
    }

    /**
     * Returns a new empty map when extCookie is null without storing it, so entries put into that
     * returned map are lost; only a non-null field is returned by reference.
     */
    public HashMap<String, String> getExtCookie() {
        HashMap<String, String> cookies = this.extCookie;
        return cookies == null ? new HashMap<>() : cookies;
    }

    /**
     * Returns "" when honor is null or empty, or when its first element is null. Otherwise it
     * returns that element's HonorId as stored, which may itself be null.
     */
    public String getHonorId() {
        if (CollectionUtils2.isEmpty(this.honor)) {
            return "";
        }
        Honor firstHonor = this.honor.get(0);
        return firstHonor != null ? firstHonor.HonorId : "";
    }

    /**
     * Unlike getExtCookie, this creates the list and stores it in the field, so later calls and
     * callers share the same list object.
     */
    public List<RankInfo> getRank_info() {
        if (this.rank_info == null) {
            this.rank_info = new ArrayList<>();
        }
        return this.rank_info;
    }

    public void setRank_info(List<RankInfo> rank_info) {
        this.rank_info = rank_info;
    }

    /**
     * Reads tabConfig directly without creating it, and yields "" when there is no config or no
     * tabs. Otherwise it returns the tabId of the first tab.
     */
    public String getFirstTab() {
        PageTabConfig pageTabConfig = this.tabConfig;
        return (pageTabConfig == null || CollectionUtils2.isEmpty(pageTabConfig.tabList)) ? "" : this.tabConfig.tabList.get(0).tabId;
    }

    /**
     * Returns null when there is no config or position is at least the tab count. For example,
     * with 3 tabs, position 3 gives null and position 2 gives the last tab.
     */
    public PageTabItem getTabByPos(int position) {
        PageTabConfig pageTabConfig = this.tabConfig;
        if (pageTabConfig == null || CollectionUtils2.sizeOf(pageTabConfig.tabList) <= position) {
            return null;
        }
        return this.tabConfig.tabList.get(position);
    }

    /**
     * Master user is checked first, so a master user with a mediaid still yields "208". A
     * non-master with a mediaid yields "509", and anyone else yields "207".
     */
    public String getArticleType() {
        return isMasterUser() ? "208" : isCp() ? "509" : "207";
    }

    /**
     * Follows isCp: "1" when mediaid is non-empty, otherwise "0".
     */
    public String getSubType() {
        return isCp() ? "1" : "0";
    }

    /**
     * Looks only at tabConfig's list, which is unrelated to the subMenuSwitch bits used by hasTab;
     * the two can disagree.
     */
    public boolean hasNoTab() {
        PageTabConfig pageTabConfig = this.tabConfig;
        return pageTabConfig == null || CollectionUtils2.isEmpty(pageTabConfig.tabList);
    }

    // subMenuSwitch is a bit mask; tab n is enabled when bit n is set
    public boolean hasTab(int index) {
        // A missing or unparsable subMenuSwitch falls back to 0 here, which turns every tab off.
        int mask = StringUtils.toInt(this.subMenuSwitch, 0);
        double bitPosition = index;
        // The test keeps only bit index of the mask and compares it with 2^index. For example,
        // mask "5" (binary 101) gives true for index 0 and 2 and false for index 1.
        return ((int) Math.pow(2.0, bitPosition) & mask) == Math.pow(2.0, bitPosition);
    }

    /**
     * isCp and isOM run the same test, so both are true exactly when mediaid is non-empty.
     */
    public boolean isCp() {
        return !StringUtils.isEmpty(this.mediaid);
    }

    public boolean isOM() {
        return !StringUtils.isEmpty(this.mediaid);
    }

    public String getSubTime() {
        return StringUtils.defaultEmpty(this.sub_time);
    }

    /**
     * Only the exact string "1" counts as on; null, "" and any other value give false.
     */
    public boolean isOpenPush() {
        return "1".equals(this.openPush);
    }

    public void setOpenPush(String openPush) {
        this.openPush = openPush;
    }

    /**
     * Prefers mediaid and falls back to userId, returning "" through defaultEmpty when neither is
     * set.
     */
    public String getFocusId() {
        return !StringUtils.isEmpty(this.mediaid) ? this.mediaid : StringUtils.defaultEmpty(this.userId);
    }

    @Override
    @Nullable
    public Map<String, String> getFullReportData() {
        // The full and base report maps are the same: a new map holding userID and userName.
        return getBaseReportData();
    }

    @Override
    @Nullable
    public Map<String, Object> getAutoReportData() {
        // Puts the raw userId field, which may be null, whereas getBaseReportData uses getUserId.
        ParamsBuilder paramsBuilder = new ParamsBuilder().put("user_id", (Object) this.userId);
        getDebugInfo(paramsBuilder);
        return paramsBuilder.getParams();
    }

    @Nullable
    private void getDebugInfo(ParamsBuilder paramsBuilder) {
        // Adds debug_title only in debug mode, using the getNick fallback chain cut to 30
        // characters; in other builds only user_id is reported.
        if (DeviceConfig.isDebugMode()) {
            paramsBuilder.put("debug_title", (Object) StringUtils.truncate(getNick(), 30));
        }
    }

    @Override
    @Nullable
    public Map<String, String> getBaseReportData() {
        // A new map is built on each call, so callers may modify it without affecting this object.
        // The name comes from nickName, not from the getNick fallback chain.
        Map<String, String> reportData = new HashMap<>();
        reportData.put("userID", getUserId());
        reportData.put("userName", getNickName());
        return reportData;
    }

    @Override
    public String getExposureKey() {
        // Keyed by the "3_" prefix plus userId; Java string concatenation turns a null userId into
        // "3_null".
        return "3_" + this.userId;
    }

    @Override
    public boolean hasExposed(String key) {
        // The key-based pair keeps no state: this always returns false and setHasExposed(String)
        // ignores its argument. Exposure is remembered only through the boolean pair below.
        return false;
    }

    @Override
    public void setHasExposed(String key) {
    }

    @Override
    public boolean hasExposed() {
        // Reads and writes the hasExposured field, which writeToParcel also carries.
        return hasExposured;
    }

    @Override
    public void setHasExposed(boolean hasExposed) {
        this.hasExposured = hasExposed;
    }

    /**
     * These constructors set only the given identity fields; every other field keeps its
     * initializer value.
     */
    public GuestInfo(String uin) {
        this.uin = uin;
    }

    public GuestInfo(String uin, String coral_uid) {
        this.uin = uin;
        this.coral_uid = coral_uid;
    }

    public GuestInfo(String uin, String coral_uid, String nick) {
        this.uin = uin;
        this.coral_uid = coral_uid;
        this.nick = nick;
    }

    public GuestInfo(String uin, String coral_uid, String nick, String head_url) {
        this.uin = uin;
        this.coral_uid = coral_uid;
        this.nick = nick;
        this.head_url = head_url;
    }

    @Override
    public String toString() {
        // Gson serializes the object's non-transient fields, including nested lists and objects,
        // into one JSON string.
        return new Gson().toJson(this);
    }

    public void setIdenticalWishUrl(String identicalWishUrl) {
        this.identicalWishUrl = identicalWishUrl;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<InteractItemInfo> getInteractItemList() {
        return this.interactItemList;
    }

    public void setInteractItemList(List<InteractItemInfo> interactItemList) {
        this.interactItemList = interactItemList;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return this.province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public List<Item> getUserMainPageList() {
        return this.userMainPageList;
    }

    public void setUserMainPageList(List<Item> userMainPageList) {
        this.userMainPageList = userMainPageList;
    }

    public PageTabConfig getTabConfig() {
        // Creates and stores an empty PageTabConfig on first call, so afterwards tabConfig is
        // non-null; hasNoTab then depends on that config's tabList.
        if (this.tabConfig == null) {
            this.tabConfig = new PageTabConfig();
        }
        return this.tabConfig;
    }

    public void setTabConfig(PageTabConfig tabConfig) {
        this.tabConfig = tabConfig;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order of every write below is the wire format for this class; the Parcel constructor
        // must read the same types in the same order. A change to one side without the other
        // shifts every later field.
        parcel.writeString(this.uid);
        parcel.writeString(this.nick);
        parcel.writeString(this.head_url);
        parcel.writeString(this.coral_uid);
        parcel.writeString(this.mb_nick_name);
        parcel.writeString(this.mb_head_url);
        parcel.writeString(this.char_name);
        parcel.writeString(this.isOpenMb);
        parcel.writeString(this.uin);
        parcel.writeString(this.sex);
        parcel.writeString(this.mb_usr_desc);
        parcel.writeString(this.mb_usr_desc_detail);
        parcel.writeString(this.pubtime);
        parcel.writeString(this.news_nick);
        parcel.writeString(this.news_head);
        parcel.writeString(this.news_user_desc);
        parcel.writeString(this.isMyFans);
        parcel.writeString(this.isMyFollow);
        parcel.writeString(this.isMyBlack);
        parcel.writeString(this.user_type);
        parcel.writeString(this.mb_isvip);
        parcel.writeString(this.mb_isgroupvip);
        parcel.writeString(this.ruin);
        parcel.writeString(this.mb_usr_page);
        parcel.writeInt(this.has_more_feed);
        parcel.writeInt(this.hasSetCatid);
        parcel.writeString(this.subMenuSwitch);
        parcel.writeInt(this.vip_type);
        parcel.writeString(this.vip_icon);
        parcel.writeString(this.vip_icon_night);
        parcel.writeString(this.vip_desc);
        parcel.writeString(this.vip_place);
        // writeTypedList records a null list as a marker that createTypedArrayList turns back into
        // null, so null and empty lists are both preserved.
        parcel.writeTypedList(this.honor);
        parcel.writeTypedList(this.rank_info);
        parcel.writeTypedList(this.contribute_list);
        parcel.writeString(this.desc);
        parcel.writeString(this.shareContent);
        parcel.writeString(this.shareImg);
        parcel.writeString(this.shareTitle);
        parcel.writeString(this.shareUrl);
        parcel.writeString(this.mediaid);
        parcel.writeString(this.openid);
        parcel.writeString(this.signPoints);
        parcel.writeInt(this.pubnum);
        parcel.writeInt(this.fansnum);
        parcel.writeInt(this.follownum);
        parcel.writeInt(this.upnum);
        parcel.writeString(this.status);
        parcel.writeString(this.lastMsg);
        parcel.writeString(this.certify);
        parcel.writeString(this.sub_time);
        parcel.writeString(this.openPush);
        parcel.writeInt(this.cardSwitch);
        parcel.writeString(this.cardUrl);
        // writeParcelable writes a marker for null, and readParcelable returns null for it, so an
        // absent card survives the round trip.
        parcel.writeParcelable(this.card, flags);
        // Booleans are written as a byte of 1 or 0 and read back by comparing with 0.
        parcel.writeByte(this.hasExposured ? (byte) 1 : (byte) 0);
        parcel.writeString(this.invite_code);
        parcel.writeString(this.invite_code_desc);
        parcel.writeInt(this.point);
        parcel.writeString(this.point_new);
        parcel.writeString(this.point_desc);
        parcel.writeString(this.invite_code_html);
        parcel.writeParcelable(this.userCenterH5Entry, flags);
        parcel.writeByte(this.isMasterUser ? (byte) 1 : (byte) 0);
        parcel.writeParcelable(this.reportExtraInfo, flags);
        parcel.writeString(this.back_ground);
        parcel.writeString(this.contribute_url);
        parcel.writeInt(this.contribute_num);
        parcel.writeTypedList(this.tags);
        parcel.writeString(this.loc);
        parcel.writeString(this.userDesc);
        parcel.writeString(this.country);
        parcel.writeString(this.constellation);
        parcel.writeInt(this.age);
        parcel.writeInt(this.birth);
        parcel.writeParcelable(this.lite_medal_config, flags);
        parcel.writeString(this.activeDays);
        parcel.writeString(this.appOpenId);
        parcel.writeString(this.avatarUrl);
        parcel.writeString(this.blackNum);
        parcel.writeString(this.blackOperatedTime);
        parcel.writeString(this.blackOperator);
        parcel.writeInt(this.businessType);
        parcel.writeInt(this.gender);
        parcel.writeString(this.h5AppOpenId);
        parcel.writeString(this.h5OpenId);
        parcel.writeString(this.headimg);
        parcel.writeString(this.identicalFocusNum);
        parcel.writeString(this.identicalWishNum);
        parcel.writeTypedList(this.interactItemList);
        parcel.writeInt(this.isBlacked);
        parcel.writeString(this.isFocused);
        parcel.writeString(this.isaccredited);
        parcel.writeString(this.isnew);
        parcel.writeString(this.loginDays);
        parcel.writeString(this.newsInfo);
        parcel.writeInt(this.newsNum);
        parcel.writeString(this.nickName);
        parcel.writeString(this.openId);
        parcel.writeInt(this.platformType);
        parcel.writeString(this.qqMiniOpenid);
        parcel.writeParcelable(this.tabConfig, flags);
        parcel.writeString(this.telephone);
        parcel.writeString(this.userId);
        parcel.writeString(this.vestType);
        parcel.writeString(this.wxTelephone);
        parcel.writeTypedList(this.userMainPageList);
        parcel.writeString(this.hotValue);
        parcel.writeString(this.updateNewsNum);
        parcel.writeString(this.orderInfoUrl);
        parcel.writeString(this.identicalWishUrl);
        parcel.writeInt(this.relation);
        parcel.writeString(this.actionTime);
        parcel.writeString(this.briefDesc);
        parcel.writeString(this.province);
        parcel.writeString(this.city);
        parcel.writeString(this.area);
        parcel.writeString(this.birthday);
        parcel.writeString(this.bigvInfo);
    }

    /**
     * Changes the existing reportExtraInfo in place; call updateReportInfo first, or the context
     * type is dropped.
     */
    public void updateContextType(String contextType) {
        FocusReportExtraInfo focusReportExtraInfo = this.reportExtraInfo;
        if (focusReportExtraInfo != null) {
            focusReportExtraInfo.setContextType(contextType);
        }
    }

    /**
     * Same guard as updateContextType: the page type is set only when reportExtraInfo already
     * exists.
     */
    public void updatePageType(String pageType) {
        FocusReportExtraInfo focusReportExtraInfo = this.reportExtraInfo;
        if (focusReportExtraInfo != null) {
            focusReportExtraInfo.setPageType(pageType);
        }
    }

    /**
     * Replaces any previous reportExtraInfo with a new object. A null item gives "" for both page
     * type and article type, while first and second are passed through as given.
     */
    public void updateReportInfo(Item item, String first, String second) {
        String articleType = "";
        String pageType = item == null ? "" : item.getPageType();
        if (item != null) {
            articleType = item.articletype;
        }
        this.reportExtraInfo = new FocusReportExtraInfo(pageType, first, second, articleType);
    }

    /**
     * Field initializers run before these reads, then each read overwrites its field. Fields
     * outside the stream, such as extCookie and region, keep their initial values, which are null
     * for those two.
     */
    public GuestInfo(Parcel parcel) {
        this.uid = parcel.readString();
        this.nick = parcel.readString();
        this.head_url = parcel.readString();
        this.coral_uid = parcel.readString();
        this.mb_nick_name = parcel.readString();
        this.mb_head_url = parcel.readString();
        this.char_name = parcel.readString();
        this.isOpenMb = parcel.readString();
        this.uin = parcel.readString();
        this.sex = parcel.readString();
        this.mb_usr_desc = parcel.readString();
        this.mb_usr_desc_detail = parcel.readString();
        this.pubtime = parcel.readString();
        this.news_nick = parcel.readString();
        this.news_head = parcel.readString();
        this.news_user_desc = parcel.readString();
        this.isMyFans = parcel.readString();
        this.isMyFollow = parcel.readString();
        this.isMyBlack = parcel.readString();
        this.user_type = parcel.readString();
        this.mb_isvip = parcel.readString();
        this.mb_isgroupvip = parcel.readString();
        this.ruin = parcel.readString();
        this.mb_usr_page = parcel.readString();
        this.has_more_feed = parcel.readInt();
        this.hasSetCatid = parcel.readInt();
        this.subMenuSwitch = parcel.readString();
        this.vip_type = parcel.readInt();
        this.vip_icon = parcel.readString();
        this.vip_icon_night = parcel.readString();
        this.vip_desc = parcel.readString();
        this.vip_place = parcel.readString();
        // Each typed list is rebuilt with the CREATOR of its element type; that type must match
        // what writeTypedList wrote at this position.
        this.honor = parcel.createTypedArrayList(Honor.CREATOR);
        this.rank_info = parcel.createTypedArrayList(RankInfo.CREATOR);
        // Uses this class's own CREATOR, so each contributor is read through this same
        // constructor.
        this.contribute_list = parcel.createTypedArrayList(CREATOR);
        this.desc = parcel.readString();
        this.shareContent = parcel.readString();
        this.shareImg = parcel.readString();
        this.shareTitle = parcel.readString();
        this.shareUrl = parcel.readString();
        this.mediaid = parcel.readString();
        this.openid = parcel.readString();
        this.signPoints = parcel.readString();
        this.pubnum = parcel.readInt();
        this.fansnum = parcel.readInt();
        this.follownum = parcel.readInt();
        this.upnum = parcel.readInt();
        this.status = parcel.readString();
        this.lastMsg = parcel.readString();
        this.certify = parcel.readString();
        this.sub_time = parcel.readString();
        this.openPush = parcel.readString();
        this.cardSwitch = parcel.readInt();
        this.cardUrl = parcel.readString();
        // The class loader of the expected type is passed so readParcelable can resolve the
        // concrete class named in the stream.
        this.card = (CpInfo) parcel.readParcelable(CpInfo.class.getClassLoader());
        this.hasExposured = parcel.readByte() != 0;
        this.invite_code = parcel.readString();
        this.invite_code_desc = parcel.readString();
        this.point = parcel.readInt();
        this.point_new = parcel.readString();
        this.point_desc = parcel.readString();
        this.invite_code_html = parcel.readString();
        this.userCenterH5Entry = (UserCenterH5Entry) parcel.readParcelable(UserCenterH5Entry.class.getClassLoader());
        this.isMasterUser = parcel.readByte() != 0;
        this.reportExtraInfo = (FocusReportExtraInfo) parcel.readParcelable(FocusReportExtraInfo.class.getClassLoader());
        this.back_ground = parcel.readString();
        this.contribute_url = parcel.readString();
        this.contribute_num = parcel.readInt();
        this.tags = parcel.createTypedArrayList(UserTag.CREATOR);
        this.loc = parcel.readString();
        this.userDesc = parcel.readString();
        this.country = parcel.readString();
        this.constellation = parcel.readString();
        this.age = parcel.readInt();
        this.birth = parcel.readInt();
        this.lite_medal_config = (LiteMedalConfig) parcel.readParcelable(LiteMedalConfig.class.getClassLoader());
        this.activeDays = parcel.readString();
        this.appOpenId = parcel.readString();
        this.avatarUrl = parcel.readString();
        this.blackNum = parcel.readString();
        this.blackOperatedTime = parcel.readString();
        this.blackOperator = parcel.readString();
        this.businessType = parcel.readInt();
        this.gender = parcel.readInt();
        this.h5AppOpenId = parcel.readString();
        this.h5OpenId = parcel.readString();
        this.headimg = parcel.readString();
        this.identicalFocusNum = parcel.readString();
        this.identicalWishNum = parcel.readString();
        this.interactItemList = parcel.createTypedArrayList(InteractItemInfo.CREATOR);
        this.isBlacked = parcel.readInt();
        this.isFocused = parcel.readString();
        this.isaccredited = parcel.readString();
        this.isnew = parcel.readString();
        this.loginDays = parcel.readString();
        this.newsInfo = parcel.readString();
        this.newsNum = parcel.readInt();
        this.nickName = parcel.readString();
        this.openId = parcel.readString();
        this.platformType = parcel.readInt();
        this.qqMiniOpenid = parcel.readString();
        this.tabConfig = (PageTabConfig) parcel.readParcelable(PageTabConfig.class.getClassLoader());
        this.telephone = parcel.readString();
        this.userId = parcel.readString();
        this.vestType = parcel.readString();
        this.wxTelephone = parcel.readString();
        this.userMainPageList = parcel.createTypedArrayList(Item.CREATOR);
        this.hotValue = parcel.readString();
        this.updateNewsNum = parcel.readString();
        this.orderInfoUrl = parcel.readString();
        this.identicalWishUrl = parcel.readString();
        this.relation = parcel.readInt();
        this.actionTime = parcel.readString();
        this.briefDesc = parcel.readString();
        this.province = parcel.readString();
        this.city = parcel.readString();
        this.area = parcel.readString();
        this.birthday = parcel.readString();
        // This is the last read and matches the last write in writeToParcel; new fields belong
        // after it on both sides.
        this.bigvInfo = parcel.readString();
    }
}
