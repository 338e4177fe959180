/*
 * Holds one local media file's metadata together with its trim range and slider UI state, and
 * passes it between Android components as a Parcelable. The path constructor fills path, name,
 * byte size and modification time from the file, and create() wraps it so that it returns null
 * instead of throwing. writeToParcel and readFrom must handle the fields in exactly the same
 * order, because a Parcel is read by position. equals and hashCode depend only on path, size and
 * modification time, so trim and slider edits never change an object's identity.
 */
package com.tencent.tavcam.picker.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.tavcam.base.common.log.Logger;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.HashMap;

public class TinLocalImageInfo implements Parcelable, Cloneable {
    public static final String TAG = "TinLocalImageInfo";

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 3;
    /**
     * The path constructor leaves this at TYPE_VIDEO, so an object built from a path reports
     * isVideo() until mediaType is changed.
     */
    public int mediaType = TYPE_VIDEO;

    // 媒体信息
    public String mPath;
    public String mName;
    public long mSize;
    public long mModifiedDate;
    /**
     * Kept as a CharSequence in memory but parcelled through toString(), so any spans are lost
     * after a Parcel round trip.
     */
    public CharSequence mDescription;
    public long mCapturedDate;
    public HashMap<String, Object> mExtraData;

    public String mimeType;
    public long mDuration;
    public int mWidth;
    public int mHeight;

    /**
     * 图片默认时长2秒
     */
    public static final long IMAGE_DEFAULT_DURATION = 2000;

    /**
     * 游标位置
     */
    public int sliderHeadPos = -1;
    /**
     * 游标向上偏移量
     */
    public int sliderHeadOffset = 0;

    /**
     * 游标左右边界
     */
    public int sliderRangeLeft = -1;
    public int sliderRangeRight = -1;

    /**
     * 起止时间
     */
    public long mStart;
    public long mEnd;

    /**
     * 视频是否支持硬解，可用于播放器渲染适配
     */
    @VideoDecodeAvailability
    public volatile int videoDecodeAvailability;

    public @interface VideoDecodeAvailability {
    }

    // 硬解
    public static final int VIDEO_DECODE_AVAILABILITY_HARDWARE = 1;

    // 软解
    public static final int VIDEO_DECODE_AVAILABILITY_SOFTWARE = 2;

    /**
     * 是否已经获取解码信息
     */
    public volatile boolean hasDecodeMeta;

    /**
     * Restores the default slider state and makes the trim range cover the whole clip, e.g.
     * mDuration 5000 gives mStart 0 and mEnd 5000; if mDuration has not been set yet, mEnd becomes
     * 0.
     */
    public void reset() {
        sliderHeadPos = -1;
        sliderHeadOffset = 0;
        sliderRangeLeft = -1;
        sliderRangeRight = -1;
        mStart = 0;
        mEnd = mDuration;
    }

    /**
     * Returns null for a null or empty path, and also when the constructor rejects the path
     * because the file is missing or is a directory.
     */
    @Nullable
    public static TinLocalImageInfo create(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        TinLocalImageInfo localImageInfo = null;
        try {
            localImageInfo = new TinLocalImageInfo(path);
        } catch (InvalidImageException e) {
            // should not have
        }

        return localImageInfo;
    }

    /**
     * Reads fields in the same order that writeToParcel writes them, so a change to one method
     * must be made in the other as well. If a read throws, the error is logged and the fields not
     * yet reached keep their current values.
     */
    public void readFrom(Parcel p) {
        try {
            mPath = p.readString();
            mName = p.readString();
            mSize = p.readLong();
            mModifiedDate = p.readLong();

            mDescription = p.readString();
            mCapturedDate = p.readLong();
            // Uses this class's loader to rebuild the map values written by writeMap.
            mExtraData = p.readHashMap(getClass().getClassLoader());
            mDuration = p.readLong();

            mStart = p.readLong();
            mEnd = p.readLong();

            mWidth = p.readInt();
            mHeight = p.readInt();
            sliderHeadPos = p.readInt();
            sliderHeadOffset = p.readInt();
            sliderRangeLeft = p.readInt();
            sliderRangeRight = p.readInt();

            mediaType = p.readInt();
            mimeType = p.readString();

            // Booleans are carried as ints: 1 means true and any other value false.
            hasDecodeMeta = p.readInt() == 1;
            videoDecodeAvailability = p.readInt();
        } catch (Exception e) {
            Logger.e(TAG, "readFrom some error:", e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPath);
        dest.writeString(mName);
        dest.writeLong(mSize);
        dest.writeLong(mModifiedDate);

        // A null description is written as a null string, so readFrom gets null back rather than
        // "null".
        dest.writeString(mDescription == null ? null : mDescription.toString());
        dest.writeLong(mCapturedDate);
        dest.writeMap(mExtraData);
        dest.writeLong(mDuration);

        dest.writeLong(mStart);
        dest.writeLong(mEnd);

        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeInt(sliderHeadPos);
        dest.writeInt(sliderHeadOffset);
        dest.writeInt(sliderRangeLeft);
        dest.writeInt(sliderRangeRight);

        dest.writeInt(mediaType);
        dest.writeString(mimeType);

        dest.writeInt(hasDecodeMeta ? 1 : 0);
        dest.writeInt(videoDecodeAvailability);
    }

    /**
     * Shallow copy from Object.clone: the clone shares the mExtraData map and the mDescription
     * object with the original, so changing the map affects both.
     */
    @Override
    public TinLocalImageInfo clone() {
        try {
            return (TinLocalImageInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    public static final Creator<TinLocalImageInfo> CREATOR = new Creator<TinLocalImageInfo>() {
        @Override
        public TinLocalImageInfo createFromParcel(Parcel p) {
            // Delegates to the Parcel constructor, which fills the fields through readFrom.
            return new TinLocalImageInfo(p);
        }

        @Override
        public TinLocalImageInfo[] newArray(int size) {
            return new TinLocalImageInfo[size];
        }
    };

    public TinLocalImageInfo() {
    }

    public TinLocalImageInfo(String path) throws InvalidImageException {
        if (!TextUtils.isEmpty(path) && path.startsWith("file:///")) {
            path = path.replaceFirst("file://", "");
        }

        File file = new File(path);
        if (!file.exists() || file.isDirectory()) {
            // throw exception
            throw new InvalidImageException("image file not exist!");
        }

        mPath = file.getAbsolutePath();
        mName = file.getName();

        // Byte length and last-modified time in milliseconds since the epoch, both as reported by
        // File.
        mSize = file.length();
        mModifiedDate = file.lastModified();
    }

    public TinLocalImageInfo(Parcel p) {
        readFrom(p);
    }

    /**
     * Concatenates path, size and modification time into one string and hashes it, e.g. "/a.jpg",
     * 10 and 5 give "/a.jpg105". It uses the same three fields as compare(), so equal objects hash
     * alike.
     */
    @Override
    public int hashCode() {
        return (mPath + mSize + mModifiedDate).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        return o instanceof TinLocalImageInfo && compare((TinLocalImageInfo) o);
    }

    /**
     * Equality ignores trim range, slider state, media type, dimensions and extra data.
     */
    private boolean compare(TinLocalImageInfo o) {
        return TextUtils.equals(mPath, o.mPath) && mSize == o.mSize && mModifiedDate == o.mModifiedDate;
    }

    public boolean isImage() {
        return mediaType == TYPE_IMAGE;
    }

    public boolean isVideo() {
        return mediaType == TYPE_VIDEO;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public long getDate() {
        return mModifiedDate;
    }

    public void setDate(long date) {
        this.mModifiedDate = date;
    }

    public long getCapturedDate() {
        return mCapturedDate;
    }

    public void setCapturedDate(long capturedDate) {
        this.mCapturedDate = capturedDate;
    }

    public void setSize(long size) {
        this.mSize = size;
    }

    public String getDescription() {
        return mDescription == null ? null : mDescription.toString();
    }

    public CharSequence getRawDescription() {
        return mDescription;
    }

    public void setDescription(CharSequence description) {
        this.mDescription = description;
    }

    public HashMap<String, Object> getExtraData() {
        if (mExtraData == null) {
            mExtraData = new HashMap<>();
        }
        return mExtraData;
    }

    public void setExtraData(HashMap<String, Object> extraData) {
        this.mExtraData = extraData;
    }

    public static class InvalidImageException extends Exception {

        public InvalidImageException(String msg) {
            super(msg);
        }
    }
}
