/*
 * Bundles a media account (CpInfo), a topic and a tag with a list position so they can be passed
 * as one Parcelable or Serializable value. Each with* method sets one field and returns the same
 * wrapper, so calls can be chained. isWrapperEmpty treats a wrapper whose three items are all null
 * the same as a missing one. The Parcel constructor reads cp, topic, tag and index in the order
 * writeToParcel writes them.
 */
package com.tencent.news.ui.cp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.news.model.pojo.topic.TagItem;
import com.tencent.news.model.pojo.topic.TopicItem;

import java.io.Serializable;

public class MediaDataWrapper implements Serializable, Parcelable {
    public static final long serialVersionUID = 3785866714517408520L;

    public CpInfo cp;

    public TopicItem topic;

    public TagItem tag;

    /**
     * Starts at -1 and is written to the Parcel along with the three items.
     */
    public int index = -1;

    public MediaDataWrapper(Parcel in) {
        cp = in.readParcelable(CpInfo.class.getClassLoader());
        topic = in.readParcelable(TopicItem.class.getClassLoader());
        tag = in.readParcelable(TagItem.class.getClassLoader());
        index = in.readInt();
    }

    public static final Creator<MediaDataWrapper> CREATOR = new Creator<MediaDataWrapper>() {
        @Override
        public MediaDataWrapper createFromParcel(Parcel in) {
            return new MediaDataWrapper(in);
        }

        @Override
        public MediaDataWrapper[] newArray(int size) {
            return new MediaDataWrapper[size];
        }
    };

    public MediaDataWrapper() {

    }

    public MediaDataWrapper withCp(CpInfo cpInfo) {
        this.cp = cpInfo;
        return this;
    }

    public MediaDataWrapper withTopic(TopicItem topicItem) {
        this.topic = topicItem;
        return this;
    }

    public MediaDataWrapper withTag(TagItem tagItem) {
        this.tag = tagItem;
        return this;
    }

    public static boolean isWrapperEmpty(MediaDataWrapper item) {
        // True for a null wrapper, or when cp, topic and tag are all null; index is ignored.
        return item == null
                || (item.cp == null && item.topic == null && item.tag == null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(cp, flags);
        dest.writeParcelable(topic, flags);
        dest.writeParcelable(tag,flags);
        dest.writeInt(index);
    }
}
