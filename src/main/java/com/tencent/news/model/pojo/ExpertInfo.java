/*
 * Holds nine public string fields and moves them by Java serialization or by Parcel. writeToParcel
 * and the Parcel constructor walk the fields in the same fixed order. CREATOR lets Android rebuild
 * instances, including the elements of ExpertInfoList's typed list.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ExpertInfo implements Serializable, Parcelable {
    public static final long serialVersionUID = -6747759778012920161L;
    public String head_url;
    public String coral_uid;
    public String uin;
    public String nick;
    public String vip_type;
    public String mediaid;
    public String vip_icon;
    public String vip_icon_night;
    public String vip_place;

    public ExpertInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: the Parcel constructor reads these nine strings back by
        // position, so a new field must be added at the same spot on both sides.
        dest.writeString(head_url);
        dest.writeString(coral_uid);
        dest.writeString(uin);
        dest.writeString(nick);
        dest.writeString(vip_type);
        dest.writeString(mediaid);
        dest.writeString(vip_icon);
        dest.writeString(vip_icon_night);
        dest.writeString(vip_place);
    }

    public ExpertInfo(Parcel in) {
        head_url = in.readString();
        coral_uid = in.readString();
        uin = in.readString();
        nick = in.readString();
        vip_type = in.readString();
        mediaid = in.readString();
        vip_icon = in.readString();
        vip_icon_night = in.readString();
        vip_place = in.readString();
    }

    public static final Creator<ExpertInfo> CREATOR = new Creator<ExpertInfo>() {
        @Override
        public ExpertInfo createFromParcel(Parcel in) {
            return new ExpertInfo(in);
        }

        @Override
        public ExpertInfo[] newArray(int size) {
            return new ExpertInfo[size];
        }
    };
}
