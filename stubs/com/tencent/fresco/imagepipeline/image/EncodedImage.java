/* Replacement for the image pipeline library's EncodedImage: the encoded bytes of an image with its format, size and rotation. */
package com.tencent.fresco.imagepipeline.image;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.tencent.fresco.common.references.CloseableReference;
import com.tencent.fresco.common.util.StreamUtil;
import com.tencent.fresco.imageformat.ImageFormat;
import com.tencent.fresco.imageformat.ImageFormatChecker;
import com.tencent.fresco.imagepipeline.memory.PooledByteBuffer;
import com.tencent.fresco.imagepipeline.memory.PooledByteBufferInputStream;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class EncodedImage implements Closeable {

    public static final int UNKNOWN = -1;

    private final CloseableReference<PooledByteBuffer> mPooledByteBufferRef;
    private boolean mMetaDataParsed;
    private ImageFormat mImageFormat = ImageFormat.UNKNOWN;
    private ImageFormat mOriginImageFormat = ImageFormat.UNKNOWN;
    private int mWidth = UNKNOWN;
    private int mHeight = UNKNOWN;
    private int mRotationAngle = UNKNOWN;
    private boolean mShouldSaveAfterTransform;

    /** Takes its own handle on the buffer; the caller still closes the one it passed. */
    public EncodedImage(CloseableReference<PooledByteBuffer> pooledByteBufferRef) {
        mPooledByteBufferRef = CloseableReference.cloneOrNull(pooledByteBufferRef);
    }

    public static EncodedImage cloneOrNull(EncodedImage encodedImage) {
        if (encodedImage == null || !encodedImage.isValid()) {
            return null;
        }
        CloseableReference<PooledByteBuffer> ref = encodedImage.getByteBufferRef();
        try {
            EncodedImage copy = new EncodedImage(ref);
            copy.copyMetaDataFrom(encodedImage);
            return copy;
        } finally {
            CloseableReference.closeSafely(ref);
        }
    }

    public static void closeSafely(EncodedImage encodedImage) {
        if (encodedImage != null) {
            encodedImage.close();
        }
    }

    public static boolean isValid(EncodedImage encodedImage) {
        return encodedImage != null && encodedImage.isValid();
    }

    public synchronized boolean isValid() {
        return CloseableReference.isValid(mPooledByteBufferRef);
    }

    /** A new handle on the bytes, for the caller to close; null once closed. */
    public synchronized CloseableReference<PooledByteBuffer> getByteBufferRef() {
        return CloseableReference.cloneOrNull(mPooledByteBufferRef);
    }

    /** A stream over the bytes from the start; null once closed. */
    public synchronized InputStream getInputStream() {
        PooledByteBuffer buffer = mPooledByteBufferRef != null ? mPooledByteBufferRef.get() : null;
        return buffer != null ? new PooledByteBufferInputStream(buffer) : null;
    }

    public synchronized int getSize() {
        PooledByteBuffer buffer = mPooledByteBufferRef != null ? mPooledByteBufferRef.get() : null;
        return buffer != null ? buffer.size() : 0;
    }

    @Override
    public void close() {
        CloseableReference.closeSafely(mPooledByteBufferRef);
    }

    public synchronized void copyMetaDataFrom(EncodedImage other) {
        other.parseMetaData();
        mImageFormat = other.getImageFormat();
        mOriginImageFormat = other.getOriginImageFormat();
        mWidth = other.getWidth();
        mHeight = other.getHeight();
        mRotationAngle = other.getRotationAngle();
        mShouldSaveAfterTransform = other.shouldSaveAfterTransform();
        mMetaDataParsed = true;
    }

    /** Reads format, size and EXIF rotation from the bytes, once. */
    public synchronized void parseMetaData() {
        if (mMetaDataParsed) {
            return;
        }
        mMetaDataParsed = true;
        InputStream in = getInputStream();
        if (in == null) {
            return;
        }
        mImageFormat = ImageFormatChecker.getImageFormat_WrapIOException(in);
        if (mOriginImageFormat == ImageFormat.UNKNOWN) {
            mOriginImageFormat = mImageFormat;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(getInputStream(), null, options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            mWidth = options.outWidth;
            mHeight = options.outHeight;
        }
        mRotationAngle = mImageFormat == ImageFormat.JPEG ? readExifRotation() : 0;
    }

    private int readExifRotation() {
        InputStream in = getInputStream();
        try {
            ExifInterface exif = new ExifInterface(in);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        } finally {
            StreamUtil.safeClose(in);
        }
    }

    public synchronized ImageFormat getImageFormat() {
        parseMetaData();
        return mImageFormat;
    }

    /** The format the bytes came in, before any transcoding (e.g. SHARPP for a transcoded JPEG). */
    public synchronized ImageFormat getOriginImageFormat() {
        parseMetaData();
        return mOriginImageFormat;
    }

    public synchronized void setOriginImageFormat(ImageFormat originImageFormat) {
        parseMetaData();
        mOriginImageFormat = originImageFormat;
    }

    public synchronized int getWidth() {
        parseMetaData();
        return mWidth;
    }

    public synchronized int getHeight() {
        parseMetaData();
        return mHeight;
    }

    /** Clockwise degrees the picture must turn to stand upright. */
    public synchronized int getRotationAngle() {
        parseMetaData();
        return mRotationAngle;
    }

    /** True when the bytes were changed from the source and belong in the disk cache as they are. */
    public synchronized boolean shouldSaveAfterTransform() {
        return mShouldSaveAfterTransform;
    }
}
