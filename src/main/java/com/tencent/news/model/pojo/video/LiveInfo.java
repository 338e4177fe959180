/*
 * Live video data that can travel by Java serialization or as an Android Parcel. writeToParcel and
 * the Parcel constructor, reached through CREATOR, must handle the fields in the same order and
 * with matching types, because a Parcel carries no field names. A new field has to be added at the
 * same position in both. The getters and setters map one to one onto the public fields.
 */
package com.tencent.news.model.pojo.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.news.model.pojo.RealTimeInfo;

import java.io.Serializable;

/**
 * 视频直播实体类
 */
public class LiveInfo implements Serializable, Parcelable {

  public static final long serialVersionUID = 1431028931054730988L;
  public int     live_status;        //直播状态
  public long    start_time;         //开始时间
  public long    end_time;           //结束时间
  public int     match_type;         //比赛类型
  public int     screenType;         //横竖屏配置
  public int     total_viewers;      //在线人数
  public RealTimeInfo realtime_info;
  public long    online_total;       //在线总人数
  public String  desc;               //描述
  public String  map_image;
  public String  live_image;
  public int     up_num;
  public int     orderLive_num;      //预约直播用户数

  public LiveInfo() {
  }

  public int getLive_status() {
    return live_status;
  }

  public long getStart_time() {
    return start_time;
  }

  public long getEnd_time() {
    return end_time;
  }

  public int getMatch_type() {
    return match_type;
  }

  public int getScreenType() {
    return screenType;
  }

  public int getTotal_viewers() {
    return total_viewers;
  }

  public RealTimeInfo getRealtime_info() {
    return realtime_info;
  }

  public long getOnline_total() {
    return online_total;
  }

  public String getDesc() {
    return desc;
  }

  public String getMap_image() {
    return map_image;
  }

  public String getLive_image() {
    return live_image;
  }

  /**
   * The accessor pair is named OrderLiveNum, while the field it reads and writes keeps the name
   * orderLive_num.
   */
  public int getOrderLiveNum() {
    return orderLive_num;
  }

  public int getUpNum() {
    return up_num;
  }

  public void setLive_status(int live_status) {
    this.live_status = live_status;
  }

  public void setStart_time(long start_time) {
    this.start_time = start_time;
  }

  public void setEnd_time(long end_time) {
    this.end_time = end_time;
  }

  public void setMatch_type(int match_type) {
    this.match_type = match_type;
  }

  public void setScreenType(int screenType) {
    this.screenType = screenType;
  }

  public void setTotal_viewers(int total_viewers) {
    this.total_viewers = total_viewers;
  }

  public void setRealtime_info(RealTimeInfo realtime_info) {
    this.realtime_info = realtime_info;
  }

  public void setOnline_total(long online_total) {
    this.online_total = online_total;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public void setMap_image(String map_image) {
    this.map_image = map_image;
  }

  public void setLive_image(String live_image) {
    this.live_image = live_image;
  }

  public void setOrderLiveNum(int orderLive_num) {
    this.orderLive_num = orderLive_num;
  }

  public void setUpNum(int up_num) {
    this.up_num = up_num;
  }


  @Override
  public int describeContents() {
    // Zero means that the parcel holds no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

    // This sequence is the parcel layout, and LiveInfo(Parcel) must read it back in the same
    // order. For example, swapping start_time and end_time here without swapping them there would
    // exchange the two times on arrival.
    dest.writeInt(live_status);
    dest.writeLong(start_time);
    dest.writeLong(end_time);
    dest.writeInt(match_type);
    dest.writeInt(screenType);
    dest.writeInt(total_viewers);
    // The nested RealTimeInfo is written as a Parcelable, so the reader has to supply a class
    // loader that can find its class.
    dest.writeParcelable(realtime_info, flags);
    dest.writeLong(online_total);
    dest.writeString(desc);
    dest.writeString(map_image);
    dest.writeString(live_image);
    dest.writeInt(up_num);
    dest.writeInt(orderLive_num);
  }
  
  /**
   * Android looks up this static CREATOR field by name to rebuild LiveInfo objects and arrays from
   * a Parcel.
   */
  public static final Creator<LiveInfo> CREATOR = new Creator<LiveInfo>() {

    @Override
    public LiveInfo createFromParcel(Parcel source) {
      return new LiveInfo(source);
    }

    @Override
    public LiveInfo[] newArray(int size) {
      return new LiveInfo[size];
    }

  };

  public LiveInfo(Parcel dest) {
    live_status = dest.readInt();
    start_time = dest.readLong();
    end_time = dest.readLong();
    match_type = dest.readInt();
    screenType = dest.readInt();
    total_viewers = dest.readInt();
    // RealTimeInfo's class loader lets the nested object be rebuilt, and a null written by
    // writeToParcel reads back as null.
    realtime_info = dest.readParcelable(RealTimeInfo.class.getClassLoader());
    online_total = dest.readLong();
    desc = dest.readString();
    map_image = dest.readString();
    live_image =dest.readString();
    up_num = dest.readInt();
    orderLive_num = dest.readInt();
  }

}
