/*
 * Carries the like-button look for a photo, with day and night icons, texts and liked-user
 * avatars, plus the like state, the like count and the list of commenting users. Getters map null
 * strings to "", and the like state is kept as the string "1" or "0". Instances travel through
 * Java serialization or Parcel. writeToParcel and the Parcel constructor share one field order,
 * with the comment users written last as a typed list.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotoChangeInfo implements Serializable, Parcelable {

    public static final long serialVersionUID = 2677397201604637552L;

    public String likeBn; //"点赞"按钮图标
    public String likeBnNight; //"点赞"按钮图标（夜间）
    public String likeWord; //"点赞"按钮文字说明
    public String likedBn; //"已点赞"按钮图标
    public String likedBnNight; //"已点赞"按钮图标（夜间）
    public String likedWord; //"已点赞"按钮文字说明
    public String likedUser; //"已点赞"用户头像
    public String likedUserNight; //"已点赞"用户头像（夜间）
    public String id;
    public String hasSupported;//当前是否已经点赞
    /**
     * Starts at 0 on a new instance and is parceled as an int.
     */
    public int supportNum = 0;//点赞数
    public ArrayList<PhotoCommentUserInfo> commentUser;//评论的人列表

    public PhotoChangeInfo() {}


    public ArrayList<PhotoCommentUserInfo> getCommentUser() {
        // Replaces a null list with an empty one stored in the field, so callers can add to it and
        // later reads see the same list.
        if (commentUser == null) commentUser = new ArrayList<PhotoCommentUserInfo>(0);
        return commentUser;
    }

    /**
     * "点赞"按钮图标
     */
    public String getLikeBn() {
        return StringUtils.emptyIfNull(likeBn);
    }

    /**
     * "点赞"按钮图标 (夜间)
     */
    public String getLikeBnNight() {
        return StringUtils.emptyIfNull(likeBnNight);
    }

    /**
     * "点赞"按钮文字说明
     */
    public String getLikeWord() {
        return StringUtils.emptyIfNull(likeWord);
    }

    /**
     * "已点赞"按钮图标
     */
    public String getLikedBn() {
        return StringUtils.emptyIfNull(likedBn);
    }

    /**
     * "已点赞"按钮图标（夜间）
     */
    public String getLikedBnNight() {
        return StringUtils.emptyIfNull(likedBnNight);
    }

    /**
     * "已点赞"按钮文字说明
     */
    public String getLikedWord() {
        return StringUtils.emptyIfNull(likedWord);
    }

    /**
     * "已点赞"用户头像列表（白天）
     */
    public String getLikedUser() {
        return StringUtils.emptyIfNull(likedUser);
    }

    /**
     * "已点赞"用户头像列表（夜间）
     */
    public String getLikedUserNight() {
        return StringUtils.emptyIfNull(likedUserNight);
    }

    public String getId() {
        return StringUtils.emptyIfNull(id);
    }

    public boolean hasSupported() {
        // Only the exact string "1" counts as liked; null, "0" or any other text reads as not
        // liked.
        return hasSupported != null && hasSupported.equals("1");
    }

    public void setHasSupported(boolean b) {
        // Writes the same "1" or "0" form that hasSupported reads.
        hasSupported = b ? "1" : "0";
    }

    public int getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(int v) {
        supportNum = v;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.likeBn);
        dest.writeString(this.likeBnNight);
        dest.writeString(this.likeWord);
        dest.writeString(this.likedBn);
        dest.writeString(this.likedBnNight);
        dest.writeString(this.likedWord);
        dest.writeString(this.likedUser);
        dest.writeString(this.likedUserNight);
        dest.writeString(this.id);
        dest.writeString(this.hasSupported);
        dest.writeInt(supportNum);
        // A null list is written as a marker that createTypedArrayList reads back as null, and
        // getCommentUser then replaces that null with an empty list.
        dest.writeTypedList(commentUser);
    }

    public PhotoChangeInfo(Parcel in) {
        this.likeBn = in.readString();
        this.likeBnNight = in.readString();
        this.likeWord = in.readString();
        this.likedBn = in.readString();
        this.likedBnNight = in.readString();
        this.likedWord = in.readString();
        this.likedUser = in.readString();
        this.likedUserNight = in.readString();
        this.id = in.readString();
        this.hasSupported = in.readString();
        this.supportNum = in.readInt();
        // PhotoCommentUserInfo.CREATOR rebuilds each element; the list is read last because it was
        // written last.
        this.commentUser = in.createTypedArrayList(PhotoCommentUserInfo.CREATOR);
    }

    /**
     * Parcel uses this creator to rebuild instances through the Parcel constructor.
     */
    public static final Creator<PhotoChangeInfo> CREATOR = new Creator<PhotoChangeInfo>() {
        @Override
        public PhotoChangeInfo createFromParcel(Parcel source) {
            return new PhotoChangeInfo(source);
        }

        @Override
        public PhotoChangeInfo[] newArray(int size) {
            return new PhotoChangeInfo[size];
        }
    };
}
