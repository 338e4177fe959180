/*
 * Holds one recommended video item, including its ids, cover, counters, tags, dislike reasons,
 * creator, comments and download formats. It can travel between Android components as a Parcelable
 * or be stored through Java serialization. writeToParcel and the Parcel constructor handle the
 * same fields in the same order, and CREATOR rebuilds an instance through that constructor. Nested
 * lists of dislike reasons, tags, comments and formats are parcelled through the CREATOR of their
 * own element type. getRmdReason is the only getter here that turns a null field into an empty
 * string.
 */
package com.tencent.news.model.pojo.kk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频信息
 */
public class KkVideosEntity implements Parcelable, Serializable {

    /**
     * 推荐的视频流（Recommended For You）
     */
    public static final int REC_TYPE_RECOMMEND_FOR_YOU = 1;
    /**
     * 相关推荐的视频流
     */
    public static final int REC_TYPE_RELATED_RECOMMEND = 2;

    public String alginfo;
    public int collectFlag;      // 收藏标记
    public String debug;
    public String id;            //视频id
    public String imageurl;      //视频封面url
    public int playcount;        // 播放量
    public String rmdReason;     // 推荐语
    public int timelen;//播放时长
    public String title;        // 视频标题
    public int type;
    public List<KkDislikeReason> dislikeReason; //不喜欢理由
    public List<KkTag> tags;

    public String timeDesc;       // 发布时间描述
    public KkVPlusCreatorInfo stCreatorInfo;
    /**
     * Goes into the parcel as a single byte, 0 for false and 1 for true, and defaults to false for
     * new instances.
     */
    public boolean hasRecommended = false;
    public long cmtnum;

    public String aid;
    /**
     * Declared as ArrayList rather than List because the Parcel constructor fills it with
     * createTypedArrayList, which builds an ArrayList.
     */
    public ArrayList<KkCommentItem> comment;
    public int recType;
    public int commentStatus;

    /**
     * No getter or setter exists in this class, so outside code reads and writes the public field
     * directly; it is still carried through the parcel.
     */
    public int adVideoType = 0;

    public List<VideoFormat> formatlist;

    public int getRecType() {
        return recType;
    }

    public void setRecType(int recType) {
        this.recType = recType;
    }

    public ArrayList<KkCommentItem> getComment() {
        return comment;
    }

    public void setComment(ArrayList<KkCommentItem> comment) {
        this.comment = comment;
    }

    public List<VideoFormat> getFormatlist() {
        return formatlist;
    }

    public void setFormatlist(List<VideoFormat> formatlist) {
        this.formatlist = formatlist;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRmdReason() {
        // Returns an empty string for a missing reason, so callers can measure or display it
        // without a null check.
        return rmdReason == null ? "" : rmdReason;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public long getCmtnum() {
        return cmtnum;
    }

    public int getCollectFlag() {
        return collectFlag;
    }

    public String getDebug() {
        return debug;
    }

    public String getId() {
        return id;
    }

    public String getImageurl() {
        return imageurl;
    }

    public int getPlaycount() {
        return playcount;
    }

    public int getTimelen() {
        return timelen;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setAlginfo(String alginfo) {
        this.alginfo = alginfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<KkDislikeReason> getDislikeReason() {
        return dislikeReason;
    }

    public void setDislikeReason(List<KkDislikeReason> dislikeReason) {
        this.dislikeReason = dislikeReason;
    }

    public void setCollectFlag(int collectFlag) {
        this.collectFlag = collectFlag;
    }

    public void setDebug(String debug) {
        this.debug = debug;
    }

    public List<KkTag> getTags() {
        return tags;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    /**
     * The accessor names drop the "st" prefix of the backing field stCreatorInfo.
     */
    public KkVPlusCreatorInfo getCreatorInfo() {
        return stCreatorInfo;
    }

    public void setCreatorInfo(KkVPlusCreatorInfo stCreatorInfo) {
        this.stCreatorInfo = stCreatorInfo;
    }

    public KkVideosEntity() {
    }

    /**
     * Reads every field in exactly the order writeToParcel writes them, because a Parcel has no
     * field names. Moving, adding or removing a read on one side without the other shifts every
     * later value. For example, skipping the int for collectFlag would make debug read from the
     * int's bytes. Lists that were written as null come back as null rather than empty.
     */
    public KkVideosEntity(Parcel source) {
        super();
        alginfo = source.readString();
        collectFlag = source.readInt();
        debug = source.readString();
        id = source.readString();
        imageurl = source.readString();
        playcount = source.readInt();
        rmdReason = source.readString();
        timelen = source.readInt();
        title = source.readString();
        type = source.readInt();
        dislikeReason = source.createTypedArrayList(KkDislikeReason.CREATOR);
        tags = source.createTypedArrayList(KkTag.CREATOR);
        timeDesc = source.readString();
        // readParcelable needs a class loader to resolve the class name that writeParcelable
        // stored ahead of the object, and a null object comes back as null.
        stCreatorInfo = source.readParcelable(KkVPlusCreatorInfo.class.getClassLoader());
        // Any byte other than 0 is read as true, mirroring the 0 or 1 written by writeToParcel.
        hasRecommended = source.readByte() == 0 ? false : true;
        cmtnum = source.readLong();

        aid = source.readString();
        comment = source.createTypedArrayList(KkCommentItem.CREATOR);
        recType = source.readInt();
        commentStatus = source.readInt();
        // aid, comment, recType, commentStatus, adVideoType and then formatlist follow cmtnum here
        // in the same sequence as the writes.
        adVideoType = source.readInt();

        formatlist = source.createTypedArrayList(VideoFormat.CREATOR);

    }

    public boolean isHasRecommended() {
        return hasRecommended;
    }

    public void setHasRecommended(boolean hasRecommended) {
        this.hasRecommended = hasRecommended;
    }

    public void setCmtnum(long cmtnum) {
        this.cmtnum = cmtnum;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setPlaycount(int playcount) {
        this.playcount = playcount;
    }

    public void setRmdReason(String rmdReason) {
        this.rmdReason = rmdReason;
    }

    public void setTimelen(int timelen) {
        this.timelen = timelen;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public String getAlginfo() {
        return alginfo;
    }

    public void setTags(List<KkTag> tags) {
        this.tags = tags;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay in step with the Parcel constructor; a field added to the class
        // must be written and read at the same position on both sides.
        dest.writeString(alginfo);
        dest.writeInt(collectFlag);
        dest.writeString(debug);
        dest.writeString(id);
        dest.writeString(imageurl);
        dest.writeInt(playcount);
        dest.writeString(rmdReason);
        dest.writeInt(timelen);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeTypedList(dislikeReason);
        dest.writeTypedList(tags);
        dest.writeString(timeDesc);
        // Passes flags on to the creator info so it can apply the same write rules; a null creator
        // is written as a null marker.
        dest.writeParcelable(stCreatorInfo, flags);
        // Encodes the boolean as one byte, because this code writes a byte rather than a boolean
        // value.
        dest.writeByte((byte) (hasRecommended == false ? 0 : 1));
        dest.writeLong(cmtnum);
        dest.writeString(aid);
        dest.writeTypedList(comment);
        dest.writeInt(recType);
        dest.writeInt(commentStatus);
        dest.writeInt(adVideoType);
        dest.writeTypedList(formatlist);
    }

    /**
     * The Android framework looks up this static field by name to rebuild instances;
     * createFromParcel delegates to the Parcel constructor, and newArray sizes arrays for
     * typed-array reads.
     */
    public static final Parcelable.Creator<KkVideosEntity> CREATOR = new Parcelable.Creator<KkVideosEntity>() {
        @Override
        public KkVideosEntity createFromParcel(Parcel source) {
            return new KkVideosEntity(source);
        }

        @Override
        public KkVideosEntity[] newArray(int size) {
            return new KkVideosEntity[size];
        }
    };



}
