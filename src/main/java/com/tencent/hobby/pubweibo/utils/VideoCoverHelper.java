/*
 * Wraps one MediaMetadataRetriever per local video to read a cover frame, the duration and the
 * display size. The instance methods need build() first. If setDataSource fails, the retriever is
 * released and left null, and each getter then returns its empty value (null, -1, or no pair).
 * release() follows the reads. tryGetCover and tryGetCoverSync both take the frame at time 0,
 * release the retriever at once, and scale the bitmap down only when both limits are positive; the
 * Observable version then saves it to a cache file and emits that file's path.
 */
package com.tencent.hobby.pubweibo.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Pair;

import com.tencent.hobby.publisher.R;
import com.tencent.hobby.publisher.utils.ContextUtilsKt;
import com.tencent.hobby.alvelia.util.UploadLog4Pub;

import app.download.config.FileUtils2;
import app.util.ImageUtil;
import app.cache.CacheFileUtil;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class VideoCoverHelper {

    public static final String TAG = "VideoCoverHelper";
    /**
     * Null until build() succeeds; release() does not reset it.
     */
    public MediaMetadataRetriever mRetriever = null;

    /**
     * 根据输入本地视频路径输出本地视频封面路径
     */
    public static Observable<String> tryGetCover(String localVideoPath, int maxWidth, int maxHeight) {
        // The work runs on whichever thread subscribes, since Observable.create chooses none.
        // Failures reach onError: an invalid path, a null frame, a null scaled bitmap or a failed
        // save.
        return Observable
                .create(new Observable.OnSubscribe<Bitmap>() {
                    @Override
                    public void call(Subscriber<? super Bitmap> subscriber) {

                        if (!FileUtils2.isValidPath(localVideoPath)) {
                            subscriber.onError(new NullPointerException("localVideoPath: " + localVideoPath + "is not valid"));
                            return;
                        }
                        VideoCoverHelper helper = new VideoCoverHelper();
                        helper.build(localVideoPath);
                        Bitmap bm = helper.getFrame(0);
                        helper.release();

                        if (bm != null) {
                            subscriber.onNext(bm);
                            subscriber.onCompleted();
                        } else {
                            UploadLog4Pub.i(TAG, "[@tryGetCover] failed. map is null");
                            subscriber.onError(new NullPointerException("bitmap is null"));
                        }
                    }
                })
                .flatMap(new Func1<Bitmap, Observable<Bitmap>>() {
                    @Override
                    public Observable<Bitmap> call(Bitmap bitmap) {
                        // When either limit is zero or negative, the full-size frame passes
                        // through unscaled.
                        if (maxWidth > 0 && maxHeight > 0) {
                            Bitmap ret = ImageUtil.scaleBitmapDown(bitmap, maxWidth, maxHeight);
                            if (ret != null) {
                                return Observable.just(ret);
                            } else {
                                return Observable.error(new NullPointerException("bitmap is null"));
                            }
                        } else {
                            // 如果不进行压缩，返回原图
                            return Observable.just(bitmap);
                        }
                    }
                })
                .flatMap(new Func1<Bitmap, Observable<String>>() {
                    @Override
                    public Observable<String> call(final Bitmap bitmap) {
                        return Observable.create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                // The current time in milliseconds makes the cache key differ
                                // between calls, unless two saves land in the same millisecond.
                                String localCoverPath = CacheFileUtil.getCachePath("video_cover_path" + System.currentTimeMillis());
                                boolean saveSuccess = ImageUtil.saveCompressed(bitmap, localCoverPath, 85);

                                if (saveSuccess) {
                                    subscriber.onNext(localCoverPath);
                                    subscriber.onCompleted();
                                } else {
                                    UploadLog4Pub.i(TAG, "[@tryGetCover] failed. error when saveBitmap");
                                    subscriber.onError(new Exception(ContextUtilsKt.getApplication().getString(R.string.save_weibo_cover_failure)));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Synchronous form of tryGetCover that returns the bitmap itself: null for an invalid path or
     * when no frame is read. Scaling applies only when both limits are positive, and its result,
     * null or not, is what gets returned.
     */
    public static Bitmap tryGetCoverSync(String localVideoPath, int maxWidth, int maxHeight) {
        if (!FileUtils2.isValidPath(localVideoPath)) {
            return null;
        }
        VideoCoverHelper helper = new VideoCoverHelper();
        helper.build(localVideoPath);
        Bitmap bm = helper.getFrame(0);
        helper.release();

        Bitmap result = bm;
        if (bm != null && maxWidth > 0 && maxHeight > 0) {
            result = ImageUtil.scaleBitmapDown(bm, maxWidth, maxHeight);
        }

        return result;
    }

    /**
     * 构造视频对象
     */
    public VideoCoverHelper build(String dataSource) {
        // Each call creates a new retriever; a previous one held in mRetriever is not released
        // here.
        mRetriever = new MediaMetadataRetriever();
        try {
            // On a bad source the half-made retriever is released and set to null, so
            // isAvaliable() reports false and later reads return empty values.
            mRetriever.setDataSource(dataSource);
        } catch (Exception e) {
            try {
                mRetriever.release();
            } catch (Exception re) {
                // ignore
            } finally {
                mRetriever = null;
            }
        }
        return this;
    }


    public Bitmap getFrame(long timeMills) {
        if (null == mRetriever) {
            return null;
        } else {
            // Converts milliseconds to microseconds, e.g. 1500 ms becomes 1,500,000 µs.
            // OPTION_CLOSEST_SYNC returns the nearest sync frame, which may not sit exactly at
            // that time.
            long frameTimeMicros = timeMills * 1000;
            Bitmap bitmap = null;
            try {
                bitmap = mRetriever.getFrameAtTime(frameTimeMicros, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return bitmap;
        }
    }


    /**
     * Returns the duration metadata in milliseconds, or -1 when there is no retriever or the value
     * is missing or not a number; isFileLengthAvaliable tests for that sentinel.
     */
    public long getVedioFileLength() {
        if (null == mRetriever) {
            return -1L;
        } else {
            long length = -1L;

            try {
                length = Long.valueOf(mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return length;
        }
    }

    public Pair<String, String> getVideoWidthHeight() {
        if (null == mRetriever) {
            return null;
        } else {
            String width = "";
            String height = "";

            try {
                width = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                height = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                // 部分视频文件返回width和height后需要调换，部分手机在不同相机拍摄情况下也需要调换
                String rotation = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION); //视频旋转角度
                // A quarter-turn rotation swaps the stored size, e.g. 1920 by 1080 with rotation
                // 90 becomes width 1080 and height 1920.
                if ("90".equals(rotation) || "270".equals(rotation)) {
                    String temp = width;
                    width = height;
                    height = temp;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Null metadata is turned into "", and if an exception stops the reads, the values
            // gathered so far are returned.
            return new Pair<>(width == null ? "" : width, height == null ? "" : height);
        }
    }

    public boolean isAvaliable() {
        return null != mRetriever;
    }

    /**
     * Errors from release are swallowed, and mRetriever stays set, so isAvaliable() still returns
     * true afterwards.
     */
    public void release() {
        if (mRetriever != null) {
            try {
                mRetriever.release();
            } catch (Exception e) {
                // The retriever is gone either way.
            }
        }
    }

    public boolean isFileLengthAvaliable(long length) {
        return length != -1L;
    }


}
