/*
 * Renders one camera frame through a material's effects, holding its filters in lists grouped by
 * what drives them: faces, hands, gestures, body, cat and triggers. renderFrame is the main path.
 * It binds the input, runs renderExtra and then renderFaceLayers, and takes one of four branches
 * chosen from the material config. The default branch runs either a no-face pass or a pass per
 * pending material, then script, hand, body and cat passes; each pass builds a RenderParams, feeds
 * it to updateNodes and then renders. The mask frame passed along is whatever renderFaceMask last
 * wrote into lvFiterFrame, and reset2 returns all held filters and shared trigger counters to
 * their start state.
 */
package app.effect.render.pipeline.chain;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.aekit.plugin.core.AEDetectorType;
import com.tencent.filter.BaseFilter;
import com.tencent.ttpic.baseutils.collection.CollectionUtils;
import com.tencent.ttpic.filament.FilamentFilter;
import com.tencent.ttpic.filter.EffectTriggerFilter;
import com.tencent.ttpic.filter.blurmaskfilter.BlurMaskFilter;
import com.tencent.ttpic.openapi.PTFaceAttr;
import com.tencent.ttpic.openapi.manager.TouchTriggerManager;
import com.tencent.ttpic.openapi.manager.TriggerStateManager;
import com.tencent.ttpic.openapi.util.VideoMaterialUtil;

import app.effect.core.base.filter.EffectFilter;
import app.render.filter.FilterBase;
import app.common.gl.TextureUtils;
import app.detector.AEDetectors;
import app.media.core.detect.result.RenlaLiaResult;
import core.detector.DetectorManager;
import app.detector.HandDetectResult;
import app.layout.BeautyFilter;
import app.effect.render.beauty.ReshapeFilter;
import app.effect.render.beauty.SmoothSkinFilter;
import app.color.GenderAgeFilter;
import app.filter.shader.BlendFilter;
import app.filter.shader.CurveFilter;
import app.filter.shader.EdgeFilter;
import app.effect.render.filter.FaceDataBuffer;
import app.effect.render.filter.FaceLayerFilter;
import app.filter.shader.FacePreviewRenderer;
import app.effect.render.filter.GraffitiFilter;
import app.filter.shader.IndexedUpdateFilter;
import app.filter.shader.LutFilter2;
import app.effect.render.filter.PendantLottieFilter;
import app.effect.render.filter.ScriptFilter;
import app.effect.render.filter.SketchFilter;
import app.effect.render.filter.StickerItemFilter;
import app.effect.pipeline.TimedFilter;
import app.filter.shader.TimelineRenderer;
import app.effect.render.item.Material;
import app.sticker.model.RenderParams;
import app.effect.render.pipeline.chain.camera.CameraFilter;
import app.effect.render.pipeline.chain.fallback.NoFaceFilter;
import app.effect.pipeline.overlay.layer.OverlayLayer;
import app.effect.render.pipeline.material.MaterialConfig;
import app.detect.attr.FaceAttrValue;
import app.effect.render.shape.Item;
import app.effect.render.trigger.TriggerCondition;
import app.effect.render.trigger.TriggerRecorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import app.filter.render.FaceStickerFilter;

public class EffectFilterChain
{

    /**
     * Read directly by renderFaceMask and by the body-points check in renderFrame; the branch
     * checks in renderFrame go through getMaterialConfig() instead.
     */
    public MaterialConfig material;
    public FilterWrapper filamentNode;
    public PreviewFilter vfxFilter;
    public List<SketchFilter> artSketchFilters;
    public EdgeFilter edgeFilter;
    public BlurMaskFilter blurMaskFilter;
    /**
     * Set by setTrackedEffects and may be null. During a no-face frame only its NoFaceFilter
     * entries get new params, and reset2 casts every entry to StickerItemFilter, so each entry
     * must be one.
     */
    public List<FilterWrapper> effectNodes;
    public List<TimedFilter> timedFilters;
    /**
     * Detector used by renderExtra; renderFrame takes its own detector argument instead and does
     * not read this field.
     */
    public DetectorManager detectResult;
    /**
     * Scratch frame passed to the beauty, filter-list, entry-list and filter-chain render helpers
     * in renderFrame.
     */
    public Frame filterFrame;
    /**
     * Passed to the PTFaceAttr.ʻ check that decides whether the face processor may run and whether
     * the frame continues past it.
     */
    public double elapsedTime;
    /**
     * Cleared as the last step of reset2.
     */
    public TriggerRecorder debugSink;
    public FilterWrapper beautyLut;
    public FilterWrapper beautyNode;
    public FilterWrapper timelineNode;
    public FilterWrapper cameraNode;
    public List<FilterWrapper> ageItems;
    public List<FilterWrapper> effectTriggerItems;
    /**
     * Rendered by renderExtra before the face layers; when null, renderExtra returns its input
     * frame untouched.
     */
    public List<FilterWrapper> frontItems;
    public List<FilterWrapper> overlayItems;
    /**
     * Only tested for null here, as one of the two conditions that allow face switching in the
     * per-face loop.
     */
    public LinkedList<FaceAttrValue> faceEffects;
    public OverlayLayer faceStyleFilter;
    public EffectFilter activeSticker;
    public ScriptFilter scriptNode;
    public FacePreviewRenderer faceProcessor;
    public FilterWrapper curveNode;
    public List<EffectFilter> effectFilterList = new ArrayList<>();
    public List<FilterWrapper> catNodes = new ArrayList<>();
    // 直接拷贝纹理的滤镜
    public BaseFilter handFilter = new BaseFilter("precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main() \n{\ngl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n}\n");
    /**
     * Slot 0 receives the copy made by handFilter in the graffiti branch of renderFrame.
     */
    public Frame[] videoEffects = new Frame[]{new Frame(), new Frame()};
    public Frame copyFrame = new Frame();
    public Frame beautyFrame = new Frame();
    public Frame stickerFrame = new Frame();
    public Frame effectFrame = new Frame();
    public Frame outputFrame = new Frame();
    public Frame maskedFrame = new Frame();
    /**
     * Output target of scriptNode; after the script pass it replaces the current frame.
     */
    public Frame scriptFrame = new Frame();
    /**
     * Handed to renderBeautyItems together with the pending face materials.
     */
    public GenderAgeFilter faceInfoFilter = new GenderAgeFilter();
    /**
     * Passed with doodleRatio to each PendantLottieFilter in the doodle branch.
     */
    public List<List<PointF>> pointsList = new ArrayList<>();
    public float doodleRatio = 1.0F;
    public Map<Integer, Float> faceLevels = new HashMap<>();
    /**
     * Per-face materials in render order. Both renderFrame and renderExtra iterate min(faceCount,
     * pending.size()) entries. For example, with 3 detected faces, a maximum of 2 and 1 pending
     * material, the loop runs once.
     */
    public List<Material> pending = new ArrayList<>();
    public boolean faceSwitchEnabled = false;
    /**
     * Mask output of renderFaceMask at reduced size; every mask-carrying RenderParams in
     * renderFrame points at this same frame.
     */
    public Frame lvFiterFrame = new Frame();
    /**
     * Renders the face mask into lvFiterFrame.
     */
    public BlendFilter blendFilter2 = new BlendFilter();
    /**
     * Receives the enabled reshape and smooth-skin items collected by runEffectList.
     */
    public FaceDataBuffer faceDataBuffer = new FaceDataBuffer();
    /**
     * Used only by the three special branches of renderFrame and by reset2; the default branch
     * never renders these nodes.
     */
    public List<FilterWrapper> faceTriggerNodes = new ArrayList<>();
    public List<FilterWrapper> composeNodes = new ArrayList<>();
    public List<FilterWrapper> ugcGifNodes = new ArrayList<>();
    public List<FilterWrapper> handNodes = new ArrayList<>();
    public List<FilterWrapper> bodyNodes = new ArrayList<>();
    public List<FilterWrapper> gifTriggerNodes = new ArrayList<>();
    public List<FilterWrapper> gestureNodes = new ArrayList<>();
    public List<FilterWrapper> bodyEffectNodes = new ArrayList<>();
    public List<FilterWrapper> effectList = new ArrayList<>();
    public List<FilterWrapper> glslNodes = new ArrayList<>();
    public List<FilterWrapper> nodes = new ArrayList<>();
    public List<EffectFilter> effectList2 = new ArrayList<>();
    public List<EffectFilter> handTriggerNodes = new ArrayList<>();
    /**
     * Index into the detected faces used for face switching; -1 or any value outside the face list
     * leaves each material's own points in use.
     */
    public int activeFaceIndex = -1;

    /**
     * Returns the frame that holds the result, which may be the input itself or one of the scratch
     * frames. Intermediate results replace current step by step, so the order of passes sets the
     * layering of effects.
     */
    private Frame renderFrame(Frame input, PTFaceAttr context, DetectorManager detector) {
        List<List<PointF>> faces = context.ʽ();
        Set<Integer> faceIds = context.ʻˆ();
        // The result is null both when no detector is given and when it holds no hand result.
        HandDetectResult hand = detector == null ? null : (HandDetectResult) detector.getResult(AEDetectorType.HAND.value);
        if (hand != null) {
            // The hand type joins faceIds, which every later RenderParams passes as its
            // expressions, so a hand type can fire triggers alongside face expressions.
            faceIds.add(hand.getHandType());
        }
        context.ʿ();
        List<float[]> positions = context.ʼ();
        long timestamp = context.ʻʾ();
        // Set back to false before the normal return at the end, and switched off around the
        // script pass.
        TextureUtils.setEnabled(true);
        // The input framebuffer and full viewport are bound before renderExtra and the face layers
        // draw into it.
        GLES20.glBindFramebuffer(36160, input.getFBO());
        GLES20.glViewport(0, 0, input.width, input.height);
        // renderExtra runs first and its result is the input to renderFaceLayers.
        Frame current = renderFaceLayers(renderExtra(input, context), context);
        // The four branches exclude each other. The first three only hand faces and triggers to
        // the filters in faceTriggerNodes and never reassign current, so they return the frame
        // from renderFaceLayers.
        if (VideoMaterialUtil.ˆˆ(getMaterialConfig())) {
            for (FilterWrapper node : faceTriggerNodes) {
                FilterBase base = node.filter;
                if (base instanceof FaceLayerFilter) {
                    FaceLayerFilter layer = (FaceLayerFilter) base;
                    layer.setFaces(faces, current.getTextureId());
                    layer.setTriggers(faceIds);
                }
            }
        } else if (VideoMaterialUtil.ˊˊ(getMaterialConfig())) {
            // Copies current into videoEffects[0], then rebinds current's framebuffer and viewport
            // so that later drawing lands on current and not on the copy.
            handFilter.RenderProcess(current.getTextureId(), current.width, current.height, -1, 0.0d, videoEffects[0]);
            GLES20.glBindFramebuffer(36160, current.getFBO());
            GLES20.glViewport(0, 0, current.width, current.height);
            for (FilterWrapper storageFilter : faceTriggerNodes) {
                FilterBase base = storageFilter.filter;
                if (base instanceof GraffitiFilter) {
                    GraffitiFilter graffiti = (GraffitiFilter) base;
                    graffiti.setFaces(faces, videoEffects[0].getTextureId());
                    graffiti.setTriggers(faceIds);
                }
            }
        } else if (getMaterialConfig().getShaderType() == VideoMaterialUtil.SHADER_TYPE.DOODLE.value) {
            for (FilterWrapper storageFilter2 : faceTriggerNodes) {
                FilterBase base2 = storageFilter2.filter;
                if (base2 instanceof PendantLottieFilter) {
                    PendantLottieFilter lotty = (PendantLottieFilter) base2;
                    lotty.updatePoints(faces, pointsList, current.width, current.height, doodleRatio);
                    lotty.commit();
                }
            }
        } else {

            // Detected faces capped by the material, e.g. 3 faces with a maximum of 2 gives 2.
            int faceCount = Math.min(faces.size(), getMaterialConfig().getMaxFaceCount());
            List bodyPoints = new ArrayList<>();
            // Body points are collected only when VideoMaterialUtil.ˏ accepts the material;
            // otherwise the body passes get an empty list.
            if (VideoMaterialUtil.ˏ(material)) {
                bodyPoints = extractBodyPoints(detector);
            }
            // The face processor uses only the first face and the first entry of positions, so
            // positions is expected to line up index by index with faces.
            if (!(faceProcessor == null || faceCount <= 0)) {
                float[] angles = positions.get(0);
                List<PointF> points = faces.get(0);
                // When this check fails the frame returns at once, skipping beauty, per-face,
                // script, hand, body and cat passes for this frame.
                if (!PTFaceAttr.ʻ(angles, points, current.width, current.height, elapsedTime)) {
                    return current;
                }
                current = faceProcessor.render(current, current.width, current.height, points, angles);
            }
            // 没有人脸时的渲染
            if (faceCount <= 0) {
                // No-face pass: face index -1 and level 0, with params that carry no face points.
                // ageItems and gifTriggerNodes are fully rendered, effectList goes through
                // renderLastNodes, and NoFaceFilter nodes in effectNodes get params but are not
                // rendered here.
                setFaceIndex(-1);
                setLevel(0);
                RenderParams noFaceParam = new RenderParams.Builder().expressions(faceIds).scale((float) context.ˑˑ()).timestamp(timestamp).detectResult(detector).maskFrame(lvFiterFrame).build();
                updateNodes(noFaceParam, ageItems);
                current = renderAll(current, ageItems);
                updateNodes(noFaceParam, gifTriggerNodes);
                current = renderAll(current, gifTriggerNodes);
                updateNodes(noFaceParam, effectList);
                current = renderLastNodes(current, effectList);
                if (effectNodes != null) {
                    for (FilterWrapper wrapper : effectNodes) {
                        EffectFilter trigger = (EffectFilter) wrapper.filter;
                        if (trigger instanceof NoFaceFilter) {
                            wrapper.updateParams(noFaceParam);
                        }
                    }
                }
            }

            // Called again after the per-face loop, so gender state is refreshed on both sides of
            // it.
            updateGenderState(context);

            // Beauty items run only when a beauty LUT node exists.
            if (beautyLut != null) {
                current = renderBeautyItems(current, filterFrame, pending, faceCount, context, faceInfoFilter, detector);
            }

            applyBeautyLevelReset();

            // These params carry no face data and no expressions; the hand-trigger and second
            // effect lists render once per frame, not once per face.
            RenderParams countParam = new RenderParams.Builder().scale((float) context.ˑˑ()).timestamp(timestamp).maskFrame(lvFiterFrame).detectResult(detector).build();
            updatePreviewList(countParam, handTriggerNodes);
            current = renderFilterList(current, filterFrame, handTriggerNodes);
            updatePreviewList(countParam, effectList2);
            current = renderFilterList(current, filterFrame, effectList2);
            // 逐个人脸渲染
            for (int i = 0; i < faceCount && i < pending.size(); i++) {
                Material item = pending.get(i);
                setFaceIndex(item.faceIndex);
                setLevel(item.level);
                applyFaceIndex(item.faceIndex);
                bindFaceIndex(item.faceIndex);
                updateStickerStatus(context.ʻʻ(), item.faceIndex);
                updateEffectStatus(context.ʻʻ(), item.faceIndex);
                updateTriggerStatus(context.ʻʻ(), item.faceIndex);
                updateFaceCountStatus(context.ʻʻ(), item.faceIndex, faceCount);
                List<PointF> finAlpha = item.facePoints;
                float[] trans = item.faceAngles;
                // With face switching on and activeFaceIndex inside the face list, every material
                // uses that detected face's points and angles, and the face index becomes the loop
                // index. For example, activeFaceIndex 1 with 2 faces makes both iterations draw on
                // face 1; activeFaceIndex 2 with 2 faces leaves the material's own points in
                // place.
                if (isFaceSwitchActive() && faceEffects != null) {
                    int i2 = activeFaceIndex;
                    if (i2 >= 0 && i2 < faces.size()) {
                        setFaceIndex(i);
                        finAlpha = faces.get(activeFaceIndex);
                        trans = positions.get(activeFaceIndex);
                    }
                }

                RenderParams faceParam = new RenderParams.Builder().facePoints(finAlpha).faceAngles(trans).scale((float) context.ˑˑ()).maskFrame(lvFiterFrame).faceActionCounter(context.ˏ()).expressions(faceIds).timestamp(timestamp).faceStatus(context.ʻʻ()).detectResult(detector).build();
                updateNodes(faceParam, ageItems);
                current = renderEntryList(current, filterFrame, ageItems);
                updateNodes(faceParam, gifTriggerNodes);
                current = renderEntryList(current, filterFrame, gifTriggerNodes);
                updateNodes(faceParam, effectList);
                current = renderFilterChain(current, filterFrame, effectList);
            }
            updateGenderState(context);

            // The script node renders with TextureUtils disabled into scriptFrame, which then
            // becomes the current frame.
            if (scriptNode != null) {
                TextureUtils.setEnabled(false);
                scriptNode.setTimestamp(context.ʻʾ());
                scriptNode.RenderProcess(current.getTextureId(), current.width, current.height, -1, 0.0d, scriptFrame);
                current = scriptFrame;
                TextureUtils.setEnabled(true);
            }

            // 手势
            List<PointF> handPoints = hand != null ? hand.getHandPoints() : null;
            Map<Integer, Integer> runtimeMap = AEDetectors.getTriggerCounts(AEDetectorType.HAND);
            // Face angles come from the first face, or are null when no positions exist.
            RenderParams handParam = new RenderParams.Builder().handPoints(handPoints).faceActionCounter(context.ˏ()).scale((float) context.ˑˑ()).handActionCounter(runtimeMap).maskFrame(lvFiterFrame).expressions(faceIds).timestamp(timestamp).faceStatus(context.ʻʻ()).faceAngles(positions.size() > 0 ? positions.get(0) : null).detectResult(detector).build();

            // handNodes render only when needsSegmentation accepts the hand points, while
            // gestureNodes and nodes always run with the same params.
            if (needsSegmentation(handPoints)) {
                updateNodes(handParam, handNodes);
                current = renderAll(current, handNodes);
            }
            updateNodes(handParam, gestureNodes);
            current = renderAll(current, gestureNodes);
            updateNodes(handParam, nodes);
            current = renderLastNodes(current, nodes);

            // Shared by the beauty LUT node and both body lists; bodyPoints is empty unless the
            // material asked for body points.
            RenderParams render2Param = new RenderParams.Builder().expressions(faceIds).scale((float) context.ˑˑ()).bodyPoints(bodyPoints).maskFrame(lvFiterFrame).timestamp(timestamp).detectResult(detector).build();
            if (beautyNode != null) {
                // The LUT node gets a null second frame here, unlike the beauty items, which use
                // filterFrame.
                current = renderLutNode(current, null, render2Param);
            }
            updateNodes(render2Param, bodyNodes);
            current = renderAll(current, bodyNodes);
            updateNodes(render2Param, bodyEffectNodes);
            current = renderAll(current, bodyEffectNodes);

            // 猫脸
            RenlaLiaResult cat = detector == null ? null : (RenlaLiaResult) detector.getResult(AEDetectorType.CAT.value);
            if (cat != null) {
                updateNodes(new RenderParams.Builder().expressions(faceIds).catPoints(cat.getCatPoints()).catAngles(cat.getCatAngles()).scale((float) context.ˑˑ()).timestamp(timestamp).detectResult(detector).build(), catNodes);
                current = renderAll(current, catNodes);
            }

        }
        TextureUtils.setEnabled(false);
        return current;
    }

    /**
     * Lists are walked with type checks, so entries of other types are skipped. The single nodes
     * timelineNode, beautyLut, beautyNode, cameraNode and filamentNode, and every entry of
     * effectNodes, are cast without a check and must hold the cast types.
     */
    public void reset2() {
        for (FilterWrapper node : effectList) {
            FilterBase base = node.filter;
            if (base instanceof BeautyFilter) {
                ((BeautyFilter) base).reset();
            }
        }
        for (FilterWrapper node2 : glslNodes) {
            FilterBase base = node2.filter;
            if (base instanceof BeautyFilter) {
                ((BeautyFilter) base).reset();
            }
        }
        for (FilterWrapper node3 : nodes) {
            FilterBase base = node3.filter;
            if (base instanceof BeautyFilter) {
                ((BeautyFilter) base).reset();
            }
        }
        // Each face trigger node is checked against both sticker types.
        for (FilterWrapper face : faceTriggerNodes) {
            FilterBase base = face.filter;
            if (base instanceof StickerItemFilter) {
                ((StickerItemFilter) base).reset();
            }
            FilterBase layer = face.filter;
            if (layer instanceof FaceStickerFilter) {
                ((FaceStickerFilter) layer).reset();
            }
        }
        List<FilterWrapper> composeList = composeNodes;
        if (composeList != null) {
            for (FilterWrapper effect : composeList) {
                FilterBase base = effect.filter;
                if (base instanceof IndexedUpdateFilter) {
                    ((IndexedUpdateFilter) base).reset();
                }
                // Both checks are made for the same filter, independently of each other.
                if (base instanceof ComposeFilter) {
                    ((ComposeFilter) base).reset();
                }
            }
        }
        for (FilterWrapper param : handNodes) {
            FilterBase base = param.filter;
            if (base instanceof StickerItemFilter) {
                ((StickerItemFilter) base).reset();
            }
        }
        for (FilterWrapper bodyNode : bodyNodes) {
            FilterBase base = bodyNode.filter;
            if (base instanceof StickerItemFilter) {
                ((StickerItemFilter) base).reset();
            }
        }
        for (FilterWrapper catNode : catNodes) {
            FilterBase base = catNode.filter;
            if (base instanceof StickerItemFilter) {
                ((StickerItemFilter) base).reset();
            }
        }
        for (FilterWrapper ugcGifNode : ugcGifNodes) {
            FilterBase base = ugcGifNode.filter;
            if (base instanceof StickerItemFilter) {
                ((StickerItemFilter) base).reset();
            }
        }
        FilterWrapper timeline = timelineNode;
        if (timeline != null) {
            FilterBase base = timeline.filter;
            if (base != null) {
                ((TimelineRenderer) base).restart();
            }
        }
        List<SketchFilter> sketchList = artSketchFilters;
        if (sketchList != null) {
            for (SketchFilter effect3 : sketchList) {
                effect3.reset();
            }
        }
        FilterWrapper lut = beautyLut;
        if (lut != null) {
            FilterBase base = lut.filter;
            if (base != null) {
                ((LutFilter2) base).reset();
            }
        }
        FilterWrapper beauty = beautyNode;
        if (beauty != null) {
            FilterBase base = beauty.filter;
            if (base != null) {
                ((LutFilter2) base).reset();
            }
        }
        for (FilterWrapper filterWrapper : effectTriggerItems) {
            FilterBase base = filterWrapper.filter;
            if (base instanceof EffectTriggerFilter) {
                ((EffectTriggerFilter) base).reset();
            }
        }
        // Timed filters are rewound rather than reset.
        for (TimedFilter timedFilter : timedFilters) {
            timedFilter.rewind();
        }
        EdgeFilter edge = edgeFilter;
        if (edge != null) {
            edge.clearState();
        }
        // These calls reset shared counters and trigger managers held outside this chain, so every
        // user of them sees the reset.
        AEDetectors.resetCounter(AEDetectorType.HAND);
        AEDetectors.resetCounter(AEDetectorType.VOICE_RECOGNIZE);
        TriggerStateManager.getInstance().reset();
        TouchTriggerManager.getInstance().reset();
        FilterWrapper curve = curveNode;
        if (curve != null) {
            FilterBase effectFilter = curve.filter;
            if (effectFilter instanceof CurveFilter) {
                ((CurveFilter) effectFilter).reset();
            }
        }
        FilterWrapper camera = cameraNode;
        if (camera != null) {
            FilterBase effectFilter2 = camera.filter;
            if (effectFilter2 != null) {
                ((CameraFilter) effectFilter2).reset();
            }
        }
        List<FilterWrapper> tracked = effectNodes;
        if (tracked != null) {
            for (FilterWrapper filterWrapper4 : tracked) {
                ((StickerItemFilter) filterWrapper4.filter).reset();
            }
        }
        FilterWrapper filament = filamentNode;
        if (filament != null) {
            FilterBase base = filament.filter;
            if (base != null) {
                ((FilamentFilter) base).reset();
            }
        }
        PreviewFilter preview = vfxFilter;
        if (preview != null) {
            preview.clear();
        }
        BlurMaskFilter blur = blurMaskFilter;
        if (blur != null) {
            blur.ˆ();
        }
        debugSink.clear();
    }

    public OverlayLayer getFaceStyleConfig() {
        return faceStyleFilter;
    }

    public FacePreviewRenderer getStickerProcessor() {
        return faceProcessor;
    }

    /**
     * Returns the frame unchanged; its only effect is to push the enabled reshape and smooth-skin
     * items of triggered nodes into faceDataBuffer. With an empty or null list the buffer is not
     * updated at all, but a non-empty list with no matching items updates it with an empty list.
     */
    private Frame runEffectList(Frame frame, List<FilterWrapper> nodes)
    {
        if (CollectionUtils.isEmpty(nodes))
        {
            return frame;
        }
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < nodes.size(); i++)
        {
            FilterWrapper node = nodes.get(i);

            if (node.filter == null)
            {
                continue;
            }
            TriggerCondition params = node.params;

            // 只收集已触发的滤镜
            if (!(params == null || params.isTriggered()))
            {
                continue;
            }
            // Every node with a filter is cast to EffectFilter before the type checks, so the list
            // must hold only EffectFilter instances.
            EffectFilter filter = (EffectFilter) node.filter;

            if (filter instanceof ReshapeFilter)
            {
                ReshapeFilter reshapeFilter = (ReshapeFilter) filter;
                if (reshapeFilter.getItem().enabled)
                {
                    items.add(reshapeFilter.getItem());
                }
            }
            else if (filter instanceof SmoothSkinFilter)
            {
                SmoothSkinFilter smoothSkinFilter = (SmoothSkinFilter) filter;
                if (smoothSkinFilter.getItem().enabled)
                {
                    items.add(smoothSkinFilter.getItem());
                }
            }
        }
        faceDataBuffer.update(items, frame);
        return frame;
    }
    /**
     * Keeps the caller's list itself, so later changes to it show up in the chain.
     */
    public void setTrackedEffects(List<FilterWrapper> filters)
    {
        effectNodes = filters;
    }

    public void setOverlayEffects(List<FilterWrapper> filters)
    {
        overlayItems = filters;
    }
    /**
     * Draws frontItems before the face layers in renderFrame, using the detectResult field for
     * detection data. With no face it makes one pass without face points; otherwise it makes one
     * pass per pending material, each redrawing over the previous output.
     */
    public Frame renderExtra(Frame originFrame, PTFaceAttr faceAttr)
    {
        List<List<PointF>> facePoints = faceAttr.ʽ();
        if (frontItems != null)
        {
            int faceCount = Math.min(facePoints.size(), getMaterialConfig().getMaxFaceCount());

            // Applied once per call, before any pass.
            updateStyle(frontItems);

            if (faceCount <= 0)
            {
                RenderParams param = new RenderParams.Builder().detectResult(detectResult).faceActionCounter(faceAttr.ˏ()).expressions(faceAttr.ʻˆ())
                                                                                            .timestamp(faceAttr.ʻʾ())
                                                                                            .faceStatus(faceAttr.ʻʻ()).build();
                renderNodeList(1, param, frontItems, originFrame.width, originFrame.height);

                originFrame = renderItems(1, originFrame, frontItems);
            }
            else
            {
                for (int i = 0; i < faceCount && i < pending.size(); i++)
                {
                    Material renderParam = pending.get(i);

                    // Stays an empty list, never null, when no hand result exists.
                    List<PointF> renderPointFs = new ArrayList<>();
                    DetectorManager manager = detectResult;
                    HandDetectResult handDetectResult = manager == null ? null : (HandDetectResult) manager.getResult(AEDetectorType.HAND.value);
                    if (handDetectResult != null)
                    {
                        renderPointFs = handDetectResult.getHandPoints();
                    }
                    RenderParams param = new RenderParams.Builder().facePoints(renderParam.facePoints)
                                                                                .faceAngles(renderParam.faceAngles).faceActionCounter(faceAttr.ˏ())
                                                                                .handPoints(renderPointFs)
                                                                                .handActionCounter(AEDetectors.getTriggerCounts(AEDetectorType.HAND))
                                                                                .detectResult(detectResult)
                                                                                .expressions(faceAttr.ʻˆ())
                                                                                .scale((float) faceAttr.יי())
                                                                                .timestamp(faceAttr.ʻʾ())
                                                                                .faceStatus(faceAttr.ʻʻ())
                                                                                .build();
                    renderNodeList(1, param, frontItems, originFrame.width, originFrame.height);

                    originFrame = renderItems(1, originFrame, frontItems);
                }
            }
        }
        return originFrame;
    }
    /**
     * 素材带有遮罩配置时，缩小到短边不超过360渲染遮罩帧
     */
    public void renderFaceMask(PTFaceAttr faceAttr, Frame originFrame)
    {
        if (material.getMaskItems() == null || material.getMaskItems().isEmpty())
        {
            return;
        }
        // A scale factor of at most 1 keeps small frames at full size. For example, 1280x720 gives
        // 360/720 = 0.5 and a 640x360 mask; 640x480 gives 0.75 and 480x360; 320x240 gives 1.5,
        // capped to 1, so the mask stays 320x240.
        float scaleFactor = Math.min(1.0f, 360.0f / Math.min(originFrame.width, originFrame.height));
        int outputWidth = Math.round(originFrame.width * scaleFactor);
        int outputHeight = Math.round(originFrame.height * scaleFactor);
        // Face data is set up against the full-size dimensions even though the render output is
        // the reduced size.
        blendFilter2.updateFaceAttr(faceAttr, originFrame.width, originFrame.height);
        blendFilter2.RenderProcess(originFrame.getTextureId(), outputWidth, outputHeight, -1, 0.0d, lvFiterFrame);
    }
}
