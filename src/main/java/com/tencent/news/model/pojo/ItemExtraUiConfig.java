/*
 * Holds the header, footer and description strings for a section header's UI, and carries them
 * through Android Parcels, Java serialization and clone(). writeToParcel and the Parcel
 * constructor must handle the fields in the same order. isShowTopic is the only field left out of
 * the Parcel.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 文件名：ItemExtraUiConfig<br></br>
 * 摘要：
 * <pre>
 * 分区header修改的UI配置
 * </pre>
 */
public class ItemExtraUiConfig implements Parcelable, Serializable, Cloneable {
    public static final long serialVersionUID = -826839652134489258L;
    /**  分区header */
    public String header;
    /**  分区footer */
    public String footer;
    /**  headerDesc */
    public String headerDesc;
    /**  bottomDesc */
    public String bottomDesc;
    /** 时间戳 */
    public String timestamp;
    public String topicTitleEnableDisplay;

    /**
     * Not written to the Parcel, so a copy made through CREATOR always has false here; clone() and
     * Java serialization keep the current value.
     */
    public boolean isShowTopic = false;




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(header);
        dest.writeString(footer);
        dest.writeString(headerDesc);
        dest.writeString(bottomDesc);
        dest.writeString(timestamp);
        dest.writeString(topicTitleEnableDisplay);
    }

    public ItemExtraUiConfig() {

    }

    /**
     * Reads the six strings in exactly the order writeToParcel writes them; a new field must be
     * added at the same position in both methods.
     */
    public ItemExtraUiConfig(Parcel source) {
        header = source.readString();
        footer = source.readString();
        headerDesc = source.readString();
        bottomDesc = source.readString();
        timestamp = source.readString();
        topicTitleEnableDisplay = source.readString();
    }

    public static final Creator<ItemExtraUiConfig> CREATOR = new Creator<ItemExtraUiConfig>() {

        @Override
        public ItemExtraUiConfig createFromParcel(Parcel source) {
            return new ItemExtraUiConfig(source);
        }

        @Override
        public ItemExtraUiConfig[] newArray(int size) {
            return new ItemExtraUiConfig[size];
        }
    };

    /**
     * Shallow copy: the clone shares the same String instances. If super.clone() throws, it
     * returns a new empty instance instead, and every field value is lost.
     */
    @Override
    public ItemExtraUiConfig clone() {
        ItemExtraUiConfig cloneItem;
        try {
            cloneItem = (ItemExtraUiConfig) super.clone();
        } catch (Exception e) {
            cloneItem = new ItemExtraUiConfig();
        }
        return cloneItem;
    }
}
