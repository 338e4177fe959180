/*
 * Describes one image or video from the device media store: its store id, file path, duration,
 * date, folder id, type, selection flag and thumbnail paths. valueOf builds it from a MediaStore
 * cursor row, and the Parcel constructor and writeToParcel carry it between components. equals and
 * hashCode use only the path, which lets selection lists find a media by its content. It also
 * serves as a BaseImageItem whose every URL is the local path.
 */
package com.tencent.hobby.pubweibo.pojo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.io.Serializable;

public class LocalMedia implements Serializable, Parcelable, BaseImageItem{

    public static final long serialVersionUID = 4528270290062187993L;
    /**
     * Bucket id of the folder holding the file, read from BUCKET_ID by valueOf.
     */
    public String folderId;

    public long id;

    /**
     * Always 0 for images built by valueOf; videos take the DURATION column.
     */
    public long duration;

    public String path;

    /**
     * valueOf fills this from the DATE_ADDED column.
     */
    public long modifyTime;

    public boolean isSelected;

    /**
     * Equals the flag given to valueOf: 0 for an image, 1 for a video.
     */
    public int type;

    public String thumbnailPath;

    public String bigThumbnailPath;

    /**
     * Leaves path null, and two media with null paths compare equal.
     */
    public LocalMedia() {
    }

    public LocalMedia(long id, String path, long duration, long modifyTime, String folderId, int type) {
        this.id = id;
        this.path = path;
        this.duration = duration;
        this.modifyTime = modifyTime;
        this.type = type;
        this.folderId = folderId;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering one side without the
     * other scrambles every field after the change.
     */
    public LocalMedia(Parcel in) {
        path = in.readString();
        duration = in.readLong();
        modifyTime = in.readLong();
        isSelected = in.readByte() != 0;
        type = in.readInt();
        id = in.readLong();
        thumbnailPath = in.readString();
        bigThumbnailPath = in.readString();
        folderId = in.readString();
    }

    /**
     * Flag 0 reads the Images.Media columns with duration 0, flag 1 reads the Video.Media columns
     * including DURATION, and any other flag yields null.
     */
    public static LocalMedia valueOf(Cursor cursor, int flag) {
        if (flag == 0) {
            return new LocalMedia(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)),
                    0,
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)),
                    flag);
        } else if (flag == 1) {
            return new LocalMedia(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)),
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)),
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID)),
                    flag);
        } else {
            return null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class comparison means a subclass instance never equals a LocalMedia.
        if (obj == null || LocalMedia.class != obj.getClass()) {
            return false;
        }
        LocalMedia data = (LocalMedia) obj;
        // Only path counts: /a.jpg with id 5 and /a.jpg with id 9, selected or not, are equal.
        return path != null ? path.equals(data.path) : data.path == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same path that equals compares, so equal media share a hash code and work as
        // HashMap or HashSet keys.
        return path != null ? path.hashCode() : 0;
    }

    public String getBigThumbnailPath() {
        return bigThumbnailPath;
    }

    public long getDuration() {
        return duration;
    }

    public String getFolderId() {
        return folderId;
    }

    public long getId() {
        return id;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getPath() {
        return path;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Setters return this so calls can be chained.
     */
    public LocalMedia setBigThumbnailPath(String bigThumbnailPath) {
        this.bigThumbnailPath = bigThumbnailPath;
        return this;
    }

    public LocalMedia setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public LocalMedia setFolderId(String folderId) {
        this.folderId = folderId;
        return this;
    }

    public LocalMedia setId(long id) {
        this.id = id;
        return this;
    }

    public LocalMedia setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
        return this;
    }

    public LocalMedia setPath(String path) {
        this.path = path;
        return this;
    }

    public LocalMedia setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }

    public LocalMedia setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
        return this;
    }

    public LocalMedia setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getWidth() {
        // Fixed at "0" for every local media; getText likewise returns an empty string.
        return "0";
    }

    @Override
    public String getHeight() {
        return "0";
    }

    @Override
    public String getText() {
        return "";
    }

    @Override
    public String toString() {
        // Leaves out id and folderId.
        return "LocalMedia{" +
                "duration=" + duration +
                ", path='" + path + '\'' +
                ", modifyTime=" + modifyTime +
                ", isSelected=" + isSelected +
                ", type=" + type +
                ", thumbnailPath='" + thumbnailPath + '\'' +
                ", bigThumbnailPath='" + bigThumbnailPath + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(duration);
        dest.writeLong(modifyTime);
        // The boolean goes out as one byte, 1 or 0, which the Parcel constructor reads back as
        // true when nonzero.
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeInt(type);
        dest.writeLong(id);
        dest.writeString(thumbnailPath);
        dest.writeString(bigThumbnailPath);
        dest.writeString(folderId);
    }

    /**
     * Parcelable creator that Android uses to rebuild instances, and arrays of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<LocalMedia> CREATOR = new Parcelable.Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };

    @Override
    public String getImageUrl() {
        // All four URL getters return the local file path, so callers get the same string for
        // display, GIF, compressed and original.
        return getPath();
    }

    @Override
    public String getImageGifUrl() {
        return getPath();
    }

    @Override
    public String getImageCompressUrl() {
        return getPath();
    }

    @Override
    public String getImageOrigUrl() {
        return getPath();
    }
}
