package com.tencent.hobby.pubweibo.gallery.data;

/**
 * One picture or video. The decode pools and the thumbnail sizes are shared by all items.
 */
public abstract class MediaItem extends MediaObject {
    public static final int TYPE_THUMBNAIL = 1;
    public static final int TYPE_MICROTHUMBNAIL = 2;

    public static final int BYTESBUFFE_POOL_SIZE = 4;
    public static final int BYTESBUFFER_SIZE = 200 * 1024;

    public static int sThumbnailTargetSize = 640;
    public static int sMicrothumbnailTargetSize = 200;

    public static final BitmapPool sMicroThumbPool = new BitmapPool();
    public static final BitmapPool sThumbPool = new BitmapPool();
    public static final BytesBufferPool sMicroThumbBufferPool =
            new BytesBufferPool(BYTESBUFFE_POOL_SIZE, BYTESBUFFER_SIZE);

    public MediaItem(Path path, long version) {
        super(path, version);
    }

    /**
     * Degrees the picture is turned by when shown.
     */
    public int getRotation() {
        return 0;
    }

    public static BitmapPool getMicroThumbPool() {
        return sMicroThumbPool;
    }

    public static BitmapPool getThumbPool() {
        return sThumbPool;
    }

    public static BytesBufferPool getBytesBufferPool() {
        return sMicroThumbBufferPool;
    }

    public static void setThumbnailSizes(int size, int microSize) {
        sThumbnailTargetSize = size;
        sMicrothumbnailTargetSize = microSize;
    }
}
