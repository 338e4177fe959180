package app.effect.pipeline;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.aekit.plugin.core.AEDetectorType;
import com.tencent.filter.BaseFilter;
import com.tencent.ttpic.baseutils.collection.CollectionUtils;
import com.tencent.ttpic.openapi.PTFaceAttr;
import com.tencent.ttpic.openapi.facedetect.FaceDetector;
import com.tencent.ttpic.openapi.util.VideoMaterialUtil;

import app.effect.player.Animator2;
import app.effect.player.TemplateItem;
import app.effect.core.engine.FilterEngine;
import app.filter.shader.AdjustFilter;
import app.effect.core.filter.AgeFilter;
import app.filter.shader.BlendEffect;
import app.filter.shader.BlendFilter4;
import app.effect.core.filter.ConditionalFilter;
import app.filter.shader.FaceMesh;
import app.filter.shader.FilterModule;
import app.filter.shader.LutFilter2;
import app.filter.shader.PreviewFilter;
import app.filter.shader.SexFilter;
import app.effect.core.item.EffectItem;
import app.layout.BeautyFilter;
import app.layout.Releasable;
import app.timing.core.TriggerCtrlItem;
import app.color.FilterRunner;
import app.color.FrameUtils;
import app.color.GenderAgeFilter;
import app.effect.core.video.DetectResult;
import app.sticker.model.ExpressionInfo;
import app.sticker.model.FaceItemData;
import app.sticker.model.MaterialItem;
import app.sticker.model.VideoMaterial;
import app.effect.core.video.pipeline.overlay.layer.OverlayLayer;
import app.face.detect.HitTester;
import app.effect.core.video.util.face.CameraParams;
import app.effect.kit.base.filter.EffectFilter;
import app.effect.kit.base.filter.FilterBase;
import app.effect.kit.base.gl.TextureUtils;
import app.effect.kit.detect.engine.AEDetectors;
import app.effect.kit.detect.engine.DetectorManager;
import app.effect.kit.detect.engine.HandDetectResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * Holds the filter lists built for one material and runs them over camera frames; the lists stay
 * null until assigned, and each method checks the ones it reads.
 */
public class VideoFilterList {

    public boolean active = false;
    public VideoMaterial material;
    public BaseFilter baseFilter;
    public List<FilterModule> faceFilters;
    public List<PreviewFilter> auxLayers;
    public List<FilterWrapper> effectNodes;
    public List<FilterWrapper> beforeEntries;
    public List<FilterWrapper> afterFilters;
    public List<FilterWrapper> effectFilters;
    public List<FilterWrapper> effectsF = new ArrayList<>();
    public List<FilterWrapper> bodyLayerEntries = new ArrayList<>();
    public FilterWrapper maskNode;
    public List<EffectFilter> effectList = new ArrayList<>();
    public List<FilterWrapper> renderNodes = new ArrayList<>();
    public Frame outputFrame;
    /**
     * Copies the input texture through unchanged.
     */
    public BaseFilter passthroughFilter = new BaseFilter(
            "precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main() \n{\ngl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n}\n");
    /**
     * Both slots stay null until assigned; renderItems returns its input untouched while either is
     * missing.
     */
    public Frame[] pingPongFrames = new Frame[2];
    public Frame scratchFrame1 = new Frame();
    public Frame scratchFrame2 = new Frame();
    public Frame scratchFrame4 = new Frame();
    public Frame outputFrame3 = new Frame();
    public Frame scratchFrame11 = new Frame();
    public GenderAgeFilter faceDataBuffer = new GenderAgeFilter();
    /**
     * Keyed by face id. A negative cached value makes updateFaceAge read the age again.
     */
    public Map<Integer, Float> ageValues = new HashMap<>();
    public List<EffectItem> faceInfos = new ArrayList<>();
    public List<FilterWrapper> beautyItems;
    public List<FilterWrapper> ageItems;
    public int detectMode;
    public DetectorManager detectResult;
    public EffectFilter activeSticker;
    public OverlayLayer leftAnimator;
    /**
     * addTouchPoint appends here with no size limit.
     */
    public Queue<PointF> pointQueue = new LinkedList<>();
    public CounterHelper counter = new CounterHelper();
    public FaceMesh faceMesh = new FaceMesh();
    public List<FilterWrapper> ageTrackedItems = new ArrayList<>();
    public List<FilterWrapper> frontItems;
    public List<FilterWrapper> afterEffects;

    /**
     * Returns the input frame when no sticker is active. Otherwise it returns scratchFrame2, which
     * is shared and overwritten on the next call.
     */
    public Frame applyFilter(Frame frame) {
        Frame inFrame = frame;
        if (this.activeSticker != null) {
            scratchFrame2.ʻ(-1, inFrame.ˏ, inFrame.ˑ, 0.0);
            // Cleared to transparent black so only the sticker's own output ends up in the
            // returned frame.
            FrameUtils.clearFrame(scratchFrame2, 0f, 0f, 0f, 0f, inFrame.ˏ, inFrame.ˑ);
            this.activeSticker.RenderProcess(inFrame.ˈ(), inFrame.ˏ, inFrame.ˑ, -1, 0.0D, scratchFrame2);
            inFrame = scratchFrame2;
        }
        return inFrame;
    }

    public void updateArParticles() {
        VideoMaterial videoMaterial = this.material;
        // Only clickable AR particle materials re-register; the bundle is released before the
        // listener is registered again.
        if (videoMaterial != null && videoMaterial.getShaderType() == VideoMaterialUtil.SHADER_TYPE.AR_PARTICLE.value && this.material.isClickable()) {
            releaseParamBundle();
            registerListener();
        }
    }

    /**
     * Skips entries with a null filter. The layer defaults to 0, and a BlendFilter4 layer
     * overrides an AdjustFilter one. positiveLayer keeps layers >= 0, so layer 0 lands in that
     * list; otherwise only layers < 0 are kept.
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
                return firstLayer - secondLayer;
            }
        });
        return output;
    }

    public void setRenderEnabled(boolean enabled) {
        this.active = enabled;
    }

    /**
     * Every non-null wrapper whose params are null or triggered must hold a RenderContext filter,
     * or the cast throws ClassCastException. A filter runs only when its target index equals mode,
     * and at most once until its done flag is cleared elsewhere.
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
        // The input's framebuffer and viewport are bound once, before any filter runs.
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

    public void setFaceIndex(int faceIndex) {
        this.faceDataBuffer.withAge(faceIndex);
    }

    /**
     * Face count is capped by the material's maximum. Faces beyond faceInfos.size() are skipped.
     */
    public Frame renderFaceItems(int mode, Frame input, PTFaceAttr data) {
        List<List<PointF>> points = data.ʽ();
        if (this.frontItems != null) {
            int visibleCount = Math.min(points.size(), getMaterialConfig().getMaxFaceCount());
            // Triggers are disabled before any item update, including when no face is visible.
            disableTriggers(getTriggerFilters());
            // With no faces, the items get frame-level data only and nothing is rendered, so the
            // input comes back unchanged.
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
                    // An empty list rather than null is passed when no hand result exists.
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
                    // Each face renders on top of the previous face's output.
                    input = renderTriggerNodes(mode, input, this.frontItems);
                }
            }
        }
        return input;
    }

    /**
     * A non-null source replaces input as the frame that is rendered and returned. maskNode must
     * be non-null; its filter may be null, in which case nothing is drawn.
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
            // The gender is set to 0 on every call.
            processor.setFaceFilter(new GenderAgeFilter().withGender(0));
            processor.render(output);
        }
        return output;
    }

    /**
     * Collects enabled animators from Releasable or BeautyFilter entries; Releasable is checked
     * first. The mesh renders even when no animator is enabled, and the same frame object is
     * returned.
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

    private void applyBeautyLevel(List<FilterWrapper> items, int level) {
        for (FilterWrapper entry : items) {
            // Entries without params are left untouched.
            if (entry.params != null) {
                entry.params.update(FilterEngine.getInstance().getLevelValue(level));
            }
        }
    }

    /**
     * Checks body layers, then aux layers, then face filters, and returns on the first hit.
     */
    public boolean hitTest(HandDetectResult handDetectResult) {
        if (handDetectResult == null) {
            return false;
        }
        List<PointF> handPoints = handDetectResult.getHandPoints();
        if (handPoints != null && handPoints.size() > 0) {
            if (this.bodyLayerEntries != null && this.bodyLayerEntries.size() > 0) {
                for (PointF point : handPoints) {
                    // Squared distance: a point at (0.005, 0.005) gives 0.00005, which is below
                    // 0.0001 and is skipped. So any point within 0.01 of the origin is skipped.
                    float dist = point.x * point.x + point.y * point.y;
                    // Skip points at the origin (no hand detected)
                    if (dist >= 0.0001) {
                        // Only the first body layer entry is tested. The test takes the whole
                        // result, not the point, so every point off the origin repeats it with the
                        // same arguments.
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
     * Keeps base order and any duplicates in base. Matching uses contains, so it goes by equals
     * and scans exclude once per element.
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
     * Checks run in sequence, and a filter that passes one block goes on to the later ones. It
     * ends visible unless a block rejects it or MaskItem or ConditionalFilter says otherwise.
     */
    private boolean isVisibleFor(EffectFilter filter) {
        if (filter instanceof AdjustFilter) {
            AdjustFilter adjust = (AdjustFilter) filter;
            MaterialItem item = adjust.getItem();
            if (item == null || !adjust.isEnabled()) {
                return false;
            }
            // With buffer gender -1, an item with ageType 0 or a matching age is visible at once.
            // Otherwise it falls through, and an item whose gender is not -1 is then rejected.
            if (this.faceDataBuffer.getGender() == -1) {
                if (item.ageType == 0 || this.faceDataBuffer.matches(item.ageType)) {
                    return true;
                }
            }
            // An item gender of -1 accepts any buffer gender.
            if (item.gender != -1 && item.gender != this.faceDataBuffer.getGender()) {
                return false;
            }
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
            // With buffer gender -1, a face item is visible whatever its own gender.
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
                // Both genders must be set before a mismatch rejects the template.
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
        return filter instanceof ConditionalFilter ? ((ConditionalFilter) filter).isVisible() : true;
    }

    public Frame applyPostProcess(Frame input) {
        // Passes the frame through when no animator is set.
        return this.leftAnimator != null ? this.leftAnimator.render(input) : input;
    }

    /**
     * Returns without updating anything when the params are null or carry no face attributes.
     */
    private void updateFaceAge(CameraParams cameraParam, int faceId) {
        if (cameraParam == null || !cameraParam.hasFaceAttr()) {
            return;
        }
        if (this.ageTrackedItems != null) {
            // Cache the scaled age per face; a zero reading is ignored
            if (!this.ageValues.containsKey(faceId) || (this.ageValues.containsKey(faceId) && this.ageValues.get(faceId).floatValue() < 0.0f)) {
                float faceAge = cameraParam.getAttrValue(faceId, FaceDetector.DETECT_TYPE.DETECT_TYPE_AGE.value);
                // A reading whose hundredfold truncates to 0 leaves the cache as it was and skips
                // all trigger updates. For example, 0.004 * 100 = 0.4 truncates to 0.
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
                        // The cached age for faceId is read here, after the lookup above has
                        // filled it.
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

    public Frame renderMaterialFrame(Frame frame, PTFaceAttr faceData) {
        if (this.baseFilter == null) {
            return frame;
        }
        // faceVectors is cast to float[] per index, so it needs at least as many entries as
        // faceMarks for the visible faces.
        List<List<PointF>> faceMarks = faceData.ʽ();
        List faceVectors = faceData.ʼ();
        Map<Integer, ExpressionInfo> expressions = faceData.ˏ();
        Map<Integer, Integer> handTypes = AEDetectors.getTypeMap(AEDetectorType.HAND);
        Set<Integer> gestures = faceData.ʻˆ();
        HandDetectResult handResult = this.detectResult == null ? null : (HandDetectResult) this.detectResult.getResult(AEDetectorType.HAND.value);
        List<PointF> handPoints = null;
        if (handResult != null) {
            handPoints = handResult.getHandPoints();
            // The current gesture is added to the set taken from faceData before any item sees it.
            gestures.add(Integer.valueOf(handResult.getGestureType()));
        }
        long timestamp = faceData.ʻʾ();
        this.scratchFrame4.ʻ(-1, frame.ˏ, frame.ˑ, 0.0);
        // The material passes accumulate on a cleared scratch frame, not on the camera frame.
        FrameUtils.clearFrame(this.scratchFrame4, 0f, 0f, 0f, 0f, frame.ˏ, frame.ˑ);
        Frame currentFrame = this.scratchFrame4;
        // The rendering flag stays set from here until the base filter has drawn below.
        TextureUtils.setRendering(true);
        int visibleFaces = Math.min(faceMarks.size(), getMaterialConfig().getMaxFaceCount());
        // Each visible face updates and renders the same effect list, one face on top of the
        // other.
        for (int idx = 0; idx < visibleFaces; idx++) {
            updateNodes(new DetectResult.FaceFrameDataBuilder()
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
            currentFrame = renderAll(currentFrame, this.effectFilters);
        }
        Frame resultFrame = null;
        // Both branches run beforeEntries and then afterFilters on the accumulated frame. They
        // differ only in whether the first face's points and angles are passed.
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
        // The base filter draws the original frame after the material passes. Its output is not
        // what this method returns.
        this.baseFilter.OnDrawFrameGLSL();
        this.baseFilter.renderTexture(frame.ˈ(), frame.ˏ, frame.ˑ);
        TextureUtils.setRendering(false);
        return resultFrame;
    }

    public void setLeftAnimator(OverlayLayer animator) {
        this.leftAnimator = animator;
    }

    public void updateAttrItems(PTFaceAttr data) {
        if (this.afterEffects == null) {
            return;
        }
        FilterBase filterbase;
        // Only AttrConsumer filters receive the face data; null wrappers are skipped.
        for (FilterWrapper proxy : this.afterEffects) {
            if (proxy != null) {
                filterbase = proxy.filter;
                if (filterbase instanceof AttrConsumer) {
                    ((AttrConsumer) filterbase).updateAttr(data);
                }
            }
        }
    }
}
