/*
 * Result of a latest-posts fetch, holding a return code, an error message and a list of Item
 * objects; it can travel as a Parcelable. The parcel writes ret, errmsg and newslist in that
 * order, and the Parcel constructor reads them back in the same order. isSuccess treats only ret 0
 * as success.
 */
package com.tencent.news.alvelia.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.news.model.pojo.Item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetLatestWeiboResult implements Parcelable, Serializable {

    public static final long serialVersionUID = 4972298100256669097L;
    public int ret;
    public String errmsg;
    public List<Item> newslist = new ArrayList<Item>();

    public GetLatestWeiboResult() {
    }

    public GetLatestWeiboResult(Parcel in) {
        ret = in.readInt();
        errmsg = in.readString();
        // createTypedArrayList yields null when a null list was written, and getNewslist later
        // replaces that null with an empty list.
        newslist = in.createTypedArrayList(Item.CREATOR);
    }

    @Override
    public String toString() {
        // Prints the list size instead of its items, or "null" when the list is null.
        return "GetLatestWeiboResult{" +
                "ret=" + ret +
                ", errmsg='" + errmsg + '\'' +
                ", newslist=" + (newslist != null ? newslist.size() : "null") +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ret);
        dest.writeString(errmsg);
        dest.writeTypedList(newslist);
    }

    public static final Creator<GetLatestWeiboResult> CREATOR = new Creator<GetLatestWeiboResult>() {
        @Override
        public GetLatestWeiboResult createFromParcel(Parcel source) {
            return new GetLatestWeiboResult(source);
        }

        @Override
        public GetLatestWeiboResult[] newArray(int size) {
            return new GetLatestWeiboResult[size];
        }
    };

    public void setRet(int ret) {
        this.ret = ret;
    }

    public List<Item> getNewslist() {
        // Lazily swaps a null list for an empty one, so callers can iterate the result without a
        // null check.
        if (newslist == null) {
            newslist = new ArrayList<>();
        }
        return newslist;
    }

    public int getRet() {
        return ret;
    }

    public boolean isSuccess() {
        return ret == 0;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setNewslist(List<Item> newslist) {
        this.newslist = newslist;
    }
}
