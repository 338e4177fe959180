/*
 * Implements the player interface by turning each call into an Android Message posted to a Handler
 * on the Looper given at construction, so the PlayerCore methods it forwards to run one at a time,
 * in queue order, on that looper's thread. Each message id maps to a MessageCallback in
 * messageHandlers, which unpacks arg1, arg2 or obj and calls the matching PlayerCore method. Calls
 * that return a value, and stop, follow a fixed sequence: lock.ʾ(), post the message, wait on
 * lock.ʼ for up to API_CALL_TIMEOUT_MS, lock.ʽ(), then read a result field. The callback stores
 * that field and then calls endApiCall. A few calls, such as getCurrentPosition and the touch and
 * key handlers, skip the queue and call PlayerCore directly on the caller's thread.
 */
package app.player.wrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.tvkplayer.api.ITVKPlayerProcess;
import com.tencent.qqlive.tvkplayer.api.ITVKVRControl;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.api.richmedia.ITVKRichMediaProcess;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKReadWriteLock;
import com.tencent.thumbplayer.api.TPOptionalParam;

import app.download.config.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
把外面调用的所有API串行化
 */
public class PermissionPromptDialog implements ITVKMediaPlayer, PlayerPropertyAccess
{
    /**
     * Every post in this class passes this value as both requireObj and clearPrevious. As a
     * result, no post is rejected for a null obj, and no earlier queued message with the same id
     * is removed before the new one is sent.
     */
    public static final boolean MESSAGE_FLAG_DEFAULT = false;
    /**
     * Timeout in milliseconds that each blocking call passes to lock.ʼ through waitForCompletion.
     * After that wait, the caller reads whatever its result field holds.
     */
    public static final int API_CALL_TIMEOUT_MS = 500;

    /**
     * No callback is registered under this id, so handleMessage would ignore a message sent with
     * it.
     */
    public static final int MSG_NONE = 0;

    /**
     * Ids below 1000 name commands and queries. An id needs a put in initMessageHandlers, or
     * handleMessage drops the message without logging. The values must be unique: the map is keyed
     * by the int alone, so two equal ids would keep only the callback of the later put.
     */
    public static final int MSG_OPEN_MEDIA_PLAYER = 1;
    public static final int MSG_OPEN_MEDIA_PLAYER_BY_URL = 2;
    public static final int MSG_OPEN_MEDIA_PLAYER_BY_PFD = 4;
    public static final int MSG_UPDATE_PLAYER_VIDEO_VIEW = 5;
    public static final int MSG_UPDATE_USER_INFO = 6;
    public static final int MSG_SET_VIDEO_SCALE_PARAM = 7;
    public static final int MSG_SET_XY_AXIS = 8;
    public static final int MSG_SET_PLAY_SPEED_RATIO = 9;
    public static final int MSG_ON_CLICK_PAUSE = 10;
    public static final int MSG_START = 12;

    public static final int MSG_PAUSE = 13;
    public static final int MSG_STOP = 14;

    public static final int MSG_SWITCH_DEFINITION = 16;
    public static final int MSG_SWITCH_DEFINITION_WITH_USER_INFO = 17;
    public static final int MSG_SWITCH_DEFINITION_WITH_REOPEN = 18;

    public static final int MSG_RELEASE = 21;
    public static final int MSG_SKIP_AD = 22;
    public static final int MSG_SEEK_TO = 23;
    public static final int MSG_SEEK_TO_ACCURATE_POS = 24;
    public static final int MSG_SEEK_TO_ACCURATE_POS_FAST = 25;
    public static final int MSG_SEEK_FOR_LIVE = 26;

    public static final int MSG_SET_OUTPUT_MUTE = 27;
    public static final int MSG_GET_OUTPUT_MUTE = 28;
    public static final int MSG_SET_LOOPBACK = 29;
    public static final int MSG_IS_LOOPBACK = 30;
    public static final int MSG_SET_AUDIO_GAIN_RATIO = 31;
    public static final int MSG_ON_SKIP_AD_RESULT = 32;
    public static final int MSG_CAPTURE_IMAGE_IN_TIME = 33;
    public static final int MSG_PAUSE_DOWNLOAD = 34;
    public static final int MSG_RESUME_DOWNLOAD = 35;
    public static final int MSG_GET_BUFFER_PERCENT = 36;
    public static final int MSG_GET_DURATION = 37;
    public static final int MSG_GET_DOWNLOAD_SPEED = 38;
    public static final int MSG_GET_HLS_TAG_INFO = 40;
    public static final int MSG_GET_AD_CURRENT_POSITION = 41;
    public static final int MSG_GET_VIDEO_WIDTH = 42;
    public static final int MSG_GET_VIDEO_HEIGHT = 43;
    public static final int MSG_GET_VIDEO_ROTATION = 44;
    public static final int MSG_GET_PLAYED_TIME = 45;
    public static final int MSG_GET_CUR_NET_VIDEO_INFO = 46;
    public static final int MSG_IS_AD_RUNNING = 47;
    public static final int MSG_IS_PLAYING_AD = 48;
    public static final int MSG_IS_PLAYING = 49;
    public static final int MSG_IS_PAUSING = 50;

    public static final int MSG_IS_AD_MID_PAGE_PRESENT = 52;
    public static final int MSG_IS_NEED_PLAY_POST_ROLL_AD = 53;

    public static final int MSG_GET_STREAM_DUMP_INFO = 54;
    public static final int MSG_GET_PROCESS = 55;

    public static final int MSG_REMOVE_AD_MID_PAGE_PRESENT = 56;

    public static final int MSG_SAVE_REPORT = 57;

    public static final int MSG_ADD_TRACK = 58;
    public static final int MSG_GET_TRACK_INFO = 59;
    public static final int MSG_SELECT_TRACK = 60;
    public static final int MSG_GET_SELECTED_TRACK = 61;
    public static final int MSG_DESELECT_TRACK = 62;
    public static final int MSG_GET_PROPERTY_STRING = 63;
    public static final int MSG_GET_PROPERTY_LONG = 64;

    public static final int MSG_SET_PLAYER_OPTIONAL_PARAM = 65;
    public static final int MSG_GET_RICH_MEDIA_PROCESS = 66;

    /**
     * Ids from 1060 upward mostly register listeners or pass next-video data. They share the same
     * map as the command ids, so a new constant must not reuse any value already defined above.
     */
    public static final int MSG_SET_ON_PRE_AD_LISTENER = 1060;
    public static final int MSG_SET_ON_MID_AD_LISTENER = 1061;
    public static final int MSG_SET_ON_POST_ROLL_AD_LISTENER = 1062;
    public static final int MSG_SET_ON_AD_CLICKED_LISTENER = 1063;
    public static final int MSG_SET_ON_VIDEO_PREPARING_LISTENER = 1064;
    public static final int MSG_SET_ON_VIDEO_PREPARED_LISTENER = 1065;
    public static final int MSG_SET_ON_NET_VIDEO_INFO_LISTENER = 1066;
    public static final int MSG_SET_ON_COMPLETION_LISTENER = 1067;
    public static final int MSG_SET_ON_LOOPBACK_CHANGED_LISTENER = 1068;
    public static final int MSG_SET_ON_PERMISSION_TIMEOUT_LISTENER = 1069;
    public static final int MSG_SET_ON_SEEK_COMPLETE_LISTENER = 1070;
    public static final int MSG_SET_ON_CAPTURE_IMAGE_LISTENER = 1071;
    public static final int MSG_SET_ON_ERROR_LISTENER = 1072;
    public static final int MSG_SET_ON_INFO_LISTENER = 1073;
    public static final int MSG_SET_ON_GET_USER_INFO_LISTENER = 1074;
    public static final int MSG_SET_ON_LOGO_POSITION_LISTENER = 1075;
    public static final int MSG_SET_ON_VIDEO_SIZE_CHANGED_LISTENER = 1076;
    public static final int MSG_SET_ON_SCROLL_AD_LISTENER = 1077;
    public static final int MSG_SET_ON_AD_CUSTOM_COMMAND_LISTENER = 1078;

    public static final int MSG_SET_ON_VIDEO_OUTPUT_FRAME_LISTENER = 1079;

    public static final int MSG_SET_ON_AUDIO_PCM_DATA_LISTENER = 1080;
    public static final int MSG_SET_NEXT_LOOP_VIDEO_INFO = 1081;
    public static final int MSG_ON_REAL_TIME_INFO_CHANGE = 1082;
    public static final int MSG_SET_NEXT_PLAYER_VIDEO_INFO = 1083;

    public static final int MSG_APPLY_VR_CONTROL = 1084;

    public static final int MSG_SET_ON_ANCHOR_AD_LISTENER = 1085;
    public static final int MSG_UPDATE_REPORT_PARAM = 1086;

    public static final int MSG_SET_LOOPBACK_RANGE = 1087;

    public static final int MSG_REFRESH_PLAYER = 1088;
    public static final int MSG_UPDATE_VR_REPORT_PARAM = 1089;

    /**
     * TAG
     */
    public String tag;

    /**
     * 播放器的回调监听消息Map
     */
    public Map<Integer, MessageCallback> messageHandlers = new HashMap<>();

    /**
     * 播放器的核心接口
     */
    public PlayerCore playerCore;

    /**
     * 锁的接口
     */
    public TVKReadWriteLock lock;

    /**
     * callback中的播放器消息接口
     */
    public MessageHandler handler;
    /**
     * Looper whose thread runs every queued call. The constructor builds the handler on it, so all
     * callbacks execute there, not on the thread that called the public method.
     */
    public Looper looper;

    /**
     * 是否循环播放
     */
    public boolean loopBack;

    /**
     * 设置静音的结果
     */
    public boolean outputMuteResult;

    /**
     * 是否静音
     */
    public boolean outputMute;
    /**
     * Result slots like this one are written on the looper thread by a callback and read on the
     * caller's thread right after the wait. Each slot therefore holds the last value any call
     * stored, not one tied to the current caller.
     */
    public int bufferPercent;
    public long duration;
    public int downloadSpeed;
    public long cachedTime;
    public String hlsTagInfo;
    public long adCurrentPosition;
    public int videoWidth;
    public int videoHeight;
    public TVKNetVideoInfo curNetVideoInfo;
    public long playedTime;
    public int videoRotation;

    /**
     * 广告是否在运行
     */
    public boolean adRunning;

    /**
     * 是否正在播放AD
     */
    public boolean playingAd;

    /**
     * 是否正在播放
     */
    public boolean playing;

    /**
     * 是否正在暂停
     */
    public boolean pausing;
    public boolean reservedState;
    public boolean reservedFlag;

    /**
     * 是否有中插页广告
     */
    public boolean adMidPagePresent;

    /**
     * 是否需要播放后贴广告
     */
    public boolean needPlayPostRollAd;
    /**
     * Written by the MSG_GET_STREAM_DUMP_INFO callback and returned by getStreamDumpInfo after its
     * wait.
     */
    public String streamDumpInfo;
    /**
     * Written by the MSG_GET_PROCESS callback. getProcess returns the same reference that
     * PlayerCore.getProcess2 produced.
     */
    public ITVKPlayerProcess playerProcess;
    /**
     * Written by the MSG_GET_RICH_MEDIA_PROCESS callback with the reference from
     * PlayerCore.getRichMediaProcess2.
     */
    public ITVKRichMediaProcess richMediaProcess;

    /**
     * VR Control
     */
    public ITVKVRControl vrControl;
    /**
     * Int result of captureImageInTime2, stored by its callback and returned by
     * captureImageInTime.
     */
    public int captureImageResult;
    /**
     * Holds the array reference returned by handleGetTrackInfo as is. getTrackInfo hands that same
     * reference to its caller.
     */
    public TVKTrackInfo[] trackInfos;
    /**
     * Written directly by the MSG_GET_PROPERTY_STRING callback, not through a static setter.
     */
    public String propertyString;
    public long propertyLong;
    /**
     * One slot per track type, indexed directly by the type given to getSelectedTrack, so valid
     * types are 0 to 3. The callback writes slot trackType and the getter reads the same slot, so
     * results for different types do not overwrite each other.
     */
    public int[] selectedTracks = {0, 0, 0, 0};

    /**
     * One instance per message id. onMessage runs on the looper thread and receives the Message
     * exactly as posted, so each implementation must cast obj to the type that the sending method
     * put in it.
     */
    public interface MessageCallback
    {
        void onMessage(Message msg);
    }

    /**
     * tag labels every log line. looper decides which thread runs the callbacks. playerCore
     * receives every forwarded call.
     */
    public PermissionPromptDialog(String tag, Looper looper, PlayerCore playerCore)
    {
        this.tag = tag;
        this.looper = looper;
        // A single lock serves both roles: postMessage uses its read lock, and the blocking calls
        // and syncWithPlayer call ʾ, ʼ, ˆ and ʽ on it.
        this.lock = new TVKReadWriteLock();
        // Built before playerCore is assigned. This causes no ordering problem, because nothing
        // posts to this handler until a public method of the finished object is called.
        handler = new MessageHandler(this.looper);

        this.playerCore = playerCore;
        // Fills the dispatch table before the constructor returns, so any message posted
        // afterwards finds its callback.
        initMessageHandlers();
    }

    /**
     * Builds the id-to-callback table, where a later put for the same id replaces the earlier one.
     * Callbacks whose caller waits also call endApiCall after storing their result. Commands that
     * return immediately do not call it.
     */
    private void initMessageHandlers()
    {
        // No endApiCall here, because release() posts and returns without waiting.
        messageHandlers.put(MSG_RELEASE, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this).handleRelease();
            }
        });

        // Unpacks the StartParams built in openMediaPlayer; startMs and endMs carry startPosition
        // and endPosition.
        messageHandlers.put(MSG_OPEN_MEDIA_PLAYER, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                // The definition passed to openMediaPlayer arrives as startParams.text.
                PlayerEventParams.StartParams startParams = (PlayerEventParams.StartParams) msg.obj;
                PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this).openMediaPlayer2(startParams.context, startParams.userInfo, startParams.videoInfo,  startParams.text, startParams.startMs, startParams.endMs);
            }
        });

        // urlParams.name carries the definition string. userInfo and videoInfo are both null when
        // the five-argument openMediaPlayerByUrl overload was used.
        messageHandlers.put(MSG_OPEN_MEDIA_PLAYER_BY_URL, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerEventParams.ReportParams urlParams = (PlayerEventParams.ReportParams) msg.obj;

                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.openMediaPlayerByUrl2(urlParams.context, urlParams.url, urlParams.name, urlParams.startMs, urlParams.endMs, urlParams.userInfo, urlParams.videoInfo);
            }
        });

        // offset and length hold the startMs and endMs values that openMediaPlayerByPfd put in
        // them, passed through unchanged.
        messageHandlers.put(MSG_OPEN_MEDIA_PLAYER_BY_PFD, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerEventParams.FileDescriptorParams pfdParams = (PlayerEventParams.FileDescriptorParams) msg.obj;
                PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this).openMediaPlayerByPfd2(pfdParams.context, pfdParams.descriptor, pfdParams.offset, pfdParams.length);
            }
        });

        // Carries no payload; msg.obj is null.
        messageHandlers.put(MSG_REFRESH_PLAYER, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.refreshPlayer2();
            }
        });

        // msg.obj is cast and forwarded without a null check, because posts here never require a
        // non-null obj.
        messageHandlers.put(MSG_UPDATE_PLAYER_VIDEO_VIEW, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.updatePlayerVideoView2((ITVKVideoViewBase) msg.obj);
            }
        });

        // The TVKProperties reference is forwarded as is, so later changes by the caller to that
        // object are visible to PlayerCore.
        messageHandlers.put(MSG_UPDATE_REPORT_PARAM, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.updateReportParam2((TVKProperties) msg.obj);
            }
        });

        messageHandlers.put(MSG_UPDATE_VR_REPORT_PARAM, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.updateVrReportParam2((TVKProperties) msg.obj);
            }
        });

        // The user info is cast from obj and forwarded, and it may be null.
        messageHandlers.put(MSG_UPDATE_USER_INFO, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.updateUserInfo2((TVKUserInfo) msg.obj);

            }
        });

        // Unboxes the Float that setVideoScaleParam created with Float.valueOf, so obj is never
        // null for this id.
        messageHandlers.put(MSG_SET_VIDEO_SCALE_PARAM, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.setVideoScaleParam2(((Float) msg.obj).floatValue());
            }
        });

        // The axis type travels in arg1, so no object is boxed for this id.
        messageHandlers.put(MSG_SET_XY_AXIS, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.setXYaxis2(msg.arg1);
            }
        });

        // The speed ratio arrives boxed as a Float in obj. Example: setPlaySpeedRatio(1.5f)
        // reaches handleSetPlaySpeedRatio(1.5f) here.
        messageHandlers.put(MSG_SET_PLAY_SPEED_RATIO, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.handleSetPlaySpeedRatio(((Float) msg.obj).floatValue());
            }
        });
        // The view group may be null, which is what the no-argument onClickPause sends.
        messageHandlers.put(MSG_ON_CLICK_PAUSE, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.onClickPause2((ViewGroup) msg.obj);
            }
        });
        // Both start overloads post this id.
        messageHandlers.put(MSG_START, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.handleStart();
            }
        });
        // Pause is fire-and-forget. It runs after any messages already queued ahead of it.
        messageHandlers.put(MSG_PAUSE, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.handlePause();
            }
        });

        // Unlike the other commands, this one ends with endApiCall, because stop() waits until
        // this callback finishes or its timeout passes.
        messageHandlers.put(MSG_STOP, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.handleStop();
                PermissionPromptDialog.endApiCall(PermissionPromptDialog.this);
            }
        });

        // The definition string is the whole payload. It is cast and forwarded, and it may be
        // null.
        messageHandlers.put(MSG_SWITCH_DEFINITION, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.switchDefinition2((String) msg.obj);
            }
        });

        // UserVideoReport is shared with MSG_SWITCH_DEFINITION_WITH_REOPEN. Its text field carries
        // the definition.
        messageHandlers.put(MSG_SWITCH_DEFINITION_WITH_USER_INFO, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerEventParams.UserVideoReport switchParams = (PlayerEventParams.UserVideoReport) msg.obj;
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.switchDefinitionWithUserInfo(switchParams.userInfo, switchParams.videoInfo, switchParams.text);
            }
        });

        // Same payload shape as the user-info switch, but it forwards to
        // switchDefinitionWithReopen2.
        messageHandlers.put(MSG_SWITCH_DEFINITION_WITH_REOPEN, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerEventParams.UserVideoReport switchParams = (PlayerEventParams.UserVideoReport) msg.obj;
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.switchDefinitionWithReopen2(switchParams.userInfo, switchParams.videoInfo, switchParams.text);
            }
        });

        messageHandlers.put(MSG_SKIP_AD, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.skipAd2();
            }
        });

        // The position in milliseconds travels in arg1, an int, so it can reach at most 2147483647
        // ms, about 24.8 days. Example: seekTo(90000) posts arg1 = 90000, and this calls
        // seekTo4(90000).
        messageHandlers.put(MSG_SEEK_TO, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.seekTo4(msg.arg1);
            }
        });

        // Same arg1 encoding as MSG_SEEK_TO, forwarded to seekToAccuratePos2.
        messageHandlers.put(MSG_SEEK_TO_ACCURATE_POS, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.seekToAccuratePos2(msg.arg1);
            }
        });

        // Same arg1 encoding as MSG_SEEK_TO, forwarded to seekToAccuratePosFast2.
        messageHandlers.put(MSG_SEEK_TO_ACCURATE_POS_FAST, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.seekToAccuratePosFast2(msg.arg1);
            }
        });

        // Uses a boxed Long in obj rather than arg1, because the live progress is a long and arg1
        // holds only an int.
        messageHandlers.put(MSG_SEEK_FOR_LIVE, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.seekForLive2(((Long) msg.obj).longValue());
            }
        });

        // Stores the boolean that handleSetOutputMute returns in outputMuteResult before
        // endApiCall, so setOutputMute can return it after its wait.
        messageHandlers.put(MSG_SET_OUTPUT_MUTE, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                PermissionPromptDialog.setMuteResult(PermissionPromptDialog.this, playerCore.handleSetOutputMute(((Boolean) msg.obj).booleanValue()));
                PermissionPromptDialog.endApiCall(PermissionPromptDialog.this);
            }
        });

        // Stores the current mute state in outputMute for getOutputMute to read after the wait.
        messageHandlers.put(MSG_GET_OUTPUT_MUTE, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                PermissionPromptDialog.setMuted(PermissionPromptDialog.this, playerCore.getOutputMute2());
                PermissionPromptDialog.endApiCall(PermissionPromptDialog.this);
            }
        });

        // The boolean form of loopback. The three-value form uses MSG_SET_LOOPBACK_RANGE and calls
        // the other overload.
        messageHandlers.put(MSG_SET_LOOPBACK, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.handleSetLoopback(((Boolean) msg.obj).booleanValue());
            }
        });

        // PlayerState carries the loop range: enabled is isLoop, and startMs and endMs are the two
        // loop bounds in milliseconds.
        messageHandlers.put(MSG_SET_LOOPBACK_RANGE, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerEventParams.PlayerState loopbackState = (PlayerEventParams.PlayerState) msg.obj;

                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.handleSetLoopback(loopbackState.enabled, loopbackState.startMs, loopbackState.endMs);
            }
        });

        // Stores isLoopBack2 in loopBack before endApiCall; isLoopBack returns that field.
        messageHandlers.put(MSG_IS_LOOPBACK, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                PermissionPromptDialog.setLoopBack(PermissionPromptDialog.this, playerCore.isLoopBack2());
                PermissionPromptDialog.endApiCall(PermissionPromptDialog.this);
            }
        });

        // The gain ratio is boxed as a Float in obj and unboxed here.
        messageHandlers.put(MSG_SET_AUDIO_GAIN_RATIO, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.handleSetAudioGainRatio(((Float) msg.obj).floatValue());
            }
        });

        // Fire-and-forget. The boolean says whether an ad report is sent, and it is passed through
        // unchanged.
        messageHandlers.put(MSG_ON_SKIP_AD_RESULT, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.onSkipAdResult2(((Boolean) msg.obj).booleanValue());
            }
        });

        // Width and height arrive in arg1 and arg2. The int that captureImageInTime2 returns goes
        // to captureImageResult before endApiCall.
        messageHandlers.put(MSG_CAPTURE_IMAGE_IN_TIME, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                PermissionPromptDialog.setCaptureImageResult(PermissionPromptDialog.this, playerCore.captureImageInTime2(msg.arg1, msg.arg2));
                PermissionPromptDialog.endApiCall(PermissionPromptDialog.this);
            }
        });
        // No payload and no result, so the caller of pauseDownload does not wait.
        messageHandlers.put(MSG_PAUSE_DOWNLOAD, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.pauseDownload2();
            }
        });
        messageHandlers.put(MSG_RESUME_DOWNLOAD, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.resumeDownload2();
            }
        });
        // Stores handleGetBufferPercent in bufferPercent for getBufferPercent to return.
        messageHandlers.put(MSG_GET_BUFFER_PERCENT, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                PermissionPromptDialog.setBufferPercent(PermissionPromptDialog.this, playerCore.handleGetBufferPercent());
                PermissionPromptDialog.endApiCall(PermissionPromptDialog.this);
            }
        });
        // Stores getDuration3 in duration before endApiCall, so getDuration reads it after its
        // wait.
        messageHandlers.put(MSG_GET_DURATION, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                PermissionPromptDialog.setDuration(PermissionPromptDialog.this, playerCore.getDuration3());
                PermissionPromptDialog.endApiCall(PermissionPromptDialog.this);
            }
        });
        // The mode argument arrives in arg1. The speed goes to downloadSpeed.
        messageHandlers.put(MSG_GET_DOWNLOAD_SPEED, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                PermissionPromptDialog.setDownloadSpeed(PermissionPromptDialog.this, playerCore.getDownloadSpeed2(msg.arg1));
                PermissionPromptDialog.endApiCall(PermissionPromptDialog.this);
            }
        });
        // tagName arrives as obj and may be null. The string result goes to hlsTagInfo.
        messageHandlers.put(MSG_GET_HLS_TAG_INFO, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                PermissionPromptDialog.setHlsTagInfo(PermissionPromptDialog.this, playerCore.getHlsTagInfo2((String) msg.obj));
                PermissionPromptDialog.endApiCall(PermissionPromptDialog.this);
            }
        });
        // Stores the ad position in adCurrentPosition for getAdCurrentPosition.
        messageHandlers.put(MSG_GET_AD_CURRENT_POSITION, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                PermissionPromptDialog.setAdCurrentPosition(PermissionPromptDialog.this, playerCore.getAdCurrentPosition2());
                PermissionPromptDialog.endApiCall(PermissionPromptDialog.this);
            }
        });
        // Width and height use separate ids and slots, so reading both takes two queued round
        // trips.
        messageHandlers.put(MSG_GET_VIDEO_WIDTH, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                PermissionPromptDialog.setVideoWidth(PermissionPromptDialog.this, playerCore.handleGetVideoWidth());
                PermissionPromptDialog.endApiCall(PermissionPromptDialog.this);
            }
        });
        messageHandlers.put(MSG_GET_VIDEO_HEIGHT, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                PermissionPromptDialog.setVideoHeight(PermissionPromptDialog.this, playerCore.handleGetVideoHeight());
                PermissionPromptDialog.endApiCall(PermissionPromptDialog.this);
            }
        });
        // Stores getVideoRotation2 in videoRotation before endApiCall.
        messageHandlers.put(MSG_GET_VIDEO_ROTATION, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                PermissionPromptDialog.setVideoRotation(PermissionPromptDialog.this, playerCore.getVideoRotation2());
                PermissionPromptDialog.endApiCall(PermissionPromptDialog.this);
            }
        });
        // Stores getPlayedTime2 in playedTime before endApiCall.
        messageHandlers.put(MSG_GET_PLAYED_TIME, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                PermissionPromptDialog.setPlayedTime(PermissionPromptDialog.this, playerCore.getPlayedTime2());
                PermissionPromptDialog.endApiCall(PermissionPromptDialog.this);
            }
        });
        // Stores the TVKNetVideoInfo reference as returned; the caller receives the same object.
        messageHandlers.put(MSG_GET_CUR_NET_VIDEO_INFO, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                PermissionPromptDialog.setCurNetVideoInfo(PermissionPromptDialog.this, playerCore.getCurNetVideoInfo2());
                PermissionPromptDialog.endApiCall(PermissionPromptDialog.this);
            }
        });
        // The ad-running, playing-ad, playing and pausing queries each use their own id and their
        // own boolean slot.
        messageHandlers.put(MSG_IS_AD_RUNNING, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                PermissionPromptDialog.setAdRunning(PermissionPromptDialog.this, playerCore.isADRunning2());
                PermissionPromptDialog.endApiCall(PermissionPromptDialog.this);
            }
        });
        messageHandlers.put(MSG_IS_PLAYING_AD, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                PermissionPromptDialog.setAdPlayingAd(PermissionPromptDialog.this, playerCore.isPlayingAD2());
                PermissionPromptDialog.endApiCall(PermissionPromptDialog.this);
            }
        });
        messageHandlers.put(MSG_IS_PLAYING, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                PermissionPromptDialog.setPlaying(PermissionPromptDialog.this, playerCore.isPlaying4());
                PermissionPromptDialog.endApiCall(PermissionPromptDialog.this);
            }
        });
        messageHandlers.put(MSG_IS_PAUSING, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                PermissionPromptDialog.setPausing(PermissionPromptDialog.this, playerCore.isPausing2());
                PermissionPromptDialog.endApiCall(PermissionPromptDialog.this);
            }
        });
        // Stores the mid-page flag in adMidPagePresent before endApiCall.
        messageHandlers.put(MSG_IS_AD_MID_PAGE_PRESENT, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                PermissionPromptDialog.setAdMidPagePresent(PermissionPromptDialog.this, playerCore.isAdMidPagePresent2());
                PermissionPromptDialog.endApiCall(PermissionPromptDialog.this);
            }
        });
        // A command only: no result is stored and no endApiCall is made.
        messageHandlers.put(MSG_REMOVE_AD_MID_PAGE_PRESENT, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.removeAdMidPagePresent2();
            }
        });
        // Stores isNeedPlayPostRollAd2 in needPlayPostRollAd, which isNeedPlayPostRollAd then
        // returns.
        messageHandlers.put(MSG_IS_NEED_PLAY_POST_ROLL_AD, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                PermissionPromptDialog.setNeedPlayPostRollAd(PermissionPromptDialog.this, playerCore.isNeedPlayPostRollAd2());
                PermissionPromptDialog.endApiCall(PermissionPromptDialog.this);
            }
        });
        // Fire-and-forget; saveReport does not wait for this.
        messageHandlers.put(MSG_SAVE_REPORT, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.saveReport2();
            }
        });
        // The dump string goes to streamDumpInfo before endApiCall.
        messageHandlers.put(MSG_GET_STREAM_DUMP_INFO, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                PermissionPromptDialog.setStreamDumpInfo(PermissionPromptDialog.this, playerCore.getStreamDumpInfo2());
                PermissionPromptDialog.endApiCall(PermissionPromptDialog.this);
            }
        });
        messageHandlers.put(MSG_GET_PROCESS, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                PermissionPromptDialog.setProcess(PermissionPromptDialog.this, playerCore.getProcess2());
                PermissionPromptDialog.endApiCall(PermissionPromptDialog.this);
            }
        });

        messageHandlers.put(MSG_GET_RICH_MEDIA_PROCESS, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                PermissionPromptDialog.setRichMediaProcess(PermissionPromptDialog.this, playerCore.getRichMediaProcess2());
                PermissionPromptDialog.endApiCall(PermissionPromptDialog.this);
            }
        });
        // The ITVKVRControl returned for the enable flag is stored for applyVRControl to return. A
        // null result is stored as null.
        messageHandlers.put(MSG_APPLY_VR_CONTROL, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                PermissionPromptDialog.setVrControl(PermissionPromptDialog.this, playerCore.applyVRControl2(((Boolean) msg.obj).booleanValue()));
                PermissionPromptDialog.endApiCall(PermissionPromptDialog.this);
            }
        });

        // From here on, the listener callbacks cast obj to the listener type and forward it
        // unchanged, so a null listener reaches PlayerCore as null.
        messageHandlers.put(MSG_SET_ON_PRE_AD_LISTENER, new MessageCallback()
        {

            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.setOnPreAdListener2((ITVKMediaPlayer.OnPreAdListener) msg.obj);
            }
        });

        messageHandlers.put(MSG_SET_ON_MID_AD_LISTENER, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.setOnMidAdListener2((ITVKMediaPlayer.OnMidAdListener) msg.obj);
            }
        });

        messageHandlers.put(MSG_SET_ON_POST_ROLL_AD_LISTENER, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.setOnPostRollAdListener2((ITVKMediaPlayer.OnPostRollAdListener) msg.obj);
            }
        });

        messageHandlers.put(MSG_SET_ON_AD_CLICKED_LISTENER, new MessageCallback()
        {

            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.setOnAdClickedListener2((ITVKMediaPlayer.OnAdClickedListener) msg.obj);
            }
        });

        messageHandlers.put(MSG_SET_ON_VIDEO_PREPARING_LISTENER, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.setOnVideoPreparingListener2((ITVKMediaPlayer.OnVideoPreparingListener) msg.obj);
            }
        });

        messageHandlers.put(MSG_SET_ON_VIDEO_PREPARED_LISTENER, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.setOnVideoPreparedListener2((ITVKMediaPlayer.OnVideoPreparedListener) msg.obj);
            }
        });
        messageHandlers.put(MSG_SET_ON_NET_VIDEO_INFO_LISTENER, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.setOnNetVideoInfoListener2((ITVKMediaPlayer.OnNetVideoInfoListener) msg.obj);
            }
        });
        messageHandlers.put(MSG_SET_ON_COMPLETION_LISTENER, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.setOnCompletionListener2((ITVKMediaPlayer.OnCompletionListener) msg.obj);
            }
        });

        messageHandlers.put(MSG_SET_ON_LOOPBACK_CHANGED_LISTENER, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.setOnLoopbackChangedListener2((ITVKMediaPlayer.OnLoopBackChangedListener) msg.obj);
            }
        });

        messageHandlers.put(MSG_SET_ON_PERMISSION_TIMEOUT_LISTENER, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.setOnPermissionTimeoutListener2((ITVKMediaPlayer.OnPermissionTimeoutListener) msg.obj);
            }
        });

        messageHandlers.put(MSG_SET_ON_SEEK_COMPLETE_LISTENER, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.setOnSeekCompleteListener2((ITVKMediaPlayer.OnSeekCompleteListener) msg.obj);
            }
        });

        messageHandlers.put(MSG_SET_ON_CAPTURE_IMAGE_LISTENER, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.setOnCaptureImageListener2((ITVKMediaPlayer.OnCaptureImageListener) msg.obj);
            }
        });
        messageHandlers.put(MSG_SET_ON_ERROR_LISTENER, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.setOnErrorListener2((ITVKMediaPlayer.OnErrorListener) msg.obj);
            }
        });
        messageHandlers.put(MSG_SET_ON_INFO_LISTENER, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.setOnInfoListener2((ITVKMediaPlayer.OnInfoListener) msg.obj);
            }
        });
        messageHandlers.put(MSG_SET_ON_GET_USER_INFO_LISTENER, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.setOnGetUserInfoListener2((ITVKMediaPlayer.OnGetUserInfoListener) msg.obj);
            }
        });
        messageHandlers.put(MSG_SET_ON_LOGO_POSITION_LISTENER, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.setOnLogoPositionListener2((ITVKMediaPlayer.OnLogoPositionListener) msg.obj);
            }
        });
        messageHandlers.put(MSG_SET_ON_VIDEO_SIZE_CHANGED_LISTENER, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.setOnVideoSizeChangedListener2((ITVKMediaPlayer.OnVideoSizeChangedListener) msg.obj);
            }
        });
        messageHandlers.put(MSG_SET_ON_SCROLL_AD_LISTENER, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.setOnScrollAdListener2((ITVKMediaPlayer.OnScrollAdListener) msg.obj);
            }
        });
        messageHandlers.put(MSG_SET_ON_AD_CUSTOM_COMMAND_LISTENER, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.setOnAdCustomCommandListener2((ITVKMediaPlayer.OnAdCustomCommandListener) msg.obj);
            }
        });
        messageHandlers.put(MSG_SET_ON_VIDEO_OUTPUT_FRAME_LISTENER, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.setOnVideoOutputFrameListener2((ITVKMediaPlayer.OnVideoOutputFrameListener) msg.obj);
            }
        });
        messageHandlers.put(MSG_SET_ON_AUDIO_PCM_DATA_LISTENER, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.setOnAudioPcmDataListener2((ITVKMediaPlayer.onAudioPcmDataListener) msg.obj);
            }
        });
        // holder.text carries the lastVideoDefn string from setNextLoopVideoInfo.
        messageHandlers.put(MSG_SET_NEXT_LOOP_VIDEO_INFO, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                PlayerEventParams.VideoInfoHolder holder = (PlayerEventParams.VideoInfoHolder) msg.obj;
                playerCore.setNextLoopVideoInfo2(holder.videoInfo, holder.text);
            }
        });
        // infoKey arrives in arg1 and the info object in obj. The object is forwarded as an Object
        // without a cast.
        messageHandlers.put(MSG_ON_REAL_TIME_INFO_CHANGE, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.onRealTimeInfoChange2(msg.arg1, msg.obj);
            }
        });
        messageHandlers.put(MSG_SET_NEXT_PLAYER_VIDEO_INFO, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.setNextPlayerVideoInfo2((TVKPlayerVideoInfo) msg.obj);
            }
        });
        messageHandlers.put(MSG_SET_ON_ANCHOR_AD_LISTENER, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.setOnAnchorAdListener2((ITVKMediaPlayer.OnAnchorAdListener) msg.obj);
            }
        });
        // Receives the AudioTrackInfoWrapper or SubtitleTrackInfoWrapper built by addTrack.
        messageHandlers.put(MSG_ADD_TRACK, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.addTrackInfo((TVKTrackInfo) msg.obj);
            }
        });
        // Does not read msg.obj. Stores the track array for getTrackInfo.
        messageHandlers.put(MSG_GET_TRACK_INFO, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                PermissionPromptDialog.setTrackInfos(PermissionPromptDialog.this, playerCore.handleGetTrackInfo());
                PermissionPromptDialog.endApiCall(PermissionPromptDialog.this);
            }
        });
        // Unboxes the Integer index that selectTrack(int) sent.
        messageHandlers.put(MSG_SELECT_TRACK, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.selectTrack2(((Integer) msg.obj).intValue());
            }
        });
        // Writes slot trackType of selectedTracks, so trackType must be 0 to 3. Any other value
        // throws ArrayIndexOutOfBoundsException here on the looper thread before endApiCall is
        // reached.
        messageHandlers.put(MSG_GET_SELECTED_TRACK, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                int trackType = ((Integer) msg.obj).intValue();
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                PermissionPromptDialog.getSelectedTracks(PermissionPromptDialog.this)[trackType] = playerCore.handleGetSelectedTrack(trackType);
                PermissionPromptDialog.endApiCall(PermissionPromptDialog.this);
            }
        });
        // Unboxes the Integer index that deselectTrack(int) sent.
        messageHandlers.put(MSG_DESELECT_TRACK, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.deselectTrack2(((Integer) msg.obj).intValue());

            }
        });
        // Assigns the field directly, with the same effect as the static setters the other
        // callbacks use.
        messageHandlers.put(MSG_GET_PROPERTY_STRING, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                PermissionPromptDialog.this.propertyString = playerCore.handleGetPropertyString(((Integer) msg.obj).intValue());
                PermissionPromptDialog.endApiCall(PermissionPromptDialog.this);
            }
        });
        // The property id arrives boxed in obj. The long result goes to propertyLong.
        messageHandlers.put(MSG_GET_PROPERTY_LONG, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                PermissionPromptDialog.setPropertyLong(PermissionPromptDialog.this, playerCore.handleGetPropertyLong(((Integer) msg.obj).intValue()));
                PermissionPromptDialog.endApiCall(PermissionPromptDialog.this);
            }
        });
        // TPOptionalParam is forwarded as is, and it may be null.
        messageHandlers.put(MSG_SET_PLAYER_OPTIONAL_PARAM, new MessageCallback()
        {
            @Override
            public void onMessage(Message msg)
            {
                PlayerCore playerCore = PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this);
                playerCore.setPlayerOptionalParam2((TPOptionalParam) msg.obj);
            }
        });
    }

    /**
     * Static accessor used by the callbacks and by MessageHandler. It returns the field unchanged,
     * so it returns null while playerCore is null.
     */
    public static PlayerCore getPlayerCore(PermissionPromptDialog player)
    {
        return player.playerCore;
    }

    /**
     * Static setters like this one store a callback's result in the matching field and return that
     * same value.
     */
    public static int setVideoHeight(PermissionPromptDialog player, int value)
    {
        player.videoHeight = value;
        return value;
    }

    public static int setVideoRotation(PermissionPromptDialog player, int value)
    {
        player.videoRotation = value;
        return value;
    }

    public static boolean setPausing(PermissionPromptDialog player, boolean value)
    {
        player.pausing = value;
        return value;
    }

    public static boolean setAdMidPagePresent(PermissionPromptDialog player, boolean value)
    {
        player.adMidPagePresent = value;
        return value;
    }

    public static boolean setNeedPlayPostRollAd(PermissionPromptDialog player, boolean value)
    {
        player.needPlayPostRollAd = value;
        return value;
    }

    /**
     * Holds the result of a set-mute call, which is separate from outputMute, the result of a
     * query.
     */
    public static boolean setMuteResult(PermissionPromptDialog player, boolean value)
    {
        player.outputMuteResult = value;
        return value;
    }

    public static boolean setMuted(PermissionPromptDialog player, boolean value)
    {
        player.outputMute = value;
        return value;
    }

    public static boolean setLoopBack(PermissionPromptDialog player, boolean value)
    {
        player.loopBack = value;
        return value;
    }

    public static String setHlsTagInfo(PermissionPromptDialog player, String value)
    {
        player.hlsTagInfo = value;
        return value;
    }

    public static long setPlayedTime(PermissionPromptDialog player, long value)
    {
        player.playedTime = value;
        return value;
    }

    public static boolean setPlaying(PermissionPromptDialog player, boolean value)
    {
        player.playing = value;
        return value;
    }

    public static String getTag(PermissionPromptDialog player)
    {
        return player.tag;
    }

    /**
     * Returns the live map with a raw type, so callers must cast the values they get.
     */
    public static Map getMessageHandlers(PermissionPromptDialog player)
    {
        return player.messageHandlers;
    }

    public static int setDownloadSpeed(PermissionPromptDialog player, int value)
    {
        player.downloadSpeed = value;
        return value;
    }

    public static long setAdCurrentPosition(PermissionPromptDialog player, long value)
    {
        player.adCurrentPosition = value;
        return value;
    }

    public static boolean setAdPlayingAd(PermissionPromptDialog player, boolean value)
    {
        player.playingAd = value;
        return value;
    }

    /**
     * Returns the array itself, so writes through it change selectedTracks directly.
     */
    public static int[] getSelectedTracks(PermissionPromptDialog player)
    {
        return player.selectedTracks;
    }

    public static int setCaptureImageResult(PermissionPromptDialog player, int value)
    {
        player.captureImageResult = value;
        return value;
    }

    public static int setBufferPercent(PermissionPromptDialog player, int value)
    {
        player.bufferPercent = value;
        return value;
    }

    public static int setVideoWidth(PermissionPromptDialog player, int value)
    {
        player.videoWidth = value;
        return value;
    }

    /**
     * Called by a callback after it has stored its result. It delegates to syncWithPlayer.
     */
    public static void endApiCall(PermissionPromptDialog player)
    {
        player.syncWithPlayer();
    }

    public static long setPropertyLong(PermissionPromptDialog player, long value)
    {
        player.propertyLong = value;
        return value;
    }

    public static long setDuration(PermissionPromptDialog player, long value)
    {
        player.duration = value;
        return value;
    }

    public static TVKNetVideoInfo setCurNetVideoInfo(PermissionPromptDialog player, TVKNetVideoInfo value)
    {
        player.curNetVideoInfo = value;
        return value;
    }

    public static String setStreamDumpInfo(PermissionPromptDialog player, String value)
    {
        player.streamDumpInfo = value;
        return value;
    }

    /**
     * Calls ʾ, ˆ and ʽ on the shared lock in that order. A callback runs this sequence after
     * storing its result. The blocking caller holds the matching ʾ … ʽ bracket around its ʼ wait.
     */
    private void syncWithPlayer()
    {
        this.lock.ʾ();
        this.lock.ˆ();
        this.lock.ʽ();
    }

    public static boolean setAdRunning(PermissionPromptDialog player, boolean value)
    {
        player.adRunning = value;
        return value;
    }

    private void logApiCost(String apiName, long lockWaitTime)
    {
        long timestamp = System.currentTimeMillis();
        boolean status = this.lock.ʼ(lockWaitTime);
        long coastTime = System.currentTimeMillis() - timestamp;
        Logger2.info(tag, "api ：" + apiName + " , notified , coast time : " + coastTime + ", is timeout :'" + (!status));
    }

    public static ITVKPlayerProcess setProcess(PermissionPromptDialog player, ITVKPlayerProcess value)
    {
        player.playerProcess = value;
        return value;
    }

    public static ITVKRichMediaProcess setRichMediaProcess(PermissionPromptDialog player, ITVKRichMediaProcess value)
    {
        player.richMediaProcess = value;
        return value;
    }

    public static ITVKVRControl setVrControl(PermissionPromptDialog player, ITVKVRControl value)
    {
        player.vrControl = value;
        return value;
    }

    public static TVKTrackInfo[] setTrackInfos(PermissionPromptDialog player, TVKTrackInfo[] trackInfos)
    {
        player.trackInfos = trackInfos;
        return trackInfos;
    }

    /**
     * Returns false without posting a message or touching the player.
     */
    @Override
    public boolean isContinuePlaying()
    {
        return false;
    }

    private void markPostRollPending()
    {
        this.needPlayPostRollAd = true;
    }

    private String messageName(int messageId)
    {
        return null;
    }

    /**
     * Shorthand for a post that carries only obj: arg1 and arg2 are 0, there is no delay, obj may
     * be null, and earlier messages with the same id stay queued.
     */
    private void sendMessage(int messageId, Object obj)
    {
        postMessage(messageId, 0, 0, obj, MESSAGE_FLAG_DEFAULT, MESSAGE_FLAG_DEFAULT, 0L);
    }

    /**
     * Holds the read lock for the whole post, and each of the three return paths unlocks it. A
     * null handler logs and drops the call. requireObj with a null obj also drops it.
     * clearPrevious first removes pending messages with the same id, so only the newest one would
     * run.
     */
    private void postMessage(int messageId, int arg1, int arg2, Object obj, boolean requireObj, boolean clearPrevious, long delayTime)
    {
        this.lock.readLock().lock();
        if (this.handler == null)
        {
            Logger2.info(this.tag, messageName(messageId) + " , send failed , handler null");
            this.lock.readLock().unlock();
            return;
        }
        if ((requireObj) && (obj == null))
        {
            Logger2.info(this.tag, messageName(messageId) + ", send failed , params null");
            this.lock.readLock().unlock();
            return;
        }
        // Removes only messages with this id that have not yet been dispatched. A callback already
        // running is not affected.
        if (clearPrevious) {
            this.handler.removeMessages(messageId);
        }
        // obtainMessage takes a Message from the platform pool with its target already set to this
        // handler, so sending it delivers it to handleMessage.
        Message message = this.handler.obtainMessage();
        message.what = messageId;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        // With delayTime 0, the message joins the back of the queue. Calls posted from one thread
        // therefore run in the order they were made.
        this.handler.sendMessageDelayed(message, delayTime);
        this.lock.readLock().unlock();
    }

    /**
     * Discards the boolean that ʼ returns, so callers never see it.
     */
    private void awaitLock(long timeout)
    {
        this.lock.ʼ(timeout);
    }

    /**
     * Only timeout reaches the lock; the description string does not affect the wait.
     */
    private void waitForCompletion(String description, long timeout)
    {
        awaitLock(timeout);
    }

    /**
     * Returns as soon as the message is queued. The open runs later on the looper thread, so
     * anything that happens there is not reported to this caller.
     */
    @Override
    public void openMediaPlayer(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition, long startPosition, long endPosition)
    {
        Logger2.info(this.tag, "openMediaPlayer," + "definition:" + definition + ", startPositionMilsec:" + startPosition + ", skipEndMilsec:" + endPosition);
        PlayerEventParams.StartParams params = new PlayerEventParams.StartParams();
        params.context = context;
        params.userInfo = userInfo;
        params.videoInfo = videoInfo;
        params.text = definition;
        params.startMs = startPosition;
        params.endMs = endPosition;
        sendMessage(MSG_OPEN_MEDIA_PLAYER, params);
    }

    /**
     * Delegates with null user info and null video info.
     */
    @Override
    public void openMediaPlayerByUrl(Context context, String url, String definition, long startMs, long endMs)
    {
        openMediaPlayerByUrl(context, url, definition, startMs, endMs, null, null);
    }

    @Override
    public void openMediaPlayerByUrl(Context context, String url, String definition, long startMs, long endMs, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo)
    {
        Logger2.info(this.tag, "openMediaPlayerByUrl, url:" + url + "startPositionMilsec" + startMs + "skipEndMilsec" + endMs);
        PlayerEventParams.ReportParams params = new PlayerEventParams.ReportParams();
        params.context = context;
        params.url = url;
        params.name = definition;
        params.userInfo = userInfo;
        params.videoInfo = videoInfo;
        params.startMs = startMs;
        params.endMs = endMs;
        sendMessage(MSG_OPEN_MEDIA_PLAYER_BY_URL, params);
    }

    /**
     * startMs and endMs are stored in the offset and length fields of FileDescriptorParams.
     */
    @Override
    public void openMediaPlayerByPfd(Context context, ParcelFileDescriptor descriptor, long startMs, long endMs)
    {
        Logger2.info(this.tag, "openMediaPlayerByPfd, startPositionMilsec" + startMs + "skipEndMilsec" + endMs);
        PlayerEventParams.FileDescriptorParams params = new PlayerEventParams.FileDescriptorParams();
        params.context = context;
        params.descriptor = descriptor;
        params.offset = startMs;
        params.length = endMs;
        sendMessage(MSG_OPEN_MEDIA_PLAYER_BY_PFD, params);
    }

    @Override
    public void refreshPlayer()
    {
        Logger2.info(this.tag, "refreshPlayer");
        sendMessage(MSG_REFRESH_PLAYER, null);
    }

    @Override
    public void updatePlayerVideoView(ITVKVideoViewBase videoView)
    {
        Logger2.info(this.tag, "updatePlayerVideoView");
        sendMessage(MSG_UPDATE_PLAYER_VIDEO_VIEW, videoView);
    }

    @Override
    public void updateReportParam(TVKProperties properties)
    {
        Logger2.info(this.tag, "updateReportParam");
        sendMessage(MSG_UPDATE_REPORT_PARAM, properties);
    }

    @Override
    public void updateVrReportParam(TVKProperties properties)
    {
        Logger2.info(this.tag, "updateVrReportParam");
        sendMessage(MSG_UPDATE_VR_REPORT_PARAM, properties);
    }

    @Override
    public void updateUserInfo(TVKUserInfo userInfo)
    {
        Logger2.info(this.tag, "updateUserInfo");
        sendMessage(MSG_UPDATE_USER_INFO, userInfo);
    }

    /**
     * The float is boxed because only obj can carry non-int values.
     */
    @Override
    public void setVideoScaleParam(float scale)
    {
        Logger2.info(this.tag, "setVideoScaleParam, scale:" + scale);
        sendMessage(MSG_SET_VIDEO_SCALE_PARAM, Float.valueOf(scale));
    }

    /**
     * Uses postMessage directly so the type can travel in arg1 with a null obj.
     */
    @Override
    public void setXYaxis(int type)
    {
        Logger2.info(this.tag, "setXYaxis, type:" + type);
        postMessage(MSG_SET_XY_AXIS, type, 0, null, MESSAGE_FLAG_DEFAULT, MESSAGE_FLAG_DEFAULT, 0L);
    }

    @Override
    public void setPlaySpeedRatio(float speedRatio)
    {
        Logger2.info(this.tag, "handleSetPlaySpeedRatio, speedRatio:" + speedRatio);
        sendMessage(MSG_SET_PLAY_SPEED_RATIO, Float.valueOf(speedRatio));
    }

    @Override
    public void onClickPause(ViewGroup viewGroup)
    {
        Logger2.info(this.tag, "onClickPause, (parentviewGroup == null):" + (viewGroup == null));
        sendMessage(MSG_ON_CLICK_PAUSE, viewGroup);
    }

    /**
     * Forwards to the ViewGroup overload with null.
     */
    @Override
    public void onClickPause()
    {
        onClickPause(null);
    }

    @Override
    public void start()
    {
        Logger2.info(this.tag, "start");
        sendMessage(MSG_START, null);
    }

    @Override
    public void start(boolean withProgress)
    {
        Logger2.info(this.tag, "start, isPreStart = " + withProgress);
        sendMessage(MSG_START, Boolean.valueOf(withProgress));
    }

    @Override
    public void pause()
    {
        Logger2.info(this.tag, "pause");
        sendMessage(MSG_PAUSE, null);
    }

    /**
     * One of the few commands that blocks. The ʾ and ʽ bracket, plus a wait of up to 500 ms, lets
     * the MSG_STOP callback run handleStop and endApiCall before this returns.
     */
    @Override
    public void stop()
    {
        Logger2.info(this.tag, "stop");
        this.lock.ʾ();
        sendMessage(MSG_STOP, null);
        waitForCompletion("stop", API_CALL_TIMEOUT_MS);
        this.lock.ʽ();
    }

    /**
     * Does not wait, so the release runs after this returns. Messages queued before it run first.
     */
    @Override
    public void release()
    {
        Logger2.info(this.tag, "release");
        sendMessage(MSG_RELEASE, null);
    }

    @Override
    public void switchDefinition(String definition)
            throws IllegalStateException, IllegalArgumentException
    {
        Logger2.info(this.tag, "switchDefinition:" + definition);
        sendMessage(MSG_SWITCH_DEFINITION, definition);
    }

    /**
     * The reopen variant packs the same three values as switchDefinition with user info, but under
     * a different id.
     */
    @Override
    public void switchDefinitionWithReopen(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition)
            throws IllegalStateException, IllegalArgumentException
    {
        Logger2.info(this.tag, "switchDefinitionWithReopen, videoInfo, definition:" + definition);
        PlayerEventParams.UserVideoReport params = new PlayerEventParams.UserVideoReport();
        params.userInfo = userInfo;
        params.videoInfo = videoInfo;
        params.text = definition;
        sendMessage(MSG_SWITCH_DEFINITION_WITH_REOPEN, params);
    }
    @Override
    public void switchDefinition(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition)
            throws IllegalStateException, IllegalArgumentException
    {
        Logger2.info(this.tag, "switchDefinitionWithUserInfo, videoInfo, definition:" + definition);
        PlayerEventParams.UserVideoReport params = new PlayerEventParams.UserVideoReport();
        params.userInfo = userInfo;
        params.videoInfo = videoInfo;
        params.text = definition;
        sendMessage(MSG_SWITCH_DEFINITION_WITH_USER_INFO, params);
    }

    @Override
    public void setPlayerOptionalParam(TPOptionalParam param)
    {
        sendMessage(MSG_SET_PLAYER_OPTIONAL_PARAM, param);
    }

    @Override
    public void skipAd()
    {
        Logger2.info(this.tag, "skipAd");
        sendMessage(MSG_SKIP_AD, null);
    }

    /**
     * arg1 carries msec, so no object is allocated. See MSG_SEEK_TO for the range.
     */
    @Override
    public void seekTo(int msec)
    {
        Logger2.info(this.tag, "seekTo:" + msec);
        postMessage(MSG_SEEK_TO, msec, 0, null, MESSAGE_FLAG_DEFAULT, MESSAGE_FLAG_DEFAULT, 0L);
    }

    @Override
    public void seekToAccuratePos(int msec)
    {
        Logger2.info(this.tag, "seekToAccuratePos:" + msec);
        postMessage(MSG_SEEK_TO_ACCURATE_POS, msec, 0, null, MESSAGE_FLAG_DEFAULT, MESSAGE_FLAG_DEFAULT, 0L);
    }

    @Override
    public void seekToAccuratePosFast(int msec)
    {
        Logger2.info(this.tag, "seekToAccuratePosFast:" + msec);
        postMessage(MSG_SEEK_TO_ACCURATE_POS_FAST, msec, 0, null, MESSAGE_FLAG_DEFAULT, MESSAGE_FLAG_DEFAULT, 0L);
    }

    /**
     * Boxes the long into obj, because arg1 cannot hold it.
     */
    @Override
    public void seekForLive(long progressMs)
    {
        Logger2.info(this.tag, "seekForLive:" + progressMs);
        sendMessage(MSG_SEEK_FOR_LIVE, Long.valueOf(progressMs));
    }

    @Override
    public void setLoopback(boolean isLoop)
    {
        Logger2.info(this.tag, "setLoopback:" + isLoop);
        sendMessage(MSG_SET_LOOPBACK, Boolean.valueOf(isLoop));
    }

    /**
     * Packs the flag and both bounds into one PlayerState, so the three values reach PlayerCore
     * together in a single message.
     */
    @Override
    public void setLoopback(boolean isLoop, long loopStartPositionMs, long loopEndPositionMs)
    {
        Logger2.info(this.tag, "setLoopback:" + isLoop + "loopStartPositionMs" + loopStartPositionMs + "loopEndPositionMs" + loopEndPositionMs);
        PlayerEventParams.PlayerState params = new PlayerEventParams.PlayerState();
        params.enabled = isLoop;
        params.startMs = loopStartPositionMs;
        params.endMs = loopEndPositionMs;

        sendMessage(MSG_SET_LOOPBACK_RANGE, params);
    }

    @Override
    public void setAudioGainRatio(float audioGainRatio)
    {
        Logger2.info(this.tag, "setAudioGainRatio:" + audioGainRatio);
        sendMessage(MSG_SET_AUDIO_GAIN_RATIO, Float.valueOf(audioGainRatio));
    }

    /**
     * Returns outputMuteResult as read after the wait. If the callback has not run by then, the
     * value from an earlier call, or false, is returned.
     */
    @Override
    public boolean setOutputMute(boolean bEnable)
    {
        Logger2.info(this.tag, "setOutputMute:" + bEnable);
        this.lock.ʾ();
        sendMessage(MSG_SET_OUTPUT_MUTE, Boolean.valueOf(bEnable));
        waitForCompletion("setOutputMute", API_CALL_TIMEOUT_MS);
        this.lock.ʽ();
        return this.outputMuteResult;
    }

    /**
     * Same blocking sequence as setOutputMute, but it reads outputMute.
     */
    @Override
    public boolean getOutputMute()
    {
        this.lock.ʾ();
        sendMessage(MSG_GET_OUTPUT_MUTE, null);
        waitForCompletion("getOutputMute", API_CALL_TIMEOUT_MS);
        this.lock.ʽ();
        return this.outputMute;
    }

    /**
     * Runs on the caller's thread without posting or locking, so it is not ordered with queued
     * commands.
     */
    @Override
    public long getCurrentPosition()
    {
        return this.playerCore.getCurrentPosition2();
    }

    /**
     * Blocks for up to 500 ms while the callback stores adCurrentPosition.
     */
    @Override
    public long getAdCurrentPosition()
    {
        this.lock.ʾ();
        sendMessage(MSG_GET_AD_CURRENT_POSITION, null);
        waitForCompletion("getAdCurrentPosition", API_CALL_TIMEOUT_MS);
        this.lock.ʽ();
        return this.adCurrentPosition;
    }

    @Override
    public void onSkipAdResult(boolean sendAdReport)
    {
        Logger2.info(this.tag, "onSkipAdResult:" + sendAdReport);
        sendMessage(MSG_ON_SKIP_AD_RESULT, Boolean.valueOf(sendAdReport));
    }

    /**
     * Calls PlayerCore directly on the caller's thread and returns its result, bypassing the
     * queue.
     */
    @Override
    public boolean onTouchEvent(View view, MotionEvent event)
    {
        Logger2.info(this.tag, "onTouchEvent");
        return this.playerCore.onTouchEvent3(view, event);
    }

    /**
     * Direct call like onTouchEvent. The key event is handled outside the message queue.
     */
    @Override
    public boolean onKeyEvent(KeyEvent key)
    {
        Logger2.info(this.tag, "onKeyEvent");
        return this.playerCore.onKeyEvent2(key);
    }

    /**
     * Width and height ride in arg1 and arg2, so no params object is built. The result is read
     * from captureImageResult after the wait.
     */
    @Override
    public int captureImageInTime(int videoWidth, int videoHeight)
            throws IllegalStateException, IllegalArgumentException, IllegalAccessException
    {
        Logger2.info(this.tag, "captureImageInTime, width:" + videoWidth + ", height:" + videoHeight);
        this.lock.ʾ();
        postMessage(MSG_CAPTURE_IMAGE_IN_TIME, videoWidth, videoHeight, null, MESSAGE_FLAG_DEFAULT, MESSAGE_FLAG_DEFAULT, 0L);
        waitForCompletion("get property long", API_CALL_TIMEOUT_MS);
        this.lock.ʽ();
        return this.captureImageResult;
    }

    @Override
    public void pauseDownload()
    {
        Logger2.info(this.tag, "pauseDownload");
        sendMessage(MSG_PAUSE_DOWNLOAD, null);
    }

    @Override
    public void resumeDownload()
    {
        Logger2.info(this.tag, "resumeDownload");
        sendMessage(MSG_RESUME_DOWNLOAD, null);
    }

    /**
     * Each getter from here on runs the same sequence: ʾ, post, wait up to API_CALL_TIMEOUT_MS, ʽ,
     * then read its own result field.
     */
    @Override
    public int getBufferPercent()
    {
        this.lock.ʾ();
        sendMessage(MSG_GET_BUFFER_PERCENT, null);
        waitForCompletion("getBufferPercent", API_CALL_TIMEOUT_MS);
        this.lock.ʽ();
        return this.bufferPercent;
    }

    @Override
    public long getDuration()
    {
        this.lock.ʾ();
        sendMessage(MSG_GET_DURATION, null);
        waitForCompletion("getDuration", API_CALL_TIMEOUT_MS);
        this.lock.ʽ();
        return this.duration;
    }

    /**
     * mode travels in arg1. The result is read from downloadSpeed.
     */
    @Override
    public int getDownloadSpeed(int mode)
    {
        this.lock.ʾ();
        postMessage(MSG_GET_DOWNLOAD_SPEED, mode, 0, null, MESSAGE_FLAG_DEFAULT, MESSAGE_FLAG_DEFAULT, 0L);
        waitForCompletion("getDownloadSpeed", API_CALL_TIMEOUT_MS);
        this.lock.ʽ();
        return this.downloadSpeed;
    }

    /**
     * Reads selectedTracks[trackType] after the wait. Example: getSelectedTrack(2) posts Integer
     * 2, the callback writes handleGetSelectedTrack(2) into slot 2, and this method returns slot
     * 2. A type outside 0 to 3 throws ArrayIndexOutOfBoundsException on this line as well.
     */
    @Override
    public int getSelectedTrack(int trackType)
    {
        Logger2.info(this.tag, "getTrackList.");
        this.lock.ʾ();
        sendMessage(MSG_GET_SELECTED_TRACK, Integer.valueOf(trackType));
        waitForCompletion("getTrackList", API_CALL_TIMEOUT_MS);

        this.lock.ʽ();
        return this.selectedTracks[trackType];
    }

    /**
     * tagName goes in obj. The callback stores the answer in hlsTagInfo.
     */
    @Override
    public String getHlsTagInfo(String tagName)
    {
        this.lock.ʾ();
        sendMessage(MSG_GET_HLS_TAG_INFO, tagName);
        waitForCompletion("getHlsTagInfo", API_CALL_TIMEOUT_MS);
        this.lock.ʽ();
        return this.hlsTagInfo;
    }

    @Override
    public int getVideoWidth()
    {
        this.lock.ʾ();
        sendMessage(MSG_GET_VIDEO_WIDTH, null);
        waitForCompletion("getVideoWidth", API_CALL_TIMEOUT_MS);
        this.lock.ʽ();
        return this.videoWidth;
    }

    @Override
    public int getVideoHeight()
    {
        this.lock.ʾ();
        sendMessage(MSG_GET_VIDEO_HEIGHT, null);
        waitForCompletion("getVideoHeight", API_CALL_TIMEOUT_MS);
        this.lock.ʽ();
        return this.videoHeight;
    }

    /**
     * Returns the ITVKVRControl stored by the callback. It stays as an earlier value if the
     * callback has not stored a new one before the read.
     */
    @Override
    public ITVKVRControl applyVRControl(boolean enable)
    {
        Logger2.info(this.tag, "applyVRControl");
        this.lock.ʾ();
        sendMessage(MSG_APPLY_VR_CONTROL, Boolean.valueOf(enable));
        waitForCompletion("applyVRControl", API_CALL_TIMEOUT_MS);
        this.lock.ʽ();
        return this.vrControl;
    }

    @Override
    public int getVideoRotation()
    {
        this.lock.ʾ();
        sendMessage(MSG_GET_VIDEO_ROTATION, null);
        waitForCompletion("getVideoRotation", API_CALL_TIMEOUT_MS);
        this.lock.ʽ();
        return this.videoRotation;
    }

    @Override
    public long getPlayedTime()
    {
        this.lock.ʾ();
        sendMessage(MSG_GET_PLAYED_TIME, null);
        waitForCompletion("getPlayedTime", API_CALL_TIMEOUT_MS);
        this.lock.ʽ();
        return this.playedTime;
    }

    @Override
    public TVKNetVideoInfo getCurNetVideoInfo()
    {
        this.lock.ʾ();
        sendMessage(MSG_GET_CUR_NET_VIDEO_INFO, null);
        waitForCompletion("getCurNetVideoInfo", API_CALL_TIMEOUT_MS);
        this.lock.ʽ();
        return this.curNetVideoInfo;
    }

    @Override
    public boolean isADRunning()
    {
        this.lock.ʾ();
        sendMessage(MSG_IS_AD_RUNNING, null);
        waitForCompletion("isADRunning", API_CALL_TIMEOUT_MS);
        this.lock.ʽ();
        return this.adRunning;
    }

    @Override
    public boolean isPlayingAD()
    {
        this.lock.ʾ();
        sendMessage(MSG_IS_PLAYING_AD, null);
        waitForCompletion("isPlayingAD", API_CALL_TIMEOUT_MS);
        this.lock.ʽ();
        return this.playingAd;
    }

    /**
     * The playing state is fetched through the queue, so it reflects the player after every
     * command queued before this call.
     */
    @Override
    public boolean isPlaying()
    {
        this.lock.ʾ();
        sendMessage(MSG_IS_PLAYING, null);
        waitForCompletion("isPlaying", API_CALL_TIMEOUT_MS);
        this.lock.ʽ();
        return this.playing;
    }

    @Override
    public boolean isPausing()
    {
        this.lock.ʾ();
        sendMessage(MSG_IS_PAUSING, null);
        waitForCompletion("isPausing", API_CALL_TIMEOUT_MS);
        this.lock.ʽ();
        return this.pausing;
    }

    @Override
    public boolean isAdMidPagePresent()
    {
        this.lock.ʾ();
        sendMessage(MSG_IS_AD_MID_PAGE_PRESENT, null);
        waitForCompletion("isAdMidPagePresent", API_CALL_TIMEOUT_MS);
        this.lock.ʽ();
        return this.adMidPagePresent;
    }

    @Override
    public void removeAdMidPagePresent()
    {
        Logger2.info(this.tag, "removeAdMidPagePresent");
        sendMessage(MSG_REMOVE_AD_MID_PAGE_PRESENT, null);
    }

    @Override
    public boolean isNeedPlayPostRollAd()
    {
        this.lock.ʾ();
        sendMessage(MSG_IS_NEED_PLAY_POST_ROLL_AD, null);
        waitForCompletion("isNeedPlayPostRollAd", API_CALL_TIMEOUT_MS);
        this.lock.ʽ();
        return this.needPlayPostRollAd;
    }

    @Override
    public boolean isLoopBack()
    {
        this.lock.ʾ();
        sendMessage(MSG_IS_LOOPBACK, null);
        waitForCompletion("isLoopBack", API_CALL_TIMEOUT_MS);
        this.lock.ʽ();
        return this.loopBack;
    }

    @Override
    public void saveReport()
    {
        Logger2.info(this.tag, "saveReport");
        sendMessage(MSG_SAVE_REPORT, null);
    }

    /**
     * Logs, then blocks like the other getters until streamDumpInfo has been filled or the wait
     * ends.
     */
    @Override
    public String getStreamDumpInfo()
    {
        Logger2.info(this.tag, "getStreamDumpInfo");
        this.lock.ʾ();
        sendMessage(MSG_GET_STREAM_DUMP_INFO, null);
        waitForCompletion("getStreamDumpInfo", API_CALL_TIMEOUT_MS);
        this.lock.ʽ();
        return this.streamDumpInfo;
    }

    @Override
    public ITVKPlayerProcess getProcess()
    {
        Logger2.info(this.tag, "getProcess");
        this.lock.ʾ();
        sendMessage(MSG_GET_PROCESS, null);
        waitForCompletion("get property long", API_CALL_TIMEOUT_MS);
        this.lock.ʽ();
        return this.playerProcess;
    }

    /**
     * Builds a track descriptor on the caller's thread and queues it. Type 2 makes an audio track
     * and type 3 a subtitle track, each with a one-entry URL list holding path. Example:
     * addTrack(3, "en", "/sdcard/a.srt") queues a SubtitleTrackInfoWrapper named "en" with
     * trackType 3 and isSelected false. Any other type only logs and returns.
     */
    @Override
    public void addTrack(int addTrackType, String trackName, String path)
            throws IllegalArgumentException
    {
        Logger2.info(this.tag, "addTrack.");
        // TextUtils.isEmpty treats null and zero-length as empty, so either missing value throws
        // before anything is built.
        if ((TextUtils.isEmpty(trackName)) || (TextUtils.isEmpty(path))) {
            throw new IllegalArgumentException();
        }
        TVKTrackInfo trackInfo = null;
        switch (addTrackType)
        {
            case 2:
                trackInfo = new AudioTrackInfoWrapper();
                TVKNetVideoInfo.AudioTrackInfo audioInfo = new TVKNetVideoInfo.AudioTrackInfo();
                ArrayList<String> audioInfoList = new ArrayList<>();
                audioInfoList.add(path);
                audioInfo.setAudioUrlList(audioInfoList);
                ((AudioTrackInfoWrapper) trackInfo).audioInfo = audioInfo;
                ((AudioTrackInfoWrapper) trackInfo).index = AudioTrackInfoWrapper.defaultId;
                break;
            case 3:
                trackInfo = new SubtitleTrackInfoWrapper();
                TVKNetVideoInfo.SubTitle subtitle = new TVKNetVideoInfo.SubTitle();
                ArrayList<String> subTitleInfoList = new ArrayList<>();
                subTitleInfoList.add(path);
                subtitle.setUrlList(subTitleInfoList);
                ((SubtitleTrackInfoWrapper) trackInfo).subtitleInfo = subtitle;
                ((SubtitleTrackInfoWrapper) trackInfo).index = SubtitleTrackInfoWrapper.defaultId;
                break;
            // Unsupported types return here, before the shared fields are set and before anything
            // is queued.
            default:
                Logger2.info(this.tag, "the track type not supported.");
                return;
        }
        // Set after the switch so both wrapper types get the same name, type and unselected state.
        trackInfo.isSelected = false;
        trackInfo.name = trackName;
        trackInfo.trackType = addTrackType;
        sendMessage(MSG_ADD_TRACK, trackInfo);
    }

    /**
     * Logs and returns; nothing is queued for this overload.
     */
    @Override
    public void addTrack(int addTrackType, String name, TVKPlayerVideoInfo videoInfo)
            throws IllegalArgumentException
    {
        Logger2.info(this.tag, "addTrack. do nothing here");
    }

    /**
     * Only logs; no track is removed.
     */
    @Override
    public void removeTrack(TVKTrackInfo trackToRemove)
    {
        Logger2.info(this.tag, "removeTrack. not support currently");
    }

    /**
     * Blocks until the MSG_GET_TRACK_INFO callback has stored trackInfos, then returns that array
     * reference.
     */
    @Override
    public TVKTrackInfo[] getTrackInfo()
    {
        Logger2.info(this.tag, "getTrackList.");
        this.lock.ʾ();
        sendMessage(MSG_GET_TRACK_INFO, "");
        waitForCompletion("getTrackList", API_CALL_TIMEOUT_MS);

        this.lock.ʽ();
        return this.trackInfos;
    }

    @Override
    public void selectTrack(int trackIndex)
    {
        Logger2.info(this.tag, "selectTrack, track index:" + trackIndex);
        sendMessage(MSG_SELECT_TRACK, Integer.valueOf(trackIndex));
    }

    /**
     * Only logs. Selection by index goes through selectTrack(int).
     */
    @Override
    public void selectTrack(TVKTrackInfo trackInfo)
    {
        Logger2.info(this.tag, "selectTrack with trackInfo. not support currently");
    }

    @Override
    public void deselectTrack(int trackIndex)
    {
        Logger2.info(this.tag, "deselectTrack, track index:" + trackIndex);
        sendMessage(MSG_DESELECT_TRACK, Integer.valueOf(trackIndex));
    }

    /**
     * Only logs. Deselection by index goes through deselectTrack(int).
     */
    @Override
    public void deselectTrack(TVKTrackInfo trackInfo)
    {
        Logger2.info(this.tag, "deselectTrack with trackInfo. not support currently");
    }

    @Override
    public void setNextPlayerVideoInfo(TVKPlayerVideoInfo videoInfo)
    {
        Logger2.info(this.tag, "setNextPlayerVideoInfo");
        sendMessage(MSG_SET_NEXT_PLAYER_VIDEO_INFO, videoInfo);
    }

    /**
     * The last definition travels in VideoInfoHolder.text alongside the video info.
     */
    @Override
    public void setNextLoopVideoInfo(TVKPlayerVideoInfo videoInfo, String lastVideoDefn)
    {
        Logger2.info(this.tag, "setNextLoopVideoInfo, lastDefinition:" + lastVideoDefn);
        PlayerEventParams.VideoInfoHolder params = new PlayerEventParams.VideoInfoHolder();
        params.videoInfo = videoInfo;
        params.text = lastVideoDefn;
        sendMessage(MSG_SET_NEXT_LOOP_VIDEO_INFO, params);
    }

    /**
     * Like every listener setter below, this queues the listener, so registration happens on the
     * looper thread after earlier queued calls. A null listener is queued too.
     */
    @Override
    public void setOnPreAdListener(ITVKMediaPlayer.OnPreAdListener listener)
    {
        sendMessage(MSG_SET_ON_PRE_AD_LISTENER, listener);
    }

    @Override
    public void setOnMidAdListener(ITVKMediaPlayer.OnMidAdListener listener)
    {
        sendMessage(MSG_SET_ON_MID_AD_LISTENER, listener);
    }

    @Override
    public void setOnPostRollAdListener(ITVKMediaPlayer.OnPostRollAdListener listener)
    {
        sendMessage(MSG_SET_ON_POST_ROLL_AD_LISTENER, listener);
    }

    @Override
    public void setOnAdClickedListener(ITVKMediaPlayer.OnAdClickedListener listener)
    {
        sendMessage(MSG_SET_ON_AD_CLICKED_LISTENER, listener);
    }

    @Override
    public void setOnVideoPreparingListener(ITVKMediaPlayer.OnVideoPreparingListener listener)
    {
        sendMessage(MSG_SET_ON_VIDEO_PREPARING_LISTENER, listener);
    }

    @Override
    public void setOnVideoPreparedListener(ITVKMediaPlayer.OnVideoPreparedListener listener)
    {
        sendMessage(MSG_SET_ON_VIDEO_PREPARED_LISTENER, listener);
    }

    @Override
    public void setOnNetVideoInfoListener(ITVKMediaPlayer.OnNetVideoInfoListener listener)
    {
        sendMessage(MSG_SET_ON_NET_VIDEO_INFO_LISTENER, listener);
    }

    @Override
    public void setOnCompletionListener(ITVKMediaPlayer.OnCompletionListener listener)
    {
        sendMessage(MSG_SET_ON_COMPLETION_LISTENER, listener);
    }

    @Override
    public void setOnLoopbackChangedListener(ITVKMediaPlayer.OnLoopBackChangedListener listener)
    {
        sendMessage(MSG_SET_ON_LOOPBACK_CHANGED_LISTENER, listener);
    }

    @Override
    public void setOnPermissionTimeoutListener(ITVKMediaPlayer.OnPermissionTimeoutListener listener)
    {
        sendMessage(MSG_SET_ON_PERMISSION_TIMEOUT_LISTENER, listener);
    }

    @Override
    public void setOnSeekCompleteListener(ITVKMediaPlayer.OnSeekCompleteListener listener)
    {
        sendMessage(MSG_SET_ON_SEEK_COMPLETE_LISTENER, listener);
    }

    @Override
    public void setOnCaptureImageListener(ITVKMediaPlayer.OnCaptureImageListener listener)
    {
        sendMessage(MSG_SET_ON_CAPTURE_IMAGE_LISTENER, listener);
    }

    @Override
    public void setOnErrorListener(ITVKMediaPlayer.OnErrorListener listener)
    {
        sendMessage(MSG_SET_ON_ERROR_LISTENER, listener);
    }

    @Override
    public void setOnInfoListener(ITVKMediaPlayer.OnInfoListener listener)
    {
        sendMessage(MSG_SET_ON_INFO_LISTENER, listener);
    }

    @Override
    public void setOnGetUserInfoListener(ITVKMediaPlayer.OnGetUserInfoListener listener)
    {
        sendMessage(MSG_SET_ON_GET_USER_INFO_LISTENER, listener);
    }

    @Override
    public void setOnLogoPositionListener(ITVKMediaPlayer.OnLogoPositionListener listener)
    {
        sendMessage(MSG_SET_ON_LOGO_POSITION_LISTENER, listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(ITVKMediaPlayer.OnVideoSizeChangedListener listener)
    {
        sendMessage(MSG_SET_ON_VIDEO_SIZE_CHANGED_LISTENER, listener);
    }

    @Override
    public void setOnScrollAdListener(ITVKMediaPlayer.OnScrollAdListener listener)
    {
        sendMessage(MSG_SET_ON_SCROLL_AD_LISTENER, listener);
    }

    @Override
    public void setOnAdCustomCommandListener(ITVKMediaPlayer.OnAdCustomCommandListener listener)
    {
        sendMessage(MSG_SET_ON_AD_CUSTOM_COMMAND_LISTENER, listener);
    }

    @Override
    public void setOnVideoOutputFrameListener(ITVKMediaPlayer.OnVideoOutputFrameListener listener)
    {
        sendMessage(MSG_SET_ON_VIDEO_OUTPUT_FRAME_LISTENER, listener);
    }

    @Override
    public void setOnAudioPcmDataListener(ITVKMediaPlayer.onAudioPcmDataListener listener)
    {
        sendMessage(MSG_SET_ON_AUDIO_PCM_DATA_LISTENER, listener);
    }

    /**
     * infoKey goes in arg1 and info in obj. The exception in the signature is never thrown by this
     * body.
     */
    @Override
    public void onRealTimeInfoChange(int infoKey, Object info)
            throws IllegalArgumentException
    {
        Logger2.info(this.tag, "onRealTimeInfoChange, infoKey:" + infoKey);
        postMessage(MSG_ON_REAL_TIME_INFO_CHANGE, infoKey, 0, info, MESSAGE_FLAG_DEFAULT, MESSAGE_FLAG_DEFAULT, 0L);
    }

    @Override
    public void setOnAnchorAdListener(ITVKMediaPlayer.OnAnchorAdListener listener)
    {
        sendMessage(MSG_SET_ON_ANCHOR_AD_LISTENER, listener);
    }

    /**
     * The property id is boxed in obj. The answer is read from propertyString after the wait.
     */
    @Override
    public String getPropertyString(int prop)
            throws IllegalStateException
    {
        this.lock.ʾ();
        sendMessage(MSG_GET_PROPERTY_STRING, Integer.valueOf(prop));
        waitForCompletion("getPropertyString", API_CALL_TIMEOUT_MS);
        this.lock.ʽ();
        return this.propertyString;
    }

    /**
     * Mirrors getPropertyString but reads propertyLong.
     */
    @Override
    public long getPropertyLong(int prop)
            throws IllegalStateException
    {
        this.lock.ʾ();
        sendMessage(MSG_GET_PROPERTY_LONG, Integer.valueOf(prop));
        waitForCompletion("getPropertyLong", API_CALL_TIMEOUT_MS);
        this.lock.ʽ();
        return this.propertyLong;
    }

    /**
     * Blocks like the other getters and returns the richMediaProcess reference stored by the
     * callback.
     */
    @Override
    public ITVKRichMediaProcess getRichMediaProcess()
    {
        Logger2.info(this.tag, "get rich media process");
        this.lock.ʾ();
        sendMessage(MSG_GET_RICH_MEDIA_PROCESS, null);
        waitForCompletion("get rich media process", API_CALL_TIMEOUT_MS);
        this.lock.ʽ();
        return this.richMediaProcess;
    }

    /**
     * Dispatch point on the looper thread. It drops every message while playerCore is null.
     * Otherwise it looks up msg.what and runs the matching callback. Ids with no callback are
     * ignored without a log.
     */
    public class MessageHandler
            extends Handler
    {
        public MessageHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Checked on every message, so a PlayerCore set to null stops all dispatch, including
            // callbacks a blocked caller is waiting for.
            if (PermissionPromptDialog.getPlayerCore(PermissionPromptDialog.this) == null)
            {
               Logger2.warn(PermissionPromptDialog.getTag(PermissionPromptDialog.this), "handle listener is null, return");
                return;
            }
            // The raw Map from getMessageHandlers makes this cast necessary. Integer.valueOf boxes
            // the id to match the map keys.
            PermissionPromptDialog.MessageCallback callback = (PermissionPromptDialog.MessageCallback)PermissionPromptDialog.getMessageHandlers(PermissionPromptDialog.this).get(Integer.valueOf(msg.what));
            if (callback != null) {
                callback.onMessage(msg);
            }
        }
    }

    /**
     * Target of every forwarded call. Its methods run on the looper thread, except
     * getCurrentPosition2, onTouchEvent3 and onKeyEvent2, which this class calls on the caller's
     * thread.
     */
    public abstract interface PlayerCore
    {
        public abstract void openMediaPlayer2(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition, long startMs, long endMs);

        public abstract void openMediaPlayerByUrl2(Context context, String url, String definition, long startMs, long endMs, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo);

        public abstract void openMediaPlayerByPfd2(Context context, ParcelFileDescriptor descriptor, long startMs, long endMs);

        public abstract void refreshPlayer2();

        public abstract void updatePlayerVideoView2(ITVKVideoViewBase videoView);

        public abstract void updateReportParam2(TVKProperties param);

        public abstract void updateUserInfo2(TVKUserInfo userInfo);

        public abstract void updateVrReportParam2(TVKProperties param);

        public abstract void setVideoScaleParam2(float scale);

        public abstract void setXYaxis2(int type);

        public abstract void handleSetPlaySpeedRatio(float speedRatio);

        public abstract void onClickPause2(ViewGroup viewGroup);

        public abstract void handleStart();

        public abstract void handlePause();

        public abstract void handleStop();

        public abstract void handleRelease();

        public abstract void skipAd2();

        public abstract void switchDefinition2(String definition);

        public abstract void switchDefinitionWithReopen2(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition);
        public abstract void switchDefinitionWithUserInfo(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition);

        public abstract void seekTo4(int msec);

        public abstract void seekToAccuratePos2(int msec);

        public abstract void seekToAccuratePosFast2(int msec);

        public abstract void seekForLive2(long progressMs);

        public abstract void handleSetLoopback(boolean isLoop);
        public abstract void handleSetLoopback(boolean isLoop, long loopStartPositionMs, long loopEndPositionMs);

        public abstract void handleSetAudioGainRatio(float audioGainRatio);

        /**
         * Its return value becomes the result of setOutputMute through outputMuteResult.
         */
        public abstract boolean handleSetOutputMute(boolean bEnable);

        public abstract boolean getOutputMute2();

        public abstract void onSkipAdResult2(boolean sendAdReport);

        /**
         * Its int return is stored in captureImageResult and handed back by captureImageInTime.
         */
        public abstract int captureImageInTime2(int videoWidth, int videoHeight);

        public abstract void pauseDownload2();

        public abstract void resumeDownload2();

        public abstract int handleGetBufferPercent();

        public abstract long getCurrentPosition2();

        public abstract long getDuration3();

        public abstract int getDownloadSpeed2(int mode);

        public abstract String getHlsTagInfo2(String tagName);

        public abstract int handleGetVideoWidth();

        public abstract int handleGetVideoHeight();

        public abstract int getVideoRotation2();

        public abstract long getPlayedTime2();

        public abstract TVKNetVideoInfo getCurNetVideoInfo2();

        public abstract long getAdCurrentPosition2();

        public abstract boolean isADRunning2();

        public abstract boolean isPlayingAD2();

        public abstract boolean isPlaying4();

        public abstract boolean isPausing2();

        public abstract boolean isAdMidPagePresent2();

        public abstract void removeAdMidPagePresent2();

        public abstract boolean isNeedPlayPostRollAd2();

        public abstract boolean isLoopBack2();

        public abstract void saveReport2();

        public abstract String getStreamDumpInfo2();

        public abstract ITVKPlayerProcess getProcess2();

        public abstract void setOnCompletionListener2(ITVKMediaPlayer.OnCompletionListener onCompletionListener);

        public abstract void setOnErrorListener2(ITVKMediaPlayer.OnErrorListener onErrorListener);

        public abstract void setOnInfoListener2(ITVKMediaPlayer.OnInfoListener onInfoListener);

        public abstract void setOnVideoSizeChangedListener2(ITVKMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener);

        public abstract void setOnSeekCompleteListener2(ITVKMediaPlayer.OnSeekCompleteListener onSeekCompleteListener);

        public abstract void setOnLoopbackChangedListener2(ITVKMediaPlayer.OnLoopBackChangedListener onLoopBackChangedListener);

        public abstract void setOnVideoPreparingListener2(ITVKMediaPlayer.OnVideoPreparingListener onVideoPreparingListener);

        public abstract void setOnVideoPreparedListener2(ITVKMediaPlayer.OnVideoPreparedListener onVideoPreparedListener);

        public abstract void setOnPreAdListener2(ITVKMediaPlayer.OnPreAdListener onPreAdListener);

        public abstract void setOnMidAdListener2(ITVKMediaPlayer.OnMidAdListener onMidAdListener);

        public abstract void setOnPostRollAdListener2(ITVKMediaPlayer.OnPostRollAdListener onPostRollAdListener);

        public abstract void setOnAdClickedListener2(ITVKMediaPlayer.OnAdClickedListener onAdClickedListener);

        public abstract void setOnNetVideoInfoListener2(ITVKMediaPlayer.OnNetVideoInfoListener onNetVideoInfoListener);

        public abstract void setOnPermissionTimeoutListener2(ITVKMediaPlayer.OnPermissionTimeoutListener onPermissionTimeoutListener);

        public abstract void setOnCaptureImageListener2(ITVKMediaPlayer.OnCaptureImageListener onCaptureImageListener);

        public abstract void setOnGetUserInfoListener2(ITVKMediaPlayer.OnGetUserInfoListener onGetUserInfoListener);

        public abstract void setOnLogoPositionListener2(ITVKMediaPlayer.OnLogoPositionListener onLogoPositionListener);

        public abstract void setOnScrollAdListener2(ITVKMediaPlayer.OnScrollAdListener onScrollAdListener);

        public abstract void setOnAdCustomCommandListener2(ITVKMediaPlayer.OnAdCustomCommandListener onAdCustomCommandListener);

        public abstract void setOnVideoOutputFrameListener2(ITVKMediaPlayer.OnVideoOutputFrameListener onVideoOutputFrameListener);

        public abstract void setOnAudioPcmDataListener2(ITVKMediaPlayer.onAudioPcmDataListener onAudioPcmDataListener);

        public abstract void setNextPlayerVideoInfo2(TVKPlayerVideoInfo videoInfo);

        public abstract void setNextLoopVideoInfo2(TVKPlayerVideoInfo videoInfo, String lastDefinition);

        public abstract void onRealTimeInfoChange2(int infoKey, Object info);

        public abstract void setOnAnchorAdListener2(ITVKMediaPlayer.OnAnchorAdListener onAnchorAdListener);

        public abstract void addTrackInfo(TVKTrackInfo trackInfo);

        /**
         * The returned array reference is stored and given to getTrackInfo callers without copying
         * in this class.
         */
        public abstract TVKTrackInfo[] handleGetTrackInfo();

        public abstract void selectTrack2(int trackIndex);

        /**
         * The result lands in selectedTracks at index nTrackType.
         */
        public abstract int handleGetSelectedTrack(int nTrackType);

        public abstract void deselectTrack2(int trackIndex);

        public abstract String handleGetPropertyString(int propType);

        public abstract long handleGetPropertyLong(int propType);

        public abstract void setPlayerOptionalParam2(TPOptionalParam param);

        public abstract ITVKRichMediaProcess getRichMediaProcess2();

        /**
         * Called on the caller's thread, not through the queue.
         */
        public abstract boolean onTouchEvent3(View view, MotionEvent event);

        public abstract boolean onKeyEvent2(KeyEvent key);

        /**
         * The returned control is stored in vrControl for applyVRControl.
         */
        public abstract ITVKVRControl applyVRControl2(boolean enable);
    }

}
