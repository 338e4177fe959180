/*
 * Holds one interaction counter (id, name, number, display mode and url) and moves it through a
 * Parcel in a fixed order. The KEY_ constants are plain ints declared here, and nothing in this
 * class compares them with interactId. The name and url getters return "" instead of null.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

public class InteractItemInfo implements Serializable, Parcelable {
    public static final long serialVersionUID = 8148468077359299727L;
    public static final int KEY_JUMP_TYPE = 2;
    public static final int KEY_FANS = 11;
    public static final int KEY_FOlLOW = 12;
    public static final int KEY_VISIT = 13;
    public static final int KEY_FAVOR = 14;
    public static final int KEY_WISH_LIST = 15;
    public static final int KEY_INFLUENCE = 16;

    public int interactId;
    public String interactName;
    public int interactNum;
    public int showMode;
    public String showUrl;

    /**
     * This is the only constructor, and it reads the fields in the same order writeToParcel writes
     * them: interactId, interactName, interactNum, showMode, showUrl.
     */
    public InteractItemInfo(Parcel in) {
        interactId = in.readInt();
        interactName = in.readString();
        interactNum = in.readInt();
        showMode = in.readInt();
        showUrl = in.readString();
    }

    public int getInteractId() {
        return interactId;
    }

    public String getInteractName() {
        return StringUtils.nullToEmpty(interactName);
    }

    public int getInteractNum() {
        return interactNum;
    }

    public int getShowMode() {
        return showMode;
    }

    public String getShowUrl() {
        return StringUtils.nullToEmpty(showUrl);
    }

    public void setInteractId(int interactId) {
        this.interactId = interactId;
    }

    public void setInteractName(String interactName) {
        this.interactName = interactName;
    }

    public void setInteractNum(int interactNum) {
        this.interactNum = interactNum;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    // ====================================== 序列化 ======================================

    public static final Creator<InteractItemInfo> CREATOR = new Creator<InteractItemInfo>() {
        public InteractItemInfo createFromParcel(Parcel in) {
            return new InteractItemInfo(in);
        }

        public InteractItemInfo[] newArray(int size) {
            return new InteractItemInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored, and the write order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel out, int arg1) {
        out.writeInt(interactId);
        out.writeString(interactName);
        out.writeInt(interactNum);
        out.writeInt(showMode);
        out.writeString(showUrl);
    }
}
