/*
 * Wraps a page of recommended follow targets: a result string plus InnerData holding the
 * RecommendItem list and a hasNext value. Both levels support Java serialization and Android
 * Parcel. The outer object writes ret and then data as a nested parcelable, and InnerData writes
 * its list as a typed list followed by hasNext. The outer class can only be built from a Parcel,
 * while InnerData also has a no-argument constructor.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendObjectListInfo implements Serializable, Parcelable{

	public static final long serialVersionUID = -4933779557755821391L;
	public String ret;
	public InnerData data;

	public static class InnerData implements Serializable, Parcelable {

		public static final long serialVersionUID = -2219110265337176769L;
		public List<RecommendItem> cpList;
        public int hasNext;

		/**
		 * Replaces a null list with a new empty ArrayList and keeps it, so callers can add to the
		 * result; getData at the outer level does the same for data.
		 */
		public List<RecommendItem> getCpList() {
            if(cpList == null){
                cpList = new ArrayList<RecommendItem>();
            }
            return cpList;
        }

        public int getHasNext() {
            return hasNext;
        }

        public void setCpList(List<RecommendItem> cpList) {
            this.cpList = cpList;
        }

        public void setHasNext(int hasNext) {
            this.hasNext = hasNext;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList stores each RecommendItem through its own writeToParcel and records a
            // null list as -1. createTypedArrayList in InnerData(Parcel) reverses this with
            // RecommendItem.CREATOR and gives null back in that case.
            dest.writeTypedList(cpList);
            dest.writeInt(hasNext);
        }

        public static final Creator<InnerData> CREATOR = new Creator<InnerData>() {
            @Override
            public InnerData createFromParcel(Parcel source) {
                return new InnerData(source);
            }

            @Override
            public InnerData[] newArray(int size) {
                return new InnerData[size];
            }
        };

        public InnerData(){

        }

        public InnerData(Parcel in) {
            cpList = in.createTypedArrayList(RecommendItem.CREATOR);
            hasNext = in.readInt();
        }
    }

	public RecommendObjectListInfo(Parcel in) {
        ret = in.readString();
        data = in.readParcelable(InnerData.class.getClassLoader());
    }

    public InnerData getData() {
        if(data == null){
            data = new InnerData();
        }
        return data;
    }

    public String getRet() {
        return StringUtils.safeString(ret);
    }

    public void setData(InnerData data) {
        this.data = data;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ret);
        dest.writeParcelable(data, flags);
    }

    public static final Creator<RecommendObjectListInfo> CREATOR = new Creator<RecommendObjectListInfo>() {
        @Override
        public RecommendObjectListInfo createFromParcel(Parcel source) {
            return new RecommendObjectListInfo(source);
        }

        @Override
        public RecommendObjectListInfo[] newArray(int size) {
            return new RecommendObjectListInfo[size];
        }
    };

}
