/*
 * Builds MediaStore queries on the external Files table for a media picker. It picks a projection,
 * a WHERE clause and bound arguments from the load type (all, video or image) and from whether the
 * album is the whole library or a single bucket. The newInstance methods return a CursorLoader
 * that runs the query asynchronously. The getUpdateCursor methods run a similar query at once
 * through ContentResolver against a URI the caller supplies. All queries sort by modification
 * date, newest first. The selection strings are built from shared fragments, and every "?" is
 * filled by position from its argument array, so a fragment and its arguments must change
 * together.
 */
package com.tencent.tavcam.picker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.loader.content.CursorLoader;

import com.tencent.tavcam.picker.data.AlbumData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MediaCursorLoader extends CursorLoader {

    /**
     * Lint checks that int parameters marked with this annotation are one of the three LOAD_
     * constants. SOURCE retention means nothing is kept at runtime.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @IntDef({
            LOAD_ALL,
            LOAD_VIDEO,
            LOAD_IMAGE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadMimeType {
    }

    /**
     * Each switch below sends any value other than LOAD_IMAGE or LOAD_VIDEO into the LOAD_ALL
     * branch through its default label.
     */
    public static final int LOAD_ALL = 0;
    public static final int LOAD_VIDEO = 1;
    public static final int LOAD_IMAGE = 2;

    /**
     * These MIME strings are never placed in the SQL text. They are bound to the mime_type
     * placeholders through the argument arrays.
     */
    public static final String IMAGE_JPEG = "image/jpeg";
    public static final String IMAGE_JPG = "image/jpg";
    public static final String IMAGE_BMP = "image/bmp";
    public static final String IMAGE_PNG = "image/png";
    public static final String IMAGE_HEIF = "image/heif";
    public static final String IMAGE_HEIC = "image/heic";
    public static final String VIDEO_MP4 = "video/mp4";
    public static final String VIDEO_3GPP = "video/3gpp";
    // 文件大小需大于0
    public static final String MEDIA_SIZE_SECTION = "_size>0";

    // 图片限制的类型
    public static final String IMAGE_SUPPORT_TYPE_SELECTION =
            "(mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=?)";

    /**
     * Six values, in placeholder order, for the six "mime_type=?" terms in
     * IMAGE_SUPPORT_TYPE_SELECTION. Adding an image type means changing both.
     */
    public static final String[] IMAGE_SUPPORT_TYPE_ARGS = {
            IMAGE_JPEG, IMAGE_JPG, IMAGE_BMP, IMAGE_PNG, IMAGE_HEIF, IMAGE_HEIC
    };

    // 视频限制的类型
    public static final String VIDEO_SUPPORT_TYPE_SELECTION =
            "(mime_type=? or mime_type=?)";

    /**
     * Two values for the two placeholders in VIDEO_SUPPORT_TYPE_SELECTION.
     */
    public static final String[] VIDEO_SUPPORT_TYPE_ARGS = {
            VIDEO_MP4, VIDEO_3GPP
    };

    /**
     * The Files table on the external volume holds images and videos together, and the selections
     * tell them apart through the media_type column.
     */
    public static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    // 默认的选项******************************************************************************//
    // 默认的排序
    public static final String ORDER_BY = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";
    // 要查询的所有的Column
    public static final String DISTINCT_DATA = "DISTINCT " + MediaStore.Files.FileColumns.DATA;
    /**
     * Prefixing the first column with DISTINCT makes the generated statement SELECT DISTINCT over
     * every projected column, so rows that are identical in all of them collapse into one.
     */
    public static final String[] PROJECTION = {
            DISTINCT_DATA, MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.WIDTH, MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Files.FileColumns.DURATION, MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE,
            MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DURATION, MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME
    };
    /**
     * Has no duration column, so code that reads a LOAD_IMAGE cursor cannot read duration from it.
     */
    public static final String[] PROJECTION_IMAGE = {
            DISTINCT_DATA, MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.WIDTH, MediaStore.Files.FileColumns.HEIGHT,
    };
    /**
     * Same as PROJECTION_IMAGE with duration added for video rows.
     */
    public static final String[] PROJECTION_VIDEO = {
            DISTINCT_DATA, MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.WIDTH, MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Files.FileColumns.DURATION
    };

    // 获取所有文件Str
    public static final String SELECTION_ALL =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " or "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
                    + " and " + MEDIA_SIZE_SECTION;
    // 获取所有文件的参数
    public static final String[] SELECTION_ALL_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
    };

    // 获取图片文件Str
    public static final String SELECTION_IMAGE_ALL =
            MEDIA_SIZE_SECTION + " and " +
                    MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE +
                    " and " +
                    IMAGE_SUPPORT_TYPE_SELECTION;

    // 获取视频文件Str
    public static final String SELECTION_VIDEO_ALL =
            MEDIA_SIZE_SECTION + " and " +
                    MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO +
                    " and " +
                    VIDEO_SUPPORT_TYPE_SELECTION;

    // Update 的查询条件
    public static final String SELECTION_UPDATE_ALL = MEDIA_SIZE_SECTION;

    /**
     * Has one placeholder, the bucket id. It has no media_type or MIME condition, so any row in
     * the bucket with a size above zero matches.
     */
    public static final String SELECTION_ALBUM_UPDATE_ALL = " bucket_id=? and " + MEDIA_SIZE_SECTION;

    // 图片的Update Str
    public static final String SELECTION_IMAGE_UPDATE_ALL =
            MEDIA_SIZE_SECTION + " and " + IMAGE_SUPPORT_TYPE_SELECTION;

    // 视频的Update Str
    public static final String SELECTION_VIDEO_UPDATE_ALL =
            MEDIA_SIZE_SECTION + " and " + VIDEO_SUPPORT_TYPE_SELECTION;

    /**
     * Media type is written into the SQL as a literal, not bound. The arguments are the six image
     * MIME types followed by the bucket id, seven in total.
     */
    public static final String SELECTION_ALBUM_IMAGE =
            MEDIA_SIZE_SECTION + " and " +
                    MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    + " and " +
                    IMAGE_SUPPORT_TYPE_SELECTION + " and " +
                    MediaStore.Files.FileColumns.BUCKET_ID + "=?";

    /**
     * Three placeholders, in order: video/mp4, video/3gpp, bucket id.
     */
    public static final String SELECTION_ALBUM_VIDEO =
            MEDIA_SIZE_SECTION + " and " +
                    MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                    + " and " +
                    VIDEO_SUPPORT_TYPE_SELECTION + " and " +
                    MediaStore.Files.FileColumns.BUCKET_ID + "=?";

    /**
     * Three placeholders, in order: the image media type, the video media type, the bucket id.
     */
    public static final String SELECTION_ALBUM_ALL =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " or "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
                    + " and  "
                    + MediaStore.Files.FileColumns.BUCKET_ID + "=?" + " and " + MEDIA_SIZE_SECTION;

    // 图片 视频
    public static final String SELECTION_ALBUM_IMAGE_SUPPORT =
            IMAGE_SUPPORT_TYPE_SELECTION +
                    " and " +
                    MediaStore.Files.FileColumns.BUCKET_ID + "=?";


    /**
     * Filters by MIME type and bucket only, with no size or media_type term. The arguments are
     * mp4, 3gpp and the bucket id.
     */
    public static final String SELECTION_ALBUM_VIDEO_SUPPORT =
            VIDEO_SUPPORT_TYPE_SELECTION +
                    " and " +
                    MediaStore.Files.FileColumns.BUCKET_ID + "=?";


    /**
     * Like SELECTION_ALBUM_IMAGE without the media_type term, and it takes the same seven
     * arguments.
     */
    public static final String SELECTION_ALBUM_IMAGE_UPDATE =
            MEDIA_SIZE_SECTION + " and " + IMAGE_SUPPORT_TYPE_SELECTION + " and " + MediaStore.Files.FileColumns.BUCKET_ID + "=?";

    /**
     * Like SELECTION_ALBUM_VIDEO without the media_type term, and it takes the same three
     * arguments.
     */
    public static final String SELECTION_ALBUM_VIDEO_UPDATE =
            MEDIA_SIZE_SECTION + " and " + VIDEO_SUPPORT_TYPE_SELECTION + " and " +
                    MediaStore.Files.FileColumns.BUCKET_ID + "=?";
    /**
     * The URI and the sort order are fixed here. Only the columns and the filter vary between
     * instances.
     */
    public MediaCursorLoader(
            @NonNull Context context,
            @Nullable String[] projection,
            @NonNull String selection,
            @NonNull String[] selectionArgs) {
        super(context, QUERY_URI, projection, selection, selectionArgs, ORDER_BY);
    }

    /**
     * The album's isAll picks the whole-library selection and ignores its id. Otherwise the bucket
     * id is appended as the last argument. For example, LOAD_VIDEO with an album whose id is "42"
     * gives SELECTION_ALBUM_VIDEO with {video/mp4, video/3gpp, "42"}.
     */
    public static CursorLoader newInstance(@NonNull Context context, @NonNull AlbumData albumData, @LoadMimeType int loadMimeType) {
        String[] projection;
        String selection;
        String[] selectionArgs;
        switch (loadMimeType) {
            case LOAD_IMAGE:
                projection = PROJECTION_IMAGE;
                if (albumData.isAll()) {
                    selection = SELECTION_IMAGE_ALL;
                    selectionArgs = IMAGE_SUPPORT_TYPE_ARGS;
                } else {
                    selection = SELECTION_ALBUM_IMAGE;
                    // A new array is built on each call because the bucket id varies, and the
                    // shared constant arrays are left untouched.
                    selectionArgs = new String[]{
                            IMAGE_JPEG, IMAGE_JPG, IMAGE_BMP, IMAGE_PNG, IMAGE_HEIF, IMAGE_HEIC, albumData.getId()};
                }
                break;
            case LOAD_VIDEO:
                projection = PROJECTION_VIDEO;
                if (albumData.isAll()) {
                    selection = SELECTION_VIDEO_ALL;
                    selectionArgs = VIDEO_SUPPORT_TYPE_ARGS;
                } else {
                    selection = SELECTION_ALBUM_VIDEO;
                    selectionArgs = new String[]{VIDEO_MP4, VIDEO_3GPP, albumData.getId()};
                }
                break;
            case LOAD_ALL:
            default:
                projection = PROJECTION;
                if (albumData.isAll()) {
                    selection = SELECTION_ALL;
                    selectionArgs = SELECTION_ALL_ARGS;
                } else {
                    selection = SELECTION_ALBUM_ALL;
                    // The media type constants are turned into strings so they can be bound to the
                    // two media_type placeholders, image first, then video.
                    selectionArgs = new String[]{
                            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                            albumData.getId()
                    };
                }
                break;
        }

        return new MediaCursorLoader(context, projection, selection, selectionArgs);
    }

    /**
     * Produces the same query as the album overload does for an album whose isAll is true.
     */
    public static CursorLoader newInstance(@NonNull Context context, @LoadMimeType int loadMimeType) {
        String[] projection;
        String[] selectionArgs;
        String selection;
        switch (loadMimeType) {
            case LOAD_IMAGE:
                projection = PROJECTION_IMAGE;
                selection = SELECTION_IMAGE_ALL;
                selectionArgs = IMAGE_SUPPORT_TYPE_ARGS;
                break;
            case LOAD_VIDEO:
                projection = PROJECTION_VIDEO;
                selection = SELECTION_VIDEO_ALL;
                selectionArgs = VIDEO_SUPPORT_TYPE_ARGS;
                break;
            case LOAD_ALL:
            default:
                projection = PROJECTION;
                selection = SELECTION_ALL;
                selectionArgs = SELECTION_ALL_ARGS;
        }

        return new MediaCursorLoader(context, projection, selection, selectionArgs);
    }

    /**
     * A null album means the whole library. A non-null album, even one whose isAll is true, goes
     * to getUpdateCursorAlbum, which checks isAll itself.
     */
    public static Cursor getUpdateCursor(
            @NonNull Context context,
            @NonNull Uri queryUri,
            @Nullable AlbumData albumData,
            @LoadMimeType int loadMimeType) {
        if (albumData == null) { // 全部
            return getUpdateCursorAll(context, queryUri, loadMimeType);
        } else {
            return getUpdateCursorAlbum(context, queryUri, albumData, loadMimeType);
        }
    }

    /**
     * Runs synchronously on the calling thread and returns whatever ContentResolver.query returns,
     * which may be null; the caller owns the cursor and must close it.
     */
    public static Cursor getUpdateCursorAlbum(
            @NonNull Context context,
            @NonNull Uri queryUri,
            @NonNull AlbumData albumData,
            @LoadMimeType int loadMimeType) {
        String[] projection;
        String selection;
        String[] selectionArgs;
        switch (loadMimeType) {
            case LOAD_IMAGE:
                projection = PROJECTION_IMAGE;
                // The whole-library update selections keep the size and MIME filters but drop the
                // media_type term used by newInstance.
                if (albumData.isAll()) {
                    selection = SELECTION_IMAGE_UPDATE_ALL;
                    selectionArgs = IMAGE_SUPPORT_TYPE_ARGS;
                } else {
                    selection = SELECTION_ALBUM_IMAGE_UPDATE;
                    selectionArgs = new String[]{
                            IMAGE_JPEG, IMAGE_JPG, IMAGE_BMP, IMAGE_PNG, IMAGE_HEIF, IMAGE_HEIC, albumData.getId()};
                }
                break;
            case LOAD_VIDEO:
                projection = PROJECTION_VIDEO;
                if (albumData.isAll()) {
                    selection = SELECTION_VIDEO_UPDATE_ALL;
                    selectionArgs = VIDEO_SUPPORT_TYPE_ARGS;
                } else {
                    selection = SELECTION_ALBUM_VIDEO_UPDATE;
                    selectionArgs = new String[]{VIDEO_MP4, VIDEO_3GPP, albumData.getId()};
                }
                break;
            case LOAD_ALL:
            default:
                projection = PROJECTION;
                if (albumData.isAll()) {
                    selection = SELECTION_UPDATE_ALL;
                    // Null arguments because SELECTION_UPDATE_ALL has no placeholders. It matches
                    // every row with a size above zero, whatever its media type.
                    selectionArgs = null;
                } else {
                    selection = SELECTION_ALBUM_UPDATE_ALL;
                    selectionArgs = new String[]{albumData.getId()};
                }
                break;
        }
        return context.getContentResolver().query(queryUri, projection, selection, selectionArgs, ORDER_BY);
    }

    /**
     * With LOAD_ALL this uses SELECTION_ALL and its media-type arguments, so it filters to images
     * and videos. getUpdateCursorAlbum with an isAll album does not, because it uses
     * SELECTION_UPDATE_ALL.
     */
    public static Cursor getUpdateCursorAll(
            @NonNull Context context,
            @NonNull Uri queryUri,
            @LoadMimeType int loadMimeType) {
        String[] projection;
        String[] selectionArgs;
        String selection;
        switch (loadMimeType) {
            case LOAD_IMAGE:
                projection = PROJECTION_IMAGE;
                selection = SELECTION_IMAGE_UPDATE_ALL;
                selectionArgs = IMAGE_SUPPORT_TYPE_ARGS;
                break;
            case LOAD_VIDEO:
                projection = PROJECTION_VIDEO;
                selection = SELECTION_VIDEO_UPDATE_ALL;
                selectionArgs = VIDEO_SUPPORT_TYPE_ARGS;
                break;
            case LOAD_ALL:
            default:
                // 默认条件
                projection = PROJECTION;
                // Same image/video and size filter as the library-wide load.
                selection = SELECTION_ALL;
                // The two arguments fill the media_type placeholders, image first, then video.
                selectionArgs = SELECTION_ALL_ARGS;
        }

        // Same synchronous query and cursor ownership as getUpdateCursorAlbum.
        return context.getContentResolver().query(queryUri, projection, selection, selectionArgs, ORDER_BY);
    }
}
