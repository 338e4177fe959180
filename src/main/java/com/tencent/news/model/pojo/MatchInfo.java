/*
 * Holds one match's state codes, team identities, score strings and live-room details, and can be
 * saved both through Java serialization and as an Android Parcel. The Parcel constructor reads
 * back exactly what writeToParcel wrote, in the same order: five ints, then eighteen strings. The
 * int fields start at MATCH_INVALID_VALUE (-1), so an unset field can be told apart from every
 * state code, including 0, which is a real value for matchPeriod, liveType and livePeriod.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 比赛信息
 */
public class MatchInfo implements Serializable, Parcelable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable; changing it makes
     * deserializing them fail with InvalidClassException.
     */
    public static final long serialVersionUID = 3070405177304671867L;

    /**
     * -1 lies outside every code range below, where 0 already has a meaning.
     */
    public static final int MATCH_INVALID_VALUE = -1; // 无效值

    public static final int MATCH_PERIOD_PRESTART = 0; // 比赛进程：赛前
    public static final int MATCH_PERIOD_ONGOING = 1; // 比赛进程：进行中
    public static final int MATCH_PERIOD_FINISHED = 2; // 比赛进程：已结束
    public static final int MATCH_PERIOD_POSTPONED_PRE_MATCH = 3; // 比赛进程：赛前改期
    public static final int MATCH_PERIOD_POSTPONED_IN_MATCH = 4; // 比赛进程：赛中改期
    public static final int MATCH_PERIOD_CANCEL = 5; // 比赛进程：取消

    public static final int MATCH_TYPE_FOOTBALL = 1; // 比赛类型：足球
    public static final int MATCH_TYPE_BASKETBALL = 2; // 比赛类型：篮球
    public static final int MATCH_TYPE_GENERAL = 3; // 比赛类型：通用直播样式
    public static final int MATCH_TYPE_NON_VS = 4; // 比赛类型：非对阵比赛类型

    /**
     * LIVE_TYPE_NONE (0) means "no live entry" and is not the same as the unset value -1.
     */
    public static final int LIVE_TYPE_NONE = 0; // 直播入口：无直播
    public static final int LIVE_TYPE_PIC_WORD = 1; // 直播入口：图文直播
    public static final int LIVE_TYPE_AUDIO = 2; // 直播入口：语音直播
    public static final int LIVE_TYPE_VIDEO = 3; // 直播入口：视频直播
    public static final int LIVE_TYPE_COLLECTION = 4; // 直播入口：多媒体直播

    public static final int LIVE_PERIOD_PRESTART = 0; // 直播状态：未开播
    public static final int LIVE_PERIOD_ONGOING = 1; // 直播状态：直播中
    public static final int LIVE_PERIOD_FINISHED = 2; // 直播状态：直播结束

    /**
     * 当前比赛的状态: 0:赛前；1:进行中；2：已结束；
     */
    public int matchPeriod = MATCH_INVALID_VALUE;

    /**
     * 比赛类型: 1:足球；2:篮球；3:通用直播样式；4:非对阵比赛类型；
     */
    public int matchType = MATCH_INVALID_VALUE;

    /**
     * 直播类型：
     * 0：无直播；
     * 1：图文；
     * 2：语音；
     * 3：视频；
     * 4：多媒体；
     */
    public int liveType = MATCH_INVALID_VALUE;

    /**
     * 直播状态：
     * 0：未开播
     * 1：直播中
     * 2：直播结束
     */
    public int livePeriod = MATCH_INVALID_VALUE;

    /**
     * 比赛id
     */
    public String mid;

    /**
     * 主队id
     */
    public String leftId;

    /**
     * 主队名称
     */
    public String leftName;

    /**
     * 主队 logo的url
     */
    public String leftBadge;

    /**
     * 主队 整场进球数(不含点球大战)
     */
    public String leftGoal;

    /**
     * 主队 半场进球数
     */
    public String leftScore;

    /**
     * 客队id
     */
    public String rightId;

    /**
     * 客队名称
     */
    public String rightName;

    /**
     * 客队logo的url
     */
    public String rightBadge;

    /**
     * 客队 整场进球数(不含点球大战)
     */
    public String rightGoal;

    /**
     * 客队 半场进球数
     */
    public String rightScore;

    /**
     *  赛事描述: 如: 半场 0-0, 55' 0-1
     */
    public String matchDesc;

    /**
     *  比赛开始时间
     */
    public String startTime;

    /**
     * 直播间标题
     */
    public String title;

    /**
     * 直播间logo
     */
    public String logo;

    /**
     * 比赛进行中阶段
     */
    public String quarter;

    /**
     * 小节具体时间
     */
    public String quarterTime;

    /**
     * Last string in the parcel order, both when writing and when reading.
     */
    public String winner;

    /**
     * 直播间在线人数
     */
    public int onlineCnt = MATCH_INVALID_VALUE;

    /**
     * The read order must match writeToParcel field for field; livePeriod is read before liveType,
     * which is not declaration order, so change both methods together.
     */
    public MatchInfo(final Parcel in) {
        matchPeriod = in.readInt();
        matchType = in.readInt();
        livePeriod = in.readInt();
        liveType = in.readInt();
        onlineCnt = in.readInt();
        // A null written by writeString comes back as null, so every string field here may be null
        // after unparceling.
        mid = in.readString();
        leftId = in.readString();
        leftName = in.readString();
        leftBadge = in.readString();
        leftGoal = in.readString();
        leftScore = in.readString();
        rightId = in.readString();
        rightName = in.readString();
        rightBadge = in.readString();
        rightGoal = in.readString();
        rightScore = in.readString();
        matchDesc = in.readString();
        startTime = in.readString();
        title = in.readString();
        logo = in.readString();
        quarter = in.readString();
        quarterTime = in.readString();
        winner = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Same order as the Parcel constructor: matchPeriod, matchType, livePeriod, liveType,
        // onlineCnt, then the strings.
        dest.writeInt(matchPeriod);
        dest.writeInt(matchType);
        dest.writeInt(livePeriod);
        dest.writeInt(liveType);
        dest.writeInt(onlineCnt);
        dest.writeString(mid);
        dest.writeString(leftId);
        dest.writeString(leftName);
        dest.writeString(leftBadge);
        dest.writeString(leftGoal);
        dest.writeString(leftScore);
        dest.writeString(rightId);
        dest.writeString(rightName);
        dest.writeString(rightBadge);
        dest.writeString(rightGoal);
        dest.writeString(rightScore);
        dest.writeString(matchDesc);
        dest.writeString(startTime);
        dest.writeString(title);
        dest.writeString(logo);
        dest.writeString(quarter);
        dest.writeString(quarterTime);
        dest.writeString(winner);
    }

    /**
     * Parcelable requires this static CREATOR; MatchItem's readParcelable reaches it to rebuild
     * the nested MatchInfo.
     */
    public static final Creator<MatchInfo> CREATOR = new Creator<MatchInfo>() {
        @Override
        public MatchInfo createFromParcel(final Parcel in) {
            return new MatchInfo(in);
        }

        @Override
        public MatchInfo[] newArray(final int size) {
            return new MatchInfo[size];
        }
    };
}
