/*
 * Describes one media-store folder (bucket): its name, path, cover, id, count, date and type,
 * along with the media it holds and the subset selected. valueOf fills it from a grouped
 * MediaStore cursor row, and the Parcel constructor and writeToParcel carry it between components.
 * Equality uses only the path. The list getters and getFirstMedia rebuild missing values on
 * demand, so callers never receive null from them.
 */
package com.tencent.hobby.pubweibo.pojo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.hobby.pubweibo.ObservableList.ObservableArrayList;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalMediaFolder implements Serializable, Parcelable {
    public static final long serialVersionUID = 8978990330784598587L;

    public String name;

    public String path;

    public String coverPath;

    public String coverId;

    /**
     * Starts as an empty string; valueOf and the Parcel constructor overwrite it.
     */
    public String id = "";

    /**
     * Not written to or read from a Parcel, so a parcelled copy gets a fresh empty LocalMedia
     * here.
     */
    public LocalMedia firstMedia = new LocalMedia();

    public int mediaNum;

    public boolean isChecked;

    public int type;

    /**
     * Declared as ArrayList but created as an ObservableArrayList; setMedias accepts only the
     * observable type.
     */
    public ArrayList<LocalMedia> medias = new ObservableArrayList<>();

    /**
     * Selected subset; unlike medias it is a plain ArrayList.
     */
    public ArrayList<LocalMedia> selectMedias = new ArrayList<>();

    public long modifyTime;

    public LocalMediaFolder() {
    }

    public LocalMediaFolder(String id, String name, String coverPath, String coverId, int mediaNum, long modifyTime, int type) {
        this.id = id;
        this.name = name;
        this.coverPath = coverPath;
        this.coverId = coverId;
        this.mediaNum = mediaNum;
        this.modifyTime = modifyTime;
        this.type = type;
    }

    public LocalMediaFolder(Parcel in) {
        name = in.readString();
        path = in.readString();
        mediaNum = in.readInt();
        isChecked = in.readByte() != 0;
        type = in.readInt();
        modifyTime = in.readLong();
        // createTypedArrayList returns a plain ArrayList, so after unparcelling, medias is no
        // longer an ObservableArrayList.
        medias = in.createTypedArrayList(LocalMedia.CREATOR);
        selectMedias = in.createTypedArrayList(LocalMedia.CREATOR);
        coverPath = in.readString();
        coverId = in.readString();
        // May read back null if id was null when written, replacing the empty-string default.
        id = in.readString();
    }

    /**
     * The cursor needs a column named "count", which becomes mediaNum. DATA becomes coverPath and
     * _ID becomes coverId, path is left unset, and any flag other than 0 or 1 gives null.
     */
    public static LocalMediaFolder valueOf(Cursor cursor, int flag) {
        if (flag == 0) {
            return new LocalMediaFolder(cursor.getString(
                    cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID)),
                    cursor.getInt(cursor.getColumnIndex("count")),
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)),
                    flag);
        } else if (flag == 1) {
            return new LocalMediaFolder(cursor.getString(
                    cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID)),
                    cursor.getInt(cursor.getColumnIndex("count")),
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)),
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
        // Exact class comparison, as in LocalMedia.
        if (obj == null || LocalMediaFolder.class != obj.getClass()) {
            return false;
        }
        LocalMediaFolder imageFolder = (LocalMediaFolder) obj;
        // Only path counts, so two folders whose path is still null, such as fresh ones from
        // valueOf, compare equal.
        return path != null ? path.equals(imageFolder.path) : imageFolder.path == null;
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }

    public String getCoverId() {
        // Null or empty becomes "-1"; for example, a folder built with coverId "" reports "-1".
        if (TextUtils.isEmpty(coverId)) return "-1";
        return coverId;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public LocalMedia getFirstMedia() {
        // Replaced with a new empty LocalMedia whenever it is null, for example after
        // setFirstMedia(null).
        if (firstMedia == null) {
            firstMedia = new LocalMedia();
        }
        return firstMedia;
    }

    public String getId() {
        return id;
    }

    public int getMediaNum() {
        return mediaNum;
    }

    public ArrayList<LocalMedia> getMedias() {
        // A null list, from setMedias(null) or from a parcel that held a null list, is replaced
        // with an empty ObservableArrayList.
        if (medias == null) {
            medias = new ObservableArrayList<>();
        }
        return medias;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public ArrayList<LocalMedia> getSelectMedias() {
        // Same null recovery as getMedias, but with a plain ArrayList.
        if (selectMedias == null) {
            selectMedias = new ArrayList<>();
        }
        return selectMedias;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public LocalMediaFolder setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    public LocalMediaFolder setCoverId(String coverId) {
        this.coverId = coverId;
        return this;
    }

    public LocalMediaFolder setCoverPath(String coverPath) {
        this.coverPath = coverPath;
        return this;
    }

    public LocalMediaFolder setFirstMedia(LocalMedia firstMedia) {
        this.firstMedia = firstMedia;
        return this;
    }

    public LocalMediaFolder setId(String id) {
        this.id = id;
        return this;
    }

    public LocalMediaFolder setMediaNum(int mediaNum) {
        this.mediaNum = mediaNum;
        return this;
    }

    public LocalMediaFolder setMedias(ObservableArrayList<LocalMedia> medias) {
        this.medias = medias;
        return this;
    }

    public LocalMediaFolder setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
        return this;
    }

    public LocalMediaFolder setName(String name) {
        this.name = name;
        return this;
    }

    public LocalMediaFolder setPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * Stores the given list itself, so later edits by the caller show up here.
     */
    public LocalMediaFolder setSelectMedias(ArrayList<LocalMedia> selectMedias) {
        this.selectMedias = selectMedias;
        return this;
    }

    public LocalMediaFolder setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor field by field; firstMedia is not
        // written.
        dest.writeString(name);
        dest.writeString(path);
        dest.writeInt(mediaNum);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeInt(type);
        dest.writeLong(modifyTime);
        // Media lists go through LocalMedia's own writeToParcel, each element in full.
        dest.writeTypedList(medias);
        dest.writeTypedList(selectMedias);
        dest.writeString(coverPath);
        dest.writeString(coverId);
        dest.writeString(id);
    }

    /**
     * Creator that Android uses to rebuild a folder, and arrays of folders, from a Parcel.
     */
    public static final Parcelable.Creator<LocalMediaFolder> CREATOR = new Parcelable.Creator<LocalMediaFolder>() {
        @Override
        public LocalMediaFolder createFromParcel(Parcel in) {
            return new LocalMediaFolder(in);
        }

        @Override
        public LocalMediaFolder[] newArray(int size) {
            return new LocalMediaFolder[size];
        }
    };
}
