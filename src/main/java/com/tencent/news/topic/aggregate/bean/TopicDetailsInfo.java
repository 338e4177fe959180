/*
 * Holds one topic-detail response (a status code, a TopicItem payload and a message) and can be
 * passed on either by Java serialization or as a Parcel, whose write and read sides both use the
 * order code, data, msg.
 */
package com.tencent.news.topic.aggregate.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.news.model.pojo.topic.TopicItem;

import java.io.Serializable;

/**
 * @Description 专题详情数据
 **/
public class TopicDetailsInfo implements Serializable, Parcelable {

    public static final long serialVersionUID = -3077809499487269634L;

    public int code;

    public TopicItem data;

    public String msg;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing the order on one side
     * only would misread the parcel. data is restored with TopicItem's class loader.
     */
    public TopicDetailsInfo(Parcel in) {
        code = in.readInt();
        data = in.readParcelable(TopicItem.class.getClassLoader());
        msg = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeParcelable(data, flags);
        dest.writeString(msg);
    }

    /**
     * Android requires this static CREATOR for Parcelable types; it rebuilds instances through the
     * Parcel constructor.
     */
    public static final Creator<TopicDetailsInfo> CREATOR = new Creator<TopicDetailsInfo>() {
        @Override
        public TopicDetailsInfo createFromParcel(Parcel in) {
            return new TopicDetailsInfo(in);
        }

        @Override
        public TopicDetailsInfo[] newArray(int size) {
            return new TopicDetailsInfo[size];
        }
    };

    public int getCode() {
        return code;
    }

    public TopicItem getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(TopicItem data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
