/*
 * Declares a player contract. Callers register listener callbacks, supply a source through one of
 * the setDataSource overloads, and drive playback with methods such as prepareAsync, start, pause,
 * seekTo, stop, reset and release. Many of these methods declare IllegalStateException, so an
 * implementation may refuse a call made in a state it does not accept. Notifications reach callers
 * through the nested listener interfaces. The error, info, parameter, mode and flag values are
 * kept as int constants alongside the methods.
 */
package app.player.wrapper2;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;
import android.view.Surface;

import com.tencent.thumbplayer.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.api.TPCaptureParams;
import com.tencent.thumbplayer.api.TPOptionalParam;
import com.tencent.thumbplayer.api.TPSubtitleData;
import com.tencent.thumbplayer.api.TPTrackInfo;
import com.tencent.thumbplayer.api.TPVideoFrameBuffer;
import com.tencent.thumbplayer.api.TPVideoInfo;
import com.tencent.thumbplayer.api.composition.ITPMediaAsset;
import com.tencent.thumbplayer.api.proxy.ITPPlayerProxy;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;
import com.tencent.thumbplayer.api.report.ITPBusinessReportManager;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Map;

/**
 * Any implementing class must supply every method below, and the int constants are implicitly
 * public static final, so all implementations share them.
 */
public interface VideoPlayer {

    void setEventListener(EventListener eventListener);

    void setInfoListener(InfoListener infoListener);

    void setVideoSizeListener(VideoSizeListener listener);

    void setSeekCompleteListener(SeekCompleteListener listener);

    void setSubtitleListener(SubtitleListener subtitleListener);

    /**
     * IllegalStateException is unchecked, so this throws clause only documents that setting a
     * frame listener can be rejected; callers are not forced to catch it.
     */
    void setAudioFrameListener(AudioFrameListener listener) throws IllegalStateException;

    void setVideoFrameListener(VideoFrameListener listener) throws IllegalStateException;

    void setSurface(Surface surface);

    /**
     * The four setDataSource overloads accept a URL, a URL with request headers, a composed media
     * asset or a file descriptor; IOException is the only checked exception among those they
     * declare, so callers must handle it.
     */
    void setDataSource(String url) throws
            IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(String url, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(ITPMediaAsset mediaAsset)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(ParcelFileDescriptor fd)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * Tracks are addressed by an int type and a long index, and deselectTrack and selectTrack take
     * the same pair.
     */
    void deselectTrack(int type, long trackIndex);

    void selectTrack(int type, long trackIndex);

    void setNextVideoInfo(TPVideoInfo videoInfo);

    /**
     * Among the playback-control calls, prepareAsync is the only one that also declares the
     * checked IOException.
     */
    void prepareAsync() throws IllegalStateException, IOException;

    void setCurrentVideoInfo(TPVideoInfo videoInfo);

    void pause() throws IllegalStateException;

    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void reset() throws IllegalStateException;

    void pauseDownload();

    void resumeDownload();

    int getVideoHeight();

    long getPropertyLong(int id) throws IllegalStateException;

    ITPPlayerProxy getPlayerProxy();

    /**
     * The seek target is an int of milliseconds, so it tops out at 2147483647 ms, about 596 hours,
     * while getCurrentPositionMs and getDurationMs return long values that can go past that.
     */
    void seekTo(int msec) throws IllegalStateException;

    /**
     * This overload adds an int mode to the plain seek; the declaration puts no limit on which
     * values the mode may take.
     */
    void seekTo(int msec, int mode) throws IllegalStateException;

    void setLoopback(boolean loopback);

    int getVideoWidth();

    long getCurrentPositionMs();

    void setOutputMute(boolean mute);

    void setAudioGainRatio(float ratio);

    void setPlaySpeedRatio(float speedRatio);

    void setPlayerOptionalParam(TPOptionalParam timeShift);

    int getBufferPercent();

    /**
     * Unlike the one-argument form, this overload bounds the loop with start and end positions in
     * milliseconds and declares IllegalArgumentException, which lets an implementation reject a
     * range it will not accept.
     */
    void setLoopback(boolean loopback, long startPositionMS, long endPositionMS) throws IllegalStateException, IllegalArgumentException;

    long getDurationMs();

    TPTrackInfo[] getTrackInfo();

    ITPBusinessReportManager getReportManager();

    String getPropertyString(int id) throws IllegalStateException;

    /**
     * switchDefinition comes in two pairs: a URL with a position in milliseconds, or a media asset
     * with an audio track index; the second overload of each pair adds an int flag argument.
     */
    void switchDefinition(String videoUrl, long positionMs, TPVideoInfo videoInfoBuilder) throws IllegalStateException;

    void switchDefinition(String videoUrl, long positionMs, TPVideoInfo videoInfoBuilder,
                          int flag) throws IllegalStateException;

    void switchDefinition(@NonNull ITPMediaAsset mediaAsset, long audioTrackIndex, TPVideoInfo videoInfoBuilder) throws IllegalStateException;

    void switchDefinition(@NonNull ITPMediaAsset mediaAsset, long audioTrackIndex, TPVideoInfo videoInfoBuilder,
                          int flag) throws IllegalStateException;

    /**
     * Every listener method receives the VideoPlayer that raised it, so one listener instance can
     * be shared across several players and still tell them apart.
     */
    interface SubtitleListener {
        void onSubtitleData(VideoPlayer videoPlayer, TPSubtitleData tpSubtitleData);
    }

    interface PrepareListener {
        void onPrepared(VideoPlayer videoPlayer);
    }

    interface VideoFrameListener {
        void onVideoFrame(VideoPlayer videoPlayer, TPVideoFrameBuffer videoFrameBuffer);
    }

    interface AudioFrameListener {
        void onAudioFrame(VideoPlayer videoPlayer, TPAudioFrameBuffer audioFrameBuffer);
    }

    interface VideoSizeListener {
        void onVideoSizeChanged(VideoPlayer videoPlayer, long width, long height);
    }


    interface SeekCompleteListener {
        void onSeekComplete(VideoPlayer videoPlayer);
    }


    /**
     * InfoListener passes raw ints and longs, and EventListener adds an untyped Object, so the
     * receiver has to interpret the numbers and cast the object itself.
     */
    interface InfoListener {
        void onInfo(VideoPlayer videoPlayer, int ext1, int ext2, long param1, long param2);
    }


    interface EventListener {
        void onEvent(VideoPlayer videoPlayer, int event, long eventTime, long param1, Object object);
    }


    interface CompletionListener {
        void onCompletion(VideoPlayer videoPlayer);
    }

    /**
     * captureVideo reports its outcome through these two methods: a Bitmap on success or an int
     * error code on failure.
     */
    interface CaptureCallback {
        void onCaptureVideoSuccess(Bitmap bitmap);

        void onCaptureVideoFailed(int err);
    }

    void captureVideo(TPCaptureParams params, CaptureCallback callback);

    void setPrepareListener(PrepareListener listener);

    void setCompletionListener(CompletionListener listener);

    /**
     * Both download starters take an array of URLs plus a single URL; they differ in whether a
     * String key or a TPDownloadParamData object accompanies them.
     */
    void startKeyedDownload(String[] urls, String url, String key);

    void startDownload(String[] urls, String url, TPDownloadParamData downloadParam);

    void release();

    // Error codes
    int ERROR_112141 = 112141;
    int ERROR_112142 = 112142;
    int ERROR_112113 = 112113;
    int ERROR_112100 = 112100;
    int ERROR_112101 = 112101;
    int ERROR_112105 = 112105;
    int ERROR_112106 = 112106;
    int ERROR_112107 = 112107;
    int ERROR_112108 = 112108;
    int ERROR_112160 = 112160;
    int ERROR_112161 = 112161;
    int ERROR_112162 = 112162;
    int ERROR_112163 = 112163;
    int ERROR_112201 = 112201;
    int ERROR_112202 = 112202;
    int ERROR_112203 = 112203;
    int ERROR_112204 = 112204;
    int ERROR_112111 = 112111;
    int ERROR_112112 = 112112;
    // Info codes
    int INFO_113000 = 113000;
    int INFO_113001 = 113001;
    int INFO_113002 = 113002;
    int INFO_113003 = 113003;
    int INFO_113004 = 113004;
    int INFO_113005 = 113005;
    int INFO_113006 = 113006;
    int INFO_113007 = 113007;
    int INFO_113008 = 113008;
    int INFO_113009 = 113009;
    int INFO_113010 = 113010;
    int INFO_113011 = 113011;
    int INFO_113012 = 113012;
    int INFO_113013 = 113013;
    int INFO_113014 = 113014;
    int INFO_113015 = 113015;
    int INFO_113016 = 113016;
    int INFO_113017 = 113017;
    /**
     * The PARAM_, MODE_ and FLAG_ constants reuse the same small integers; for example, PARAM_1,
     * MODE_1 and FLAG_1 all equal 1, so a bare int cannot show which group it came from.
     */
    int PARAM_41 = 41;
    int PARAM_42 = 42;
    int PARAM_43 = 43;
    int PARAM_0 = 0;
    // Mode values
    int MODE_0 = 0;
    int PARAM_1 = 1;
    // Bit flags
    int FLAG_1 = 1;
    int MODE_1 = 1;
    int PARAM_2 = 2;
    int FLAG_2 = 2;
    int MODE_2 = 2;
    int PARAM_3 = 3;
    int MODE_3 = 3;
    int PARAM_4 = 4;
    int FLAG_4 = 4;
    int PARAM_5 = 5;
    int PARAM_6 = 6;
    int PARAM_7 = 7;
    int PARAM_8 = 8;
    int FLAG_8 = 8;
    int PARAM_9 = 9;
    int PARAM_10 = 10;
    int PARAM_11 = 11;
    int PARAM_12 = 12;
    int PARAM_13 = 13;
    int PARAM_14 = 14;
    int PARAM_15 = 15;
    int PARAM_16 = 16;
    int FLAG_16 = 16;
    /**
     * The PARAM_ values skip 17 to 19 and 25, so the sequence is not contiguous and cannot be
     * walked as a simple numeric range.
     */
    int PARAM_20 = 20;
    int PARAM_21 = 21;
    int PARAM_22 = 22;
    int PARAM_23 = 23;
    int PARAM_24 = 24;
    int PARAM_26 = 26;
    int PARAM_27 = 27;
    int PARAM_28 = 28;
    int PARAM_29 = 29;
    int PARAM_30 = 30;
    int PARAM_31 = 31;
    int PARAM_32 = 32;
    int FLAG_32 = 32;
    int PARAM_33 = 33;
    int PARAM_34 = 34;
    int PARAM_35 = 35;
    int PARAM_36 = 36;
    int PARAM_37 = 37;
    int PARAM_38 = 38;
    int PARAM_39 = 39;
    int PARAM_40 = 40;

}
