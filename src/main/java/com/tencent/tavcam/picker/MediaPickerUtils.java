/*
 * Turns MediaStore cursor rows and files on disk into TinLocalImageInfoBean items for the picker.
 * buildMediaData picks a builder from a numeric media type, or from the row's MIME type prefix
 * when that type is neither 2 nor 1. The image and video builders fill the MIME type, duration, a
 * start and end range and the size from cursor columns. buildMediaMetadata is a second pass that
 * reads the size, and for videos the MIME type, from the media itself: images by decoding only
 * their bounds and videos through the supplied retriever. All methods are static and keep no
 * state.
 */
package com.tencent.tavcam.picker;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.base.common.utils.IOUtils;
import com.tencent.tavcam.base.common.utils.VideoUtils;
import com.tencent.tavcam.picker.data.TinLocalImageInfoBean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class MediaPickerUtils {
    public static final String TAG = "MediaPickerUtils";
    public static final String TYPE_VIDEO = "video/";
    public static final String TYPE_IMAGE = "image/";

    /**
     * 根据媒体类型解析图片或视频的元数据
     */
    public static void buildMediaMetadata(@NonNull LocalSelectorMetaRetriever metadata, @NonNull TinLocalImageInfoBean item) {
        // An item that is neither image nor video is left untouched.
        if (item.isImage()) {
            buildImageMetadata(item);
        } else if (item.isVideo()) {
            buildVideoMetadata(metadata, item);
        }
    }

    public static void buildImageMetadata(@NonNull TinLocalImageInfoBean item) {
        File file = new File(item.getPath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no pixel memory is allocated, and decodeStream fills
        // outWidth and outHeight in options.
        options.inJustDecodeBounds = true;
        BufferedInputStream imageIn = null;
        try {
            imageIn = new BufferedInputStream(new FileInputStream(file));
            BitmapFactory.decodeStream(imageIn, null, options);
            item.mHeight = options.outHeight;
            item.mWidth = options.outWidth;
        } catch (FileNotFoundException e) {
            // A missing file is logged, and the item keeps the width and height it already had.
            Logger.w(TAG, e.getLocalizedMessage());
        } finally {
            IOUtils.closeQuietly(imageIn);
        }
    }

    public static void buildVideoMetadata(@NonNull final LocalSelectorMetaRetriever metadata,
                                          @NonNull TinLocalImageInfoBean item) {
        try {
            // A failing setDataSource, or a bad number in parseInt, ends in the catch below, which
            // logs the error and leaves any fields not yet written as they were.
            metadata.setDataSource(item.getPath());
            String mimeType = metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            String file_rotation = metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String file_width = metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String file_height = metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // The MIME type read from the cursor is replaced only when the container reports one.
            if (mimeType != null) item.mimeType = mimeType;

            if (file_width != null && file_height != null) {
                // A rotation of 90 or 270 means the stored frame is sideways, so width and height
                // are swapped to give the displayed size: a 1920x1080 frame with rotation 90
                // becomes width 1080, height 1920.
                if (file_rotation != null && (file_rotation.equals("90") || file_rotation.equals("270"))) {
                    item.mHeight = Integer.parseInt(file_width);
                    item.mWidth = Integer.parseInt(file_height);
                } else {
                    item.mHeight = Integer.parseInt(file_height);
                    item.mWidth = Integer.parseInt(file_width);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "buildVideoMeta error,", e);
        }
    }


    @Nullable
    public static TinLocalImageInfoBean buildMediaData(@NonNull Cursor cursor, int mediaType) {
        // A value of 2 selects the image builder and 1 the video builder; any other value falls
        // back to the row's MIME type.
        if (mediaType == 2) {
            return buildImageData(cursor);
        } else if (mediaType == 1) {
            return buildVideoData(cursor);
        } else {
            return buildMediaDataFromMimeType(cursor);
        }
    }


    /**
     * duration <br/>
     * mimetype <br/>
     * width <br/>
     * height <br/>
     */
    @Nullable
    public static TinLocalImageInfoBean buildVideoData(@NonNull Cursor cursor) {
        TinLocalImageInfoBean videoData = TinLocalImageInfoBean.create(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)));
        // create may return null for the path, and then no item is built.
        if (videoData == null) return null;
        videoData.mediaType = 3;
        videoData.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.MIME_TYPE));
        try {
            // If this column read throws, mDuration keeps whatever create gave it, and the checks
            // below still apply.
            videoData.mDuration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
        } catch (Exception ignore) {

        }
        if (videoData.mDuration <= 0) {
            Logger.i(TAG, "buildMediaData cursor get mDuration <= 0");
            // A zero or negative cursor duration is retried by reading the file itself.
            videoData.mDuration = VideoUtils.getDurationImmediately(videoData.getPath());
        }

        if (videoData.mDuration <= 0) {
            Logger.e(TAG, "buildMediaData: duration <= 0");
            // Videos with no usable duration are dropped, so callers must handle a null result.
            return null;
        }

        videoData.mStart = 0;
        videoData.mEnd = videoData.mDuration;
        videoData.mWidth = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.WIDTH));
        videoData.mHeight = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.HEIGHT));
        return videoData;
    }

    /**
     * mimetype <br/>
     * width <br/>
     * height <br/>
     */
    public static TinLocalImageInfoBean buildImageData(@NonNull Cursor cursor) {
        TinLocalImageInfoBean imageData = TinLocalImageInfoBean.create(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)));
        if (imageData == null) return null;
        imageData.mediaType = 1;
        imageData.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.MIME_TYPE));
        // Images get a fixed duration of 2000, so they share the start and end range of videos,
        // and mEnd becomes 2000.
        imageData.mDuration = 2000L;
        imageData.mStart = 0;
        imageData.mEnd = imageData.mDuration;
        imageData.mWidth = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.WIDTH));
        imageData.mHeight = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.HEIGHT));
        return imageData;
    }

    public static TinLocalImageInfoBean buildMediaDataFromMimeType(@NonNull Cursor cursor) {
        TinLocalImageInfoBean mediaData = null;
        // The image MIME_TYPE column is the shared MediaStore mime_type column, so it reads the
        // same value for video rows.
        String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.MIME_TYPE));
        if (mimeType == null) return null;
        if (mimeType.startsWith(TYPE_IMAGE)) {
            mediaData = buildImageData(cursor);
        } else if (mimeType.startsWith(TYPE_VIDEO)) {
            mediaData = buildVideoData(cursor);
        }
        // Null when the type is neither image/ nor video/, or when the chosen builder returned
        // null.
        return mediaData;
    }

}
