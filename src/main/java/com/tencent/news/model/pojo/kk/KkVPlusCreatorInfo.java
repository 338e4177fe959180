/*
 * Creator profile with user id and type, name, intro, url, guide content, an add-by-user int flag
 * and a long video count, carried as Serializable or Parcelable. writeToParcel and the Parcel
 * constructor share one fixed sequence of strings, ints and a long, so the two must change
 * together. Getters and setters pass values through unchanged.
 */
package com.tencent.news.model.pojo.kk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class KkVPlusCreatorInfo implements Serializable, Parcelable {
    public static final Creator<KkVPlusCreatorInfo> CREATOR = new Creator<KkVPlusCreatorInfo>() {
        @Override
        public KkVPlusCreatorInfo createFromParcel(Parcel parcel) {
            return new KkVPlusCreatorInfo(parcel);
        }

        @Override
        public KkVPlusCreatorInfo[] newArray(int i) {
            return new KkVPlusCreatorInfo[i];
        }
    };
    /**
     * An int flag rather than a boolean, sent through the Parcel as an int.
     */
    public int cIsAddByUser;
    public String guidContent;
    public String intro;
    public String name;
    public String url;
    public String usrId;
    public int usrType;
    /**
     * Written with writeLong, so it must be read with readLong; an int read would take only part
     * of its eight bytes and misread it.
     */
    public long vidNum;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getGuidContent() {
        return this.guidContent;
    }

    public String getIntro() {
        return this.intro;
    }

    public String getName() {
        return this.name;
    }

    public String getUrl() {
        return this.url;
    }

    public String getUsrId() {
        return this.usrId;
    }

    public int getUsrType() {
        return this.usrType;
    }

    public long getVidNum() {
        return this.vidNum;
    }

    public int getcIsAddByUser() {
        return this.cIsAddByUser;
    }

    public void setGuidContent(String guidContent) {
        this.guidContent = guidContent;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }

    public void setUsrType(int usrType) {
        this.usrType = usrType;
    }

    public void setVidNum(long vidNum) {
        this.vidNum = vidNum;
    }

    public void setcIsAddByUser(int cIsAddByUser) {
        this.cIsAddByUser = cIsAddByUser;
    }

    /**
     * Sequence is usrId, usrType, name, intro, url, guidContent, cIsAddByUser, vidNum; the types
     * matter too, because int and long slots differ in size.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.usrId);
        parcel.writeInt(this.usrType);
        parcel.writeString(this.name);
        parcel.writeString(this.intro);
        parcel.writeString(this.url);
        parcel.writeString(this.guidContent);
        parcel.writeInt(this.cIsAddByUser);
        parcel.writeLong(this.vidNum);
    }

    public KkVPlusCreatorInfo() {
    }

    /**
     * Reads each value with the same type and position used in writeToParcel, with vidNum last.
     */
    public KkVPlusCreatorInfo(Parcel parcel) {
        this.usrId = parcel.readString();
        this.usrType = parcel.readInt();
        this.name = parcel.readString();
        this.intro = parcel.readString();
        this.url = parcel.readString();
        this.guidContent = parcel.readString();
        this.cIsAddByUser = parcel.readInt();
        this.vidNum = parcel.readLong();
    }
}
