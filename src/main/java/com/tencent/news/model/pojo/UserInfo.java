package com.tencent.news.model.pojo;

import android.text.TextUtils;

import java.io.Serializable;

import app.user.session.UserInfoManager;

/**
 * The signed-in QQ account as the login code keeps it: the ids and keys of the QQ session, and
 * the profile the user-info request adds (name, nick, heads, media id, which services are open).
 * The account kinds (QQUserInfoImpl, WxUserInfoImpl) override the getters their login fills
 * otherwise.
 */
public class UserInfo implements Serializable {
    public static final long serialVersionUID = -6322470466712473349L;

    public String nickName;
    public String qqUserId;
    public String qqAccount;
    public String qqUin;
    public String qqLuin;
    public String qqEnUin;
    public String qqLskey;
    public String qqSkey;
    public String qqOpenid;
    public String qqAccessToken;
    public String qqPayToken;
    public String qqName;
    public String qqWeiboNick;
    public String qqHead;
    public String qqHeadUrl;
    public String qqSex;
    public String qqMediaID;
    public boolean qqOpenMBlog;
    public boolean openQZone;
    public boolean qqOpenWeiXin;

    public UserInfo() {
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    // ---- session ----

    public String getQQUserId() {
        return nonNull(qqUserId);
    }

    public String getQQUin() {
        return nonNull(qqUin);
    }

    public String getQQLuin() {
        return nonNull(qqLuin);
    }

    /** The QQ number, else the uin. */
    public String getQQAccount() {
        return !TextUtils.isEmpty(qqAccount) ? qqAccount : getQQUin();
    }

    /** The uin as QQ cookies carry it: "o" and ten digits, e.g. 12345 gives "o0000012345". */
    public String getQQFormatUin() {
        String digits = getQQUin().replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder("o");
        for (int i = digits.length(); i < 10; i++) {
            builder.append('0');
        }
        return builder.append(digits).toString();
    }

    public String getQQEnUin() {
        return nonNull(qqEnUin);
    }

    public void setQQEnUin(String qqEnUin) {
        this.qqEnUin = qqEnUin;
    }

    public String getQQLskey() {
        return nonNull(qqLskey);
    }

    public String getQQSkey() {
        return nonNull(qqSkey);
    }

    public String getQQOpenid() {
        return nonNull(qqOpenid);
    }

    public String getQQAccess_Token() {
        return nonNull(qqAccessToken);
    }

    public String getQQPay_Token() {
        return nonNull(qqPayToken);
    }

    // ---- profile ----

    public String getQqnick() {
        return nonNull(qqName);
    }

    public void setQQName(String qqName) {
        this.qqName = qqName;
    }

    public String getQQWeiboNick() {
        return nonNull(qqWeiboNick);
    }

    public void setQQWeiboNick(String qqWeiboNick) {
        this.qqWeiboNick = qqWeiboNick;
    }

    public String getQQHead() {
        return nonNull(qqHead);
    }

    public void setQQHead(String qqHead) {
        this.qqHead = qqHead;
    }

    public void setQQHeadurl(String qqHeadUrl) {
        this.qqHeadUrl = qqHeadUrl;
    }

    /** The head the news account set, else the QQ head. */
    public String getQQHeadIconUrl() {
        return !TextUtils.isEmpty(qqHeadUrl) ? qqHeadUrl : getQQHead();
    }

    public String getQQHeadName() {
        return !TextUtils.isEmpty(qqName) ? qqName : getQQWeiboNick();
    }

    public String getQQSex() {
        return nonNull(qqSex);
    }

    public String getQQMediaID() {
        return nonNull(qqMediaID);
    }

    public void setQQMediaID(String qqMediaID) {
        this.qqMediaID = qqMediaID;
    }

    public boolean isQQOpenMBlog() {
        return qqOpenMBlog;
    }

    public void setQQOpenMBlog(boolean qqOpenMBlog) {
        this.qqOpenMBlog = qqOpenMBlog;
    }

    public void setOpenQZone(boolean openQZone) {
        this.openQZone = openQZone;
    }

    public void setQQOpenWeiXin(boolean qqOpenWeiXin) {
        this.qqOpenWeiXin = qqOpenWeiXin;
    }

    // ---- what every account kind answers ----

    public String getSex() {
        return getQQSex();
    }

    public String getShowOutHeadUrl() {
        return getQQHeadIconUrl();
    }

    public String getShowOutHeadName() {
        return getQQHeadName();
    }

    public String getEncodeUinOrOpenid() {
        return getQQEnUin();
    }

    /** The key the signed-in user's local data is kept under. */
    public String getUserCacheKey() {
        return getQQUserId();
    }

    public String getUserId() {
        return getUserCacheKey();
    }

    public boolean isExpired() {
        return false;
    }

    public boolean isMainAvailable() {
        return !TextUtils.isEmpty(getQQUserId());
    }

    public boolean isMainLogin() {
        return isMainAvailable();
    }

    /**
     * The star sign in the signed-in account's profile, or "" when there is none.
     */
    public String getQQStarSign() {
        GuestInfo guestInfo = UserInfoManager.getGuestInfo();
        return guestInfo != null && guestInfo.constellation != null ? guestInfo.constellation : "";
    }
}
