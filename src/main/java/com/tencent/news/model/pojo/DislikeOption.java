/*
 * Carries one option record of id, name, type, chlid, sid, a list of reason strings and a selected
 * flag, with plain getters and setters for most fields. Java serialization carries every field. A
 * Parcel carries only chlid, name, type and id, in that order, so sid, reasons and selected come
 * back as null or false after unparcelling. toString prints id, name, type and reasons only.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class DislikeOption implements Serializable, Parcelable {
    /**
     * Fixed so that serialized forms written with this value still load after the class changes.
     */
    public static final long serialVersionUID = -3185360469285988706L;

    public String id;
    public String name;
    public String type;
    public String chlid;
    public String sid;
    public List<String> reasons;
    public boolean selected;

    public String getChlid() {
        return chlid;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getReasons() {
        return reasons;
    }

    public String getSid() {
        return sid;
    }

    public String getType() {
        return type;
    }

    public void setChlid(String chlid) {
        this.chlid = chlid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReasons(List<String> reasons) {
        this.reasons = reasons;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "DislikeOption{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", reasons=" + reasons +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here must match the Parcel constructor exactly, because Parcel reads are
        // positional; reordering only one side scrambles the values.
        parcel.writeString(chlid);
        parcel.writeString(name);
        parcel.writeString(type);
        parcel.writeString(id);
    }

    public DislikeOption() {

    }

    /**
     * Reads back in the order writeToParcel wrote them: chlid, name, type, id.
     */
    public DislikeOption(Parcel in) {
        chlid = in.readString();
        name = in.readString();
        type = in.readString();
        id = in.readString();
    }

    public static final Creator<DislikeOption> CREATOR = new Creator<DislikeOption>() {
        @Override
        public DislikeOption createFromParcel(Parcel in) {
            return new DislikeOption(in);
        }

        @Override
        public DislikeOption[] newArray(int i) {
            return new DislikeOption[i];
        }
    };
}
