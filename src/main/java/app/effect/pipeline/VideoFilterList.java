package app.effect.pipeline;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.filter.BaseFilter;
import com.tencent.ttpic.baseutils.collection.CollectionUtils;
import com.tencent.ttpic.filament.FilamentParticleFilter;
import com.tencent.ttpic.filter.blurmaskfilter.BlurMaskFilter;
import com.tencent.ttpic.manager.MaterialManager;
import com.tencent.ttpic.manager.RandomGroupManager;
import com.tencent.ttpic.openapi.util.VideoMaterialUtil;

import app.effect.base.detect.face.DetectorManager;
import app.effect.base.gl.filter.EffectFilter;
import app.effect.base.gl.filter.FilterBase;
import app.effect.base.gl.texture.TextureUtils;
import app.effect.engine.anim.MotionAnimator;
import app.layout.BeautyFilter;
import app.filter.shader.AdjustFilter;
import app.filter.shader.BlendEffect;
import app.filter.shader.BlendFilter;
import app.effect.engine.filter.BodyStageFilter;
import app.effect.engine.filter.ColorAdjustFilter;
import app.effect.engine.filter.CompositeFilter;
import app.filter.shader.FaceMesh;
import app.filter.shader.FilterModule;
import app.filter.shader.ImageFilterBase;
import app.filter.shader.IndexedUpdateFilter;
import app.effect.engine.filter.LayerFilter;
import app.filter.shader.LutFilter2;
import app.filter.shader.OutputFilter;
import app.effect.engine.filter.ParticleProcessor;
import app.filter.shader.PointFilter;
import app.filter.shader.ShakeEffect;
import app.effect.pipeline.TrackerBridge;
import app.effect.engine.filter.WarpFilter;
import app.effect.engine.gesture.FilterEngine;
import app.effect.engine.item.EffectItem;
import app.effect.engine.params.Animator2;
import app.effect.player.FloatRange;
import app.effect.player.RotateParams;
import app.effect.player.SwitchParams;
import app.effect.engine.render.face.FaceAttrValue;
import app.effect.engine.render.filters.layers.overlay.OverlayLayer;
import app.effect.engine.render.filters.tracker.TrackerState;
import app.face.detect.FilterFlags;
import app.sticker.model.MaterialItem;
import app.sticker.model.VideoMaterial;
import app.effect.engine.sticker.core.StickerFilter;
import app.timing.core.TriggerCtrlItem;
import app.effect.engine.trigger.TriggerState;
import app.color.FilterRunner;
import app.color.FrameUtils;
import app.color.GenderAgeFilter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;

public class VideoFilterList {

    public static String LOG_TAG = "w3";

    public static boolean sRenderingEnabled;

    /**
     * Name prefix for preserved multi-viewer textures.
     */
    public static final String PRESERVED_TEXTURE_MULTI_VIEWER_PREFIX = "$preservedTexture_multiViewer_";
    /**
     * Name prefix for preserved textures of MV parts.
     */
    public static final String PRESERVED_TEXTURE_MV_PART_PREFIX = "$preservedTexture_mvPart";
    /**
     * A fixed index held back from ordinary use.
     */
    public static final int RESERVED_INDEX = 99;
    /**
     * Seeded from the clock, so random picks differ from run to run.
     */
    public static final Random RANDOM = new Random(System.currentTimeMillis());
    public VideoMaterial material;
    public FilterWrapper beautyNode;
    public ChainFilter chainFilter;
    public List<LayerFilter> layerFilters;
    public StickerFilter stickerFilter;
    public OutputFilter outputFilter;
    public ImageFilterBase imageFilter;
    public BlurMaskFilter blurMaskFilter;
    public List<FilterWrapper> effectNodes;
    public List<EffectFilter> effectFilters;
    public List<FilterModule> faceFilters;
    public int selectedIndex;
    public int frameCounter;
    public DetectorManager detectResult;
    public Frame outputFrame;
    public double elapsedTime;
    public Bitmap bitmap;
    public boolean hasDrawn;
    public MotionAnimator motionAnimator;
    public TriggerState triggerState;
    public FilterWrapper lutEntry;
    public FilterWrapper backgroundEntry;
    public FilterWrapper cameraNode;
    public FilterWrapper maskNode;
    public FilterWrapper blendNode;
    public FilterWrapper doodleEntry;
    public FilterWrapper handItem;
    public FilterWrapper gestureEffect;
    public List<FilterWrapper> beforeEntries;
    public List<FilterWrapper> afterEntries;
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
    public FaceMesh faceMesh;
    public ColorAdjustFilter colorAdjustFilter;
    public LinkedList<FaceAttrValue> faceAttrValues;
    public FilamentParticleFilter particleFilter;
    public OverlayLayer leftAnimator;
    public OverlayLayer faceAnimator;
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
    public Frame maskFrame = new Frame();
    public Frame blurFrame = new Frame();
    public Frame mixFrame = new Frame();
    public Frame beautyFrame = new Frame();
    public Frame stickerFrame = new Frame();
    public Frame effectFrame = new Frame();
    public Frame tempFrame = new Frame();
    public Frame resultFrame = new Frame();
    public Frame cacheFrame = new Frame();
    public Frame previewFrame = new Frame();
    public Frame[] bufferFrames = new Frame[2];
    public Frame finalFrame = new Frame();
    public GenderAgeFilter faceDataBuffer = new GenderAgeFilter();
    public List<List<PointF>> pointGroups = new ArrayList<>();
    public List<PointF> pointList = new ArrayList<>();
    public float doodleScale = 1.0F;
    public Map<Integer, Float> faceStrengths = new HashMap<>();
    public Map<Integer, Float> faceValueMap2 = new HashMap<>();
    public Map<Integer, Float> blendStrengths = new HashMap<>();
    public Map<Integer, Float> detectScoreCache = new HashMap<>();
    public List<EffectItem> faceInfos = new ArrayList<>();
    /**
     * -1 marks that no face is selected yet.
     */
    public int selectedFaceIndex = -1;
    public TrackerState trackerState = new TrackerState();
    public boolean animationEnabled = false;
    public Queue<PointF> pointQueue = new LinkedList<>();
    public PreviewUpdater previewUpdater = new PreviewUpdater();
    public boolean animationStarted = false;
    public boolean gestureEnabled = false;
    /**
     * Initial trigger type; it is only a starting sentinel.
     */
    public int lastTriggerType = -999;
    public boolean isBeautyEnabled = false;
    public boolean filterEnabled = false;
    /**
     * Frames registered by index.
     */
    public Map<Integer, Frame> framesByIndex = new HashMap<>();
    /**
     * Frames registered by name.
     */
    public Map<String, Frame> frameByName = new HashMap<>();
    public Frame multiViewFrame = new Frame();
    public BlendFilter blendFilter = new BlendFilter();
    public ShakeEffect shakeEffect = new ShakeEffect();
    public BlendEffect blendEffect = new BlendEffect();
    public Frame blendFrame = new Frame();
    public int activeFaceIndex = -1;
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
    public int beatCount = 0;
    public int handIndex = 0;
    public String currentMaterialPath = null;
    public int gestureIndex = 0;
    public int gestureLayer = 0;
    public List<EffectFilter> addedFilters = new ArrayList<>();
    public List<EffectFilter> pendingFilters = new ArrayList<>();
    public int faceIndex = 0;
    public int detectIndex = 0;
    public ParticleProcessor particleProcessor = new ParticleProcessor();
    public int activeCount = 0;
    public int lastDetectMode = -1;
    public Comparator<EffectItem> indexComparator = new Comparator<EffectItem>() {
        @Override
        public int compare(EffectItem first, EffectItem second) {
            // Orders items by ascending priority.
            return first.priority - second.priority;
        }
    };

    /**
     * Resets scale params on every sticker entry backed by an AdjustFilter, then clears the
     * matching per-face map. Entries with other filter types are left alone.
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
     * Resets sticker animators before resetting the shared FilterEngine singleton.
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
     * Same pattern for switch params, paired with clearing detectScoreCache.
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

    private void clearParticles() {
        faceInfos.clear();
    }

    /**
     * Same pattern for float ranges, paired with clearing faceValueMap2.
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
     * Hand entries are cast to AdjustFilter without a type check, so every hand entry must hold
     * one. The shared engine is released afterwards, not just reset.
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
     * Same pattern for rotate params, paired with clearing blendStrengths.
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
     * Refreshes AdjustFilters in the sticker, before and GLSL lists. Non-null LUT and background
     * entries are refreshed as well.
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
            // Any non-null filter here is cast to LutFilter2, so both the LUT and background
            // entries must hold that type.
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
     * Every hand entry gets the same hand value, so each entry needs non-null params.
     */
    private void applyHandValues() {
        if (this.handEntries != null) {
            for (int i = 0; i < this.handEntries.size(); i++) {
                AdjustFilter adjustFilter = (AdjustFilter) this.handEntries.get(i).filter;
                this.handEntries.get(i).params.setLightStrength(RandomGroupManager.getInstance().getHandValue());
            }
        }
    }

    private void updateHandStrength() {
        // Animators advance only once engine slot 0 is ready; until then they keep their last
        // state.
        if (!FilterEngine.getInstance().isReady(0)) {
            return;
        }
        if (this.handEntries != null) {
            for (int i = 0; i < this.handEntries.size(); i++) {
                MaterialItem materialItem = ((AdjustFilter) this.handEntries.get(i).filter).getMaterialItem();
                if (materialItem != null) {
                    Animator2 animator2 = materialItem.animator;
                    if (animator2 != null) {
                        // All hand animators are stepped to the same engine time, so they stay in
                        // sync.
                        animator2.update(FilterEngine.getInstance().getTime());
                    }
                }
            }
        }
    }

    /**
     * Only AdjustFilters that report active get a new face value. Inactive ones keep their
     * previous light strength.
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
                // Effect-node params may be null and are skipped.
                if ((item instanceof AdjustFilter) && triggerCtrlItem != null && ((AdjustFilter) item).isActive()) {
                    triggerCtrlItem.setLightStrength(RandomGroupManager.getInstance().getFaceValue(-1));
                }
            }
        }
    }

    /**
     * The gender and age values here are the ones set on reset. The manager's current material
     * becomes this list's material, which may be null.
     */
    private void resetMaterial() {
        // Step 1: Reset FaceDataBuffer
        faceDataBuffer.withGender(-1).withAge(0);

        // Step 2: Reset MaterialManager
        MaterialManager.getInstance().setCurrentMaterial(material);
    }

    /**
     * True as soon as any face filter reports visible; a null list gives false.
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
     * Only the first face filter is consulted; an empty list gives false.
     */
    private boolean isFirstLayerActive() {
        Iterator it = faceFilters.iterator();
        if (it.hasNext()) {
            return ((FilterModule) it.next()).isActive();
        }
        return false;
    }

    /**
     * True as soon as any face filter reports ready; a null list gives false.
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
     * Runs the visible filters of the list in order, each reading the previous result. It returns
     * the last off-screen result, or the given output (the input when output is null) if every
     * filter drew directly. An empty or null list returns the input untouched.
     */
    private Frame renderStickerList(Frame input, Frame output, List<? extends FilterWrapper> list) {
        FilterWrapper filterWrapper;
        int i;
        if (CollectionUtils.isEmpty(list)) {
            return input;
        }
        // Without both ping-pong frames there is nowhere to redirect off-screen passes, so the
        // input is returned unchanged.
        Frame[] frameArr = this.pingPongFrames;
        if (frameArr[0] == null || frameArr[1] == null) {
            return input;
        }
        // The scratch target is whichever ping-pong frame does not hold the input texture, so a
        // filter never samples and writes the same texture. For example, when the input is
        // pingPongFrames[0], filters write into pingPongFrames[1]; any other input, such as a
        // camera texture, gets pingPongFrames[0].
        Frame other = input.getTextureId() == this.pingPongFrames[0].getTextureId() ? this.pingPongFrames[1] : this.pingPongFrames[0];
        if (output == null) {
            output = input;
        }
        // Direct-drawing filters render into whatever framebuffer is bound, so the output FBO and
        // viewport are bound before the loop rather than per filter.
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
            // A filter draws straight onto the bound target only when it can, and, if it is
            // exclusive, only while nothing has been drawn yet. Once hasDrawn is set, exclusive
            // filters take the off-screen path.
            if (FilterFlags.canRenderDirect(effectFilter) && (!hasDrawn || !isExclusive)) {
                effectFilter.OnDrawFrameGLSL();
                effectFilter.renderTexture(inputTmp.getTextureId(), inputTmp.width, inputTmp.height);
            } else {
                if (FilterFlags.needsPreprocess(effectFilter)) {
                    // Texture handling is switched off only for the copy and switched back on
                    // right after, so later passes run with it enabled.
                    TextureUtils.setEnabled(false);
                    inputTmp = FrameUtils.apply(inputTmp.getTextureId(), inputTmp.width, inputTmp.height, this.passthroughFilter, input, other);
                    TextureUtils.setEnabled(true);
                }
                if (!FilterFlags.needsVideoMaterial(effectFilter) || !VideoMaterialUtil.ʽ()) {
                    output = FilterRunner.run(inputTmp.getTextureId(), inputTmp.width, inputTmp.height, effectFilter, input, other);
                } else {
                    output = FilterRunner.run(inputTmp.getTextureId(), inputTmp.width, inputTmp.height, effectFilter, this.passthroughFilter, input, other);
                }
                // Later filters read this pass's result instead of the original input.
                inputTmp = output;
            }
            // hasDrawn is only ever set here, never cleared, so it stays true across calls until
            // other code resets it.
            this.hasDrawn = true;
        }
        return output;
    }

    /**
     * Keeps only PointFilter instances, in their original order. A null list yields an empty list,
     * never null.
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
     * Same chaining as renderStickerList, but what may render is decided per wrapper type.
     * Wrappers holding neither a BeautyFilter nor an EffectFilter never draw.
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
                // A null params counts as triggered, so untracked effect filters always render.
                renderable = filterWrapper.params == null || filterWrapper.params.isTriggered();
            } else {
                renderable = false;
            }
            if (renderable) {
                effectFilter = (EffectFilter) filterWrapper.filter;
                // Beauty filters skip the visibility check that effect filters must pass.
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

            // This runs for every wrapper, even ones skipped above. An IndexedUpdateFilter whose
            // trigger is off is released and its params reset on each pass, so its params must be
            // non-null.
            if ((filterWrapper.filter instanceof IndexedUpdateFilter) && !filterWrapper.params.isTriggered()) {
                ((IndexedUpdateFilter) filterWrapper.filter).release();
                filterWrapper.params.reset();
            }
        }
        return output;
    }

    /**
     * Only the first MaskItem in the list decides the result. A null list, or a list without a
     * MaskItem, counts as ready.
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
}
