/*
 * Models one entry in a list of recommended follow targets, where type says which payload applies:
 * a user, a topic or a footer, each set by its own constructor. isSelected marks whether the entry
 * has been picked. The object travels by Java serialization or Android Parcel; parceling writes
 * type, user, topic, footer and the selection flag, and RecommendItem(Parcel) reads them back in
 * that order. The nested RecommendFooter parcels itself the same way and is embedded through
 * writeParcelable.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.news.model.pojo.topic.TopicItem;

import app.netutil.StringUtils;

import java.io.Serializable;

/**
 * 推荐关注对象
 */
public class RecommendItem implements Serializable, Parcelable {

    public static final long serialVersionUID = 5979441971449812208L;
    public String type;// 数据类型
    public GuestInfo user;// 用户对象
    public TopicItem topic;// topic对象
    public RecommendFooter footer;// footer对象
    public boolean isSelected = false;// 是否已被选择

    public RecommendItem(){

    }

    /**
     * Each nested object is read with its own class's loader so the framework can instantiate it.
     * The boolean comes back from a single byte, where any non-zero value means selected.
     */
    public RecommendItem(Parcel in) {
        type = in.readString();
        user = in.readParcelable(GuestInfo.class.getClassLoader());
        topic = in.readParcelable(TopicItem.class.getClassLoader());
        footer = in.readParcelable(RecommendFooter.class.getClassLoader());
        isSelected = in.readByte() != 0;
    }

    /**
     * The getters for footer, topic and user create an empty object when the field is null and
     * store it, so a read changes state. After getUser on a footer entry, user is no longer null,
     * and a later writeToParcel writes that empty GuestInfo.
     */
    public RecommendFooter getFooter() {
        if(footer == null){
            footer = new RecommendFooter();
        }
        return footer;
    }

    public TopicItem getTopic() {
        if(topic == null){
            topic = new TopicItem();
        }
        return topic;
    }

    public String getType() {
        return StringUtils.safeString(type);
    }

    public GuestInfo getUser() {
        if(user == null){
            user = new GuestInfo();
        }
        return user;
    }

    public void setFooter(RecommendFooter footer) {
        this.footer = footer;
    }

    public void setTopic(TopicItem topic) {
        this.topic = topic;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(GuestInfo user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(topic, flags);
        dest.writeParcelable(footer, flags);
        // The boolean is packed as one byte, 1 for true and 0 for false, matching the readByte
        // check in the Parcel constructor.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    public static final Creator<RecommendItem> CREATOR = new Creator<RecommendItem>() {
        @Override
        public RecommendItem createFromParcel(Parcel source) {
            return new RecommendItem(source);
        }

        @Override
        public RecommendItem[] newArray(int size) {
            return new RecommendItem[size];
        }
    };

    /**
     * Footer shown at the end of a recommendation list: a visibility flag plus an icon, title and
     * jump scheme. It parcels the flag as a byte followed by the three strings, and
     * RecommendFooter(Parcel) reads them in that order.
     */
    public static class RecommendFooter implements Serializable, Parcelable {

        public static final long serialVersionUID = 3803955410441581448L;
        public boolean isShowFooter;
        public String footerIcon;
        public String footerTitle;
        public String footerJumpScheme;

        public RecommendFooter(){

        }

        public RecommendFooter(Parcel in) {
            isShowFooter = in.readByte() != 0;
            footerIcon = in.readString();
            footerTitle = in.readString();
            footerJumpScheme = in.readString();
        }

        public RecommendFooter(boolean isShowFooter, String footerIcon, String footerTitle, String footerJumpScheme) {
            this.isShowFooter = isShowFooter;
            this.footerIcon = footerIcon;
            this.footerTitle = footerTitle;
            this.footerJumpScheme = footerJumpScheme;
        }

        public boolean isShowFooter() {
            return isShowFooter;
        }

        public String getFooterIcon() {
            return StringUtils.safeString(footerIcon);
        }

        public String getFooterJumpScheme() {
            return StringUtils.safeString(footerJumpScheme);
        }

        public String getFooterTitle() {
            return StringUtils.safeString(footerTitle);
        }

        public void setShowFooter(boolean showFooter) {
            isShowFooter = showFooter;
        }

        public void setFooterIcon(String footerIcon) {
            this.footerIcon = footerIcon;
        }

        public void setFooterJumpScheme(String footerJumpScheme) {
            this.footerJumpScheme = footerJumpScheme;
        }

        public void setFooterTitle(String footerTitle) {
            this.footerTitle = footerTitle;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isShowFooter ? 1 : 0));
            dest.writeString(footerIcon);
            dest.writeString(footerTitle);
            dest.writeString(footerJumpScheme);
        }

        public static final Creator<RecommendFooter> CREATOR = new Creator<RecommendFooter>() {
            @Override
            public RecommendFooter createFromParcel(Parcel source) {
                return new RecommendFooter(source);
            }

            @Override
            public RecommendFooter[] newArray(int size) {
                return new RecommendFooter[size];
            }
        };
    }

    /**
     * Builds a footer entry; user and topic stay null until a getter fills them with empty
     * objects.
     */
    public RecommendItem(String type, RecommendFooter footer) {
        this.type = type;
        this.footer = footer;
    }

    /**
     * Builds a topic entry, leaving user and footer null.
     */
    public RecommendItem(String type, TopicItem topic) {
        this.type = type;
        this.topic = topic;
    }

    /**
     * Builds a user entry, leaving topic and footer null.
     */
    public RecommendItem(String type, GuestInfo user) {
        this.type = type;
        this.user = user;
    }

}
