package app.effect.pipeline;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.aekit.plugin.core.AEDetectorType;
import com.tencent.filter.BaseFilter;
import com.tencent.ttpic.baseutils.collection.CollectionUtils;
import com.tencent.ttpic.baseutils.fps.BenchUtil;
import com.tencent.ttpic.filament.FilamentParticleFilter;
import com.tencent.ttpic.openapi.PTFaceAttr;
import com.tencent.ttpic.openapi.facedetect.FaceDetector;
import com.tencent.ttpic.openapi.util.VideoMaterialUtil;

import app.media.core.ai.detect.AEDetectors;
import app.media.core.ai.detect.DetectorManager;
import app.media.core.ai.detect.HandDetectResult;
import app.media.core.render.filter.EffectFilter;
import app.media.core.render.filter.FilterBase;
import app.media.core.render.util.TextureUtils;
import app.media.effect.anim.Animator2;
import app.media.effect.bitmap.BitmapConsumer;
import app.media.effect.face.EffectItem;
import app.filter.shader.AdjustFilter;
import app.filter.shader.BlendEffect;
import app.filter.shader.BlendFilter;
import app.filter.shader.BorderFilter;
import app.filter.shader.ColorFilter3;
import app.media.effect.filters.DoodleFilter;
import app.filter.shader.FacePreviewRenderer;
import app.filter.shader.IndexedUpdateFilter;
import app.media.effect.filters.ItemFilter;
import app.media.effect.filters.LayoutFilter;
import app.filter.shader.PassFilter;
import app.filter.shader.PreviewFilter;
import app.media.effect.filters.TimeFilter;
import app.filter.shader.TimelineRenderer;
import app.media.effect.sticker.filter.StickerFilter;
import app.media.effect.transform.FaceParams;
import app.timing.core.TriggerCtrlItem;
import app.media.effect.video.FilterRenderParams;
import app.media.effect.video.model.FaceActionCounter;
import app.sticker.model.MaterialItem;
import app.sticker.model.VideoMaterial;
import app.face.detect.FilterFlags;
import app.media.effect.video.util.detect.FaceDetectInfo;
import app.media.effect.video.value.FaceAttrValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * Holds the filter groups of one material and runs them over camera frames. All rendering methods
 * assume the GL context that owns these frames is current.
 */
public class VideoFilterList {

    public VideoMaterial material;
    public List<PreviewFilter> auxLayers;
    public StickerFilter stickerFilter;
    public BorderFilter animationState;
    public List<FilterWrapper> effectNodes;
    public List<LayoutFilter> layoutFilters;
    public DetectorManager detectResult;
    public Frame targetFrame;
    public Bitmap bitmap;
    public Animator2 animator;
    public FilterWrapper faceTransformEntry;
    public FilterWrapper overlayEntry;
    public FilterWrapper backgroundEntry;
    public FilterWrapper beautyNode;
    public FilterWrapper cameraNode;
    public List<FilterWrapper> overlayItems;
    public List<FilterWrapper> screenItems;
    public List<FilterWrapper> faceFilters;
    public List<FilterWrapper> addedFilterList;
    public List<FilterWrapper> beautyItems;
    public List<FilterWrapper> decorationEntries;
    public LinkedList<FaceAttrValue> faceAttrValues;
    public FilamentParticleFilter particleFilter;
    public EffectFilter activeSticker;
    public TimeFilter timeFilter;
    public FacePreviewRenderer facePreview;
    public AdjustFilter adjustFilter;
    public ColorFilter3 baseFilter3;
    public FilterWrapper gestureEffect;
    public List<EffectFilter> effectList = new ArrayList<>();
    public List<FilterWrapper> nodes = new ArrayList<>();
    // plain copy shader, used to move a result into the target frame
    public BaseFilter passthroughFilter = new BaseFilter("precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main() \n{\ngl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n}\n");
    /**
     * Two frame slots, both null until filled in elsewhere.
     */
    public Frame[] pingPongFrames = new Frame[2];
    public Frame outputFrame = new Frame();
    public Frame scratchFrame1 = new Frame();
    public Frame scratchFrame2 = new Frame();
    public Frame scratchFrame3 = new Frame();
    public Frame scratchFrame4 = new Frame();
    /**
     * Every call to renderTimeFilter writes into this one frame, so its result is overwritten by
     * the next call.
     */
    public Frame timeFilterFrame = new Frame();
    public FaceParams faceParams = new FaceParams();
    public List<List<PointF>> pointGroups = new ArrayList<>();
    public float doodleScale = 1.0F;
    public Map<Integer, Float> ageValues = new HashMap<>();
    public Map<Integer, Float> faceValueMap2 = new HashMap<>();
    /**
     * Per-face cache for updatePopularValue, keyed by face index. A negative entry counts as unset
     * and is computed again.
     */
    public Map<Integer, Float> blendStrengths = new HashMap<>();
    public Map<Integer, Float> detectScoreCache = new HashMap<>();
    public List<EffectItem> faceInfos = new ArrayList<>();
    /**
     * -1 until set elsewhere.
     */
    public int selectedIndex = -1;
    public Queue<PointF> pointQueue = new LinkedList<>();
    public FaceOverlayRenderer counter = new FaceOverlayRenderer();
    /**
     * Starting value -999, returned as is by getCurrentIndex until something overwrites it.
     */
    public int lastFaceValue = -999;
    public boolean enabled = false;
    public boolean animationEnabled = false;
    public List<FilterWrapper> ageTrackedItems = new ArrayList<>();
    public List<FilterWrapper> ageItems = new ArrayList<>();
    public List<FilterWrapper> glslNodesC = new ArrayList<>();
    public List<FilterWrapper> bodyLayerEntries = new ArrayList<>();
    public List<FilterWrapper> bodyStageFilters = new ArrayList<>();
    public List<EffectFilter> filterEffects = new ArrayList<>();
    public List<EffectFilter> earlySources = new ArrayList<>();
    /**
     * The fixed face is used only while this is at least 0 and below the number of point lists, so
     * -1 leaves every face on its own tracked points.
     */
    public int activeFaceIndex = -1;

    /**
     * Binds the frame's framebuffer and full-size viewport before any filter draws, and brackets
     * the whole pass with the rendering flag. In the doodle shader path only DoodleFilter items
     * draw, and the input frame is returned unchanged.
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
        // The hand type is added to the triggered set that every builder below receives, so hand
        // triggers fire in the face, hand and body stages.
        if (handResult != null) {
            triggeredExpressions.add(handResult.getHandType());
        }
        attr.ʿ();
        List allFaceAngles = attr.ʼ();
        long timestamp = attr.ʻʾ();
        TextureUtils.setRendering(true);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frame.getFBO());
        GLES20.glViewport(0, 0, frame.width, frame.height);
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
            // Faces beyond the material's limit are ignored. For example, 3 detected faces with a
            // maximum of 2 give 2.
            int faceCount = Math.min(allFacePoints.size(), getMaterialConfig().getMaxFaceCount());
            List emptyPoints = new ArrayList<>();
            // Body points are fetched only when VideoMaterialUtil.ˏ accepts the material.
            // Otherwise an empty list is used, never null.
            List bodyPoints = VideoMaterialUtil.ˏ(material) ? getDetectPoints(detectorManager) : emptyPoints;
            // With no face, face index and id are set to -1 and 0, and the face filters still run
            // once without points. This is the only path that replaces resultFrame before the
            // transform stage.
            if (faceCount <= 0) {
                setFaceIndex(-1);
                setFaceId(0);
                FilterRenderParams params = new FilterRenderParams.FaceFrameDataBuilder().triggeredExpressions(triggeredExpressions)
                        .timestamp(timestamp).detectResult(detectorManager).build();
                updateItems(params, faceFilters);
                resultFrame = renderItems(frame, faceFilters);
                List<FilterWrapper> effectItems = effectNodes;
                if (effectItems != null) {
                    for (FilterWrapper item : effectItems) {
                        // The cast runs before the instanceof test, so every effect node must hold
                        // an EffectFilter or this throws.
                        if ((EffectFilter) item.filter instanceof TriggerFilters.Updatable) {
                            item.update(params);
                        }
                    }
                }
            }
            updateFaceItems(attr);
            if (faceTransformEntry != null) {
                renderFaceTransform(resultFrame, targetFrame, faceInfos, faceCount, attr, faceParams, detectorManager);
            }
            // Early sources render before the filter effects, and both chain onto the same frame,
            // so moving an item between the lists changes draw order.
            prepareEffects();
            FilterRenderParams effectParams = new FilterRenderParams.FaceFrameDataBuilder().timestamp(timestamp)
                    .detectResult(detectorManager).build();
            updateEffects(effectParams, earlySources);
            Frame earlyFrame = renderEffects(resultFrame, targetFrame, earlySources);
            updateEffects(effectParams, filterEffects);
            Frame effectFrame = renderEffects(earlyFrame, targetFrame, filterEffects);
            // Bounded by both counts, because faceInfos can be shorter than faceCount.
            for (int i = 0; i < faceCount && i < faceInfos.size(); i++) {
                EffectItem faceInfo = faceInfos.get(i);
                setFaceIndex(faceInfo.faceIndex);
                setFaceId(faceInfo.faceId);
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
                    int fixedIndex = activeFaceIndex;
                    // The angles list is read at the same index, so it must be at least as long as
                    // the point lists. The face index becomes the loop position i, not the tracked
                    // index.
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
            // Runs again after the loop, so face item state is refreshed both before and after the
            // per-face pass.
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
            // Body layer entries are skipped entirely on frames without hand points.
            if (hasHandPoints(handPoints)) {
                updateItems(handParams, bodyLayerEntries);
                effectFrame = renderItems(effectFrame, bodyLayerEntries);
            }
            FilterRenderParams bodyParams = new FilterRenderParams.FaceFrameDataBuilder().triggeredExpressions(triggeredExpressions)
                    .bodyPoints(bodyPoints).timestamp(timestamp).detectResult(detectorManager).build();
            // Body params are shared by the overlay and the body stage, so both see the same
            // timestamp and triggers.
            Frame overlayFrame = overlayEntry != null ? renderOverlay(effectFrame, null, bodyParams) : effectFrame;
            updateItems(bodyParams, bodyStageFilters);
            resultFrame = renderItems(overlayFrame, bodyStageFilters);
        }
        TextureUtils.setRendering(false);
        return resultFrame;
    }

    public PTFaceAttr getAnimatedFaceAttr() {
        return isAnimatorActive() ? animator.getFaceAttr() : null;
    }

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
     * Only the first face is checked. The result is false when attr or frame is null, or when
     * either list is empty.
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
     * Pushes one render mode to every filter the list holds. The casts require backgroundEntry to
     * be a TimelineRenderer, beautyItems to be RefreshableFilter, decorationEntries to be
     * PulseFilter, beautyNode to be GlitchFilters.GlitchFilter, and ageItems, glslNodesC and
     * effectNodes to be EffectFilter. Any other type throws. gestureEffect is skipped unless it is
     * a PassFilter.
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
     * Returns a new list on each call. Null filters and filters that are not EffectFilter are left
     * out, and the list is empty when addedFilterList is null.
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

    public Frame renderScreenFilters(Frame frame, PTFaceAttr attr) {
        // Brings the angle into 0..359 for inputs from -360 up. For example, -90 gives 270 and 450
        // gives 90.
        int rotation = (attr.יי() + 360) % 360;
        // At 90 or 270 without landscape support the frame is returned untouched, and the
        // rendering flag is not changed.
        if (rotation != 90 && rotation != 270 || material.supportsLandscape()) {
            List<List<PointF>> allFacePoints = attr.ʽ();
            Map<Integer, FaceActionCounter> faceActionCounter = attr.ˏ();
            Set<Integer> triggeredExpressions = attr.ʻˆ();
            List allFaceAngles = attr.ʼ();
            long timestamp = attr.ʻʾ();
            TextureUtils.setRendering(true);
            Frame resultFrame;
            // Without faces the params carry no points, angles or hand counter. With faces, only
            // the first face feeds the screen items, and its angles list must not be empty.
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

    /**
     * A null target means the chain's last output is returned without a copy.
     */
    private Frame renderEffectList(Frame frame, List<? extends EffectFilter> effects) {
        return renderEffects(frame, (Frame) null, effects);
    }

    public int getMaterialCount() {
        return material.getItemCount();
    }

    /**
     * Each filter must be both an EffectFilter and a BitmapConsumer, and all of them receive the
     * same bitmap. An empty or null list returns the input without copying it into the target.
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
     * Converts a percentage to 0..1, so 50 becomes 0.5. This applies only when VideoMaterialUtil.ᐧ
     * accepts the material. A filter that is of both types is set twice.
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
     * A null frame is returned as is, but attr is used without a check and must not be null. When
     * attr.ʻˉ() holds and the material lacks landscape support, filters are reset and the input is
     * returned.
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
     * When the freshly read score truncates to 0 after scaling by 100, for example 0.004, the
     * method returns before any trigger or strength is set, and nothing is cached.
     */
    private void updatePopularValue(FaceDetectInfo detectInfo, int faceIndex) {
        if (detectInfo != null && detectInfo.isValid()) {
            if (ageTrackedItems != null) {
                // the score is cached per face; a negative entry is computed again
                if (!blendStrengths.containsKey(faceIndex)
                        || blendStrengths.containsKey(faceIndex) && blendStrengths.get(faceIndex) < 0.0F) {
                    float value = detectInfo.getValue(faceIndex, FaceDetector.DETECT_TYPE.DETECT_TYPE_POPULAR.value);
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
     * Turns the rendering flag off for this draw and always leaves it on afterwards, whatever it
     * was before.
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
     * Each effect takes the previous effect's output. An empty or null list returns the input
     * unchanged.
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
}
