/*
 * Holds the latest comment shown for an article: the commenter's nick, head and reply text. It is
 * written to a Parcel in the order nick, head, reply_content, and the Parcel constructor reads it
 * back in that same order. RssId relies on this order when it parcels its comment field.
 */
package com.tencent.news.ui.cp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RssComment implements Serializable, Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<RssComment> CREATOR = new Parcelable.Creator<RssComment>() {

		@Override
		public RssComment createFromParcel(Parcel in) {
			return new RssComment(in);
		}

		@Override
		public RssComment[] newArray(int size) {
			return new RssComment[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(nick);
		dest.writeString(head);
		dest.writeString(reply_content);
	}

	public RssComment() {
	}

	public RssComment(Parcel in) {
		nick = in.readString();
		head = in.readString();
		reply_content = in.readString();
	}

	public static final long serialVersionUID = -4221924891498792178L;
	public String nick;
	public String head;
	public String reply_content;

}
