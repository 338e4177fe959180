/*
 * Keeps the filter lists, trigger state and scratch frames built from one effect material and
 * draws camera frames through them with OpenGL ES. Per-frame entry points such as updateAndRender,
 * renderFrame, renderFrame2 and renderFaces read a PTFaceAttr, build a DetectResult for each
 * tracked face, push it into FilterWrapper lists with updateNodes and then draw those lists,
 * moving frames between two ping-pong buffers. Tracked faces live in faceInfos and are matched
 * from frame to frame by matchFaces; score caches keyed by face id are dropped once a face leaves.
 * Setters fill the lists, applyFilters runs their GL setup and updateVideoSize3 gives them the
 * frame size.
 */
package app.effect.pipeline;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.text.TextUtils;

import app.callbacks.StateConstants;
import app.callbacks.TimeListener;
import app.color.FilterRunner;
import app.color.FrameUtils;
import app.color.GenderAgeFilter;
import app.detect.DetectResult;
import app.effect.FaceData2;
import app.effect.FaceFrameData;
import core.detector.DetectorManager;
import app.effect.core.base.filter.EffectFilter;
import app.render.filter.FilterBase;
import app.common.gl.TextureUtils;
import app.effect.core.filter.AgeFilter;
import app.effect.core.filter.ConditionalFilter;
import app.effect.engine.anim.MotionAnimator;
import app.effect.engine.filter.BodyStageFilter;
import app.effect.engine.filter.ColorAdjustFilter;
import app.effect.engine.filter.CompositeFilter;
import app.effect.engine.filter.LayerFilter;
import app.effect.engine.filter.ParticleProcessor;
import app.effect.engine.filter.WarpFilter;
import app.media.render.engine.FilterEngine;
import app.video.effect.data.EffectItem;
import app.effect.player.Animator2;
import app.detect.attr.FaceAttrValue;
import app.effect.pipeline.overlay.layer.OverlayLayer;
import app.effect.engine.render.filters.tracker.TrackerState;
import app.effect.engine.sticker.core.StickerFilter;
import app.sticker.model.TriggerState;
import app.effect.pipeline.FaceFilter;
import app.effect.pipeline.TrackerBridge;
import app.effect.pipeline.camera.CameraEffectFilter;
import app.effect.pipeline.node.NodeEffectFilter;
import app.effect.pipeline.node.NodeGroupFilter;
import app.effect.player.FloatRange;
import app.effect.player.MvPartExpression;
import app.effect.player.RotateParams;
import app.effect.player.SwitchParams;
import app.effect.player.TemplateItem;
import app.face.body.BodyDetectResult;
import app.face.detect.FilterFlags;
import app.face.detect.HitTester;
import app.face.detect.params.CameraParams;
import app.feature.FeatureManager.Features;
import app.feature.ShuffleState;
import app.filter.AnimationController;
import app.filter.FilterItem;
import app.filter.HandFilter;
import app.filter.OverlayFilter;
import app.filter.StyleFilter;
import app.filter.shader.AdjustFilter;
import app.filter.shader.AnimationFilter;
import app.filter.shader.BackgroundEffect;
import app.filter.shader.BlendEffect;
import app.filter.shader.BlendFilter4;
import app.filter.shader.BlendFilter;
import app.filter.shader.BorderFilter;
import app.filter.shader.ChainFilter;
import app.filter.shader.ColorFilter3;
import app.filter.shader.EdgeFilter;
import app.filter.shader.FaceMesh;
import app.filter.shader.FacePreviewRenderer;
import app.filter.shader.FilterModule;
import app.filter.shader.ImageFilterBase;
import app.filter.shader.IndexedUpdateFilter;
import app.filter.shader.ItemHolderData;
import app.filter.shader.LutFilter2;
import app.filter.shader.MotionFilter;
import app.filter.shader.OutputFilter;
import app.filter.shader.ParamBundle;
import app.filter.shader.PassFilter;
import app.filter.shader.PointFilter;
import app.filter.shader.PreviewFilter;
import app.filter.shader.PreviewUpdater;
import app.filter.shader.SexFilter;
import app.filter.shader.ShaderFilter;
import app.filter.shader.ShakeEffect;
import app.filter.shader.TimelineRenderer;
import app.filter.shader.ToneFilter;
import app.filter.shader.TrackingFilter;
import app.layout.BeautyFilter;
import app.layout.Releasable;
import app.media.core.filter.effect.AppliedEffect;
import app.media.core.base.filter.RenderFilter;
import app.media.effect.animation.AnimationStateFilter;
import app.media.effect.animation.RandomSetting;
import app.media.effect.bitmap.BitmapConsumer;
import app.media.effect.filter.EarlyBindEffect;
import app.media.effect.filter.FaceCropFilter;
import app.media.effect.filter.FaceEffectFilter;
import app.media.effect.filter.FaceMaskFilter;
import app.media.effect.filter.FloatingFilter;
import app.media.effect.filter.LookupFilter;
import app.media.effect.filter.PriorityFilter;
import app.media.effect.filter.ReloadableFilter;
import app.media.effect.filter.SegmentCompositeFilter;
import app.media.effect.filter.SegmentFilter;
import app.media.effect.filter.SegmentMaskFilter;
import app.media.effect.filter.SegmentOutputFilter;
import app.media.effect.filter.SequenceBorderFilter;
import app.media.effect.filter.TorreLinResult;
import app.effect.pipeline.blend.FrameSequencer;
import app.media.effect.filter.pipeline.glitch.GlitchFilter2;
import app.media.effect.filters.DoodleFilter;
import app.media.effect.filters.ItemFilter;
import app.media.effect.filters.LayoutFilter;
import app.media.effect.filters.TimeFilter;
import app.template.face.FaceInfo;
import app.media.effect.render.pipeline.glitch.GlitchFilter;
import app.media.effect.shader.AdjustFilter2;
import app.media.effect.shader.ComposeFilter;
import app.filter.render.MaskFilter;
import app.media.effect.shader.TransformFilter;
import app.media.effect.transform.FaceParams;
import app.media.effect.trigger.ItemTriggerParams;
import app.media.effect.video.FilterRenderParams;
import app.media.effect.video.model.FaceActionCounter;
import app.media.effect.video.util.detect.FaceDetectInfo;
import app.engine.frame.EffectFactory;
import app.sticker.model.ExpressionInfo;
import app.sticker.model.FaceConfig;
import app.sticker.model.FaceItemData;
import app.sticker.model.KeyPoint;
import app.sticker.model.MaterialItem;
import app.sticker.model.StickerMaterial;
import app.sticker.model.VideoMaterial;
import app.texture.NativeTextureUtils;
import app.timing.core.FaceAttrTrigger;
import app.timing.core.SequenceTrigger;
import app.timing.core.StyleTrigger;
import app.timing.core.TriggerCtrlItem;
import app.timing.core.TriggerListener;
import app.timing.core.TriggerManager;
import app.timing.core.TriggerSwitchEffect;
import app.timing.core.effects.ControlledEffect;
import app.detector.AEDetectors;
import app.detector.HandDetectResult;
import engine.detect.result.CatDetectResult;
import engine.detect.result.DetectorRegistry;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.aekit.plugin.core.AEDetectorType;
import com.tencent.filter.BaseFilter;
import com.tencent.ttpic.baseutils.collection.CollectionUtils;
import com.tencent.ttpic.baseutils.fps.BenchUtil;
import com.tencent.ttpic.baseutils.log.LogUtils;
import com.tencent.ttpic.facedetect.FaceStatus;
import com.tencent.ttpic.facedetect.GenderType;
import com.tencent.ttpic.filament.FilamentFilter;
import com.tencent.ttpic.filament.FilamentParticleFilter;
import com.tencent.ttpic.filter.CustomVideoFilter;
import com.tencent.ttpic.filter.EffectTriggerFilter;
import com.tencent.ttpic.filter.blurmaskfilter.BlurMaskFilter;
import com.tencent.ttpic.manager.MaterialManager;
import com.tencent.ttpic.manager.RandomGroupManager;
import com.tencent.ttpic.openapi.PTFaceAttr;
import com.tencent.ttpic.openapi.facedetect.FaceDetector;
import com.tencent.ttpic.openapi.util.VideoMaterialUtil;
import com.tencent.ttpic.util.AlgoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.Set;

public class VideoFilterList {

    /**
     * Tag passed to LogUtils when renderStyleChild logs the photo key and the style name it
     * switches to.
     */
    public static String LOG_TAG = "w3";

    public static boolean sRenderingEnabled;

    /**
     * Prefix of the frameByName keys under which renderMultiViewer stores each module's output
     * frame. The module index is appended to it, so module 3 is stored under the prefix followed
     * by 3.
     */
    public static final String PRESERVED_TEXTURE_MULTI_VIEWER_PREFIX = "$preservedTexture_multiViewer_";

    /**
     * Key under which renderMvPart stores its rendered frame in frameByName, so setFilamentFrames
     * can hand that frame on together with the multi-viewer frames.
     */
    public static final String PRESERVED_TEXTURE_MV_PART_PREFIX = "$preservedTexture_mvPart";

    public static final int RESERVED_INDEX = 99;

    /**
     * Shared generator seeded with the wall-clock time, so its sequence differs from one run to
     * the next.
     */
    public static final Random RANDOM = new Random(System.currentTimeMillis());

    /**
     * Material that sets the face limit, landscape support, random groups, warp transforms and
     * segmentation settings. Most render paths read it without a null check, so it has to be set
     * before any frame is drawn.
     */
    public VideoMaterial material;

    /**
     * Its filter is read as a TimelineRenderer, and in renderHand as a LayerFilter, to supply the
     * frame index or timestamp handed to triggers. When the node or its filter is missing,
     * frameCounter or fallbackTime is used instead.
     */
    public FilterWrapper beautyNode;

    /**
     * Composites the texture returned by attr.ʻʼ() over the rendered frame into outputFrame2 in
     * renderFrame2 and applyHandEffects; applyFilters runs its setup.
     */
    public ChainFilter chainFilter = new ChainFilter();

    public List<LayerFilter> layerFilters;

    /**
     * Receives the touch points queued in pointQueue and draws them when flushTouches runs; it
     * also follows the render mode set by setRenderMode2.
     */
    public StickerFilter stickerFilter;

    /**
     * Compositor that renderWarp fills with the particle and source textures and the packed warp
     * parameters of the material before drawing into outputFrame3.
     */
    public OutputFilter outputFilter;

    public ImageFilterBase imageFilter;

    /**
     * Optional mask filter. setBlurEnabled toggles it, and renderBlurMask, applyBlurMask,
     * needsBlurUpdate and updateVideoSize3 delegate to it, each leaving things as they are when it
     * is null.
     */
    public BlurMaskFilter blurMaskFilter;

    /**
     * Per-material effect nodes whose filters are all cast to EffectFilter. Many per-face updates
     * push strengths and scores into their params, and renderFace splits them by FaceFilter item
     * kind.
     */
    public List<FilterWrapper> effectNodes;

    /**
     * Filters drawn once per visible face in renderMaterialFrame; updatePreviewByTrigger and
     * resetTriggerById also use it as their early-return check.
     */
    public List<EffectFilter> effectFilters = new ArrayList<>();

    /**
     * Face or sub-view modules. Their state drives isTriggerReady, needsSegmentation,
     * hasPendingTrigger and hitTest, and renderMultiViewer renders each active one into its own
     * frame.
     */
    public List<FilterModule> faceFilters;

    /**
     * Index chosen by setSelectedIndex; renderSelected and renderCustomVideo draw activeSticker
     * only when an index they are given equals it.
     */
    public int selectedIndex = -1;

    /**
     * Frame index set by setFrameIndex and given to triggers and effects when beautyNode has no
     * TimelineRenderer to supply one.
     */
    public int frameCounter;

    /**
     * Source of hand, body, cat and sky detection results. Several methods call it without a null
     * check, while others treat a null manager as no detection at all.
     */
    public DetectorManager detectResult;

    public Frame outputFrame = new Frame();

    /**
     * Third argument of the last updateVideoSize3 call, passed on to the style filter and to the
     * face-in-frame check in applyWarp.
     */
    public double elapsedTime;

    /**
     * Bitmap from setMaskBitmap that renderBitmapItems gives to each BitmapConsumer filter before
     * it draws; it may be null.
     */
    public Bitmap bitmap;

    /**
     * Set after a filter draws in renderStickerList, renderEntryList and renderFilterList, and
     * cleared at the start of renderFaces and the three-argument renderFaces2. Once set, filters
     * flagged exclusive or transparent stop drawing straight into the bound framebuffer and go
     * through FilterRunner instead.
     */
    public boolean hasDrawn;

    public MotionAnimator motionAnimator;

    public TriggerState triggerState;

    /**
     * LUT entry whose filter refreshEntries casts to LutFilter2 and refreshes.
     */
    public FilterWrapper lutEntry;

    /**
     * LUT entry used by renderHandPreview, getPrimaryLandmark, setRunning, applyExtraData and the
     * size updates. Its filter is cast to LutFilter2 there and to TimelineRenderer in
     * setRenderMode2.
     */
    public FilterWrapper backgroundEntry;

    /**
     * Node read three ways: with a TriggerSwitchEffect trigger and a glitch filter in renderFaces2
     * and renderFrame2, as an EffectFilter in setRenderMode2, and as a CameraEffectFilter in
     * renderFilament(Frame).
     */
    public FilterWrapper cameraNode;

    /**
     * Second LUT entry. renderPreview draws it in mode 1 with a gender-0 face filter, and
     * setRunning, setIntensity, applyExtraData and updateVideoSize3 forward to it.
     */
    public FilterWrapper maskNode;

    /**
     * Node pairing a FaceAttrTrigger with a ShakeEffect; renderEffectTrigger draws it only while
     * the trigger fires and resets the effect otherwise.
     */
    public FilterWrapper blendNode;

    /**
     * Segmentation border entry; renderBlurPass updates its trigger and configures its PassFilter
     * stroke before drawing into maskFrame.
     */
    public FilterWrapper doodleEntry;

    public FilterWrapper handItem;

    /**
     * Gesture effect set by setHandFilter; renderWithRotation draws its ShaderFilter over a copy
     * in scratchFrame3 before drawing the decorations.
     */
    public FilterWrapper gestureEffect;

    /**
     * Entries drawn first in renderFaces2 and handed to counter.applyBeforeEffects and
     * counter.process; splitItemsByMode replaces the list with a fresh one.
     */
    public List<FilterWrapper> beforeEntries;

    /**
     * Position filters whose item order mode is BEFORE_TRANSFORM, filled by splitItemsByMode.
     */
    public List<FilterWrapper> afterEntries;

    /**
     * Trigger-stage nodes whose filters are EffectTriggerFilter instances. getTriggerFilters casts
     * every entry, and renderFaceLayers, renderFrame2 and renderFaceItems update and draw them per
     * face.
     */
    public List<FilterWrapper> frontItems;

    public List<FilterWrapper> mixNodes;

    public List<FilterWrapper> mixBeautyItems;

    public List<FilterWrapper> mixEfgItems;

    public FilterWrapper beautyEffect;

    public FilterWrapper backgroundEffectEntry;

    public List<FilterWrapper> mixAvItems;

    public List<FilterWrapper> efgCn;

    public List<FilterWrapper> efgAn;

    public List<FilterWrapper> avCn;

    public List<FilterWrapper> cmEntries;

    public List<FilterWrapper> cmItems;

    public FilterGroup filterGroup;

    /**
     * Draws the enabled animators that applyShaderStates collects over a frame.
     */
    public FaceMesh faceMesh = new FaceMesh();

    public ColorAdjustFilter colorAdjustFilter;

    /**
     * Only checked for null in renderByFaces, where together with hasFixedFace it lets
     * activeFaceIndex choose which detected face's points are used.
     */
    public LinkedList<FaceAttrValue> faceAttrValues;

    public FilamentParticleFilter particleFilter;

    /**
     * Optional layer that applyPostProcess draws the frame through; null leaves the frame as is.
     */
    public OverlayLayer leftAnimator;

    public OverlayLayer faceAnimator;

    /**
     * Sticker set by setFilter; applyFilter, renderSelected and renderCustomVideo draw it into a
     * cleared scratchFrame2.
     */
    public EffectFilter activeSticker;

    public BodyStageFilter bodyStageFilter;

    public TrackerBridge trackerBridge;

    public CompositeFilter compositeFilter;

    public WarpFilter warpFilter;

    public BaseFilter baseFilter;

    public FilterWrapper gestureEntry;

    public List<EffectFilter> elements = new ArrayList<>();

    public List<FilterWrapper> nodes = new ArrayList<>();

    // Copies the input texture unchanged
    public BaseFilter passthroughFilter = new BaseFilter("precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main() \n{\ngl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n}\n");

    // Two frames rendered into alternately
    public Frame[] pingPongFrames = new Frame[2];

    public Frame copyFrame = new Frame();

    /**
     * Output of renderBlurPass in every mode, so each call overwrites the previous result held
     * here.
     */
    public Frame maskFrame = new Frame();

    public Frame blurFrame = new Frame();

    public Frame mixFrame = new Frame();

    public Frame beautyFrame = new Frame();

    public Frame stickerFrame = new Frame();

    public Frame effectFrame = new Frame();

    /**
     * Attached as the frame of each DetectResult built in renderFrame2.
     */
    public Frame tempFrame = new Frame();

    public Frame resultFrame = new Frame();

    public Frame cacheFrame = new Frame();

    public Frame previewFrame = new Frame();

    public Frame[] bufferFrames = new Frame[2];

    public Frame finalFrame = new Frame();

    /**
     * Gender and age state that isVisibleFor tests each filter against. setLevel writes its gender
     * field and setFaceIndex its age field; a gender of -1 relaxes the checks as isVisibleFor
     * describes.
     */
    public GenderAgeFilter faceDataBuffer = new GenderAgeFilter();

    /**
     * Doodle strokes, one point list per stroke; addStroke appends to the last one and the doodle
     * shader path of renderByFaces reads them.
     */
    public List<List<PointF>> pointGroups = new ArrayList<>();

    /**
     * Touch points kept at least 3 px apart by addPoint. renderFilament sends the newest one to
     * the FilamentFilter and renderMvPart gives the whole list to the timeline renderer.
     */
    public List<PointF> pointList = new ArrayList<>();

    /**
     * Line width from the last addStroke call, passed to the doodle filters when they update their
     * points.
     */
    public float doodleScale = 1.0F;

    /**
     * Face strengths, cleared by resetFaceStrengths when no face is in view.
     */
    public Map<Integer, Float> faceStrengths = new HashMap<>();

    /**
     * Sex score per face index, filled by applySexScores; a missing or negative entry is read
     * again from the detector on the next call.
     */
    public Map<Integer, Float> faceValueMap2 = new HashMap<>();

    /**
     * Popular score per face index, filled by updatePopularValue with the same missing-or-negative
     * rule.
     */
    public Map<Integer, Float> blendStrengths = new HashMap<>();

    /**
     * CP score per face index, filled by applyDetectorValue when at least two faces are present
     * and cleared by resetOverlayStrengths.
     */
    public Map<Integer, Float> detectScoreCache = new HashMap<>();

    /**
     * Faces tracked across frames. updateFaceInfos rebuilds or matches it each frame and sorts it
     * by priority, and the per-face loops walk it in that order.
     */
    public List<EffectItem> faceInfos = new ArrayList<>();

    public int selectedFaceIndex = -1;

    public TrackerState trackerState = new TrackerState();

    public boolean animationEnabled = false;

    /**
     * Touch points queued by addTouchPoint and drained into stickerFilter by flushTouches.
     */
    public Queue<PointF> pointQueue = new LinkedList<>();

    public PreviewUpdater previewUpdater = new PreviewUpdater();

    public boolean animationStarted = false;

    public boolean gestureEnabled = false;

    public int lastTriggerType = -999;

    public boolean isBeautyEnabled = false;

    public boolean filterEnabled = false;

    public Map<Integer, Frame> framesByIndex = new HashMap<>();

    /**
     * Named frames handed to the FilamentFilter by setFilamentFrames; it holds the multi-viewer
     * outputs and the mv-part output.
     */
    public Map<String, Frame> frameByName = new HashMap<>();

    public Frame multiViewFrame = new Frame();

    /**
     * Blend filter resized in updateVideoSize3 and replaceable through setListener.
     */
    public BlendFilter blendFilter = new BlendFilter();

    public ShakeEffect shakeEffect = new ShakeEffect();

    public BlendEffect blendEffect = new BlendEffect();

    public Frame blendFrame = new Frame();

    /**
     * Index into the current frame's face list picked by updateFaceTracks; -1 when no face is
     * tracked.
     */
    public int activeFaceIndex = -1;

    /**
     * Counts frames in which renderStyleChild found a face in frame; the style material is told
     * the face is stable once the count reaches 3.
     */
    public int faceCheckCount = 0;

    public List<LandmarkEffect> landmarkEffectList = new ArrayList<>();

    public List<FilterWrapper> stickerEntries = new ArrayList<>();

    public List<FilterWrapper> landmarkEffects = new ArrayList<>();

    public List<FilterWrapper> contourEffects = new ArrayList<>();

    public List<FilterWrapper> handEntries = new ArrayList<>();

    public List<FilterWrapper> glslNodesC = new ArrayList<>();

    public List<FilterWrapper> animateEntries = new ArrayList<>();

    public List<FilterWrapper> particleNodes = new ArrayList<>();

    public List<FilterWrapper> bodyStageEntries = new ArrayList<>();

    public List<FilterWrapper> decorationEntries = new ArrayList<>();

    public List<FilterWrapper> beautyItems = new ArrayList<>();

    public List<FilterWrapper> afterFilters = new ArrayList<>();

    public List<FilterWrapper> extraItems = new ArrayList<>();

    public List<FilterWrapper> blendEntries = new ArrayList<>();

    public List<FilterWrapper> backNodes = new ArrayList<>();

    public List<FilterWrapper> handFilters = new ArrayList<>();

    /**
     * Number of track switches made by updateFaceTracks, capped at 99 and passed to each
     * PointFilter in mixNodes.
     */
    public int beatCount = 0;

    /**
     * Height of the last frame size seen by updateVideoSize3, used with faceIndex to detect a size
     * change.
     */
    public int handIndex = 0;

    /**
     * Photo key last loaded into the style filter, so renderStyleChild reloads only when the key
     * changes.
     */
    public String currentMaterialPath = null;

    public int gestureIndex = 0;

    public int gestureLayer = 0;

    public List<EffectFilter> addedFilters = new ArrayList<>();

    public List<EffectFilter> pendingFilters = new ArrayList<>();

    /**
     * Width of the last frame size seen by updateVideoSize3, paired with handIndex.
     */
    public int faceIndex = 0;

    public int detectIndex = 0;

    public ParticleProcessor particleProcessor = new ParticleProcessor();

    /**
     * Cache of needsSegmentation: -1 until computed, then 0 for no or 1 for yes.
     */
    public int activeCount = -1;

    public int lastDetectMode = -1;

    /**
     * Orders faceInfos by ascending priority after matching. It subtracts the priorities, so they
     * are expected to stay well inside int range.
     */
    public Comparator<EffectItem> indexComparator = new Comparator<EffectItem>() {
        @Override
        public int compare(EffectItem first, EffectItem second) {
            return first.priority - second.priority;
        }
    };

    /**
     * Resets the scale parameters of each AdjustFilter material item among the sticker entries,
     * then clears faceStrengths. updateFaceData calls it when no face is in view, so the next face
     * starts from default values. Every sticker entry's filter must be an EffectFilter, as the
     * cast requires.
     */
    private void resetFaceStrengths() {
        if (this.stickerEntries != null) {
            for (int i = 0; i < this.stickerEntries.size(); i++) {
                EffectFilter item = (EffectFilter) this.stickerEntries.get(i).filter;
                if (item instanceof AdjustFilter) {
                    MaterialItem materialItem = ((AdjustFilter) item).getMaterialItem();
                    if (materialItem != null && materialItem.scaleParams != null) {
                        materialItem.scaleParams.reset();
                    }
                }
            }
        }
        this.faceStrengths.clear();
    }

    /**
     * Resets the animator of each AdjustFilter material item among the sticker entries, then
     * resets the shared FilterEngine, which affects every user of that singleton.
     */
    private void resetGestureState() {
        if (this.stickerEntries != null) {
            for (int i = 0; i < this.stickerEntries.size(); i++) {
                EffectFilter item = (EffectFilter) this.stickerEntries.get(i).filter;
                if (item instanceof AdjustFilter) {
                    MaterialItem materialItem = ((AdjustFilter) item).getMaterialItem();
                    if (materialItem != null) {
                        Animator2 animator2 = materialItem.animator;
                        if (animator2 != null) {
                            animator2.reset();
                        }
                    }
                }
            }
        }
        FilterEngine.getInstance().reset();
    }

    /**
     * Resets the switch parameters of sticker AdjustFilter items and drops all cached CP scores.
     * updateFaceData calls it whenever fewer than two faces are present, which matches
     * applyDetectorValue filling those scores only for two or more faces.
     */
    private void resetOverlayStrengths() {
        if (this.stickerEntries != null) {
            for (int i = 0; i < this.stickerEntries.size(); i++) {
                EffectFilter item = (EffectFilter) this.stickerEntries.get(i).filter;
                if (item instanceof AdjustFilter) {
                    MaterialItem materialItem = ((AdjustFilter) item).getMaterialItem();
                    if (materialItem != null) {
                        SwitchParams switchParams = materialItem.switchParams;
                        if (switchParams != null) {
                            switchParams.reset();
                        }
                    }
                }
            }
        }
        detectScoreCache.clear();
    }

    /**
     * Empties faceInfos, so the next updateFaceInfos call builds new items numbered from 0 instead
     * of matching against stale ones.
     */
    private void clearParticles() {
        faceInfos.clear();
    }

    /**
     * Resets the float ranges of sticker AdjustFilter items and clears the cached sex scores in
     * faceValueMap2; called when no face is in view.
     */
    private void resetLayerStrengths() {
        if (this.stickerEntries != null) {
            for (int i = 0; i < this.stickerEntries.size(); i++) {
                EffectFilter item = (EffectFilter) this.stickerEntries.get(i).filter;
                if (item instanceof AdjustFilter) {
                    MaterialItem materialItem = ((AdjustFilter) item).getMaterialItem();
                    if (materialItem != null) {
                        FloatRange floatRange = materialItem.floatRange;
                        if (floatRange != null) {
                            floatRange.reset();
                        }
                    }
                }
            }
        }
        faceValueMap2.clear();
    }

    /**
     * Resets the animators of the hand entries and releases the FilterEngine; updateFaceData calls
     * it when hitTest finds no hand hit. Each hand entry's filter is cast to AdjustFilter without
     * a check.
     */
    private void releaseGestureState() {
        if (this.handEntries != null) {
            for (int i = 0; i < this.handEntries.size(); i++) {
                MaterialItem materialItem = ((AdjustFilter) this.handEntries.get(i).filter).getMaterialItem();
                if (materialItem != null) {
                    Animator2 animator2 = materialItem.animator;
                    if (animator2 != null) {
                        animator2.reset();
                    }
                }
            }
        }
        FilterEngine.getInstance().release();
    }

    /**
     * Resets the rotate parameters of sticker AdjustFilter items and clears the cached popular
     * scores in blendStrengths.
     */
    private void resetBlendStrengths() {
        if (this.stickerEntries != null) {
            for (int i = 0; i < this.stickerEntries.size(); i++) {
                EffectFilter item = (EffectFilter) this.stickerEntries.get(i).filter;
                if (item instanceof AdjustFilter) {
                    MaterialItem materialItem = ((AdjustFilter) item).getMaterialItem();
                    if (materialItem != null) {
                        RotateParams rotateParams = materialItem.rotateParams;
                        if (rotateParams != null) {
                            rotateParams.reset();
                        }
                    }
                }
            }
        }
        this.blendStrengths.clear();
    }

    /**
     * Refreshes the adjust filters of the sticker, before and glslNodesC lists and both LUT
     * entries; renderFaceFrame calls it in place of drawing when it rejects the frame.
     */
    private void refreshEntries() {
        if (this.stickerEntries != null) {
            for (FilterWrapper entry : this.stickerEntries) {
                FilterBase filter = entry.filter;
                if (filter instanceof AdjustFilter) {
                    ((AdjustFilter) filter).refresh();
                }
            }
        }
        if (this.beforeEntries != null) {
            for (FilterWrapper entry : this.beforeEntries) {
                FilterBase filter = entry.filter;
                if (filter instanceof AdjustFilter) {
                    ((AdjustFilter) filter).refresh();
                }
            }
        }
        FilterWrapper entry2 = this.lutEntry;
        if (entry2 != null) {
            FilterBase filter2 = entry2.filter;
            if (filter2 != null) {
                ((LutFilter2) filter2).refresh();
            }
        }
        FilterWrapper entry3 = this.backgroundEntry;
        if (entry3 != null) {
            FilterBase filter3 = entry3.filter;
            if (filter3 != null) {
                ((LutFilter2) filter3).refresh();
            }
        }
        if (this.glslNodesC != null) {
            for (FilterWrapper entry4 : this.glslNodesC) {
                FilterBase filter4 = entry4.filter;
                if (filter4 instanceof AdjustFilter) {
                    ((AdjustFilter) filter4).refresh();
                }
            }
        }
    }

    /**
     * Gives each hand entry the current hand value of RandomGroupManager as its light strength.
     */
    private void applyHandValues() {
        if (this.handEntries != null) {
            for (int i = 0; i < this.handEntries.size(); i++) {
                AdjustFilter adjustFilter = (AdjustFilter) this.handEntries.get(i).filter;
                this.handEntries.get(i).params.setLightStrength(RandomGroupManager.getInstance().getHandValue());
            }
        }
    }

    /**
     * Advances each hand entry's material animator to the FilterEngine time, but only once
     * FilterEngine.isReady(0) holds; before that the animators stay where they are.
     */
    private void updateHandStrength() {
        if (!FilterEngine.getInstance().isReady(0)) {
            return;
        }
        if (this.handEntries != null) {
            for (int i = 0; i < this.handEntries.size(); i++) {
                MaterialItem materialItem = ((AdjustFilter) this.handEntries.get(i).filter).getMaterialItem();
                if (materialItem != null) {
                    Animator2 animator2 = materialItem.animator;
                    if (animator2 != null) {
                        animator2.update(FilterEngine.getInstance().getTime());
                    }
                }
            }
        }
    }

    /**
     * Sets the light strength of active adjust filters in the sticker entries and effect nodes
     * from RandomGroupManager.getFaceValue(-1). renderFaces calls it before its per-face loop,
     * where updateRandomValues writes face-specific values over it.
     */
    private void applyFaceValues() {
        if (this.stickerEntries != null) {
            for (int i = 0; i < this.stickerEntries.size(); i++) {
                EffectFilter item = (EffectFilter) this.stickerEntries.get(i).filter;
                TriggerCtrlItem triggerCtrlItem = this.stickerEntries.get(i).params;
                if ((item instanceof AdjustFilter) && ((AdjustFilter) item).isActive()) {
                    triggerCtrlItem.setLightStrength(RandomGroupManager.getInstance().getFaceValue(-1));
                }
            }
        }

        if (this.effectNodes != null) {
            for (FilterWrapper entry : this.effectNodes) {
                EffectFilter item = (EffectFilter) entry.filter;
                TriggerCtrlItem triggerCtrlItem = entry.params;
                if ((item instanceof AdjustFilter) && triggerCtrlItem != null && ((AdjustFilter) item).isActive()) {
                    triggerCtrlItem.setLightStrength(RandomGroupManager.getInstance().getFaceValue(-1));
                }
            }
        }
    }

    /**
     * Clears the face filter to gender -1 and age slot 0, then registers this material as the
     * current one with MaterialManager.
     */
    private void resetMaterial() {
        // Step 1: Reset FaceDataBuffer
        faceDataBuffer.withGender(-1).withAge(0);

        // Step 2: Reset MaterialManager
        MaterialManager.getInstance().setCurrentMaterial(material);
    }

    /**
     * True when any face module is visible; a null list gives false.
     */
    private boolean anyLayerActive() {
        if (faceFilters == null) return false;
        for (FilterModule filter : faceFilters) {
            if (filter.isVisible()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first face module decides; an empty or null list gives false.
     */
    private boolean isFirstLayerActive() {
        if (faceFilters == null) return false;
        Iterator it = faceFilters.iterator();
        if (it.hasNext()) {
            return ((FilterModule) it.next()).isActive();
        }
        return false;
    }

    /**
     * True when any face module reports ready; a null list gives false.
     */
    private boolean anyLayerReady() {
        if (faceFilters == null) return false;
        for (FilterModule filter : faceFilters) {
            if (filter.isReady()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws the visible filters of list in order, starting from input. Filters allowed to draw
     * directly render into output's framebuffer, bound here; the others go through FilterRunner
     * between input and whichever ping-pong frame does not hold input's texture, and each result
     * feeds the next filter. Returns input unchanged when the list is empty or a ping-pong frame
     * is missing, otherwise the last target, which is output when every filter drew directly.
     */
    private Frame renderStickerList(Frame input, Frame output, List<? extends FilterWrapper> list) {
        FilterWrapper filterWrapper;
        int i;
        if (CollectionUtils.isEmpty(list)) {
            return input;
        }
        Frame[] frameArr = this.pingPongFrames;
        if (frameArr[0] == null || frameArr[1] == null) {
            return input;
        }
        // Example: if input is pingPongFrames[0], other is pingPongFrames[1], so FilterRunner
        // never reads and writes the same texture.
        Frame other = input.getTextureId() == this.pingPongFrames[0].getTextureId() ? this.pingPongFrames[1] : this.pingPongFrames[0];
        // A null output means drawing over input itself.
        if (output == null) {
            output = input;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, output.getFBO());
        GLES20.glViewport(0, 0, output.width, output.height);
        Frame inputTmp = input;
        for (i = 0; i < list.size(); i++) {
            filterWrapper = list.get(i);
            EffectFilter effectFilter = (EffectFilter) filterWrapper.filter;
            if (!isVisibleFor(effectFilter)) {
                continue;
            }
            boolean isExclusive = FilterFlags.isExclusive(effectFilter);
            // Exclusive filters draw directly only while nothing has been drawn yet; afterwards
            // they take the FilterRunner path.
            if (FilterFlags.canRenderDirect(effectFilter) && (!hasDrawn || !isExclusive)) {
                effectFilter.OnDrawFrameGLSL();
                effectFilter.renderTexture(inputTmp.getTextureId(), inputTmp.width, inputTmp.height);
            } else {
                // Copies the current frame through the passthrough shader first, with TextureUtils
                // disabled around the copy.
                if (FilterFlags.needsPreprocess(effectFilter)) {
                    TextureUtils.setEnabled(false);
                    inputTmp = FrameUtils.apply(inputTmp.getTextureId(), inputTmp.width, inputTmp.height, this.passthroughFilter, input, other);
                    TextureUtils.setEnabled(true);
                }
                // When the filter needs the video material and VideoMaterialUtil.ʽ() is true, the
                // passthrough filter is handed to FilterRunner as an extra pass.
                if (!FilterFlags.needsVideoMaterial(effectFilter) || !VideoMaterialUtil.ʽ()) {
                    output = FilterRunner.run(inputTmp.getTextureId(), inputTmp.width, inputTmp.height, effectFilter, input, other);
                } else {
                    output = FilterRunner.run(inputTmp.getTextureId(), inputTmp.width, inputTmp.height, effectFilter, this.passthroughFilter, input, other);
                }
                inputTmp = output;
            }
            // Set for direct and offscreen draws alike and not cleared here, so the state carries
            // over to later lists drawn in the same frame.
            this.hasDrawn = true;
        }
        return output;
    }

    /**
     * Returns a new list holding only the PointFilter instances of list; null gives an empty list.
     */
    private List<PointFilter> filterStickers(List<EffectFilter> list) {
        ArrayList arrayList = new ArrayList();
        if (list != null) {
            for (EffectFilter next : list) {
                if (next instanceof PointFilter) {
                    arrayList.add((PointFilter) next);
                }
            }
        }
        return arrayList;
    }

    /**
     * Same drawing scheme as renderStickerList, but an entry draws only if its filter is a
     * BeautyFilter, or an EffectFilter whose params are null or triggered; beauty filters also
     * skip the visibility check. Entries of any other filter type are never drawn.
     */
    private Frame renderEntryList(Frame input, Frame output, List<FilterWrapper> list) {
        FilterWrapper filterWrapper;
        EffectFilter effectFilter;
        if (CollectionUtils.isEmpty(list)) {
            return input;
        }
        Frame[] frameArr = this.pingPongFrames;
        if (frameArr[0] == null || frameArr[1] == null) {
            return input;
        }
        Frame other = input.getTextureId() == this.pingPongFrames[0].getTextureId() ? this.pingPongFrames[1] : this.pingPongFrames[0];
        if (output == null) {
            output = input;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, output.getFBO());
        GLES20.glViewport(0, 0, output.width, output.height);
        Frame inputTmp = input;
        for (FilterWrapper aList : list) {
            filterWrapper = aList;
            // Beauty filters always render; effect filters only while triggered
            boolean renderable;
            if (filterWrapper.filter instanceof BeautyFilter) {
                renderable = true;
            } else if (filterWrapper.filter instanceof EffectFilter) {
                renderable = filterWrapper.params == null || filterWrapper.params.isTriggered();
            } else {
                renderable = false;
            }
            if (renderable) {
                effectFilter = (EffectFilter) filterWrapper.filter;
                if (!(filterWrapper.filter instanceof BeautyFilter) && !isVisibleFor(effectFilter)) {
                    continue;
                }
                boolean isExclusive = FilterFlags.isExclusive(effectFilter);
                if (FilterFlags.canRenderDirect(effectFilter) && (!hasDrawn || !isExclusive)) {
                    effectFilter.OnDrawFrameGLSL();
                    effectFilter.renderTexture(inputTmp.getTextureId(), inputTmp.width, inputTmp.height);
                } else {
                    if (FilterFlags.needsPreprocess(effectFilter)) {
                        TextureUtils.setEnabled(false);
                        inputTmp = FrameUtils.apply(inputTmp.getTextureId(), inputTmp.width, inputTmp.height, this.passthroughFilter, input, other);
                        TextureUtils.setEnabled(true);
                    }
                    if (!FilterFlags.needsVideoMaterial(effectFilter) || !VideoMaterialUtil.ʽ()) {
                        output = FilterRunner.run(inputTmp.getTextureId(), inputTmp.width, inputTmp.height, effectFilter, input, other);
                    } else {
                        output = FilterRunner.run(inputTmp.getTextureId(), inputTmp.width, inputTmp.height, effectFilter, this.passthroughFilter, input, other);
                    }
                    inputTmp = output;
                }
                this.hasDrawn = true;
            }

            // An IndexedUpdateFilter whose trigger is off is released and its params reset on
            // every pass, whether or not it drew, so it restarts cleanly when triggered again;
            // such entries need non-null params.
            if ((filterWrapper.filter instanceof IndexedUpdateFilter) && !filterWrapper.params.isTriggered()) {
                ((IndexedUpdateFilter) filterWrapper.filter).release();
                filterWrapper.params.reset();
            }
        }
        return output;
    }

    /**
     * Only the first MaskItem in the list decides, through its isActive; a list without one, or a
     * null list, counts as ready. renderFrame uses it to gate renderFrame2.
     */
    private boolean isLayerReady(List<FilterWrapper> list) {
        if (list != null) {
            for (FilterWrapper next : list) {
                if (next.filter instanceof MaskItem) {
                    return ((MaskItem) next.filter).isActive();
                }
            }
            return true;
        }
        return true;
    }

    public FilterWrapper filamentNode;

    public AuxFilter auxFilter;

    public List<FilterItem> filterItems;

    public OverlayFilter overlayFilter;

    public AnimationController animationController;

    public int currentFace;

    public int detectMode;

    public Animator2 animator;

    public TriggerManager debugSink;

    public FilterWrapper overlayEntry;

    public List<FilterWrapper> afterEffects;

    public ParamBundle faceTracker;

    public EffectFilter currentFilter;

    public StyleFilter styleFilter;

    public List<EffectFilter> effectList = new ArrayList<>();

    public Frame scratchFrame1 = new Frame();

    public Frame scratchFrame3 = new Frame();

    public Frame scratchFrame4 = new Frame();

    public Frame scratchFrame6 = new Frame();

    public Frame scratchFrame7 = new Frame();

    public Map<Integer, Float> ageValues = new HashMap<>();

    public boolean active = false;

    public PointState pointState = new PointState();

    public boolean bypassed = false;

    public int lastFaceValue = -999;

    public boolean enabled = false;

    public Map<Integer, Frame> frameById = new HashMap<>();

    public BlendFilter blendFilter2 = new BlendFilter();

    public List<FilterWrapper> ageTrackedItems = new ArrayList<>();

    public List<FilterWrapper> bodyStageFilters = new ArrayList<>();

    /**
     * Draws items over input with no separate output frame.
     */
    private Frame renderItems(Frame input, List<? extends FilterWrapper> items) {
        return renderStickerList(input, null, items);
    }

    /**
     * Keeps only the filters that are rendered as stickers: position filters, blend effects,
     * and enabled releasable or beauty filters.
     */
    private List<EffectFilter> filterRenderableElements(List<? extends EffectFilter> source) {
        List<EffectFilter> result = new ArrayList<>();
        for (EffectFilter filter : source) {
            if (filter instanceof PositionFilter ||
                    filter instanceof BlendEffect ||
                    (filter instanceof Releasable && ((Releasable) filter).isEnabled()) ||
                    (filter instanceof BeautyFilter && ((BeautyFilter) filter).isEnabled())) {
                result.add(filter);
            }
        }
        return result;
    }

    /**
     * Draws outputs through renderEntryList over input, with no separate output frame.
     */
    private Frame renderAll(Frame input, List<FilterWrapper> outputs) {
        return renderEntryList(input, null, outputs);
    }

    // True when some value is more than 12 above the first one
    private boolean hasRapidDrop(List<FaceAttrValue> attrs) {
        // Null or empty gives false. Example: values 50, 48, 63 give 50 - 63 = -13, below -12, so
        // the result is true.
        if (attrs == null || attrs.size() <= 0) return false;
        boolean res = false;
        FaceAttrValue f0 = attrs.get(0);
        for (ListIterator<FaceAttrValue> iterator = attrs.listIterator(); iterator.hasNext(); ) {
            FaceAttrValue faceAttrValue = iterator.next();
            if (((f0.value - faceAttrValue.value) < -12.0f)) {
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     * Wrapper version of filterRenderableElements: keeps PositionFilter and BlendEffect filters
     * and enabled Releasable or BeautyFilter filters, in input order; null wrappers and null
     * filters are dropped.
     */
    private List<FilterWrapper> filterRenderableItems(List<FilterWrapper> list) {
        List<FilterWrapper> result = new ArrayList<>();
        for (FilterWrapper filter : list) {
            if (filter == null) {
            } else {
                FilterBase nestedFilter = filter.filter;
                if (nestedFilter == null) {
                } else {
                    if (nestedFilter instanceof PositionFilter) {
                        result.add(filter);
                    } else {
                        if (nestedFilter instanceof BlendEffect) {
                            result.add(filter);
                        } else {
                            if ((nestedFilter instanceof Releasable)
                                    && (((Releasable) nestedFilter).isEnabled())) {
                                result.add(filter);
                            } else {
                                if (!(nestedFilter instanceof BeautyFilter)) {

                                } else {
                                    if (!((BeautyFilter) nestedFilter).isEnabled()) {

                                    } else {
                                        result.add(filter);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Replaces beforeEntries and afterEntries with new lists. Position filters with order mode
     * BEFORE_TRANSFORM go to afterEntries and all other position filters to beforeEntries; blend
     * effects and enabled releasable or beauty filters go to beforeEntries; anything else goes to
     * neither.
     */
    private void splitItemsByMode(List<FilterWrapper> items) {
        this.beforeEntries = new ArrayList<>();
        this.afterEntries = new ArrayList<>();

        for (FilterWrapper e : items) {
            FilterBase ef = e.filter;
            if (ef == null) continue;

            if (ef instanceof PositionFilter) {
                PositionFilter pf = (PositionFilter) ef;
                VideoMaterialUtil.STICKER_ORDER_MODE mode = pf.getItem().orderMode;
                if (mode == VideoMaterialUtil.STICKER_ORDER_MODE.BEFORE_TRANSFORM) {
                    this.afterEntries.add(e);
                } else {
                    this.beforeEntries.add(e);
                }
            } else if (ef instanceof BlendEffect) {
                this.beforeEntries.add(e);
            } else if (ef instanceof Releasable && ((Releasable) ef).isEnabled()) {
                this.beforeEntries.add(e);
            } else if (ef instanceof BeautyFilter && ((BeautyFilter) ef).isEnabled()) {
                this.beforeEntries.add(e);
            }
        }
    }

    /**
     * Null gives false, and an empty list sums to 0 and gives false too. Example: a single point
     * (0.01, 0) sums to 0.0001, not above the bound, so false; (0.02, 0) sums to 0.0004, so true.
     */
    private boolean hasNonZeroPoints(List<PointF> frames) {
        if (frames == null) {
            return false;
        }

        float sum = 0;
        for (PointF frame : frames) {
            float dx = frame.x;
            float dy = frame.y;
            float l1 = dx * dx + dy * dy;
            sum += l1;
        }
        return sum > 0.0001;
    }

    // Feeds the random group value of the given face to the filters that use it
    private void updateRandomValues(int index) {
        // Adjust filters in ageTrackedItems and effectNodes get the value unless they have a fixed
        // strength. bodyStageFilters entries get it when their filter is an IndexedUpdateFilter or
        // StageFilter, which requires non-null params on those entries.
        if (ageTrackedItems != null) {
            for (int i1 = 0; i1 < ageTrackedItems.size(); i1++) {
                EffectFilter cacheKey = (EffectFilter) (ageTrackedItems.get(i1)).filter;
                TriggerCtrlItem value = (ageTrackedItems.get(i1)).params;
                if (cacheKey instanceof AdjustFilter && !((AdjustFilter) cacheKey).isFixedStrength()) {
                    value.setLightStrength(RandomGroupManager.getInstance().getFaceValue(index));
                }
            }
        }
        if (bodyStageFilters != null) {
            for (int i1 = 0; i1 < bodyStageFilters.size(); ++i1) {
                FilterWrapper item = bodyStageFilters.get(i1);
                FilterBase ef = item.filter;
                TriggerCtrlItem params = item.params;

                if (ef instanceof IndexedUpdateFilter) {
                    params.setLightStrength(RandomGroupManager.getInstance().getFaceValue(index));
                } else if (ef instanceof StageFilter) {
                    params.setLightStrength(RandomGroupManager.getInstance().getFaceValue(index));
                }
            }
        }
        if (effectNodes != null) {
            for (FilterWrapper item : effectNodes) {
                EffectFilter ef = (EffectFilter) item.filter;
                TriggerCtrlItem ctrlItem = item.params;
                if (ef instanceof AdjustFilter && ctrlItem != null && !((AdjustFilter) ef).isFixedStrength()) {
                    ctrlItem.setLightStrength(RandomGroupManager.getInstance().getFaceValue(index));
                }
            }
        }
    }

    /**
     * Drops every per-face cache for a face id that disappeared and tells FilterEngine to forget
     * it; matchFaces calls it for each id that is no longer tracked.
     */
    private void removeFaceValues(int index) {
        FilterEngine.getInstance().removeFace(index);
        ageValues.remove(index);
        faceValueMap2.remove(index);
        blendStrengths.remove(index);
        detectScoreCache.remove(index);
    }

    /**
     * Returns the entries whose filter is a PointFilter; null gives an empty list.
     */
    private List<FilterWrapper> filterFaceItems(List<FilterWrapper> faceItems) {
        List<FilterWrapper> items = new ArrayList<>();
        if (faceItems != null) {
            for (FilterWrapper node : faceItems) {
                if (node.filter instanceof PointFilter) items.add(node);
            }
        }
        return items;
    }

    /**
     * Draws the beauty effect's HandFilter with the first face and the hand detection. Returns
     * frame untouched when the node or its filter is missing or its trigger has not fired. The
     * frame index comes from beautyNode's LayerFilter when present, else frameCounter.
     */
    public Frame renderHand(Frame frame, PTFaceAttr PTFaceAttr, Bitmap bitmap) {
        if (beautyEffect == null || beautyEffect.filter == null) return frame;
        TriggerCtrlItem ht = beautyEffect.params;
        if (ht != null && !ht.isTriggered()) return frame;

        List<PointF> handFrames = new ArrayList<>();
        // detectResult must be set here; a missing hand result leaves the hand point list empty.
        HandDetectResult handDetectResult = (HandDetectResult) detectResult.getResult(AEDetectorType.HAND.value);
        if (handDetectResult != null) {
            handFrames = handDetectResult.getHandPoints();
        }

        Set<Integer> handIds = PTFaceAttr.ʻˆ();
        if (handDetectResult != null) {
            // The gesture type joins the set given to the builder as triggered types, so triggers
            // can react to it.
            handIds.add(handDetectResult.getGestureType());
        }
        List<PointF> pointList = new ArrayList<>();
        float[] pointValues = new float[0];
        FaceStatus faceStatus = new FaceStatus();
        // Without a face the builder gets empty points, an empty angle array and a new FaceStatus.
        if (PTFaceAttr.ʽ().size() > 0) {
            pointList = (List<PointF>) PTFaceAttr.ʽ().get(0);
            pointValues = (float[]) PTFaceAttr.ʼ().get(0);
            faceStatus = (FaceStatus) PTFaceAttr.ˆˆ().get(0);
        }
        DetectResult DetectResult = new DetectResult.FaceFrameDataBuilder()
                .setFacePoints(pointList)
                .setFaceAngles(pointValues)
                .setFaceStatus(faceStatus)
                .setFaceInfo(PTFaceAttr.ˏ())
                .setHandPoints(handFrames)
                .setHandData(AEDetectors.forType(AEDetectorType.HAND))
                .setTriggeredTypes(handIds)
                .setRotation((float) PTFaceAttr.יי())
                .setFrameInfo(PTFaceAttr.ʻʾ()).setAttrInfo(PTFaceAttr.ʻʻ())
                .setDetectorManager(this.detectResult)
                .build();

        LayerFilter layerFilter = null;
        if (beautyNode != null) {
            layerFilter = (LayerFilter) beautyNode.filter;
        }

        HandFilter handFilter = (HandFilter) beautyEffect.filter;
        return handFilter.render(frame, DetectResult,
                layerFilter == null ? frameCounter : layerFilter.getRenderIndex(), bitmap);
    }

    public void setItemList(List<FilterWrapper> itemList) {
        this.extraItems = itemList;
    }

    /**
     * False when there are no face modules or any of them is in state 1; otherwise the cached
     * needsSegmentation answer decides.
     */
    public boolean isTriggerReady() {
        if (faceFilters == null || faceFilters.size() == 0) {
            return false;
        }

        for (FilterModule item : faceFilters) {
            if (item.getState() == 1) {
                return false;
            }
        }

        return needsSegmentation();
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Clickable flag of the material; false without a material.
     */
    public boolean isConfigEnabled() {
        if (material != null) {
            return material.clickable;
        } else {
            return false;
        }
    }

    /**
     * True only when the filament node holds a filter whose model is ready.
     */
    public boolean isFilamentReady() {
        if (filamentNode == null || filamentNode.filter == null) return false;
        return ((FilamentFilter) filamentNode.filter).isModelReady();
    }

    public boolean isBlendEnabled() {
        if (animator == null) return false;
        return animator.isEnabled();
    }

    /**
     * True when some material item's match rule, or that rule's sub-rule, has the pattern "*".
     */
    public boolean hasWildcardMaterial() {
        if (material == null) {
            return false;
        } else {
            List<MaterialItem> materialItems = material.getItemList();
            if (materialItems != null) {
                for (int i = 0; i < materialItems.size(); i++) {
                    MaterialItem item = materialItems.get(i);
                    if (item.matchRule != null) {
                        if ("*".equals(item.matchRule.pattern)) {
                            return true;
                        } else if (item.matchRule.subRule != null && "*".equals(item.matchRule.subRule.pattern)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public boolean hasSecondaryItem() {
        return (blendEffect != null && blendEffect.filter != null);
    }

    public boolean isConfigFlagged() {
        if (material == null) {
            return false;
        } else {
            return material.isSegmentRequired();
        }
    }

    /**
     * True when filtering was switched on by setFilterEnabled or any face module has a trigger
     * pending.
     */
    public boolean needsUpdate() {
        return filterEnabled || hasPendingTrigger();
    }

    /**
     * True when the material requires segmentation, the blur mask filter's ʾ() is true, or the
     * first face module is active.
     */
    public boolean needsBlurUpdate() {
        boolean z = false;
        if (blurMaskFilter != null && blurMaskFilter.ʾ()) {
            z = true;
        }
        return isConfigFlagged() || z || isFirstLayerActive();
    }

    public boolean isDynamicConfig() {
        if (material == null) {
            return false;
        } else {
            return material.isUiEnabled();
        }
    }

    /**
     * Reads the mesh flag of the material, which must be set.
     */
    public boolean isConfigPrepared() {
        return material.isUseMesh();
    }

    /**
     * True when any face module is custom triggered; a null list gives false.
     */
    public boolean hasCustomTrigger() {
        if (faceFilters == null) {
            return false;
        }
        for (FilterModule item : faceFilters) {
            if (item.isCustomTriggered()) return true;
        }
        return false;
    }

    /**
     * True when any face module has a trigger pending; a null list gives false.
     */
    public boolean hasPendingTrigger() {
        if (faceFilters == null) {
            return false;
        }

        for (FilterModule item : faceFilters) {
            if (item.isTriggerPending()) return true;
        }
        return false;
    }

    /**
     * True when setEnabled turned refresh on or any face module is visible.
     */
    public boolean shouldRefresh() {
        return enabled || anyLayerActive();
    }

    /**
     * True when animation is enabled or any face module is ready.
     */
    public boolean shouldReset() {
        return animationEnabled || anyLayerReady();
    }

    /**
     * True when bypassed or any face module is custom triggered.
     */
    public boolean hasPendingUpdate() {
        return bypassed || hasCustomTrigger();
    }

    /**
     * True when the material locks faces; updateFaceTracks and renderFace only follow a chosen
     * face in that case.
     */
    public boolean isStickerActive() {
        return (getMaterialConfig() != null && getMaterialConfig().isFaceLocked());
    }

    /**
     * Runs reset3 and then passes true to setBlurEnabled.
     */
    public void suspendRender() {
        reset3();
        setBlurEnabled(true);
    }

    /**
     * Records the resume time in milliseconds on the animation controller, then passes false to
     * setBlurEnabled.
     */
    public void resumeRender() {
        if (animationController != null) {
            animationController.setResumeTime(System.currentTimeMillis());
        }
        setBlurEnabled(false);
    }

    public void pauseFilamentAnimation() {
        if (this.filamentNode != null && this.filamentNode.filter != null) {
            ((FilamentFilter) this.filamentNode.filter).pauseAnimation();
        }
    }

    /**
     * Hands the detection result to the trigger manager and to every non-null face module.
     */
    public void dispatchParams(DetectResult DetectResult) {
        if (this.debugSink != null) {
            this.debugSink.update(DetectResult);
        }

        if (this.faceFilters != null) {
            for (FilterModule item : this.faceFilters) {
                if (item != null) {
                    item.updateParams(DetectResult);
                }
            }
        }
    }

    /**
     * Detaches the param bundle from EffectManager; registerListener attaches it again.
     */
    public void releaseParamBundle() {
        if (faceTracker != null) {
            EffectManager.getInstance().release(faceTracker);
        }
    }

    public void setFrontItems(List<FilterWrapper> frontItems) {
        this.frontItems = frontItems;
    }

    /**
     * Face mode 2 of the material; the material must be set.
     */
    public boolean isTwoFaceMode() {
        return (this.material.getFaceMode() == 2);
    }

    /**
     * Face index of the first face config of the material, or 0 when there is no material or
     * config.
     */
    public int getPrimaryFaceIndex() {
        if (this.material != null && this.material.getFaceItems() != null && this.material.getFaceItems().size() > 0) {
            return ((FaceConfig) this.material.getFaceItems().get(0)).faceIndex;
        } else {
            return 0;
        }
    }

    public boolean isSingleFaceMode() {
        return (this.material.getMaxFaceCount() == 1);
    }

    /**
     * Runs reset2 when the material tracks faces only or carries face effect parameters, and
     * reports whether it did.
     */
    public boolean tryRefresh() {
        if (this.material.isFaceTrackingOnly() || this.material.hasFaceEffectParams()) {
            reset2();
            return true;
        } else {
            return false;
        }
    }

    public void resumeFilamentAnimation() {
        if (this.filamentNode != null && this.filamentNode.filter != null) {
            ((FilamentFilter) this.filamentNode.filter).resumeAnimation();
        }
    }

    public void setFilamentFrames() {
        if (this.filamentNode != null && this.filamentNode.filter != null) {
            ((FilamentFilter) this.filamentNode.filter).setFrames(frameByName);
        }
    }

    /**
     * Applies random level 0 when an aux filter exists, then advances the hand animators and gives
     * the hand entries their strength.
     */
    public void resetFaceState() {
        if (auxFilter != null) {
            applyRandomLevel(0);
        }
        updateHandStrength();
        applyHandValues();
    }

    /**
     * When attr.ʻˉ() is true and the material lacks landscape support, the entries are refreshed
     * and the input returned without drawing. Otherwise attr.ˉ() is preprocessed when attr.י() is
     * positive, and renderFaceFrame2 draws the frame inside a bench timer.
     */
    public Frame renderFaceFrame(Frame frame, PTFaceAttr PTFaceAttr, DetectorManager DetectorManager) {
        if (PTFaceAttr.ʻˉ()) {
            if (getMaterialConfig().isSupportLandscape() == false) {
                refreshEntries();
                return frame;
            }
        }

        if (PTFaceAttr.י() > 0) {
            preprocessFrame(PTFaceAttr.ˉ());
        }

        BenchUtil.benchStart("[VideoFilterList] updateAndRender");
        Frame frame1 = renderFaceFrame2(frame, PTFaceAttr, DetectorManager);
        BenchUtil.benchEnd("[VideoFilterList] updateAndRender");
        return frame1;
    }

    public void setBackItems(List<FilterWrapper> items) {
        afterEffects = items;
    }

    public FilterWrapper effectNode;

    public LinkedList<FaceAttrValue> faceEffects;

    public EffectFilter activeEffectFilter;

    public ComposeFilter composeFilter;

    public TransformFilter transformFilter;

    public FilterWrapper maskFilter;

    public BaseFilter faceSegComposeFilter;

    public FilterWrapper effectHelpNode;

    public Frame scratchFrame8 = new Frame();

    public Frame scratchFrame9 = new Frame();

    public Frame scratchFrame10 = new Frame();

    public Frame scratchFrame11 = new Frame();

    public Frame scratchFrame12 = new Frame();

    /**
     * Frame sequencer that renderSecondary uses to draw a layer together with a second source
     * texture; applyFilters runs its setup.
     */
    public FrameSequencer faceFilter = new FrameSequencer();

    /**
     * Overlay helper handed the before-entries and sticker nodes each frame; its render mode
     * follows setRenderMode2.
     */
    public FaceOverlayRenderer counter = new FaceOverlayRenderer();

    /**
     * Time handed to triggers and effects when beautyNode has no filter; it starts at 0.
     */
    public int fallbackTime = 0;

    public List<FilterWrapper> pendingNodes = new ArrayList<>();

    public List<FilterWrapper> effectStageFilters = new ArrayList<>();

    /**
     * Face count from the previous renderStyleChild call, compared with the current count to spot
     * a face change.
     */
    public int lastFaceListSize = 0;

    /**
     * Face count from the previous updateFaceTracks call; a change restarts tracking on face 0.
     */
    public int lastTrackCount = 0;

    /**
     * Flick direction found by detectFlick: 0 none, 1 search to the right, 2 search to the left.
     */
    public int frameStep = 0;

    /**
     * Draws the EdgeFilter of effectNode with the first face and the hand data. Returns frame when
     * the node is missing or its trigger has not fired. When the first item's segment type is
     * "sky", the sky segmentation mask is passed too; otherwise the mask is null.
     */
    public Frame applySkyStyle(Frame frame, PTFaceAttr ptFaceData) {
        if (effectNode == null || (effectNode.params != null && !((ItemTriggerParams) effectNode.params).isTriggered())) {
            return frame;
        }
        List<PointF> handPoints = new ArrayList<>();
        HandDetectResult handResult = (HandDetectResult) detectResult.getResult(AEDetectorType.HAND.value);
        if (handResult != null) {
            handPoints = handResult.getPoints();
        }

        Set<Integer> ptFaceData1 = ptFaceData.ʻˆ();
        if (handResult != null) {
            ptFaceData1.add(handResult.getId());
        }
        List<PointF> points = new ArrayList<>();

        float[] sgPoints = new float[0];
        FaceStatus faceStatus = new FaceStatus();
        if (ptFaceData.ʽ().size() > 0) {
            points = ptFaceData.ʽ().get(0);
            sgPoints = (float[]) ptFaceData.ʼ().get(0);
            faceStatus = ptFaceData.ˆˆ().get(0);
        }
        DetectResult detResult = new DetectResult.FaceFrameDataBuilder()
                .withPoints(points)
                .withFloats(sgPoints)
                .withStatus(faceStatus)
                .withValueMap(ptFaceData.ˏ())
                .withHandPoints(handPoints)
                .withDetectorType(AEDetectors.getDetector(AEDetectorType.HAND))
                .withIds(ptFaceData1)
                .withRotation((float) ptFaceData.יי())
                .withTime(ptFaceData.ʻʾ())
                .withExtra(ptFaceData.ʻʻ())
                .withDetector(detectResult)
                .build();
        // The filter must be an EdgeFilter with at least one item, since get(0) is read
        // unconditionally.
        boolean isSky = "sky".equals(((MaterialItem) ((EdgeFilter) effectNode.filter).getItems().get(0)).segmentType);
        Bitmap torreLinMask = null;
        if (isSky) {
            TorreLinResult result = (TorreLinResult) detectResult.getResultOf(AEDetectorType.SKY_SEGMENT.value);
            if (result != null) {
                torreLinMask = result.getMask();
            }
        }

        // The timestamp comes from beautyNode's TimelineRenderer, else fallbackTime.
        return ((EdgeFilter) effectNode.filter).renderEffect(
                frame,
                detResult,
                beautyNode != null && beautyNode.filter != null ?
                        ((TimelineRenderer) beautyNode.filter).getTimestamp() : fallbackTime,
                torreLinMask);
    }

    /**
     * Check if the material has a style child group to be rendered
     */
    public boolean hasStyleGroup() {
        return auxFilter != null;
    }

    /**
     * Get mask filter
     */
    public BlurMaskFilter getBlurMaskFilter() {
        return blurMaskFilter;
    }

    /**
     * The result is cached in activeCount: -1 not checked yet, 0 no, 1 yes.
     */
    public boolean needsSegmentation() {
        if (activeCount >= 0) {
            return activeCount == 1;
        }
        // An animator alone is enough to answer yes, without looking at the modules.
        if (animator != null) {
            activeCount = 1;
            return true;
        }
        if (faceFilters != null) {
            for (FilterModule fa : faceFilters) {
                if (fa.isRenderable()) {
                    activeCount = 1;
                    return true;
                }
            }
        }
        activeCount = 0;
        return false;
    }

    /**
     * Render the face nodes with the data of the first face
     *
     * @param drawFrame Frame 输入图像
     * @param ptFace    PTFace 人脸数据
     * @return Frame 渲染结果, 未渲染时为drawFrame
     */
    public Frame renderFaces2(Frame drawFrame, PTFaceAttr ptFace) {
        long timestamp;

        // 1.获取人脸旋转角度 规范到0~359度
        int rotateAngle = (ptFace.יי() + 360) % 360;
        //1.1 横屏角度且素材不支持横屏则直接返回
        if ((rotateAngle == 90 || rotateAngle == 270) && !material.isSupportLandscape()) {
            // Example: with יי() = -90 the angle is (-90 + 360) % 360 = 270, so a material without
            // landscape support gets drawFrame back untouched.
            return drawFrame;
        }

        //2.获取所有检测到人脸的关键点&面部信息
        List<List<PointF>> allPointSet = ptFace.ʽ();
        Map<Integer, ExpressionInfo> action = ptFace.ˏ();
        Set<Integer> ids = ptFace.ʻˆ();

        // A missing detector manager is treated as no hand.
        HandDetectResult hdr = (detectResult == null) ? null : (HandDetectResult) detectResult.getResult(AEDetectorType.HAND.value);
        if (hdr != null) {
            ids.add(hdr.getId());
        }

        List sgPoints = ptFace.ʼ();
        timestamp = ptFace.ʻʾ();//时间戳 t

        // TextureUtils stays enabled for the whole pass and is disabled just before returning.
        TextureUtils.setEnabled(true);
        Frame result;
        // No face: the result carries only expressions, triggers, time, rotation and the point
        // list from ʻʽ(), and effectStageFilters draw after beforeEntries. With a face only
        // beforeEntries draw.
        if (allPointSet.size() <= 0) {
            List<PointF> pointList = ptFace.ʻʽ();
            DetectResult detResult = new DetectResult.FaceFrameDataBuilder()
                    .withValueMap(action)
                    .withDetector(detectResult)
                    .withIds(ids)
                    .withTime(timestamp)
                    .withRotation((float) rotateAngle)
                    .withExtra(ptFace.ʻʻ())
                    .withPointList(pointList)
                    .build();
            counter.applyBeforeEffects(beforeEntries, drawFrame, detResult);
            if (cameraNode != null && cameraNode.filter != null) {
                // The camera node's params must be a TriggerSwitchEffect and its filter a
                // GlitchFilter2; the trigger is updated with the current time before the glitch
                // reads its result.
                TriggerSwitchEffect ts = (TriggerSwitchEffect) cameraNode.params;
                ts.update(detResult, beautyNode != null && beautyNode.filter != null
                        ? ((TimelineRenderer) beautyNode.filter).getTimestamp() : fallbackTime);
                GlitchFilter2 gf = (GlitchFilter2) cameraNode.filter;
                gf.setResult(ts.getResult());
                gf.renderGlitch(ptFace, detResult, drawFrame.ˏ, drawFrame.ˑ, beautyNode != null && beautyNode.filter != null
                        ? ((TimelineRenderer) beautyNode.filter).getTimestamp() : fallbackTime);
            }
            //3.3 设置调整滤镜的目标尺寸
            if (effectNodes != null) {
                for (FilterWrapper node : effectNodes) {
                    EffectFilter ef = (EffectFilter) node.filter;
                    if (ef instanceof AdjustFilter2) {
                        ef.updateVideoSize(drawFrame.ˏ, drawFrame.ˑ, ptFace.ᴵ());
                        node.updateParams(detResult);
                    }
                }
            }
            // Each list gets the detection data before it draws, since drawing reads the params
            // updated here.
            updateNodes(detResult, beforeEntries);
            result = renderAll(drawFrame, beforeEntries);
            updateNodes(detResult, effectStageFilters);
            result = renderAll(result, effectStageFilters);
        } else {
            // With faces, only the first face's points and angles go into the result.
            DetectResult detectResult = new DetectResult.FaceFrameDataBuilder()
                    .withPoints(allPointSet.get(0))
                    .withFloats((float[]) sgPoints.get(0))
                    .withRotation((float) rotateAngle)
                    .withValueMap(action)
                    .withDetector(this.detectResult)
                    .withDetectorType(AEDetectors.getDetector(AEDetectorType.HAND))
                    .withIds(ids)
                    .withTime(timestamp)
                    .withExtra(ptFace.ʻʻ())
                    .withPointList(ptFace.ʻʽ())
                    .build();
            counter.applyBeforeEffects(beforeEntries, drawFrame, detectResult);
            if (cameraNode != null && cameraNode.filter != null) {
                TriggerSwitchEffect ts = (TriggerSwitchEffect) cameraNode.params;
                ts.update(detectResult, beautyNode != null && beautyNode.filter != null
                        ? ((TimelineRenderer) beautyNode.filter).getTimestamp() : fallbackTime);
                GlitchFilter2 gf = (GlitchFilter2) cameraNode.filter;
                gf.setResult(ts.getResult());
                gf.renderGlitch(ptFace, detectResult, drawFrame.ˏ, drawFrame.ˑ, beautyNode != null && beautyNode.filter != null
                        ? ((TimelineRenderer) beautyNode.filter).getTimestamp() : fallbackTime);
            }
            //3.3 设置调整滤镜的目标尺寸
            if (effectNodes != null) {
                for (FilterWrapper node : effectNodes) {
                    EffectFilter ef = (EffectFilter) node.filter;
                    if (ef instanceof AdjustFilter2) {
                        ef.updateVideoSize(drawFrame.ˏ, drawFrame.ˑ, ptFace.ᴵ());
                        node.updateParams(detectResult);
                    }
                }
            }
            updateNodes(detectResult, beforeEntries);
             result = renderAll(drawFrame, beforeEntries);
        }
        TextureUtils.setEnabled(false);
        return result;
    }

    /**
     * Check if any age tracked item holds a BlendFilter4
     */
    public boolean hasMaskNode() {
        if (ageTrackedItems != null) {
            for (FilterWrapper node : ageTrackedItems) {
                if ((node.filter instanceof BlendFilter4)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Draws the first landmark effect as a FaceStyleFilter when module 6 is enabled. Without faces
     * and outside cartoon style it only marks the warp dirty and returns the input. A photo key
     * change reloads the extra bitmap, and a named style or existing style material re-initialises
     * the material with whether the face count changed and whether faceCheckCount has reached 3.
     */
    public Frame renderStyleChild(Frame frame, PTFaceAttr ptFace) {
        if (Features.Holder.INSTANCE.isModuleEnabled(6) && landmarkEffects != null && landmarkEffects.size() > 0) {
            FilterWrapper node = landmarkEffects.get(0);
            if (node == null || node.filter == null) {
                return frame;
            }
            FaceStyleFilter styleFilter = (FaceStyleFilter) node.filter;
            // Recording a face count of 0 here makes the next frame with faces count as a face
            // change.
            if (ptFace.ʽ().size() <= 0 && !styleFilter.getCartoonStyle()) {
                styleFilter.markWarpDirty();
                lastFaceListSize = ptFace.ʽ().size();
                return frame;
            }

            // A trigger that has not fired leaves the frame untouched.
            if (node.params != null && !((ItemTriggerParams) node.params).isTriggered()) {
                return frame;
            }

            if (node != null && node.filter != null && node.params != null && ((ItemTriggerParams) node.params).isTriggered()
                    && node.params instanceof StyleTrigger) {
                StyleTrigger st = (StyleTrigger) node.params;
                String currentPhoto = st.getActiveKey();
                // Reloads only when the key differs from the last one, so a steady key costs
                // nothing per frame.
                if (currentPhoto != null && !currentPhoto.equals(currentMaterialPath)) {
                    String photo = currentPhoto;
                    LogUtils.d(LOG_TAG, "updateAndRenderStyleChild: photo:" + photo);
                    styleFilter.reloadExtraBitmap(photo);
                    currentMaterialPath = currentPhoto;
                }
                if (st.getActiveName() != null && !TextUtils.isEmpty(st.getActiveName())) {
                    LogUtils.d(LOG_TAG, "updateAndRenderStyleChild: crazyFace:" + st.getActiveName());
                    boolean hasFace = isFaceInFrame(ptFace, frame);
                    boolean isFaceChange = lastFaceListSize != ptFace.ʽ().size();
                    // Nothing here lowers faceCheckCount; when both this branch and the
                    // style-material branch below run in one frame it grows by two.
                    if (hasFace) {
                        faceCheckCount++;
                    }
                    styleFilter.initMaterialFromItem(material, isFaceChange, faceCheckCount >= 3, ptFace, frame, st.getActiveName(), st.getActiveValue());
                    lastFaceListSize = ptFace.ʽ().size();
                }
            }
            if (styleFilter != null && styleFilter.hasStyleMaterial()) {
                boolean hasFace = isFaceInFrame(ptFace, frame);
                boolean isFaceChange = lastFaceListSize != ptFace.ʽ().size();
                if (hasFace) {
                    faceCheckCount++;
                }
                styleFilter.initMaterial(material, isFaceChange, faceCheckCount >= 3, ptFace, frame, null);
                lastFaceListSize = ptFace.ʽ().size();
                // When the style material reports no face, the input is returned undrawn.
                if (!styleFilter.getFaceDetected()) {
                    return frame;
                }
            }

            // The face style draws first and its result then passes through the filter's own
            // render.
            Frame faceAttachFrame = styleFilter.renderFaceStyle(frame, ptFace, elapsedTime);
            frame = styleFilter.render(faceAttachFrame);
        }
        return frame;
    }

    /**
     * Preview variant of renderStyleChild: draws the child style of the first landmark effect only
     * when module 6 is on, a face is present and the trigger, if any, has fired.
     */
    public Frame renderStyleChildPreview(Frame frame, PTFaceAttr ptFace) {
        if (!Features.Holder.INSTANCE.isModuleEnabled(6) || landmarkEffects == null || landmarkEffects.size() <= 0 ) {
            return frame;
        }

        FilterWrapper node = landmarkEffects.get(0);
        if (node == null || node.filter == null) {
            return frame;
        }
        FaceStyleFilter styleFilter = (FaceStyleFilter) node.filter;

        if (ptFace == null || ptFace.ʽ().size() <= 0) {
            return frame;
        }

        if (node.params != null && !((ItemTriggerParams) node.params).isTriggered()) {
            return frame;
        }

        frame = styleFilter.renderChildStyle(frame);
        return frame;
    }

    /**
     * Set pending nodes
     */
    public void setPendingNodes(List<FilterWrapper> nodes) {
        this.pendingNodes = nodes;
    }

    /**
     * Set side nodes
     */
    public void setSideNodes(List<FilterWrapper> nodes) {
        this.beautyItems = nodes;
    }

    /**
     * Set post nodes
     */
    public void setPostNodes(List<FilterWrapper> nodes) {
        this.contourEffects = nodes;
    }

    /**
     * Check if the camera node holds a filter
     *
     * @return true if the camera node has a filter
     */
    public boolean hasStyleTarget() {
        return cameraNode != null && cameraNode.filter != null;
    }

    /**
     * Check if any age tracked item holds a cutout filter
     *
     * @return true if one is found
     */
    public boolean hasCutoutNode() {
        if (ageTrackedItems != null) {
            for (FilterWrapper entry : ageTrackedItems) {
                if ((entry.filter instanceof Releasable) ||
                        (entry.filter instanceof BeautyFilter)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With an animator, its segment flag is kept only if there are no face modules or
     * isTriggerReady also holds; without one, isTriggerReady decides. The result goes to the
     * animator and every module through setFiltersEnabled. Example: animator flag true and two
     * modules, one of them in state 1, give false.
     */
    public boolean updateSegmentState() {
        boolean needsSegmentation;
        if (animator != null) {
            needsSegmentation = animator.isSegmentEnabled();
            if (faceFilters != null && faceFilters.size() != 0
                    && !(needsSegmentation && isTriggerReady())) {
                needsSegmentation = false;
            }

        } else {
            needsSegmentation = isTriggerReady();
        }
        setFiltersEnabled(needsSegmentation);
        return needsSegmentation;
    }

    /**
     * Runs only for face-locked materials. With several faces it keeps one track in faceEffects:
     * it restarts on track 0 when there is none or the face count changed, switches to the track
     * findMatchingTrack returns after a flick, and otherwise looks for a new flick with
     * detectFlick. One face is selected directly; no face clears the selection.
     */
    private void updateFaceTracks(List<LinkedList<FaceAttrValue>> faceValuesList) {
        if (isStickerActive()) {

            if (faceValuesList.size() > 1) {
                if (faceEffects == null || faceEffects.size() == 0 || lastTrackCount != faceValuesList.size()) {
                    faceEffects = faceValuesList.get(0);
                    activeFaceIndex = 0;
                    frameStep = 0;
                }

                boolean b = false;
                // frameStep is the flick direction from the previous frame: 1 searches right, 2
                // searches left, and 0 skips the search.
                if (frameStep != 0 && faceEffects != null && faceEffects.size() > 0) {
                    activeFaceIndex = findMatchingTrack(faceEffects, faceValuesList);
                    if (activeFaceIndex >= 0 && activeFaceIndex < faceValuesList.size()) {
                        faceEffects = faceValuesList.get(activeFaceIndex);
                        b = true;
                        beatCount++;
                    }
                }
                // Cleared each frame; after a switch it stays 0, so another flick has to be
                // detected before the next switch.
                frameStep = 0;
                if (!b) {
                    frameStep = detectFlick(faceEffects);
                }
            } else if (faceValuesList.size() == 1) {
                faceEffects = faceValuesList.get(0);
                activeFaceIndex = 0;
            } else if (faceValuesList.size() <= 0) {
                faceEffects = null;
                activeFaceIndex = -1;
            }

            lastTrackCount = faceValuesList.size();
            // Example: the 100th switch still leaves beatCount at 99.
            if (beatCount > 99) {
                beatCount = 99;
            }
            if (mixNodes != null) {
                for (FilterWrapper node : mixNodes) {
                    if (node.filter instanceof PointFilter) {
                        ((PointFilter) node.filter).setBeatCount(beatCount);
                    }
                }
            }
        }

    }

    /**
     * Get the first landmark filter
     *
     * @return the filter, null if not found
     */
    public LutFilter2 getPrimaryLandmark() {
        if (backgroundEntry != null) {
            return (LutFilter2) backgroundEntry.filter;
        }
        return null;
    }

    /**
     * Get all EffectFilter instances among the age tracked items
     */
    public List<EffectFilter> getFilamentFilters() {
        List<EffectFilter> list = new ArrayList<>();
        if (ageTrackedItems != null) {
            for (FilterWrapper node : ageTrackedItems) {
                FilterBase effectFilter = node.filter;
                if (effectFilter != null && effectFilter instanceof EffectFilter) {
                    list.add((EffectFilter) effectFilter);
                }
            }
        }

        return list;
    }

    /**
     * Asset position of the FilamentFilter, or null when no filament node or filter is set.
     */
    public float[] getFilamentPosition() {
        if (this.filamentNode != null) {
            FilterBase filamentFilter = this.filamentNode.filter;
            if (filamentFilter != null) {
                return ((FilamentFilter) filamentFilter).getFilamentAssetPosition();
            }
        }
        return null;
    }

    /**
     * Set Filament render node
     *
     * @param node Filament rendering node
     */
    public void setFilamentNode(FilterWrapper node) {
        this.filamentNode = node;
    }

    /**
     * Set extra nodes
     */
    public void setExtraNodes(List<FilterWrapper> nodes) {
        this.backNodes = nodes;
    }

    /**
     * Get all trigger filter list
     *
     * @return List<EffectTriggerFilter>
     */
    public List<EffectTriggerFilter> getTriggerFilters() {
        List<EffectTriggerFilter> list = new ArrayList<>();
        if (frontItems != null) {
            for (FilterWrapper node : frontItems) {
                // Each front item's filter is cast to EffectTriggerFilter without a check.
                list.add((EffectTriggerFilter) node.filter);
            }
        }

        return list;
    }

    /**
     * Get all itemIds in current filter list
     *
     * @return List<Integer>, null if there are none
     */
    public List<Integer> getItemIds() {
        if (!CollectionUtils.isEmpty(faceInfos)) {
            List<Integer> ids = new ArrayList<>();
            for (FaceInfo info : faceInfos) {
                ids.add(info.itemId);
            }
            return ids;
        }
        return null;
    }

    /**
     * Get the second landmark filter
     *
     * @return the filter, null if not found
     */
    public LutFilter2 getSecondaryLandmark() {
        if (maskNode != null) {
            return (LutFilter2) maskNode.filter;
        }
        return null;
    }

    /**
     * Set filter nodes for rendering
     */
    public void setNodes(List<FilterWrapper> nodes) {
        this.nodes = nodes;
    }

    public void setBlendNode(FilterWrapper node) {
        blendNode = node;
    }

    /**
     * Get  TriggerManager
     *
     * @return TriggerManager
     */
    public TriggerManager getDebugSink() {
        return debugSink;
    }

    public List<PreviewFilter> auxLayers;

    public AnimationFilter animationState;

    public List<LayoutFilter> layoutFilters;

    public Frame targetFrame;

    public FilterWrapper faceTransformEntry;

    public List<FilterWrapper> overlayItems;

    public List<FilterWrapper> screenItems;

    public List<FilterWrapper> addedFilterList;

    public TimeFilter timeFilter;

    public FacePreviewRenderer facePreview;

    public AdjustFilter adjustFilter;

    public ColorFilter3 baseFilter3;

    public Frame scratchFrame2 = new Frame();

    public Frame timeFilterFrame = new Frame();

    public FaceParams faceParams = new FaceParams();

    public List<FilterWrapper> ageItems = new ArrayList<>();

    public List<FilterWrapper> bodyLayerEntries = new ArrayList<>();

    public List<EffectFilter> filterEffects = new ArrayList<>();

    public List<EffectFilter> earlySources = new ArrayList<>();

    /**
     * Draws the face-dependent lists for one frame. Doodle materials only draw their doodle
     * filters. Otherwise, with no face the face filters draw once with empty face data; then the
     * early and effect chains draw, the face filters draw once per tracked face, hand items draw
     * when hand points lie off the origin, and the overlay and body stage draw last. The
     * framebuffer of frame is bound first so direct draws land there.
     */
    private Frame renderByFaces(Frame frame, PTFaceAttr attr, DetectorManager detectorManager) {
        Frame resultFrame = frame;
        List<List<PointF>> allFacePoints = attr.ʽ();
        Set<Integer> triggeredExpressions = attr.ʻˆ();
        HandDetectResult handResult;
        if (detectorManager == null) {
            handResult = null;
        } else {
            handResult = (HandDetectResult) detectorManager.getDetectResult(AEDetectorType.HAND.value);
        }
        if (handResult != null) {
            // The hand type joins the triggered set used by every result built below.
            triggeredExpressions.add(handResult.getHandType());
        }
        attr.ʿ();
        List allFaceAngles = attr.ʼ();
        long timestamp = attr.ʻʾ();
        TextureUtils.setRendering(true);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frame.getFBO());
        GLES20.glViewport(0, 0, frame.width, frame.height);
        // Doodle materials draw their strokes and skip every other list.
        if (getMaterialConfig().getShaderType() == VideoMaterialUtil.SHADER_TYPE.DOODLE.value) {
            for (FilterWrapper item : ageTrackedItems) {
                FilterBase filter = item.filter;
                if (filter instanceof DoodleFilter) {
                    DoodleFilter doodleFilter = (DoodleFilter) filter;
                    doodleFilter.updatePoints(allFacePoints, pointGroups, frame.width, frame.height, doodleScale);
                    doodleFilter.renderDoodle();
                }
            }
        } else {
            // Example: 3 detected faces with a material limit of 2 draw face filters for 2 faces.
            int faceCount = Math.min(allFacePoints.size(), getMaterialConfig().getMaxFaceCount());
            List emptyPoints = new ArrayList<>();
            // Body points are read only when VideoMaterialUtil.ˏ(material) is true; otherwise an
            // empty list is used.
            List bodyPoints = VideoMaterialUtil.ˏ(material) ? getDetectPoints(detectorManager) : emptyPoints;
            if (faceCount <= 0) {
                // Face index -1 and face id 0 mark the no-face pass for the filters that read
                // them.
                setFaceIndex(-1);
                setFaceId(0);
                FilterRenderParams params = new FilterRenderParams.FaceFrameDataBuilder().triggeredExpressions(triggeredExpressions)
                        .timestamp(timestamp).detectResult(detectorManager).build();
                updateItems(params, faceFilters);
                resultFrame = renderItems(frame, faceFilters);
                List<FilterWrapper> effectItems = effectNodes;
                if (effectItems != null) {
                    for (FilterWrapper item : effectItems) {
                        if ((EffectFilter) item.filter instanceof TriggerFilters.Updatable) {
                            item.update(params);
                        }
                    }
                }
            }
            // Face items are updated before the face transform and again after the per-face loop.
            updateFaceItems(attr);
            if (faceTransformEntry != null) {
                renderFaceTransform(resultFrame, targetFrame, faceInfos, faceCount, attr, faceParams, detectorManager);
            }
            prepareEffects();
            FilterRenderParams effectParams = new FilterRenderParams.FaceFrameDataBuilder().timestamp(timestamp)
                    .detectResult(detectorManager).build();
            updateEffects(effectParams, earlySources);
            // Early sources draw before the filter effects, and each chain's result is copied into
            // targetFrame when it ends on another texture.
            Frame earlyFrame = renderEffectChain(resultFrame, targetFrame, earlySources);
            updateEffects(effectParams, filterEffects);
            Frame effectFrame = renderEffectChain(earlyFrame, targetFrame, filterEffects);
            // Stops at the smaller of faceCount and faceInfos.size(), so faces that are not
            // tracked yet are skipped.
            for (int i = 0; i < faceCount && i < faceInfos.size(); i++) {
                EffectItem faceInfo = faceInfos.get(i);
                setFaceIndex(faceInfo.faceIndex);
                setFaceId(faceInfo.faceId);
                // Per-face values are pushed before the face's result is built, so the filters see
                // that face's scores.
                updateFaceFilters(faceInfo.faceIndex);
                updateFaceEffects(faceInfo.faceIndex);
                updateFaceValue(attr.ʻʻ(), faceInfo.faceIndex);
                updateFaceScore(attr.ʻʻ(), faceInfo.faceIndex);
                updatePopularValue(attr.ʻʻ(), faceInfo.faceIndex);
                updateFaceValues(attr.ʻʻ(), faceInfo.faceIndex, faceCount);
                List<PointF> facePoints = faceInfo.points;
                float[] faceAngles = faceInfo.angles;
                // a fixed face replaces the tracked face's points and angles
                if (hasFixedFace() && faceAttrValues != null) {
                    // activeFaceIndex is used only when it indexes the current face list.
                    int fixedIndex = activeFaceIndex;
                    if (fixedIndex >= 0 && fixedIndex < allFacePoints.size()) {
                        setFaceIndex(i);
                        facePoints = allFacePoints.get(activeFaceIndex);
                        faceAngles = (float[]) allFaceAngles.get(activeFaceIndex);
                    }
                }
                updateItems(new FilterRenderParams.FaceFrameDataBuilder().facePoints(facePoints).faceAngles(faceAngles)
                        .faceActionCounter(attr.ˏ()).triggeredExpressions(triggeredExpressions).timestamp(timestamp)
                        .faceDetectInfo(attr.ʻʻ()).detectResult(detectorManager).build(), faceFilters);
                effectFrame = renderFaceItems(effectFrame, targetFrame, faceFilters);
            }
            updateFaceItems(attr);
            List<PointF> handPoints;
            if (handResult != null) {
                handPoints = handResult.getHandPoints();
            } else {
                handPoints = null;
            }
            Map<Integer, Integer> handActions = AEDetectors.getActionCounts(AEDetectorType.HAND);
            FilterRenderParams handParams = new FilterRenderParams.FaceFrameDataBuilder().handPoints(handPoints)
                    .faceActionCounter(attr.ˏ()).handActionCounter(handActions).triggeredExpressions(triggeredExpressions)
                    .timestamp(timestamp).faceDetectInfo(attr.ʻʻ())
                    .faceAngles(allFaceAngles.size() > 0 ? (float[]) allFaceAngles.get(0) : null)
                    .detectResult(detectorManager).build();
            // Hand layers draw only when at least one hand point lies away from the origin.
            if (hasHandPoints(handPoints)) {
                updateItems(handParams, bodyLayerEntries);
                effectFrame = renderItems(effectFrame, bodyLayerEntries);
            }
            FilterRenderParams bodyParams = new FilterRenderParams.FaceFrameDataBuilder().triggeredExpressions(triggeredExpressions)
                    .bodyPoints(bodyPoints).timestamp(timestamp).detectResult(detectorManager).build();
            // The overlay draws only when overlayEntry is set.
            Frame overlayFrame = overlayEntry != null ? renderOverlay(effectFrame, null, bodyParams) : effectFrame;
            updateItems(bodyParams, bodyStageFilters);
            resultFrame = renderItems(overlayFrame, bodyStageFilters);
        }
        TextureUtils.setRendering(false);
        return resultFrame;
    }

    /**
     * Face attributes from the animator when it is active, else null.
     */
    public PTFaceAttr getAnimatedFaceAttr() {
        return isAnimatorActive() ? animator.getFaceAttr() : null;
    }

    /**
     * Particle pass; without a particle filter the frame passes through.
     */
    public Frame renderParticles(Frame frame, PTFaceAttr attr) {
        FilamentParticleFilter filter = particleFilter;
        return filter != null ? filter.render(frame, attr) : frame;
    }

    public VideoMaterial getMaterialConfig() {
        return material;
    }

    public int getCurrentIndex() {
        return lastFaceValue;
    }

    /**
     * Checks only the first face; null arguments or empty angle or point lists give false.
     */
    private boolean checkFaceInFrame(PTFaceAttr attr, Frame frame) {
        boolean inFrame = false;
        if (attr != null && frame != null) {
            List allFaceAngles = attr.ʼ();
            List<List<PointF>> allFacePoints = attr.ʽ();
            if (allFaceAngles != null && allFaceAngles.size() > 0 && allFacePoints != null && allFacePoints.size() > 0) {
                inFrame = PTFaceAttr.ʻ((float[]) allFaceAngles.get(0), allFacePoints.get(0), frame.width, frame.height, attr.ᴵ());
            }
        }
        return inFrame;
    }

    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    public void setSecondaryNodes(List<FilterWrapper> nodes) {
        bodyLayerEntries = nodes;
    }

    public List<FilterWrapper> getDoodleNodes() {
        return ageTrackedItems;
    }

    /**
     * Pushes the render mode to every drawing filter this list owns, including the passthrough
     * shader, the overlay counter, the face preview and the LUT, camera, beauty and effect nodes.
     */
    public void setRenderMode2(int mode) {
        FilterFlags.setRenderModes(ageTrackedItems, mode);
        FilterWrapper bg = backgroundEntry;
        if (bg != null && bg.filter != null) {
            ((TimelineRenderer) bg.filter).setBlendMode(mode);
        }
        if (ageItems != null) {
            for (FilterWrapper item : ageItems) {
                FilterFlags.setRenderMode((EffectFilter) item.filter, mode);
            }
        }
        if (glslNodesC != null) {
            for (FilterWrapper item : glslNodesC) {
                FilterFlags.setRenderMode((EffectFilter) item.filter, mode);
            }
        }
        if (beautyItems != null) {
            for (FilterWrapper item : beautyItems) {
                ((RefreshableFilter) item.filter).updateRenderMode(mode);
            }
        }
        if (decorationEntries != null) {
            for (FilterWrapper item : decorationEntries) {
                ((PulseFilter) item.filter).updateRenderMode(mode);
            }
        }
        passthroughFilter.setRenderMode(mode);
        counter.updateRenderMode(mode);
        FilterWrapper camera = cameraNode;
        if (camera != null && camera.filter != null) {
            ((EffectFilter) camera.filter).setRenderMode(mode);
        }
        FacePreviewRenderer facePreview = this.facePreview;
        if (facePreview != null) {
            facePreview.updateRenderMode(mode);
        }
        if (auxLayers != null) {
            for (PreviewFilter layer : auxLayers) {
                layer.setRenderMode(mode);
            }
        }
        EffectFilter sticker = stickerFilter;
        if (sticker != null) {
            sticker.setRenderMode(mode);
        }
        BorderFilter animation = animationState;
        if (animation != null) {
            animation.updateRenderMode(mode);
        }
        BaseFilter adjust = adjustFilter;
        if (adjust != null) {
            adjust.setRenderMode(mode);
        }
        FilterWrapper gesture = gestureEffect;
        if (gesture != null && gesture.filter instanceof PassFilter) {
            ((PassFilter) gesture.filter).setRenderMode(mode);
        }
        BaseFilter colorFilter = baseFilter3;
        if (colorFilter != null) {
            colorFilter.setRenderMode(mode);
        }
        EffectFilter effectFilter = activeSticker;
        if (effectFilter != null) {
            effectFilter.setRenderMode(mode);
        }
        FilterWrapper beauty = beautyNode;
        if (beauty != null && beauty.filter != null) {
            ((GlitchFilters.GlitchFilter) beauty.filter).setRenderMode(mode);
        }
        if (effectNodes != null) {
            for (FilterWrapper item : effectNodes) {
                ((EffectFilter) item.filter).setRenderMode(mode);
            }
        }
    }

    /**
     * EffectFilter instances of addedFilterList, in order.
     */
    public List<EffectFilter> getFilterEffects() {
        List<EffectFilter> result = new ArrayList<>();
        if (addedFilterList != null) {
            for (FilterWrapper item : addedFilterList) {
                if (item.filter != null && item.filter instanceof EffectFilter) {
                    result.add((EffectFilter) item.filter);
                }
            }
        }
        return result;
    }

    /**
     * Draws the screen items with the first face's data, or with no face data when none is found,
     * and updates the overlay counter unless the overlay is hidden. Frames rotated 90 or 270
     * degrees come back untouched when the material lacks landscape support.
     */
    public Frame renderScreenFilters(Frame frame, PTFaceAttr attr) {
        int rotation = (attr.יי() + 360) % 360;
        if (rotation != 90 && rotation != 270 || material.supportsLandscape()) {
            List<List<PointF>> allFacePoints = attr.ʽ();
            Map<Integer, FaceActionCounter> faceActionCounter = attr.ˏ();
            Set<Integer> triggeredExpressions = attr.ʻˆ();
            List allFaceAngles = attr.ʼ();
            long timestamp = attr.ʻʾ();
            TextureUtils.setRendering(true);
            Frame resultFrame;
            if (allFacePoints.size() <= 0) {
                FilterRenderParams params = new FilterRenderParams.FaceFrameDataBuilder().faceActionCounter(faceActionCounter)
                        .detectResult(detectResult).triggeredExpressions(triggeredExpressions).timestamp(timestamp)
                        .faceDetectInfo(attr.ʻʻ()).build();
                if (!isOverlayHidden()) {
                    counter.update(overlayItems, frame, params);
                }
                updateItems(params, screenItems);
                resultFrame = renderItems(frame, screenItems);
            } else {
                FilterRenderParams params = new FilterRenderParams.FaceFrameDataBuilder().facePoints(allFacePoints.get(0))
                        .faceAngles((float[]) allFaceAngles.get(0)).faceActionCounter(faceActionCounter)
                        .handActionCounter(AEDetectors.getActionCounts(AEDetectorType.HAND))
                        .triggeredExpressions(triggeredExpressions).detectResult(detectResult).timestamp(timestamp)
                        .faceDetectInfo(attr.ʻʻ()).build();
                if (!isOverlayHidden()) {
                    counter.update(overlayItems, frame, params);
                }
                updateItems(params, screenItems);
                resultFrame = renderItems(frame, screenItems);
            }
            TextureUtils.setRendering(false);
            return resultFrame;
        }
        return frame;
    }

    private Frame renderEffectList(Frame frame, List<? extends EffectFilter> effects) {
        return renderEffectChain(frame, (Frame) null, effects);
    }

    public int getMaterialCount() {
        return material.getItemCount();
    }

    /**
     * Gives each filter the current bitmap and draws it; every filter must be a BitmapConsumer.
     * The result is copied into target through the passthrough shader when it ended on a different
     * texture.
     */
    private Frame renderBitmapItems(Frame frame, Frame target, List<FilterWrapper> items) {
        if (CollectionUtils.isEmpty(items)) {
            return frame;
        }
        for (int i = 0; i < items.size(); i++) {
            FilterWrapper item = items.get(i);
            if (item != null) {
                EffectFilter filter = (EffectFilter) item.filter;
                ((BitmapConsumer) filter).setBitmap(bitmap);
                frame = filter.render(frame);
            }
        }
        if (target != null && frame.getTextureId() != target.getTextureId()) {
            passthroughFilter.RenderProcess(frame.getTextureId(), frame.width, frame.height, -1, 0.0, target);
            frame = target;
        }
        return frame;
    }

    public void setLayoutFilters(List<LayoutFilter> filters) {
        layoutFilters = filters;
    }

    public EffectFilter getEffect() {
        return activeSticker;
    }

    /**
     * Only for materials where VideoMaterialUtil.ᐧ holds; maps a percentage to 0..1, so 75 becomes
     * 0.75, for indexed-update and intensity filters among the age items.
     */
    public void setIntensity(int intensity) {
        if (VideoMaterialUtil.ᐧ(getMaterialConfig())) {
            List<FilterWrapper> items = ageItems;
            if (items != null) {
                for (FilterWrapper effectItem : items) {
                    FilterBase filter = effectItem.filter;
                    if (filter instanceof IndexedUpdateFilter) {
                        ((IndexedUpdateFilter) filter).setIntensity(intensity / 100.0F);
                    }
                    if (filter instanceof IntensityFilter) {
                        ((IntensityFilter) filter).setIntensity(intensity / 100.0F);
                    }
                }
            }
        }
    }

    /**
     * A null frame comes back as null. Rejected frames, when attr.ʻˉ() holds without landscape
     * support, reset the filters and return the input.
     */
    public Frame updateAndRender(Frame frame, PTFaceAttr attr, DetectorManager detectorManager) {
        if (frame == null) {
            return frame;
        }
        if (attr.ʻˉ() && !getMaterialConfig().supportsLandscape()) {
            resetFilters();
            return frame;
        }
        if (attr.י() > 0) {
            updateFaceData(attr.ˉ());
        }
        BenchUtil.benchStart("[VideoFilterList] updateAndRender");
        Frame resultFrame = renderFrame(frame, attr, detectorManager);
        BenchUtil.benchEnd("[VideoFilterList] updateAndRender");
        return resultFrame;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Caches the popular score per face and spreads it to the triggers of item filters, to the
     * strength of popular blend filters and effects, and to the triggers of effect nodes, beauty
     * items and decorations.
     */
    private void updatePopularValue(FaceDetectInfo detectInfo, int faceIndex) {
        if (detectInfo != null && detectInfo.isValid()) {
            if (ageTrackedItems != null) {
                // the score is cached per face; a negative entry is computed again
                if (!blendStrengths.containsKey(faceIndex)
                        || blendStrengths.containsKey(faceIndex) && blendStrengths.get(faceIndex) < 0.0F) {
                    float value = detectInfo.getValue(faceIndex, FaceDetector.DETECT_TYPE.DETECT_TYPE_POPULAR.value);
                    // Readings below 0.01 truncate to 0 and end the whole update for this face, so
                    // no trigger is touched. Example: 0.004 gives 0 and returns; 0.37 is cached
                    // and later sets strength 37.
                    if ((int) (value * 100.0F) == 0) {
                        return;
                    }
                    blendStrengths.put(faceIndex, value);
                }
                for (int i = 0; i < ageTrackedItems.size(); i++) {
                    EffectFilter filter = (EffectFilter) ageTrackedItems.get(i).filter;
                    TriggerCtrlItem trigger = ageTrackedItems.get(i).trigger;
                    if (filter instanceof ItemFilter) {
                        MaterialItem materialItem = ((ItemFilter) filter).getItem();
                        if (materialItem != null && trigger != null) {
                            trigger.setFaceValue(blendStrengths.get(faceIndex));
                            if (filter instanceof BlendFilter
                                    && materialItem.detectType == FaceDetector.DETECT_TYPE.DETECT_TYPE_POPULAR.value) {
                                ((BlendFilter) filter).setStrength((int) (blendStrengths.get(faceIndex) * 100.0F));
                            }
                            if (filter instanceof BlendEffect
                                    && materialItem.detectType == FaceDetector.DETECT_TYPE.DETECT_TYPE_POPULAR.value) {
                                ((BlendEffect) filter).setStrength((int) (blendStrengths.get(faceIndex) * 100.0F));
                            }
                        }
                    }
                }
            }
            List<FilterWrapper> effectItems = effectNodes;
            if (effectItems != null) {
                for (FilterWrapper item : effectItems) {
                    EffectFilter filter = (EffectFilter) item.filter;
                    TriggerCtrlItem trigger = item.trigger;
                    if (filter instanceof ItemFilter && trigger != null) {
                        trigger.setFaceValue(blendStrengths.get(faceIndex));
                    }
                }
            }
            List<FilterWrapper> beautyList = beautyItems;
            if (beautyList != null) {
                for (FilterWrapper item : beautyList) {
                    TriggerCtrlItem trigger = item.trigger;
                    if (trigger != null) {
                        trigger.setFaceValue(blendStrengths.get(faceIndex));
                    }
                }
            }
            List<FilterWrapper> decorationList = decorationEntries;
            if (decorationList != null) {
                for (FilterWrapper item : decorationList) {
                    TriggerCtrlItem trigger = item.trigger;
                    if (trigger != null) {
                        trigger.setFaceValue(blendStrengths.get(faceIndex));
                    }
                }
            }
        }
    }

    /**
     * Stamps the time filter with the frame time and draws into timeFilterFrame; TextureUtils
     * rendering is switched off for the draw and left on afterwards.
     */
    public Frame renderTimeFilter(Frame frame, PTFaceAttr attr) {
        if (timeFilter != null) {
            TextureUtils.setRendering(false);
            timeFilter.setTimestamp(attr.ʻʾ());
            timeFilter.RenderProcess(frame.getTextureId(), frame.width, frame.height, -1, 0.0, timeFilterFrame);
            frame = timeFilterFrame;
            TextureUtils.setRendering(true);
        }
        return frame;
    }

    /**
     * Draws each effect on the previous result; an empty list returns frame.
     */
    private Frame renderEffectChain(Frame frame, Frame target, List<? extends EffectFilter> effects) {
        if (CollectionUtils.isEmpty(effects)) {
            return frame;
        }
        for (int i = 0; i < effects.size(); i++) {
            frame = effects.get(i).render(frame);
        }
        // copy into the target when the chain ended on another texture
        if (target != null && frame.getTextureId() != target.getTextureId()) {
            passthroughFilter.RenderProcess(frame.getTextureId(), frame.width, frame.height, -1, 0.0, target);
            frame = target;
        }
        return frame;
    }

    public List<PreviewFilter> previewFilters;

    public DetectorManager detectorManager;

    public FilterWrapper overlayNode;

    public List<FilterWrapper> stickerNodes;

    public Frame outputFrame3 = new Frame();

    public Frame outputFrame2 = new Frame();

    public List<FilterWrapper> effectsD = new ArrayList<>();

    public List<FilterWrapper> effectsJ = new ArrayList<>();

    private Frame renderEffects(Frame frame, List<? extends EffectFilter> list) {
        return renderEffectChain(frame, null, list);
    }

    /**
     * Skipped for materials without random groups; otherwise the ids of the tracked faces go to
     * RandomGroupManager with the refresh flag, which updateFaceData takes from the hand hit test.
     */
    private void updateRandomGroup(boolean refresh) {
        if (this.material.getRandomGroupCount() <= 0) {
            return;
        }
        List<Integer> arrayList = new ArrayList<>();
        for (EffectItem faceInfo : this.faceInfos) {
            arrayList.add(Integer.valueOf(faceInfo.faceId));
        }
        RandomGroupManager.getInstance().updateValue(arrayList, refresh, this.material.getRandomGroupCount());
    }

    public void setMaskNode(FilterWrapper node) {
        this.maskNode = node;
    }

    /**
     * Writes level into the gender field of the face filter.
     */
    public void setLevel(int level) {
        this.faceDataBuffer.withGender(level);
    }

    /**
     * Draws the blend node's ShakeEffect when the params are valid. Its FaceAttrTrigger is updated
     * with the first face, the hand data and the frame index from beautyNode's TimelineRenderer or
     * frameCounter; while it fires the effect draws with the trigger result, otherwise it is
     * reset.
     */
    public Frame renderEffectTrigger(Frame frame, PTFaceAttr pTFaceAttr, FilterRenderParams filterRenderParams) {
        if (this.blendNode != null && filterRenderParams != null && filterRenderParams.isValid()) {
            List<PointF> pointsList = new ArrayList<>();
            // Here detectorManager, not detectResult, supplies the hand data, and it must be set.
            HandDetectResult handDetectResult = (HandDetectResult) this.detectorManager.getResult(AEDetectorType.HAND.value);
            if (handDetectResult != null) {
                pointsList = handDetectResult.getHandPoints();
            }
            Set<Integer> set = pTFaceAttr.ʻˆ();
            if (handDetectResult != null) {
                set.add(handDetectResult.getGestureType());
            }
            List<PointF> arrayList = new ArrayList<>();
            float[] fArr = new float[0];
            FaceStatus faceStatus = new FaceStatus();
            if (pTFaceAttr.ʽ().size() > 0) {
                arrayList = pTFaceAttr.ʽ().get(0);
                fArr = (float[]) pTFaceAttr.ʼ().get(0);
                faceStatus = (FaceStatus) pTFaceAttr.ˆˆ().get(0);
            }
            DetectResult detectResult = new DetectResult.FaceFrameDataBuilder()
                    .facePoints(arrayList)
                    .faceAngles(fArr)
                    .faceStatus(faceStatus)
                    .faceActionCounter(pTFaceAttr.ˏ())
                    .handPoints(pointsList)
                    .handActionCounter(AEDetectors.getActionCounter(AEDetectorType.HAND))
                    .triggeredExpression(set)
                    .phoneAngle((float) pTFaceAttr.יי())
                    .timestamp(pTFaceAttr.ʻʾ())
                    .extraData(pTFaceAttr.ʻʻ())
                    .detectorManager(this.detectorManager)
                    .build();
            TimelineRenderer timeline = null;
            FilterWrapper timelineNode = this.beautyNode;
            if (timelineNode != null) {
                timeline = (TimelineRenderer) timelineNode.filter;
            }
            FilterWrapper node = this.blendNode;
            if (node != null) {
                RenderFilter filter = node.filter;
                if (filter != null) {
                    FaceAttrTrigger trigger = (FaceAttrTrigger) node.params;
                    trigger.update(detectResult, timeline == null ? this.frameCounter : timeline.getFrameIndex());
                    if (trigger.isTriggered()) {
                        ShakeEffect shakeEffect = (ShakeEffect) filter;
                        shakeEffect.setTriggerResult(trigger.getResult());
                        frame = shakeEffect.render(frame, filterRenderParams, detectResult, timeline == null ? this.frameCounter : timeline.getFrameIndex());
                    } else {
                        ((ShakeEffect) filter).reset();
                    }
                }
            }
        }
        return frame;
    }

    /**
     * Stage-1 pass of the front trigger nodes. Every trigger filter first gets ʼ(false); with no
     * face the triggers are only updated, and with faces they are updated and drawn once per
     * tracked face up to the material limit.
     */
    public Frame renderFaceLayers(Frame frame, PTFaceAttr pTFaceAttr) {
        List<List<PointF>> facePoints = pTFaceAttr.ʽ();
        if (this.frontItems != null) {
            int min = Math.min(facePoints.size(), getMaterialConfig().getMaxFaceCount());
            disableTriggers(getTriggerFilters());
            if (min <= 0) {
                updateTriggers(1, new DetectResult.FaceFrameDataBuilder().faceActionCounter(pTFaceAttr.ˏ()).triggeredExpression(pTFaceAttr.ʻˆ()).timestamp(pTFaceAttr.ʻʾ()).extraData(pTFaceAttr.ʻʻ()).detectorManager(this.detectorManager).build(),
                        this.frontItems);
            } else {
                for (int i = 0; i < min && i < this.faceInfos.size(); i++) {
                    EffectItem faceInfo = this.faceInfos.get(i);
                    List<PointF> pointsList = new ArrayList<>();
                    DetectorManager manager = this.detectorManager;
                    HandDetectResult handDetectResult;
                    if (manager == null) {
                        handDetectResult = null;
                    } else {
                        handDetectResult = (HandDetectResult) manager.getResult(AEDetectorType.HAND.value);
                    }
                    if (handDetectResult != null) {
                        pointsList = handDetectResult.getHandPoints();
                    }
                    updateTriggers(1, new DetectResult.FaceFrameDataBuilder().facePoints(faceInfo.facePoints).faceAngles(faceInfo.faceAngles).faceActionCounter(pTFaceAttr.ˏ()).handPoints(pointsList).detectorManager(this.detectorManager).triggeredExpression(pTFaceAttr.ʻˆ())
                            .phoneAngle((float) pTFaceAttr.יי()).timestamp(pTFaceAttr.ʻʾ()).extraData(pTFaceAttr.ʻʻ()).build(), this.frontItems);
                    frame = renderTriggerNodes(1, frame, this.frontItems);
                }
            }
        }
        return frame;
    }

    public void setBeautyEffect(FilterWrapper node) {
        this.beautyEffect = node;
    }

    /**
     * Draws, in order, each node whose trigger fired and whose filter is on stage, has ʿ() true
     * and ʾ() false; ʼ(true) is called on the filter after it draws. Results ping-pong between
     * frame and the other buffer. An empty list or missing ping-pong frames return frame.
     */
    private Frame renderTriggerNodes(int stage, Frame frame, List<FilterWrapper> list) {
        if (CollectionUtils.isEmpty(list)) {
            return frame;
        }
        Frame[] frames = this.pingPongFrames;
        if (frames[0] != null && frames[1] != null) {
            // Render into whichever ping-pong frame is not the input
            Frame target = frame.ˈ() == this.pingPongFrames[0].ˈ() ? this.pingPongFrames[1] : this.pingPongFrames[0];
            GLES20.glBindFramebuffer(36160, frame.ʾ());
            GLES20.glViewport(0, 0, frame.ˏ, frame.ˑ);
            Frame result = frame;
            for (FilterWrapper node : list) {
                if (node != null) {
                    TriggerCtrlItem trigger = node.params;
                    if (trigger != null && !trigger.isTriggered()) {
                        continue;
                    }
                    EffectTriggerFilter filter = (EffectTriggerFilter) node.filter;
                    if (stage != filter.ʽ() || !filter.ʿ() || filter.ʾ()) {
                        continue;
                    }
                    result = FilterRunner.render(result.ˈ(), result.ˏ, result.ˑ, filter, frame, target);
                    filter.ʼ(true);
                }
            }
            return result;
        }
        return frame;
    }

    public void setFilterEnabled(boolean enabled) {
        this.filterEnabled = enabled;
    }

    /**
     * Main sticker pass: updates and draws the sticker nodes, effect stage filters and effectsJ,
     * then either composites the ʻʼ() texture or draws the contour effects, then runs the stage-2
     * front and back trigger nodes per face. Frames rotated 90 or 270 degrees come back untouched
     * when the material lacks landscape support.
     */
    public Frame renderFrame2(Frame frame, PTFaceAttr pTFaceAttr) {
        int rotation = (pTFaceAttr.יי() + 360) % 360;
        // Landscape frames are only processed when the material supports them
        if (rotation != 90 && rotation != 270 || this.material.supportsLandscape()) {
            List<List<PointF>> pointsList = pTFaceAttr.ʽ();
            Map<Integer, FaceActionCounter> expressionsMap = pTFaceAttr.ˏ();
            Set<Integer> actions = pTFaceAttr.ʻˆ();
            DetectorManager manager = this.detectorManager;
            TimelineRenderer timeline = null;
            HandDetectResult handDetectResult;
            if (manager == null) {
                handDetectResult = null;
            } else {
                handDetectResult = (HandDetectResult) manager.getResult(AEDetectorType.HAND.value);
            }
            if (handDetectResult != null) {
                // The gesture type joins the triggered set before any result is built.
                actions.add(handDetectResult.getGestureType());
            }
            List faceAttrs = pTFaceAttr.ʼ();
            long timestamp = pTFaceAttr.ʻʾ();
            TextureUtils.setRendering(true);
            int faceCount = pointsList.size();
            int faceIndex = 0;
            Frame result;
            // No face: the results carry no face points, but the body points from ʻʽ() and
            // tempFrame still go in.
            if (faceCount <= 0) {
                List<PointF> bodyPoints = pTFaceAttr.ʻʽ();
                DetectResult detectResult = new DetectResult.FaceFrameDataBuilder().faceActionCounter(expressionsMap).detectorManager(this.detectorManager).triggeredExpression(actions).timestamp(timestamp).phoneAngle((float) rotation).extraData(pTFaceAttr.ʻʻ())
                        .frame(this.tempFrame).bodyPoints(bodyPoints).build();
                this.counter.prepare(this.stickerNodes, frame, detectResult);
                // The camera node's trigger advances before its glitch filter reads the result.
                if (this.cameraNode != null) {
                    FilterWrapper timelineNode = this.beautyNode;
                    if (timelineNode != null) {
                        timeline = (TimelineRenderer) timelineNode.filter;
                    }
                    FilterWrapper switchNode = this.cameraNode;
                    RenderFilter filter = switchNode.filter;
                    if (filter != null) {
                        TriggerSwitchEffect trigger = (TriggerSwitchEffect) switchNode.params;
                        trigger.update(detectResult, timeline == null ? this.frameCounter : timeline.getFrameIndex());
                        GlitchFilter glitchFilter = (GlitchFilter) filter;
                        glitchFilter.setTriggerResult(trigger.getResult());
                        glitchFilter.update(pTFaceAttr, detectResult, frame.ˏ, frame.ˑ, timeline == null ? this.frameCounter : timeline.getFrameIndex());
                    }
                }
                List<FilterWrapper> adjustNodes = this.effectNodes;
                if (adjustNodes != null) {
                    for (FilterWrapper next : adjustNodes) {
                        EffectFilter effectFilter = (EffectFilter) next.filter;
                        // Adjust filters among the effect nodes get the frame size and their
                        // params before anything draws.
                        if (effectFilter instanceof AdjustFilter) {
                            effectFilter.updateVideoSize(frame.ˏ, frame.ˑ, pTFaceAttr.ᴵ());
                            next.updateParams(detectResult);
                        }
                    }
                }
                updateNodes(detectResult, this.stickerNodes);
                Frame renderAll = renderAll(frame, this.stickerNodes);
                updateNodes(detectResult, this.effectStageFilters);
                Frame renderAll2 = renderAll(renderAll, this.effectStageFilters);
                updateNodes(detectResult, this.effectsJ);
                result = renderNodes(renderAll2, this.effectsJ);
                // When ʻʼ() returns a frame, it is fed to chainFilter and drawn into outputFrame2,
                // then ˊ() is called on it; the contour effects are skipped in that case.
                if (pTFaceAttr.ʻʼ() != null) {
                    this.chainFilter.updateInput(pTFaceAttr.ʻʼ().ˈ());
                    this.chainFilter.RenderProcess(result.ˈ(), result.ˏ, result.ˑ, -1, 0.0d, this.outputFrame2);
                    result = this.outputFrame2;
                    pTFaceAttr.ʻʼ().ˊ();
                } else if (bodyPoints != null && bodyPoints.size() > 0) {
                    // Only as many contour effects as there are body points draw: 2 points with 5
                    // effects draw the first 2, while 7 points draw all 5.
                    updateNodes(detectResult, this.contourEffects.subList(0, Math.min(bodyPoints.size(), this.contourEffects.size())));
                    result = runEffectList(result, this.contourEffects.subList(0, Math.min(bodyPoints.size(), this.contourEffects.size())));
                }
            } else {
                List<PointF> bodyPoints2 = pTFaceAttr.ʻʽ();
                DetectResult detectResult2 = new DetectResult.FaceFrameDataBuilder().facePoints(pointsList.get(0)).faceAngles((float[]) faceAttrs.get(0)).phoneAngle((float) rotation).faceActionCounter(expressionsMap)
                        .detectorManager(this.detectorManager).handActionCounter(AEDetectors.getActionCounter(AEDetectorType.HAND)).triggeredExpression(actions).frame(this.tempFrame).timestamp(timestamp).extraData(pTFaceAttr.ʻʻ()).bodyPoints(bodyPoints2)
                        .build();
                this.counter.prepare(this.stickerNodes, frame, detectResult2);
                if (this.cameraNode != null) {
                    FilterWrapper timelineNode = this.beautyNode;
                    if (timelineNode != null) {
                        timeline = (TimelineRenderer) timelineNode.filter;
                    }
                    FilterWrapper switchNode = this.cameraNode;
                    RenderFilter filter = switchNode.filter;
                    if (filter != null) {
                        TriggerSwitchEffect trigger2 = (TriggerSwitchEffect) switchNode.params;
                        trigger2.update(detectResult2, timeline == null ? this.frameCounter : timeline.getFrameIndex());
                        GlitchFilter glitchFilter2 = (GlitchFilter) filter;
                        glitchFilter2.setTriggerResult(trigger2.getResult());
                        glitchFilter2.update(pTFaceAttr, detectResult2, frame.ˏ, frame.ˑ, timeline == null ? this.frameCounter : timeline.getFrameIndex());
                    }
                }
                List<FilterWrapper> adjustNodes = this.effectNodes;
                if (adjustNodes != null) {
                    for (FilterWrapper next2 : adjustNodes) {
                        EffectFilter effectFilter2 = (EffectFilter) next2.filter;
                        if (effectFilter2 instanceof AdjustFilter) {
                            effectFilter2.updateVideoSize(frame.ˏ, frame.ˑ, pTFaceAttr.ᴵ());
                            next2.updateParams(detectResult2);
                        }
                    }
                }
                updateNodes(detectResult2, this.stickerNodes);
                Frame renderAll3 = renderAll(frame, this.stickerNodes);
                updateNodes(detectResult2, this.effectStageFilters);
                Frame renderAll4 = renderAll(renderAll3, this.effectStageFilters);
                updateNodes(detectResult2, this.effectsJ);
                result = renderNodes(renderAll4, this.effectsJ);
                if (pTFaceAttr.ʻʼ() != null) {
                    this.chainFilter.updateInput(pTFaceAttr.ʻʼ().ˈ());
                    this.chainFilter.RenderProcess(result.ˈ(), result.ˏ, result.ˑ, -1, 0.0d, this.outputFrame2);
                    result = this.outputFrame2;
                    pTFaceAttr.ʻʼ().ˊ();
                } else if (bodyPoints2 != null && bodyPoints2.size() > 0) {
                    updateNodes(detectResult2, this.contourEffects.subList(0, Math.min(bodyPoints2.size(), this.contourEffects.size())));
                    result = runEffectList(result, this.contourEffects.subList(0, Math.min(bodyPoints2.size(), this.contourEffects.size())));
                }
            }
            TextureUtils.setRendering(false);
            // Stage-2 front triggers: updated once without a face, otherwise updated and drawn
            // once per tracked face.
            if (this.frontItems != null) {
                int min = Math.min(pointsList.size(), getMaterialConfig().getMaxFaceCount());
                if (min <= 0) {
                    updateTriggers(2, new DetectResult.FaceFrameDataBuilder().faceActionCounter(pTFaceAttr.ˏ()).triggeredExpression(pTFaceAttr.ʻˆ()).timestamp(pTFaceAttr.ʻʾ()).frame(this.tempFrame).extraData(pTFaceAttr.ʻʻ())
                            .detectorManager(this.detectorManager).build(), this.frontItems);
                } else {
                    for (int i = 0; i < min && i < this.faceInfos.size(); i++) {
                        EffectItem faceInfo = this.faceInfos.get(i);
                        List<PointF> pointsList2 = new ArrayList<>();
                        if (handDetectResult != null) {
                            pointsList2 = handDetectResult.getHandPoints();
                        }
                        updateTriggers(2, new DetectResult.FaceFrameDataBuilder().facePoints(faceInfo.facePoints).faceAngles(faceInfo.faceAngles).faceActionCounter(pTFaceAttr.ˏ()).handPoints(pointsList2)
                                .handActionCounter(AEDetectors.getActionCounter(AEDetectorType.HAND)).triggeredExpression(pTFaceAttr.ʻˆ()).phoneAngle((float) pTFaceAttr.יי())
                                .timestamp(pTFaceAttr.ʻʾ()).frame(this.tempFrame).extraData(pTFaceAttr.ʻʻ()).detectorManager(this.detectorManager).build(), this.frontItems);
                        result = renderTriggerNodes(2, result, this.frontItems);
                    }
                }
            }
            // Back nodes get the result size with their update and draw through
            // renderPostTriggerNodes after each face.
            if (this.backNodes != null) {
                int min2 = Math.min(pointsList.size(), getMaterialConfig().getMaxFaceCount());
                if (min2 <= 0) {
                    updateTriggersForSize(2, new DetectResult.FaceFrameDataBuilder().detectorManager(this.detectorManager).faceActionCounter(pTFaceAttr.ˏ()).triggeredExpression(pTFaceAttr.ʻˆ()).timestamp(pTFaceAttr.ʻʾ()).extraData(pTFaceAttr.ʻʻ()).build(),
                            this.backNodes, result.ˏ, result.ˑ);
                    result = renderPostTriggerNodes(2, result, this.backNodes);
                } else {
                    for (; faceIndex < min2 && faceIndex < this.faceInfos.size(); faceIndex++) {
                        EffectItem faceInfo2 = this.faceInfos.get(faceIndex);
                        List<PointF> pointsList3 = new ArrayList<>();
                        if (handDetectResult != null) {
                            pointsList3 = handDetectResult.getHandPoints();
                        }
                        updateTriggersForSize(2, new DetectResult.FaceFrameDataBuilder().facePoints(faceInfo2.facePoints).faceAngles(faceInfo2.faceAngles).faceActionCounter(pTFaceAttr.ˏ()).handPoints(pointsList3)
                                .handActionCounter(AEDetectors.getActionCounter(AEDetectorType.HAND)).detectorManager(this.detectorManager).triggeredExpression(pTFaceAttr.ʻˆ()).phoneAngle((float) pTFaceAttr.יי())
                                .timestamp(pTFaceAttr.ʻʾ()).extraData(pTFaceAttr.ʻʻ()).build(), this.backNodes, result.ˏ, result.ˑ);
                        result = renderPostTriggerNodes(2, result, this.backNodes);
                    }
                }
            }
            return result;
        }
        return frame;
    }

    private Frame renderNodes(Frame frame, List<FilterWrapper> list) {
        return renderFilterChain(frame, null, list);
    }

    /**
     * Splits list into effectsD, the non-renderable items, and effectStageFilters, the renderable
     * ones, each with layer at least 0 and sorted by layer; items with negative layers land in
     * neither.
     */
    public void createExtraItems(List<FilterWrapper> list) {
        this.effectsD = selectNodes(list, false, true);
        this.effectStageFilters = selectNodes(list, true, true);
    }

    public void setBackgroundEntry(FilterWrapper node) {
        this.backgroundEntry = node;
    }

    /**
     * Pushes the random value for value into every list's triggers, the blend node, the filament
     * GLB random settings, the preview filter nodes and the first extra item's style trigger;
     * nothing happens when FilterEngine has no random group for value.
     */
    private void applyRandomLevel(int value) {
        if (!FilterEngine.getInstance().hasRandomGroup(value)) {
            return;
        }
        // applyBeautyLevel needs non-null lists, so these fields must be set before it runs.
        applyBeautyLevel(this.ageTrackedItems, value);
        applyBeautyLevel(this.ageItems, value);
        applyBeautyLevel(this.beautyItems, value);
        applyBeautyLevel(this.bodyStageFilters, value);
        applyBeautyLevel(this.effectNodes, value);
        FilterWrapper node = this.blendNode;
        if (node != null) {
            TriggerCtrlItem trigger = node.params;
            if (trigger != null) {
                trigger.setRandomValue((double) value);
            }
        }
        FilterWrapper filament = this.filamentNode;
        if (filament != null) {
            RenderFilter filter = filament.filter;
            if (filter != null && filter instanceof FilamentFilter) {
                FilamentFilter filamentFilter = (FilamentFilter) filter;
                if (filamentFilter.getGlbList() != null) {
                    for (FaceConfig faceConfig : filamentFilter.getGlbList()) {
                        RandomSetting randomSetting = faceConfig.randomSetting;
                        if (randomSetting != null) {
                            randomSetting.setValue(FilterEngine.getInstance().getRandomValue(value));
                        }
                    }
                }
            }
        }
        List<PreviewFilter> filters = this.previewFilters;
        if (filters != null) {
            for (PreviewFilter previewFilter : filters) {
                if (previewFilter == null) {
                    continue;
                }
                List<FilterWrapper> previewNodes = previewFilter.getNodes();
                if (previewNodes == null) {
                    continue;
                }
                applyBeautyLevel(previewNodes, value);
            }
        }
        List<FilterWrapper> items = this.extraItems;
        if (items != null && !items.isEmpty()) {
            TriggerCtrlItem triggerCtrlItem = items.get(0).params;
            if (triggerCtrlItem instanceof StyleTrigger) {
                StyleTrigger styleTrigger = (StyleTrigger) triggerCtrlItem;
                if (styleTrigger != null) {
                    styleTrigger.setRandomValue(FilterEngine.getInstance().getRandomValue(value));
                }
            }
        }
    }

    public void setOverlayNode(FilterWrapper node) {
        this.overlayNode = node;
    }

    public void setOverlayEffects(List<PreviewFilter> previewFilters) {
        this.previewFilters = previewFilters;
    }

    public VideoMaterial videoMaterial;

    public List<FilterWrapper> faceNodes = new ArrayList<>();

    public List<FilterWrapper> handNodes = new ArrayList<>();

    public List<FilterWrapper> bodyNodes = new ArrayList<>();

    public Frame externalFrame;

    public OverlayLayer faceStyleConfig;

    public int renderMode;

    public PreviewUpdater layoutHelper = new PreviewUpdater();

    /**
     * Passes the frame through faceStyleConfig when set.
     */
    public Frame transformFrame(Frame frame) {
        return faceStyleConfig != null ? faceStyleConfig.apply(frame) : frame;
    }

    /**
     * Lets the animator reshape the face attributes when present.
     */
    public PTFaceAttr transformAttr(PTFaceAttr attr) {
        return animator != null ? animator.animate(attr) : attr;
    }

    /**
     * Lets the animator process the frame with the passthrough shader when present.
     */
    public Frame processFrame(Frame frame) {
        return animator != null ? animator.animate(frame, passthroughFilter) : frame;
    }

    public void clearNodes() {
        if (addedFilterList != null)
            addedFilterList.clear();
    }

    public void setSecondaryNode(FilterWrapper filterEffect) {
        this.cameraNode = filterEffect;
    }

    public void setBeautyNode(FilterWrapper filterEffect) {
        this.beautyNode = filterEffect;
    }

    public void setExternalFrame(Frame frame) {
        this.externalFrame = frame;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Draws the background LUT with per-face previews. The LUT gets count k and renderMode; with k
     * above 0 it gets one preview and gender update per tracked face up to k, otherwise one
     * preview without face data. frame2, when given, replaces frame as the output.
     */
    private Frame renderHandPreview(Frame frame, Frame frame2, List<EffectItem> infos, int k, PTFaceAttr list, GenderAgeFilter filter, DetectorManager handDetectResult) {
        if (frame2 != null) {
            frame = frame2;
        }
        LutFilter2 lut = (LutFilter2) backgroundEntry.filter;
        if (lut != null) {
            lut.setLevel(k);
            lut.setMode(renderMode);
            if (k > 0) {
                List<PointF> points = null;
                // detectResult must be set here; the no-face branch checks it for null.
                HandDetectResult hand = (HandDetectResult) detectResult.getResult(AEDetectorType.HAND.value);
                if (hand != null)
                    points = hand.getPoints();
                for (int index = 0; index < k && index < infos.size(); ++index) {
                    EffectItem info = infos.get(index);
                    Set<Integer> ids = list.ʻˆ();
                    // The same set gets the hand id on each pass; being a set, repeats add
                    // nothing.
                    if (hand != null)
                        ids.add(hand.getHandId());
                    DetectResult.FaceFrameDataBuilder builder = new DetectResult.FaceFrameDataBuilder().setLandmarks(info.points).setExtraPoints(info.extraPoints).setAttrList(list.ˏ()).setHandPoints(points).setHandType(AEDetectors.getDetectorType(AEDetectorType.HAND)).setFaceIds(ids).setScore((float) list.יי()).setTimestamp(list.ʻʾ()).setFaceIndex(list.ʻʻ()).setDetector(detectResult);
                    lut.updatePreview(builder.build());
                    lut.applyGender(filter);
                }

            } else {
                Set<Integer> faceids = list.ʻˆ();
                if (detectResult != null) {
                    HandDetectResult hand = (HandDetectResult) detectResult.getResult(AEDetectorType.HAND.value);
                    if (hand != null)
                        faceids.add(hand.getHandId());
                }
                lut.updatePreview(new DetectResult.FaceFrameDataBuilder().setAttrList(list.ˏ()).setFaceIds(faceids).setTimestamp(list.ʻʾ()).setDetector(detectResult).setFaceIndex(list.ʻʻ()).setDetector(detectResult).build());
            }
            lut.process(frame);
        }
        return frame;
    }

    public void setHandNodes(List<FilterWrapper> filterItems) {
        this.handNodes = filterItems;
    }

    /**
     * Calls ʿ() on the blur mask filter for true and ˈ() for false; nothing happens without the
     * filter.
     */
    public void setBlurEnabled(boolean enabled) {
        if (blurMaskFilter != null) {
            if (enabled) {
                blurMaskFilter.ʿ();
            } else {
                blurMaskFilter.ˈ();
            }
        }
    }

    public void setFaceNodes(List<FilterWrapper> filterItems) {
        this.faceNodes = filterItems;
    }

    public void setBodyNodes(List<FilterWrapper> filterItems) {
        this.bodyNodes = filterItems;
    }

    /**
     * Draws the visible age-tracked filters over frame like renderStickerList, without the
     * hasDrawn rule. Returns frame when nothing drew offscreen, else the last FilterRunner result.
     */
    public Frame applyFilters(Frame frame) {
        if (CollectionUtils.isEmpty(ageTrackedItems)) {
            return frame;
        } else if (pingPongFrames[0] == null || pingPongFrames[1] == null) {
            return frame;
        }
        Frame temp = frame.ˈ() == pingPongFrames[0].ˈ() ? pingPongFrames[1] : pingPongFrames[0];
        GLES20.glBindFramebuffer(36160, frame.ʾ());
        GLES20.glViewport(0, 0, frame.ˏ, frame.ˑ);
        Frame current = frame;
        Frame last = frame;
        for (int idx = 0; idx < ageTrackedItems.size(); ++idx) {
            EffectFilter item = (EffectFilter) ageTrackedItems.get(idx).filter;
            if (!isVisibleFor(item)) {
                continue;
            }
            if (FilterFlags.isDirect(item)) {
                item.OnDrawFrameGLSL();
                item.renderTexture(last.ˈ(), last.ˏ, last.ˑ);
            } else {
                if (FilterFlags.needsCopy(item)) {
                    last = FrameUtils.filterCopy(last.ˈ(), last.ˏ, last.ˑ, passthroughFilter, frame, temp);
                }
                if (FilterFlags.usesMaterialShader(item) && VideoMaterialUtil.ʽ()) {
                    last = FilterRunner.run(last.ˈ(), last.ˏ, last.ˑ, item, passthroughFilter, frame, temp);
                } else {
                    last = FilterRunner.run(last.ˈ(), last.ˏ, last.ˑ, item, frame, temp);
                }
                current = last;
            }
        }
        return current;
    }

    /**
     * Calls ʼ(false) on each trigger filter; null is ignored.
     */
    public void disableTriggers(List<EffectTriggerFilter> filters) {
        if (filters == null) {
            return;
        }
        for (EffectTriggerFilter filter : filters) {
            filter.ʼ(false);
        }
    }

    /**
     * Asks the FilamentFilter to export its parameters; false without one.
     */
    public boolean exportFilamentParams() {
        if (filamentNode != null && filamentNode.filter != null) {
            return ((FilamentFilter) filamentNode.filter).exportParams();
        }
        return false;
    }

    /**
     * Draws the queued touch points with the sticker filter into frame; the queue is emptied and
     * null entries are dropped.
     */
    public void flushTouches(Frame frame) {
        if (stickerFilter != null) {
            TextureUtils.setRendering(true);
            frame.ʻ(-1, frame.ˏ, frame.ˑ, 0.0);
            while (!this.pointQueue.isEmpty()) {
                PointF p = this.pointQueue.poll();
                if (p != null) {
                    stickerFilter.addPoint(p);
                }
            }
            stickerFilter.render(frame);
            TextureUtils.setRendering(false);
        }
    }

    /**
     * Updates the filament node with null params, hands it the newest touch point or null, and
     * draws it with the detection data.
     */
    public Frame renderFilament(Frame frame, PTFaceAttr faceAttr) {
        PointF p;
        if (filamentNode != null && filamentNode.filter != null) {
            FilamentFilter filter = (FilamentFilter) filamentNode.filter;
            filamentNode.updateParams((Object) null);
            if (pointList.isEmpty()) {
                p = null;
            } else {
                p = pointList.get(pointList.size() - 1);
            }
            filter.addTouchPoint(p);
            return filter.render(frame, detectResult, faceAttr);
        }
        return frame;

    }

    public void setFrameIndex(int index) {
        this.frameCounter = index;
    }

    public void setImageReplace(int index) {
        lastFaceValue = index;
    }

    public void notifyArTracked() {
        if (filamentNode != null && filamentNode.filter != null) {
            ((FilamentFilter) filamentNode.filter).arTracked();
        }
    }

    /**
     * Per-face pass over the body stage filters. With no tracked face they only get the bare
     * detection result. For each face up to the material limit, the face's nodes become the face,
     * hand and overlay lists, its triggers are cleared, and its preview is drawn into a
     * transparent layer that the body stage filters can read.
     */
    public Frame renderFaces2(Frame frame, PTFaceAttr faceAttr, DetectorManager detectorType) {
        PointF p;
        hasDrawn = false;
        Set<Integer> faceids = faceAttr.ʻˆ();
        HandDetectResult hand = (HandDetectResult) detectorType.getResult(AEDetectorType.HAND.value);
        if (hand != null)
            faceids.add(hand.getHandId());
        long timestamp = faceAttr.ʻʾ();
        int faceCount = Math.min(this.faceInfos.size(), this.getMaterialConfig().getMaxFaceCount());
        TextureUtils.setRendering(true);
        /**
         * 先把没检测出人脸的parts做一次处理
         */
        if (faceCount <= 0) {
            DetectResult result = new DetectResult.FaceFrameDataBuilder().setFaceIds(faceids).setTimestamp(timestamp).setDetector(detectorType).setFaceIndex(faceAttr.ʻʻ()).build();
            updateNodes(result, bodyStageFilters);
        }
        applyFaceValues();
        Frame temp = frame;
        for (int index = 0; index < faceCount; ++index) {
            EffectItem info = this.faceInfos.get(index);
            setFaceNodes(info.nodes);
            disableTriggers(info.triggerFilters);
            setHandNodes(info.nodes);
            setOverlayItems(info.nodes);
            updateFaceNodes(faceAttr.ʻʻ(), info.nodes);
            removeFaceNodes(faceAttr.ʻʻ(), info.nodes);
            applyFaceNodes(faceAttr.ʻʻ(), info.nodes);
            updateFaceLayer(faceAttr.ʻʻ(), info.nodes, faceCount);
            DetectResult.FaceFrameDataBuilder builder = new DetectResult.FaceFrameDataBuilder().setLandmarks(info.points).setExtraPoints(info.extraPoints).setFaceIds(faceids).setDetector(detectorType).setTimestamp(timestamp).setTag(info.tag).setAttrList(faceAttr.ˏ()).setScore((float) faceAttr.יי()).setConfidence((float) faceAttr.ᵢᵢ()).setFaceIndex(faceAttr.ʻʻ());
            // Reads point 63, so each tracked face needs at least 64 points.
            p = info.points.get(63);
            if (faceAttr.ˎ() != null && faceAttr.ˎ().size() > 0) {
                builder.setOffsetValues((float[]) faceAttr.ˎ().get(0));
            }
            if (faceAttr.ˋ() != null && faceAttr.ˋ().size() > 0) {
                builder.setMaskValues((float[]) faceAttr.ˋ().get(0));
            }
            Frame layer1 = null;

            if (bodyStageFilters != null) {
                DetectResult displayPreview = new DetectResult.FaceFrameDataBuilder().setLandmarks(info.points).setExtraPoints(info.extraPoints).build();
                layoutHelper.updatePreview(displayPreview);
                // A fresh frame the size of the current result is cleared to transparent and the
                // layout preview drawn into it; ˊ() is called on it once the stage filters have
                // used it.
                layer1 = EffectFactory.getInstance().createFrame(temp.ˏ, temp.ˑ);
                FrameUtils.clearFrame(layer1, 0.0f, 0.0f, 0.0f, 0.0f, temp.ˏ, temp.ˑ);
                layoutHelper.RenderProcess(temp.ˈ(), temp.ˏ, temp.ˑ, -1, 0.0, layer1);
                builder.setFrame(layer1);
            }

            DetectResult temp0 = builder.build();
            if (bodyStageFilters != null) {
                // Reshuffles the shared shuffle state once per face before the indexed update.
                ShuffleState.getInstance().reshuffle();
                // faceCount and index tell indexed filters how many faces there are and which one
                // this is.
                updateIndexedNodes(temp0, bodyStageFilters, faceCount, index);
                temp = renderAll(temp, bodyStageFilters);
            }
            if (layer1 != null) {
                layer1.ˊ();
            }
        }
        TextureUtils.setRendering(false);
        return temp;
    }

    /**
     * Draws temp through the frame sequencer into scratchFrame12, cleared to transparent first,
     * with frame's texture as the second source; temp comes back untouched when any argument is
     * missing.
     */
    private Frame renderSecondary(Frame temp, Frame frame) {
        if (faceFilter != null && frame != null && temp != null && scratchFrame12 != null) {
            faceFilter.setSourceTexture(frame.ˈ());
            scratchFrame12.ʻ(-1, temp.ˏ, temp.ˑ, 0.0);
            FrameUtils.clearFrame(scratchFrame12, 0.0f, 0.0f, 0.0f, 0.0f, scratchFrame12.ˏ, scratchFrame12.ˑ);
            faceFilter.RenderProcess(temp.ˈ(), temp.ˏ, temp.ˑ, -1, 0.0, scratchFrame12);
            temp = scratchFrame12;
        }
        return temp;
    }

    /**
     * Middle of the current aux step as a fraction: index 2 of 4 gives (2 + 0.5) / 4 = 0.625.
     * Returns 0 without an aux filter or with count 0.
     */
    public double getProgress() {
        if (auxFilter != null && auxFilter.getCount() > 0) {
            return ((double) auxFilter.getIndex() + 0.5D) / (double) auxFilter.getCount();
        }
        return 0.0f;
    }

    /**
     * Returns the buffer frame that does not hold the given texture id; when bufferFrames[0] is
     * null the result is that null entry.
     */
    private Frame pickBufferFrame(int pingpongIndex) {
        return bufferFrames[0] != null && pingpongIndex == bufferFrames[0].ˈ() ? bufferFrames[1] : bufferFrames[0];
    }

    /**
     * Same scheme as renderStickerList over bare filters: direct filters draw into leftFrame's
     * framebuffer and offscreen ones ping-pong through FilterRunner. Returns leftFrame, or frame
     * when it is null, if nothing drew offscreen.
     */
    private Frame renderFilterList(Frame frame, Frame leftFrame, List<? extends EffectFilter> beautyItems) {
        if (CollectionUtils.isEmpty(beautyItems)) {
            return frame;
        } else if (pingPongFrames[0] == null || pingPongFrames[1] == null) {
            return frame;
        } else {
            Frame ping = frame.ˈ() == pingPongFrames[0].ˈ() ? pingPongFrames[1] : pingPongFrames[0];
            if (leftFrame == null) {
                leftFrame = frame;
            }
            GLES20.glBindFramebuffer(36160, leftFrame.ʾ());
            GLES20.glViewport(0, 0, leftFrame.ˏ, leftFrame.ˑ);

            Frame pass = frame;
            Frame temp = leftFrame;
            for (int idx = 0; idx < beautyItems.size(); idx++) {
                EffectFilter item = beautyItems.get(idx);
                if (!isVisibleFor(item)) {
                    continue;
                }
                boolean checked = FilterFlags.isTransparent(item);
                if (FilterFlags.isDirect(item) && (!hasDrawn || !checked)) {
                    item.OnDrawFrameGLSL();
                    item.renderTexture(pass.ˈ(), pass.ˏ, pass.ˑ);
                } else {
                    if (FilterFlags.needsCopy(item)) {
                        TextureUtils.setRendering(false);
                        pass = FrameUtils.filterCopy(pass.ˈ(), pass.ˏ, pass.ˑ, passthroughFilter, frame, ping);
                        TextureUtils.setRendering(true);
                    }
                    if (FilterFlags.usesMaterialShader(item) && VideoMaterialUtil.ʽ()) {
                        temp = FilterRunner.run(pass.ˈ(), pass.ˏ, pass.ˑ, item, passthroughFilter, frame, ping);
                    } else {
                        temp = FilterRunner.run(pass.ˈ(), pass.ˏ, pass.ˑ, item, frame, ping);
                    }
                    pass = temp;
                }
                hasDrawn = true;
            }
            return temp;
        }
    }

    /**
     * Caches the sex score per face and spreads it to the color strength of adjust filters, effect
     * nodes, age items and beauty items, and to the sex score of SexFilter and BlendEffect items
     * whose detect type is sex.
     */
    private void applySexScores(CameraParams params, int index) {
        if (params != null && params.isReady()) {
            float score;
            if (ageTrackedItems != null) {
                if (!faceValueMap2.containsKey(index) || (faceValueMap2.containsKey(index) && faceValueMap2.get(index) < 0)) {
                    score = params.getDetectValue(index, FaceDetector.DETECT_TYPE.DETECT_TYPE_SEX.value);
                    int value = (int) (score * 100);
                    // Example: a score of 0.006 truncates to 0 and ends the update; 0.42 is cached
                    // and later set as score 42.
                    if (value == 0) {
                        return;
                    }
                    faceValueMap2.put(index, score);
                }

                for (int i = 0; i < ageTrackedItems.size(); i++) {
                    EffectFilter item = (EffectFilter) ageTrackedItems.get(i).filter;
                    TriggerCtrlItem ix = ageTrackedItems.get(i).params;
                    if (item instanceof AdjustFilter) {
                        MaterialItem material = ((AdjustFilter) item).getMaterial();
                        if (material != null && ix != null) {
                            ix.setColorStrength(faceValueMap2.get(index));
                            if ((item instanceof SexFilter) && material.detectType == FaceDetector.DETECT_TYPE.DETECT_TYPE_SEX.value) {
                                ((SexFilter) item).setSexScore((int) (faceValueMap2.get(index) * 100));
                            }
                            if ((item instanceof BlendEffect) && material.detectType == FaceDetector.DETECT_TYPE.DETECT_TYPE_SEX.value) {
                                ((BlendEffect) item).setSexScore((int) (faceValueMap2.get(index) * 100));
                            }

                        }
                    }
                }
            }

            List<FilterWrapper> ageGroup;
            FilterWrapper wrapper;
            EffectFilter item;
            TriggerCtrlItem ix;
            if (effectNodes != null) {
                ageGroup = effectNodes;

                for (Iterator it = ageGroup.iterator(); it.hasNext(); ) {
                    wrapper = (FilterWrapper) it.next();
                    item = (EffectFilter) wrapper.filter;
                    ix = wrapper.params;
                    if (item instanceof AdjustFilter && ix != null) {
                        ix.setColorStrength(faceValueMap2.get(index));
                    }
                }
            }

            if (ageItems != null) {
                ageGroup = ageItems;

                for (Iterator it = ageGroup.iterator(); it.hasNext(); ) {
                    wrapper = (FilterWrapper) it.next();
                    ix = wrapper.params;
                    if (ix != null) {
                        ix.setColorStrength(faceValueMap2.get(index));
                    }
                }
            }

            if (beautyItems != null) {
                ageGroup = beautyItems;

                for (Iterator it = ageGroup.iterator(); it.hasNext(); ) {
                    wrapper = (FilterWrapper) it.next();
                    ix = wrapper.params;
                    if (ix != null) {
                        ix.setColorStrength(faceValueMap2.get(index));
                    }
                }
            }

        }
    }

    public void clearTouchPoints() {
        if (pointList != null)
            pointList.clear();
    }

    /**
     * Pushes the same detection result into every wrapper of the list; a null list is ignored.
     */
    public void updateNodes(DetectResult faceAttr, List<FilterWrapper> filters) {
        if (filters == null) {
            return;
        }
        Iterator iterator = filters.iterator();
        while (iterator.hasNext()) {
            FilterWrapper entry = (FilterWrapper) iterator.next();
            entry.updateParams(faceAttr);
        }
    }

    /**
     * Indexed filters get the result with currentIndex, value and their trigger's beat position;
     * other filters only get the preview update. renderFaces2 passes the face count as
     * currentIndex and the face index as value.
     */
    public void updateIndexedNodes(DetectResult faceAttr, List<FilterWrapper> filters, int currentIndex, int value) {
        if (filters == null) {
            return;
        }
        Iterator iterator = filters.iterator();
        FilterWrapper entry;
        float progress;
        while (iterator.hasNext()) {
            entry = (FilterWrapper) iterator.next();
            if (entry.filter instanceof IndexedUpdateFilter) {
                progress = entry.params.getBeatPosition();
                ((IndexedUpdateFilter) entry.filter).updateIndexed(faceAttr, currentIndex, value, progress);
            } else {
                entry.filter.updatePreview(faceAttr);
            }
        }
    }

    /**
     * reverse picks the renderable items when true and the rest when false; b then keeps layers at
     * least 0 when true or negative ones when false, sorted by layer.
     */
    private List<FilterWrapper> selectNodes(List<FilterWrapper> beautyItems, boolean reverse, boolean b) {
        List<FilterWrapper> visibleNodes = filterRenderableItems(beautyItems);
        List<FilterWrapper> hiddenNodes = subtractNodes(beautyItems, visibleNodes);

        if (reverse) {
            return filterAndSortByLayer(visibleNodes, b);
        } else {
            return filterAndSortByLayer(hiddenNodes, b);
        }
    }

    /**
     * Items of the first list not contained in the second, compared with equals; input order is
     * kept.
     */
    private List<FilterWrapper> subtractNodes(List<FilterWrapper> beautyItems, List<FilterWrapper> selectedNodes) {
        List<FilterWrapper> hiddenNodes = new ArrayList();
        Iterator it = beautyItems.iterator();

        while (it.hasNext()) {
            FilterWrapper entry = (FilterWrapper) it.next();
            if (!selectedNodes.contains(entry)) {
                hiddenNodes.add(entry);
            }
        }
        return hiddenNodes;
    }

    public List<FilterWrapper> effectsF = new ArrayList<>();

    public List<FilterWrapper> renderNodes = new ArrayList<>();

    /**
     * Draws the active sticker into a cleared scratchFrame2 and returns it; without a sticker the
     * input comes back.
     */
    public Frame applyFilter(Frame frame) {
        Frame inFrame = frame;
        if (this.activeSticker != null) {
            scratchFrame2.ʻ(-1, inFrame.ˏ, inFrame.ˑ, 0.0);
            FrameUtils.clearFrame(scratchFrame2, 0f, 0f, 0f, 0f, inFrame.ˏ, inFrame.ˑ);
            this.activeSticker.RenderProcess(inFrame.ˈ(), inFrame.ˏ, inFrame.ˑ, -1, 0.0D, scratchFrame2);
            inFrame = scratchFrame2;
        }
        return inFrame;
    }

    /**
     * For clickable AR particle materials, detaches and then re-attaches the param bundle, so it
     * ends up registered once.
     */
    public void updateArParticles() {
        VideoMaterial videoMaterial = this.material;
        if (videoMaterial != null && videoMaterial.getShaderType() == VideoMaterialUtil.SHADER_TYPE.AR_PARTICLE.value && this.material.isClickable()) {
            releaseParamBundle();
            registerListener();
        }
    }

    /**
     * Keeps entries with a filter whose layer is at least 0 when positiveLayer is true, or below 0
     * otherwise; the layer comes from an AdjustFilter's item or a BlendFilter4. Example: layers 3,
     * -1 and 0 with positiveLayer true give 0 then 3.
     */
    private List<FilterWrapper> filterAndSortByLayer(List<FilterWrapper> input, boolean positiveLayer) {
        List<FilterWrapper> output = new ArrayList<>();
        for (FilterWrapper entry : input) {
            if (entry.filter != null) {
                int layer = 0;
                FilterBase filter = entry.filter;
                if (filter instanceof AdjustFilter) {
                    layer = ((AdjustFilter) filter).getItem().layer;
                }
                filter = entry.filter;
                if (filter instanceof BlendFilter4) {
                    layer = ((BlendFilter4) filter).getLayer();
                }
                if (positiveLayer) {
                    if (layer >= 0) {
                        output.add(entry);
                    }
                } else if (layer < 0) {
                    output.add(entry);
                }
            }
        }
        // Ascending by material layer; only adjust filters carry one here
        Collections.sort(output, new Comparator<FilterWrapper>() {
            @Override
            public int compare(FilterWrapper first, FilterWrapper second) {
                int firstLayer = 0;
                int secondLayer = 0;
                FilterBase filter = first.filter;
                if (filter instanceof AdjustFilter) {
                    firstLayer = ((AdjustFilter) filter).getItem().layer;
                }
                filter = second.filter;
                if (filter instanceof AdjustFilter) {
                    secondLayer = ((AdjustFilter) filter).getItem().layer;
                }
                // Collections.sort is stable, so entries with equal layers, including every
                // BlendFilter4, which counts as 0 here, keep their input order.
                return firstLayer - secondLayer;
            }
        });
        return output;
    }

    public void setRenderEnabled(boolean enabled) {
        this.active = enabled;
    }

    /**
     * Draws, in order, each triggered RenderContext whose target index equals mode, is ready and
     * not done, then marks it done. Results ping-pong against the buffer that does not hold input.
     */
    private Frame renderItems(int mode, Frame input, List<FilterWrapper> layers) {
        if (CollectionUtils.isEmpty(layers)) {
            return input;
        }
        if (this.pingPongFrames[0] == null || this.pingPongFrames[1] == null) {
            return input;
        }
        // Render into whichever ping-pong frame does not hold the input texture
        Frame targetFrame = input.ˈ() == this.pingPongFrames[0].ˈ() ? this.pingPongFrames[1] : this.pingPongFrames[0];
        Frame current = input;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, current.ʾ());
        GLES20.glViewport(0, 0, current.ˏ, current.ˑ);
        Iterator it = layers.iterator();
        while (it.hasNext()) {
            FilterWrapper wrapper = (FilterWrapper) it.next();
            if (wrapper != null) {
                if (wrapper.params == null || wrapper.params.isTriggered()) {
                    RenderContext filter = (RenderContext) wrapper.filter;
                    if (mode == filter.getTargetIndex() && filter.isReady() && 
                        !filter.isDone()) {
                        current = FilterRunner.run(current.ˈ(), current.ˏ, current.ˑ, filter, input, targetFrame);
                        filter.setDone(true);
                    } 
                }
            }
        } 
        return current;
    }

    /**
     * Writes the face index into the age field of the face filter; renderByFaces uses -1 for its
     * no-face pass.
     */
    public void setFaceIndex(int faceIndex) {
        this.faceDataBuffer.withAge(faceIndex);
    }

    /**
     * Same per-face scheme as renderFaceLayers, with the stage given by mode.
     */
    public Frame renderFaceItems(int mode, Frame input, PTFaceAttr data) {
        List<List<PointF>> points = data.ʽ();
        if (this.frontItems != null) {
            int visibleCount = Math.min(points.size(), getMaterialConfig().getMaxFaceCount());
            disableTriggers(getTriggerFilters());
            if (visibleCount <= 0) {
                updateItemsForMode(mode, new DetectResult.FaceFrameDataBuilder()
                   .setExpressions(data.ˏ())
                   .setTriggeredExpressions(data.ʻˆ())
                   .setTimestamp(data.ʻʾ())
                   .setDetectData(data.ʻʻ())
                   .setDetectorManager(this.detectResult)
                   .build(), this.frontItems);
            }
            else {
                for (int i = 0; i < visibleCount && i < this.faceInfos.size(); i++) {
                    EffectItem faceInfo = this.faceInfos.get(i);
                    List<PointF> handPoints = new ArrayList<>();
                    HandDetectResult handResult = this.detectResult == null ? null : (HandDetectResult) this.detectResult.getResult(AEDetectorType.HAND.value);
                    if (handResult != null) {
                        handPoints = handResult.getHandPoints();
                    }
                    updateItemsForMode(mode, new DetectResult.FaceFrameDataBuilder()
                       .setFacePoints(faceInfo.facePoints)
                       .setFaceAngles(faceInfo.faceAngles)
                       .setExpressions(data.ˏ())
                       .setHandPoints(handPoints)
                       .setHandTypes(AEDetectors.getTypeMap(AEDetectorType.HAND))
                       .setDetectorManager(this.detectResult)
                       .setTriggeredExpressions(data.ʻˆ())
                       .setFaceScale((float) data.יי())
                       .setTimestamp(data.ʻʾ())
                       .setDetectData(data.ʻʻ())
                       .build(), this.frontItems);
                    input = renderTriggerNodes(mode, input, this.frontItems);
                }
            }
        }
        return input;
    }

    /**
     * Draws the mask LUT in mode 1 with the detect mode, the result and a new gender-0 face
     * filter; source, when given, is drawn instead of input.
     */
    private Frame renderPreview(Frame input, Frame source, DetectResult detect) {
        Frame output = input;
        if (source != null) {
            output = source;
        }
        LutFilter2 processor = (LutFilter2) this.maskNode.filter;
        if (processor != null) {
            processor.setMode(1);
            processor.setDetectMode(this.detectMode);
            processor.updatePreview(detect);
            processor.setFaceFilter(new GenderAgeFilter().withGender(0));
            processor.render(output);
        }
        return output;
    }

    /**
     * Collects the enabled animators of releasable and beauty filters and lets the face mesh draw
     * them over frame; the same frame object is returned.
     */
    private Frame applyShaderStates(Frame frame, List<EffectFilter> from) {
        if (CollectionUtils.isEmpty(from)) {
            return frame;
        }
        List<Animator2> animators = new ArrayList<>();
        for (int i = 0; i < from.size(); i = i + 1) {
            EffectFilter filter = (EffectFilter) from.get(i);
            if (filter instanceof Releasable) {
                Releasable releasable = (Releasable) filter;
                if (releasable.getAnimator().enabled) {
                    animators.add(releasable.getAnimator());
                }
            }
            else if (filter instanceof BeautyFilter) {
                BeautyFilter afilter = (BeautyFilter) filter;
                if (afilter.getAnimator().enabled) {
                    animators.add(afilter.getAnimator());
                }
            }
        }
        this.faceMesh.render(animators, frame);
        return frame;
    }

    /**
     * Gives each entry's trigger the FilterEngine level value for level; the list must not be
     * null.
     */
    private void applyBeautyLevel(List<FilterWrapper> items, int level) {
        for (FilterWrapper entry : items) {
            if (entry.params != null) {
                entry.params.update(FilterEngine.getInstance().getLevelValue(level));
            }
        }
    }

    /**
     * True when a non-origin hand point exists and the first body layer adjust filter's trigger
     * type hits, when any aux layer trigger type hits, or when any face module reports a hit. Null
     * input gives false.
     */
    public boolean hitTest(HandDetectResult handDetectResult) {
        if (handDetectResult == null) {
            return false;
        }
        List<PointF> handPoints = handDetectResult.getHandPoints();
        if (handPoints != null && handPoints.size() > 0) {
            if (this.bodyLayerEntries != null && this.bodyLayerEntries.size() > 0) {
                for (PointF point : handPoints) {
                    float dist = point.x * point.x + point.y * point.y;
                    // Skip points at the origin (no hand detected)
                    if (dist >= 0.0001) {
                        // The same check repeats for each non-origin point, so any one such point
                        // is enough to decide it.
                        FilterBase filter = this.bodyLayerEntries.get(0).filter;
                        if ((filter instanceof AdjustFilter) && filter != null) {
                            AdjustFilter adjust = (AdjustFilter) filter;
                            if (adjust.getItem() != null && HitTester.hitTest(handDetectResult, adjust.getItem().getTriggerType(), 0, 0, null, null)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        if (this.auxLayers != null) {
            for (PreviewFilter previewFilter : this.auxLayers) {
                if (previewFilter != null && previewFilter.getTriggerTypes() != null) {
                    List<Integer> layerIds = previewFilter.getTriggerTypes();
                    if (!(layerIds == null || layerIds.size() == 0)) {
                        for (Integer id : layerIds) {
                            if (HitTester.hitTest(handDetectResult, id.intValue(), 0, 0, null, null)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        if (this.faceFilters != null) {
            for (FilterModule module : this.faceFilters) {
                if (module.hitTest(handDetectResult)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Items of base that are not in exclude, compared with equals.
     */
    private List<EffectFilter> excludeItems(List<? extends EffectFilter> base, List<EffectFilter> exclude) {
        List<EffectFilter> result = new ArrayList<>();
        for (EffectFilter filter : base) {
            if (!exclude.contains(filter)) {
                result.add(filter);
            }
        }
        return result;
    }

    public void setOverlayItems(List<FilterWrapper> newOverlays) {
        this.effectsF = newOverlays;
    }

    public void addTouchPoint(PointF point) {
        this.pointQueue.offer(point);
    }

    public DetectorManager getFaceData() {
        return this.detectResult;
    }

    /**
     * Decides whether filter draws under the current face state. Adjust and sex filters hide
     * without an item or when disabled; under unknown gender (-1) they show when the age type is 0
     * or matches, else a set gender must match and the age type must match. Face item filters show
     * under unknown gender, else need a matching gender. Templates hide on a known gender mismatch
     * or unmet condition. Mask items and conditional filters then decide by visibility; others
     * show.
     */
    private boolean isVisibleFor(EffectFilter filter) {
        if (filter instanceof AdjustFilter) {
            AdjustFilter adjust = (AdjustFilter) filter;
            MaterialItem item = adjust.getItem();
            if (item == null || !adjust.isEnabled()) {
                return false;
            }
            // Example: gender -1, item gender 1 and non-matching age type 2 fail this test; item
            // gender 1 then differs from -1, so the filter is hidden.
            if (this.faceDataBuffer.getGender() == -1) {
                if (item.ageType == 0 || this.faceDataBuffer.matches(item.ageType)) {
                    return true;
                }
            }
            if (item.gender != -1 && item.gender != this.faceDataBuffer.getGender()) {
                return false;
            }
            // A matching gender still needs the age type to match.
            if (!this.faceDataBuffer.matches(item.ageType)) {
                return false;
            }
        }
        if (filter instanceof SexFilter) {
            SexFilter sFilter = (SexFilter) filter;
            FaceItemData item = sFilter.getFaceItem();
            if (item == null || !sFilter.isEnabled()) {
                return false;
            }
            if (this.faceDataBuffer.getGender() == -1) {
                if (item.ageType == 0 || this.faceDataBuffer.matches(item.ageType)) {
                    return true;
                }
            }
            if (item.gender != -1 && item.gender != this.faceDataBuffer.getGender()) {
                return false;
            }
            if (!this.faceDataBuffer.matches(item.ageType)) {
                return false;
            }
        }
        if (filter instanceof FaceItemFilter) {
            FaceItemFilter eFilter = (FaceItemFilter) filter;
            FaceItemData item = eFilter.getFaceItem();
            if (item == null || !eFilter.isEnabled()) {
                return false;
            }
            if (this.faceDataBuffer.getGender() == -1) {
                return true;
            }
            if (item.gender != -1 && item.gender != this.faceDataBuffer.getGender()) {
                return false;
            }
        }
        if (filter instanceof TemplateFilter) {
            TemplateItem item = ((TemplateFilter) filter).getTemplate();
            if (item != null) {
                // Gender hides a template only when both sides are known and differ.
                if (item.gender != -1 && this.faceDataBuffer.getGender() != -1 && item.gender != this.faceDataBuffer.getGender()) {
                    return false;
                }
                if (this.faceDataBuffer.getGender() != -1 && item.condition != null && !item.condition.isMet()) {
                    return false;
                }
            }
        }
        if (filter instanceof MaskItem) {
            return ((MaskItem) filter).isVisible();
        }
        // A filter that passed the earlier checks can still be hidden here by its own visibility.
        return filter instanceof ConditionalFilter ? ((ConditionalFilter) filter).isVisible() : true;
    }

    /**
     * Draws through leftAnimator when set.
     */
    public Frame applyPostProcess(Frame input) {
        return this.leftAnimator != null ? this.leftAnimator.render(input) : input;
    }

    /**
     * Caches the age per face after scaleValue and spreads it to the triggers of adjust filters,
     * effect nodes, age items and beauty items, and to age filters and blend effects whose detect
     * type is age.
     */
    private void updateFaceAge(CameraParams cameraParam, int faceId) {
        if (cameraParam == null || !cameraParam.hasFaceAttr()) {
            return;
        }
        if (this.ageTrackedItems != null) {
            // Cache the scaled age per face; a zero reading is ignored
            if (!this.ageValues.containsKey(faceId) || (this.ageValues.containsKey(faceId) && this.ageValues.get(faceId).floatValue() < 0.0f)) {
                float faceAge = cameraParam.getAttrValue(faceId, FaceDetector.DETECT_TYPE.DETECT_TYPE_AGE.value);
                // Readings below 0.01 end the update. Example: 0.4 falls in the 0.31 to 0.49 band
                // and is cached as about 0.24.
                if (((int) (faceAge * 100.0f)) == 0) {
                    return;
                }
                faceAge = scaleValue(faceAge);
                this.ageValues.put(faceId, faceAge);
            }
            for (int counter = 0; counter < this.ageTrackedItems.size(); counter++) {
                EffectFilter filter = (EffectFilter) this.ageTrackedItems.get(counter).filter;
                TriggerCtrlItem trigger = this.ageTrackedItems.get(counter).params;
                if (filter instanceof AdjustFilter) {
                    MaterialItem config = ((AdjustFilter) filter).getItem();
                    if (config != null && trigger != null) {
                        trigger.update(this.ageValues.get(Integer.valueOf(faceId)).floatValue());
                        if (filter instanceof AgeFilter && config.detectType == FaceDetector.DETECT_TYPE.DETECT_TYPE_AGE.value) {
                            ((AgeFilter) filter).setAgeValue((int) (this.ageValues.get(Integer.valueOf(faceId)).floatValue() * 100.0f));
                        }
                        if (filter instanceof BlendEffect && config.detectType == FaceDetector.DETECT_TYPE.DETECT_TYPE_AGE.value) {
                            ((BlendEffect) filter).setAgeValue((int) (this.ageValues.get(Integer.valueOf(faceId)).floatValue() * 100.0f));
                        }
                    }
                }
            }
        }
        if (this.effectNodes != null) {
            for (FilterWrapper entry : this.effectNodes) {
                EffectFilter filter = (EffectFilter) entry.filter;
                TriggerCtrlItem trigger = entry.params;
                if ((filter instanceof AdjustFilter) && trigger != null) {
                    trigger.update(this.ageValues.get(Integer.valueOf(faceId)).floatValue());
                }
            }
        }
        if (this.ageItems != null) {
            for (FilterWrapper entry : this.ageItems) {
                TriggerCtrlItem trigger = entry.params;
                if (trigger != null) {
                    trigger.update(this.ageValues.get(Integer.valueOf(faceId)).floatValue());
                }
            }
        }
        if (this.beautyItems != null) {
            for (FilterWrapper entry : this.beautyItems) {
                TriggerCtrlItem trigger = entry.params;
                if (trigger != null) {
                    trigger.update(this.ageValues.get(Integer.valueOf(faceId)).floatValue());
                }
            }
        }
    }

    /**
     * Draws effectFilters once per face into a transparent scratch frame, then updates and draws
     * afterFilters over it with the first face or no face, and finally draws the input frame with
     * baseFilter into whatever framebuffer is still bound. Returns the afterFilters result;
     * without baseFilter the input comes back.
     */
    public Frame renderMaterialFrame(Frame frame, PTFaceAttr faceData) {
        if (this.baseFilter == null) {
            return frame;
        }
        List<List<PointF>> faceMarks = faceData.ʽ();
        List faceVectors = faceData.ʼ();
        Map<Integer, ExpressionInfo> expressions = faceData.ˏ();
        Map<Integer, Integer> handTypes = AEDetectors.getTypeMap(AEDetectorType.HAND);
        Set<Integer> gestures = faceData.ʻˆ();
        HandDetectResult handResult = this.detectResult == null ? null : (HandDetectResult) this.detectResult.getResult(AEDetectorType.HAND.value);
        List<PointF> handPoints = null;
        if (handResult != null) {
            handPoints = handResult.getHandPoints();
            gestures.add(Integer.valueOf(handResult.getGestureType()));
        }
        long timestamp = faceData.ʻʾ();
        // scratchFrame4 gets ʻ(-1, …) with the input size and is cleared to transparent, so the
        // effects draw onto an empty layer.
        this.scratchFrame4.ʻ(-1, frame.ˏ, frame.ˑ, 0.0);
        FrameUtils.clearFrame(this.scratchFrame4, 0f, 0f, 0f, 0f, frame.ˏ, frame.ˑ);
        Frame currentFrame = this.scratchFrame4;
        TextureUtils.setRendering(true);
        int visibleFaces = Math.min(faceMarks.size(), getMaterialConfig().getMaxFaceCount());
        for (int idx = 0; idx < visibleFaces; idx++) {
            updatePreviewList(new DetectResult.FaceFrameDataBuilder()
               .setFacePoints(faceMarks.get(idx))
               .setFaceAngles((float[]) faceVectors.get(idx))
               .setExpressions(expressions)
               .setHandPoints(handPoints)
               .setHandTypes(handTypes)
               .setTriggeredExpressions(gestures)
               .setTimestamp(timestamp)
               .setDetectorManager(this.detectResult)
               .setDetectData(faceData.ʻʻ())
               .build(), this.effectFilters);
            currentFrame = renderFilterList(currentFrame, null, this.effectFilters);
        }
        Frame resultFrame = null;
        if (faceMarks.size() <= 0) {
            DetectResult detect = new DetectResult.FaceFrameDataBuilder()
               .setExpressions(expressions)
               .setDetectorManager(this.detectResult)
               .setHandPoints(handPoints)
               .setHandTypes(handTypes)
               .setTriggeredExpressions(gestures)
               .setTimestamp(timestamp)
               .setDetectData(faceData.ʻʻ())
               .build();
            this.counter.process(this.beforeEntries, frame, detect);
            updateNodes(detect, this.afterFilters);
            resultFrame = renderAll(currentFrame, this.afterFilters);
        }
        else {
            DetectResult detect = new DetectResult.FaceFrameDataBuilder()
               .setFacePoints(faceMarks.get(0))
               .setFaceAngles((float[]) faceVectors.get(0))
               .setExpressions(expressions)
               .setHandPoints(handPoints)
               .setHandTypes(handTypes)
               .setTriggeredExpressions(gestures)
               .setTimestamp(timestamp)
               .setDetectorManager(this.detectResult)
               .setDetectData(faceData.ʻʻ())
               .build();
            this.counter.process(this.beforeEntries, frame, detect);
            updateNodes(detect, this.afterFilters);
            resultFrame = renderAll(currentFrame, this.afterFilters);
        }
        this.baseFilter.OnDrawFrameGLSL();
        this.baseFilter.renderTexture(frame.ˈ(), frame.ˏ, frame.ˑ);
        TextureUtils.setRendering(false);
        return resultFrame;
    }

    public void setLeftAnimator(OverlayLayer animator) {
        this.leftAnimator = animator;
    }

    /**
     * Gives the face attributes to each after-effect whose filter is an AttrConsumer.
     */
    public void updateAttrItems(PTFaceAttr data) {
        if (this.afterEffects == null) {
            return;
        }
        FilterBase filterbase;
        for (FilterWrapper proxy : this.afterEffects) {
            if (proxy != null) {
                filterbase = proxy.filter;
                if (filterbase instanceof AttrConsumer) {
                    ((AttrConsumer) filterbase).updateAttr(data);
                }
            }
        }
    }

  public SubRenderer model;

  public List<StickerFilter> stickerFilters;

  public MotionFilter motionFilter;

  public List<FilterWrapper> keyPointEntries;

  public ScaledBuffer scaledBuffer;

  public TrackingFilter trackingFilter;

  public float intensity = 1.0F;

  public List<FilterWrapper> effectsG = new ArrayList<>();

  public List<FilterWrapper> beautyEffects = new ArrayList<>();

  public List<FilterWrapper> effectsK = new ArrayList<>();

  public List<EffectFilter> effectsA = new ArrayList<>();

  /**
   * Runs only when the third argument, the face count, is at least 2. Caches the CP score under
   * flag, the face index, and spreads it to the face strength of adjust filters, effect nodes, age
   * items and beauty items, and to the strength of blend effects whose detect type is CP.
   */
  private void applyDetectorValue(CameraParams cameraParams, int flag, int faceIndex) {
    if (cameraParams != null) {
      if (cameraParams.isValid()) {
        if (faceIndex >= 2) {
          if (ageTrackedItems != null) {
            if (!detectScoreCache.containsKey(flag) ||
                detectScoreCache.containsKey(flag) && (detectScoreCache.get(flag) < 0) ) {
              float faceDetector_cp = cameraParams.getDetectValue(flag, FaceDetector.DETECT_TYPE.DETECT_TYPE_CP.value);
              // Example: 0.009 truncates to 0 and ends the update; 0.55 later gives strength 55.
              if ((int) (faceDetector_cp * 100) == 0) {
                return;
              }
              detectScoreCache.put(flag, faceDetector_cp);
            }

            for (int i = 0; i < ageTrackedItems.size(); ++i) {
              EffectFilter afBase = (EffectFilter)ageTrackedItems.get(i).filter;
              TriggerCtrlItem item = ageTrackedItems.get(i).params;

              if (afBase instanceof AdjustFilter) {
                MaterialItem materialItem = ((AdjustFilter) afBase).getMaterial();
                if (item != null) {
                  item.setFaceStrength(detectScoreCache.get(flag));
                }
                if (materialItem != null && afBase instanceof BlendEffect) {
                  if (materialItem.detectType == FaceDetector.DETECT_TYPE.DETECT_TYPE_CP.value) {
                    ((BlendEffect) afBase).
                        setStrength((int) (detectScoreCache.get(flag) * 100));
                  }
                }
              }
            }
          }

          if (effectNodes != null) {
            for (FilterWrapper item: effectNodes) {
              EffectFilter af = (EffectFilter)item.filter;
              TriggerCtrlItem triggerCtrlItem = item.params;
              if (af instanceof AdjustFilter && triggerCtrlItem != null) {
                triggerCtrlItem.setFaceStrength(detectScoreCache.get(flag));
              }
            }
          }

          if (ageItems != null) {
            for (FilterWrapper item : ageItems) {
              TriggerCtrlItem triggerCtrlItem = item.params;
              if (triggerCtrlItem != null) {
                triggerCtrlItem.setFaceStrength(detectScoreCache.get(flag));
              }
            }
          }

          if (beautyItems != null) {
            for (FilterWrapper item : beautyItems) {
              TriggerCtrlItem triggerCtrlItem = item.params;
              if (triggerCtrlItem != null) {
                triggerCtrlItem.setFaceStrength(detectScoreCache.get(flag));
              }
            }
          }
        }
      }
    }

  }

  /**
   * Gives every filter the frame size and detect scale, draws renderFilters and then, when the
   * age-tracked layer is ready, renderFrame2, all inside one bench timer.
   */
  public com.tencent.aekit.openrender.internal.Frame renderFrame(com.tencent.aekit.openrender.internal.Frame frame, PTFaceAttr paramPTFaceAttr) {
    updateVideoSize3(frame.width, frame.height, paramPTFaceAttr.getFaceDetectScale());
    BenchUtil.benchStart("[VideoFilterList] updateAndRender");
    com.tencent.aekit.openrender.internal.Frame paramFrame = renderFilters(frame, paramPTFaceAttr, null);
    if (isLayerReady(ageTrackedItems)) {
      paramFrame = renderFrame2(frame, paramPTFaceAttr);
    }
    BenchUtil.benchEnd("[VideoFilterList] updateAndRender");
    return paramFrame;
  }

  // Landscape frames are only rendered when the material supports them
  public Frame renderWithRotation(Frame frame, PTFaceAttr paramPTFaceAttr) {
    Frame paramFrame;
    int angle = (paramPTFaceAttr.getRotation() + 360) % 360;
    if ((angle == 90 || angle == 270) && !material.isSupportLandscape()) {
      paramFrame = frame;
    } else {
      paramFrame = frame;
      // TextureUtils is enabled for the pass and disabled before returning.
      TextureUtils.setEnabled(true);

      // The gesture filter draws on a copy in scratchFrame3; bindFrame then rebinds paramFrame so
      // the decorations draw into it.
      if (gestureEffect != null && gestureEffect.filter != null) {
        this.passthroughFilter.RenderProcess(paramFrame.getTextureId(), paramFrame.width, paramFrame.height, -1, 0.0D, this.scratchFrame3);
        ((ShaderFilter) gestureEffect.filter).render(this.scratchFrame3);
        paramFrame.bindFrame(-1, paramFrame.width, paramFrame.height, 0.0D);
      }

      List<List<PointF>> pointsList = paramPTFaceAttr.getAllFacePoints();
      List<float[]> floatsList = paramPTFaceAttr.getAllFaceAngles();
      Map<Integer, FaceActionCounter> mapLinkHashMap = paramPTFaceAttr.getFaceActionCounter();
      Set<Integer> setID = paramPTFaceAttr.getTriggeredExpression();

      DetectorManager detectorManager = detectResult;

      HandDetectResult handDetectResult = detectorManager == null ? null :
          (HandDetectResult) detectorManager.getResult(AEDetectorType.HAND.value);
      if (handDetectResult != null) {
        setID.add(handDetectResult.getId());
      }

      long timestamp = paramPTFaceAttr.getTimeStamp();

      // Decorations get the first face's points and angles when a face is present, otherwise no
      // face data.
      if (pointsList.size() <= 0) {
        updateNodes(new FaceFrameData.Builder().setMap(mapLinkHashMap).setIds(setID).setTime(timestamp).setDetector(detectResult).setFaces(paramPTFaceAttr.ʻʻ()).build(), this.decorationEntries);
        paramFrame = renderLayers(paramFrame, this.decorationEntries);
      } else {
        updateNodes(new FaceFrameData.Builder().setPoints(pointsList.get(0)).setMatrix((float[]) floatsList.get(0)).setMap(mapLinkHashMap).setIds(setID).setTime(timestamp).setDetector(detectResult).setFaces(paramPTFaceAttr.ʻʻ()).build(), this.decorationEntries);
        paramFrame = renderLayers(paramFrame, this.decorationEntries);
      }

      TextureUtils.setEnabled(false);
    }
    return paramFrame;
  }

  /**
   * Passes the running flag to both LUT entries, the adjust filters of the age-tracked, body layer
   * and node lists, the timeline, the motion filter and every face module. ageTrackedItems and
   * bodyLayerEntries must be non-null and every face module a FaceFilter.
   */
  public void setRunning(boolean flag) {
    FilterWrapper wrapper = backgroundEntry;
    if (wrapper != null && wrapper.filter != null) {
      ((LutFilter2) backgroundEntry.filter).setRunning(flag);
    }

    FilterWrapper mask = maskNode;
    if (mask != null && mask.filter != null) {
      ((LutFilter2) maskNode.filter).setRunning(flag);
    }

    Iterator it = ageTrackedItems.iterator();
    while(it.hasNext()) {
      FilterWrapper fwrapper = (FilterWrapper)it.next();
      if ((fwrapper.filter instanceof AdjustFilter)) {
        ((AdjustFilter)fwrapper.filter).setRunning(flag);
      }
    }

    it = bodyLayerEntries.iterator();
    while(it.hasNext()) {
      FilterWrapper fwrapper = (FilterWrapper)it.next();
      if ((fwrapper.filter instanceof AdjustFilter)) {
        ((AdjustFilter)fwrapper.filter).setRunning(flag);
      }
    }

    wrapper = beautyNode;
    if (wrapper != null && wrapper.filter != null) {
      ((TimelineRenderer)beautyNode.filter).setRunning(flag);
    }

    List<FilterWrapper> list = nodes;
    if (list != null) {
      for (FilterWrapper fwrapper : list) {
        FilterModule filterBase = fwrapper.filter;
        if ((filterBase instanceof AdjustFilter)) {
          ((AdjustFilter)filterBase).setRunning(flag);
        }
      }
    }

    MotionFilter motion = motionFilter;
    if (motion != null) {
      motion.setRunning(flag);
    }
    List<FilterModule> list1 = faceFilters;
    if (list1 != null) {
      Iterator faceIt = list1.iterator();
      while(faceIt.hasNext()) {
        FaceFilter faceFilter = (FaceFilter)faceIt.next();
        faceFilter.setRunning(flag);
      }
    }

  }

  /**
   * Sets face tracking on the age-tracked adjust filters and on the trigger manager, which must be
   * set.
   */
  public void setFaceTracking(boolean z) {
    Iterator it = this.ageTrackedItems.iterator();

    while(it.hasNext()) {
      FilterWrapper layer = (FilterWrapper)it.next();
      FilterModule f = layer.filter;
      if (f instanceof AdjustFilter) {
        ((AdjustFilter)f).setFaceTracking(z);
      }
    }

    this.debugSink.setFaceTracking(z);
  }

  public void setDetectMode(int dMode) {
    this.detectMode = dMode;
  }

  public void setSecondaryList(List<FilterWrapper> list) {
    this.glslNodesC = list;
  }

  public void clearFaceFilters() {
    if (this.ageTrackedItems != null) {
      this.ageTrackedItems.clear();
    }

  }

  /**
   * Stores the time value, resizes every list and filter owned here, and rebuilds the half-scale
   * buffer when the size differs from the last one stored in faceIndex and handIndex.
   */
  public void updateVideoSize3(int vw, int vh, double tm) {
    this.elapsedTime = tm;
    updateVideoSize(this.ageTrackedItems, vw, vh, tm);
    updateVideoSize(this.bodyLayerEntries, vw, vh, tm);
    updateVideoSize(this.glslNodesC, vw, vh, tm);
    updateVideoSize(this.bodyStageFilters, vw, vh, tm);
    updateVideoSize(this.nodes, vw, vh, tm);
    updateVideoSize(this.effectsD, vw, vh, tm);
    updateVideoSize(this.effectStageFilters, vw, vh, tm);
    updateVideoSize(this.effectsF, vw, vh, tm);
    updateVideoSize(this.effectsG, vw, vh, tm);
    updateVideoSize(this.contourEffects, vw, vh, tm);
    updateVideoSize(this.beautyEffects, vw, vh, tm);
    updateVideoSize(this.effectsJ, vw, vh, tm);
    updateVideoSize(this.effectsK, vw, vh, tm);
    updateVideoSize(this.decorationEntries, vw, vh, tm);
    Iterator it = this.effectsA.iterator();

    while(it.hasNext()) {
      EffectFilter ef = (EffectFilter)it.next();
      ef.updateVideoSize(vw, vh, tm);
    }

    it = this.earlySources.iterator();

    while(it.hasNext()) {
      EffectFilter ef = (EffectFilter)it.next();
      ef.updateVideoSize(vw, vh, tm);
    }

    if (this.beautyNode != null && this.beautyNode.filter != null) {
      ((TimelineRenderer)this.beautyNode.filter).updateVideoSize(vw, vh, tm);
    }

    if (this.gestureEffect != null && this.gestureEffect.filter != null) {
      ((EffectFilter)this.gestureEffect.filter).updateVideoSize(vw, vh, tm);
    }

    if (this.trackingFilter != null) {
      this.trackingFilter.resize(vw, vh, tm);
    }

    if (this.stickerFilters != null) {
      for (StickerFilter sticker : this.stickerFilters) {
        sticker.updateVideoSize(vw, vh, tm);
      }
    }

    if (this.compositeFilter != null) {
      this.compositeFilter.updateVideoSize(vw, vh, tm);
    }

    if (this.blendFilter != null) {
      this.blendFilter.updateVideoSize(vw, vh, tm);
    }

    if (this.backgroundEntry != null && this.backgroundEntry.filter != null) {
      ((LutFilter2)this.backgroundEntry.filter).updateVideoSize(vw, vh, tm);
    }

    if (this.maskNode != null && this.maskNode.filter != null) {
      ((LutFilter2)this.maskNode.filter).updateVideoSize(vw, vh, tm);
    }

    if (this.blurMaskFilter != null) {
      this.blurMaskFilter.ʻ(vw, vh, tm);
    }

    this.layoutHelper.updateVideoSize(vw, vh, tm);

    if (this.effectNodes != null) {
      for (FilterWrapper node : this.effectNodes) {
        EffectFilter ef = (EffectFilter)node.filter;
        if (ef instanceof NodeEffectFilter) {
          ((NodeEffectFilter)ef).updateVideoSize(vw, vh, tm);
          continue;
        }
        if (ef instanceof NodeGroupFilter) {
          ((NodeGroupFilter)ef).updateVideoSize(vw, vh, tm);
        }
      }
    }

    // Rebuild the half-size buffer whenever the video size changes
    if (vw != this.faceIndex || vh != this.handIndex) {
      // Example: the first 720x1280 call finds 0 and 0 stored, has nothing to release, builds a
      // buffer with scale 2 and stores 720 and 1280.
      ScaledBuffer old = this.scaledBuffer;
      if (old != null) {
        old.release();
      }
      this.scaledBuffer = new ScaledBuffer();
      this.scaledBuffer.setScale(2.0F);
      this.scaledBuffer.init(vw, vh);
      this.faceIndex = vw;
      this.handIndex = vh;
    }

  }

  /**
   * Delegates to the sub renderer; without one the frame comes back.
   */
  public Frame renderWithSubRenderer(Frame frame, PTFaceAttr pt, FaceData2 face, DetectorManager d) {
    if (this.model == null) {
      return frame;
    }
    return this.model.renderFrame(frame, pt, face, d);
  }

  public void setSelectedIndex(int i) {
    this.selectedIndex = i;
  }

  public void addFilter(FilterWrapper l) {
    this.addedFilterList.add(l);
  }

  public void setHandFilter(FilterWrapper layer) {
    this.gestureEffect = layer;
  }

  /**
   * Lets the animator combine both frames with the passthrough shader; without one paramFrame is
   * returned.
   */
  public Frame compose(Frame paramFrame, Frame frame) {
    return this.animator != null ? this.animator.apply(paramFrame, frame, this.passthroughFilter) : paramFrame;
  }

  public void setBypassed(boolean s) {
    this.bypassed = s;
  }

  // True once any sample has dropped more than 12 below the first one
  private boolean isMotionSettled(LinkedList<FaceAttrValue> list) {
    // Example: values 50, 52, 37 give 50 - 37 = 13, above 12, so true; null or empty gives false.
    boolean ret = false;

    if (list != null && list.size() > 0) {
      FaceAttrValue first = list.getFirst();
      ListIterator it = list.listIterator();
      do {
        if (!it.hasNext()) {
          break;
        }

        FaceAttrValue v = (FaceAttrValue)it.next();
        if (first.value - v.value > 12.0F) {
          ret = true;
          break;
        }
      } while(true);
    }

    return ret;
  }

  /**
   * beautyEffects gets the non-renderable items and effectsJ the renderable ones, each with layer
   * at least 0 and sorted by layer.
   */
  public void setLandmarkFilters(List<FilterWrapper> list) {
    this.beautyEffects = selectNodes(list, false, true);
    this.effectsJ = selectNodes(list, true, true);
  }

  /**
   * Draws the camera node's CameraEffectFilter; when it returns a new frame, unlock is called on
   * the input.
   */
  public Frame renderFilament(Frame frame) {
    Frame paramFrame = frame;
    if (this.cameraNode != null) {
      paramFrame = frame;
      if (this.cameraNode.filter != null) {
        paramFrame = ((CameraEffectFilter)this.cameraNode.filter).RenderProcess(frame);
      }
    }

    if (paramFrame != frame) {
      frame.unlock();
    }

    return paramFrame;
  }

  public void registerListener() {
    if (this.faceTracker == null) {
      this.faceTracker = new ParamBundle(this);
    }
    EffectManager.getInstance().addListener(this.faceTracker);
  }

  /**
   * Points of the first body result; empty when there is no detector or no body.
   */
  private List<PointF> extractBodyPoints(DetectorManager detector) {
    List<PointF> list = new ArrayList<>();
    if(detector != null) {
      List<BodyDetectResult> bl = (List<BodyDetectResult>) detector.getResult(AEDetectorType.BODY.value);
      if (bl != null && bl.size() > 0) {
        list = bl.get(0).points;
      }
    }

    return list;
  }

  public void setAssetScale(float scale) {
    if (this.filamentNode != null && this.filamentNode.filter != null) {
      ((FilamentFilter)this.filamentNode.filter).setFilamentAssetScale(scale);
    }

  }

  /**
   * Gives the key points to every AdjustFilter in the body layer, decoration, node, key point,
   * age-tracked and effect node lists, then to both LUT entries and to releasable or beauty
   * filters in effectsF, effectsG and the contour effects. Every effect node filter is cast to
   * EffectFilter.
   */
  public void applyExtraData(ArrayList<KeyPoint> dynamicInfo) {
    ArrayList<EffectFilter> filterBases = new ArrayList<>();
    Iterator it;
    FilterModule filter;
    if (this.bodyLayerEntries != null) {
      it = this.bodyLayerEntries.iterator();

      while(it.hasNext()) {
        FilterWrapper wrapper = (FilterWrapper)it.next();
        filter = wrapper.filter;
        if (filter instanceof EffectFilter) {
          filterBases.add((EffectFilter)filter);
        }
      }
    }

    if (this.decorationEntries != null) {
      it = this.decorationEntries.iterator();

      while(it.hasNext()) {
        FilterWrapper wrapper = (FilterWrapper)it.next();
        filter = wrapper.filter;
        if (filter instanceof EffectFilter) {
          filterBases.add((EffectFilter)filter);
        }
      }
    }

    if (this.nodes != null) {
      it = this.nodes.iterator();

      while(it.hasNext()) {
        FilterWrapper wrapper = (FilterWrapper)it.next();
        filter = wrapper.filter;
        if (filter instanceof EffectFilter) {
          filterBases.add((EffectFilter)filter);
        }
      }
    }

    if (this.glslNodesC != null) {
      it = this.glslNodesC.iterator();

      while(it.hasNext()) {
        FilterWrapper wrapper = (FilterWrapper)it.next();
        filter = wrapper.filter;
        if (filter instanceof EffectFilter) {
          filterBases.add((EffectFilter)filter);
        }
      }
    }

    if (this.keyPointEntries != null) {
      it = this.keyPointEntries.iterator();

      while(it.hasNext()) {
        FilterWrapper wrapper = (FilterWrapper)it.next();
        filter = wrapper.filter;
        if (filter instanceof EffectFilter) {
          filterBases.add((EffectFilter)filter);
        }
      }
    }

    if (this.ageTrackedItems != null) {
      it = this.ageTrackedItems.iterator();

      while(it.hasNext()) {
        FilterWrapper wrapper = (FilterWrapper)it.next();
        filter = wrapper.filter;
        if (filter instanceof EffectFilter) {
          filterBases.add((EffectFilter)filter);
        }
      }
    }

    if (this.effectNodes != null) {
      it = this.effectNodes.iterator();

      while(it.hasNext()) {
        FilterWrapper wrapper = (FilterWrapper)it.next();
        filterBases.add((EffectFilter)wrapper.filter);
      }
    }

    it = filterBases.iterator();

    while(true) {
      EffectFilter effect;
      // Skips non-adjust filters; once the collected list runs out, the remaining targets are
      // served and the method returns.
      do {
        if (!it.hasNext()) {
          if (this.backgroundEntry != null && this.backgroundEntry.filter != null) {
            ((LutFilter2)this.backgroundEntry.filter).setKeyPoints(dynamicInfo);
          }

          if (this.maskNode != null && this.maskNode.filter != null) {
            ((LutFilter2)this.maskNode.filter).setKeyPoints(dynamicInfo);
          }

          if (this.effectsF != null) {
            it = this.effectsF.iterator();

            while(it.hasNext()) {
              FilterWrapper wrapper = (FilterWrapper)it.next();
              FilterModule module = wrapper.filter;
              if (module instanceof Releasable) {
                ((Releasable)module).setKeyPoints(dynamicInfo);
              } else if (module instanceof BeautyFilter) {
                ((BeautyFilter)module).setKeyPoints(dynamicInfo);
              }
            }
          }

          if (this.effectsG != null) {
            it = this.effectsG.iterator();

            while(it.hasNext()) {
              FilterWrapper wrapper = (FilterWrapper)it.next();
              FilterModule module = wrapper.filter;
              if (module instanceof Releasable) {
                ((Releasable)module).setKeyPoints(dynamicInfo);
              } else if (module instanceof BeautyFilter) {
                ((BeautyFilter)module).setKeyPoints(dynamicInfo);
              }
            }
          }

          if (this.contourEffects != null) {
            it = this.contourEffects.iterator();

            while(it.hasNext()) {
              FilterWrapper wrapper = (FilterWrapper)it.next();
              FilterModule module = wrapper.filter;
              if (module instanceof Releasable) {
                ((Releasable)module).setKeyPoints(dynamicInfo);
              } else if (module instanceof BeautyFilter) {
                ((BeautyFilter)module).setKeyPoints(dynamicInfo);
              }
            }
          }

          return;
        }

        effect = (EffectFilter)it.next();
      } while(!(effect instanceof AdjustFilter));

      ((AdjustFilter)effect).setKeyPoints(dynamicInfo);
    }
  }

    public FilterWrapper filamentItem;

    public ExpressionHandler expressionHandler;

    public StickerFilter stickerFilterItem;

    public EarlyBindEffect earlyBindEffect;

    public FloatingFilter floatingFilter;

    public List<FilterWrapper> postEffectItems;

    public List<FilterModule> timelineItems;

    public TriggerManager triggerManager;

    public FilterWrapper firstMaskItem;

    public FilterWrapper secondMaskItem;

    public FilterWrapper reloadableItem;

    public FilterWrapper segmentItem;

    public FilterWrapper mainEffectItem;

    public List<FilterWrapper> preItems;

    public List<FilterWrapper> videoItems;

    public List<FilterWrapper> postItems;

    public List<FilterWrapper> afterItems;

    public List<FilterWrapper> renderablePreItems;

    public FilterWrapper timelineItem;

    public FilterWrapper motionItem;

    public List<FilterWrapper> triggerItems;

    public List<FilterWrapper> contextItems;

    public List<FilterWrapper> appliedItems;

    public List<FilterWrapper> addedItems;

    public List<FilterWrapper> refreshableItems;

    public List<FilterWrapper> preparableItems;

    public SegmentOutputFilter segmentOutputFilter;

    public OverlayLayer overlayLayer;

    public OverlayLayer secondOverlayLayer;

    public EffectFilter extraEffectFilter;

    public PriorityFilter priorityFilter;

    public FaceCropFilter faceCropFilter;

    public SegmentMaskFilter segmentMaskFilter;

    public SegmentCompositeFilter segmentCompositeFilter;

    public BaseFilter segmentShaderFilter;

    public FilterWrapper borderItem;

    /**
     * Same copy shader as passthroughFilter, set up by applyFilters.
     */
    public BaseFilter copyFilter = new BaseFilter("precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main() \n{\ngl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n}\n");

    /**
     * Filled with new frames each time applyFilters runs, as is effectFBO.
     */
    public Frame[] cacheFBO = new Frame[2];

    public Frame[] effectFBO = new Frame[2];

    public Map<Integer, Float> scoreHashmap = new HashMap<>();

    public int bgBlurLevel = -1;

    public RenderHelper renderHelper = new RenderHelper();

    public LookupFilter lookup = new LookupFilter();

    public FaceEffectFilter faceEffectFilter = new FaceEffectFilter();

    public List<FilterWrapper> pendingItems = new ArrayList<>();

    public List<FilterWrapper> effectItems = new ArrayList<>();

    public List<FilterWrapper> faceItems = new ArrayList<>();

    public List<FilterWrapper> firstLayerItems = new ArrayList<>();

    public List<FilterWrapper> secondLayerItems = new ArrayList<>();

    public List<FilterWrapper> thirdLayerItems = new ArrayList<>();

    public List<FilterWrapper> fourthLayerItems = new ArrayList<>();

    public List<FilterWrapper> fifthLayerItems = new ArrayList<>();

    public List<FilterWrapper> sixthLayerItems = new ArrayList<>();

    public List<FilterWrapper> seventhLayerItems = new ArrayList<>();

    public List<FilterWrapper> eighthLayerItems = new ArrayList<>();

    public List<EffectFilter> cacheFilterList = new ArrayList<>();

    public List<EffectFilter> combinedFilterList = new ArrayList<>();

    /**
     * Resizes each EffectFilter of list; the list must not be null.
     */
    public void updateVideoSize(List<FilterWrapper> list, int videoWidth, int videoHeight, double frameTime) {
        for (FilterWrapper filterWrapper : list) {
            FilterBase filter = filterWrapper.filter;
            if (filter instanceof EffectFilter) {
                ((EffectFilter) filter).updateVideoSize(videoWidth, videoHeight, frameTime);
            }
        }
    }

    /**
     * Order: timeline modules, filter expressions, the handler, the segmentation state, then the
     * reloadable item. When segmentation is on, ALL_VIEWER_ITEM_FRAME_FROZEN joins the triggered
     * set, so the reloadable item sees it.
     */
    public void applyFrameData(Map<Integer, ExpressionInfo> expressions, Set<Integer> triggeredExpressions, long timestamp, DetectorManager detector) {
        if (timelineItems != null) {
            for (FilterModule module : timelineItems) {
                module.updateExpression(expressions, triggeredExpressions, detector);
            }
        }
        updateFilterExpressions(expressions, triggeredExpressions, detector);
        if (expressionHandler != null) {
            expressionHandler.handleExpressions(expressions, triggeredExpressions, detector);
        }
        if (updateSegmentState() && triggeredExpressions != null) {
            triggeredExpressions.add(PTFaceAttr.PTExpression.ALL_VIEWER_ITEM_FRAME_FROZEN.value);
        }
        if (reloadableItem != null) {
            FilterBase filter = reloadableItem.filter;
            if (filter != null) {
                reloadableItem.updateParams((Object) null);
                ((ReloadableFilter) filter).updateExpression(expressions, triggeredExpressions, timestamp, detector);
            }
        }
    }

    /**
     * Pushes the result into the pending items.
     */
    public void setEffectSource(DetectResult detectResult) {
        updateNodes(detectResult, pendingItems);
    }

    public void updatePreviewList(DetectResult result, List<? extends EffectFilter> filterList) {
        if (filterList == null) {
            return;
        }
        for (EffectFilter effectFilter : filterList) {
            effectFilter.updatePreview(result);
        }
    }

    /**
     * Indexed filters get the size together with the result.
     */
    public void updatePreviewSized(DetectResult result, List<? extends EffectFilter> filterList, int width, int height) {
        if (filterList == null) {
            return;
        }
        for (EffectFilter effectFilter : filterList) {
            if (effectFilter instanceof IndexedUpdateFilter) {
                effectFilter.updatePreview(result, width, height);
            } else {
                effectFilter.updatePreview(result);
            }
        }
    }

    /**
     * Updates the previews of the trigger filters whose stage equals triggerId; filterList must
     * not be null.
     */
    public void updatePreviewByTrigger(int triggerId, DetectResult result, List<FilterWrapper> filterList) {
        if (effectFilters == null) {
            return;
        }
        for (FilterWrapper filterWrapper : filterList) {
            FilterBase filter = filterWrapper.filter;
            if (filter instanceof EffectTriggerFilter && triggerId == ((EffectTriggerFilter) filter).ʽ()) {
                filterWrapper.filter.updatePreview(result);
            }
        }
    }

    /**
     * Marks the RenderContext filters whose trigger id matches as not triggered.
     */
    public void resetTriggerById(int triggerId, DetectResult detectResult, List<FilterWrapper> list, int width, int height) {
        if (effectFilters == null) {
            return;
        }
        for (FilterWrapper filterWrapper : list) {
            FilterBase filter = filterWrapper.filter;
            if (filter instanceof RenderContext && triggerId == ((RenderContext) filter).getTriggerId()) {
                ((RenderContext) filterWrapper.filter).setTriggered(false);
            }
        }
    }

    /**
     * Marks every RenderContext filter in the list as not triggered; a null list is ignored.
     */
    public void resetTriggers(List<FilterWrapper> filterList) {
        if (filterList == null) {
            return;
        }
        for (FilterWrapper filterWrapper : filterList) {
            FilterBase filter = filterWrapper.filter;
            if (filter instanceof RenderContext) {
                ((RenderContext) filter).setTriggered(false);
            }
        }
    }

    /**
     * GL setup of everything this list owns, in a fixed order: shader filters, refresh and prepare
     * hooks, layer lists, the reloadable item with the material data path, overlay and particle
     * filters, segmentation filters when the material requires them, masks, trigger items, copy
     * and helper filters, then fresh cache and effect frames. triggerItems must be non-null and
     * every effect item an EffectFilter.
     */
    public void applyFilters() {
        if (pendingItems != null) {
            for (FilterWrapper filterWrapper : pendingItems) {
                FilterBase filter = filterWrapper.filter;
                if (filter instanceof EffectFilter) {
                    ((EffectFilter) filter).ApplyGLSLFilter();
                }
            }
        }
        if (faceItems != null) {
            for (FilterWrapper filterWrapper : faceItems) {
                FilterBase filter = filterWrapper.filter;
                if (filter instanceof EffectFilter) {
                    ((EffectFilter) filter).ApplyGLSLFilter();
                }
            }
        }
        if (extraItems != null) {
            for (FilterWrapper filterWrapper : extraItems) {
                FilterBase filter = filterWrapper.filter;
                if (filter instanceof EffectFilter) {
                    ((EffectFilter) filter).ApplyGLSLFilter();
                }
            }
        }
        if (refreshableItems != null) {
            for (FilterWrapper filterWrapper : refreshableItems) {
                FilterBase filter = filterWrapper.filter;
                if (filter instanceof RefreshableFilter) {
                    ((RefreshableFilter) filter).refresh();
                }
            }
        }
        if (preparableItems != null) {
            for (FilterWrapper filterWrapper : preparableItems) {
                FilterBase filter = filterWrapper.filter;
                if (filter instanceof PreparableFilter) {
                    ((PreparableFilter) filter).prepare();
                }
            }
        }
        if (beautyItems != null) {
            for (FilterWrapper filterWrapper : beautyItems) {
                FilterBase filter = filterWrapper.filter;
                if (filter instanceof EffectFilter) {
                    ((EffectFilter) filter).ApplyGLSLFilter();
                }
            }
        }
        if (nodes != null) {
            for (FilterWrapper filterWrapper : nodes) {
                FilterBase filter = filterWrapper.filter;
                if (filter instanceof IndexedUpdateFilter) {
                    ((IndexedUpdateFilter) filter).ApplyGLSLFilter();
                } else if (filter instanceof OverlayPreviewFilter) {
                    ((OverlayPreviewFilter) filter).ApplyGLSLFilter();
                } else if (filter instanceof ToneFilter) {
                    ((ToneFilter) filter).ApplyGLSLFilter();
                }
            }
        }
        for (EffectFilter effectFilter : cacheFilterList) {
            effectFilter.ApplyGLSLFilter();
        }
        for (EffectFilter effectFilter : combinedFilterList) {
            effectFilter.ApplyGLSLFilter();
        }
        for (FilterWrapper filterWrapper : firstLayerItems) {
            FilterBase filter = filterWrapper.filter;
            if (filter instanceof EffectFilter) {
                ((EffectFilter) filter).ApplyGLSLFilter();
            }
        }
        for (FilterWrapper filterWrapper : secondLayerItems) {
            FilterBase filter = filterWrapper.filter;
            if (filter instanceof EffectFilter) {
                ((EffectFilter) filter).ApplyGLSLFilter();
            }
        }
        for (FilterWrapper filterWrapper : thirdLayerItems) {
            FilterBase filter = filterWrapper.filter;
            if (filter instanceof EffectFilter) {
                ((EffectFilter) filter).ApplyGLSLFilter();
            }
        }
        for (FilterWrapper filterWrapper : fourthLayerItems) {
            FilterBase filter = filterWrapper.filter;
            if (filter instanceof EffectFilter) {
                ((EffectFilter) filter).ApplyGLSLFilter();
            }
        }
        for (FilterWrapper filterWrapper : fifthLayerItems) {
            FilterBase filter = filterWrapper.filter;
            if (filter instanceof EffectFilter) {
                ((EffectFilter) filter).ApplyGLSLFilter();
            }
        }
        for (FilterWrapper filterWrapper : sixthLayerItems) {
            FilterBase filter = filterWrapper.filter;
            if (filter instanceof EffectFilter) {
                ((EffectFilter) filter).ApplyGLSLFilter();
            }
        }
        for (FilterWrapper filterWrapper : seventhLayerItems) {
            FilterBase filter = filterWrapper.filter;
            if (filter instanceof EffectFilter) {
                ((EffectFilter) filter).ApplyGLSLFilter();
            }
        }
        for (FilterWrapper filterWrapper : eighthLayerItems) {
            FilterBase filter = filterWrapper.filter;
            if (filter instanceof EffectFilter) {
                ((EffectFilter) filter).ApplyGLSLFilter();
            }
        }
        for (FilterWrapper filterWrapper : effectItems) {
            ((EffectFilter) filterWrapper.filter).ApplyGLSLFilter();
        }
        if (reloadableItem != null) {
            FilterBase filter = reloadableItem.filter;
            if (filter != null) {
                ((ReloadableFilter) filter).reloadShaders(material.getDataPath());
            }
        }
        if (mainEffectItem != null) {
            FilterBase filter = mainEffectItem.filter;
            if (filter != null) {
                ((EffectFilter) filter).ApplyGLSLFilter();
            }
        }
        if (faceCropFilter != null) {
            faceCropFilter.init();
        }
        if (previewFilters != null) {
            for (PreviewFilter previewFilter : previewFilters) {
                if (previewFilter != null) {
                    previewFilter.ApplyGLSLFilter();
                }
            }
        }
        if (priorityFilter != null) {
            priorityFilter.ApplyGLSLFilter();
        }
        if (extraEffectFilter != null) {
            extraEffectFilter.ApplyGLSLFilter();
        }
        if (overlayLayer != null) {
            overlayLayer.init();
        }
        if (secondOverlayLayer != null) {
            secondOverlayLayer.init();
        }
        if (contextItems != null) {
            for (FilterWrapper filterWrapper : contextItems) {
                FilterBase filter = filterWrapper.filter;
                if (filter instanceof RenderContext) {
                    ((RenderContext) filter).apply();
                }
            }
        }
        if (appliedItems != null) {
            for (FilterWrapper filterWrapper : appliedItems) {
                FilterBase filter = filterWrapper.filter;
                if (filter instanceof AppliedEffect) {
                    ((AppliedEffect) filter).apply();
                }
            }
        }
        if (stickerFilterItem != null) {
            stickerFilterItem.ApplyGLSLFilter();
        }
        if (particleFilter != null) {
            particleFilter.init();
        }
        if (earlyBindEffect != null) {
            earlyBindEffect.ApplyGLSLFilter();
        }
        if (floatingFilter != null) {
            floatingFilter.bindFace();
        }
        if (blurMaskFilter != null) {
            blurMaskFilter.ʻ();
        }
        if (timelineItems != null) {
            for (FilterModule module : timelineItems) {
                if (module != null) {
                    module.init();
                }
            }
        }
        if (filamentItem != null) {
            FilterBase filter = filamentItem.filter;
            if (filter != null) {
                ((FilamentFilter) filter).initial();
            }
        }
        // The segmentation border filters are only built when this check passes.
        if (isConfigFlagged()) {
            // With flow-line or trigger borders, a first matching item gets a BorderFilter with
            // its own trigger, a filtered item list gets a SequenceBorderFilter with a sequence
            // trigger, and otherwise a plain BorderFilter without a trigger is used; any other
            // border type gets the plain one as well.
            segmentMaskFilter = new SegmentMaskFilter();
            if (material != null && (material.getFaceCropIndex() == VideoMaterialUtil.SEGMENT_BORDER_TYPE.BORDER_FLOW_LINES.type
                    || material.getFaceCropIndex() == VideoMaterialUtil.SEGMENT_BORDER_TYPE.BORDER_TRIGGER.type)) {
                if (material.getFirstMatchingItem() != null) {
                    // The new trigger is registered with triggerManager, which must be set.
                    TriggerCtrlItem triggerCtrlItem = new TriggerCtrlItem(material.getFirstMatchingItem());
                    triggerManager.addTrigger(triggerCtrlItem);
                    BorderFilter borderFilter = new BorderFilter(material.getFirstMatchingItem());
                    borderItem = new FilterWrapper(borderFilter, triggerCtrlItem);
                } else if (material.getFilteredItems() != null) {
                    SequenceBorderFilter sequenceBorderFilter = new SequenceBorderFilter(material.getFilteredItems());
                    SequenceTrigger sequenceTrigger = new SequenceTrigger(material.getFilteredItems());
                    triggerManager.addTrigger(sequenceTrigger);
                    borderItem = new FilterWrapper(sequenceBorderFilter, sequenceTrigger);
                } else {
                    BorderFilter borderFilter = new BorderFilter();
                    borderItem = new FilterWrapper(borderFilter, null);
                }
            } else {
                BorderFilter borderFilter = new BorderFilter();
                borderItem = new FilterWrapper(borderFilter, null);
            }
            segmentCompositeFilter = new SegmentCompositeFilter();
            segmentOutputFilter = new SegmentOutputFilter();
            // The segmentation shader is built from its stored source string and set up along with
            // the other segmentation filters.
            segmentShaderFilter = new BaseFilter("mee179x1667592816x1869181801x1768431726x544237671x1634692198x1980382068x1769566817x1981835118x540173157x1954047348x1130721909x1685221231x1952542313x1963604837x1868982638x1931505010x1819307361x1144156773x1886284064x1833530485x1415931745x1970567269x171664754x1768912394x1634541668x690515561x175835680x538976288x1180658791x1130848626x1919904879x1948269856x1970567269x1144153458x1852385312x1232369008x1701273965x1954047316x744845941x2019914784x1701999988x1919905603x1634625892x992568692x687370x");
            segmentMaskFilter.apply();
            ((BorderFilter) borderItem.filter).apply();
            segmentCompositeFilter.apply();
            segmentOutputFilter.apply();
            segmentShaderFilter.apply();
        }
        if (faceFilter != null) {
            faceFilter.apply();
        }
        if (firstMaskItem != null) {
            FilterBase filter = firstMaskItem.filter;
            if (filter != null) {
                ((FaceMaskFilter) filter).ApplyGLSLFilter();
            }
        }
        if (secondMaskItem != null) {
            FilterBase filter = secondMaskItem.filter;
            if (filter != null) {
                ((FaceMaskFilter) filter).ApplyGLSLFilter();
            }
        }
        for (FilterWrapper filterWrapper : triggerItems) {
            FilterBase filter = filterWrapper.filter;
            if (filter instanceof EffectTriggerFilter) {
                ((EffectTriggerFilter) filter).ApplyGLSLFilter();
            }
        }
        if (copyFilter != null) {
            copyFilter.apply();
        }
        if (renderHelper != null) {
            renderHelper.init();
        }
        // cacheFBO gets new frames on each call, replacing any earlier ones.
        for (int i = 0; i < cacheFBO.length; i++) {
            cacheFBO[i] = new Frame();
        }
        if (faceEffectFilter != null) {
            faceEffectFilter.prepare();
        }
        if (chainFilter != null) {
            chainFilter.apply();
        }
        lookup.applyFilterChain(true, 0.0f, 0.0f);
        if (maskFilter != null) {
            FilterBase filter = maskFilter.filter;
            if (filter != null) {
                ((GlitchFilter) filter).ApplyGLSLFilter();
            }
        }
        layoutHelper.ApplyGLSLFilter();
        if (segmentItem != null) {
            FilterBase filter = segmentItem.filter;
            if (filter != null) {
                ((SegmentFilter) filter).init();
            }
        }
        if (timelineItem != null) {
            FilterBase filter = timelineItem.filter;
            if (filter != null) {
                ((TimelineRenderer) filter).init();
            }
        }
        if (motionItem != null) {
            FilterBase filter = motionItem.filter;
            if (filter != null) {
                ((MotionFilter) filter).init();
            }
        }
        if (postEffectItems != null) {
            for (FilterWrapper filterWrapper : postEffectItems) {
                ((EffectFilter) filterWrapper.filter).ApplyGLSLFilter();
            }
        }
        if (effectFBO != null) {
            for (int i = 0; i < effectFBO.length; i++) {
                effectFBO[i] = new Frame();
            }
        }
    }

    /**
     * Prepares all three lists, then splits items four ways: preItems renderable with layer at
     * least 0, videoItems non-renderable at least 0, postItems renderable below 0, afterItems
     * non-renderable below 0. items and newItems are appended to pendingItems, so a second call
     * adds them again.
     */
    public void setFilterLists(List<FilterWrapper> items, List<FilterWrapper> nodeItems, List<FilterWrapper> newItems) {
        FilterFlags.prepareItems(items);
        FilterFlags.prepareItems(nodeItems);
        FilterFlags.prepareItems(newItems);
        setPreItems(selectNodes(items, true, true));
        this.videoItems = selectNodes(items, false, true);
        this.postItems = selectNodes(items, true, false);
        this.afterItems = selectNodes(items, false, false);
        this.pendingItems.addAll(items);
        this.pendingItems.addAll(newItems);
        this.renderablePreItems = filterRenderableItems(this.preItems);
        this.nodes = nodeItems;
        this.addedItems = newItems;
    }

    /**
     * Prepares both lists and keeps them for applyFilters.
     */
    public void setPreviewFilters(List<EffectFilter> filters, List<EffectFilter> cacheFilters) {
        FilterFlags.prepareFilters(filters);
        FilterFlags.prepareFilters(cacheFilters);
        this.combinedFilterList = filters;
        this.cacheFilterList = cacheFilters;
    }

    public void setExpressionHandler(ExpressionHandler handler) {
        expressionHandler = handler;
    }

    public FacePreviewRenderer previewRenderer;

    public int currentLayer = -1;

    public List<LandmarkEffect> hookList = new ArrayList<>();

    /**
     * Splits items into the renderable ones or the rest, then keeps and sorts them by z-index.
     */
    private List<EffectFilter> splitAndSortFilters(List<? extends EffectFilter> items, boolean renderableOnly, boolean nonNegativeOnly) {
        List<EffectFilter> renderable = filterRenderableElements(items);
        List<EffectFilter> remaining = excludeItems(items, renderable);
        return renderableOnly
                ? filterAndSortByIndex(renderable, nonNegativeOnly)
                : filterAndSortByIndex(remaining, nonNegativeOnly);
    }

    /**
     * Keeps z-index at least 0 or below 0; the z-index comes from an AdjustFilter's sticker item
     * or a BlendFilter4, but the sort compares only adjust filters. Example: adjust 2,
     * BlendFilter4 5 and adjust 1 with nonNegativeOnly sort to the BlendFilter4 as 0, then adjust
     * 1, then adjust 2.
     */
    private List<EffectFilter> filterAndSortByIndex(List<EffectFilter> items, boolean nonNegativeOnly) {
        List filtered = new ArrayList<>();
        for (EffectFilter item : items) {
            int level = 0;
            if (item instanceof AdjustFilter) {
                level = ((AdjustFilter) item).getStickerItem().zIndex;
            }
            if (item instanceof BlendFilter4) {
                level = ((BlendFilter4) item).getZIndex();
            }
            if (nonNegativeOnly) {
                if (level >= 0) filtered.add(item);
            } else {
                if (level < 0) filtered.add(item);
            }
        }
        Collections.sort(filtered, new Comparator<EffectFilter>() {
            @Override
            public int compare(EffectFilter a, EffectFilter b) {
                int levelA = (a instanceof AdjustFilter) ? ((AdjustFilter) a).getStickerItem().zIndex : 0;
                int levelB = (b instanceof AdjustFilter) ? ((AdjustFilter) b).getStickerItem().zIndex : 0;
                return levelA - levelB;
            }
        });
        return filtered;
    }

    /**
     * Replaces the material.
     */
    public void setRenderContext(StickerMaterial material) {
        this.material = material;
    }

    /**
     * Tells the face filter whether female and male faces are present; the scan stops once both
     * are found, and null attributes give false for both.
     */
    public void updateGenderState(PTFaceAttr attr) {
        boolean hasFemale = false;
        boolean hasMale = false;
        if (attr != null && attr.ˆˆ() != null) {
            for (FaceStatus status : attr.ˆˆ()) {
                if (status.gender == GenderType.FEMALE.value) {
                    hasFemale = true;
                } else if (status.gender == GenderType.MALE.value) {
                    hasMale = true;
                }
                if (hasFemale && hasMale) break;
            }
        }
        faceDataBuffer.configure(hasFemale, hasMale);
    }

    /**
     * Per-frame face bookkeeping: matches faces, resets layer, blend and face strengths and
     * tracked faces when none is in view, resets overlay strengths below two faces, releases
     * gesture state when no hand hits, updates the aux filter and refreshes the random groups.
     */
    public void updateFaceData(DetectorManager detector, PTFaceAttr attr, int rotation) {
        List<List<PointF>> allPoints = attr.ʽ();
        List<float[]> allExtras = attr.ʼ();
        List<LinkedList<FaceAttrValue>> allScores = attr.ᵎᵎ();
        List<FaceStatus> statuses = attr.ˆˆ();
        List<Float[]> scores = attr.ˏˏ();
        int faceCount = Math.min(allPoints.size(), getMaterialConfig().getMaxFaceCount());

        updateFaceInfos(allPoints, allExtras, scores, statuses, rotation);
        updateStickers(allScores);

        // Clearing faceInfos here makes the next frame number faces from 0 again.
        if (faceCount <= 0) {
            resetLayerStrengths();
            resetBlendStrengths();
            resetFaceStrengths();
            clearParticles();
        }
        if (faceCount < 2) {
            resetOverlayStrengths();
        }

        // detector must be set; the hit result also decides the random group refresh below.
        HandDetectResult handResult = (HandDetectResult) detector.getDetectResult(AEDetectorType.HAND.value);
        boolean handDetected = hitTest(handResult);
        if (!handDetected) {
            releaseGestureState();
        }

        if (auxFilter != null) {
            auxFilter.update(attr);
            if (PagCallbacks.enabled) {
                refreshAuxFilter();
            }
        }
        updateRandomGroup(handDetected);
    }

    /**
     * For one material kind, age-tracked layer filters get the landmarks and the input texture;
     * for another, the input is first copied into pingPongFrames[0] and item holders get that
     * copy, with the input's framebuffer rebound afterwards. The input frame comes back as is.
     */
    public Frame applyFaceEffects(Frame input, List<List<PointF>> landmarks, Set<Integer> faceActions) {
        if (VideoMaterialUtil.ˆˆ(getMaterialConfig())) {
            for (FilterWrapper wrapper : ageTrackedItems) {
                FilterBase filter = wrapper.filter;
                if (filter instanceof LayerFilter) {
                    ((LayerFilter) filter).setFacePoints(landmarks, input.ˈ());
                    ((LayerFilter) filter).setTriggeredActions(faceActions);
                }
            }
        } else if (VideoMaterialUtil.ˊˊ(getMaterialConfig())) {
            passthroughFilter.RenderProcess(
                    input.ˈ(), input.ˏ, input.ˑ, -1, 0.0, pingPongFrames[0]);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, input.ʾ());
            GLES20.glViewport(0, 0, input.ˏ, input.ˑ);
            for (FilterWrapper wrapper : ageTrackedItems) {
                FilterBase filter = wrapper.filter;
                if (filter instanceof ItemHolderData) {
                    ((ItemHolderData) filter).setFacePoints(landmarks, pingPongFrames[0].ˈ());
                    ((ItemHolderData) filter).setTriggeredActions(faceActions);
                }
            }
        }
        return input;
    }

    /**
     * Runs the preview renderer on the first face when one is present and the PTFaceAttr.ʻ check
     * passes.
     */
    public Frame applyWarp(Frame input, List<List<PointF>> landmarks, List<float[]> faceParams) {
        int faceCount = Math.min(landmarks.size(), getMaterialConfig().getMaxFaceCount());
        if (previewRenderer != null && faceCount > 0) {
            float[] params = faceParams.get(0);
            List<PointF> points = landmarks.get(0);
            if (PTFaceAttr.ʻ(params, points, input.ˏ, input.ˑ, elapsedTime)) {
                input = previewRenderer.renderPreview(input, input.ˏ, input.ˑ, points, params);
            }
        }
        return input;
    }

    /**
     * Per-face pass. With no tracked face the contour, added, age and beauty lists only get the
     * bare result. For each face up to the material limit, its level, gender, random values and
     * cached scores are set before its result is built; then contour effects, aux layer points,
     * added filters, age items, beauty items and aux layer filters draw in that order. Gender
     * state is recomputed at the end.
     */
    public Frame renderFaces(Frame input, PTFaceAttr attr) {
        hasDrawn = false;
        Set<Integer> faceActions = attr.ʻˆ();

        HandDetectResult handResult = (HandDetectResult) detectResult.getDetectResult(AEDetectorType.HAND.value);
        List<PointF> handPoints = null;
        if (handResult != null) {
            faceActions.add(handResult.getGesture());
            if (handResult != null) {
                handPoints = handResult.getHandPoints();
            }
        }

        List<PointF> bodyPoints = new ArrayList<>();
        if (VideoMaterialUtil.ˏ(material) && detectResult != null) {
            bodyPoints = extractBodyPoints(detectResult);
        }

        long timestamp = attr.ʻʾ();
        int faceCount = Math.min(faceInfos.size(), getMaterialConfig().getMaxFaceCount());

        TextureUtils.setEnabled(true);
        if (faceCount <= 0) {
            DetectResult noFaceFrame = new DetectResult.FaceFrameDataBuilder()
                    .setFaceActions(faceActions)
                    .setTimestamp(timestamp)
                    .setDetectorManager(detectResult)
                    .setFaceAttrData(attr.ʻʻ())
                    .build();
            updateNodes(noFaceFrame, contourEffects);
            updateNodes(noFaceFrame, addedFilterList);
            updateNodes(noFaceFrame, ageItems);
            updateNodes(noFaceFrame, beautyItems);
        }

        applyFaceValues();

        for (int faceIndex = 0; faceIndex < faceCount; faceIndex++) {
            EffectItem face = faceInfos.get(faceIndex);

            // Face state goes in first, since isVisibleFor and the template checks below read it.
            setLevel(face.index);
            setFaceGender(face.gender);
            applyRandomLevel(face.index);
            updateRandomValues(face.index);
            updateFaceAge(attr.ʻʻ(), face.index);
            applySexScores(attr.ʻʻ(), face.index);
            updateDetectScores(attr.ʻʻ(), face.index);
            applyDetectorValue(attr.ʻʻ(), face.index, faceCount);

            // Per-face action counts, taken when ʻʿ() returns a list.
            List actionCounts = attr.ʻʿ() != null ? (List) attr.ʻʿ().get(faceIndex) : null;

            DetectResult.FaceFrameDataBuilder builder = new DetectResult.FaceFrameDataBuilder()
                    .setFacePoints(face.landmarks)
                    .setFaceAngles(face.extras)
                    .setFaceActions(faceActions)
                    .setDetectorManager(detectResult)
                    .setTimestamp(timestamp)
                    .setFaceScores(face.scores)
                    .setHandPoints(handPoints)
                    .setHandData(DetectorRegistry.getDetectData(AEDetectorType.HAND))
                    .setBodyPoints(bodyPoints)
                    .setFaceActionCounts(actionCounts)
                    .setRotation(attr.ˏ())
                    .setDetectScale((float) attr.יי())
                    .setDetectRatio((float) attr.ᵢᵢ())
                    .setFaceAttrData(attr.ʻʻ());

            // Reads point 63, so each face needs at least 64 points.
            PointF p0 = face.landmarks.get(63);
            if (attr.ʾʾ() != null && p0.x == attr.ʾʾ().x) {
                float y1 = p0.y;
                float y2 = attr.ʾʾ().y;
                // the result of this comparison is not used
                int order = y1 > y2 ? 1 : y1 == y2 ? 0 : -1;
            }

            if (attr.ˎ() != null && attr.ˎ().size() > 0) {
                builder.setFaceParams((float[]) attr.ˎ().get(0));
            }
            if (attr.ˋ() != null && attr.ˋ().size() > 0) {
                builder.setPoseParams((float[]) attr.ˋ().get(0));
            }

            Frame maskRendered = null;
            // Contour effects get a transparent frame with the layout preview drawn into it; ˊ()
            // is called on it after they draw.
            if (contourEffects != null && contourEffects.size() > 0) {
                DetectResult maskFrame = new DetectResult.FaceFrameDataBuilder()
                        .setFacePoints(face.landmarks)
                        .setFaceAngles(face.extras)
                        .build();
                layoutHelper.updatePreview(maskFrame);
                maskRendered = EffectFactory.getInstance().obtainFrame(input.ˏ, input.ˑ);
                FrameUtils.clearFrame(maskRendered, 0.0f, 0.0f, 0.0f, 0.0f, input.ˏ, input.ˑ);
                layoutHelper.RenderProcess(input.ˈ(), input.ˏ, input.ˑ, -1, 0.0, maskRendered);
                builder.setMaskFrame(maskRendered);
            }

            DetectResult frame = builder.build();

            if (contourEffects != null) {
                ShuffleState.getInstance().reset();
                applyUpdatedNodes(frame, contourEffects, faceCount, faceIndex);
                input = renderAll(input, contourEffects);
            }

            if (maskRendered != null) {
                maskRendered.ˊ();
            }

            if (auxLayers != null) {
                TextureUtils.setEnabled(false);
                for (PreviewFilter layer : auxLayers) {
                    layer.updateFacePoints(face.landmarks, handPoints, bodyPoints, face.extras, input);
                }
                TextureUtils.setEnabled(true);
            }

            if (addedFilterList != null) {
                List<FilterWrapper> filtered = new ArrayList<>();
                for (FilterWrapper fw : addedFilterList) {
                    if (fw == null || fw.filter == null) continue;
                    ShaderFilter shader = (ShaderFilter) fw.filter;
                    shader.setFaceCropEnabled(material.needsFaceCrop());
                    TemplateItem template = shader.getTemplate();
                    // A template with a positive count draws only when the face filter matches
                    // that count.
                    if (template != null && template.count > 0) {
                        if (!faceDataBuffer.matches(template.count)) continue;
                    }
                    filtered.add(fw);
                }
                updateNodes(frame, filtered);
                input = renderAll(input, filtered);
            }

            if (ageItems != null) {
                for (FilterWrapper fw : ageItems) {
                    if (fw == null || fw.filter == null) continue;
                    RefreshableFilter renderFilter = (RefreshableFilter) fw.filter;
                    renderFilter.setFaceCropEnabled(material.needsFaceCrop());
                    TemplateItem template = renderFilter.getTemplate();
                    if (template != null && template.count > 0) {
                        if (!faceDataBuffer.matches(template.count)) continue;
                    }
                    fw.updateParams(frame);
                    Frame out = fw.render(input);
                    // When an age item returns a new frame, ˊ() is called on the previous one
                    // before it is replaced.
                    if (out != input) {
                        input.ˊ();
                    }
                    input = out;
                }
            }

            // Beauty items draw with TextureUtils disabled, which is switched back on afterwards.
            TextureUtils.setEnabled(false);

            if (beautyItems != null) {
                for (FilterWrapper fw : beautyItems) {
                    if (fw == null || fw.filter == null) continue;
                    PulseFilter renderFilter = (PulseFilter) fw.filter;
                    renderFilter.setFaceCropEnabled(material.needsFaceCrop());
                    TemplateItem template = renderFilter.getTemplate();
                    if (template != null && template.count > 0) {
                        if (!faceDataBuffer.matches(template.count)) continue;
                    }
                    fw.updateParams(frame);
                    input = fw.render(input);
                }
            }

            TextureUtils.setEnabled(true);

            if (auxLayers != null) {
                for (PreviewFilter layer : auxLayers) {
                    List<FilterWrapper> layerFilters = layer.getFilters();
                    updateNodes(frame, layerFilters);
                    input = renderAll(input, layerFilters);
                }
            }
        }

        updateGenderState(attr);
        TextureUtils.setEnabled(false);
        return input;
    }

    /**
     * First frame, or after the list was cleared: one item per detected face with index i.
     * Otherwise faces are matched to the existing items and then sorted by priority.
     */
    private void updateFaceInfos(List<List<PointF>> allPoints, List<float[]> allExtras,
            List<Float[]> allScores, List<FaceStatus> statuses, int rotation) {
        if (!faceInfos.isEmpty()) {
            matchFaces(faceInfos, allPoints, allScores, allExtras, statuses, rotation);
            Collections.sort(faceInfos, indexComparator);
        } else {
            faceInfos.clear();
            for (int i = 0; i < allPoints.size(); i++) {
                EffectItem face = new EffectItem();
                if (allPoints != null) {
                    face.landmarks = allPoints.get(i);
                }
                if (allExtras != null) {
                    face.extras = allExtras.get(i);
                }
                if (allScores != null) {
                    face.scores = allScores.get(i);
                }
                if (statuses != null && statuses.size() > i) {
                    face.gender = statuses.get(i).gender;
                }
                face.index = i;
                faceInfos.add(face);
            }
        }
    }

    /**
     * Back-node pass: the first argument is both the trigger id that is reset and the target index
     * that draws. All back-node triggers are cleared first; without faces one draw runs with bare
     * data, else one per tracked face up to the limit.
     */
    public Frame applyGestureEffects(int rotation, Frame input, PTFaceAttr attr) {
        List<List<PointF>> allLandmarks = attr.ʽ();
        if (backNodes != null) {
            int faceCount = Math.min(allLandmarks.size(), getMaterialConfig().getMaxFaceCount());
            resetTriggers(backNodes);
            if (faceCount <= 0) {
                DetectResult frame = new DetectResult.FaceFrameDataBuilder()
                        .setDetectorManager(detectResult)
                        .setRotation(attr.ˏ())
                        .setFaceActions(attr.ʻˆ())
                        .setTimestamp(attr.ʻʾ())
                        .setFaceAttrData(attr.ʻʻ())
                        .build();
                resetTriggerById(rotation, frame, backNodes, input.ˏ, input.ˑ);
                input = renderItems(rotation, input, backNodes);
            } else {
                for (int faceIndex = 0; faceIndex < faceCount && faceIndex < faceInfos.size(); faceIndex++) {
                    EffectItem face = faceInfos.get(faceIndex);
                    List<PointF> handPoints = new ArrayList<>();
                    HandDetectResult handResult = (detectResult == null) ? null
                            : (HandDetectResult) detectResult.getDetectResult(AEDetectorType.HAND.value);
                    if (handResult != null) {
                        handPoints = handResult.getHandPoints();
                    }
                    DetectResult frame = new DetectResult.FaceFrameDataBuilder()
                            .setFacePoints(face.landmarks)
                            .setFaceAngles(face.extras)
                            .setRotation(attr.ˏ())
                            .setHandPoints(handPoints)
                            .setHandData(DetectorRegistry.getDetectData(AEDetectorType.HAND))
                            .setDetectorManager(detectResult)
                            .setFaceActions(attr.ʻˆ())
                            .setDetectScale((float) attr.יי())
                            .setTimestamp(attr.ʻʾ())
                            .setFaceAttrData(attr.ʻʻ())
                            .build();
                    resetTriggerById(rotation, frame, backNodes, input.ˏ, input.ˑ);
                    input = renderItems(rotation, input, backNodes);
                }
            }
        }
        return input;
    }

    /**
     * Draws each after-effect in turn; when one returns a new frame, ˊ() is called on its input.
     */
    public Frame applyAfterEffects(int rotation, Frame input) {
        if (afterEffects != null) {
            for (FilterWrapper node : afterEffects) {
                if (node == null) continue;
                if (node instanceof TagFilter) {
                    ((TagFilter) node).setRotation(rotation);
                }
                Frame out = node.render(input);
                if (out != input) {
                    input.ˊ();
                }
                input = out;
            }
        }
        return input;
    }

    /**
     * When ʻʼ() returns a frame, its texture masks the input through chainFilter into outputFrame2
     * and ˊ() is called on it; otherwise body stage filters draw, one per hand point up to their
     * count. Example: 3 hand points with 2 filters draw both filters.
     */
    public Frame applyHandEffects(Frame input, PTFaceAttr attr, DetectResult frame, List<PointF> handPoints) {
        TextureUtils.setEnabled(true);
        if (attr.ʻʼ() != null) {
            chainFilter.setMaskTexture(attr.ʻʼ().ˈ());
            chainFilter.RenderProcess(input.ˈ(), input.ˏ, input.ˑ, -1, 0.0, outputFrame2);
            input = outputFrame2;
            attr.ʻʼ().ˊ();
        } else if (handPoints != null && handPoints.size() > 0) {
            updateNodes(frame, bodyStageFilters.subList(0, Math.min(handPoints.size(), bodyStageFilters.size())));
            input = runEffectList(input, bodyStageFilters.subList(0, Math.min(handPoints.size(), bodyStageFilters.size())));
        }
        TextureUtils.setEnabled(false);
        return input;
    }

    /**
     * Fixed draw order: effect stage filters, effectsJ, effectsD and beauty effects into
     * outputFrame, then effectsG; effectsF and effectsK draw only when a hand point lies off the
     * origin.
     */
    public Frame applyOverlayEffects(Frame input, DetectResult frame, List<PointF> handPoints) {
        TextureUtils.setEnabled(true);
        updateNodes(frame, effectStageFilters);
        input = renderAll(input, effectStageFilters);
        updateNodes(frame, effectsJ);
        input = renderNodes(input, effectsJ);
        updateNodes(frame, effectsD);
        input = renderEntryList(input, outputFrame, effectsD);
        updateNodes(frame, beautyEffects);
        input = renderFilterChain(input, outputFrame, beautyEffects);
        updateNodes(frame, effectsG);
        input = runEffectList(input, effectsG);

        if (hasNonZeroPoints(handPoints)) {
            updateNodes(frame, effectsF);
            input = renderAll(input, effectsF);
            updateNodes(frame, effectsK);
            input = renderNodes(input, effectsK);
        }
        TextureUtils.setEnabled(false);
        return input;
    }

    /**
     * With a cat result the DetectResult gets the cat mask and id and the node list draws; without
     * one the input comes back.
     */
    public Frame applyCatEffects(Frame input, DetectResult frame) {
        TextureUtils.setEnabled(true);
        CatDetectResult catResult = (detectResult == null) ? null
                : (CatDetectResult) detectResult.getDetectResult(AEDetectorType.CAT.value);
        if (catResult != null) {
            frame.catMask = catResult.getCatMask();
            frame.catId = catResult.getCatId();
            updateNodes(frame, nodes);
            input = renderAll(input, nodes);
        }
        TextureUtils.setEnabled(false);
        return input;
    }

    public BackgroundEffect backgroundEffect;

    public ImageFilterBase baseFilter2;

    public FacePreviewRenderer audioRecorder;

    public FilterWrapper bgWrapper;

    public List<FilterWrapper> filterChain = new ArrayList<>();

    /**
     * Starts a new stroke when asked or when none exists, appends the point and records the width.
     * Example: two calls with needNew false on an empty list give one stroke of two points.
     */
    public void addStroke(PointF point, float lineWidth, boolean needNew) {
        if (point == null) {
            return;
        }

        if (needNew || pointGroups.size() == 0) {
            pointGroups.add(new ArrayList<PointF>());
        }

        pointGroups.get(pointGroups.size() - 1).add(point);
        doodleScale = lineWidth;
    }

    public void addPoint(PointF point) {
        if (point == null) {
            return;
        }

        // Skip points closer than 3 px to the previous one
        if (pointList.size() > 0) {
            PointF lastPoint = pointList.get(pointList.size() - 1);
            float dx = lastPoint.x - point.x;
            float dy = lastPoint.y - point.y;
            float disSquare = dx * dx + dy * dy;
            // Compares the squared distance with 9. Example: last (10, 10) and new (12, 11) give 4
            // + 1 = 5, below 9, so the point is dropped.
            if (Math.abs(disSquare) < 9.0f) {
                return;
            }
        }

        pointList.add(point);
    }

    /**
     * Draws activeSticker when any given index equals selectedIndex; the first match ends the
     * search.
     */
    public Frame renderSelected(Frame inputFrame, int... indexes) {
        Frame currentFrame = inputFrame;
        for (int index : indexes) {
            if (this.selectedIndex == index) {
                if (activeSticker != null) {
                    scratchFrame2.ʻ(-1, inputFrame.ˏ, inputFrame.ˑ, 0.0);
                    FrameUtils.clearFrame(scratchFrame2, 0.0f, 0.0f, 0.0f, 0.0f, inputFrame.ˏ, inputFrame.ˑ);
                    activeSticker.RenderProcess(inputFrame.ˈ(), inputFrame.ˏ, inputFrame.ˑ, -1, 0.0, scratchFrame2);
                    currentFrame = scratchFrame2;
                }
                break;
            }
        }

        return currentFrame;
    }

    /**
     * Draws activeSticker into scratchFrame2 only when index is selected and the sticker is a
     * CustomVideoFilter.
     */
    public Frame renderCustomVideo(Frame inputFrame, int index) {
        if (this.selectedIndex == index) {
            if (activeSticker == null || !(activeSticker instanceof CustomVideoFilter)) {
                return inputFrame;
            }

            Frame currentFrame = inputFrame;

            scratchFrame2.ʻ(-1, inputFrame.ˏ, inputFrame.ˑ, 0.0);
            FrameUtils.clearFrame(scratchFrame2, 0.0f, 0.0f, 0.0f, 0.0f, inputFrame.ˏ, inputFrame.ˑ);
            activeSticker.RenderProcess(inputFrame.ˈ(), inputFrame.ˏ, inputFrame.ˑ, -1, 0.0, scratchFrame2);
            currentFrame = scratchFrame2;

            return currentFrame;
        }

        return inputFrame;
    }

    /**
     * Animation pass, bracketed by TextureUtils.setInRender.
     */
    public Frame applyFaceEffect(Frame input, List<List<PointF>> pointsMatrix, List<float[]> angleArrays, int rotation, long timeInfo) {
        if (animationState != null) {
            TextureUtils.setInRender(true);
            Frame outputFrame = animationState.render(input, timeInfo, pointsMatrix, angleArrays, rotation);
            TextureUtils.setInRender(false);
            return outputFrame;
        }

        return input;
    }

    /**
     * Detect scale handed to the multi-viewer modules, divided by each module's size factor.
     */
    public double baseScale;

    /**
     * Renders each active face module into its own frame, stored by module index in output and by
     * name in frameByName. output is cleared first and stays empty without modules or an
     * MV_PART_INDEX expression. A module's frame scales the input by the larger of its part
     * scales, or by 1 when its scale is fixed.
     */
    public void renderMultiViewer(Map<Integer, Frame> output, Frame inputFrame, DetectorManager detected, PTFaceAttr ptFaceAttrs, FaceData2 faceFrameData, FilterRenderParams filterRenderParams) {
        if (ptFaceAttrs == null) {
            return;
        }
        boolean isOriginalImage = true;

        Map<Integer, ExpressionInfo> expressions = ptFaceAttrs.ˏ();
        output.clear();
        if (faceFilters != null) {
            MvPartExpression animModule = (MvPartExpression) expressions.get(PTFaceAttr.PTExpression.MV_PART_INDEX.value);
            if (animModule == null) {
                return;
            }
            // The passthrough copy of the input is the shared source; ʻ(false) is called on it
            // before use, and ʻ(true) with ˊ() after, unless a module returned it.
            Frame originalFrame = passthroughFilter.render(inputFrame);
            originalFrame.ʻ(false);
            for (int i = 0; i < faceFilters.size(); i++) {
                FilterModule module = faceFilters.get(i);
                if (module != null && module.isActive(animModule.partIds)) {
                    VideoFilterList moduleFilters = module.getFilterList();
                    int material = module.getIndex();
                    PointF scale;
                    if (animModule.partScales.get(material) != null) {
                        scale = animModule.partScales.get(material);
                    } else {
                        scale = new PointF(1.0F, 1.0F);
                    }
                    float maxScale = Math.max(scale.x, scale.y);
                    if (module.isScaleFixed()) {
                        maxScale = 1.0F;
                    }

                    // Example: a 720x1280 input with part scale (1.5, 1.2) gives maxScale 1.5 and
                    // a 1080x1920 module frame.
                    int imageWidth = (int) (originalFrame.ˏ * maxScale);
                    int imageHeight = (int) (originalFrame.ˑ * maxScale);

                    Frame keepOriginalFrame = originalFrame;
                    PTFaceAttr moduleFaceAttrs = ptFaceAttrs;
                    FaceData2 faceFrameDataCopy = faceFrameData;

                    // A module with its own effects draws the input into a new frame and also
                    // reshapes the face data before rendering.
                    if (moduleFilters != null && moduleFilters.hasEffects()) {
                        keepOriginalFrame = moduleFilters.renderInto(inputFrame, EffectFactory.getInstance().obtainFrame(imageWidth, imageHeight));
                        moduleFaceAttrs = moduleFilters.processFaceAttr(ptFaceAttrs);
                        faceFrameDataCopy = moduleFilters.processFaceData(faceFrameData);
                    }

                    // The detect scale is divided by maxScale, so a larger module frame gets a
                    // proportionally smaller scale.
                    module.updateSize(imageWidth, imageHeight, baseScale / (double) maxScale);

                    String name = "$preservedTexture_multiViewer_" + material;
                    // One frame per module index is created once and reused on later calls.
                    if (!frameById.containsKey(material)) {
                        Frame frame = new Frame();
                        frameById.put(material, frame);
                        frameByName.put(name, frame);
                    }

                    Frame outputFrame = frameById.get(material);
                    outputFrame.ʻ(-1, imageWidth, imageHeight, 0.0d);

                    BenchUtil.benchStart("updateAndRenderMultiViewerMaterial - clearFrame");
                    FrameUtils.clearFrame(outputFrame, 0f, 0f, 0f, 0f, outputFrame.ˏ, outputFrame.ˑ);
                    BenchUtil.benchEnd("updateAndRenderMultiViewerMaterial - clearFrame");

                    BenchUtil.benchStart("updateAndRenderMultiViewerMaterial - multiViewerFilter.render");
                    Frame curFrame = module.getRenderOption() != null && module.getRenderOption().isEnabled() ? module.renderAlternate(
                            keepOriginalFrame, outputFrame, detected, moduleFaceAttrs,
                            faceFrameDataCopy,
                            filterRenderParams) : module.render(
                            keepOriginalFrame, outputFrame, detected, moduleFaceAttrs,
                            faceFrameDataCopy,
                            filterRenderParams);

                    // ˊ() is called on a module-owned source frame once the module produced
                    // something else.
                    if (keepOriginalFrame != outputFrame && curFrame != keepOriginalFrame) {
                        keepOriginalFrame.ˊ();
                    }

                    if (curFrame == originalFrame) {
                        isOriginalImage = false;
                    }

                    BenchUtil.benchEnd("updateAndRenderMultiViewerMaterial - multiViewerFilter.render");

                    output.put(material, curFrame);
                }
            }
            // Release the copied input only when no module returned it as its result
            if (isOriginalImage) {
                originalFrame.ʻ(true);
                originalFrame.ˊ();
            }
        }

    }

    /**
     * Reads a texture into a bitmap, running it through filterChain first when set. The texture is
     * copied into a new frame, direct filters draw in place and the rest ping-pong with
     * pingPongFrames[0]; ʻ() is called on the final frame after reading.
     */
    public Bitmap captureBitmap(int textureId, int width, int height) {
        if (filterChain == null) {
            return NativeTextureUtils.readBitmap(textureId, width, height);
        }

        TextureUtils.setInRender(true);
        Frame tempFrameBuffer = new Frame();
        passthroughFilter.RenderProcess(textureId, width, height, -1, 0.0, tempFrameBuffer);
        GLES20.glViewport(0, 0, width, height);
        Frame imageFrame = tempFrameBuffer;
        for (int i = 0; i < filterChain.size(); i++) {
            EffectFilter filter = (EffectFilter) filterChain.get(i).filter;

            if (FilterFlags.isDirectRender(filter)) {
                filter.OnDrawFrameGLSL();
                filter.renderTexture(imageFrame.ˈ(), width, height);
            } else {
                if (FilterFlags.needsCopy(filter)) {
                    imageFrame = FrameUtils.copyTexture(imageFrame.ˈ(), width, height, passthroughFilter, tempFrameBuffer, pingPongFrames[0]);
                }
                imageFrame = FilterRunner.runFilter(imageFrame.ˈ(), width, height, filter, tempFrameBuffer, pingPongFrames[0]);
            }
        }
        TextureUtils.setInRender(false);
        Bitmap result = NativeTextureUtils.readBitmap(imageFrame.ˈ(), width, height);
        imageFrame.ʻ();
        return result;
    }

    public void setFilter(EffectFilter filter) {
        this.activeSticker = filter;
    }

    public void setOverlay(OverlayLayer overlay) {
        this.overlayLayer = overlay;
    }

    public void setAudioRecorder(FacePreviewRenderer audioRecorder) {
        this.audioRecorder = audioRecorder;
    }

    public void setModelFilter(BackgroundEffect filter) {
        this.backgroundEffect = filter;
    }

    public void setStickerFilter(StickerFilter filter) {
        this.stickerFilter = filter;
    }

    public void setParticleFilter(FilamentParticleFilter particleFilter) {
        this.particleFilter = particleFilter;
    }

    public void setListener(BlendFilter listener) {
        this.blendFilter = listener;
    }

    public void setEffectSource(AnimationFilter animationState) {
        this.animationState = animationState;
    }

    /**
     * Forwards audio bytes to the recorder and to the body stage filters that take audio.
     */
    public void onAudioData(byte[] audioData) {
        if (audioRecorder != null) {
            audioRecorder.updateData(audioData);
        }
        if (bodyStageFilters != null) {
            for (FilterWrapper wrapper : bodyStageFilters) {
                FilterBase filterBase = wrapper.filter;
                if (filterBase instanceof IndexedUpdateFilter) {
                    IndexedUpdateFilter filter = (IndexedUpdateFilter) filterBase;
                    filter.updateData(audioData);
                }

                if (filterBase instanceof AudioDataFilter) {
                    AudioDataFilter dataFilter = (AudioDataFilter) filterBase;
                    dataFilter.updateData(audioData);
                }
            }
        }
    }

    public void setMaskBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    // Portrait rotations (90/270) are only supported when the material allows them
    public boolean isRotationSupported(int rotation) {
        // Example: -90 normalises to 270, so it is supported only with landscape support.
        int degree = (rotation + 360) % 360;
        return degree != 90 && degree != 270 || material.supportsLandscape();
    }

    /**
     * Draws the timeline renderer over the input with the per-part frames, touch points and hand
     * result, and stores the output under the preserved mv-part key. Without beautyNode the input
     * comes back; with a null renderer the first processed frame is returned.
     */
    public Frame renderMvPart(Frame inputFrame, DetectorManager handDetectedResult, Map<Integer, Frame> processedFrame, Map<Integer, ExpressionInfo> expressions, Set<Integer> pointsMatrix, long timeInfo) {

        Frame currentFrame = inputFrame;

        if (beautyNode == null) {
            return inputFrame;
        }

        TimelineRenderer render = (TimelineRenderer) beautyNode.filter;

        if (render != null) {
            // Copy the input first when it shares its texture with the frame of part 0
            if (processedFrame != null && processedFrame.containsKey(0) && inputFrame.ˈ() == processedFrame.get(Integer.valueOf(0)).ˈ()) {
                passthroughFilter.RenderProcess(inputFrame.ˈ(), inputFrame.ˏ, inputFrame.ˑ, -1, 0.0, scratchFrame9);
                currentFrame = scratchFrame9;
            }

            render.setPoints(pointList);
            if (handDetectedResult != null) {
                render.setHandResult((HandDetectResult) handDetectedResult.getDetectResult(AEDetectorType.HAND.value));
            }

            Frame outputFrame = render.render(currentFrame, processedFrame, expressions, pointsMatrix, timeInfo);
            frameByName.put("$preservedTexture_mvPart", outputFrame);
            return outputFrame;
        }
        return processedFrame.values().iterator().next();
    }

    public Frame renderBlurPass(Frame inputFrame, Frame alphaMask) {
        return renderBlurPass(inputFrame, alphaMask, (PTFaceAttr) null);
    }

    /**
     * Three modes chosen by the material: a stroke border when the stroke width is positive or the
     * border type is trigger, a feathered mask when feather is positive, else the plain mask. All
     * draw into maskFrame; a null mask returns the input.
     */
    public Frame renderBlurPass(Frame inputFrame, Frame alphaMask, PTFaceAttr ptFaceAttrs) {
        if (alphaMask == null) {
            return inputFrame;
        }

        if (material.getSegmentStrokeWidth() > 0 || material.getFaceCropIndex() == VideoMaterialUtil.SEGMENT_BORDER_TYPE.BORDER_TRIGGER.type) {
            if (ptFaceAttrs != null) {
                Map<Integer, ExpressionInfo> expressions = ptFaceAttrs.ˏ();
                Set<Integer> pointsMatrix = ptFaceAttrs.ʻˆ();
                long timeInfo = ptFaceAttrs.ʻʾ();

                DetectResult detectResult = new DetectResult.FaceFrameDataBuilder()
                        .setExpressions(expressions)
                        .setTriggeredExpressions(pointsMatrix)
                        .setTimestamp(timeInfo)
                        .setDetectorManager(detectorManager)
                        .setFlowData(ptFaceAttrs.ʻʻ())
                        .build();

                doodleEntry.updateParams(detectResult);
            } else {
                doodleEntry.updateParams((Object) null);
            }

            PassFilter filter = (PassFilter) doodleEntry.filter;
            filter.setMaskTexture(alphaMask.ˈ());
            // The step is one pixel in texture units, 1/720 for a 720-wide frame; gap and width
            // scale with the shorter side, so 0.01 on 720x1280 gives 7.2.
            filter.setStepX(1.0f / inputFrame.ˏ);
            filter.setStepY(1.0f / inputFrame.ˑ);
            filter.setStrokeGap((float) material.getSegmentStrokeGap() * Math.min(inputFrame.ˏ, inputFrame.ˑ));
            filter.setStrokeWidth((float) material.getSegmentStrokeWidth() * Math.min(inputFrame.ˏ, inputFrame.ˑ));
            filter.setStrokeColor(material.getSegmentStrokeColor());

            // No border while its trigger is not active
            TriggerCtrlItem triggerCtrl = doodleEntry.params;
            if (triggerCtrl != null && !triggerCtrl.isTriggered()) {
                return inputFrame;
            }

            filter.RenderProcess(inputFrame.ˈ(), inputFrame.ˏ, inputFrame.ˑ, -1, 0.0, maskFrame);
        } else if (material.getSegmentFeather() > 0) {
            // Example: 720x1280 gives a 360x640 pass with horizontal step 1.2 / 360, then a
            // vertical pass back at full size.
            int scaledWidth = inputFrame.ˏ / 2;
            int scaledHeight = inputFrame.ˑ / 2;

            // Blur the mask horizontally at half size, then vertically back to full size
            baseFilter3.setStep(1.2f / scaledWidth, 0.0f);
            Frame halfFrame = baseFilter3.RenderProcess(alphaMask.ˈ(), scaledWidth, scaledHeight);
            baseFilter3.setStep(0.0f, 1.2f / scaledHeight);
            Frame combinedFrame = baseFilter3.RenderProcess(halfFrame.ˈ(), inputFrame.ˏ, inputFrame.ˑ);

            halfFrame.ˊ();

            baseFilter2.setMaskTexture(combinedFrame.ˈ());
            baseFilter2.RenderProcess(inputFrame.ˈ(), inputFrame.ˏ, inputFrame.ˑ, -1, 0.0, maskFrame);
            combinedFrame.ˊ();
        } else {
            baseFilter2.setMaskTexture(alphaMask.ˈ());
            baseFilter2.RenderProcess(inputFrame.ˈ(), inputFrame.ˏ, inputFrame.ˑ, -1, 0.0, maskFrame);
        }

        return maskFrame;
    }

    /**
     * Returns the smallest ids from 0 upward not held by matched items, as many as requested.
     * Example: matched ids 0 and 2 with 2 needed give 1 and 3; 0 needed gives an empty list.
     */
    private List<Integer> findFreeIndices(int unmatchedFaceCount, Set<Integer> matchedIndices, List<EffectItem> effectItems) {
        List<Integer> freeIndices = new ArrayList<>();
        Set<Integer> usedIndices = new HashSet<>();
        for (Integer index : matchedIndices) {
            usedIndices.add(effectItems.get(index).faceId);
        }
        for (int i = 0; freeIndices.size() < unmatchedFaceCount; i++) {
            if (!usedIndices.contains(i)) {
                freeIndices.add(i);
            }
        }
        return freeIndices;
    }

    /**
     * Sets the intensity on position filters of filterChain, both LUTs and every face module.
     */
    public void setIntensity(float intensity) {
        for (FilterWrapper wrapper : this.filterChain) {
            FilterBase effectBase = wrapper.filter;
            if (effectBase instanceof PositionFilter) {
                ((PositionFilter) effectBase).setIntensity(intensity);
            }
        }

        if (bgWrapper != null && bgWrapper.filter != null) {
            ((LutFilter2) bgWrapper.filter).setIntensity(intensity);
        }

        if (maskNode != null && maskNode.filter != null) {
            ((LutFilter2) maskNode.filter).setIntensity(intensity);
        }

        if (faceFilters != null) {
            for (FilterModule module : faceFilters) {
                module.setIntensity(intensity);
            }
        }

    }

    /**
     * Forwards the tag to the trigger manager when set.
     */
    public void setDebugTag(String tag) {
        if (debugSink != null) {
            debugSink.updateTag(tag);
        }
    }

    /**
     * Recomputes the gender state, then lets the blur mask filter draw when set.
     */
    public Frame renderBlurMask(Frame input, PTFaceAttr ptFaceAttrs, FaceData2 faceFrameData, DetectorManager detected) {
        updateGenderState(ptFaceAttrs);
        if (blurMaskFilter != null) {
            return blurMaskFilter.ʽ(input, ptFaceAttrs, faceFrameData);
        }
        return input;
    }

    // Matches detected faces to existing items by the distance of point 64; unmatched faces get free ids
    private void matchFaces(List<EffectItem> effectElements, List<List<PointF>> pointsMatrix, List<Float[]> faceRects, List<float[]> angleArrays, List<FaceStatus> faceAttr, int width) {
        // Returns without change when the angle or rect lists do not match the point count,
        // leaving faceInfos as it was.
        if (angleArrays.size() != pointsMatrix.size() || faceRects == null || faceRects.size() != pointsMatrix.size()) {
            return;
        }

        Set<Integer> indices = new HashSet<>();
        Set<Integer> faceIndices = new HashSet<>();

        for (int i = 0; i < pointsMatrix.size(); i++) {
            List<PointF> facePoint = pointsMatrix.get(i);
            float[] angleArray = angleArrays.get(i);
            Float[] faceRect = faceRects == null ? null : faceRects.get(i);

            int gender = 0;
            if (faceAttr != null && faceAttr.size() > i) {
                FaceStatus attr = faceAttr.get(i);
                gender = attr.gender;
            }

            PointF faceCenter = facePoint.get(64);
            // The match radius is a tenth of the last argument; 720 gives 72.
            double focusX = width * 0.1;

            int bestElementIndex = -1;
            double bestRegionX = Double.MAX_VALUE;

            // Greedy: detections in order take the closest unused item within the radius, so each
            // item matches at most once.
            for (int j = 0; j < effectElements.size(); j++) {
                if (indices.contains(j)) {
                    continue;
                }
                PointF elementFaceCenter = effectElements.get(j).points.get(64);
                double distance = AlgoUtils.ʼ(faceCenter, elementFaceCenter);

                if (distance < focusX && distance < bestRegionX) {
                    bestElementIndex = j;
                    bestRegionX = distance;
                }
            }
            if (bestElementIndex != -1) {
                indices.add(bestElementIndex);
                faceIndices.add(i);
                effectElements.get(bestElementIndex).points = facePoint;
                effectElements.get(bestElementIndex).angles = angleArray;
                effectElements.get(bestElementIndex).gender = gender;
                effectElements.get(bestElementIndex).faceRect = faceRect;
            }
        }

        Set<Integer> previousIndices = new HashSet<>();
        List<EffectItem> newEffectElements = new ArrayList<>();
        for (int i = 0; i < effectElements.size(); i++) {
            previousIndices.add(effectElements.get(i).faceId);
            if (indices.contains(i)) {
                newEffectElements.add(effectElements.get(i));
            }
        }

        // New detections get the lowest free ids and are registered with FilterEngine; ids that
        // vanished lose their cached scores.
        List<Integer> freeIndices = findFreeIndices(pointsMatrix.size() - faceIndices.size(), indices, effectElements);
        int freeIndicesCursor = 0;
        for (int i = 0; i < pointsMatrix.size(); i++) {
            if (!faceIndices.contains(i)) {
                EffectItem effectElement = new EffectItem();
                effectElement.points = pointsMatrix.get(i);
                effectElement.angles = angleArrays.get(i);
                effectElement.faceId = freeIndices.get(freeIndicesCursor++);
                effectElement.faceRect = faceRects.get(i);
                effectElement.gender = 0;
                if (faceAttr != null && faceAttr.size() > i) {
                    FaceStatus attr = faceAttr.get(i);
                    effectElement.gender = attr.gender;
                }
                FilterEngine.getInstance().addFace(effectElement.faceId);
                newEffectElements.add(effectElement);
            }
        }

        Set<Integer> newIndices = new HashSet<>();
        for (int i = 0; i < newEffectElements.size(); i++) {
            newIndices.add(newEffectElements.get(i).faceId);
        }
        for (Integer index : previousIndices) {
            if (!newIndices.contains(index)) {
                removeFaceValues(index);
            }
        }
        // Kept items come first in their old order and new ones after; updateFaceInfos then sorts
        // by priority.
        effectElements.clear();
        effectElements.addAll(newEffectElements);
    }

    /**
     * Processes the particle frame when renderWarp is told there are secondary particles; it must
     * be set in that case.
     */
    public ParticleSystem particleSystem;

    /**
     * Face mask pass over the effect nodes: face items draw on a blank layer into a buffer frame,
     * the mode item, if any, reshapes it, beauty items draw per tracked face, and renderSecondary
     * combines the result with the source. Without effect nodes the source comes back.
     */
    public Frame renderFace(Frame source, PTFaceAttr aeFaceOutArr, DetectorManager manager) {
        int ii = 0;
        Frame result = source;
        if (this.effectNodes != null) {
            if (this.effectNodes.size() < 1) {
                result = source;
            } else {
                FaceFilter.ModeItem modeItem = null;
                ArrayList<FilterWrapper> regularEffectNodes = new ArrayList<>();
                ArrayList<FilterWrapper> filterEffectNodes = new ArrayList<>();
                for (FilterWrapper node : this.effectNodes) {
                    EffectFilter filter = (EffectFilter) node.filter;
                    // A filter can land in several groups; the last ModeItem seen wins.
                    if (filter instanceof FaceFilter.FaceItem) {
                        regularEffectNodes.add(node);
                    }
                    if (filter instanceof FaceFilter.ModeItem) {
                        modeItem = (FaceFilter.ModeItem) filter;
                    }
                    if (filter instanceof FaceFilter.BeautyItem) {
                        filterEffectNodes.add(node);
                    }
                }
                this.scratchFrame11.ʻ(-1, source.ˏ, source.ˑ, 0.0d);
                if (this.passthroughFilter != null) {
                    int textureId = source.ˈ();
                    Frame destination = pickBufferFrame(textureId);
                    this.passthroughFilter.RenderProcess(textureId, source.ˏ, source.ˑ, -1, 0.0d, destination);
                    // After the copy the buffer is cleared to transparent for mode 2 and to opaque
                    // white otherwise.
                    ii = determineBlendMode(regularEffectNodes, modeItem, filterEffectNodes);
                    // mode 2 clears to transparent, every other mode to opaque white
                    if (ii == 1) {
                        FrameUtils.fillColor(destination, 1.0f, 1.0f, 1.0f, 1.0f, destination.ˏ, destination.ˑ);
                    } else if (ii == 2) {
                        FrameUtils.fillColor(destination, 0.0f, 0.0f, 0.0f, 0.0f, destination.ˏ, destination.ˑ);
                    } else {
                        FrameUtils.fillColor(destination, 1.0f, 1.0f, 1.0f, 1.0f, destination.ˏ, destination.ˑ);
                    }
                    Frame frame = destination;
                    if (regularEffectNodes.size() > 0) {
                        if (ii == 1) {
                            FrameUtils.fillColor(this.scratchFrame11, 1.0f, 1.0f, 1.0f, 1.0f, this.scratchFrame11.ˏ, this.scratchFrame11.ˑ);
                        } else if (ii == 2) {
                            FrameUtils.fillColor(this.scratchFrame11, 0.0f, 0.0f, 0.0f, 0.0f, this.scratchFrame11.ˏ, this.scratchFrame11.ˑ);
                        } else {
                            FrameUtils.fillColor(this.scratchFrame11, 1.0f, 1.0f, 1.0f, 1.0f, this.scratchFrame11.ˏ, this.scratchFrame11.ˑ);
                        }
                        FaceFrameData.FaceFrameDataBuilder builder = new FaceFrameData.FaceFrameDataBuilder();
                        FaceFrameData data = builder.withDetector(manager).build();
                        for (FilterWrapper node2 : regularEffectNodes) {
                            if ((EffectFilter) node2.filter instanceof FaceFilter.FaceItem) {
                                node2.updateParams(data);
                            }
                        }
                        renderStickerList(this.scratchFrame11, destination, regularEffectNodes);
                    }
                    if (modeItem != null) {
                        modeItem.ʽ(frame.ˈ());
                        frame = modeItem.render(frame);
                    }
                    if (aeFaceOutArr != null) {
                        List<List<PointF>> allFacePoints = aeFaceOutArr.ʽ();
                        int faceCount = Math.min(allFacePoints.size(), getMaterialConfig().getMaxFaceCount());
                        Set<Integer> faceIds = aeFaceOutArr.ʻˆ();
                        List faceAngles = aeFaceOutArr.ʼ();
                        long timestamp = aeFaceOutArr.ʻʾ();
                        for (int ii2 = 0; ii2 < faceCount && ii2 < this.faceInfos.size(); ii2++) {
                            EffectItem EffectItem = this.faceInfos.get(ii2);
                            List<PointF> points = EffectItem.points;
                            float[] matrix = EffectItem.matrix;
                            // For face-locked materials with a tracked face, that face's points
                            // and angles replace the item's own.
                            if (isStickerActive() && this.faceEffects != null && this.activeFaceIndex >= 0 && this.activeFaceIndex < allFacePoints.size()) {
                                setLevel(ii2);
                                points = allFacePoints.get(this.activeFaceIndex);
                                matrix = (float[]) faceAngles.get(this.activeFaceIndex);
                            }
                            Map<Integer, Integer> materialIdxMap = AEDetectors.getDetectorMap(AEDetectorType.HAND);
                            HandDetectResult handDetectResult = manager == null ? null : (HandDetectResult) manager.getDetector(AEDetectorType.HAND.value);
                            List<PointF> handpoints = handDetectResult != null ? handDetectResult.getPoints() : null;
                            FaceFrameData.FaceFrameDataBuilder builder2 = new FaceFrameData.FaceFrameDataBuilder();
                            FaceFrameData data2 = builder2.withPoints(points).withMatrix(matrix).withHandPoints(handpoints).withIndexMap(materialIdxMap).withValues(aeFaceOutArr.ˏ()).withFaceIds(faceIds).withTimestamp(timestamp).withDetector(manager).withAttrList(aeFaceOutArr.ʻʻ()).build();
                            if (filterEffectNodes.size() > 0) {
                                for (FilterWrapper node3 : filterEffectNodes) {
                                    if ((EffectFilter) node3.filter instanceof FaceFilter.BeautyItem) {
                                        node3.updateParams(data2);
                                    }
                                }
                                Frame destination2 = pickBufferFrame(frame.ˈ());
                                this.passthroughFilter.RenderProcess(frame.ˈ(), source.ˏ, source.ˑ, -1, 0.0d, destination2);
                                renderStickerList(frame, destination2, filterEffectNodes);
                                frame = destination2;
                            }
                        }
                    }
                    result = renderSecondary(source, frame);
                } else {
                    return source;
                }
            }
        }
        return result;
    }

    /**
     * The last face item's mode, overridden by the last beauty item's, overridden by the mode
     * item. Example: face items with modes 1 then 2 and no beauty item give 2; a mode item with
     * mode 1 makes it 1.
     */
    private int determineBlendMode(List<FilterWrapper> effectNodes2, FaceFilter.ModeItem modeItem, List<FilterWrapper> list3) {
        int finalMode = 0;
        if (effectNodes2 != null) {
            for (FilterWrapper node : effectNodes2) {
                FaceFilter.FaceItem item = (FaceFilter.FaceItem) node.filter;
                finalMode = item.getBlendMode();
            }
        }
        if (list3 != null) {
            for (FilterWrapper node2 : list3) {
                FaceFilter.BeautyItem beautyItem = (FaceFilter.BeautyItem) node2.filter;
                finalMode = beautyItem.getBlendMode();
            }
        }
        return modeItem != null ? modeItem.getMode() : finalMode;
    }

    /**
     * Lets the blur mask filter draw through ʼ; when it returns a new frame, ˊ() is called on the
     * source.
     */
    public Frame applyBlurMask(Frame source, PTFaceAttr aeFaceOutArr, FaceData2 faceData) {
        Frame result;
        if (this.blurMaskFilter != null) {
            result = this.blurMaskFilter.ʼ(source, aeFaceOutArr, faceData);
        } else {
            result = source;
        }
        if (source != result) {
            source.ˊ();
        }
        return result;
    }

    public void setBlurMaskFilter(BlurMaskFilter filter) {
        this.blurMaskFilter = filter;
    }

    public void addNode(FilterWrapper node) {
        this.ageTrackedItems.add(node);
    }

    /**
     * Lets the animator process the face data when present.
     */
    public FaceData2 applyPreprocess(FaceData2 faceData) {
        FaceData2 result = faceData;
        if (this.animator != null) {
            result = this.animator.process(faceData, this.passthroughFilter);
        }
        return result;
    }

    /**
     * Enables or disables the animator and every face module.
     */
    public void setFiltersEnabled(boolean flag) {
        if (this.animator != null) {
            this.animator.setEnabled(flag);
        }
        if (this.faceFilters != null) {
            for (FilterModule module : this.faceFilters) {
                module.setEnabled(flag);
            }
        }
    }

    public void setAnimator(Animator2 animator2) {
        this.animator = animator2;
    }

    /**
     * Composites source with the particle texture into outputFrame3, cleared to transparent, and
     * packs the material's warp transforms into uniform arrays. With secondary particles the
     * particle system processes the frame first; a secondary frame replaces the source texture.
     */
    public Frame renderWarp(Frame source, Frame particleFrame, Frame secondaryParticleFrame, boolean hasSecondaryParticles) {
        if (particleFrame == null) {
            return source;
        }
        VideoMaterial videoMaterial = this.material;
        this.outputFrame3.ʻ(-1, source.ˏ, source.ˑ, 0.0d);
        FrameUtils.fillColor(this.outputFrame3, 0.0f, 0.0f, 0.0f, 0.0f, this.outputFrame3.ˏ, this.outputFrame3.ˑ);
        if (particleFrame != null) {
            if (hasSecondaryParticles) {
                this.particleSystem.process(particleFrame.ˈ());
                this.outputFilter.setParticleTexture(this.particleSystem.getOutputTexture());
            } else {
                this.outputFilter.setParticleTexture(particleFrame.ˈ());
            }
        } else {
            this.outputFilter.setParticleTexture(-1);
        }
        if (secondaryParticleFrame == null) {
            this.outputFilter.setSourceTexture(source.ˈ());
        } else {
            this.outputFilter.setSourceTexture(secondaryParticleFrame.ˈ());
        }
        this.outputFilter.setWarpMode(this.material.getWarpMode());
        this.outputFilter.setTexelWidth(1.0f / ((float) source.ˏ));
        this.outputFilter.setTexelHeight(1.0f / ((float) source.ˑ));
        List<VideoMaterial.TransformParams> transforms = this.material.getTransformParams();
        int count = transforms.size();
        this.outputFilter.setTransformCount(count);
        if (!(videoMaterial.getWarpId() == -1 || count <= 0)) {
            // Rects take 4 floats and centers 2 per transform, and transform x writes its rect at
            // x times the rect length. Example: 2 transforms fill 8 floats in each rect array, 4
            // center floats and 2 radii each.
            float[] sourceRects = new float[(count * 4)];
            float[] targetRects = new float[(count * 4)];
            float[] boundsRects = new float[(count * 4)];
            float[] centers = new float[(count * 2)];
            int[] modes = new int[count];
            float[] innerRadii = new float[count];
            float[] outerRadii = new float[count];
            for (int x = 0; x < count; x++) {
                VideoMaterial.TransformParams params = transforms.get(x);
                for (int l = 0; l < params.sourceRect.length; l++) {
                    sourceRects[(params.sourceRect.length * x) + l] = params.sourceRect[l];
                }
                for (int l2 = 0; l2 < params.targetRect.length; l2++) {
                    targetRects[(params.targetRect.length * x) + l2] = params.targetRect[l2];
                }
                for (int l3 = 0; l3 < params.boundsRect.length; l3++) {
                    boundsRects[(params.boundsRect.length * x) + l3] = params.boundsRect[l3];
                }
                for (int l4 = 0; l4 < params.center.length; l4++) {
                    centers[(params.center.length * x) + l4] = params.center[l4];
                }
                modes[x] = params.mode;
                // Radii scale with the shorter side: 0.1 on 720x1280 gives 72.
                innerRadii[x] = (float) params.innerRadius * Math.min(source.ˏ, source.ˑ);
                outerRadii[x] = (float) params.outerRadius * Math.min(source.ˏ, source.ˑ);
            }
            this.outputFilter.setSourceRects(sourceRects);
            this.outputFilter.setTargetRects(targetRects);
            this.outputFilter.setBoundsRects(boundsRects);
            this.outputFilter.setCenters(centers);
            this.outputFilter.setModes(modes);
            this.outputFilter.setInnerRadii(innerRadii);
            this.outputFilter.setOuterRadii(outerRadii);
        }
        this.outputFilter.updateUniforms();
        this.outputFilter.RenderProcess(source.ˈ(), source.ˏ, source.ˑ, -1, 0.0d, this.outputFrame3);
        return this.outputFrame3;
    }

    /**
     * Classifies the newest sample: delta above 25 with isMotionSettled true gives 1, below -25
     * with hasRapidDrop true gives 2, else 0. On a hit the history is cut to the newest sample.
     * Fewer than two samples give 0.
     */
    private int detectFlick(LinkedList<FaceAttrValue> values) {
        int result = 0;
        if (values != null && values.size() > 1) {
            FaceAttrValue value = values.getFirst();
            if (value.delta > 25.0f && isMotionSettled(values)) {
                result = 1;
            } else if (value.delta < -25.0f && hasRapidDrop(values)) {
                result = 2;
            }
            if (result != 0) {
                values.clear();
                values.addFirst(value);
            }
        }
        return result;
    }

    /**
     * Returns the first track whose head sample's point 9 lies right of the current head for step
     * 1, or left of it for step 2, else -1; the current track, with equal x, never matches.
     */
    private int findMatchingTrack(LinkedList<FaceAttrValue> values, List<LinkedList<FaceAttrValue>> list2) {
        int result = -1;
        if (values != null && values.size() > 0) {
            float baseX = values.getFirst().points.get(9).x;
            for (int i = 0; i < list2.size(); i++) {
                LinkedList<FaceAttrValue> queue = list2.get(i);
                if (queue != null && queue.size() > 0) {
                    float x = queue.getFirst().points.get(9).x;
                    // step 1 looks for a track to the right, step 2 for one to the left
                    boolean matchDirect = frameStep == 1 && x > baseX;
                    boolean matchReverse = frameStep == 2 && x < baseX;
                    if (matchDirect || matchReverse) {
                        return i;
                    }
                }
            }
        }
        return result;
    }

    public void setDebugSink(TriggerManager sink) {
        this.debugSink = sink;
    }

    /**
     * Stores the manager and hands it to every face module's config; faceFilters must be set.
     */
    public void setDetectResult(DetectorManager result) {
        this.detectResult = result;
        for (FilterModule filter : faceFilters) {
            filter.getConfig().setDetector(result);
        }
    }

    /**
     * Forwards the hit point and flag to the FilamentFilter when one is set.
     */
    public void setHitPoint(float[] point, boolean flag) {
        if (this.filamentNode != null && this.filamentNode.filter != null) {
            ((FilamentFilter) this.filamentNode.filter).setUnProjectionHitPoint(point, flag);
        }
    }

    /**
     * Forwards the down-event points to the FilamentFilter when one is set.
     */
    public void setDownEventPoints(ArrayList<float[]> events) {
        if (this.filamentNode != null && this.filamentNode.filter != null) {
            ((FilamentFilter) this.filamentNode.filter).setDownEventUnProjectionPoint(events);
        }
    }

    /**
     * Forwards the screen mid point to the FilamentFilter when one is set.
     */
    public void setScreenMidPoint2(float[] point) {
        if (this.filamentNode != null && this.filamentNode.filter != null) {
            ((FilamentFilter) this.filamentNode.filter).setScreenMidPoint(point);
        }
    }

    /**
     * Constant 2 hands the listener to every controlled trigger; constant 1 sets the filament load
     * listener only for a TimeListener with a filament filter; other values do nothing.
     */
    public void setListener(int constant, StateConstants listener) {
        switch (constant) {
            case 2:
                dispatchListener(listener);
                break;
            case 1:
                if (this.filamentNode != null && this.filamentNode.filter != null && (listener instanceof TimeListener)) {
                    ((FilamentFilter) this.filamentNode.filter).setOnLoadFinishListener((TimeListener) listener);
                    break;
                }
        }
    }

    private void dispatchListener(StateConstants listener) {
        if (this.debugSink != null && this.debugSink.getTriggers() != null) {
            for (TriggerListener generator : this.debugSink.getTriggers()) {
                if (generator != null && (generator instanceof ControlledEffect)) {
                    ((ControlledEffect) generator).setListener(listener);
                }
            }
        }
    }

    /**
     * Scales a value by band: 0.21 to 0.25 by 0.8, 0.26 to 0.3 by 0.7, 0.31 to 0.49 by 0.6, 0.5 to
     * 0.7 by 0.5, others unchanged, including gaps such as 0.255. Bounds are compared as doubles,
     * so 0.3f, slightly above 0.3 once widened, is returned unchanged.
     */
    private float scaleValue(float val) {
        if (val < 0.21d || val > 0.25d) {
            if (val < 0.26d || val > 0.3d) {
                if (val < 0.31d || val > 0.49d) {
                    if (val < 0.5d || val > 0.7d) {
                        return val;
                    }
                    return (float) (((double) (val)) * 0.5);
                }
                return (float) (((double) (val)) * 0.6);
            }
            return (float) (((double) (val)) * 0.7);
        }
        return (float) (((double) (val)) * 0.8);
    }

    /**
     * Deprecated; the body is empty, so calls have no effect.
     */
    @Deprecated
    public void legacyUpdate(Map<Integer, ExpressionInfo> infos, Set<Integer> integers, DetectorManager result) {
    }
}
