/*
 * Builds FFmpeg argument arrays for audio and video edits and runs them through one shared native
 * executor. The edits are volume change, mixing, delay, trimming, muxing, speed change,
 * transcoding, frame capture, reversal and concatenation. Most editing methods first probe their
 * inputs with hasVideoTrack or hasAudioTrack, which use Android's MediaExtractor or
 * MediaMetadataRetriever, and return false without running FFmpeg when a probe fails. Millisecond
 * times become HH:MM:SS.mmm strings through buildTime2ms. runCommand creates a new executor via
 * tryInstall and attaches a listener that forwards start, progress and finish events to the single
 * static process listener. One static executor reference and one static listener are shared by
 * every call, and destroy or cancel tear down the current executor.
 */
package com.tencent.ffmpeg;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.base.common.utils.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FFmpegUtils {
    public static final String TAG = "FFmpegUtils";
    /**
     * Prefix that parseVideoMime matches against each track's MIME type to pick out a video track.
     */
    public static final String MIME_VIDEO = "video/";

    // atempo 单级倍速的下限与上限
    private static final double QUAN_DUAN_MIN = 0.5;
    private static final double QUAN_DUAN_MAX = 2.0;

    // FFmpeg 执行器
    public static FFmpegExecutor sFFmpegExecutor = null;
    /**
     * Single process-wide listener that every runCommand forwards its events to; setting a new one
     * replaces the old one for all later and in-flight commands, and null silences events.
     */
    public static OnFFMpegProccessListener sOnFFMpegProccessListener;

    /**
     * Callbacks fed by runCommand's executor listener through the notifyHandler methods, in the
     * order start, zero or more progress updates, then finish with the executor's result code.
     */
    public interface OnFFMpegProccessListener {
        /**
         * 监听命令执行完成回调
         *
         * @param code 返回状态
         */
        void onHandlerSuccess(int code);

        /**
         * 开始执行
         */
        void onHandlerStart();

        /**
         * 监听执行过程
         *
         * @param process 当前进度
         */
        void onHandlerProgress(int process);
    }

    /**
     * 设置执行监听
     *
     * @param onFFMpegProccessListener 监听
     */
    public static void setOnFFMpegProccessListener(final OnFFMpegProccessListener onFFMpegProccessListener) {
        sOnFFMpegProccessListener = onFFMpegProccessListener;
    }

    /**
     * 处理执行成功
     *
     * @param code 返回代码
     */
    public static void notifyHandlerSuccess(final int code) {
        // Each notify method reads the static listener at call time, so events are dropped
        // whenever no listener is set.
        if (sOnFFMpegProccessListener != null) {
            sOnFFMpegProccessListener.onHandlerSuccess(code);
        }
    }

    /**
     * 处理开始执行
     */
    public static void notifyHandlerStart() {
        if (sOnFFMpegProccessListener != null) {
            sOnFFMpegProccessListener.onHandlerStart();
        }
    }

    /**
     * 处理当时进度
     *
     * @param duration 进度
     */
    public static void notifyHandlerProgress(final int duration) {
        if (sOnFFMpegProccessListener != null) {
            sOnFFMpegProccessListener.onHandlerProgress(duration);
        }
    }

    /**
     * 解析出Video的 mime
     * <p>
     * getTrackFormat(i).getString(MediaFormat.KEY_MIME).
     *
     * @param src src
     * @return String
     */
    public static String parseVideoMime(@NonNull final MediaExtractor src) {
        // Walks tracks in index order and stops at the first whose MIME starts with "video/";
        // tracks without a MIME key are skipped.
        int numTracks = src.getTrackCount();
        String mime = null;
        for (int i = 0; i < numTracks; ++i) {
            MediaFormat format = src.getTrackFormat(i);
            if (format.containsKey(MediaFormat.KEY_MIME)) {
                mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith(MIME_VIDEO)) {
                    return mime;
                }
            }
        }
        // Reached only when no track is video; mime then holds the last MIME seen, such as
        // "audio/mp4a-latm" for an audio-only file, or null when no track has a MIME key, so
        // callers must not treat a non-null result as proof of video.
        return mime;
    }

    /**
     * 增加音频的响度
     *
     * @param filesIn        文件名
     * @param volumnScale    响度scale值
     * @param newVolumnFiles 输出文件
     * @return boolean 是否执行成功
     */
    public static boolean controlVolumnScaleOfAudio(final String filesIn, final float volumnScale, final String newVolumnFiles) {
        // ffmpeg -i xxx.m4a -af "volume=2.0" -strict -2 -y newxxx.m4a
        if (!hasAudioTrack(filesIn)) {
            return false;
        }
        final String cmd = "-i";
        final String cmdAf = "-af";
        // The float is appended with Java's default formatting, so a scale of 2 becomes
        // "volume=2.0" and 0.5 becomes "volume=0.5".
        final String volume = "volume=" + volumnScale;
        // "-strict -2" lowers FFmpeg's strictness to experimental so such encoders are allowed,
        // and "-y" overwrites newVolumnFiles if it exists.
        return runCommand(new String[]{"ffmpeg", cmd, filesIn, cmdAf, volume, "-strict", "-2", "-y", newVolumnFiles});
    }

    /**
     * 混音 两段 M4a
     *
     * @param m4aFiles1      音频文件 1
     * @param volumnScale1   音量 Scale 1（例如 1.0）
     * @param m4aFiles2      音频文件 2
     * @param volumnScale2   音量 Scale 2（例如 1.0）
     * @param m4amixedOutput 输出文件
     * @return boolean 是否成功
     */
    public static boolean mixTwoM4a(final String m4aFiles1, final String volumnScale1, final String m4aFiles2, final String volumnScale2,
                                    final String m4amixedOutput) {
        // ffmpeg -i file1 -i file2 -filter_complex '[0:a]volume=1.0[a0];[1:a]volume=1.0[a1];[a0][a1]amix=inputs=2:duration=longest:dropout_transition=3'
        // -strict -2 -y mixed-file
        if (!hasAudioTrack(m4aFiles1) || !hasAudioTrack(m4aFiles2)) {
            return false;
        }
        // 输出更长的那个
        final String ffmpeg = "ffmpeg";
        final String input = "-i";
        final String filterComplex = "-filter_complex";
        // Both scale strings are inserted verbatim, so the caller must pass valid numbers; with
        // "1.0" and "0.5" the graph reads [0:a]volume=1.0[a0];[1:a]volume=0.5[a1], then amix lasts
        // as long as the longer input and uses a 3-second dropout transition.
        final String filterInput = "[0:a]volume=" + volumnScale1 + "[a0];[1:a]volume=" + volumnScale2
                + "[a1];[a0][a1]amix=inputs=2:duration=longest:dropout_transition=3";
        final String compatibleParam = "-strict";
        final String compatibleValue = "-2";
        final String override = "-y";
        return runCommand(new String[]{ffmpeg, input, m4aFiles1, input, m4aFiles2, filterComplex, filterInput,
                compatibleParam, compatibleValue, override, m4amixedOutput});
    }

    /**
     * 音频延后输出
     *
     * @param files       音频文件
     * @param mTrimInMsec 延迟的毫秒时间
     * @param outputFiles 输出文件
     * @return boolean 是否成功
     */
    public static boolean delayAtTimeM4a(final String files, final long mTrimInMsec, final String outputFiles) {
        // ffmpeg -i getted.m4a -filter_complex "adelay=3000|3000" -strict -2 output2.m4a
        if (!hasAudioTrack(files)) {
            return false;
        }
        final String ffmpeg = "ffmpeg";
        final String input = "-i";
        final String filterComplex = "-filter_complex";
        // One value is given per channel, so the first two channels are delayed alike; for 3000 ms
        // the filter reads "adelay=3000|3000".
        final String adelay = "adelay=" + mTrimInMsec + "|" + mTrimInMsec;
        final String compatibleParam = "-strict";
        final String compatibleValue = "-2";
        // Unlike the neighbouring commands this array carries no "-y", so an existing output file
        // is not forced to be overwritten.
        return runCommand(new String[]{ffmpeg, input, files, filterComplex, adelay, compatibleParam,
                compatibleValue, outputFiles});
    }

    /**
     * 时间截取视频
     *
     * @param sourceFiles 需要操作的文件
     * @param dest        输出文件
     * @param startTimeMs 开始时间（毫秒为单位）
     * @param endTimeMs   结束时间（毫秒为单位）
     * @return boolean 是否成功
     */
    public static boolean cropVideoCommand(final String sourceFiles, final String dest, final long startTimeMs, final long endTimeMs) {
        // 直接将 视频截取出来即可
        // ffmpeg -ss 00:00:10 -i mp4V2.mp4 -t 00:00:15 -acodec copy -vcodec copy output.mp4
        final String ffmpeg = "ffmpeg";
        // "-ss" placed before "-i" seeks in the input, and with stream copy the cut starts where
        // the source streams allow rather than at an exact frame.
        final String start = "-ss";
        final String startValue = buildTime2ms(startTimeMs);
        final String input = "-i";
        final String duration = "-t";
        // FFmpeg's "-t" takes a length, so the end time is turned into a duration; for start 10000
        // and end 25000 this gives "-ss 00:00:10.000" and "-t 00:00:15.000". An end before the
        // start gives negative fields.
        final String durationValue = buildTime2ms(endTimeMs - startTimeMs);
        final String command = "-acodec";
        final String commandValue = "copy";
        final String videoCommand = "-vcodec";
        final String videoComandValue = "copy";
        // No track probe runs here and no "-y" is passed; both streams are copied without
        // re-encoding.
        return runCommand(new String[]{ffmpeg, start, startValue, input, sourceFiles, duration, durationValue, command, commandValue,
                videoCommand, videoComandValue, dest});
    }

    /**
     * 合成mp4,没有就不合成
     *
     * @param files1      视频文件
     * @param files2      音频文件
     * @param outputFiles 输出文件
     * @return boolean 是否成功
     */
    public static boolean mergeVideoAndAudio(final String files1, final String files2, final String outputFiles) {
        // ffmpeg -i file1 -i file2 -acodec copy -vcodec copy mixed-file
        if (!hasVideoTrack(files1) || !hasAudioTrack(files2)) {
            // Video is probed only in files1 and audio only in files2, and the method refuses to
            // run unless both are present.
            return false;
        }
        final String ffmpeg = "ffmpeg";
        final String input = "-i";
        final String chipher = "-acodec";
        final String copy = "copy";
        final String video = "-vcodec";
        // Without "-map" FFmpeg chooses streams from both inputs by its default selection, and
        // both are copied unchanged into outputFiles.
        return runCommand(new String[]{ffmpeg, input, files1, input, files2, chipher, copy, video, copy, outputFiles});
    }

    /**
     * 强制合成音视频
     *
     * @param videoFiles  视频文件
     * @param audioFiles  音频文件
     * @param outputFiles 输出文件
     * @return boolean 是否成功
     */
    public static boolean mergeVideoAndAudioForce(final String videoFiles, final String audioFiles, final String outputFiles) {
        // 强制合成
        // ffmpeg -i mp4V1.mp4 -i mp4V2.mp4 -acodec copy -vcodec copy -map 0:v:0 -map 1:a:0 4.mp4
        final String ffmpeg = "ffmpeg";
        final String input = "-i";
        final String chipher = "-acodec";
        final String copy = "copy";
        final String video = "-vcodec";
        final String map0 = "-map";
        final String map0Value = "0:v:0";
        final String map1Value = "1:a:0";
        // The two "-map" options take only the first video stream of input 0 and the first audio
        // stream of input 1, and no track probe runs beforehand, so a missing stream shows up as
        // an FFmpeg failure instead of an early false.
        return runCommand(new String[]{ffmpeg, input, videoFiles, input, audioFiles, chipher, copy, video, copy, map0, map0Value, map0, map1Value,
                outputFiles});
    }

    /**
     * 转码音频细节变化
     *
     * @param srcFiles   输入文件
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param destFiles1 输出文件
     * @return boolean 是否成功
     */
    public static boolean transcodeAudio(final String srcFiles, final long startTime, final long endTime, final String destFiles1) {
        // ffmpeg -i mp4-112.mp4 -ab 96k -ar 44100 -ac 1 -vn -acodec aac output.m4a
        if (!hasAudioTrack(srcFiles)) {
            return false;
        }
        final String input = "-i";
        final String audioRate = "-ab";
        final String audioRateValue = "96k";
        final String baud = "-ar";
        final String baudRate = "44100";
        final String channelRate = "-ac";
        final String channel = "1";
        final String ignoreVideo = "-vn";
        final String chiper = "-acodec";
        final String aac = "aac";
        // An endTime of 0 selects the whole file and startTime is then ignored; either branch
        // writes mono, 44100 Hz, 96 kbit/s AAC with video dropped.
        if (endTime == 0) {
            // 转码整个文件
            return runCommand(new String[]{"ffmpeg", input, srcFiles, audioRate, audioRateValue, baud, baudRate,
                    channelRate, channel, ignoreVideo, chiper, aac, destFiles1});
        } else {
            final String startT = "-ss";
            final String startTValue = buildTime2ms(startTime);
            final String duration = "-t";
            // Here "-ss" and "-t" come after the input, so they apply to the output; startTime
            // 2000 and endTime 5000 give "-ss 00:00:02.000 -t 00:00:03.000".
            final String durationValue = buildTime2ms(endTime - startTime);
            return runCommand(new String[]{"ffmpeg", input, srcFiles, audioRate, audioRateValue, baud, baudRate,
                    channelRate, channel, ignoreVideo, chiper, aac, startT, startTValue, duration, durationValue, destFiles1});
        }
    }

    /**
     * 转码音频为两个声道
     *
     * @param srcFiles 输入文件
     * @param destFile 输出文件
     * @return boolean 是否成功
     */
    public static boolean transcodeAudioToDouble(final String srcFiles, final String destFile) {
        // ffmpeg -i mp4-112.mp4 -ab 96k -ar 44100 -ac 2 -vn -acodec aac output.m4a
        if (!hasAudioTrack(srcFiles)) {
            return false;
        }
        final String input = "-i";
        final String audioRate = "-ab";
        final String audioRateValue = "96k";
        final String baud = "-ar";
        final String baudRate = "44100";
        final String channelRate = "-ac";
        final String channel = "2";
        final String ignoreVideo = "-vn";
        final String chiper = "-acodec";
        final String aac = "aac";

        return runCommand(new String[]{"ffmpeg", input, srcFiles, audioRate, audioRateValue, baud, baudRate,
                channelRate, channel, ignoreVideo, chiper, aac, destFile});
    }

    /**
     * 根据开始时间来从视频取出某一帧
     *
     * @param srcFiles 输入文件
     * @param time     开始时间
     * @param destFile 输出文件
     * @return boolean 是否成功
     */
    public static boolean snapFromVAtTime(final String srcFiles, final long time, final String destFile) {
        if (!hasVideoTrack(srcFiles)) {
            return false;
        }
        // Seeks to the given millisecond before opening the input, then the image2 muxer writes
        // exactly one frame to destFile.
        final String start = "-ss";
        final String startValue = buildTime2ms(time);
        final String input = "-i";
        final String format = "-f";
        final String formatValue = "image2";
        final String vframes = "-vframes";
        final String vframesDura = "1";
        return runCommand(new String[]{"ffmpeg", start, startValue, input, srcFiles, format, formatValue, vframes, vframesDura, destFile});
    }

    /**
     * 取视频文件的音频部分
     *
     * @param videoSrcFiles 视频文件
     * @param audioFiles    输出文件
     * @return boolean 是否成功
     */
    public static boolean getAudioFromMp4(final String videoSrcFiles, final String audioFiles) {
        // Empty paths are logged as the word "null" so the log line shows which argument was
        // missing.
        if (TextUtils.isEmpty(videoSrcFiles) || TextUtils.isEmpty(audioFiles)) {
            Logger.e(TAG, String.format("getAudioFromMp4: vIn %s, vOut %s",
                    TextUtils.isEmpty(videoSrcFiles) ? "null" : videoSrcFiles,
                    TextUtils.isEmpty(audioFiles) ? "null" : audioFiles));
            return false;
        }
        if (!hasAudioTrack(videoSrcFiles)) {
            return false;
        }

        // ffmpeg -i input.mkv -vn -acodec copy output.mp3
        final String input = "-i";
        final String vOpt = "-vn"; // 不考虑真实的视频
        final String acodec = "-acodec";
        final String copy = "copy";
        // "-vn" drops video and "-acodec copy" keeps the audio stream as is, so audioFiles needs a
        // container that accepts the source codec.
        return runCommand(new String[]{"ffmpeg", input, videoSrcFiles, vOpt, acodec, copy, audioFiles});
    }

    /**
     * 取视频文件某一区间的音频部分
     *
     * @param videoSrcFiles 视频文件
     * @param audioFiles    输出文件
     * @param offset        开始时间（毫秒）
     * @param duration      结束时间（毫秒）
     * @return boolean 是否成功
     */
    public static boolean getAudioReginFromMp4(final String videoSrcFiles, final String audioFiles, final int offset, final int duration) {
        if (TextUtils.isEmpty(videoSrcFiles) || TextUtils.isEmpty(audioFiles)) {
            Logger.e(TAG, String.format("getAudioFromMp4: vIn %s, vOut %s",
                    TextUtils.isEmpty(videoSrcFiles) ? "null" : videoSrcFiles,
                    TextUtils.isEmpty(audioFiles) ? "null" : audioFiles));
            return false;
        }
        if (!hasAudioTrack(videoSrcFiles)) {
            return false;
        }

        // ffmpeg -i test.m4a -ss 00:00:01 -to 00:00:02 -vn -acodec copy test2.m4a
        final String input = "-i";
        final String vOpt = "-vn"; // 不考虑真实的视频
        final String acodec = "-acodec";
        final String copy = "copy";
        final String startFlag = "-ss";
        final String startValue = buildTime2ms(offset);
        final String toFlag = "-to";
        // The last argument is passed to "-to", which is an end position, not a length; offset
        // 1000 and duration 3000 give "-ss 00:00:01.000 -to 00:00:03.000", a 2-second clip.
        final String toValue = buildTime2ms(duration);
        return runCommand(new String[]{"ffmpeg", input, videoSrcFiles, startFlag, startValue, toFlag, toValue,
                vOpt, acodec, copy, audioFiles});
    }

    /**
     * Mirror of getAudioFromMp4 for video: after the same empty-path and probe checks, "-an" drops
     * audio and the video stream is copied unchanged into videoFiles.
     */
    public static boolean getVideoFromMp4(final String videoSrcFiles, final String videoFiles) {
        if (TextUtils.isEmpty(videoSrcFiles) || TextUtils.isEmpty(videoFiles)) {
            Logger.e(TAG, String.format("getVideoFromMp4: vIn %s, vOut %s",
                    TextUtils.isEmpty(videoSrcFiles) ? "null" : videoSrcFiles,
                    TextUtils.isEmpty(videoFiles) ? "null" : videoFiles));
            return false;
        }
        if (!hasVideoTrack(videoSrcFiles)) {
            return false;
        }
        // ffmpeg -i input.avi -an -vcodec copy output.h264
        final String input = "-i";
        final String vOpt = "-an"; // 不考虑真实的音频
        final String vcodec = "-vcodec";
        final String copy = "copy";
        return runCommand(new String[]{"ffmpeg", input, videoSrcFiles, vOpt, vcodec, copy, videoFiles});
    }

    /**
     * Changes audio tempo with FFmpeg's atempo filter, splitting the factor into up to three
     * chained stages whose product equals speedScale when it falls outside the single-stage range
     * of 0.5 to 2.0.
     */
    public static boolean adjustAudioSpeed(final String audioSrc, final String destFiles, final float speedScale) {
        // ffmpeg -i 750s.m4a -filter:a "atempo=0.5,atempo=0.5,atempo=0.8" -b:a 2000k temp.m4a
        // ffmpeg -i 750s.m4a -filter:a "atempo=2.0,atempo=2.0,atempo=1.6" -b:a 2000k temp.m4a
        if (!hasAudioTrack(audioSrc)) {
            return false;
        }

        double speed = speedScale;
        String atempo = "atempo=" + speedScale;
        // 超出单级范围时拆成多级 atempo 串联
        if (speed > 2 * QUAN_DUAN_MAX) {
            speed /= (2 * QUAN_DUAN_MAX);
            atempo = "atempo=" + QUAN_DUAN_MAX +
                    ",atempo=" + QUAN_DUAN_MAX +
                    ",atempo=" + speed;
        } else if (speedScale > QUAN_DUAN_MAX) {
            speed /= QUAN_DUAN_MAX;
            atempo = "atempo=" + QUAN_DUAN_MAX +
                    ",atempo=" + speed;
        } else if (speed < QUAN_DUAN_MIN && speed >= QUAN_DUAN_MIN / 2) {
            speed /= QUAN_DUAN_MIN;
            atempo = "atempo=" + QUAN_DUAN_MIN +
                    ",atempo=" + speed;
        } else if (speed < QUAN_DUAN_MIN / 2) {
            speed /= (QUAN_DUAN_MIN / 2);
            atempo = "atempo=" + QUAN_DUAN_MIN +
                    ",atempo=" + QUAN_DUAN_MIN +
                    ",atempo=" + speed;
        }

        final String filter = "-filter:a";
        final String speedAdjust = atempo;
        final String preset = "-preset";
        final String ultrafast = "ultrafast";
        final String ignoreVideo = "-vn";
        final String override = "-y";
        // Values inside 0.5 to 2.0 keep the single "atempo=<speedScale>" set above; "-vn" drops
        // any video and "-y" overwrites destFiles.
        return runCommand(new String[]{"ffmpeg", "-i", audioSrc, filter, speedAdjust, preset, ultrafast, ignoreVideo, override, destFiles});
    }

    /**
     * 针对微信转码
     * ffmpeg -i test.mp4 -b:v 2048k -preset ultrafast -c:v libx264 -c:a copy -g 25 -r 30 -max_muxing_queue_size 9999 output.mp4
     *
     * @param src        输入
     * @param dest       输出
     * @param bit        比特率
     * @param bit_stream 关键帧间隔
     * @return 是否成功
     */
    public static boolean wechatTranscode(final String src, final String dest, final int bit, final int bit_stream) {
        final String in = "-i";
        final String videoBitRate = "-b:v";
        // bit is taken as kbit/s and formatted with Locale.US, so 2048 becomes "2048k".
        final String bitRate = String.format(Locale.US, "%dk", bit);
        final String preset = "-preset";
        final String presetValue = "ultrafast";
        final String code = "-c:v";
        final String codeValue = "libx264";
        final String audioCode = "-c:a";
        final String audioCodeValue = "copy";
        final String gpflagName = "-g";
        final String muxing = "-max_muxing_queue_size";
        final String muxingValue = "9999";
        // bit_stream is passed to "-g" as the keyframe interval in frames, for example 25.
        final String gpflag = String.valueOf(bit_stream);
        final String frame = "-r";
        final String frameValue = "30";

        final String ffmpeg = "ffmpeg";

        // Video is re-encoded with libx264 at the ultrafast preset and forced to 30 fps, audio is
        // copied, and the muxing queue is raised to 9999 packets; no track probe runs first.
        return runCommand(new String[]{ffmpeg, in, src, videoBitRate, bitRate, preset, presetValue, code, codeValue,
                audioCode, audioCodeValue, gpflagName, gpflag, frame, frameValue, muxing, muxingValue, dest});
    }

    /**
     * Transcode.
     * <p>
     * ffmpeg -i out.mp4 -vcodec libx264 -profile:v high -b:v 2048k -maxrate 2048k -g 50 output.mp4
     *
     * @param src        输入
     * @param dest       输出
     * @param bit        比特率
     * @param bit_stream 关键帧间隔
     * @return 是否成功
     */
    public static boolean transcode(final String src, final String dest, final int bit, final int bit_stream) {
        final String in = "-i";
        final String code = "-vcodec";
        final String codeValue = "libx264";
        final String profile = "-profile:v";
        final String profileValue = "high";
        final String videoBitRate = "-b:v";
        final String maxRate = "-maxrate";
        // The same string feeds both "-b:v" and "-maxrate", so the target and the peak video
        // bitrate are equal; 2048 gives "2048k" for both.
        final String bitRate = String.format(Locale.US, "%dk", bit);
        final String gpflagName = "-g";

        final String gpflag = String.valueOf(bit_stream);

        // Only video options are given, so FFmpeg applies its default handling to the audio
        // stream; the high H.264 profile is requested and no track probe runs first.
        return runCommand(new String[]{"ffmpeg", in, src, code, codeValue, profile,
                profileValue, videoBitRate, bitRate, maxRate, bitRate, gpflagName, gpflag, dest});
    }

    /**
     * 反转视频
     *
     * @param input  输入
     * @param output 输出
     * @return 是否成功
     */
    public static boolean reverse(final String input, final String output) {
        if (!hasVideoTrack(input)) {
            return false;
        }
        final String in = "-i";
        final String reverseCommand = "-vf";
        final String code = "-c:v";
        final String codeValue = "libx264";
        final String codeA = "-c:a";
        final String codeAValue = "copy";
        final String videoBitRate = "-b:v";
        final String bitRate = "20M";
        final String gpflagName = "-g";

        final String preset = "-preset";
        final String presetValue = "ultrafast";

        // 关键帧间隔
        final String gpflag = "25";

        // The "reverse" video filter plays frames backwards while "-c:a copy" leaves the audio in
        // its original order; video is re-encoded with libx264 at 20 Mbit/s, ultrafast, with a
        // keyframe every 25 frames.
        return runCommand(new String[]{"ffmpeg", in, input, reverseCommand, "reverse", videoBitRate, bitRate, preset, presetValue,
                code, codeValue, codeA, codeAValue, gpflagName, gpflag, output});
    }

    /**
     * Returns arguments for runCommand instead of running them: the audio between start and end
     * milliseconds, with video dropped and the audio stream copied; start 600000 and end 610456
     * give "-ss 00:10:00.000" and "-t 00:00:10.456".
     */
    public static String[] cropAudioCommandOnlyCopy(final String input, final String output,
                                                    final long start, final long end) {
        final String ffmpeg = "ffmpeg";
        final String ss = "-ss";
        final String startValue = buildTime2ms(start);
        final String inputValue = input;

        final String t = "-t";
        final String tValue = buildTime2ms(end - start);
        final String vn = "-vn";
        final String acodec = "-acodec";
        final String acodecValue = "copy";
        final String override = "-y";
        // ffmpeg -ss 00:10:00.000 -i ../AlbumV1.mp4 -t 00:00:10.456 -vn -acodec copy -y ../AlbumV12.mp4
        return new String[]{ffmpeg, ss, startValue, "-i", inputValue, t, tValue, vn, acodec, acodecValue,
                override, output};
    }

    /**
     * Same cut as cropAudioCommandOnlyCopy, but the audio is re-encoded to AAC, so the output need
     * not match the source codec and the cut is not limited to the source's packet boundaries.
     */
    public static String[] cropAudioCommand(final String input, final String output,
                                            final long start, final long end) {
        final String ffmpeg = "ffmpeg";
        final String ss = "-ss";
        final String startValue = buildTime2ms(start);
        final String inputValue = input;

        final String t = "-t";
        final String tValue = buildTime2ms(end - start);
        final String vn = "-vn";
        final String acodec = "-acodec";
        final String acodecValue = "aac";
        final String override = "-y";
        // ffmpeg -ss 00:10:00.000 -i ../AlbumV1.mp4 -t 00:00:10.456 -vn -acodec aac -y ../AlbumV12.mp4
        return new String[]{ffmpeg, ss, startValue, "-i", inputValue, t, tValue, vn, acodec, acodecValue,
                override, output};
    }

    /**
     * Destroys the current executor and clears the reference; the next runCommand or
     * checkFFmpegExists builds a new one through tryInstall.
     */
    public static void destroy() {
        Logger.i(TAG, "destroy()");
        if (sFFmpegExecutor != null) {
            sFFmpegExecutor.destroy();
            sFFmpegExecutor = null;
        }
    }

    /**
     * Returns true only for a file that exists, is non-empty, opens in MediaExtractor and whose
     * parsed MIME passes the check below; any exception is logged and yields false.
     */
    public static boolean hasVideoTrack(final String videoSrc) {
        if (!FileUtils.exists(videoSrc)) {
            return false;
        }

        // Zero-length files are rejected before MediaExtractor is created.
        if (new File(videoSrc).length() <= 0) {
            Logger.e(TAG, "has video track: false, no data!");
            return false;
        }

        MediaExtractor mediaExtractor = null;
        try {
            mediaExtractor = new MediaExtractor();
            mediaExtractor.setDataSource(videoSrc);
            String mimeType = parseVideoMime(mediaExtractor);
            boolean isLegalMimeType = false;
            if (!TextUtils.isEmpty(mimeType)) {
                // The test is whether one of the AVC, MPEG-4 or H.263 constants ends with the
                // parsed MIME, so "video/avc" passes while other video types such as "video/hevc",
                // or a non-video MIME returned by parseVideoMime, do not.
                if (MediaFormat.MIMETYPE_VIDEO_AVC.endsWith(mimeType) ||
                        MediaFormat.MIMETYPE_VIDEO_MPEG4.endsWith(mimeType) ||
                        MediaFormat.MIMETYPE_VIDEO_H263.endsWith(mimeType)) {
                    isLegalMimeType = true;
                }
            }
            return isLegalMimeType;
        } catch (Exception e) {
            Logger.e(TAG, "error", e);
        } finally {
            if (mediaExtractor != null) {
                // The extractor is released on every path, including after the return inside the
                // try.
                mediaExtractor.release();
            }
        }
        return false;
    }

    /**
     * Returns true for an existing, non-empty file whose metadata reports audio; failures while
     * opening or reading are logged and give false.
     */
    public static boolean hasAudioTrack(final String audioSrc) {
        if (!FileUtils.exists(audioSrc)) {
            return false;
        }
        if (new File(audioSrc).length() <= 0) {
            Logger.e(TAG, "has audio track: false, no data!");
            return false;
        }

        MediaMetadataRetriever mediaExtractor = null;
        try {
            mediaExtractor = new MediaMetadataRetriever();
            mediaExtractor.setDataSource(audioSrc);
            String hasAudioStr = mediaExtractor.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            Logger.d(TAG, "hasAudioStr: " + hasAudioStr);
            // Any non-empty value of the has-audio key counts as audio; a null or empty value
            // means none.
            return !TextUtils.isEmpty(hasAudioStr);
        } catch (Exception e) {
            Logger.e(TAG, "hasAudioTrack: ", e);
        } finally {
            if (mediaExtractor != null) {
                // Release has its own guard so a failure there is only logged and the result
                // already chosen is kept.
                try {
                    mediaExtractor.release();
                } catch (Exception e) {
                    Logger.e(TAG, "release retriever: ", e);
                }
            }
        }
        return false;
    }

    /**
     * Formats milliseconds as HH:MM:SS.mmm for FFmpeg time options, for example 3723456 becomes
     * "01:02:03.456"; hours are not capped, so 100 hours print three digits, and negative input
     * prints negative fields.
     */
    public static String buildTime2ms(long millisecond) {
        long second = millisecond / 1000;
        long hour = second / 3600;
        // Minutes come from the seconds left after whole hours, so the value stays in 0 to 59 for
        // non-negative input.
        long mute = (second - hour * 3600) / 60;
        long sed = second % 60;
        millisecond = millisecond % 1000;

        final StringBuilder time = new StringBuilder();
        time.append(String.format(Locale.US, "%02d", hour))
                .append(":")
                .append(String.format(Locale.US, "%02d", mute))
                .append(":")
                .append(String.format(Locale.US, "%02d", sed))
                .append(".").append(String.format(Locale.US, "%03d", millisecond));
        return time.toString();
    }

    /**
     * Reports whether an executor could be built; it replaces the current executor just as
     * runCommand does.
     */
    public static boolean checkFFmpegExists() {
        tryInstall();
        if (sFFmpegExecutor == null) {
            Logger.e(TAG, "runCommand: executor is null");
            return false;
        }
        return true;
    }

    /**
     * Runs one argument array synchronously on a newly built executor and returns its boolean
     * result; a null or empty array, a failed construction or any Exception or
     * UnsatisfiedLinkError returns false.
     */
    public static boolean runCommand(final String[] command) {
        if (command == null) {
            return false;
        }
        Logger.i(TAG, "[runCommand] command = " + Arrays.toString(command));

        // Init FFmpegExecutor
        tryInstall();

        // Do not run FFmpeg if sFFmpegExecutor is null
        if (sFFmpegExecutor == null) {
            Logger.e(TAG, "runCommand: executor is null");
            return false;
        }

        try {
            // The listener is attached before execution so the start, progress and finish events
            // of this command reach the static process listener; the command array is kept for
            // logging.
            sFFmpegExecutor.setOnExecuteListener(new FFmpegExecutor.OnExecuteListener() {
                @Override
                public void onFinishExecute(final int result) {
                    Logger.d(TAG, "onFinishExecute end command = " + Arrays.toString(command) + ", execute result: " + result);
                    notifyHandlerSuccess(result);
                }

                @Override
                public void onStartExecute() {
                    Logger.d(TAG, "onStartExecute command = " + Arrays.toString(command));
                    notifyHandlerStart();
                }

                @Override
                public void onExecuting(final int duration) {
                    Logger.i(TAG, "onExecuting(秒): " + duration);
                    notifyHandlerProgress(duration);
                }
            });

            // The empty-array check comes after the executor is built and the listener is
            // attached, so an empty command still replaces the executor before it returns false.
            if (command.length != 0) {
                return sFFmpegExecutor.executeCommand(command);
            }
            Logger.e(TAG, "runCommand: empty command");
            return false;
        } catch (UnsatisfiedLinkError | Exception e) {
            Logger.e(TAG, "runCommand: error: ", e);
            return false;
        }
    }

    /**
     * Destroys the current executor but keeps the static reference, unlike destroy; the next
     * runCommand replaces it anyway through tryInstall.
     */
    public static void cancel() {
        Logger.i(TAG, "cancel().");
        if (sFFmpegExecutor == null) {
            Logger.i(TAG, "cancel(), sFFmpegExecutor == null.");
            return;
        }
        sFFmpegExecutor.destroy();
    }

    /**
     * Each call constructs a new executor and overwrites the static reference; if construction
     * throws an Exception the stack trace is printed and the previous reference stays in place.
     */
    public static void tryInstall() {
        try {
            // 开启执行器
            sFFmpegExecutor = new FFmpegExecutor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the files in list order into dest with the FFmpeg concat demuxer and stream copy; an
     * empty list or any missing file returns false, and a single file is copied directly.
     */
    public static boolean concatVideo(Context context, @NonNull List<String> files, @NonNull String dest) {
        if (files.isEmpty()) {
            Logger.e(TAG, "concatVideo file is null.");
            return false;
        }

        for (String filePath : files) {
            if (!FileUtils.exists(filePath)) {
                Logger.e(TAG, "concatVideo file is not exists! :" + filePath);
                return false;
            }
        }

        // With one input no FFmpeg run is needed, so the result is that of the file copy.
        if (files.size() == 1) {
            Logger.i(TAG, "[camera performance]files.size() == 1, files.get(0):" + files.get(0) + ",des:" + dest);
            return FileUtils.copyFile(files.get(0), dest);
        }

        StringBuilder fileList = new StringBuilder();
        // Concat demuxer list format, with one "file '<path>'" line per input in the given order
        // (a ' in the path is written as '\'').
        for (int i = 0; i < files.size(); i++) {
            fileList.append("file '").append(files.get(i).replace("'", "'\\''")).append("'\n");
        }

        // The list file name uses the current time in hexadecimal, so runs in different
        // milliseconds write separate files under cache/tmp.
        final String sessionId = Long.toHexString(System.currentTimeMillis());
        final File path = context.getCacheDir();

        final File file = new File(path, "tmp");
        final File classFile = new File(file, "concat_" + sessionId + ".tmp");

        // Mkdir if dir is not exist
        file.mkdirs();

        Logger.i(TAG, "start writeFile");
        // The list is written as UTF-8 so that non-ASCII paths keep the bytes FFmpeg reads.
        FileUtils.writeFile(classFile.getPath(), fileList.toString().getBytes(StandardCharsets.UTF_8));
        Logger.i(TAG, "end writeFile");

        // ffmpeg -f concat -safe 0 -i mylist.txt -c copy output1.mp4
        final String ffmpeg = "ffmpeg";
        final String f = "-f";
        final String concat = "concat";
        final String i = "-i";
        final String inputList = classFile.getPath();
        final String c = "-c";
        final String copy = "copy";
        final String safe = "-safe";
        final String zero = "0";

        // "-safe 0" lets the concat demuxer accept absolute paths from the list, and "-c copy"
        // joins the streams without re-encoding, so the inputs need matching codecs and
        // parameters.
        final boolean result = runCommand(new String[]{ffmpeg, f, concat, safe, zero, i, inputList, c, copy, dest});
        // The temporary list is deleted whether FFmpeg succeeded or not, and only then is the
        // result returned.
        classFile.delete();
        return result;
    }

}
