/*
 * Carries one vote option (its id, voter count, image links, label and percentage) and can be
 * passed between components either as Serializable or as Parcelable.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class VoteModel implements Serializable, Parcelable {
	public String id; // 投票id
	public int count; // 总投票人数
	public ArrayList<String> imgs;// 投票选项对应的图片链接
	public String name; // 投票选项描述
	public int percent; // 投票比例 x%
	
	
	/** For Parcelable */
	public static final Parcelable.Creator<VoteModel> CREATOR = new Parcelable.Creator<VoteModel>() {
		@Override
		public VoteModel createFromParcel(Parcel in) {
			return new VoteModel(in);
		}

		@Override
		public VoteModel[] newArray(int size) {
			return new VoteModel[size];
		}
	};
	
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them. Reordering either side would
	 * shift every later value into the wrong field.
	 */
	public VoteModel(Parcel in) {
		id  = in.readString();
		count = in.readInt();
		imgs = in.createStringArrayList();
		name = in.readString();
		percent = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeInt(count);
		// This is paired with createStringArrayList in the constructor, so a null list comes back
		// as null.
		dest.writeStringList(imgs);
		dest.writeString(name);
		dest.writeInt(percent);
	}
}
