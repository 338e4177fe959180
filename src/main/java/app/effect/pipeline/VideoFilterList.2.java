package app.effect.pipeline;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.aekit.plugin.core.AEDetectorType;
import com.tencent.filter.BaseFilter;
import com.tencent.ttpic.baseutils.fps.BenchUtil;
import com.tencent.ttpic.facedetect.FaceStatus;
import com.tencent.ttpic.filament.FilamentFilter;
import com.tencent.ttpic.filter.blurmaskfilter.BlurMaskFilter;
import com.tencent.ttpic.manager.RandomGroupManager;
import com.tencent.ttpic.openapi.PTFaceAttr;
import com.tencent.ttpic.openapi.util.VideoMaterialUtil;

import app.animation.Animator2;
import app.color.GenderAgeFilter;
import app.effect.DetectResult;
import app.effect.face.FaceAttrValue;
import app.sticker.model.FaceConfig;
import app.sticker.model.MaterialItem;
import app.sticker.model.VideoMaterial;
import app.filter.shader.AdjustFilter;
import app.filter.AnimationController;
import app.filter.shader.BlendEffect;
import app.filter.shader.BlendFilter;
import app.filter.shader.ChainFilter;
import app.filter.shader.FaceMesh;
import app.filter.FilterItem;
import app.filter.shader.FilterModule;
import app.filter.HandFilter;
import app.filter.shader.IndexedUpdateFilter;
import app.filter.shader.LayerFilter;
import app.filter.OverlayFilter;
import app.filter.shader.ParamBundle;
import app.filter.shader.PointFilter;
import app.filter.StyleFilter;
import app.item.EffectItem;
import app.layout.BeautyFilter;
import app.layout.Releasable;
import app.render.FilterEngine;
import app.sticker.render.StickerFilter;
import app.timing.core.TriggerCtrlItem;
import app.timing.core.TriggerManager;

import core.base.filter.EffectFilter;
import core.base.filter.FilterBase;
import core.detect.ai.AEDetectors;
import core.detect.ai.DetectorManager;
import core.detect.ai.HandDetectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class VideoFilterList {
    public VideoMaterial material;
    public FilterWrapper filamentNode;
    public AuxFilter auxFilter;
    public List<FilterItem> filterItems;
    public StickerFilter stickerFilter;
    public OverlayFilter overlayFilter;
    public AnimationController animationController;
    public BlurMaskFilter blurMaskFilter;
    public List<FilterWrapper> effectNodes;
    public List<EffectFilter> effectFilters;
    public List<FilterModule> faceFilters;
    public int currentFace;
    public int detectMode;
    public DetectorManager detectResult;
    public Frame outputFrame;
    public double elapsedTime;
    public Bitmap bitmap;
    public Animator2 animator;
    public TriggerManager debugSink;
    public FilterWrapper backgroundEntry;
    public FilterWrapper overlayEntry;
    public FilterWrapper beautyNode;
    public FilterWrapper blendEffect;
    public List<FilterWrapper> beforeEntries;
    public List<FilterWrapper> afterEntries;
    public FilterWrapper beautyEffect;
    public List<FilterWrapper> frontItems;
    public List<FilterWrapper> afterEffects;
    public ParamBundle faceTracker;
    public EffectFilter currentFilter;
    public StyleFilter styleFilter;
    public List<EffectFilter> effectList = new ArrayList<>();
    public List<FilterWrapper> nodes = new ArrayList<>();
    // Copies the input texture unchanged
    public BaseFilter passthroughFilter = new BaseFilter("precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main() \n{\ngl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n}\n");
    public Frame[] pingPongFrames = new Frame[2];
    public Frame scratchFrame1 = new Frame();
    public Frame scratchFrame3 = new Frame();
    public Frame scratchFrame4 = new Frame();
    public Frame maskFrame = new Frame();
    public Frame scratchFrame6 = new Frame();
    public Frame scratchFrame7 = new Frame();
    public GenderAgeFilter faceDataBuffer = new GenderAgeFilter();
    public List<List<PointF>> pointGroups = new ArrayList<>();
    public List<PointF> pointList = new ArrayList<>();
    public Map<Integer, Float> ageValues = new HashMap<>();
    public Map<Integer, Float> faceValueMap2 = new HashMap<>();
    public Map<Integer, Float> blendStrengths = new HashMap<>();
    public Map<Integer, Float> detectScoreCache = new HashMap<>();
    public List<EffectItem> faceInfos = new ArrayList<>();
    public int selectedIndex = -1;
    public boolean active = false;
    public Queue<PointF> pointQueue = new LinkedList<>();
    public PointState pointState = new PointState();
    public boolean bypassed = false;
    public boolean filterEnabled = false;
    public int lastFaceValue = -999;
    public boolean enabled = false;
    public boolean animationEnabled = false;
    public Map<Integer, Frame> frameById = new HashMap<>();
    public Map<String, Frame> frameByName = new HashMap<>();
    public Frame tempFrame = new Frame();
    public BlendFilter blendFilter2 = new BlendFilter();
    public FaceMesh faceMesh = new FaceMesh();
    public ChainFilter chainFilter = new ChainFilter();
    public int frameCounter = 0;
    public List<FilterWrapper> ageTrackedItems = new ArrayList<>();
    public List<FilterWrapper> bodyStageFilters = new ArrayList<>();
    public List<FilterWrapper> extraItems = new ArrayList<>();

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

    private Frame renderAll(Frame input, List<FilterWrapper> outputs) {
        return renderEntryList(input, null, outputs);
    }

    // True when some value is more than 12 above the first one
    private boolean hasRapidDrop(List<FaceAttrValue> attrs) {
        if (attrs == null || attrs.size() <= 0) return false;
        boolean res = false;
        FaceAttrValue f0 = attrs.get(0);
        for (ListIterator<FaceAttrValue> iterator = attrs.listIterator(); iterator.hasNext(); ) {
            FaceAttrValue faceAttrValue = iterator.next();
            // The first element is compared with itself (difference 0), so a one-element list
            // gives false. Example: with a first value of 30, a value of 43 gives -13 and returns
            // true, while 42 gives exactly -12 and does not.
            if (((f0.value - faceAttrValue.value) < -12.0f)) {
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     * Uses the same acceptance rule as filterRenderableElements, but works on wrappers and keeps
     * the input order. Null wrappers and wrappers with a null filter are skipped.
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
     * Replaces both lists on every call. Entries with a null filter, and filters matching none of
     * the branches, land in neither list. Entries themselves must not be null.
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
                // Position filters in BEFORE_TRANSFORM order mode go to afterEntries. Every other
                // order mode goes to beforeEntries.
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
        // This is the sum of squared lengths, so only points at the origin count as zero. Null or
        // empty input gives false. A single point (0.01, 0) sums to 0.0001, which is not above the
        // threshold.
        return sum > 0.0001;
    }

    // Feeds the random group value of the given face to the filters that use it
    private void updateRandomValues(int index) {
        if (ageTrackedItems != null) {
            for (int i1 = 0; i1 < ageTrackedItems.size(); i1++) {
                // Every filter in ageTrackedItems must be an EffectFilter, or the cast throws.
                EffectFilter cacheKey = (EffectFilter) (ageTrackedItems.get(i1)).filter;
                TriggerCtrlItem value = (ageTrackedItems.get(i1)).params;
                // Fixed-strength AdjustFilters keep their own strength. In this loop params are
                // not null-checked, unlike in the effectNodes loop below.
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

                // IndexedUpdateFilter and StageFilter receive the same per-face value.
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
     * Clears the face in the engine and in all four per-face maps. A face index with no entries is
     * a no-op for the maps.
     */
    private void removeFaceValues(int index) {
        FilterEngine.getInstance().removeFace(index);
        ageValues.remove(index);
        faceValueMap2.remove(index);
        blendStrengths.remove(index);
        detectScoreCache.remove(index);
    }

    /**
     * Null input gives an empty list. Only PointFilter nodes are kept, in their original order.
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
     * Returns the input frame unchanged when there is no hand filter or its trigger has not fired.
     * Null trigger params count as fired. beautyEffect.filter must be a HandFilter.
     */
    public Frame renderHand(Frame frame, PTFaceAttr PTFaceAttr, Bitmap bitmap) {
        // Without a hand filter there is nothing to draw onto the frame.
        if (beautyEffect == null || beautyEffect.filter == null) return frame;
        TriggerCtrlItem ht = beautyEffect.params;
        if (ht != null && !ht.isTriggered()) return frame;

        List<PointF> handFrames = new ArrayList<>();
        HandDetectResult handDetectResult = (HandDetectResult) detectResult.getResult(AEDetectorType.HAND.value);
        if (handDetectResult != null) {
            handFrames = handDetectResult.getHandPoints();
        }

        Set<Integer> handIds = PTFaceAttr.ʻˆ();
        if (handDetectResult != null) {
            // The gesture type is added to the set that PTFaceAttr returned, not to a copy made
            // here.
            handIds.add(handDetectResult.getGestureType());
        }
        List<PointF> pointList = new ArrayList<>();
        float[] pointValues = new float[0];
        FaceStatus faceStatus = new FaceStatus();
        // Only the first detected face is used. With no face, empty points and angles and a fresh
        // FaceStatus are passed on.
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
        // Uses the layer filter's render index when a beauty node with a filter exists; otherwise
        // frameCounter is used.
        return handFilter.render(frame, DetectResult,
                layerFilter == null ? frameCounter : layerFilter.getRenderIndex(), bitmap);
    }

    public void setItemList(List<FilterWrapper> itemList) {
        this.extraItems = itemList;
    }

    /**
     * False when there are no face filters or when any of them is in state 1. Otherwise the result
     * depends on needsSegmentation.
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

    public boolean isConfigEnabled() {
        if (material != null) {
            return material.clickable;
        } else {
            return false;
        }
    }

    /**
     * filamentNode.filter must be a FilamentFilter. Without a node or filter, this returns false.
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
     * True when any item's match rule, or that rule's sub-rule, has the pattern "*". Items without
     * a match rule are ignored.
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

    public boolean needsUpdate() {
        return filterEnabled || hasPendingTrigger();
    }

    /**
     * The blur mask flag is only read when a blur mask filter exists.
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
     * material must be set here; this check has no null guard, unlike isConfigFlagged and
     * isDynamicConfig.
     */
    public boolean isConfigPrepared() {
        return material.isUseMesh();
    }

    public boolean hasCustomTrigger() {
        if (faceFilters == null) {
            return false;
        }
        for (FilterModule item : faceFilters) {
            if (item.isCustomTriggered()) return true;
        }
        return false;
    }

    public boolean hasPendingTrigger() {
        if (faceFilters == null) {
            return false;
        }

        for (FilterModule item : faceFilters) {
            if (item.isTriggerPending()) return true;
        }
        return false;
    }

    public boolean shouldRefresh() {
        return enabled || anyLayerActive();
    }

    public boolean shouldReset() {
        return animationEnabled || anyLayerReady();
    }

    public boolean hasPendingUpdate() {
        return bypassed || hasCustomTrigger();
    }

    public boolean isStickerActive() {
        return (getMaterialConfig() != null && getMaterialConfig().isFaceLocked());
    }

    /**
     * reset3 runs before blur is enabled.
     */
    public void suspendRender() {
        reset3();
        setBlurEnabled(true);
    }

    /**
     * The resume time is recorded only when an animation controller exists. Blur is turned off
     * afterwards either way.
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
     * The debug sink sees the result before the face filters do. Null entries in faceFilters are
     * skipped.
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

    public void releaseParamBundle() {
        if (faceTracker != null) {
            EffectManager.getInstance().release(faceTracker);
        }
    }

    public void setFrontItems(List<FilterWrapper> frontItems) {
        this.frontItems = frontItems;
    }

    /**
     * material must be set. Only face mode 2 counts.
     */
    public boolean isTwoFaceMode() {
        return (this.material.getFaceMode() == 2);
    }

    /**
     * Falls back to face index 0 when there is no material or it has no face items.
     */
    public int getPrimaryFaceIndex() {
        if (this.material != null && this.material.getFaceItems() != null && this.material.getFaceItems().size() > 0) {
            return ((FaceConfig) this.material.getFaceItems().get(0)).faceIndex;
        } else {
            return 0;
        }
    }

    /**
     * material must be set; the result is true only for a max face count of exactly 1.
     */
    public boolean isSingleFaceMode() {
        return (this.material.getMaxFaceCount() == 1);
    }

    /**
     * material must be set. reset2 runs only when the method returns true.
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

    /**
     * Hands the filament filter the shared frameByName map itself; filters are looked up by name
     * in it.
     */
    public void setFilamentFrames() {
        if (this.filamentNode != null && this.filamentNode.filter != null) {
            ((FilamentFilter) this.filamentNode.filter).setFrames(frameByName);
        }
    }

    /**
     * The random level is reset only when an aux filter exists. The hand strength is updated
     * before the hand values are applied.
     */
    public void resetFaceState() {
        if (auxFilter != null) {
            applyRandomLevel(0);
        }
        updateHandStrength();
        applyHandValues();
    }

    public Frame renderFaceFrame(Frame frame, PTFaceAttr PTFaceAttr, DetectorManager DetectorManager) {
        // When the landscape flag is set and the material does not support landscape, entries are
        // refreshed and the frame is returned without rendering. getMaterialConfig() must not be
        // null on this path.
        if (PTFaceAttr.ʻˉ()) {
            if (getMaterialConfig().isSupportLandscape() == false) {
                refreshEntries();
                return frame;
            }
        }

        // Preprocessing only runs when the count is positive.
        if (PTFaceAttr.י() > 0) {
            preprocessFrame(PTFaceAttr.ˉ());
        }

        // The bench markers wrap only the update-and-render step, so preprocessing time is not
        // counted.
        BenchUtil.benchStart("[VideoFilterList] updateAndRender");
        Frame frame1 = renderFaceFrame2(frame, PTFaceAttr, DetectorManager);
        BenchUtil.benchEnd("[VideoFilterList] updateAndRender");
        return frame1;
    }

    public void setBackItems(List<FilterWrapper> items) {
        afterEffects = items;
    }

}
