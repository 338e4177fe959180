package com.tencent.tavcam.picker;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.loader.content.CursorLoader;

import com.tencent.picker.R;
import com.tencent.tavcam.picker.data.AlbumData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the albums of the device library: the media (images, videos or both, of the types the picker
 * supports) grouped by bucket, newest first. The result has the columns of AlbumData (bucket_id,
 * bucket_display_name, _data as the cover, count); its first row is the whole library (id
 * AlbumData.ALBUM_ID_ALL).
 */
public class AlbumCursorLoader extends CursorLoader {
    public static final String[] COLUMNS = {
            AlbumData.COLUMN_ID, AlbumData.COLUMN_NAME, AlbumData.COLUMN_COVER, AlbumData.COLUMN_COUNT};
    private static final String[] QUERY_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATA};

    private final String mAllAlbumName;

    private AlbumCursorLoader(@NonNull Context context, String selection, String[] selectionArgs) {
        super(context, MediaCursorLoader.QUERY_URI, QUERY_PROJECTION, selection, selectionArgs, MediaCursorLoader.ORDER_BY);
        mAllAlbumName = context.getString(R.string.tavcam_album_all);
    }

    /** Albums of images and videos. */
    public static CursorLoader newInstance(@NonNull Context context) {
        return newInstance(context, false, false);
    }

    public static CursorLoader newInstance(@NonNull Context context, boolean onlyImage, boolean onlyVideo) {
        String imageSelection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                + " and " + MediaCursorLoader.IMAGE_SUPPORT_TYPE_SELECTION;
        String videoSelection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                + " and " + MediaCursorLoader.VIDEO_SUPPORT_TYPE_SELECTION;
        List<String> args = new ArrayList<>();
        String selection;
        if (onlyImage) {
            selection = imageSelection;
            addAll(args, MediaCursorLoader.IMAGE_SUPPORT_TYPE_ARGS);
        } else if (onlyVideo) {
            selection = videoSelection;
            addAll(args, MediaCursorLoader.VIDEO_SUPPORT_TYPE_ARGS);
        } else {
            selection = "((" + imageSelection + ") or (" + videoSelection + "))";
            addAll(args, MediaCursorLoader.IMAGE_SUPPORT_TYPE_ARGS);
            addAll(args, MediaCursorLoader.VIDEO_SUPPORT_TYPE_ARGS);
        }
        selection = selection + " and " + MediaCursorLoader.MEDIA_SIZE_SECTION;
        return new AlbumCursorLoader(context, selection, args.toArray(new String[0]));
    }

    private static void addAll(List<String> list, String[] values) {
        for (String value : values) {
            list.add(value);
        }
    }

    @Override
    public Cursor loadInBackground() {
        Cursor media = super.loadInBackground();
        MatrixCursor albums = new MatrixCursor(COLUMNS);
        Map<String, Object[]> buckets = new LinkedHashMap<>();
        int total = 0;
        String allCover = null;
        if (media != null) {
            try {
                int idIndex = media.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID);
                int nameIndex = media.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME);
                int dataIndex = media.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                while (media.moveToNext()) {
                    String bucketId = idIndex >= 0 ? media.getString(idIndex) : null;
                    String path = dataIndex >= 0 ? media.getString(dataIndex) : null;
                    if (bucketId == null || path == null) {
                        continue;
                    }
                    total++;
                    if (allCover == null) {
                        allCover = path;
                    }
                    Object[] row = buckets.get(bucketId);
                    if (row == null) {
                        String name = nameIndex >= 0 ? media.getString(nameIndex) : null;
                        row = new Object[]{bucketId, name == null ? "" : name, path, 0L};
                        buckets.put(bucketId, row);
                    }
                    row[3] = (Long) row[3] + 1;
                }
            } finally {
                media.close();
            }
        }
        albums.addRow(new Object[]{AlbumData.ALBUM_ID_ALL, mAllAlbumName, allCover, (long) total});
        for (Object[] row : buckets.values()) {
            albums.addRow(row);
        }
        return albums;
    }
}
