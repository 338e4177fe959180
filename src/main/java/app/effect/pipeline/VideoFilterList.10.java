package app.effect.pipeline;

import android.graphics.PointF;
import android.opengl.GLES20;

import app.animation.Animator2;
import app.color.FrameUtils;
import app.color.GenderAgeFilter;
import app.effect.DetectResult;
import app.effect.face.FaceAttrValue;
import app.effect.player.TemplateItem;
import app.face.EffectItem;
import app.feature.ShuffleState;
import app.filter.shader.AdjustFilter;
import app.filter.shader.BlendFilter4;
import app.filter.shader.ChainFilter;
import app.filter.shader.FacePreviewRenderer;
import app.filter.shader.ItemHolderData;
import app.filter.shader.LayerFilter;
import app.filter.shader.PreviewFilter;
import app.filter.shader.PreviewUpdater;
import app.sticker.model.StickerMaterial;
import app.timing.core.TriggerManager;
import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.aekit.plugin.core.AEDetectorType;
import com.tencent.filter.BaseFilter;
import com.tencent.ttpic.facedetect.FaceStatus;
import com.tencent.ttpic.facedetect.GenderType;
import com.tencent.ttpic.openapi.PTFaceAttr;
import com.tencent.ttpic.openapi.util.VideoMaterialUtil;
import engine.detect.result.CatDetectResult;
import engine.detect.result.DetectorManager;
import engine.detect.result.DetectorRegistry;
import engine.detect.result.HandDetectResult;
import engine.render.filter.EffectFactory;
import engine.render.filter.EffectFilter;
import engine.render.filter.FilterBase;
import engine.render.gl.TextureUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoFilterList {

    public BaseFilter passthroughFilter = new BaseFilter("precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main() \n{\ngl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n}\n");
    public Frame[] pingPongFrames = new Frame[2];
    public List<EffectFilter> effectList = new ArrayList<>();
    public TriggerManager triggerManager;
    public Animator2 animator;
    public Frame scratchFrame1 = new Frame();
    public Frame scratchFrame4 = new Frame();
    public boolean hasDrawn;
    public FacePreviewRenderer previewRenderer;
    public StickerMaterial material;
    public Frame scratchFrame2 = new Frame();
    public Frame outputFrame;
    public FilterWrapper maskNode;
    public Frame scratchFrame3 = new Frame();
    public List<FilterWrapper> backNodes;
    public List<FilterWrapper> afterEffects;
    public double elapsedTime;
    public DetectorManager detectResult;

    public GenderAgeFilter faceDataBuffer = new GenderAgeFilter();
    public Map<Integer, Float> ageValues = new HashMap<>();
    public Map<Integer, Float> blendStrengths = new HashMap<>();

    public List<EffectItem> faceInfos = new ArrayList<>();
    public List<FilterWrapper> addedFilterList;
    public List<FilterWrapper> ageItems;
    public List<FilterWrapper> beautyItems;

    public ChainFilter chainFilter = new ChainFilter();
    public Frame outputFrame2 = new Frame();

    public List<FilterWrapper> nodes = new ArrayList<>();
    public List<PreviewFilter> auxLayers;
    public int currentLayer = -1;
    public int frameCounter = 0;
    public List<LandmarkEffect> hookList = new ArrayList<>();

    public List<FilterWrapper> ageTrackedItems = new ArrayList<>();
    public List<FilterWrapper> contourEffects = new ArrayList<>();
    public List<FilterWrapper> effectsD = new ArrayList<>();
    public List<FilterWrapper> effectStageFilters = new ArrayList<>();
    public List<FilterWrapper> effectsF = new ArrayList<>();
    public List<FilterWrapper> effectsG = new ArrayList<>();
    public List<FilterWrapper> bodyStageFilters = new ArrayList<>();
    public List<FilterWrapper> beautyEffects = new ArrayList<>();
    public List<FilterWrapper> effectsJ = new ArrayList<>();
    public List<FilterWrapper> effectsK = new ArrayList<>();

    public PreviewUpdater layoutHelper = new PreviewUpdater();
    public EffectFilter activeSticker;

    public AuxFilter auxFilter;

    /**
     * Orders faces by their assigned index. Indices built in updateFaceInfos start at 0 and count
     * up, so the subtraction stays small.
     */
    public Comparator<EffectItem> indexComparator = new Comparator<EffectItem>() {
        @Override
        public int compare(EffectItem o1, EffectItem o2) {
            return o1.index - o2.index;
        }
    };

    /**
     * Splits items into renderable and remaining sets and keeps one of them, then filters it by
     * z-index sign. For example, renderableOnly=true with nonNegativeOnly=false returns only
     * renderable items whose level is below 0.
     */
    private List<EffectFilter> splitAndSortFilters(List<? extends EffectFilter> items, boolean renderableOnly, boolean nonNegativeOnly) {
        List<EffectFilter> renderable = filterRenderableElements(items);
        List<EffectFilter> remaining = excludeItems(items, renderable);
        return renderableOnly
                ? filterAndSortByIndex(renderable, nonNegativeOnly)
                : filterAndSortByIndex(remaining, nonNegativeOnly);
    }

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
            // Items are partitioned by the sign of level, and non-layered filters default to 0, so
            // they always land in the non-negative group.
            if (nonNegativeOnly) {
                if (level >= 0) filtered.add(item);
            } else {
                if (level < 0) filtered.add(item);
            }
        }
        // The sort key reads only AdjustFilter zIndex, and every other type compares as 0.
        // Collections.sort is stable, so items with equal keys keep their incoming order.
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

    public void setRenderContext(StickerMaterial material) {
        this.material = material;
    }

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
                // Once both genders are found, the remaining faces cannot change the result. A
                // null attr or status list leaves both flags false.
                if (hasFemale && hasMale) break;
            }
        }
        faceDataBuffer.configure(hasFemale, hasMale);
    }

    /**
     * The face count is capped at the material's max face count. faceInfos and stickers are
     * updated before the resets, so the resets act on this frame's state.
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

        if (faceCount <= 0) {
            resetLayerStrengths();
            resetBlendStrengths();
            resetFaceStrengths();
            clearParticles();
        }
        // Overlay strengths are reset whenever fewer than two faces are present, including zero.
        if (faceCount < 2) {
            resetOverlayStrengths();
        }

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
            // RenderProcess leaves its own target bound, so input's framebuffer and full viewport
            // are bound again before the filters run.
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

    public Frame applyWarp(Frame input, List<List<PointF>> landmarks, List<float[]> faceParams) {
        int faceCount = Math.min(landmarks.size(), getMaterialConfig().getMaxFaceCount());
        if (previewRenderer != null && faceCount > 0) {
            // Only the first face's points and parameters drive the warp, and only when the static
            // check accepts them.
            float[] params = faceParams.get(0);
            List<PointF> points = landmarks.get(0);
            if (PTFaceAttr.ʻ(params, points, input.ˏ, input.ˑ, elapsedTime)) {
                input = previewRenderer.renderPreview(input, input.ˏ, input.ˑ, points, params);
            }
        }
        return input;
    }

    /**
     * Reads faceInfos as last filled by updateFaceInfos, capped at the material's max face count.
     * Every path leaves TextureUtils disabled on return.
     */
    public Frame renderFaces(Frame input, PTFaceAttr attr) {
        hasDrawn = false;
        Set<Integer> faceActions = attr.ʻˆ();

        HandDetectResult handResult = (HandDetectResult) detectResult.getDetectResult(AEDetectorType.HAND.value);
        List<PointF> handPoints = null;
        if (handResult != null) {
            // The gesture is added into the same action set that every builder below receives.
            faceActions.add(handResult.getGesture());
            if (handResult != null) {
                handPoints = handResult.getHandPoints();
            }
        }

        // Stays an empty list rather than null when body points are not needed or there is no
        // detector.
        List<PointF> bodyPoints = new ArrayList<>();
        if (VideoMaterialUtil.ˏ(material) && detectResult != null) {
            bodyPoints = extractBodyPoints(detectResult);
        }

        long timestamp = attr.ʻʾ();
        int faceCount = Math.min(faceInfos.size(), getMaterialConfig().getMaxFaceCount());

        TextureUtils.setEnabled(true);
        // With no face, these nodes are still updated with a frame carrying no face points, and
        // the per-face loop below does not run.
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

            setLevel(face.index);
            setFaceGender(face.gender);
            applyRandomLevel(face.index);
            updateRandomValues(face.index);
            updateFaceAge(attr.ʻʻ(), face.index);
            applySexScores(attr.ʻʻ(), face.index);
            updateDetectScores(attr.ʻʻ(), face.index);
            applyDetectorValue(attr.ʻʻ(), face.index, faceCount);

            // This list is indexed by loop position, while the per-face setters above take
            // face.index, which can differ once faces are matched and re-sorted.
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

            // Landmark 63 is read directly, so every face's landmark list needs at least 64
            // points.
            PointF p0 = face.landmarks.get(63);
            if (attr.ʾʾ() != null && p0.x == attr.ʾʾ().x) {
                float y1 = p0.y;
                float y2 = attr.ʾʾ().y;
                // the result of this comparison is not used
                int order = y1 > y2 ? 1 : y1 == y2 ? 0 : -1;
            }

            if (attr.ˎ() != null && attr.ˎ().size() > 0) {
                // Only the first parameter set is read, and every face in the loop gets that same
                // one.
                builder.setFaceParams((float[]) attr.ˎ().get(0));
            }
            if (attr.ˋ() != null && attr.ˋ().size() > 0) {
                builder.setPoseParams((float[]) attr.ˋ().get(0));
            }

            Frame maskRendered = null;
            // The mask frame is cleared to transparent black before drawing, so areas the layout
            // does not cover stay empty. It is needed only by contourEffects and gets ˊ() right
            // after they render.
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
                // Shuffle state is reset before each face's contour pass, so every face starts
                // from the same state.
                ShuffleState.getInstance().reset();
                applyUpdatedNodes(frame, contourEffects, faceCount, faceIndex);
                input = renderAll(input, contourEffects);
            }

            if (maskRendered != null) {
                maskRendered.ˊ();
            }

            if (auxLayers != null) {
                // TextureUtils stays disabled while aux layers take face points and while beauty
                // items render, and is re-enabled afterwards.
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
                    // Every non-null entry must be a ShaderFilter, otherwise the cast throws.
                    ShaderFilter shader = (ShaderFilter) fw.filter;
                    shader.setFaceCropEnabled(material.needsFaceCrop());
                    TemplateItem template = shader.getTemplate();
                    if (template != null && template.count > 0) {
                        // faceDataBuffer holds whatever the last updateGenderState call set, and
                        // in this method that call runs only after the loop, so these matches see
                        // the previous call's gender state. A null template or a count of 0 always
                        // passes.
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
                    // Every non-null entry must be a RefreshableFilter.
                    RefreshableFilter renderFilter = (RefreshableFilter) fw.filter;
                    renderFilter.setFaceCropEnabled(material.needsFaceCrop());
                    TemplateItem template = renderFilter.getTemplate();
                    if (template != null && template.count > 0) {
                        if (!faceDataBuffer.matches(template.count)) continue;
                    }
                    fw.updateParams(frame);
                    // Each stage's previous frame gets ˊ() only when the stage returned a new
                    // frame. A stage that draws into its input and returns it is not touched, so
                    // the live frame is never released.
                    Frame out = fw.render(input);
                    if (out != input) {
                        input.ˊ();
                    }
                    input = out;
                }
            }

            TextureUtils.setEnabled(false);

            if (beautyItems != null) {
                for (FilterWrapper fw : beautyItems) {
                    if (fw == null || fw.filter == null) continue;
                    // Every non-null entry must be a PulseFilter.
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

    private void updateFaceInfos(List<List<PointF>> allPoints, List<float[]> allExtras,
            List<Float[]> allScores, List<FaceStatus> statuses, int rotation) {
        // Existing faces are matched to the new points and re-sorted by index. Only when none
        // exist are fresh entries built in detection order.
        if (!faceInfos.isEmpty()) {
            matchFaces(faceInfos, allPoints, allScores, allExtras, statuses, rotation);
            Collections.sort(faceInfos, indexComparator);
        } else {
            faceInfos.clear();
            // allPoints drives the count, so allExtras and allScores must be at least as long when
            // non-null. statuses may be shorter, and missing entries keep the default gender.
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

    public Frame applyGestureEffects(int rotation, Frame input, PTFaceAttr attr) {
        List<List<PointF>> allLandmarks = attr.ʽ();
        if (backNodes != null) {
            int faceCount = Math.min(allLandmarks.size(), getMaterialConfig().getMaxFaceCount());
            // Triggers are reset once per call, not once per face.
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
                // Bounded by faceInfos as well, since faceCount comes from the landmark list,
                // which can be longer.
                for (int faceIndex = 0; faceIndex < faceCount && faceIndex < faceInfos.size(); faceIndex++) {
                    EffectItem face = faceInfos.get(faceIndex);
                    // Stays an empty list when there is no hand result, so builders never receive
                    // null here.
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

    public Frame applyAfterEffects(int rotation, Frame input) {
        if (afterEffects != null) {
            for (FilterWrapper node : afterEffects) {
                // Null nodes are skipped. A node's input gets ˊ() only when the node returned a
                // different frame.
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

    public Frame applyHandEffects(Frame input, PTFaceAttr attr, DetectResult frame, List<PointF> handPoints) {
        TextureUtils.setEnabled(true);
        // A mask from attr takes precedence over hand-driven filters. The result goes into the
        // shared outputFrame2, so it is overwritten on the next call.
        if (attr.ʻʼ() != null) {
            chainFilter.setMaskTexture(attr.ʻʼ().ˈ());
            chainFilter.RenderProcess(input.ˈ(), input.ˏ, input.ˑ, -1, 0.0, outputFrame2);
            input = outputFrame2;
            attr.ʻʼ().ˊ();
        } else if (handPoints != null && handPoints.size() > 0) {
            // Only as many filters run as there are hand points. For example, 3 points and 5
            // filters run the first 3.
            updateNodes(frame, bodyStageFilters.subList(0, Math.min(handPoints.size(), bodyStageFilters.size())));
            input = runEffectList(input, bodyStageFilters.subList(0, Math.min(handPoints.size(), bodyStageFilters.size())));
        }
        TextureUtils.setEnabled(false);
        return input;
    }

    /**
     * The stages run in a fixed order, each feeding the next. effectsF and effectsK run only when
     * some hand point is non-zero.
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

    public Frame applyCatEffects(Frame input, DetectResult frame) {
        TextureUtils.setEnabled(true);
        CatDetectResult catResult = (detectResult == null) ? null
                : (CatDetectResult) detectResult.getDetectResult(AEDetectorType.CAT.value);
        if (catResult != null) {
            // Cat data is written into the caller's frame object, so it stays set on that frame
            // after this call.
            frame.catMask = catResult.getCatMask();
            frame.catId = catResult.getCatId();
            updateNodes(frame, nodes);
            input = renderAll(input, nodes);
        }
        TextureUtils.setEnabled(false);
        return input;
    }
}
