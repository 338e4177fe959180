/*
 * Holds the settings one player wrapper plays with: media source, context, start and skip
 * positions, speed, view scale, definition, user and video info, view and render surface. Setters
 * clamp or replace bad input. The setters for media source and user info both push the user info's
 * CDN HTTP header into the media source, so the call order does not matter. Each field carries a
 * FieldRestore group. On recycle, clear walks the declared fields by reflection and resets each
 * field whose group matches when_stop, then when_release.
 */
package com.tencent.qqlive.tvkplayer.playerwrapper.player;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.qqlive.tvkplayer.api.ITVKVRControl;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.thumbplayer.api.TPOptionalParam;

import androidx.annotation.NonNull;

import app.player.wrapper2.ContextLogger;
import app.player.wrapper2.LogContext;
import app.player.wrapper2.MediaSource2;
import app.player.wrapper2.PlayerWrapperUtil;
import app.player.wrapper2.Recyclable;
import app.util.TraceUtil;
import feature.toggle.sdk.store.ConfigNotifier;
import app.download.config.Logger2;
import app.video.player.ui.view.PlayerView;
import app.player.render.RenderSurface;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@ConfigNotifier
public class TVKPlayerWrapperParam implements ContextLogger, Recyclable
{
    /**
     * Group values used in FieldRestore.restType and passed to clear. The stop group holds
     * positions, live back-play time, definition and the init optional params. Every other
     * annotated field is in the release group.
     */
    public static final int when_release = 0;
    public static final int when_stop = 1;
    /**
     * Set only by logContext(LogContext) and used as the Logger2 tag in recycle and dumpParams.
     */
    public String mTag;

    public TVKPlayerWrapperParam() {
        initDefaultValues();
    }

    /**
     * Returns the list object itself, not a copy. A clear with when_stop empties it in place, so
     * any reference a caller holds sees the change.
     */
    public List<TPOptionalParam> getInitOptionalParamList() {
        return initOptionalParamList;
    }

    @FieldRestore(restType = when_release, takeOverName = "mMediaSource", takeOverAble = true)
    public MediaSource2 mMediaSource;
    @FieldRestore(restType = when_release, takeOverAble = false)
    public Context mContext;
    @FieldRestore(restType = when_stop, takeOverName = "mLastPosition", takeOverAble = true)
    public long mStartPosition;
    @FieldRestore(restType = when_stop, takeOverAble = false)
    public long mLiveBackPlayTimeSec;
    @FieldRestore(restType = when_stop, takeOverAble = false)
    public long mSkipEndPosition;
    @FieldRestore(restType = when_release, takeOverAble = false)
    public float mSpeedRatio;
    @FieldRestore(restType = when_release, takeOverAble = false)
    public float mViewScaleParam;
    @FieldRestore(restType = when_release, takeOverAble = false)
    public int mViewXYaxis;
    @FieldRestore(restType = when_stop, takeOverAble = false)
    public String mDefinition;
    @FieldRestore(restType = when_stop, takeOverAble = false)
    public List<TPOptionalParam> initOptionalParamList;
    @FieldRestore(restType = when_release, takeOverAble = false)
    public boolean mIsLoopback;
    @FieldRestore(restType = when_release, takeOverAble = false)
    public String mFlowId;
    @FieldRestore(restType = when_release, takeOverAble = false)
    public float mAudioGainRatio;
    @FieldRestore(restType = when_release, takeOverAble = false)
    public ITVKVRControl mVRControl;
    @FieldRestore(restType = when_release, takeOverAble = false)
    public boolean mOutputMute;
    @FieldRestore(restType = when_release, takeOverAble = false)
    public LogContext mLogger;
    @FieldRestore(restType = when_release, takeOverAble = false)
    public TVKPlayerVideoInfo mVideoInfo;
    @FieldRestore(restType = when_release, takeOverAble = false)
    public TVKUserInfo mUserInfo;
    @FieldRestore(restType = when_release, takeOverAble = false)
    public ITVKVideoViewBase mVideoView;
    @FieldRestore(restType = when_release, takeOverAble = false)
    public RenderSurface mRenderSurface;
    @FieldRestore(restType = when_release, takeOverAble = false)
    public PlayerView mPlayerView;

    public LogContext logContext() {
        return mLogger;
    }

    /**
     * Unlike logContext(LogContext), this stores the logger and also hands it to the current
     * render surface. The cast holds because this class only ever assigns mRenderSurface a
     * TraceUtil wrapper or null.
     */
    public void setLoggerContext(LogContext logger) {
        mLogger = logger;
        if (mRenderSurface != null) {
            ((TraceUtil)mRenderSurface).logContext(mLogger);
        }
    }

    /**
     * Only derives mTag from the logger; mLogger is left as it was.
     */
    @Override
    public void logContext(LogContext logger) {
        mTag = LogContext.tagOf(logger);
    }

    public MediaSource2 mediaSource() {
        return mMediaSource;
    }

    /**
     * If user info is already set, its CDN header goes into the source now; otherwise userInfo
     * does it later.
     */
    public void mediaSource(@NonNull MediaSource2 mediaSource) {
        mMediaSource = mediaSource;
        if (mUserInfo != null) {
            mMediaSource.setExtras(mUserInfo.getCdnHttpHeader());
        }
    }

    public void context(Context context) {
        mContext = context;
    }

    public Context context() {
        return mContext;
    }

    /**
     * Negative values become 0, for example -500 gives 0; there is no upper bound.
     */
    public void startPosition(long startPosition) {
        mStartPosition = startPosition < 0? 0: startPosition;
    }

    public long startPosition() {
        return mStartPosition;
    }

    public void livePlayBackTimeSec(long liveBackPlayTimeSec) {
        mLiveBackPlayTimeSec = liveBackPlayTimeSec;
    }

    public long livePlayBackTimeSec() {
        return mLiveBackPlayTimeSec;
    }

    /**
     * Same clamping as startPosition: negative becomes 0.
     */
    public void skipEndPosition(long skipEndPosition) {
        mSkipEndPosition = skipEndPosition < 0? 0: skipEndPosition;
    }

    public long skipEndPosition() {
        return mSkipEndPosition;
    }

    /**
     * Zero or negative speeds become 0.1, for example 0 or -2 gives 0.1f. Larger values pass
     * through unchanged.
     */
    public void speedRatio(float speedRatio) {
        mSpeedRatio = speedRatio <= 0.0f? 0.1f: speedRatio;
    }

    public float speedRato() {
        return mSpeedRatio;
    }

    /**
     * Negative scale becomes 0. The stored value is also applied to any view set later through
     * videoView.
     */
    public void viewScaleParam(float viewScaleParam) {
        mViewScaleParam = viewScaleParam < 0.0f? 0.0f: viewScaleParam;
    }

    public float viewScaleParam() {
        return mViewScaleParam;
    }

    public void viewXYaxis(int viewXYaxis) {
        mViewXYaxis = viewXYaxis;
    }

    public int viewXYaxis() {
        return mViewXYaxis;
    }

    /**
     * Null is stored as an empty string. A clear with when_stop sets "auto" instead.
     */
    public void definition(String definition) {
        mDefinition = definition == null? "" : definition;
    }

    public String definition() {
        return mDefinition;
    }

    /**
     * Appends without checking for duplicates. The list is never null, because the constructor
     * creates it and clear only empties it.
     */
    public void addInitTPOptionalParam(TPOptionalParam tpOptionalParam) {
        initOptionalParamList.add(tpOptionalParam);
    }

    public void loopback(boolean loopback) {
        mIsLoopback = loopback;
    }

    public boolean isLoopback() {
        return mIsLoopback;
    }

    public String flowId() {
        return mFlowId;
    }

    public void flowId(String flowId) {
        mFlowId = flowId;
    }

    /**
     * Negative gain becomes 0; there is no upper cap.
     */
    public void audioGainRatio(float audioGainRatio) {
        mAudioGainRatio = audioGainRatio<0.0f?0.0f:audioGainRatio;
    }

    public float audioGainRatio() {
        return mAudioGainRatio;
    }

    public void vrControl(ITVKVRControl vrControl) {
        mVRControl = vrControl;
    }

    public ITVKVRControl vrControl() {
        return mVRControl;
    }

    public void outputMute(boolean outputMute) {
        mOutputMute = outputMute;
    }

    public boolean isOutputMute() {
        return mOutputMute;
    }

    public  TVKPlayerVideoInfo videoInfo() {
        return mVideoInfo;
    }

    /**
     * Null is replaced by a new empty TVKPlayerVideoInfo, so the getter returns non-null after
     * this call. An empty or null cid is filled with the vid.
     */
    public void videoInfo(TVKPlayerVideoInfo videoInfo) {
        mVideoInfo = videoInfo == null? new TVKPlayerVideoInfo() : videoInfo;
        if (TextUtils.isEmpty(mVideoInfo.getCid())) {
            mVideoInfo.setCid(mVideoInfo.getVid());
        }
    }

    /**
     * Null keeps the previous user info, so passing null cannot clear it. A non-null result is
     * pushed to the media source as CDN header extras.
     */
    public void userInfo(TVKUserInfo userInfo) {
        mUserInfo = userInfo == null? mUserInfo: userInfo;
        if (mMediaSource != null && mUserInfo != null) {
            mMediaSource.setExtras(mUserInfo.getCdnHttpHeader());
        }
    }

    public TVKUserInfo userInfo() {
        return mUserInfo;
    }

    /**
     * Moves the old view's mid layout to the new view (null if there was no old view). It then
     * reapplies the stored scale and XY axis so the new view matches the current settings.
     */
    public void videoView(ITVKVideoViewBase videoView) {
        ViewGroup layout = mVideoView != null? mVideoView.getMidLayout():null;
        mVideoView = videoView;
        if (mVideoView != null) {
            mVideoView.setMidLayout(layout);
            mVideoView.setScaleParam(mViewScaleParam);
            mVideoView.setXYaxis(mViewXYaxis);
        }
    }

    public ITVKVideoViewBase videoView() {
        return mVideoView;
    }

    /**
     * Returns early only when the argument is the very object already stored.
     */
    public void renderSurface(RenderSurface surface, Looper looper, RenderSurface.RenderCallback callback) {
        if (mRenderSurface != null && mRenderSurface == surface) {
            return;
        }
        // Detaches the given callback from the old wrapper and recycles the wrapper before any
        // replacement.
        if (mRenderSurface != null) {
            mRenderSurface.removeCallback(callback);
            ((TraceUtil) mRenderSurface).recycle();
            mRenderSurface = null;
        }
        // All three arguments are needed. If any is null the field stays null, so a null surface
        // simply detaches.
        if (null != surface && looper != null && callback != null) {
            mRenderSurface = new TraceUtil(surface, looper);
            mRenderSurface.addCallback(callback);
        }
        // A new wrapper gets the current logger so its output carries the same context.
        if (mRenderSurface != null && mLogger != null) {
            ((TraceUtil)mRenderSurface).logContext(mLogger);
        }
    }

    public RenderSurface renderSurface() {
        return mRenderSurface;
    }

    public void playerView(PlayerView playerView) {
        mPlayerView = playerView;
    }

    public PlayerView playerView() {
        return mPlayerView;
    }

    public boolean isVideoCaptureMode() {
        // True only when the video info's "playmode" config value is "video_capture"; a missing
        // key compares as "".
        return videoInfo() != null && "video_capture".equals(videoInfo().getConfigMapValue("playmode", ""));
    }

    public boolean isVideoCacheRecord() {
        return PlayerWrapperUtil.VideoInfoParams.isCacheRecordVideo(videoInfo());
    }

    @Override
    public void recycle() {
        // Resets the stop group first, then the release group. mTag is kept so the log line below
        // still uses it.
        clear(when_stop, when_release);
        Logger2.log(mTag, "wrapper models recycle : wrapper param recycled");
    }

    /**
     * Each model is cleared on its own. A ClassNotFoundException is printed and the loop moves on
     * to the next model.
     */
    public void clear(int... models) {
        for (int m : models) {
            try {
                clear(m);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void dumpParams(String tag) {
        // Produces, for example, "tag([vid =v1][definition =][startTime =0][skipTime =0])". The
        // vid is empty when there is no video info.
        StringBuilder sb = new StringBuilder(tag);
        sb.append("(").append("[").append("vid =").append(mVideoInfo != null?mVideoInfo.getVid():"").append("]")
            .append("[").append("definition =").append(mDefinition).append("]")
            .append("[").append("startTime =").append(mStartPosition).append("]")
            .append("[").append("skipTime =").append(mSkipEndPosition).append("]")
            .append(")");
        Logger2.log(mTag, sb.toString());
    }

    /**
     * mContext, mFlowId, mLogger, mVideoView, mRenderSurface and mPlayerView are not set here and
     * keep the Java default null.
     */
    private void initDefaultValues() {
        mMediaSource = null;
        mUserInfo = null;
        mVideoInfo = null;
        mStartPosition = 0;
        mSkipEndPosition = 0;
        mViewScaleParam = 1.0f;
        mViewXYaxis = 0;
        mSpeedRatio = 1.0f;
        mDefinition = "";
        mIsLoopback = false;
        mAudioGainRatio = 1.0f;
        mOutputMute = false;
        mVRControl = null;
        mLiveBackPlayTimeSec = 0;
        initOptionalParamList = new ArrayList<>();
    }

    // Resets every field whose FieldRestore.restType equals the given model.
    private void clear(int model) throws ClassNotFoundException {
        // Resolves this same class; getDeclaredFields lists only fields declared here, not
        // inherited ones.
        final Class<?> aClass = Class.forName(TVKPlayerWrapperParam.class.getName());
        for (Field field : aClass.getDeclaredFields()) {
            field.setAccessible(true);
            FieldRestore restore = field.getAnnotation(FieldRestore.class);
            // Fields without FieldRestore, such as mTag and the group constants, are skipped, as
            // are fields of the other group.
            if (restore == null || restore.restType() != model) {
                continue;
            }
            // Dispatches on the field name. An annotated field with no branch, such as mLogger,
            // passes the filter but keeps its value, so a new annotated field needs its own branch
            // here.
            if (field.getName().equals("mContext")) {
                mContext = null;
            } else if (field.getName().equals("mRenderSurface")) {
                // The surface is recycled before it is dropped, matching what renderSurface does
                // on replacement.
                if (mRenderSurface != null) {
                    ((TraceUtil) mRenderSurface).recycle();
                    mRenderSurface = null;
                }
            } else if (field.getName().equals("mPlayerView")) {
                mPlayerView = null;
            } else if (field.getName().equals("mVideoView")) {
                mVideoView = null;
            } else if (field.getName().equals("mMediaSource")) {
                mMediaSource = null;
            } else if (field.getName().equals("mUserInfo")) {
                // Replaced with a new empty object rather than null, so userInfo() is non-null
                // after a release clear, while it is null right after construction.
                mUserInfo = new TVKUserInfo();
            } else if (field.getName().equals("mVideoInfo")) {
                mVideoInfo = null;
            } else if (field.getName().equals("mFlowId")) {
                mFlowId = "";
            } else if (field.getName().equals("mStartPosition")) {
                mStartPosition = 0;
            } else if (field.getName().equals("mSkipEndPosition")) {
                mSkipEndPosition = 0;
            } else if (field.getName().equals("mViewScaleParam")) {
                // Same 1.0 default as initDefaultValues.
                mViewScaleParam = 1;
            } else if (field.getName().equals("mViewXYaxis")) {
                mViewXYaxis = 0;
            } else if (field.getName().equals("mSpeedRatio")) {
                mSpeedRatio = 1.0f;
            } else if (field.getName().equals("mDefinition")) {
                // Differs from the constructor default "", so definition() returns "auto" after a
                // stop clear.
                mDefinition = "auto";
            } else if (field.getName().equals("mIsLoopback")) {
                mIsLoopback = false;
            } else if (field.getName().equals("mAudioGainRatio")) {
                mAudioGainRatio = 1.0f;
            } else if (field.getName().equals("mOutputMute")) {
                mOutputMute = false;
            } else if (field.getName().equals("mVRControl")) {
                mVRControl = null;
            } else if (field.getName().equals("mLiveBackPlayTimeSec")) {
                mLiveBackPlayTimeSec = 0;
            } else if (field.getName().equals("initOptionalParamList")) {
                // Emptied in place, so the list object stays the same and addInitTPOptionalParam
                // keeps working.
                initOptionalParamList.clear();
            }
        }
    }

    // Marks a field with the moment it is reset (when_release / when_stop).
    @Target({ElementType.FIELD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface FieldRestore {
        // Either when_release or when_stop; clear compares it to the requested model.
        int restType();
        // Defaults to an empty string when not given.
        String takeOverName() default "";
        boolean takeOverAble();
    }

    /**
     * Kept only in source; it is discarded at compile time and has no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceMarker {

    }
}
