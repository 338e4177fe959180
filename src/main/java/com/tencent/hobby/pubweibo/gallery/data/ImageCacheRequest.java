/*
 * Produces a bitmap for a local image file as a thread-pool job. It first looks for encoded bytes
 * in the image cache service and decodes them. Otherwise it asks the subclass to decode the
 * original, resizes it to the target size, compresses it and stores the bytes back in the cache.
 * The job checks for cancellation after each costly step and returns null when cancelled or when
 * no bitmap can be produced.
 */
package com.tencent.hobby.pubweibo.gallery.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryProxy;
import com.tencent.hobby.pubweibo.gallery.common.BitmapUtils;
import com.tencent.hobby.pubweibo.gallery.data.source.BucketHelper;
import com.tencent.hobby.pubweibo.gallery.util.ThreadPool;

public abstract class ImageCacheRequest implements ThreadPool.Job<Bitmap> {

    public static final String TAG = "ImageCacheRequest";

    public GalleryProxy proxy;
    public Path mPath;
    public int mType;
    /**
     * Side length in pixels: type 2 is center-cropped to it, other types are scaled down by it.
     */
    public int mTargetSize;
    public String mLocalFilePath;

    public ImageCacheRequest(GalleryProxy proxy, Path path, int type,
            int targetSize, String localFilePath) {
        this.proxy = proxy;
        mPath = path;
        mType = type;
        mTargetSize = targetSize;
        mLocalFilePath = localFilePath;

    }

    @Override
    public Bitmap run(ThreadPool.JobContext jc) {

        // Try the image cache first; if not found then create it.
        // Image pipeline: original -> resize to the target size -> compress().
        if ((mLocalFilePath == null) || (mLocalFilePath.length() == 0))
            return null;

        ImageCacheService cacheService = proxy.getImageCacheService();
        // The buffer is borrowed from a shared pool, and the finally block returns it on every
        // exit from the lookup, including the early returns.
        BytesBufferPool.BytesBuffer buffer = MediaItem.getBytesBufferPool().get();
        try {
            boolean found = cacheService.getImageData(mLocalFilePath, mType,
                    buffer);
            // Checked before decoding, so a cancelled job skips the decode work.
            if (jc.isCancelled()){
                return null;
            }
            if (found) {                
                Bitmap bitmap  = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // type 2 is the micro thumbnail
                if (mType == 2) {
                    // Micro thumbnails decode into their own bitmap pool; other types use the
                    // general thumbnail pool.
                    bitmap = DecodeUtils.decode(jc, buffer.data, buffer.offset,
                            buffer.length, options, MediaItem.getMicroThumbPool());                    
                } else {
                    bitmap = DecodeUtils.decode(jc, buffer.data, buffer.offset,
                            buffer.length, options, MediaItem.getThumbPool());
                    
                }
                return bitmap;
            }
        } finally {
            MediaItem.getBytesBufferPool().recycle(buffer);
        }

        // Cache miss: the subclass decodes the original image for this type, and a null result
        // ends the job with null.
        Bitmap bitmap = onDecodeOriginal(jc, mType);
        if (jc.isCancelled())
        {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        if (mType == 2) {
            bitmap = BitmapUtils.resizeAndCropCenter(bitmap, mTargetSize, true);
            // Only paths whose lowercased form ends in jpg or jpeg get the rotation step; for
            // example, IMG.JPG matches and photo.png does not.
            String extLC = mLocalFilePath.toLowerCase();
            if (extLC.endsWith("jpg") || extLC.endsWith("jpeg")) {
                // Rotation comes from the media item if the path resolves to one,
                // otherwise it is read through the content resolver.
                MediaItem mediaItem = (MediaItem)mPath.getObject();
                int rotation;
                if(mediaItem!=null)
                	rotation = mediaItem.getRotation();
                else
                	rotation = BucketHelper.getPhotoOrientation(proxy.getContentResolver(), mLocalFilePath);
                // A positive rotation crops the already cropped bitmap again with the rotation
                // applied; zero or a negative value leaves it unchanged.
                if (rotation > 0) {
                    bitmap = BitmapUtils.resizeAndCropCenter(bitmap, mTargetSize, true, rotation);
                }
            }
            if (bitmap == null) {
                bitmap = BitmapUtils.resizeAndCropCenter(bitmap, mTargetSize, true);
            }
        } else {
            bitmap = BitmapUtils.resizeDownBySideLength(bitmap, mTargetSize, true);
        }
        if (jc.isCancelled()) return null;
        // The bytes are stored under the same path and type key used for the lookup, so the next
        // run hits the cache.
        byte[] array = BitmapUtils.compressToBytes(bitmap);

        if (jc.isCancelled()) return null;
        cacheService.putImageData(mLocalFilePath, mType, array);
        return bitmap;
    }

    public abstract Bitmap onDecodeOriginal(ThreadPool.JobContext jc, int type);
}
