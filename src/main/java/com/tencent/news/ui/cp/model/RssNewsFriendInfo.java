/*
 * Carries one comment and its author: the author's nick and other account names and ids, the
 * comment text and ids, attached images, and the parent comment it answers. Parcelling writes
 * thirteen strings and then parentInfo, and the Parcel constructor reads them back in the same
 * order. parentInfo is itself a RssNewsFriendInfo, so a reply chain is parcelled recursively, one
 * nested level per parent. The string getters pass their field through StringUtils.nullToEmpty,
 * and getPic replaces a missing array with an empty one.
 */
package com.tencent.news.ui.cp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.news.model.pojo.Image;

import app.netutil.StringUtils;

import java.io.Serializable;

public class RssNewsFriendInfo implements Serializable, Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RssNewsFriendInfo> CREATOR = new Parcelable.Creator<RssNewsFriendInfo>() {

        @Override
        public RssNewsFriendInfo createFromParcel(Parcel in) {
            return new RssNewsFriendInfo(in);
        }

        @Override
        public RssNewsFriendInfo[] newArray(int size) {
            return new RssNewsFriendInfo[size];
        }
    };

    public RssNewsFriendInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is a contract with the Parcel constructor. Adding a field here
        // without the same read there shifts every later field; isOpenMb, for example, would land
        // in commentid.
        dest.writeString(type);
        dest.writeString(content);
        dest.writeString(uin);
        dest.writeString(nick);
        dest.writeString(sex);
        dest.writeString(head_url);
        dest.writeString(coral_uid);
        dest.writeString(mb_nick_name);
        dest.writeString(openid);
        dest.writeString(char_name);
        dest.writeString(isOpenMb);
        dest.writeString(commentid);
        dest.writeString(reply_id);
        // writeParcelable accepts null, so a comment with no parentInfo ends the chain and reads
        // back as null.
        dest.writeParcelable(parentInfo, flags);
    }

    public RssNewsFriendInfo(Parcel in) {
        type = in.readString();
        content = in.readString();
        uin = in.readString();
        nick = in.readString();
        sex = in.readString();
        head_url = in.readString();
        coral_uid = in.readString();
        mb_nick_name = in.readString();
        openid = in.readString();
        char_name = in.readString();
        isOpenMb = in.readString();
        commentid = in.readString();
        reply_id = in.readString();
        // This class's class loader is passed so the nested parent can be recreated through
        // CREATOR, which calls this same constructor again.
        parentInfo = in.readParcelable(RssNewsFriendInfo.class.getClassLoader());
    }

    public static final long serialVersionUID = 7068319991898881804L;
    public String type; //[0=原创][1=转载][2=回复]

    public String content; //包含url地址的评论内容

    public String uin; //uin

    public String nick; //昵称

    public String sex; //性别

    public String head_url; //头像

    public String coral_uid;

    public String isOpenMb;

    public String mb_nick_name; //微博昵称

    public String openid;// 微信id信息

    public String char_name; // 人脉昵称

    public String commentid; // 评论id

    public String reply_id; // 回复id

    public Image[] pic; //评论内容包含图片

    public RssNewsFriendInfo parentInfo;// 父级评论信息

    public String getCharName() {
        return StringUtils.nullToEmpty(char_name);
    }

    public String getCommentid() {
        return StringUtils.nullToEmpty(commentid);
    }

    public String getContent() {
        return StringUtils.nullToEmpty(content);
    }

    public String getCoralUid() {
        return StringUtils.nullToEmpty(coral_uid);
    }

    public String getHeadUrl() {
        return StringUtils.nullToEmpty(head_url);
    }

    public String getIsOpenMb() {
        return StringUtils.nullToEmpty(isOpenMb);
    }

    public String getMbNickName() {
        return StringUtils.nullToEmpty(mb_nick_name);
    }

    public String getNick() {
        return StringUtils.nullToEmpty(nick);
    }

    public RssNewsFriendInfo getParentInfo() {
        return parentInfo;
    }

    public Image[] getPic() {
        // The empty array is stored in the field, so later calls return the same instance.
        if (pic == null) {
            pic = new Image[0];
        }
        return pic;
    }

    public String getReplyId() {
        return StringUtils.nullToEmpty(reply_id);
    }

    public String getType() {
        return StringUtils.nullToEmpty(type);
    }

    public String getUin() {
        return StringUtils.nullToEmpty(uin);
    }
}
