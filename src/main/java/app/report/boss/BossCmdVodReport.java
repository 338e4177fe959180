/*
 * Builds the on-demand playback report from player events while the play type is 2 or 3. onEvent
 * filters by play type, and dispatchEvent routes each event to handlers that fill VodState, the
 * seek record and the codec history; only then does the base onEvent run. fillPlayProperties later
 * reads all of this into the report. Each passing 10005 event starts a new session through
 * resetState. Both public methods are synchronized on the instance, and the private helpers are
 * reached only from onEvent, so state is touched under one lock.
 */
package app.report.boss;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;

import app.player.event.PlayerData.PlaybackInfo;
import app.player.event.PlayerData.RangeInfo;
import app.player.event.PlayerData.TimeInfo;
import app.player.event.PlayerData.VideoInfoHolder;
import player.common.DefinitionParamsBuilder;
import app.tools.utils.DolbyReporter;
import app.download.config.Logger2;

public final class BossCmdVodReport extends BossCmdReportBase {
    public static final int PLAY_TYPE_1 = 1;
    public static final int PLAY_TYPE_2 = 2;
    public static final int PLAY_TYPE_3 = 3;
    public static final int PLAY_TYPE_4 = 4;
    public static final int PLAY_TYPE_5 = 5;
    public static final int PLAY_TYPE_6 = 6;
    public static final int PLAY_TYPE_7 = 7;
    public static final int PLAY_TYPE_8 = 8;
    public static final String PLAY_NO_KEY = "playno";
    public static final String VOD_FORMAT_KEY = "vodf";
    public static final String VIEW_TIME_KEY = "vtime";
    public static final String USE_DLNA_KEY = "use_dlna";
    public static final String VID_KEY = "vid";
    public static final String PLAY_SOURCE_KEY = "play_source";
    public static final String SEEK_RECORD_KEY = "seek_record";
    public static final String LAST_PREVIEW_SPAN_KEY = "last_preview_span";
    public static final String EXIT_TIME_KEY = "exit_time";
    public static final String SPEED_RATIO_KEY = "speed_ratio";
    public static final String EFFECT_TYPE_KEY = "effecttype";

    // -----------------------
    // 联合上报字段
    // -----------------------

    public static final String JOINT_VIDEO_TYPE_KEY = "joint_video_type";
    public static final String JOINT_AUDIO_TYPE_KEY = "joint_audio_type";
    public static final String JOINT_AUDIO_DECODE_TYPE_KEY = "joint_audio_decode_type";
    public static final String JOINT_DURATION_KEY = "joint_duration";

    public static final int DOLBY_FLAG_OFF = 0;
    public static final int DOLBY_FLAG_ON = 1;

    public static final int AUDIO_CODEC_4 = 4;

    public static final String TAG = "TVKReport-vod[TVKBossCmdVodReport.java]";
    public static final String REPORT_NAME = "boss_cmd_vod";

    /**
     * 点播状态信息
     */
    public static class VodState {
        int vodFormat;
        long viewTime;
        boolean useDlna;
        String vid;
        int playType;

        // 反馈数据
        String seekRecord = "";
        long exitTime;
        String speedRatio;
        String effectType;

        String extraInfo;

        int fileKind;
    }

    /**
     * 音视频编码拼接参数
     */
    public static class JointParams {
        String videoType;
        String audioType;
        String audioDecoderType;
        String jointTime;

        @Override
        public String toString() {
            return String.format("videoType:%s, audioType:%s, audioDecoderType:%s, jonitTime:%s", videoType, audioType, audioDecoderType, jointTime);
        }
    }


    public int playType = 0;
    public VodState state = new VodState();
    public long lastPlayTime = -1; // 记录最后一次拖动的终点，作为下一条拖动记录的起点
    public long startTime = 0; // 记录当前播放的起点，为了上报exitTime时用到
    public JointParams mDolbyAudioParam = new JointParams();
    public int curVideoCodec = -1;//上一次记录的视频编码格式
    public int curAudioCodec = -1;//上一次记录的音频编码格式
    public long lastDolbyTime = 0;//上一次编码切换时的播放时长
    /**
     * Set by 10201 when its info is a TVKVideoInfo, and kept across resetState;
     * dealDolbyAudioParam reads the current codecs from it and records nothing while it is null.
     */
    public TVKVideoInfo videoInfo2;

    public BossCmdVodReport(Context context) {
        super(context, REPORT_NAME);
        this.reportPending = true;
    }

    private void dispatchEvent(int event, int info1, int info2, String info3, Object objData) {
        switch (event) {
            case 10201:
                handleNetInfo(event, info1, info2, info3, objData);
                break;
            case 10016:
                // exitTime copies the base class's lastPosition; 10107 and 10108 do the same and
                // also close the current codec run.
                state.exitTime = lastPosition;
                break;
            case 14000:
                if (objData != null) {
                    state.speedRatio = String.valueOf(objData);
                }
                break;
            case 10102: // 更新观看时长
                // objData must be a TimeInfo; viewTime is divided by 1000 only when it is
                // reported.
                state.viewTime = ((TimeInfo) objData).timeMs;
                dealDolbyAudioParam();
                break;
            case 10802:
            case 15803:
                dealDolbyAudioParam();
                break;
            case 10005:
                handlePlayInfo(event, info1, info2, info3, objData);
                break;
            case 10109:    // 记录拖动区间
                RangeInfo seekStartInfo = (RangeInfo) objData;
                // Each seek appends "from-start-end", all divided by 1000, where from is the
                // previous seek's end or, before any seek, startTime/1000. Example: startTime 5000
                // and a seek 12000→30000 give "5-12-30"; a later seek 40000→10000 makes it
                // "5-12-30|30-40-10".
                long startFrom = seekStartInfo.start / 1000;
                long startTo = seekStartInfo.end / 1000;

                // 拖动记录写到同一个filed
                if (!TextUtils.isEmpty(state.seekRecord)) {
                    state.seekRecord = state.seekRecord + "|";
                }
                state.seekRecord = state.seekRecord
                        + (lastPlayTime == -1 ? startTime / 1000 : lastPlayTime)
                        + "-" + String.valueOf(startFrom)
                        + "-" + String.valueOf(startTo);
                lastPlayTime = startTo;
                break;
            case 10107:
            case 10108: // 记录退出位置并追加拼接时长
                state.exitTime = lastPosition;
                appendJointTime();
                break;
        }
    }

    /**
     * 追加拼接时长
     */
    private void appendJointTime() {
        // With no segment yet, jointTime becomes the whole played time; otherwise the time since
        // the last codec change is appended. Example: "60000" with lastDolbyTime 60000 and 90000
        // played becomes "60000_30000".
        if (TextUtils.isEmpty(mDolbyAudioParam.jointTime)) {
            mDolbyAudioParam.jointTime = String.valueOf(getPlayedTime());
        } else {
            mDolbyAudioParam.jointTime = mDolbyAudioParam.jointTime + "_" + (getPlayedTime() - lastDolbyTime);
        }
    }

    /**
     * 处理音视频编码拼接字段
     */
    private void dealDolbyAudioParam() {
        // Nothing is recorded until a 10201 has supplied a TVKVideoInfo with a current definition.
        if (null == videoInfo2 || null == videoInfo2.getCurDefinition()) {
            Logger2.logWarning(TAG, "dealDolbyAudioParam. videoInfo or videoInfo.getCurDefinition() is null");
            return;
        }


        int videoType = videoInfo2.getCurDefinition().getVideoCodec();
        int audioType;
        if (null == videoInfo2.getCurAudioTrack()) {
            audioType = videoInfo2.getCurDefinition().getAudioCodec();
        } else {
            audioType = videoInfo2.getCurAudioTrack().getAudioType();
        }

        long playTime = getPlayedTime();
        Logger2.logInfo(TAG, "dealDolbyAudioParam. videoCodec:" + videoType + ", audioCodec:" + audioType + ", playTime:" + playTime + ", curVideoCodec:" + curVideoCodec + ", CurAudioCodec" + curAudioCodec);

        // 编码变化时以 "_" 追加视频类型、音频类型、杜比标记(0-非杜比 1-杜比)及时长
        if (videoType != curVideoCodec || audioType != curAudioCodec) {
            if (TextUtils.isEmpty(mDolbyAudioParam.videoType)) {
                mDolbyAudioParam.videoType = String.valueOf(videoType);
                mDolbyAudioParam.audioType = String.valueOf(audioType);
                mDolbyAudioParam.audioDecoderType = toDolbyFlag(audioType);
            } else {
                mDolbyAudioParam.videoType = mDolbyAudioParam.videoType + "_" + String.valueOf(videoType);
                mDolbyAudioParam.audioType = mDolbyAudioParam.audioType + "_" + String.valueOf(audioType);
                mDolbyAudioParam.audioDecoderType = mDolbyAudioParam.audioDecoderType + "_" + toDolbyFlag(audioType);

                // The first change after the opening segment finds jointTime empty, so the whole
                // playTime is written.
                if (TextUtils.isEmpty(mDolbyAudioParam.jointTime)) {
                    mDolbyAudioParam.jointTime = String.valueOf(playTime);
                } else {
                    mDolbyAudioParam.jointTime = mDolbyAudioParam.jointTime + "_" + String.valueOf(playTime - lastDolbyTime);
                }
            }
            curVideoCodec = videoType;
            curAudioCodec = audioType;
            lastDolbyTime = playTime;
        }

        Logger2.logInfo(TAG, "dealDolbyAudioParam. mDolbyAudioParam:" + mDolbyAudioParam);
    }

    @Override
    public synchronized void onEvent(int event, int info1, int info2, String info3, Object objData) {
        // 记录播放类型
        if (event == 10005) {
            TVKPlayerVideoInfo videoInfo = ((PlaybackInfo) objData).playerVideoInfo;
            if (videoInfo != null) {
                playType = videoInfo.getPlayType();
            }
        }

        // vod_cmd只关注点播播放信息，过滤其它事件
        if (playType != 2 && playType != 3) {
            return;
        }

        // An exception in a handler skips super.onEvent for that event and is only logged.
        try {
            dispatchEvent(event, info1, info2, info3, objData);

            super.onEvent(event, info1, info2, info3, objData);
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
    }

    @Override
    public synchronized void fillPlayProperties(TVKProperties properties) {
        super.fillPlayProperties(properties);

        // vod
        properties.put(PLAY_NO_KEY, 0);
        properties.put(VOD_FORMAT_KEY, state.vodFormat);
        properties.put(VIEW_TIME_KEY, state.viewTime / 1000);

        // dlna
        properties.put(USE_DLNA_KEY, state.useDlna ? 1 : 0);

        // vid
        properties.put(VID_KEY, state.vid);
        properties.put(PLAY_SOURCE_KEY, state.playType);

        // 反馈数据
        properties.put(SEEK_RECORD_KEY, state.seekRecord);
        // Precedence groups this as (seekRecord non-empty && lastPlayTime >= 0) ? lastPlayTime :
        // startTime / 1000, so with no seek the span is the start position.
        properties.put(LAST_PREVIEW_SPAN_KEY, !(TextUtils.isEmpty(state.seekRecord))
                && lastPlayTime >= 0 ? lastPlayTime : startTime / 1000);
        // exitTime stays 0 until 10016, 10107 or 10108 copies a position; while it is not
        // positive, startTime is sent instead.
        properties.put(EXIT_TIME_KEY, state.exitTime > 0 ? state.exitTime : startTime);
        properties.put(SPEED_RATIO_KEY, state.speedRatio);
        properties.put(EFFECT_TYPE_KEY, state.effectType);

        // 联合上报字段
        properties.put(JOINT_VIDEO_TYPE_KEY, mDolbyAudioParam.videoType == null ? "" : mDolbyAudioParam.videoType);
        properties.put(JOINT_AUDIO_TYPE_KEY, mDolbyAudioParam.audioType == null ? "" : mDolbyAudioParam.audioType);
        properties.put(JOINT_AUDIO_DECODE_TYPE_KEY, mDolbyAudioParam.audioDecoderType == null ? "" : mDolbyAudioParam.audioDecoderType);
        properties.put(JOINT_DURATION_KEY, mDolbyAudioParam.jointTime);


        Logger2.logInfo(TAG, "DolbyAudioParam--->videoType:" + mDolbyAudioParam.videoType +
                ", audioType:" + mDolbyAudioParam.audioType +
                ", AudioDecoderType:" + mDolbyAudioParam.audioDecoderType +
                ", jointTime:" + mDolbyAudioParam.jointTime +
                "，playTime:" + getPlayedTime());



        // 视频类型或音频类型为"0"时触发杜比上报
        if ("0".equals(mDolbyAudioParam.videoType) || "0".equals(mDolbyAudioParam.audioType)) {
            DolbyReporter dolbyReporter = new DolbyReporter();
            dolbyReporter.report();
        }
    }

    /**
     * Decoder flag for audioDecoderType: "1" for codecs 2, 3 and AUDIO_CODEC_4, and "0" for any
     * other.
     */
    private String toDolbyFlag(int audioCodec) {
        switch (audioCodec) {
            case 2:
            case 3:
            case AUDIO_CODEC_4:
                return "1";
            default:
                return "0";
        }
    }


    /**
     * objData must be a VideoInfoHolder; info that is not a TVKVideoInfo leaves vid, vodFormat,
     * effectType and videoInfo2 as they were.
     */
    private void handleNetInfo(int event, int info1, int info2, String info3, Object objData) {
        TVKNetVideoInfo infoPrepare = ((VideoInfoHolder) objData).netVideoInfo;
        if (infoPrepare instanceof TVKVideoInfo) {
            if (infoPrepare.getCurDefinition() != null) {
                state.vodFormat = infoPrepare.getCurDefinition().getDefnId();
            }

            // 保存视频信息，供杜比联合上报字段使用
            videoInfo2 = (TVKVideoInfo) infoPrepare;

            state.vid = infoPrepare.getVid();
            try {
                int dolbyVideo = DOLBY_FLAG_OFF;
                if (DefinitionParamsBuilder.isDolbyVideo((TVKVideoInfo) infoPrepare)) {
                    dolbyVideo = DOLBY_FLAG_ON;
                }

                // effectType ends as "0", as "1" when only isDolbyVideo holds, or as "4" whenever
                // isDolbyAudio holds; if a check throws, it keeps its old value.
                int dolbyAudio = dolbyVideo;
                if (DefinitionParamsBuilder.isDolbyAudio((TVKVideoInfo) infoPrepare)) {
                    dolbyAudio = AUDIO_CODEC_4;
                }

                state.effectType = String.valueOf(dolbyAudio);
            } catch (Exception e) {
                Logger2.logInfo(TAG, "onEvent:" + e.toString());
            }
        }
    }

    /**
     * Called only for a passing 10005; resetState runs first, so the fields set below belong to
     * the new session.
     */
    private synchronized void handlePlayInfo(int event, int info1, int info2, String info3, Object objData) {
        resetState();

        PlaybackInfo playbackInfo = (PlaybackInfo) objData;
        startTime = playbackInfo.startTimeMs;
        TVKPlayerVideoInfo videoInfo = playbackInfo.playerVideoInfo;
        if (videoInfo != null) {
            int playType = 0;
            // Maps the player's play type to the reported source: 1→3, 2→1, 3→2, 4→4, 5→6, 7→7,
            // 8→8, and anything else→0. Because onEvent admits only types 2 and 3, the sources
            // stored are 1 or 2.
            switch (videoInfo.getPlayType()) {
                case 1:
                    playType = 3;
                    break;
                case 2:
                    playType = 1;
                    break;
                case 3:
                    playType = 2;
                    break;
                case 4:
                    playType = 4;
                    break;
                case 5:
                    playType = 6;
                    break;
                case 7:
                    playType = 7;
                    break;
                case 8:
                    playType = 8;
                    break;
            }
            state.playType = playType;
        }
    }

    /**
     * Leaves videoInfo2 and playType alone; lastPlayTime -1 marks that no seek has happened yet.
     */
    private void resetState() {
        state = new VodState();
        mDolbyAudioParam = new JointParams();

        curVideoCodec = -1;
        curAudioCodec = -1;
        lastDolbyTime = 0;

        lastPlayTime = -1;
        startTime = 0;
    }

}
