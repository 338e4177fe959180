/*
 * One microblog message: type, id, topic, author, text, images, a count, a VIP flag, the author
 * description and a forwarded original in src. The array and nested-object getters never return
 * null. getImg substitutes and stores an empty array, and getSrc builds and stores an empty
 * forwarded record. Instances can travel as Serializable or as Parcelable.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

public class Weibo_Mb_Data implements Serializable, Parcelable {
	public static final long serialVersionUID = -7473928487641698324L;
	public int type;
	public String msgid;
	public String topic;
	public String nick;
	public String content;
	public Weibo_img[] img;
	public int num;
	public String vip;
	public String user_desc;
	public Weibo_Mb_Forward_Data src;

	
	
	public Weibo_Mb_Data() {
		
	}
	
	public String getContent() {
		return StringUtils.nullToEmpty(content);
	}

	public Weibo_img[] getImg() {
		if (img == null) {
			img = new Weibo_img[0];
		}
		return img;
	}

	public String getMsgid() {
		return StringUtils.nullToEmpty(msgid);
	}

	public String getNick() {
		return StringUtils.nullToEmpty(nick);
	}

	public int getNum() {
		return num;
	}

	public Weibo_Mb_Forward_Data getSrc() {
		if (src == null) {
			// Passing null selects the Parcel constructor, whose p != null check skips all reads
			// and leaves every field null. Weibo_Mb_Forward_Data.isEmpty then reports this object
			// as empty.
			src = new Weibo_Mb_Forward_Data(null);
		}
		return src;
	}

	public String getTopic() {
		return StringUtils.nullToEmpty(topic);
	}

	public int getType() {
		return type;
	}

	public String getUser_desc() {
		return StringUtils.nullToEmpty(user_desc);
	}

	public String getVip() {
		return StringUtils.nullToEmpty(vip);
	}
	
	/* for Parcelable */
	public static final Parcelable.Creator<Weibo_Mb_Data> CREATOR = new Parcelable.Creator<Weibo_Mb_Data>() {
		@Override
		public Weibo_Mb_Data createFromParcel(Parcel source) {
			return new Weibo_Mb_Data(source);
		}

		@Override
		public Weibo_Mb_Data[] newArray(int size) {
			return new Weibo_Mb_Data[size];
		}
	};

	/**
	 * The read order is type, msgid, topic, nick, content, num, vip, user_desc, img, src, and it
	 * must mirror writeToParcel. img and src come last here even though they are declared earlier
	 * in the class.
	 */
	public Weibo_Mb_Data(Parcel p) {
		type = p.readInt();
		msgid = p.readString();
		topic = p.readString();
		nick = p.readString();
		content = p.readString();
		num = p.readInt();
		vip = p.readString();
		user_desc = p.readString();
		img = p.createTypedArray(Weibo_img.CREATOR);
		src = p.readParcelable(Weibo_Mb_Forward_Data.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(msgid);
		dest.writeString(topic);
		dest.writeString(nick);
		dest.writeString(content);
		dest.writeInt(num);
		dest.writeString(vip);
		dest.writeString(user_desc);
		dest.writeTypedArray(img, flags);
		dest.writeParcelable(src, flags);
	}
}
