/*
 * Draws sticker effects over a video texture on the GL thread. setSticker and setGroupFilterList
 * pick the source: a group list, a single sticker, or a helper sticker that applySticker builds
 * from StickerHelper. Either call goes through applyStickers, which clears the old stickers,
 * applies the new ones, resizes them and recomputes detectEnabled. renderFrame copies the input
 * into textureIds[0] and passes the frame through both render stages of each sticker. It then
 * copies the result into textureIds[1] and returns that id. release frees the textures and frames,
 * and the next rendered frame rebuilds them lazily.
 */
package app.filter.render;

import android.annotation.TargetApi;
import android.opengl.GLES20;
import android.os.Build;

import com.tencent.aekit.api.standard.filter.AESticker;
import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.aekit.plugin.core.AEDetectorType;
import com.tencent.filter.BaseFilter;
import com.tencent.mobileqq.shortvideo.ptvfilter.GroupVideoFilterList;
import com.tencent.ttpic.baseutils.api.ApiHelper;
import com.tencent.ttpic.openapi.PTFaceAttr;
import com.tencent.ttpic.openapi.util.VideoMaterialUtil;

import app.common.AppConfigManager;
import app.common.LogUtil;
import core.detector.DetectorManager;
import app.effect.core.base.filter.EffectFilter;
import app.debug.DebugConfig;
import app.filter.framedata.FrameDataManager;
import app.filter.framedata.FrameDataResult;
import app.filter.helper.StickerHelper;
import app.filter.helper.detect.DetectorNames;
import app.sticker.EmotionResult;
import app.effect.FaceData2;
import app.face.detect.params.CameraParams;
import app.feature.FeatureManager;
import app.sticker.model.ExpressionState;
import app.sticker.model.RenderParams;
import app.sticker.model.VideoMaterial;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import filter.BaseFilter2;
import app.player.detail.anim.RenderContext;

/**
 * GL sticker pass whose state is shared between the setup calls and renderFrame; the source fields
 * are volatile, and each frame snapshots them before drawing.
 */
@TargetApi(17)
public class StickerVideoFilter
        extends BaseFilter2 {

    /**
     * Tag passed to TraceUtil.record after each rendered or skipped frame.
     */
    public static final String TAG = "QQPtvVideoFilter";
    public static String[] voiceLibs = new String[] { "WXVoice" };
    public static int[] voiceLibIds = new int[] { -4 };

    /**
     * When non-null, renderFrame draws this list's ʼ() stickers and ignores singleSticker.
     */
    public volatile GroupVideoFilterList groupFilterList;
    public volatile AESticker singleSticker;
    /**
     * Index 0 receives the first copy of the input and index 1 the final output; both are
     * generated together once filtersReady is false and deleted in release.
     */
    public int[] textureIds = new int[2];
    public BaseFilter firstFilter = null;
    /**
     * Target of the first copy and the head of the per-sticker frame chain.
     */
    public Frame firstFrame = new Frame();
    /**
     * Target of the final copy into textureIds[1].
     */
    public Frame secondFrame = new Frame();
    /**
     * Stickers that applyStickers has applied; the lifecycle calls (resize, progress, stop,
     * release) iterate it, while renderFrame draws from groupFilterList or singleSticker instead.
     */
    public volatile List<AESticker> stickers = new Vector<>();
    /**
     * Selects which of the two BaseFilters performs both copies in renderFrame.
     */
    public boolean useFirstFilter = true;
    public StickerHelper stickerHelper = new StickerHelper();
    /**
     * True only after applySticker built a helper sticker whose effect list is exactly the
     * helper's primary effect while singleStickerMode was false.
     */
    public boolean voiceEnabled = false;
    /**
     * Set once textures and both copy filters exist; release clears it so the next frame rebuilds
     * them.
     */
    public boolean filtersReady = false;
    /**
     * Set after applySticker has taken the helper path, so renderFrame's one-time setup does not
     * run again.
     */
    public boolean faceChecked = false;
    public boolean hasStickers = false;
    /**
     * Mirrors whether the last setSticker or setGroupFilterList argument was non-null; while true,
     * applySticker keeps voiceEnabled false.
     */
    public boolean singleStickerMode = false;

    /**
     * Only ever cleared here, alongside the other two frames.
     */
    public Frame thirdFrame = new Frame();
    public BaseFilter secondFilter = null;
    /**
     * Cached result of updateDetectFlag, read by isNeedsDetect outside voice mode.
     */
    public boolean detectEnabled = false;
    public boolean needsReset = false;
    public boolean pendingUpdate = false;

    public String[] detectorLibs = new String[] { "YTHandDetector", "GestureDetectJni" };
    public int[] detectorLibIds = new int[] { -4, -4 };

    public boolean segmentLoaded = false;
    public boolean gestureLoaded = false;
    public boolean humanLoaded = false;
    /**
     * Each feature flag is set from init(), so a failed init is retried on the next setSticker
     * with a matching material.
     */
    public boolean emotionLoaded = false;

    public String[] loaderLibs = new String[] {"XHumanActionSDK", "animojisdk", "gameplay"};
    public int[] loaderLibIds = new int[] {-4, -4, -4};
    public boolean animojiLoaded = false;

    public StickerVideoFilter(int type, RenderContext context) {
        super(type, context);
    }

    /**
     * With a helper applied in voice mode, detection follows the helper's progress (positive
     * only); in face mode any input qualifies, otherwise only input type 1. Every other case
     * detects whenever stickers is non-empty, e.g. helper applied but voiceEnabled false still
     * reaches the else branch and yields true because the helper sticker was added to stickers.
     */
    private void updateDetectFlag(boolean paramBoolean) {
        boolean bool = false;
        if (paramBoolean && voiceEnabled) {
            RenderContext localVideoFilter = getContext();
            if (localVideoFilter.isFaceMode()) {
                if (StickerHelper.progress > 0) {
                    bool = true;
                }
            } else if ((getContext().getInputType() == 1) && (StickerHelper.progress > 0)) {
                bool = true;
            }
        } else if (stickers.size() > 0) {
            bool = true;
        }
        detectEnabled = bool;
    }

    /**
     * In voice mode this re-reads StickerHelper.progress on each call, so a progress change after
     * apply is seen at once; otherwise it returns the cached detectEnabled.
     */
    private boolean isNeedsDetect() {
        boolean bool = false;
        if (voiceEnabled) {
            RenderContext localVideoFilter = getContext();
            if (localVideoFilter.isFaceMode()) {
                if (StickerHelper.progress > 0) {
                    bool = true;
                }
                return bool;
            }
            if ((getContext().getInputType() == 1) && (StickerHelper.progress > 0)) {
                bool = true;
            }
            return bool;
        }
        return detectEnabled;
    }

    /**
     * Returns null for a null or empty list rather than throwing.
     */
    private AESticker firstSticker() {
        if ((stickers != null) && (!stickers.isEmpty())) {
            return stickers.get(0);
        }
        return null;
    }

    /**
     * Scans the group list first and checks singleSticker only when no group sticker matched; the
     * other has*Sticker methods follow the same order.
     */
    private boolean hasEmotionSticker() {
        boolean active = false;
        if (groupFilterList != null && groupFilterList.ʼ() != null && !groupFilterList.ʼ().isEmpty()) {
            for (AESticker sticker : groupFilterList.ʼ()) {
                if (sticker.ʻ(AESticker.STICKER_TYPE.EMOTION_DETECT_STICKER)) {
                    active = true;
                    break;
                }
            }
        }
        if (!active && singleSticker != null) {
            active = singleSticker.ʻ(AESticker.STICKER_TYPE.EMOTION_DETECT_STICKER);
        }
        return active;
    }

    private boolean hasGestureSticker() {
        boolean active = false;
        if (groupFilterList != null && groupFilterList.ʼ() != null && !groupFilterList.ʼ().isEmpty()) {
            for (AESticker sticker : groupFilterList.ʼ()) {
                if (sticker.ʻ(AESticker.STICKER_TYPE.GESTURE_STICKER)) {
                    active = true;
                    break;
                }
            }
        }
        if (!active && singleSticker != null) {
            active = singleSticker.ʻ(AESticker.STICKER_TYPE.GESTURE_STICKER);
        }
        return active;
    }

    /**
     * Same scan, but tests each sticker with ʻˈ() instead of a sticker type.
     */
    private boolean hasFaceSticker() {
        boolean active = false;
        if (groupFilterList != null && groupFilterList.ʼ() != null && !groupFilterList.ʼ().isEmpty()) {
            for (AESticker sticker : groupFilterList.ʼ()) {
                if (sticker.ʻˈ()) {
                    active = true;
                    break;
                }
            }
        }
        if (!active && singleSticker != null) {
            active = singleSticker.ʻˈ();
        }
        return active;
    }

    /**
     * setSticker calls this after applyStickers, so the check sees the helper sticker if one
     * replaced singleSticker; setGroupFilterList does not refresh these flags.
     */
    private void applyEmotionState() {
        boolean hasEmotion = hasEmotionSticker();
        getContext().setEmotionFlag(hasEmotion);
    }

    private boolean hasSegmentSticker() {
        boolean active = false;
        if (groupFilterList != null && groupFilterList.ʼ() != null && !groupFilterList.ʼ().isEmpty()) {
            for (AESticker sticker : groupFilterList.ʼ()) {
                if (sticker.ʻ(AESticker.STICKER_TYPE.SEGMENT_STICKER)) {
                    active = true;
                    break;
                }
            }
        }
        if (!active && singleSticker != null) {
            active = singleSticker.ʻ(AESticker.STICKER_TYPE.SEGMENT_STICKER);
        }
        return active;
    }

    private void applyGestureState() {
        boolean hasGesture = hasGestureSticker();
        getContext().setGestureFlag(hasGesture);
    }

    private void applyFaceState() {
        boolean hasFace = hasFaceSticker();
        getContext().setFaceFlag(hasFace);
    }

    private void applySegmentState() {
        boolean hasSegment = hasSegmentSticker();
        getContext().setSegmentFlag(hasSegment);
    }

    /**
     * Needs API 17 or later and the app config switch.
     */
    public static boolean isSupported() {
        return (ApiHelper.hasJellyBeanMR1()) && (AppConfigManager.getInstance().getConfig().isEnabled());
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        super.onVideoSizeChanged(width, height);
        // Resizes all applied stickers using the context's current scale.
        updateVideoSize(width, height, getContext().getScale());
    }

    @Override
    public void onDestroy() {}

    /**
     * Calls ʾ(0) on the head of stickers; no-op when the list is empty.
     */
    public void resetFirstSticker() {
        AESticker sticker = firstSticker();
        if (sticker != null) {
            sticker.ʾ(0);
        }
    }

    public void setUseFirstFilter(boolean paramBoolean) {
        useFirstFilter = paramBoolean;
    }

    /**
     * Only Error is caught per sticker, so one failing stop does not skip the rest; exceptions
     * still propagate.
     */
    public void stopStickers() {
        if ((stickers != null) && (!stickers.isEmpty())) {
            Iterator localIterator = stickers.iterator();
            while (localIterator.hasNext())
            {
                AESticker localAESticker = (AESticker)localIterator.next();
                if (localAESticker != null) {
                    try
                    {
                        localAESticker.ˉ();
                    }
                    catch (Error localError) {}
                }
            }
        }
    }

    public void resetGroupList() {
        if (groupFilterList != null) {
            groupFilterList.ʻ(1);
        }
    }

    /**
     * Returns the texture id to draw next: textureIds[1] when stickers rendered, otherwise the
     * input id unchanged.
     */
    public int renderFrame(int paramInt) {
        long curTime = System.currentTimeMillis();

        // Snapshot of the drawing source; the group list takes precedence, and copying the
        // references keeps this frame's loop stable if the volatile fields are replaced mid-frame.
        List<AESticker> testStickers = new ArrayList<>();
        if (groupFilterList != null) {
            groupFilterList.ʻ(getContext());
            groupFilterList.ʻ(curTime);
            testStickers.addAll(groupFilterList.ʼ());
        } else if (singleSticker != null) {
            testStickers.add(singleSticker);
        }

        // True only when something will be drawn and voice mode is off.
        if ((!testStickers.isEmpty()) && !voiceEnabled) {
            hasStickers = true;
        } else
        {
            hasStickers = false;
        }
        // prepareTracking runs each frame until the context is enabled; then applySticker(null,
        // ..., 0.25) may install a helper sticker, and faceChecked stops further attempts.
        if (!faceChecked) {
            getContext().prepareTracking();
            if (getContext().isEnabled()) {
                applySticker((AESticker)null, getContext().getWidth(), getContext().getHeight(), 0.25D);
                faceChecked = true;
            }
        }
        PTFaceAttr localPTFaceAttr = getContext().getFaceAttr();
        // A face counts only if the context has attributes; in voice mode the ʽ() list must also
        // be non-empty.
        boolean hasFace = (getContext().hasFaceAttr()) && (localPTFaceAttr != null);
        if ((hasFace) && (voiceEnabled)) {
            hasFace = localPTFaceAttr.ʽ().size() > 0;
        }

        // Rendering needs stickers and a face, and in voice mode also StickerHelper.helperEnabled;
        // otherwise the input texture is returned untouched.
        if ((!testStickers.isEmpty()) && (hasFace) && ((!voiceEnabled) || (StickerHelper.helperEnabled))) {
            // GL objects are built lazily only after FeatureManager reports all features ready;
            // until then frames pass through without a trace record.
            if ((!filtersReady) && (FeatureManager.isAllReady())) {
                GLES20.glGenTextures(textureIds.length, textureIds, 0);
                // Existing filter objects are reused by clearing their GLSL before apply.
                if (firstFilter == null) {
                    firstFilter = new BaseFilter(BaseFilter.getFragmentShader(0));
                } else {
                    firstFilter.ClearGLSL();
                }
                firstFilter.apply();
                // Only the first filter receives these rotation and flip values; the second keeps
                // its defaults.
                firstFilter.setRotationAndFlip(0, 0, 1);
                if (secondFilter == null) {
                    secondFilter = new BaseFilter(BaseFilter.getFragmentShader(0));
                } else {
                    secondFilter.ClearGLSL();
                }
                secondFilter.apply();
                filtersReady = true;
            }
            if (filtersReady) {
                TraceUtil.start();
                if (useFirstFilter) {
                    firstFilter.RenderProcess(paramInt, getContext().getWidth(), getContext().getHeight(), textureIds[0], 0.0D, firstFrame);
                } else {
                    secondFilter.RenderProcess(paramInt, getContext().getWidth(), getContext().getHeight(), textureIds[0], 0.0D, firstFrame);
                }
                TraceUtil.stop("\u7b2c\u4e00\u6b21\u7ffb\u8f6ctexture\u8017\u65f6");
                // Each render stage returns a frame that becomes the input of the next, starting
                // from the first copy.
                Frame localFrame = firstFrame;
                TraceUtil.start();
                FaceData2 segment = null;
                DetectorManager manager = getContext().getDetectorManager();
                // The segment detector is fetched only when segmentation is enabled, so stickers
                // otherwise receive null.
                if (manager != null && getContext().isSegmentEnabled()) {
                    segment = (FaceData2) manager.getDetector(AEDetectorType.SEGMENT.value);
                }
                if ((manager != null) && (localPTFaceAttr != null)) {
                    EmotionResult emotion = (EmotionResult) manager.getDetectorOfType(AEDetectorType.EMOTION.value);
                    // A detected emotion is added to the face attributes as a SMILE expression and
                    // written back before the stickers read them.
                    if (emotion != null && emotion.isEmotionDetected()) {
                        Set<Integer> expressions = localPTFaceAttr.ʻˆ();
                        expressions.add(PTFaceAttr.PTExpression.SMILE.value);
                        localPTFaceAttr.ʻ(expressions);

                        long timestamp = System.currentTimeMillis();
                        // With no state in the ˏ() map nothing is counted. Example: last count at
                        // 10000 ms, a smile at 10800 gives 800, not counted; at 11001 gives 1001,
                        // counted and stamped. Exactly 1000 ms later is not counted.
                        ExpressionState state = (ExpressionState) localPTFaceAttr.ˏ().get(PTFaceAttr.PTExpression.SMILE.value);

                        // count a smile at most once per second
                        if (state != null && (timestamp - state.timestamp) > 1000) {
                            state.count++;
                            state.timestamp = timestamp;
                        }
                    }
                }
                // Frame data is processed on the first copy, before any sticker has drawn.
                paramInt = localFrame.ˈ();
                getContext().updateTracking();

                if (getContext().needsFrameData) {
                    byte[] audioBytes = getContext().getAudioData();
                    FrameDataManager.getInstance().process(paramInt, audioBytes, getContext().getAudioRate(), getContext().getAudioChannels(),
                            getContext().getWidth(), getContext().getHeight());
                    FrameDataResult audioResult = FrameDataManager.getInstance().getResult();
                    // Only a ready result from the audio detector is kept, stamped with its
                    // arrival time; earlier results persist otherwise.
                    boolean needUpdate = audioResult != null && audioResult.ready && audioResult.detectorName.equalsIgnoreCase(DetectorNames.AUDIO);
                    if (needUpdate) {
                        getContext().audioResult = audioResult;
                        getContext().audioResult.timestamp = System.currentTimeMillis();
                    }
                    if (getContext().audioResult == null) {
                        getContext().hasAudioResult = false;
                    } else {
                        // a result stays valid for two seconds
                        boolean hasResult = (getContext().audioResult.timestamp + 2000) >= System.currentTimeMillis();
                        getContext().hasAudioResult = hasResult;
                    }
                }

                AESticker s;
                // List order is draw order; each sticker gets size, intensity, detectors, face
                // attributes and segment before its ˑ() stage and then its ˎ() stage render.
                for (Iterator<AESticker> iter = testStickers.iterator(); iter.hasNext();)
                {
                    s = (AESticker)iter.next();
                    TraceUtil.start();
                    s.updateVideoSize(getContext().getWidth(), getContext().getHeight(), getContext().getScale());
                    s.ʻ((float)getContext().getIntensity());
                    s.ʻ(manager);
                    s.ʼ(localPTFaceAttr);
                    s.ʻ(segment);
                    localFrame = s.ˑ().render(localFrame);
                    localFrame = s.ˎ().render(localFrame);
                    TraceUtil.stop("\u6302\u4ef6\u5185\u90e8\u6e32\u67d3\u8017\u65f6");
                }
                paramInt = localFrame.ˈ();
                TraceUtil.start();
                if (useFirstFilter) {
                    firstFilter.RenderProcess(paramInt, getContext().getWidth(), getContext().getHeight(), textureIds[1], 0.0D, secondFrame);
                } else {
                    secondFilter.RenderProcess(paramInt, getContext().getWidth(), getContext().getHeight(), textureIds[1], 0.0D, secondFrame);
                }
                // The returned id is the second copy's target, not the last chain frame's texture.
                paramInt = textureIds[1];
                // In debug mode both frames are cleared after every rendered frame.
                if (DebugConfig.getInstance().isDebugMode()) {
                    firstFrame.ʻ();
                    secondFrame.ʻ();
                }
                TraceUtil.stop("\u7b2c\u4e8c\u6b21\u7ffb\u8f6ctexture\u8017\u65f6");
                TraceUtil.record(TAG, true);
            }
        } else {
            TraceUtil.record(TAG, false);
        }
        // Runs on every path, including frames that drew nothing.
        GLES20.glDisable(2929);
        return paramInt;
    }

    /**
     * Each sticker's failure is swallowed so the remaining stickers still get the progress.
     */
    public void setStickerProgress(int progress) {
        if ((stickers != null) && (!stickers.isEmpty())) {
            Iterator<AESticker> localIterator = stickers.iterator();
            while (localIterator.hasNext()) {
                AESticker sticker = (AESticker)localIterator.next();
                try {
                    sticker.ˆ(progress);
                } catch (Throwable paramInt) {}
            }
        }
    }

    public void setHelperTime(int paramInt) {
        if (stickerHelper != null) {
            stickerHelper.setTime(paramInt);
        }
    }

    /**
     * Set by setSticker and setGroupFilterList, then refreshed by every renderFrame.
     */
    @Override
    public boolean hasStickers() {
        return hasStickers;
    }

    @Override
    public boolean needsDetect() {
        return isNeedsDetect();
    }

    @Override
    public void updateTexture() {
        // passThrough returns its argument, so the output is exactly renderFrame's result.
        outputTexture = passThrough(renderFrame(inputTexture));
    }

    /**
     * Frees GL textures and filter programs and clears each sticker, but the stickers stay in the
     * list and the sources stay set. filtersReady false makes the next frame regenerate them.
     */
    @Override
    public void release() {
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        if ((stickers != null) && (!stickers.isEmpty())) {
            Iterator<AESticker> localIterator = stickers.iterator();
            while (localIterator.hasNext()) {
                AESticker sticker = (AESticker)localIterator.next();
                if (sticker != null) {
                    sticker.clear();
                }
            }
        }
        if (firstFilter != null) {
            firstFilter.ClearGLSL();
        }
        if (secondFilter != null) {
            secondFilter.ClearGLSL();
        }
        secondFrame.ʻ();
        firstFrame.ʻ();
        thirdFrame.ʻ();
        filtersReady = false;
        if (getContext() != null) {
            getContext().reset();
        }
        // Progress -1 closes applySticker's helper path (it needs progress >= 0) and makes
        // voice-mode detection false.
        StickerHelper.progress = -1;
        needsReset = false;
    }

    /**
     * Drops both sources and empties stickers; textures and filtersReady are left as they are.
     */
    public void clearStickers() {
        groupFilterList = null;
        if (singleSticker != null) {
            singleSticker.clear();
        }
        singleSticker = null;
        secondFrame.ʻ();
        firstFrame.ʻ();
        thirdFrame.ʻ();
        for (AESticker sticker : stickers) {
            if (sticker != null) {
                sticker.clear();
            }
        }
        stickers.clear();
    }

    /**
     * Reads singleSticker, not the head of stickers.
     */
    public EffectFilter getFirstStickerData() {
        if (singleSticker == null) {
            return null;
        }
        return singleSticker.י();
    }

    /**
     * Returns 0 when there is no helper.
     */
    public int getStickerTime() {
        if (stickerHelper != null) {
            return stickerHelper.getTime();
        }
        return 0;
    }

    public int getFirstStickerTime() {
        AESticker sticker = firstSticker();
        if (sticker != null) {
            return sticker.ʽʽ();
        }
        return 0;
    }

    public boolean hasFirstStickerResult() {
        return (singleSticker != null) && (singleSticker.י() != null);
    }

    /**
     * Feature libraries are initialised according to what the material needs before the sticker is
     * applied. The group list is then dropped, and the sticker goes through the single-sticker
     * path.
     */
    public void setSticker(AESticker sticker, int width, int height, double scale, VideoMaterial videoMaterial) {
        if(VideoMaterialUtil.ˑˑ(videoMaterial)) {
            if (!emotionLoaded) {
                emotionLoaded = FeatureManager.Features.emotionFeature.init();
            }
        }

        if (VideoMaterialUtil.ˋ(videoMaterial)) {
            if (!gestureLoaded) {
                gestureLoaded = FeatureManager.Features.gestureFeature.init();
            }
        }

        if (VideoMaterialUtil.ʼʾ(videoMaterial)) {
            if (!animojiLoaded) {
                animojiLoaded = FeatureManager.Features.animojiFeature.init();
            }
        }


        // A non-null sticker sets singleStickerMode, which keeps voiceEnabled false even if the
        // helper path builds a sticker.
        boolean bool;
        if (sticker != null) {
            bool = true;
        } else {
            bool = false;
        }
        hasStickers = bool;
        singleStickerMode = bool;
        groupFilterList = null;
        singleSticker = sticker;
        // An empty or one-element list lets applyStickers try the helper substitution.
        List<AESticker> localArrayList = new ArrayList<>();
        if (sticker != null) {
            localArrayList.add(sticker);
        }
        applyStickers(localArrayList, width, height, scale);
        // The group list is null here, so these flags reflect singleSticker only.
        applySegmentState();
        applyGestureState();
        applyEmotionState();
        applyFaceState();

        // A null material clears the context's render params.
        RenderParams renderParams = videoMaterial != null ? videoMaterial.getRenderParams() : null;
        RenderContext renderContext = getContext();
        renderContext.setRenderParams(renderParams);
    }

    /**
     * Installs the group list as the drawing source. A list from ʻ() with zero or one entry can
     * still be replaced by a helper sticker in applyStickers.
     */
    public void setGroupFilterList(GroupVideoFilterList paramArrayList, int paramInt1, int paramInt2, double paramDouble)
    {
        boolean bool;
        if (paramArrayList != null) {
            bool = true;
        } else {
            bool = false;
        }
        hasStickers = bool;
        singleStickerMode = bool;
        groupFilterList = paramArrayList;
        singleSticker = null;
        if (paramArrayList != null) {
            applyStickers(paramArrayList.ʻ(), paramInt1, paramInt2, paramDouble);
        } else {
            applyStickers((List)null, paramInt1, paramInt2, paramDouble);
        }
    }

    /**
     * Returns true only when the context is enabled, StickerHelper.progress >= 0, a helper exists
     * and the sticker is eligible. Ineligible means a segment sticker, ʻʽ() true, or no camera
     * params. On that path singleSticker is replaced by the helper's result, which may be null.
     */
    private boolean applySticker(AESticker sticker, int width, int height, double scale) {
        boolean bool = getContext().isEnabled();
        boolean flag = false;
        if (bool) {
            CameraParams localCameraParams = getContext().getCameraParams();
            boolean bool1;
            if (((sticker != null) && ((sticker.ʻ(AESticker.STICKER_TYPE.SEGMENT_STICKER)) || (sticker.ʻʽ()))) || (localCameraParams == null))
            {
                bool1 = false;
            }
            else
            {
                bool1 = true;
            }
            // the helper sticker is not used on this device
            if ((Build.BRAND.equals("Xiaomi")) && (Build.MODEL.equals("MI 9"))) {
                bool1 = false;
            }
            // Reset first, so any return of false leaves voice mode off.
            voiceEnabled = false;
            if ((StickerHelper.progress >= 0) && (stickerHelper != null) && (bool1))
            {
                singleSticker = stickerHelper.createSticker(sticker, localCameraParams, width, height, scale);
                if ((singleSticker != null) && (singleSticker.ٴ() != null))
                {
                    // Example: setSticker(non-null) sets singleStickerMode, so even a helper
                    // sticker with one primary effect leaves voiceEnabled false.
                    bool1 = flag;
                    if (!singleStickerMode)
                    {
                        bool1 = flag;
                        if (singleSticker.ٴ().size() == 1)
                        {
                            bool1 = flag;
                            if (singleSticker.ٴ().get(0) == stickerHelper.getPrimaryEffect()) {
                                bool1 = true;
                            }
                        }
                    }
                    voiceEnabled = bool1;
                }
                if (singleSticker != null)
                {
                    singleSticker.apply();

                }
                // Marks setup done so renderFrame's one-time call does not repeat.
                faceChecked = true;
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Order matters: frames and old stickers are cleared before the new ones are applied, and
     * resizing and the detect flag come last. Old-sticker clear errors are swallowed.
     */
    private void applyStickers(List<AESticker> paramList, int paramInt1, int paramInt2, double paramDouble)
    {
        if (LogUtil.isLoggable()) {
            LogUtil.warn("QQPtvVideoFilter", "changeFilter videoFilters=" + paramList);
        }
        secondFrame.ʻ();
        firstFrame.ʻ();
        thirdFrame.ʻ();
        Iterator localIterator = stickers.iterator();
        while (localIterator.hasNext())
        {
            AESticker localAESticker = (AESticker)localIterator.next();
            if (localAESticker != null) {
                try
                {
                    localAESticker.clear();
                }
                catch (Throwable localThrowable) {}
            }
        }
        stickers.clear();

        voiceEnabled = false;
        boolean helperApplied = false;

        // a single sticker or none may be replaced by the helper sticker
        if (paramList == null || paramList.size() <= 1) {
            // When the helper is applied, the passed sticker is not added; only the helper built
            // from it is.
            AESticker sticker = (paramList != null) && (paramList.size() == 1) ? (AESticker)paramList.get(0) : null;
            helperApplied = applySticker(sticker, paramInt1, paramInt2, paramDouble);
            if (helperApplied && singleSticker != null) {
                stickers.add(singleSticker);
            }
        }

        if (!helperApplied) {
            if ((paramList != null) && (!paramList.isEmpty())) {
                stickers.addAll(paramList);
            }
            Iterator<AESticker> localIterator1 = stickers.iterator();
            while (localIterator1.hasNext()) {
                AESticker localAESticker1 = (AESticker)localIterator1.next();
                if (localAESticker1 != null) {
                    try
                    {
                        localAESticker1.apply();
                    } catch (Throwable localThrowable1) {
                    }
                }
            }
        }
        updateVideoSize(paramInt1, paramInt2, paramDouble);
        updateDetectFlag(helperApplied);
    }

    /**
     * Clears the first two frames and then resizes each sticker. Resize errors are swallowed, and
     * ʾ() runs on each sticker afterwards.
     */
    public void updateVideoSize(int width, int height, double scale)
    {
        secondFrame.ʻ();
        firstFrame.ʻ();
        if ((stickers != null) && (!stickers.isEmpty())) {
            Iterator localIterator = stickers.iterator();
            while (localIterator.hasNext())
            {
                AESticker localAESticker = (AESticker)localIterator.next();
                try
                {
                    localAESticker.updateVideoSize(width, height, scale);
                }
                catch (Throwable localThrowable) {}
                localAESticker.ʾ();
            }
        }
    }

    /**
     * Identity, so updateTexture outputs renderFrame's id as is.
     */
    private int passThrough(int paramInt) {
        return paramInt;
    }

}
