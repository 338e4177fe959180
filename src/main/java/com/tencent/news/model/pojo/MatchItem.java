/*
 * Holds a live room's id, pay flag, linked competition id and user count as strings, plus a nested
 * MatchInfo. It parcels the four strings first and the nested object last, so the constructor must
 * read in that same order. userNum is a string here, while MatchInfo keeps its own int onlineCnt.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MatchItem implements Serializable, Parcelable {
    public static final long serialVersionUID = -7674916031862493874L;

    /**
     * 直播id
     */
    public String liveId;

    /**
     * 直播间付费类型：不传代表普通直播间，1：付费直播间，2：付费回播间
     */
    public String isPay;

    /**
     * 直播room是关联的比赛ID
     */
    public String competitionId;

    /**
     * 直播间在线人数
     */
    public String userNum;

    /**
     * 比赛详细信息
     */
    public MatchInfo matchInfo;

    public MatchItem(final Parcel in) {
        liveId = in.readString();
        isPay = in.readString();
        competitionId = in.readString();
        userNum = in.readString();
        // MatchInfo's class loader lets readParcelable resolve the class name that writeParcelable
        // stored; a null matchInfo reads back as null.
        matchInfo = in.readParcelable(MatchInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(liveId);
        dest.writeString(isPay);
        dest.writeString(competitionId);
        dest.writeString(userNum);
        // writeParcelable stores the class name and then calls MatchInfo.writeToParcel, passing
        // the same flags on.
        dest.writeParcelable(matchInfo, flags);
    }

    public static final Creator<MatchItem> CREATOR = new Creator<MatchItem>() {
        @Override
        public MatchItem createFromParcel(final Parcel in) {
            return new MatchItem(in);
        }

        @Override
        public MatchItem[] newArray(final int size) {
            return new MatchItem[size];
        }
    };
}
