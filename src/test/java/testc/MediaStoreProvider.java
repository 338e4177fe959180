package testc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The device's media provider ("media" authority), which Robolectric lacks: one files table as
 * MediaStore keeps it. An insert through the images or video uri fills in the columns the provider
 * computes (bucket, size, date, media type); queries take the selection in parentheses, the
 * "limit" query parameter and the sort order as MediaStore does, the media type and the limit as
 * bound values.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    /** Registers a new, empty provider for this test. */
    public static void install() {
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " _size INTEGER, mime_type TEXT, media_type INTEGER, date_added INTEGER, date_modified INTEGER,"
                + " datetaken INTEGER, bucket_id INTEGER, bucket_display_name TEXT, duration INTEGER,"
                + " orientation INTEGER, width INTEGER, height INTEGER)");
        return true;
    }

    private static int mediaType(Uri uri) {
        String path = uri.getPath();
        if (path.contains("/images/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        }
        return path.contains("/video/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        File file = new File(values.getAsString(MediaStore.MediaColumns.DATA));
        File folder = file.getParentFile();
        row.put("media_type", mediaType(uri));
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        row.put(MediaStore.MediaColumns.BUCKET_ID, folder.getPath().toLowerCase().hashCode());
        row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, folder.getName());
        if (!row.containsKey(MediaStore.MediaColumns.SIZE)) {
            row.put(MediaStore.MediaColumns.SIZE, file.length());
        }
        if (!row.containsKey(MediaStore.MediaColumns.DATE_MODIFIED)) {
            row.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        }
        long id = db.insert("files", null, row);
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        int type = mediaType(uri);
        List<String> values = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT ");
        sql.append(projection == null ? "*" : TextUtils.join(",", projection)).append(" FROM files WHERE ");
        sql.append(type == 0 ? "1" : "media_type = ?");
        if (type != 0) {
            values.add(String.valueOf(type));
        }
        if (selection != null) {
            sql.append(" AND (").append(selection).append(")");
            values.addAll(Arrays.asList(args == null ? new String[0] : args));
        }
        if (sortOrder != null) {
            sql.append(" ORDER BY ").append(sortOrder);
        }
        String limit = uri.getQueryParameter("limit");
        if (limit != null) {
            // "count" or "offset,count", each bound as a value
            String[] parts = limit.split(",");
            sql.append(parts.length > 1 ? " LIMIT ?, ?" : " LIMIT ?");
            for (String part : parts) {
                values.add(part.trim());
            }
        }
        return db.rawQuery(sql.toString(), values.toArray(new String[0]));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
