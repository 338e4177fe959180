/*
 * Describes a related article: id, title, link, third-party marker and image URLs, carried by Java
 * serialization or by Android Parcel in the order id, title, url, thirdArticle, img.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Relation implements Serializable ,Parcelable {

	public static final long serialVersionUID = -7725492489980900732L;
	/**
	 * 相关文章id
	 */
	public String id;
	/**
	 * 相关文章标题
	 */
	public String title;
	/**
	 * 跳转链接
	 */
	public String url;
	/**
	 * 是否是第三方文章
	 */
	public String thirdArticle;
	/**
	 * 图片
	 */
	public List<String> img;

	
	public String getId() {
		return StringUtils.safeString(id);
	}
	
	public List<String> getImg() {
		if(img == null) {
			img = new ArrayList<String>();
		}
		return img;
	}

	/**
	 * Returns the first image URL, or an empty string when the list is null or empty; unlike
	 * getImg, it does not create the list.
	 */
	public String getImgUrl() {
		if(img != null && img.size() > 0) {
			return img.get(0);
		} else {
			return "";
		}
	}
	
	public String getThirdArticle() {
		return StringUtils.safeString(thirdArticle);
	}

	public String getTitle() {
		return StringUtils.safeString(title);
	}

	public String getUrl() {
		return StringUtils.safeString(url);
	}
	
	/**
	 * True only when thirdArticle is non-empty and not "0" and url is non-empty: "1" with a link
	 * gives true, "1" with no link gives false, and "0" gives false.
	 */
	public boolean isThirdArticle() {
		return thirdArticle != null && !"".equals(thirdArticle) && !"0".equals(this.thirdArticle) && !TextUtils.isEmpty(url);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(url);
		dest.writeString(thirdArticle);
		dest.writeStringList(img);
	}

    public static final Creator<Relation> CREATOR = new Creator<Relation>() {
        @Override
        public Relation createFromParcel(Parcel source) {
            return new Relation(source);
        }

        @Override
        public Relation[] newArray(int size) {
            return new Relation[size];
        }
    };

    public Relation() { }

    public Relation(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.thirdArticle = in.readString();
        // createStringArrayList pairs with writeStringList and returns null when a null list was
        // written.
        this.img = in.createStringArrayList();
    }
}
