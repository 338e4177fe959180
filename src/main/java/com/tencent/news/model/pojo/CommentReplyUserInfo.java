/*
 * Profile of a user in a comment reply, both parcelable and serializable. Most string getters
 * return empty strings for null, getUin also trims, and getUserNickNameForShow picks a display
 * name through these getters. writeToParcel and the Parcel constructor move seven fields in one
 * shared order. cattr, mediaid, vip_icon, vip_icon_night and vip_place are not parceled, so they
 * come back null after a Parcel round trip.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.netutil.StringUtils;

import java.io.Serializable;

public class CommentReplyUserInfo implements Parcelable, Serializable {
    public static final Creator<CommentReplyUserInfo> CREATOR = new Creator<CommentReplyUserInfo>() {
        @Override
        public CommentReplyUserInfo createFromParcel(Parcel parcel) {
            return new CommentReplyUserInfo(parcel);
        }

        @Override
        public CommentReplyUserInfo[] newArray(int i) {
            return new CommentReplyUserInfo[i];
        }
    };
    public static final long serialVersionUID = -6232236219639935950L;
    public String cattr;
    public String coral_uid;
    public String mb_nick_name;
    public String mediaid;
    public String nick;
    public String openid;
    public String uin;
    public String vip_desc;
    public String vip_icon;
    public String vip_icon_night;
    public String vip_place;
    public int vip_type;

    public CommentReplyUserInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCattr() {
        return StringUtils.nullToEmpty(this.cattr);
    }

    public String getCoral_uid() {
        return StringUtils.nullToEmpty(this.coral_uid);
    }

    public String getMb_nick_name() {
        return StringUtils.nullToEmpty(this.mb_nick_name);
    }

    public String getMediaID() {
        return StringUtils.nullToEmpty(this.mediaid);
    }

    public String getNick() {
        return StringUtils.nullToEmpty(this.nick);
    }

    public String getOpenid() {
        return StringUtils.nullToEmpty(this.openid);
    }

    /**
     * Trims surrounding whitespace, so an all-space uin counts as empty in isEmpty and in the
     * display-name fallback.
     */
    public String getUin() {
        return StringUtils.nullToEmpty(this.uin).trim();
    }

    public String getUserNickNameForShow() {
        // Picks mb_nick_name, else nick, else uin, else empty. The null checks never fire because
        // the getters already map null to empty. Example: an empty mb_nick_name and a nick of "
        // Tom " give " Tom ", which the next line trims to "Tom".
        String nick = (getMb_nick_name() == null || getMb_nick_name().length() <= 0) ? (getNick() == null || getNick().length() <= 0) ? (getUin() == null || getUin().length() <= 0) ? "" : getUin() : getNick() : getMb_nick_name();
        return !TextUtils.isEmpty(nick) ? nick.trim() : nick;
    }

    public String getVip_desc() {
        return this.vip_desc;
    }

    public int getVip_type() {
        return this.vip_type;
    }

    public boolean isEmpty() {
        // True only when nick, uin, coral_uid and openid are all null or empty; mb_nick_name and
        // the media id are not checked.
        if (TextUtils.isEmpty(getNick()) && TextUtils.isEmpty(getUin()) && TextUtils.isEmpty(getCoral_uid()) && TextUtils.isEmpty(getOpenid())) {
            return true;
        }
        return false;
    }

    public boolean isXiaoBian() {
        // Only a vip_type of exactly 4 returns true.
        return 4 == this.vip_type;
    }

    public void setCattr(String str) {
        this.cattr = str;
    }

    public void setCoral_uid(String str) {
        this.coral_uid = str;
    }

    public void setMb_nick_name(String str) {
        this.mb_nick_name = str;
    }

    public void setMediaID(String str) {
        this.mediaid = str;
    }

    public void setNick(String str) {
        this.nick = str;
    }

    public void setOpenid(String str) {
        this.openid = str;
    }

    public void setUin(String str) {
        this.uin = str;
    }

    public void setVip_desc(String str) {
        this.vip_desc = str;
    }

    public void setVip_type(int i) {
        this.vip_type = i;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the constructor's read order, including vip_type written as
        // an int between the strings.
        parcel.writeString(this.nick);
        parcel.writeString(this.uin);
        parcel.writeString(this.coral_uid);
        parcel.writeString(this.openid);
        parcel.writeString(this.mb_nick_name);
        parcel.writeInt(this.vip_type);
        parcel.writeString(this.vip_desc);
    }

    public CommentReplyUserInfo(Parcel parcel) {
        this.nick = parcel.readString();
        this.uin = parcel.readString();
        this.coral_uid = parcel.readString();
        this.openid = parcel.readString();
        this.mb_nick_name = parcel.readString();
        this.vip_type = parcel.readInt();
        this.vip_desc = parcel.readString();
    }
}
