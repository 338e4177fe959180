/*
 * Holds the product card data for a piece of content and moves it between Android components
 * through Parcelable; Serializable covers the same fields for Java serialization. writeToParcel
 * and the Parcel constructor must handle the seven fields in one order: productId, productName,
 * cardType, image, scheme, price, activityTime. CREATOR delegates to that constructor.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ContentProductInfo implements Serializable, Parcelable {

    public int productId;
    public String productName;
    public int cardType;
    public String image;
    public String scheme;
    /** 价格, shown after "¥" */
    public String price;
    /** 活动时间; empty when the product has no activity */
    public String activityTime;

    public static final Creator<ContentProductInfo> CREATOR = new Creator<ContentProductInfo>() {
        @Override
        public ContentProductInfo createFromParcel(Parcel in) {
            return new ContentProductInfo(in);
        }

        @Override
        public ContentProductInfo[] newArray(int size) {
            return new ContentProductInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must go in at the same position here and in the Parcel constructor.
        // Otherwise every later field is read into the wrong slot.
        dest.writeInt(this.productId);
        dest.writeString(this.productName);
        dest.writeInt(this.cardType);
        dest.writeString(this.image);
        dest.writeString(this.scheme);
        dest.writeString(this.price);
        dest.writeString(this.activityTime);
    }

    public ContentProductInfo() {
    }

    public ContentProductInfo(Parcel in) {
        this.productId = in.readInt();
        this.productName = in.readString();
        this.cardType = in.readInt();
        this.image = in.readString();
        this.scheme = in.readString();
        this.price = in.readString();
        this.activityTime = in.readString();
    }

    public String getPrice() {
        return price;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public String getProductName() {
        return productName;
    }
}
