/*
 * Models an expression group made of an id, a last set id, an egid, a colour string and a list of
 * VexprItem entries. It moves either by Java serialization or through a Parcel. writeToParcel and
 * the Parcel constructor must keep the same field order, and the list is written in VexprItem's
 * own parcel format.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Vexpr implements Parcelable, Serializable {


    public static final long serialVersionUID = -2851768929271860844L;

    public String id;
    public String last_set_id;
    public String egid;
    public String color; //RGB值
    public List<VexprItem> list;

    public Vexpr() {
    }



    public String getColor() {
        return color;
    }

    public String getEgid() {
        return egid;
    }

    public String getId() {
        return id;
    }

    public String getLast_set_id() {
        return last_set_id;
    }

    /**
     * When no list is set, creates an empty one and stores it, so callers never get null and any
     * items they add stay in this object.
     */
    public List<VexprItem> getList() {
        if(list==null){
            list=new ArrayList<VexprItem>();
        }
        return list;
    }



    public void setColor(String color) {
        this.color = color;
    }

    public void setEgid(String egid) {
        this.egid = egid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLast_set_id(String last_set_id) {
        this.last_set_id = last_set_id;
    }

    public void setList(List<VexprItem> list) {
        this.list = list;
    }



    @Override
    public int describeContents() {
        return 0;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(last_set_id);
        dest.writeString(egid);
        dest.writeString(color);
        // A null list is written as a null marker, so createTypedArrayList gives back null rather
        // than an empty list; getList covers that case.
        dest.writeTypedList(list);
    }

    public Vexpr(Parcel in) {
        id = in.readString();
        last_set_id = in.readString();
        egid = in.readString();
        color = in.readString();
        list = in.createTypedArrayList(VexprItem.CREATOR);
    }

    public static final Creator<Vexpr> CREATOR = new Creator<Vexpr>() {
        @Override
        public Vexpr createFromParcel(Parcel in) {
            return new Vexpr(in);
        }

        @Override
        public Vexpr[] newArray(int size) {
            return new Vexpr[size];
        }
    };

}
