/*
 * Holds the same media record as TinLocalImageInfo, and adds a link to the source clip it was
 * derived from, a rotation, compression and fix-up flags and a media-info string; it is both
 * Parcelable and Serializable. When a source is set, equals and hashCode resolve through it, so an
 * edited clip equals its original file; resetSource copies the source's fields back and drops the
 * link. The Parcel format nests the source as its own Parcelable, so readFrom and writeToParcel
 * must keep the same field order. Two copy constructors build a bean from a TinLocalImageInfo or
 * from another bean.
 */
package com.tencent.tavcam.picker.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.tavcam.base.common.log.Logger;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

public class TinLocalImageInfoBean implements Parcelable, Serializable, Cloneable {
    public static final long serialVersionUID = 1L;

    public static final String TAG = "TinLocalImageInfoBean";

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 3;
    /**
     * Left at TYPE_VIDEO by the path constructor, so a bean built from a path reports isVideo()
     * until this is changed.
     */
    public int mediaType = TYPE_VIDEO;

    // 媒体信息
    public String mPath;
    public String mName;
    public long mSize;
    public long mModifiedDate;
    public CharSequence mDescription;
    public long mCapturedDate;
    public HashMap<String, Object> mExtraData;

    public String mimeType;
    public long mDuration;
    public int mWidth;
    public int mHeight;
    /**
     * Passed through parcels, but neither copy constructor and not resetSource copies it.
     */
    public String mediaInfo;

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
     * 指向源文件，在最后创作阶段，每个 clip 代表的是新的封面、加速、裁切等修改后的 clip，source 指向的是源文件 clip
     */
    public volatile TinLocalImageInfoBean source;


    /**
     * Parcelled with the other flags, but both copy constructors leave it false and resetSource
     * keeps this clip's own value.
     */
    public boolean alreadyFixed = false;

    /**
     * Copied by resetSource and by the bean copy constructor; the constructor that takes a
     * TinLocalImageInfo leaves it at 0.
     */
    public int rotate;

    public boolean isCompressed = false;

    /**
     * Clears slider positions to their defaults and makes the trim range the whole clip, e.g.
     * mDuration 8000 gives mStart 0 and mEnd 8000. The source clip is not touched.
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
     * Returns null for a null or empty path, or when the constructor throws because the file is
     * missing or is a directory.
     */
    @Nullable
    public static TinLocalImageInfoBean create(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        TinLocalImageInfoBean localImageInfo = null;
        try {
            localImageInfo = new TinLocalImageInfoBean(path);
        } catch (InvalidImageException e) {
            // should not have
        }

        return localImageInfo;
    }

    /**
     * Field order must match writeToParcel exactly. If any read throws, the error is logged and
     * the fields after that point keep their current values.
     */
    public void readFrom(Parcel p) {
        try {
            mPath = p.readString();
            mName = p.readString();
            mSize = p.readLong();
            mModifiedDate = p.readLong();

            mDescription = p.readString();
            mCapturedDate = p.readLong();
            // Uses this class's loader to rebuild the values of the extra-data map.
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

            hasDecodeMeta = p.readInt() == 1;
            mediaInfo = p.readString();

            // 重要，否则源片段丢失
            source = p.readParcelable(TinLocalImageInfoBean.class.getClassLoader());

            // The three trailing fields follow the nested source, with booleans stored as ints
            // where 1 means true.
            alreadyFixed = p.readInt() == 1;
            rotate = p.readInt();
            isCompressed = p.readInt() == 1;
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

        // Description is sent as a plain String, so spans on a CharSequence are not kept.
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
        dest.writeString(mediaInfo);

        // source 为空时写入 null
        dest.writeParcelable(source, 0);

        dest.writeInt(alreadyFixed ? 1 : 0);
        dest.writeInt(rotate);
        dest.writeInt(isCompressed ? 1 : 0);
    }

    /**
     * Shallow copy: the clone shares the same source object, extra-data map and description as the
     * original.
     */
    @Override
    public TinLocalImageInfoBean clone() {
        try {
            return (TinLocalImageInfoBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public static final Creator<TinLocalImageInfoBean> CREATOR = new Creator<TinLocalImageInfoBean>() {
        @Override
        public TinLocalImageInfoBean createFromParcel(Parcel p) {
            return new TinLocalImageInfoBean(p);
        }

        @Override
        public TinLocalImageInfoBean[] newArray(int size) {
            return new TinLocalImageInfoBean[size];
        }
    };

    public TinLocalImageInfoBean() {
    }

    public TinLocalImageInfoBean(String path) throws InvalidImageException {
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

        mSize = file.length();
        mModifiedDate = file.lastModified();
    }

    public TinLocalImageInfoBean(Parcel p) {
        readFrom(p);
    }

    /**
     * With a source, returns the source's hash, which in turn follows that source's own source, so
     * an edited clip hashes like its original file, in line with compare(). Without one, it hashes
     * the concatenation of path, size and time, e.g. "/a.mp4", 10 and 5 give "/a.mp4105".
     */
    @Override
    public int hashCode() {
        if (source != null) {
            return source.hashCode();
        }
        return (mPath + mSize + mModifiedDate).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        return o instanceof TinLocalImageInfoBean && compare((TinLocalImageInfoBean) o);
    }

    /**
     * Resolves each side to its source before comparing. For clip A with source S and a plain file
     * F, A.equals(F) becomes S.equals(F), which compares S's path, size and time with F's. When
     * both sides have sources, only the sources are compared, so two differently trimmed clips of
     * the same file are equal.
     */
    private boolean compare(TinLocalImageInfoBean o) {
        if (source != null && o.source != null) {
            return source.equals(o.source);
        } else if (source != null) {
            return source.equals(o);
        } else if (o.source != null) {
            return this.equals(o.source);
        }

        return TextUtils.equals(mPath, o.mPath) && mSize == o.mSize && mModifiedDate == o.mModifiedDate;
    }

    @Override
    public String toString() {
        // Shows only the path.
        return "TinLocalImageInfoBean{" +
                "mPath='" + mPath + '\'' +
                '}';
    }

    /**
     * 获取原始的 path
     *
     * @return 真实的文件地址
     */
    public String getOriginalPath() {
        // Follows only one level: if the source has a source of its own, this still returns the
        // first source's mPath.
        if (getSource() != null) {
            return getSource().getPath();
        }
        return getPath();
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

    /**
     * Turns an edited clip back into its source by copying every media, trim and slider field plus
     * rotate and isCompressed, then clearing source so that equality falls back to this object's
     * own fields. mediaInfo and alreadyFixed keep this clip's values, and mExtraData becomes the
     * same map object as the source's. Does nothing when there is no source.
     */
    public void resetSource() {
        if (source != null) {
            mPath = source.mPath;
            mName = source.mName;
            mSize = source.mSize;
            mModifiedDate = source.mModifiedDate;
            mDescription = source.mDescription;
            mCapturedDate = source.mCapturedDate;
            mExtraData = source.mExtraData;
            mDuration = source.mDuration;

            mStart = source.mStart;
            mEnd = source.mEnd;

            mWidth = source.mWidth;
            mHeight = source.mHeight;
            sliderHeadPos = source.sliderHeadPos;
            sliderHeadOffset = source.sliderHeadOffset;
            sliderRangeLeft = source.sliderRangeLeft;
            sliderRangeRight = source.sliderRangeRight;

            mediaType = source.mediaType;
            mimeType = source.mimeType;

            hasDecodeMeta = source.hasDecodeMeta;

            rotate = source.rotate;
            isCompressed = source.isCompressed;

            source = null;
        }
    }

    public void setSize(long size) {
        this.mSize = size;
    }

    public long getSize() {
        return this.mSize;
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

    /**
     * Creates the map on first use, so callers always get a map they can write to, and later
     * parcels carry it.
     */
    public HashMap<String, Object> getExtraData() {
        if (mExtraData == null) {
            mExtraData = new HashMap<>();
        }
        return mExtraData;
    }

    public void setExtraData(HashMap<String, Object> extraData) {
        this.mExtraData = extraData;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public boolean isCompressed() {
        return isCompressed;
    }

    public void setIsCompressed(boolean isCompressed) {
        this.isCompressed = isCompressed;
    }

    public TinLocalImageInfoBean getSource() {
        return source;
    }

    public static class InvalidImageException extends Exception {

        public InvalidImageException(String msg) {
            super(msg);
        }
    }

    /**
     * 复制构造函数
     */
    public TinLocalImageInfoBean(TinLocalImageInfo info) {
        // A null argument leaves every field at its default.
        if (info == null) {
            return;
        }
        mPath = info.getPath();
        mName = info.getName();
        mSize = info.mSize;
        mModifiedDate = info.mModifiedDate;

        mDescription = info.mDescription;
        mCapturedDate = info.mCapturedDate;
        // The extra-data map is the same object as the one held by info, so later changes are seen
        // through both.
        mExtraData = info.mExtraData;
        mDuration = info.mDuration;

        mStart = info.mStart;
        mEnd = info.mEnd;

        mWidth = info.mWidth;
        mHeight = info.mHeight;
        sliderHeadPos = info.sliderHeadPos;
        sliderHeadOffset = info.sliderHeadOffset;
        sliderRangeLeft = info.sliderRangeLeft;
        sliderRangeRight = info.sliderRangeRight;

        mediaType = info.mediaType;
        mimeType = info.mimeType;

        hasDecodeMeta = info.hasDecodeMeta;

        // Fields the plain record lacks keep their defaults: source and mediaInfo null and rotate
        // 0.
        alreadyFixed = false;
        isCompressed = false;
    }

    /**
     * 复制构造函数
     */
    public TinLocalImageInfoBean(TinLocalImageInfoBean info) {
        // A null argument leaves every field at its default.
        if (info == null) {
            return;
        }
        // source, mediaInfo and alreadyFixed are not copied, so the new bean has no source link
        // and compares by its own path, size and time.
        mPath = info.mPath;
        mName = info.mName;
        mSize = info.mSize;
        mModifiedDate = info.mModifiedDate;

        mDescription = info.mDescription;
        mCapturedDate = info.mCapturedDate;
        // Assigns the same map object, so both beans see each other's changes to extra data.
        mExtraData = info.mExtraData;
        mDuration = info.mDuration;

        mStart = info.mStart;
        mEnd = info.mEnd;

        mWidth = info.mWidth;
        mHeight = info.mHeight;
        sliderHeadPos = info.sliderHeadPos;
        sliderHeadOffset = info.sliderHeadOffset;
        sliderRangeLeft = info.sliderRangeLeft;
        sliderRangeRight = info.sliderRangeRight;

        mediaType = info.mediaType;
        mimeType = info.mimeType;

        hasDecodeMeta = info.hasDecodeMeta;

        rotate = info.rotate;

        isCompressed = info.isCompressed;
    }
}
