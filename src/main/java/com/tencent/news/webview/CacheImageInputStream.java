/*
 * Serves an image's bytes as an InputStream that is filled lazily: the first read either opens a
 * copy already on disk or starts an asynchronous load through ImageManager, then blocks until the
 * loader's callback supplies a stream. The loader callbacks and the waiting reader meet on mLock;
 * onResponse and onError both call notifyAll, and destroy sets mIsDestroy and wakes the reader so
 * it can give up. Once mInputStream is set, reads, skip, mark, reset and available delegate to it.
 * Animated SharpP files reach the reader as the PNG encoding of their first frame.
 */
package com.tencent.news.webview;

import com.tencent.fresco.imageformat.ImageFormat;
import com.tencent.fresco.imageformat.ImageFormatChecker;
import com.tencent.fresco.imagepipeline.request.ImageRequest;
import com.tencent.news.model.pojo.Image;

import app.image.manager.ImageLoadListener;
import app.image.manager.ImageManager;
import app.image.manager.ImageManager.ImageContainer;
import app.flags.PriorityLevels;
import app.log.upload.UploadLog;
import app.core.lib.util.DeviceConfig;
import app.cache.CacheFileUtil;
import app.player.frame.DecodedImage;
import app.player.sharpp.SharpPAnimDecoder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
 * 自定义 InputStream 。主要功能：流为空时，等待图片下载完成。
 */
public class CacheImageInputStream extends InputStream {

    /**
     * Volatile because destroy can run on another thread while a reader checks it before and
     * inside the wait.
     */
    public volatile boolean mIsDestroy;
    public String mImageUrl;
    public InputStream mInputStream;
    /**
     * Guards against issuing a second load; it is set both on the disk-hit path and after the
     * loader request is made.
     */
    public boolean mDownloadingImage;
    /**
     * Monitor shared by the loader callbacks, which set mInputStream and notify, and
     * waitInputStream, which waits on it.
     */
    public final Object mLock = new Object();
    /**
     * Handle returned by loadImage, kept only so close and destroy can cancel the request.
     */
    public ImageContainer mDataSource;
    public static final boolean SHOW_LOG = false;
    /**
     * May be null, in which case the disk check is skipped and mImageUrl goes straight to the
     * loader.
     */
    public Image imageObj;

    public static final String TAG = "CacheImageInputStream";

    /**
     * No I/O happens here; the load starts on the first read.
     */
    public CacheImageInputStream(String url, Image image) {
        mImageUrl = url;
        imageObj = image;
    }

    /**
     * Runs once from the first read. A GIF (isGif "1") is looked up by getUrl, anything else by
     * getOrigUrl, in the local cache; a hit sets the stream synchronously, otherwise mImageUrl is
     * requested and the stream arrives later via the listener.
     */
    private void downloadImage() {
        String url = "";
        if (imageObj != null) {
            if ("1".equals(imageObj.getIsGif())) {
                // gif 优先下载低质图（图片的原始地址）
                if (imageObj.getUrl() != null && imageObj.getUrl().length() > 0) {
                    url = imageObj.getUrl();
                }
            } else {
                // 非gif ，图片优先下载神图
                if (imageObj.getOrigUrl() != null && imageObj.getOrigUrl().length() > 0) {
                    url = imageObj.getOrigUrl();
                }
            }
            // An empty url means neither candidate was set, so the disk lookup is skipped.
            if (url.length() > 0) {
                String filPath = CacheFileUtil.getCachePath(url);
                File saveFile = new File(filPath);
                if (saveFile.exists()) {
                    // 低质图cache目录有图片，直接显示
                    try {
                        // If opening fails the exception is dropped and control falls through to
                        // the network load.
                        mInputStream = new FileInputStream(saveFile);
                        mDownloadingImage = true;
                        return;
                    } catch (FileNotFoundException e) {
                    }
                }
            }
        }
        // url下载下来的原图，保存到本地，显示保存的文件
        mDataSource = ImageManager.getInstance().loadImage(mImageUrl,
                ImageRequest.ImageType.DEFAULT, null,
                new ImageLoadListener() {
                    @Override
                    public void onError(ImageContainer container) {
                        // The reader is woken with mInputStream still null, so its readImpl
                        // returns -1.
                        UploadLog.logWarning(TAG, "downloadImage onError ThreadId:" + Thread.currentThread().getId() + " mUrl:" + mImageUrl);
                        synchronized (mLock) {
                            mLock.notifyAll();
                        }
                    }

                    @Override
                    public void onReceiving(ImageContainer container, int position, int duration) {

                    }

                    @Override
                    public void onResponse(ImageContainer container) {
                        synchronized (mLock) {
                            String filePath = container.getFilePath();
                            File file = new File(filePath);
                            if (file.exists()) {
                                if(DeviceConfig.isDebugMode()) {
                                    UploadLog.logVerbose(TAG, "downloadImage success, file:" + file.getAbsolutePath() + " file size:" + file.length() + " url:" + mImageUrl);
                                }
                                ImageFormat format = ImageFormatChecker
                                        .getImageFormat(filePath);
                                // Any format other than animated SharpP is streamed from the
                                // downloaded file as is.
                                if(format != ImageFormat.SHARPP_ANIMATE) {
                                    try {
                                        mInputStream = new FileInputStream(file);
                                    } catch (FileNotFoundException e1) {
                                        UploadLog.logWarning(TAG, "downloadImage, onResponse FileNotFoundException, filePath:" + filePath + " ThreadId:" + Thread.currentThread().getId() + " mUrl:" + mImageUrl);
                                    }
                                } else {
                                    //如果是sharpp格式，解码第一帧
                                    SharpPAnimDecoder decoder = new SharpPAnimDecoder(filePath);
                                    DecodedImage decodedImage = decoder.getNextFrame();

                                    if(decodedImage != null && decodedImage.bitmap != null) {
                                        // Only the first frame is used. The stream carries the PNG
                                        // encoding of the bitmap, and stays null if encoding fails.
                                        byte[] png = DeviceConfig.bitmapToPngBytes(decodedImage.bitmap);
                                        if (png != null) {
                                            mInputStream = new ByteArrayInputStream(png);
                                        }
                                    }
                                }
                            } else {
                                UploadLog.logWarning(TAG, "downloadImage, onResponse fileNot exist, filePath:" + filePath + " ThreadId:" + Thread.currentThread().getId() + " mUrl:" + mImageUrl);
                            }
                            // Reached on every onResponse path, including when no stream was
                            // created, so a waiting reader never stays blocked on a response.
                            mLock.notifyAll();
                        }
                    }
                }, false, null, false, PriorityLevels.HIGH);
        // Set after the request is issued so later reads wait on it instead of requesting again.
        mDownloadingImage = true;
    }

    @Override
    public int read() throws IOException {
        return readImpl(null, 0, 0, true);
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return readImpl(buffer, 0, buffer.length, false);
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int length) throws IOException {
        return readImpl(buffer, byteOffset, length, false);
    }

    /**
     * fromReadOne selects the single-byte read, where buffer is null and ignored. A destroyed
     * stream, or one still without data after the wait, yields -1, which callers treat as end of
     * stream.
     */
    private int readImpl(byte[] buffer, int byteOffset, int length, boolean fromReadOne) throws IOException {
        if(mIsDestroy) {
            return -1;
        }
        if (!mDownloadingImage) {
            downloadImage();
        }
        if (mInputStream == null) {
            // Blocks at most one wake-up; the null check below covers a wake-up from onError or
            // destroy.
            waitInputStream();
        }
        int size = -1;
        if (mInputStream != null) {
            if (fromReadOne) {
                size = mInputStream.read();
            } else {
                size = mInputStream.read(buffer, byteOffset, length);
            }
        } else {
            UploadLog.logWarning(TAG, "read, inputStream is null, close, return -1, url:" + mImageUrl);
        }
        return size;
    }

    /**
     * Waits only once, so mInputStream may still be null after a wake-up. readImpl handles that
     * case. An interrupt keeps the thread's interrupt status and fails the read.
     */
    private void waitInputStream() throws InterruptedIOException {
        // Skips blocking entirely once destroy has run.
        if(mIsDestroy) {
            return;
        }
        synchronized (mLock) {
            // The stream is rechecked under the lock so a callback that already set it does not
            // leave the reader waiting for a notify that has passed.
            if (mInputStream == null && !mIsDestroy) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    UploadLog.logWarning(TAG, "waitInputStream, url:" + mImageUrl + " ThreadId:" + Thread.currentThread().getId() + " error:" + e.getMessage(), e);
                    throw new InterruptedIOException("waitInputStream interrupted, url:" + mImageUrl);
                }
            }
        }
    }

    @Override
    public int available() throws IOException {
        if (mInputStream != null) {
            return mInputStream.available();
        }
        return super.available();
    }

    @Override
    public void close() throws IOException {
        // The loader request is cancelled before any existing stream is closed.
        if (mDataSource != null) {
            mDataSource.cancel();
        }
        if (mInputStream != null) {
            try {
                mInputStream.close();
            } catch (IOException e) {
                // Close errors are logged rather than rethrown.
                UploadLog.logWarning(TAG, "close, url:" + mImageUrl + " error:" + e.getMessage(), e);
            }
        }
    }

    /**
     * Intended for use from another thread: after the flag is set, notifyAll releases a reader
     * blocked in waitInputStream, whose readImpl then returns -1 unless a stream had already been
     * set.
     */
    public void destroy(){
        mIsDestroy = true;
        if(mDataSource != null){
            mDataSource.cancel();
        }
        synchronized ( mLock ) {
            mLock.notifyAll();
        }
    }

    @Override
    public void mark(int readlimit) {
        // InputStream.mark does nothing, so a mark taken before the stream exists has no effect.
        if (mInputStream != null) {
            mInputStream.mark(readlimit);
        } else {
            super.mark(readlimit);
        }
    }

    @Override
    public boolean markSupported() {
        if (mInputStream != null) {
            return mInputStream.markSupported();
        }
        return super.markSupported();
    }

    @Override
    public synchronized void reset() throws IOException {
        if (mInputStream != null) {
            mInputStream.reset();
        }
    }

    @Override
    public long skip(long byteCount) throws IOException {
        // Without a stream, InputStream.skip reads through this class's read methods, which can
        // start the load and block.
        if (mInputStream != null) {
            return mInputStream.skip(byteCount);
        }
        return super.skip(byteCount);
    }
}
