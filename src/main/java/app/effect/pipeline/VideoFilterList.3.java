package app.effect.pipeline;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.aekit.plugin.core.AEDetectorType;
import com.tencent.filter.BaseFilter;
import com.tencent.ttpic.baseutils.collection.CollectionUtils;
import com.tencent.ttpic.baseutils.log.LogUtils;
import com.tencent.ttpic.facedetect.FaceStatus;
import com.tencent.ttpic.filament.FilamentFilter;
import com.tencent.ttpic.filter.EffectTriggerFilter;
import com.tencent.ttpic.filter.blurmaskfilter.BlurMaskFilter;
import com.tencent.ttpic.openapi.PTFaceAttr;
import app.media.core.base.filter.EffectFilter;
import app.media.core.base.filter.FilterBase;
import app.media.core.base.gl.TextureUtils;
import app.media.core.detect.result.AEDetectors;
import app.media.core.detect.result.DetectorManager;
import app.media.core.detect.result.HandDetectResult;
import app.media.effect.animation.AnimationStateFilter;
import app.layout.BeautyFilter;
import app.layout.Releasable;
import app.color.GenderAgeFilter;
import app.media.effect.filter.DetectResult;
import app.media.effect.filter.TorreLinResult;
import app.feature.Features;
import app.sticker.model.ExpressionInfo;
import app.sticker.model.MaterialItem;
import app.sticker.model.VideoMaterial;
import app.media.effect.filter.pipeline.face.FrameSequencer;
import app.media.effect.filter.pipeline.glitch.GlitchFilter2;
import app.media.effect.filter.track.FaceAttrValue;
import app.media.effect.item.FaceInfo;
import app.media.effect.shader.AdjustFilter2;
import app.filter.shader.BlendFilter4;
import app.media.effect.shader.ComposeFilter;
import app.filter.shader.EdgeFilter;
import app.filter.shader.FilterModule;
import app.filter.shader.LutFilter2;
import app.media.effect.shader.MaskFilter;
import app.media.effect.shader.OverlayFilter;
import app.filter.shader.PointFilter;
import app.filter.shader.TimelineRenderer;
import app.media.effect.shader.TransformFilter;
import app.media.effect.trigger.ItemTriggerParams;
import app.timing.core.StyleTrigger;
import app.timing.core.TriggerManager;
import app.timing.core.TriggerSwitchEffect;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the filter nodes of one video material and renders them.
 */
public class VideoFilterList {
    public static String LOG_TAG = "w3";
    public VideoMaterial material;
    public FilterWrapper filamentNode;
    public AuxFilter auxFilter;
    public BlurMaskFilter blurMaskFilter;
    public List<FilterWrapper> effectNodes;
    public List<FilterModule> faceFilters;
    public DetectorManager detectResult;
    public double elapsedTime;
    public AnimationStateFilter animator;
    public TriggerManager debugSink;
    public FilterWrapper backgroundEntry;
    public FilterWrapper maskNode;
    public FilterWrapper beautyNode;
    public FilterWrapper blendNode;
    public FilterWrapper cameraNode;
    public List<FilterWrapper> beforeEntries;
    public List<FilterWrapper> mixNodes;
    public FilterWrapper effectNode;
    public List<FilterWrapper> frontItems;
    public List<FilterWrapper> backNodes;
    public List<FilterWrapper> beautyItems;
    public LinkedList<FaceAttrValue> faceEffects;
    public EffectFilter activeEffectFilter;
    public ComposeFilter composeFilter;
    public TransformFilter transformFilter;
    public MaskFilter maskFilter;
    public OverlayFilter overlayFilter;
    public BaseFilter faceSegComposeFilter;
    public FilterWrapper effectHelpNode;
    public List<FilterWrapper> nodes = new ArrayList<>();
    public Frame[] pingPongFrames = new Frame[2];
    public Frame maskFrame = new Frame();
    public Frame scratchFrame1 = new Frame();
    public Frame scratchFrame8 = new Frame();
    public Frame scratchFrame9 = new Frame();
    public Frame scratchFrame10 = new Frame();
    public Frame scratchFrame11 = new Frame();
    public Frame[] bufferFrames = new Frame[2];
    public Frame scratchFrame12 = new Frame();
    public GenderAgeFilter faceDataBuffer = new GenderAgeFilter();
    public List<List<PointF>> pointGroups = new ArrayList<>();
    public List<PointF> pointList = new ArrayList<>();
    public List<FaceInfo> faceInfos = new ArrayList<>();
    public FrameSequencer faceFilter = new FrameSequencer();
    public EffectCounter counter = new EffectCounter();
    public boolean enabled = false;
    /**
     * Cache for needsSegmentation: -1 unknown, 0 false, 1 true.
     */
    public int activeCount = -1;
    public int fallbackTime = 0;
    public List<FilterWrapper> ageTrackedItems = new ArrayList<>();
    public List<FilterWrapper> pendingNodes = new ArrayList<>();
    public List<FilterWrapper> landmarkEffects = new ArrayList<>();
    public List<FilterWrapper> effectStageFilters = new ArrayList<>();
    public List<FilterWrapper> contourEffects = new ArrayList<>();
    /**
     * Face count seen by the previous renderStyleChild call, used to detect a change in the number
     * of faces.
     */
    public int lastFaceListSize = 0;
    public int faceCheckCount = 0;
    /**
     * Active key of the last extra bitmap loaded into the style filter.
     */
    public String currentMaterialPath = null;
    public int beatCount = 0;
    public int lastTrackCount = 0;
    public int frameStep = 0;
    /**
     * Index of the tracked face in the latest track list, or -1 when there are no faces.
     */
    public int activeFaceIndex = -1;

    public Frame applySkyStyle(Frame frame, PTFaceAttr ptFaceData) {
        // Null params means always render. Otherwise the item trigger must have fired, or the
        // frame passes through unchanged.
        if (effectNode == null || (effectNode.params != null && !((ItemTriggerParams) effectNode.params).isTriggered())) {
            return frame;
        }
        List<PointF> handPoints = new ArrayList<>();
        HandDetectResult handResult = (HandDetectResult) detectResult.getResult(AEDetectorType.HAND.value);
        if (handResult != null) {
            handPoints = handResult.getPoints();
        }

        // The hand id, when present, joins the face ids in the same set that is passed to the
        // builder.
        Set<Integer> ptFaceData1 = ptFaceData.ʻˆ();
        if (handResult != null) {
            ptFaceData1.add(handResult.getId());
        }
        List<PointF> points = new ArrayList<>();

        float[] sgPoints = new float[0];
        FaceStatus faceStatus = new FaceStatus();
        // Only the first face is used. With no faces, the defaults are empty points, an empty
        // float array and a fresh FaceStatus.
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
        // Only the first item of the EdgeFilter decides whether a sky mask is needed.
        boolean isSky = "sky".equals(((MaterialItem) ((EdgeFilter) effectNode.filter).getItems().get(0)).segmentType);
        Bitmap torreLinMask = null;
        if (isSky) {
            // The mask stays null when the material is not sky or no sky result exists yet.
            TorreLinResult result = (TorreLinResult) detectResult.getResultOf(AEDetectorType.SKY_SEGMENT.value);
            if (result != null) {
                torreLinMask = result.getMask();
            }
        }

        // This uses the beauty timeline's timestamp when a beauty filter exists, else
        // fallbackTime.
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
        // The cached answer is kept until activeCount is set back to -1. Later changes to animator
        // or faceFilters are not seen before that.
        if (activeCount >= 0) {
            return activeCount == 1;
        }
        // An animator alone is enough. faceFilters are consulted only when there is no animator.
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
            return drawFrame;
        }

        //2.获取所有检测到人脸的关键点&面部信息
        List<List<PointF>> allPointSet = ptFace.ʽ();
        Map<Integer, ExpressionInfo> action = ptFace.ˏ();
        Set<Integer> ids = ptFace.ʻˆ();

        HandDetectResult hdr = (detectResult == null) ? null : (HandDetectResult) detectResult.getResult(AEDetectorType.HAND.value);
        if (hdr != null) {
            ids.add(hdr.getId());
        }

        List sgPoints = ptFace.ʼ();
        timestamp = ptFace.ʻʾ();//时间戳 t

        // Enabled only around the render passes. The landscape early return above happens before
        // this, so it needs no matching disable.
        TextureUtils.setEnabled(true);
        Frame result;
        // With no face points, the result carries no points or floats. Only in this branch are
        // effectStageFilters rendered after beforeEntries, on top of their output.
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
                // The trigger state is updated before the glitch filter reads it, so the glitch
                // renders with this frame's result.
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
                    // Only AdjustFilter2 nodes get the frame size and have their params updated
                    // here. Other effectNodes are left as they are.
                    if (ef instanceof AdjustFilter2) {
                        ef.updateVideoSize(drawFrame.ˏ, drawFrame.ˑ, ptFace.ᴵ());
                        node.updateParams(detResult);
                    }
                }
            }
            // Node params must be updated from this frame's result before renderAll, or nodes draw
            // with the previous frame's data.
            updateNodes(detResult, beforeEntries);
            result = renderAll(drawFrame, beforeEntries);
            updateNodes(detResult, effectStageFilters);
            result = renderAll(result, effectStageFilters);
        } else {
            // Only the first face's points and float array feed the render. Other faces are
            // ignored here.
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

    public Frame renderStyleChild(Frame frame, PTFaceAttr ptFace) {
        if (Features.Holder.INSTANCE.isModuleEnabled(6) && landmarkEffects != null && landmarkEffects.size() > 0) {
            FilterWrapper node = landmarkEffects.get(0);
            if (node == null || node.filter == null) {
                return frame;
            }
            FaceStyleFilter styleFilter = (FaceStyleFilter) node.filter;
            // With no faces and no cartoon style, this records a face count of 0. The next frame
            // that has faces then reports isFaceChange as true.
            if (ptFace.ʽ().size() <= 0 && !styleFilter.getCartoonStyle()) {
                styleFilter.markWarpDirty();
                lastFaceListSize = ptFace.ʽ().size();
                return frame;
            }

            if (node.params != null && !((ItemTriggerParams) node.params).isTriggered()) {
                return frame;
            }

            if (node != null && node.filter != null && node.params != null && ((ItemTriggerParams) node.params).isTriggered()
                    && node.params instanceof StyleTrigger) {
                StyleTrigger st = (StyleTrigger) node.params;
                String currentPhoto = st.getActiveKey();
                // The extra bitmap is reloaded only when the trigger's active key differs from the
                // last one loaded. A null key keeps the current bitmap.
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
                    if (hasFace) {
                        // faceCheckCount only ever grows, and it can grow twice in one call when
                        // this branch and the hasStyleMaterial branch below both see a face. With
                        // a face present on every frame, the ">= 3" flag turns true on the second
                        // call, not the third.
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
                // This returns the input unchanged while the style filter has not detected a face,
                // even though its material was just initialised.
                if (!styleFilter.getFaceDetected()) {
                    return frame;
                }
            }

            // The face style is applied first, and styleFilter.render then works on that result.
            Frame faceAttachFrame = styleFilter.renderFaceStyle(frame, ptFace, elapsedTime);
            frame = styleFilter.render(faceAttachFrame);
        }
        return frame;
    }

    /**
     * Unlike renderStyleChild, this needs at least one face even for a cartoon style. It also
     * leaves lastFaceListSize, faceCheckCount and currentMaterialPath untouched.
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
                // Either a Releasable or a BeautyFilter counts as a cutout.
                if ((entry.filter instanceof Releasable) ||
                        (entry.filter instanceof BeautyFilter)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With an animator, segmentation needs the animator's flag. When faceFilters is non-empty,
     * isTriggerReady() must also hold. Without an animator, trigger readiness alone decides.
     * Filters are enabled or disabled to match on every call.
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
     * This only runs while a sticker is active. With several faces, the tracked face switches only
     * on a frame after detectFlick returned a non-zero frameStep. After a switch, frameStep stays
     * 0, so the next frame does not search again.
     */
    private void updateFaceTracks(List<LinkedList<FaceAttrValue>> faceValuesList) {
        if (isStickerActive()) {

            if (faceValuesList.size() > 1) {
                // This resets to the first track when there is no current track or the face count
                // changed since the last call. For example, going from 2 faces to 3 restarts at
                // index 0.
                if (faceEffects == null || faceEffects.size() == 0 || lastTrackCount != faceValuesList.size()) {
                    faceEffects = faceValuesList.get(0);
                    activeFaceIndex = 0;
                    frameStep = 0;
                }

                boolean b = false;
                if (frameStep != 0 && faceEffects != null && faceEffects.size() > 0) {
                    activeFaceIndex = findMatchingTrack(faceEffects, faceValuesList);
                    if (activeFaceIndex >= 0 && activeFaceIndex < faceValuesList.size()) {
                        faceEffects = faceValuesList.get(activeFaceIndex);
                        b = true;
                        beatCount++;
                    }
                }
                // frameStep is cleared on every multi-face frame and recomputed only when no
                // switch happened. A nonzero value lives for exactly one frame.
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
            // beatCount saturates at 99 rather than wrapping. PointFilters in mixNodes receive the
            // clamped value on every active call.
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
                // Null filters and filters of other types are skipped.
                if (effectFilter != null && effectFilter instanceof EffectFilter) {
                    list.add((EffectFilter) effectFilter);
                }
            }
        }

        return list;
    }


    public float[] getFilamentPosition() {
        if (this.filamentNode != null) {
            FilterBase filamentFilter = this.filamentNode.filter;
            if (filamentFilter != null) {
                return ((FilamentFilter) filamentFilter).getFilamentAssetPosition();
            }
        }
        // Null when there is no Filament node or it holds no filter.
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
                // Every front item is cast, and a node with a null filter adds a null entry.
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
        // This returns null rather than an empty list when there are no faceInfos. Ids keep
        // faceInfos order, duplicates included.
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
}
