/*
 * Carries an author's name and icon address, and can be sent through Java serialization or as an
 * Android Parcel. The Parcel constructor reads the two strings in the same order writeToParcel
 * writes them, name then URL. Any new field must be added at the same position in both methods.
 */
package com.tencent.news.ui.cp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RssAuthor implements Serializable, Parcelable {

	@Override
    public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<RssAuthor> CREATOR = new Parcelable.Creator<RssAuthor>() {

		@Override
		public RssAuthor createFromParcel(Parcel in) {
			return new RssAuthor(in);
		}

		@Override
		public RssAuthor[] newArray(int size) {
			return new RssAuthor[size];
		}
	};
	
	@Override
    public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(authorName);
		dest.writeString(authorUrl);
	}
	
	public RssAuthor(Parcel in) {
		authorName = in.readString();
		authorUrl = in.readString();
	}

    public String authorName;// 作者名称
    public String authorUrl;// 作者图标地址

    public RssAuthor() {
        super();
    }

    public void setAuthorName(final String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorUrl(final String authorUrl) {
        this.authorUrl = authorUrl;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }
}
