/*
 * Measures a video's duration in milliseconds and returns it as a float. getDuration uses the
 * MediaMetadataRetriever path on a local file path. getDurationUsingMediaPlayer is an alternative
 * that creates a MediaPlayer for a URI string. Both return 0 when the duration cannot be read, and
 * both log how long the measurement took.
 */
package com.tencent.hobby.alvelia.videocompress;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;

import com.tencent.hobby.alvelia.util.UploadLog4Pub;

import app.util.AppLog;

import java.io.File;
import java.io.IOException;

/**
 * 计算时长的工具类集合
 */
public class VideoUtils {
    public static final String TAG = "VideoUtils";

    /**
     * 计算视频时长 单位毫秒
     * @param context
     * @param url
     * @return
     * @throws IOException
     */
    public static float getDuration(final Context context, final String url) throws IOException {
        return getDurationUsingRetriever(context, url);
    }


    /**
     * 基于MediaMetadataRetriever计算时长
     * @param context
     * @param url
     * @return
     * @throws IOException
     */
    public static float getDurationUsingRetriever(final Context context, final String url) throws IOException {
        float ret = 0f;
        long time = System.currentTimeMillis();

        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            // url is treated as a file path and wrapped with Uri.fromFile, whereas
            // getDurationUsingMediaPlayer parses it as a URI string.
            retriever.setDataSource(context, Uri.fromFile(new File(url)));
            // The metadata value is a millisecond string, e.g. "15320" becomes 15320f. A null or
            // non-numeric value throws NumberFormatException, a subclass of
            // IllegalArgumentException, so it is caught and ret stays 0.
            long duration = Long.parseLong(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION));
            ret = duration;


        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (SecurityException ex) {
            ex.printStackTrace();
        } finally {
            // Released in finally so the native retriever is freed on success and on failure.
            if (retriever != null) {
                retriever.release();
            }
        }
        UploadLog4Pub.i(TAG,"[@getDurationUsingRetriever]dur:"+ret+"/coast:"+(System.currentTimeMillis()-time));
        return ret;
    }


    public static float getDurationUsingMediaPlayer(final Context context, final String url) {
        float ret = 0f;
        long time = System.currentTimeMillis();

        MediaPlayer mp = null;
        try {
            // create returns null when it fails. The following getDuration call then throws
            // NullPointerException, which the catch turns into a result of 0.
            mp = MediaPlayer.create(context, Uri.parse(url));
            ret = mp.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mp != null) {
                mp.release();
            }
        }
        AppLog.info(TAG, "dur2 coast:" + (System.currentTimeMillis() - time));
        return ret;
    }

}
