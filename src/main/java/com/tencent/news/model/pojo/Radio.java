/*
 * Holds an audio clip's address, expected play duration and play state, and moves them between
 * components either by Java serialization or by Android Parcel. Getters pass url and playState
 * through StringUtils.safeString and time through StringUtils.safeTime, while setters store the
 * raw values.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

public class Radio implements Parcelable, Serializable{

	public static final long serialVersionUID = -4219323520263662284L;
	/**
	 * 直播音频地址
	 */
	public String url;
	/**
	 * 语音预计播放时长
	 */
	public String time;
	/**
	 * 播放状态
	 */
	public String playState;

	public String getPlayState() {
		return StringUtils.safeString(playState);
	}

	public String getTime() {
		return StringUtils.safeTime(time);
	}

	public String getUrl() {
		return StringUtils.safeString(url);
	}

	public void setPlayState(String playState) {
		this.playState = playState;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeString(time);
	}

    public static final Creator<Radio> CREATOR = new Creator<Radio>() {
        @Override
        public Radio createFromParcel(Parcel source) {
            return new Radio(source);
        }

        @Override
        public Radio[] newArray(int size) {
            return new Radio[size];
        }
    };

    public Radio() { }

    public Radio(Parcel in) {
        this.url = in.readString();
        this.time = in.readString();
    }
}
