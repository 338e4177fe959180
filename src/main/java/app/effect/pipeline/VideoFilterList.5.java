package app.effect.pipeline;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.aekit.plugin.core.AEDetectorType;
import com.tencent.filter.BaseFilter;
import com.tencent.ttpic.baseutils.collection.CollectionUtils;
import com.tencent.ttpic.facedetect.FaceStatus;
import com.tencent.ttpic.filament.FilamentFilter;
import com.tencent.ttpic.filter.EffectTriggerFilter;
import com.tencent.ttpic.manager.RandomGroupManager;
import com.tencent.ttpic.openapi.PTFaceAttr;
import app.media.core.base.filter.EffectFilter;
import app.media.core.base.filter.RenderFilter;
import app.media.core.base.gl.TextureUtils;
import app.media.core.detect.ai.AEDetectors;
import app.media.core.detect.ai.DetectorManager;
import app.media.core.detect.ai.HandDetectResult;
import app.media.effect.animation.RandomSetting;
import app.media.effect.face.EffectItem;
import app.filter.shader.AdjustFilter;
import app.filter.shader.ChainFilter;
import app.filter.shader.PreviewFilter;
import app.filter.shader.ShakeEffect;
import app.filter.shader.TimelineRenderer;
import app.color.FilterRunner;
import app.color.GenderAgeFilter;
import app.media.effect.random.FilterEngine;
import app.media.effect.render.DetectResult;
import app.media.effect.render.FilterRenderParams;
import app.media.effect.render.model.FaceActionCounter;
import app.sticker.model.FaceConfig;
import app.sticker.model.VideoMaterial;
import app.media.effect.render.pipeline.glitch.GlitchFilter;
import app.timing.core.FaceAttrTrigger;
import app.timing.core.StyleTrigger;
import app.timing.core.TriggerCtrlItem;
import app.timing.core.TriggerSwitchEffect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoFilterList {

    public VideoMaterial material;
    public FilterWrapper filamentNode;
    public List<PreviewFilter> previewFilters;
    public List<FilterWrapper> effectNodes;
    public DetectorManager detectorManager;
    public FilterWrapper overlayNode;
    public FilterWrapper maskNode;
    public FilterWrapper beautyNode;
    public FilterWrapper blendNode;
    public FilterWrapper cameraNode;
    public List<FilterWrapper> stickerNodes;
    public FilterWrapper beautyEffect;
    public FilterWrapper backgroundEntry;
    public List<FilterWrapper> frontItems;
    public List<FilterWrapper> backNodes;
    public List<FilterWrapper> ageItems;
    public List<FilterWrapper> beautyItems;
    public List<EffectFilter> effectList = new ArrayList<>();
    public List<FilterWrapper> nodes = new ArrayList<>();
    /** Copies the input texture unchanged. */
    public BaseFilter passthroughFilter = new BaseFilter("precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main() \n{\ngl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n}\n");
    /**
     * Both slots stay null until assigned elsewhere. renderTriggerNodes passes frames through
     * until both are set.
     */
    public Frame[] pingPongFrames = new Frame[2];
    public Frame scratchFrame1 = new Frame();
    public Frame scratchFrame3 = new Frame();
    public Frame scratchFrame4 = new Frame();
    public Frame maskFrame = new Frame();
    public Frame outputFrame3 = new Frame();
    public Frame scratchFrame11 = new Frame();
    public GenderAgeFilter faceDataBuffer = new GenderAgeFilter();
    public Map<Integer, Float> ageValues = new HashMap<>();
    public List<EffectItem> faceInfos = new ArrayList<>();
    public FaceOverlayRenderer counter = new FaceOverlayRenderer();
    public boolean filterEnabled = false;
    public Frame tempFrame = new Frame();
    public ChainFilter chainFilter = new ChainFilter();
    public Frame outputFrame2 = new Frame();
    public int frameCounter = 0;
    public List<FilterWrapper> ageTrackedItems = new ArrayList<>();
    public List<FilterWrapper> bodyStageFilters = new ArrayList<>();
    public List<FilterWrapper> extraItems = new ArrayList<>();
    public List<FilterWrapper> effectsD = new ArrayList<>();
    public List<FilterWrapper> effectStageFilters = new ArrayList<>();
    public List<FilterWrapper> contourEffects = new ArrayList<>();
    public List<FilterWrapper> effectsJ = new ArrayList<>();

    /**
     * The middle argument is always null from this wrapper.
     */
    private Frame renderEffects(Frame frame, List<? extends EffectFilter> list) {
        return renderEffectChain(frame, null, list);
    }

    private void updateRandomGroup(boolean refresh) {
        // A material with no random groups leaves RandomGroupManager untouched.
        if (this.material.getRandomGroupCount() <= 0) {
            return;
        }
        List<Integer> arrayList = new ArrayList<>();
        // Face ids are passed in faceInfos order, including duplicates.
        for (EffectItem faceInfo : this.faceInfos) {
            arrayList.add(Integer.valueOf(faceInfo.faceId));
        }
        RandomGroupManager.getInstance().updateValue(arrayList, refresh, this.material.getRandomGroupCount());
    }

    public void setMaskNode(FilterWrapper node) {
        this.maskNode = node;
    }

    public void setLevel(int level) {
        // The level is forwarded as is; this method does no range check.
        this.faceDataBuffer.withGender(level);
    }

    public Frame renderEffectTrigger(Frame frame, PTFaceAttr pTFaceAttr, FilterRenderParams filterRenderParams) {
        // Runs only when blendNode is set and the params are present and valid. Otherwise the
        // frame is returned unchanged.
        if (this.blendNode != null && filterRenderParams != null && filterRenderParams.isValid()) {
            List<PointF> pointsList = new ArrayList<>();
            // This line reads detectorManager without a null check, unlike renderFaceLayers and
            // renderFrame2.
            HandDetectResult handDetectResult = (HandDetectResult) this.detectorManager.getResult(AEDetectorType.HAND.value);
            if (handDetectResult != null) {
                pointsList = handDetectResult.getHandPoints();
            }
            // The gesture type is added to the set returned by pTFaceAttr, not to a new set.
            Set<Integer> set = pTFaceAttr.ʻˆ();
            if (handDetectResult != null) {
                set.add(handDetectResult.getGestureType());
            }
            List<PointF> arrayList = new ArrayList<>();
            float[] fArr = new float[0];
            FaceStatus faceStatus = new FaceStatus();
            // With no face, the builder gets empty points, an empty angle array and a new
            // FaceStatus. With faces, only index 0 is used.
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
                    // blendNode must hold a ShakeEffect with FaceAttrTrigger params. Any other
                    // types throw ClassCastException.
                    FaceAttrTrigger trigger = (FaceAttrTrigger) node.params;
                    // The frame index comes from the timeline held by beautyNode when there is
                    // one, otherwise from frameCounter. The same index is passed to render below.
                    trigger.update(detectResult, timeline == null ? this.frameCounter : timeline.getFrameIndex());
                    if (trigger.isTriggered()) {
                        ShakeEffect shakeEffect = (ShakeEffect) filter;
                        shakeEffect.setTriggerResult(trigger.getResult());
                        // When the trigger has not fired, the effect is reset instead of rendered,
                        // and the frame passes through.
                        frame = shakeEffect.render(frame, filterRenderParams, detectResult, timeline == null ? this.frameCounter : timeline.getFrameIndex());
                    } else {
                        ((ShakeEffect) filter).reset();
                    }
                }
            }
        }
        return frame;
    }

    public Frame renderFaceLayers(Frame frame, PTFaceAttr pTFaceAttr) {
        List<List<PointF>> facePoints = pTFaceAttr.ʽ();
        if (this.frontItems != null) {
            // The face count is capped by the material's maximum. The loop below also stops at
            // faceInfos.size(), so faces without an EffectItem get no pass. For example, 3
            // detected faces, a maximum of 2 and 1 faceInfo give one pass.
            int min = Math.min(facePoints.size(), getMaterialConfig().getMaxFaceCount());
            // This runs on every call, before any trigger update, whether or not a face is
            // present.
            disableTriggers(getTriggerFilters());
            // With no face, triggers are still updated once from expression, timestamp and extra
            // data only. Nothing is rendered at stage 1 in that case.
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

    private Frame renderTriggerNodes(int stage, Frame frame, List<FilterWrapper> list) {
        if (CollectionUtils.isEmpty(list)) {
            return frame;
        }
        Frame[] frames = this.pingPongFrames;
        // Both ping-pong frames must be set; until then every node list is skipped and the input
        // frame is returned as is.
        if (frames[0] != null && frames[1] != null) {
            // Render into whichever ping-pong frame is not the input
            Frame target = frame.ˈ() == this.pingPongFrames[0].ˈ() ? this.pingPongFrames[1] : this.pingPongFrames[0];
            // 36160 is GL_FRAMEBUFFER. The input frame's framebuffer and size are bound once,
            // before any node in the list renders.
            GLES20.glBindFramebuffer(36160, frame.ʾ());
            GLES20.glViewport(0, 0, frame.ˏ, frame.ˑ);
            Frame result = frame;
            for (FilterWrapper node : list) {
                if (node != null) {
                    TriggerCtrlItem trigger = node.params;
                    // A node with no trigger always renders. A node whose trigger has not fired is
                    // skipped.
                    if (trigger != null && !trigger.isTriggered()) {
                        continue;
                    }
                    EffectTriggerFilter filter = (EffectTriggerFilter) node.filter;
                    // The same frontItems list is run at stage 1 from renderFaceLayers and at
                    // stage 2 from renderFrame2. The stage reported by each filter decides which
                    // of the two calls draws it.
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

    public Frame renderFrame2(Frame frame, PTFaceAttr pTFaceAttr) {
        // The +360 before the modulo keeps the result in 0..359 for inputs from -360 upward; -90
        // becomes 270 and 450 becomes 90.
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
                actions.add(handDetectResult.getGestureType());
            }
            List faceAttrs = pTFaceAttr.ʼ();
            long timestamp = pTFaceAttr.ʻʾ();
            // Rendering is flagged only around the sticker and effect stages. The trigger passes
            // after setRendering(false) run unflagged.
            TextureUtils.setRendering(true);
            int faceCount = pointsList.size();
            int faceIndex = 0;
            Frame result;
            // With no face, the detect result carries no face points, angles or hand action
            // counter. Otherwise only the first face feeds the sticker and effect stages below.
            if (faceCount <= 0) {
                List<PointF> bodyPoints = pTFaceAttr.ʻʽ();
                DetectResult detectResult = new DetectResult.FaceFrameDataBuilder().faceActionCounter(expressionsMap).detectorManager(this.detectorManager).triggeredExpression(actions).timestamp(timestamp).phoneAngle((float) rotation).extraData(pTFaceAttr.ʻʻ())
                        .frame(this.tempFrame).bodyPoints(bodyPoints).build();
                this.counter.prepare(this.stickerNodes, frame, detectResult);
                if (this.cameraNode != null) {
                    FilterWrapper timelineNode = this.beautyNode;
                    if (timelineNode != null) {
                        timeline = (TimelineRenderer) timelineNode.filter;
                    }
                    FilterWrapper switchNode = this.cameraNode;
                    RenderFilter filter = switchNode.filter;
                    if (filter != null) {
                        // cameraNode must hold a GlitchFilter with TriggerSwitchEffect params. The
                        // glitch is updated every frame, fired or not. It is not rendered here.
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
                        // Only AdjustFilter nodes in effectNodes get the frame size and new params
                        // at this step.
                        if (effectFilter instanceof AdjustFilter) {
                            effectFilter.updateVideoSize(frame.ˏ, frame.ˑ, pTFaceAttr.ᴵ());
                            next.updateParams(detectResult);
                        }
                    }
                }
                updateNodes(detectResult, this.stickerNodes);
                // The order is fixed: stickers, then effectStageFilters, then effectsJ. Each list
                // is updated with the same detect result just before it renders, and each stage
                // reads the previous stage's output.
                Frame renderAll = renderAll(frame, this.stickerNodes);
                updateNodes(detectResult, this.effectStageFilters);
                Frame renderAll2 = renderAll(renderAll, this.effectStageFilters);
                updateNodes(detectResult, this.effectsJ);
                result = renderNodes(renderAll2, this.effectsJ);
                // When this object is present, its chain output lands in outputFrame2 and the
                // contour effects are skipped for this frame.
                if (pTFaceAttr.ʻʼ() != null) {
                    this.chainFilter.updateInput(pTFaceAttr.ʻʼ().ˈ());
                    this.chainFilter.RenderProcess(result.ˈ(), result.ˏ, result.ˑ, -1, 0.0d, this.outputFrame2);
                    result = this.outputFrame2;
                    pTFaceAttr.ʻʼ().ˊ();
                } else if (bodyPoints != null && bodyPoints.size() > 0) {
                    // Contour effects are limited to one per body point. For example, 3 body
                    // points and 5 contour effects run the first 3. subList is a view of
                    // contourEffects, not a copy.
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
            if (this.frontItems != null) {
                // Same cap as in renderFaceLayers. With no face, the stage 2 triggers are updated
                // but not rendered.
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
            if (this.backNodes != null) {
                // With no face, backNodes are updated and rendered once. Otherwise they are
                // updated and rendered once per capped face, each pass taking the previous result
                // as input.
                int min2 = Math.min(pointsList.size(), getMaterialConfig().getMaxFaceCount());
                if (min2 <= 0) {
                    updateTriggersForSize(2, new DetectResult.FaceFrameDataBuilder().detectorManager(this.detectorManager).faceActionCounter(pTFaceAttr.ˏ()).triggeredExpression(pTFaceAttr.ʻˆ()).timestamp(pTFaceAttr.ʻʾ()).extraData(pTFaceAttr.ʻʻ()).build(),
                            this.backNodes, result.ˏ, result.ˑ);
                    result = renderPostTriggerNodes(2, result, this.backNodes);
                } else {
                    // faceIndex is declared outside the loop but is used only by this loop.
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

    /**
     * The middle argument is always null from this wrapper.
     */
    private Frame renderNodes(Frame frame, List<FilterWrapper> list) {
        return renderFilterChain(frame, null, list);
    }

    public void createExtraItems(List<FilterWrapper> list) {
        // Both lists are rebuilt from the same input on each call, replacing what was there. They
        // differ only in the first flag passed to selectNodes.
        this.effectsD = selectNodes(list, false, true);
        this.effectStageFilters = selectNodes(list, true, true);
    }

    public void setBackgroundEntry(FilterWrapper node) {
        this.backgroundEntry = node;
    }

    private void applyRandomLevel(int value) {
        // Nothing changes unless the engine has a random group for this value.
        if (!FilterEngine.getInstance().hasRandomGroup(value)) {
            return;
        }
        // The same value reaches every node list, the blend trigger, the filament GLB settings,
        // each preview filter's nodes and the first extra item's style trigger.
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
            // Only a FilamentFilter carries GLB configs. Any other filter in filamentNode is left
            // alone.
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
            // Null preview filters and preview filters without nodes are skipped.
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
            // Only the first extra item's params are read, and only a StyleTrigger gets the random
            // value.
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
}
