/*
 * Serializable picture-group record with ids, text fields, a total count and two Image objects.
 * String getters pass through StringUtils.nullToEmpty, and image getters create and keep an empty
 * Image on the first null read.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class GroupPic implements Serializable {
	public String chlid;
	public String cid;
	public String desc;
	/**
	 * disableDeclare starts as "1" and forbidCommentUpDown as 1; neither has a getter, so callers
	 * read the fields directly.
	 */
	public String disableDeclare = "1";
	public String id;
	public String link;
	public Image pic;
	public Image smallPic;
	public String title;
	public int totalnum;
	public int forbidCommentUpDown = 1;
	public String getChlid() {
		return StringUtils.nullToEmpty(chlid);
	}

	public String getCid() {
		return StringUtils.nullToEmpty(cid);
	}

	public String getDesc() {
		return StringUtils.nullToEmpty(desc);
	}

	public String getId() {
		return StringUtils.nullToEmpty(id);
	}

	public String getLink() {
		return StringUtils.nullToEmpty(link);
	}

	public Image getPic() {
		if (this.pic == null) {
			this.pic = new Image();
		}
		return pic;
	}

	public Image getSmallPic() {
		if (this.smallPic == null) {
			this.smallPic = new Image();
		}
		return smallPic;
	}

	public String getTitle() {
		return StringUtils.nullToEmpty(title);
	}

	public int getTotalnum() {
		return totalnum;
	}

}
