package com.tencent.tavcam.picker.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

/**
 * One album (media bucket) of the device library, read from a row of AlbumCursorLoader's cursor: bucket id,
 * name, cover (newest item's path) and item count. The row with id ALBUM_ID_ALL stands for the whole library.
 */
public class AlbumData implements Parcelable {
    public static final String ALBUM_ID_ALL = "-1";
    public static final String COLUMN_ID = MediaStore.Files.FileColumns.BUCKET_ID;
    public static final String COLUMN_NAME = MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME;
    public static final String COLUMN_COVER = MediaStore.Files.FileColumns.DATA;
    public static final String COLUMN_COUNT = "count";

    public final String mId;
    public final String mCoverPath;
    public final String mDisplayName;
    public long mCount;

    public AlbumData(String id, String coverPath, String displayName, long count) {
        mId = id;
        mCoverPath = coverPath;
        mDisplayName = displayName;
        mCount = count;
    }

    public AlbumData(Parcel source) {
        mId = source.readString();
        mCoverPath = source.readString();
        mDisplayName = source.readString();
        mCount = source.readLong();
    }

    @NonNull
    public static AlbumData valueOf(@NonNull Cursor cursor) {
        return new AlbumData(
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_COVER)),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME)),
                cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_COUNT)));
    }

    public String getId() {
        return mId;
    }

    public String getCoverPath() {
        return mCoverPath;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public long getCount() {
        return mCount;
    }

    public boolean isAll() {
        return ALBUM_ID_ALL.equals(mId);
    }

    public boolean isEmpty() {
        return mCount == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mCoverPath);
        dest.writeString(mDisplayName);
        dest.writeLong(mCount);
    }

    public static final Creator<AlbumData> CREATOR = new Creator<AlbumData>() {
        @Override
        public AlbumData createFromParcel(Parcel source) {
            return new AlbumData(source);
        }

        @Override
        public AlbumData[] newArray(int size) {
            return new AlbumData[size];
        }
    };
}
