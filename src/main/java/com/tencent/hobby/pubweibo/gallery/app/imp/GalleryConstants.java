/*
 * Shared gallery constants: a download folder with a 64 MiB capacity, request codes for preview
 * and media-selection results, and scene identifiers 0 to 2.
 */
package com.tencent.hobby.pubweibo.gallery.app.imp;

public class GalleryConstants {

    public static final String DOWNLOAD_FOLDER = "download";
    /**
     * 64 * 1024 * 1024 = 67,108,864 bytes.
     */
    public static final long DOWNLOAD_CAPACITY = 64 * 1024 * 1024;
    public static final int REQUEST_CODE_PREVIEW_PHOTO = 8901;
    public static final int REQUEST_CODE_SELECT_MEDIA = 8888;
    public static final int REQUEST_CODE_SELECT_MEDIA_FOR_COMMENT = 134;
    public static final int GALLERY_SCENE_GALLERY = 0x00;
    public static final int GALLERY_SCENE_DETAIL_PREVIEW = 0x01;
    public static final int GALLERY_SCENE_IMAGE_DETAIL = 0x02;
}
