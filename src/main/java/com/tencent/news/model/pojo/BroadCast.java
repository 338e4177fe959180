/*
 * Describes one live program: play url, start and end times as strings, program id, two pictures,
 * channel name, a VR flag and a list of VideoFormat entries. It can cross Android Parcels, go
 * through Java serialization, or be cloned field by field with the copy constructor. The program
 * id decides availability, because isAvailable checks only whether getProgid() has any characters.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.news.model.pojo.kk.VideoFormat;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.List;

public class BroadCast implements Parcelable, Serializable {

    public static final long serialVersionUID = -3402124084613117551L;
    /**
     * 内嵌的直播视频播放地址
     */
    public String url;
    /**
     * 格式：yy-MM-dd HH:mm:ss
     */
    public String starttime;
    /**
     * 格式：yy-MM-dd HH:mm:ss
     */
    public String endtime;

    /**
     * 栏目表主键
     */
    public String progid;
    /**
     * 图片左
     */
    public String pic;
    /**
     * 标题
     */
    public String chname;
    /**
     * 图片右，可空
     */
    public String pic2;

    /**
     * List位置
     */
    public int listPosition = 0;
    /**
     * Read as a flag by supportVR(), which is true only for exactly 1.
     */
    public int supportVR = 0;
    public List<VideoFormat> formatlist;

    /**
     * Get the end time of this broadcast. 格式：yy-MM-dd HH:mm:ss
     */
    public String getEndTime() {
        return StringUtils.nullToDefault(endtime);
    }

    /**
     * Get the start time of this broadcast. 格式：yy-MM-dd HH:mm:ss
     */
    public String getStartTime() {
        return StringUtils.nullToDefault(starttime);
    }

    /**
     * Get the play url of this broadcast.
     *
     * @return the url, or an empty string if none
     */
    public String getUrl() {
        return StringUtils.nullToEmpty(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine values in a fixed order that the Parcel constructor reads back one to one;
     * listPosition is not written, so an object rebuilt from a Parcel starts with it at 0.
     */
    @Override
    public void writeToParcel(Parcel p, int out) {
        p.writeString(this.url);
        p.writeString(this.starttime);
        p.writeString(this.endtime);
        p.writeString(this.progid);
        p.writeString(this.pic);
        p.writeString(this.chname);
        p.writeString(this.pic2);
        p.writeInt(this.supportVR);
        p.writeTypedList(formatlist);
    }


    /**
     * The read order must match writeToParcel exactly; inserting a field on one side only shifts
     * every later value by one slot.
     */
    public BroadCast(Parcel p) {
        this.url = p.readString();
        this.starttime = p.readString();
        this.endtime = p.readString();
        this.progid = p.readString();
        this.pic = p.readString();
        this.chname = p.readString();
        this.pic2 = p.readString();
        this.supportVR = p.readInt();
        this.formatlist = p.createTypedArrayList(VideoFormat.CREATOR);
    }

    /**
     * Implement the CREATOR constant for BroadCast object.
     */
    public static final Parcelable.Creator<BroadCast> CREATOR = new Parcelable.Creator<BroadCast>() {
        @Override
        public BroadCast createFromParcel(Parcel p) {
            return new BroadCast(p);
        }

        @Override
        public BroadCast[] newArray(int size) {
            return new BroadCast[size];
        }
    };

    public BroadCast() {

    }

    /**
     * Copy another broadcast into this object.
     *
     * @param other BroadCast object, the object can not be null.
     */
    public BroadCast(BroadCast other) {
        // formatlist is assigned by reference, so both objects share one list and see each other's
        // changes; listPosition is not copied and stays 0.
        this.url = other.url;
        this.starttime = other.starttime;
        this.endtime = other.endtime;
        this.progid = other.progid;
        this.pic = other.pic;
        this.chname = other.chname;
        this.pic2 = other.pic2;
        this.supportVR = other.supportVR;
        this.formatlist = other.formatlist;

    }

    /**
     * 是否是可用的直播节目
     *
     * @return 是否可用
     */
    public boolean isAvailable() {
        // For example, progid "12" gives true, while "" gives false.
        return getProgid().length() > 0;
    }

    /**
     * 获取频道名
     */
    public String getChname() {
        return StringUtils.nullToEmpty(chname);
    }

    /**
     * 节目pic地址
     */
    public String getPic() {
        return StringUtils.nullToEmpty(pic);
    }

    /**
     * 节目pic2地址
     */
    public String getPic2() {
        return StringUtils.nullToEmpty(pic2);
    }

    /**
     * Returns the stored list itself, which may be null and is shared with any BroadCast made from
     * this one by the copy constructor.
     */
    public List<VideoFormat> getFormatList() {
        return formatlist;
    }

    public boolean supportVR() {
        return supportVR == 1;
    }

    public String getProgid() {
        return StringUtils.nullToEmpty(progid);
    }

    public int getListPosition() {
        return listPosition;
    }


    public void setListPosition(int position) {
        listPosition = position;
    }

    public void setProgid(String id) {
        this.progid = id;
    }


}
