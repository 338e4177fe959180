/*
 * Profile of a post author: nickname, avatar, several ids, sex, VIP data, fan count, a rank list,
 * a medal config and a report-parameter object. Instances travel as Serializable or as Parcelable,
 * and the Parcel layout is a fixed field order shared by writeToParcel and the Parcel constructor.
 * The report object starts null and is created only by updateReportInfo or by unparceling. The two
 * single-value update methods change it only once it exists.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeiboUserInfo implements Serializable, Parcelable {
	public static final long serialVersionUID = -2610420441845067010L;
	public String nick;
	public String head_url;
	public String coral_uid;
	public String mediaid;
	public String uin;
	public String sex;
	public String uid;
	public String openid;
	public int vip_type;
	public String vip_desc;
	public String vip_icon;
	public String vip_icon_night;
    public String vip_place;
	public int fansnum;
	public LiteMedalConfig lite_medal_config;
	public FocusReportExtraInfo reportExtraInfo;
	public List<RankInfo> rank_info;

	/**
	 * Plain constructor for deserializers and callers. Every field stays at its default until it
	 * is set.
	 */
	public WeiboUserInfo() {

	}

	public String getCoral_uid() {
		return StringUtils.nullToEmpty(coral_uid);
	}

	public int getFansnum() {
		return fansnum;
	}

	public String getHead_url() {
		return StringUtils.nullToEmpty(head_url);
	}

	public String getMediaid() {
		return StringUtils.nullToEmpty(mediaid);
	}

	public String getNick() {
		return StringUtils.nullToEmpty(nick);
	}

	public String getOpenid() {
		return StringUtils.nullToEmpty(openid);
	}

	/**
	 * get 用户等级信息（等级、称号）
	 * 
	 * @return the 用户等级信息（等级、称号）
	 */
	public List<RankInfo> getRank_info() {
		// Creates and keeps an empty list when none is present. Callers therefore get a live list,
		// and any change they make to it stays in this object.
		if (null == rank_info) {
			rank_info = new ArrayList<RankInfo>();
		}
		return rank_info;
	}

	public String getSex() {
		return StringUtils.nullToEmpty(sex);
	}
	
	public String getUid() {
		return StringUtils.nullToEmpty(uid);
	}
	
	public String getUin() {
		return StringUtils.nullToEmpty(uin);
	}

	public String getVip_desc() {
		return StringUtils.nullToEmpty(vip_desc);
	}

	public int getVip_type() {
		return vip_type;
	}

	public void setCoral_uid(String coral_uid) {
		this.coral_uid = coral_uid;
	}

	public void setFansnum(int fansnum) {
		this.fansnum = fansnum;
	}

	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}

	public void setMediaid(String mediaid) {
		this.mediaid = mediaid;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	/**
	 * set 用户等级信息（等级、称号）
	 * 
	 * @param rank_info
	 *            用户等级信息（等级、称号）
	 */
	public void setRank_info(List<RankInfo> rank_info) {
		this.rank_info = rank_info;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public void setVip_desc(String vip_desc) {
		this.vip_desc = vip_desc;
	}

	public void setVip_type(int vip_type) {
		this.vip_type = vip_type;
	}

	/**
	 * {@link FocusReportExtraInfo}
	 */
	public void updateContextType(String contextType) {
		// Does nothing while reportExtraInfo is null. Call updateReportInfo first if the context
		// type must be recorded.
		if (null != reportExtraInfo) {
			reportExtraInfo.setContextType(contextType);
		}
	}

	public void updatePageType(String pageType) {
		// Uses the same guard as updateContextType: without an existing report object, the page
		// type is dropped.
		if (null != reportExtraInfo) {
			reportExtraInfo.setPageType(pageType);
		}
	}

	/**
	 * 更新抓报参数 {@link FocusReportExtraInfo}
	 */
	public void updateReportInfo(Item item, String contextType, String verticalContext) {
		// A null item gives empty page and article types. For example, updateReportInfo(null, "a",
		// "b") builds the report object from "", "a", "b", "".
		String pageType = (item == null) ? "" : item.getPageType();
		String articleType = (item == null) ? "" : item.articletype;
		// Replaces any previous report object outright instead of merging into it, so values set
		// earlier through updateContextType or updatePageType are lost.
		reportExtraInfo = new FocusReportExtraInfo(pageType, contextType, verticalContext, articleType);
	}

	/* for Parcelable begin */
	public static final Parcelable.Creator<WeiboUserInfo> CREATOR = new Parcelable.Creator<WeiboUserInfo>() {
		@Override
		public WeiboUserInfo createFromParcel(Parcel source) {
			return new WeiboUserInfo(source);
		}

		@Override
		public WeiboUserInfo[] newArray(int size) {
			return new WeiboUserInfo[size];
		}
	};

	/**
	 * Must read in the same order that writeToParcel writes. That order is eight strings,
	 * vip_type, four strings, fansnum, the report object, the rank list and then the medal config.
	 * A new field has to be inserted at the matching position on both sides.
	 */
	public WeiboUserInfo(Parcel p) {
		nick = p.readString();
		head_url = p.readString();
		coral_uid = p.readString();
		mediaid = p.readString();
		uin = p.readString();
		sex = p.readString();
		uid = p.readString();
		openid = p.readString();
		vip_type = p.readInt();
		vip_desc = p.readString();
		vip_icon = p.readString();
		vip_icon_night = p.readString();
        vip_place = p.readString();
		fansnum = p.readInt();
		// readParcelable is given the nested class's own class loader so that the nested type can
		// be found when it is rebuilt.
		reportExtraInfo = p.readParcelable(FocusReportExtraInfo.class.getClassLoader());
		rank_info = p.createTypedArrayList(RankInfo.CREATOR);
		lite_medal_config = p.readParcelable(LiteMedalConfig.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(nick);
		dest.writeString(head_url);
		dest.writeString(coral_uid);
		dest.writeString(mediaid);
		dest.writeString(uin);
		dest.writeString(sex);
		dest.writeString(uid);
		dest.writeString(openid);
		dest.writeInt(vip_type);
		dest.writeString(vip_desc);
		dest.writeString(vip_icon);
		dest.writeString(vip_icon_night);
        dest.writeString(vip_place);
		dest.writeInt(fansnum);
		dest.writeParcelable(reportExtraInfo, flags);
		dest.writeTypedList(rank_info);
		dest.writeParcelable(lite_medal_config, flags);
	}
	/* for Parcelable end */
}
