/*
 * Describes one live channel (id, name, type string, show type, refresh and recycle counts) that
 * can be sent through Android Parcels and Java serialization. Static factories fill in the fields.
 * The predicates classify a channel either by its type string, ignoring case, or by an exact
 * channel id; two of them delegate to NewsRequestFactory. equals and hashCode use all six data
 * fields.
 */
package com.tencent.news.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.news.request.NewsRequestFactory;
import app.netutil.StringUtils;

import java.io.Serializable;

public class LiveChannelInfo implements Serializable, Parcelable
{
  /**
   * Rebuilds instances through the Parcel constructor, so it reads fields in the order
   * writeToParcel writes them.
   */
  public static final Parcelable.Creator<LiveChannelInfo> CREATOR = new Parcelable.Creator<LiveChannelInfo>()
  {
    @Override
    public LiveChannelInfo createFromParcel(Parcel parcel)
    {
      return new LiveChannelInfo(parcel);
    }
    
    @Override
    public LiveChannelInfo[] newArray(int size)
    {
      return new LiveChannelInfo[size];
    }
  };
  public static final String TYPE_HOME = "home";
  public static final String TYPE_HOT = "hot";
  public static final String TYPE_SUB = "sub";
  public static final String sNowChlid = "news_live_now";
  public static final long serialVersionUID = -822125330400730600L;
  public int channelShowType;
  public String chlid;
  public String chlname;
  /**
   * refresh and recycleTimes start at 1 for every construction path, so factory-made objects carry
   * 1 unless a caller changes them.
   */
  public int recycleTimes = 1;
  public int refresh = 1;
  public String type;
  
  public LiveChannelInfo()
  {
  }
  
  /**
   * Reads chlid, chlname, type, refresh and recycleTimes in exactly the order writeToParcel writes
   * them; reordering one side without the other puts values in the wrong fields. channelShowType
   * is not read, so it is 0 after unparceling.
   */
  public LiveChannelInfo(Parcel parcel)
  {
    chlid = parcel.readString();
    chlname = parcel.readString();
    type = parcel.readString();
    refresh = parcel.readInt();
    recycleTimes = parcel.readInt();
  }
  
  /**
   * Leaves channelShowType at 0 and refresh and recycleTimes at their default of 1.
   */
  public static LiveChannelInfo create(String chlid, String chlname, String type)
  {
    LiveChannelInfo info = new LiveChannelInfo();
    info.chlid = chlid;
    info.chlname = chlname;
    info.type = type;
    return info;
  }
  
  /**
   * type stays null here, so isHomeType, isHotType and isSubType all return false for the result.
   */
  public static LiveChannelInfo createWithShowType(String chlid, String chlname, int channelShowType)
  {
    LiveChannelInfo info = new LiveChannelInfo();
    info.chlid = chlid;
    info.chlname = chlname;
    info.channelShowType = channelShowType;
    return info;
  }
  
  /**
   * Returns "" for a null info; otherwise the id goes through StringUtils.nullToEmpty.
   */
  public static String describe(LiveChannelInfo info)
  {
    if (info != null) {
      return StringUtils.nullToEmpty(info.chlid);
    }
    return "";
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  @Override
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    // Compares exact runtime classes, so a subclass instance is never equal to a LiveChannelInfo.
    if (o == null || LiveChannelInfo.class != o.getClass()) {
      return false;
    }
    LiveChannelInfo info = (LiveChannelInfo)o;
    if (refresh != info.refresh) {
      return false;
    }
    if (recycleTimes != info.recycleTimes) {
      return false;
    }
    if (channelShowType != info.channelShowType) {
      return false;
    }
    // Each string field counts as equal when both sides are null or both hold equal text.
    if (chlid != null ? !chlid.equals(info.chlid) : info.chlid != null) {
      return false;
    }
    if (chlname != null ? !chlname.equals(info.chlname) : info.chlname != null) {
      return false;
    }
    return type != null ? type.equals(info.type) : info.type == null;
  }
  
  @Override
  public int hashCode()
  {
    // Uses the same six fields as equals, so equal objects get equal hashes; a null string
    // contributes 0 before the next multiply by 31.
    int result = chlid != null ? chlid.hashCode() : 0;
    result = result * 31 + (chlname != null ? chlname.hashCode() : 0);
    result = result * 31 + (type != null ? type.hashCode() : 0);
    result = result * 31 + refresh;
    result = result * 31 + recycleTimes;
    return result * 31 + channelShowType;
  }
  
  /**
   * The result depends only on chlid, checked by NewsRequestFactory.isNewsVideoChannel.
   */
  public boolean isHiddenChannel()
  {
    return NewsRequestFactory.isNewsVideoChannel(chlid);
  }
  
  public boolean isHomeType()
  {
    // equalsIgnoreCase means "HOME" or "Home" also match; a null type returns false.
    return (type != null) && (type.equalsIgnoreCase("home"));
  }
  
  public boolean isHotType()
  {
    return (type != null) && (type.equalsIgnoreCase("hot"));
  }
  
  public boolean isMainChannel()
  {
    // Unlike the type checks, this id comparison is case-sensitive.
    return (chlid != null) && (chlid.equals("news_live_main"));
  }
  
  public boolean isNowChannel()
  {
    // Same literal as sNowChlid.
    return (chlid != null) && (chlid.equals("news_live_now"));
  }
  
  public boolean isPrivilegedChannel()
  {
    return NewsRequestFactory.isChildVideoChannel(chlid);
  }
  
  public boolean isSubType()
  {
    return (type != null) && (type.equalsIgnoreCase("sub"));
  }
  
  @Override
  public String toString()
  {
    return "LiveChannelInfo{chlid='" + chlid + '\'' + ", chlname='" + chlname + '\'' + ", type='" + type + '\'' + ", refresh=" + refresh + ", recycleTimes=" + recycleTimes + ", channelType=" + channelShowType + '}';
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    // Writes five fields; channelShowType is not written, matching the Parcel constructor.
    parcel.writeString(chlid);
    parcel.writeString(chlname);
    parcel.writeString(type);
    parcel.writeInt(refresh);
    parcel.writeInt(recycleTimes);
  }
}
