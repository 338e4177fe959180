package app.effect.pipeline;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.aekit.plugin.core.AEDetectorType;
import com.tencent.filter.BaseFilter;
import com.tencent.ttpic.baseutils.fps.BenchUtil;
import com.tencent.ttpic.facedetect.FaceStatus;
import com.tencent.ttpic.filament.FilamentParticleFilter;
import com.tencent.ttpic.filter.CustomVideoFilter;
import com.tencent.ttpic.filter.blurmaskfilter.BlurMaskFilter;
import com.tencent.ttpic.openapi.PTFaceAttr;
import com.tencent.ttpic.openapi.util.VideoMaterialUtil;
import com.tencent.ttpic.util.AlgoUtils;

import app.filter.shader.AnimationFilter;
import app.filter.shader.BackgroundEffect;
import app.filter.shader.BlendFilter;
import app.filter.shader.ColorFilter3;
import app.filter.shader.FacePreviewRenderer;
import app.filter.shader.FilterModule;
import app.filter.shader.ImageFilterBase;
import app.filter.shader.IndexedUpdateFilter;
import app.filter.shader.LutFilter2;
import app.filter.shader.PassFilter;
import app.filter.shader.TimelineRenderer;
import app.sticker.model.ExpressionInfo;
import app.sticker.model.VideoMaterial;
import app.sticker.render.StickerFilter;
import app.timing.core.TriggerCtrlItem;
import app.timing.core.TriggerManager;
import app.color.FilterRunner;
import app.color.FrameUtils;
import app.effect.pipeline.layer.overlay.OverlayLayer;
import app.effect.player.MvPartExpression;
import app.face.detect.FilterFlags;
import app.face.track.EffectItem;
import app.effect.DetectResult;
import app.effect.FaceData2;
import app.effect.FilterRenderParams;
import app.engine.FilterEngine;
import app.render.filter.EffectFactory;
import app.render.filter.EffectFilter;
import app.render.filter.FilterBase;
import app.render.gl.TextureUtils;
import app.detect.core.DetectorManager;
import app.detect.core.HandDetectResult;
import app.texture.NativeTextureUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class VideoFilterList {
    public List<EffectFilter> effectList = new ArrayList<>();

    public List<FilterWrapper> bodyStageFilters = new ArrayList<>();
    public List<FilterModule> faceFilters;

    public FilamentParticleFilter particleFilter;

    public EffectFilter activeSticker;
    public AnimationFilter animationState;
    public StickerFilter stickerFilter;
    /**
     * The shader samples its input unchanged. It is used to copy a texture into another frame
     * before later passes read it.
     */
    public BaseFilter passthroughFilter = new BaseFilter("precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main() \n{\ngl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n}\n");

    public BackgroundEffect backgroundEffect;
    public ColorFilter3 baseFilter3;
    public ImageFilterBase baseFilter2;

    public FacePreviewRenderer audioRecorder;

    public FilterWrapper beautyNode;
    public FilterWrapper bgWrapper;
    public FilterWrapper maskNode;

    public BlendFilter blendFilter;

    public VideoMaterial material;

    public BlurMaskFilter blurMaskFilter;

    public DetectorManager detectorManager;

    public List<FilterWrapper> filterChain = new ArrayList<>();

    public Frame[] pingPongFrames = new Frame[2];
    public Frame scratchFrame1 = new Frame();
    public Frame scratchFrame2 = new Frame();
    public Frame scratchFrame3 = new Frame();
    public Frame maskFrame = new Frame();
    public Frame outputFrame3 = new Frame();
    public Frame scratchFrame7 = new Frame();
    public Frame scratchFrame9 = new Frame();

    public List<List<PointF>> pointGroups = new ArrayList<>();
    public List<PointF> pointList = new ArrayList<>();

    public float doodleScale = 1.0f;
    // Index whose sticker filter is applied by renderSelected/renderCustomVideo; -1 when none
    public int selectedIndex = -1;

    public Queue<PointF> pointQueue = new LinkedList<>();
    public Map<Integer, Frame> frameById = new HashMap<>();
    public Map<String, Frame> frameByName = new HashMap<>();

    /**
     * A null point is ignored. The first point always opens a group, and later points join the
     * newest group unless needNew is set.
     */
    public void addStroke(PointF point, float lineWidth, boolean needNew) {
        if (point == null) {
            return;
        }

        if (needNew || pointGroups.size() == 0) {
            pointGroups.add(new ArrayList<PointF>());
        }

        pointGroups.get(pointGroups.size() - 1).add(point);
        // One width for all strokes: each point overwrites the previous value.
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
            // Squares are compared, with 9 being 3 squared. A step of (2, 2) gives 8 and is
            // dropped, while (3, 0) gives 9 and is kept.
            float disSquare = dx * dx + dy * dy;
            if (Math.abs(disSquare) < 9.0f) {
                return;
            }
        }

        pointList.add(point);
    }

    /**
     * Only the first index equal to selectedIndex counts. With no match or no sticker, inputFrame
     * comes back unchanged.
     */
    public Frame renderSelected(Frame inputFrame, int... indexes) {
        Frame currentFrame = inputFrame;
        for (int index : indexes) {
            if (this.selectedIndex == index) {
                if (activeSticker != null) {
                    // scratchFrame2 is shared with renderCustomVideo, so each call overwrites the
                    // other's result.
                    scratchFrame2.ʻ(-1, inputFrame.ˏ, inputFrame.ˑ, 0.0);
                    // Cleared to transparent over the input size so nothing from an earlier use
                    // shows where the sticker draws nothing.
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
     * Same as renderSelected, but only for a CustomVideoFilter sticker. Any other sticker type
     * passes the input through.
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

    public OverlayLayer overlayLayer;

    public Frame applyFaceEffect(Frame input, List<List<PointF>> pointsMatrix, List<float[]> angleArrays, int rotation, long timeInfo) {
        if (animationState != null) {
            // The render flag is set only around the animation call and cleared right after.
            TextureUtils.setInRender(true);
            Frame outputFrame = animationState.render(input, timeInfo, pointsMatrix, angleArrays, rotation);
            TextureUtils.setInRender(false);
            return outputFrame;
        }

        return input;
    }

    public double baseScale;

    /**
     * Each active module's result goes into output under its module index. With null ptFaceAttrs,
     * output is left as it was. With no MV part expression, output is cleared and stays empty.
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
            Frame originalFrame = passthroughFilter.render(inputFrame);
            // Set to false here and back to true just before ˊ() at the end, which runs only when
            // no module result is originalFrame.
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
                    // The larger scale covers both axes. A part scale of (1.5, 1.2) on a 720x1280
                    // frame gives a 1080x1920 target, and the int cast truncates any fraction.
                    float maxScale = Math.max(scale.x, scale.y);
                    if (module.isScaleFixed()) {
                        maxScale = 1.0F;
                    }

                    int imageWidth = (int) (originalFrame.ˏ * maxScale);
                    int imageHeight = (int) (originalFrame.ˑ * maxScale);

                    Frame keepOriginalFrame = originalFrame;
                    PTFaceAttr moduleFaceAttrs = ptFaceAttrs;
                    FaceData2 faceFrameDataCopy = faceFrameData;

                    // A module with its own effects renders from inputFrame, not the passthrough
                    // copy. It then gets moduleFilters' face attributes and data instead of the
                    // caller's.
                    if (moduleFilters != null && moduleFilters.hasEffects()) {
                        keepOriginalFrame = moduleFilters.renderInto(inputFrame, EffectFactory.getInstance().obtainFrame(imageWidth, imageHeight));
                        moduleFaceAttrs = moduleFilters.processFaceAttr(ptFaceAttrs);
                        faceFrameDataCopy = moduleFilters.processFaceData(faceFrameData);
                    }

                    // The scale passed on shrinks as the frame grows: baseScale 1.0 with maxScale
                    // 2 gives 0.5.
                    module.updateSize(imageWidth, imageHeight, baseScale / (double) maxScale);

                    // One Frame per module index is created once and reused on later calls. The
                    // same object is also reachable under this name in frameByName.
                    String name = "$preservedTexture_multiViewer_" + material;
                    if (!frameById.containsKey(material)) {
                        Frame frame = new Frame();
                        frameById.put(material, frame);
                        frameByName.put(name, frame);
                    }

                    Frame outputFrame = frameById.get(material);
                    outputFrame.ʻ(-1, imageWidth, imageHeight, 0.0d);

                    BenchUtil.benchStart("updateAndRenderMultiViewerMaterial - clearFrame");
                    // Cleared to transparent so nothing from the previous call shows where the
                    // module draws nothing.
                    FrameUtils.clearFrame(outputFrame, 0f, 0f, 0f, 0f, outputFrame.ˏ, outputFrame.ˑ);
                    BenchUtil.benchEnd("updateAndRenderMultiViewerMaterial - clearFrame");

                    BenchUtil.benchStart("updateAndRenderMultiViewerMaterial - multiViewerFilter.render");
                    // renderAlternate is used only when a render option exists and is enabled.
                    Frame curFrame = module.getRenderOption() != null && module.getRenderOption().isEnabled() ? module.renderAlternate(
                            keepOriginalFrame, outputFrame, detected, moduleFaceAttrs,
                            faceFrameDataCopy,
                            filterRenderParams) : module.render(
                            keepOriginalFrame, outputFrame, detected, moduleFaceAttrs,
                            faceFrameDataCopy,
                            filterRenderParams);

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
     * Filters never read textureId directly: it is first copied into tempFrameBuffer. With an
     * empty chain, the copy itself is read back.
     */
    public Bitmap captureBitmap(int textureId, int width, int height) {
        if (filterChain == null) {
            return NativeTextureUtils.readBitmap(textureId, width, height);
        }

        TextureUtils.setInRender(true);
        Frame tempFrameBuffer = new Frame();
        passthroughFilter.RenderProcess(textureId, width, height, -1, 0.0, tempFrameBuffer);
        // The viewport covers the full capture size before any filter draws.
        GLES20.glViewport(0, 0, width, height);
        Frame imageFrame = tempFrameBuffer;
        for (int i = 0; i < filterChain.size(); i++) {
            EffectFilter filter = (EffectFilter) filterChain.get(i).filter;

            // Direct-render filters draw with imageFrame's texture but leave imageFrame as it is.
            // The next filter and the readback still see the earlier result.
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
     * The same bytes go to the recorder and to every body-stage filter of either type. A filter
     * that is both an IndexedUpdateFilter and an AudioDataFilter receives them twice.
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

    public Bitmap bitmap;

    public void setMaskBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    // Portrait rotations (90/270) are only supported when the material allows them
    public boolean isRotationSupported(int rotation) {
        // Adding 360 maps -90 to 270 before the check. This normalizes rotations from -360 upward.
        int degree = (rotation + 360) % 360;
        return degree != 90 && degree != 270 || material.supportsLandscape();
    }

    /**
     * A null beautyNode returns the input unchanged. The rendered result is also kept under
     * "$preservedTexture_mvPart" in frameByName.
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
        // With no renderer, the first entry in processedFrame's iteration order is returned.
        return processedFrame.values().iterator().next();
    }

    public FilterWrapper doodleEntry;

    public Frame renderBlurPass(Frame inputFrame, Frame alphaMask) {
        return renderBlurPass(inputFrame, alphaMask, (PTFaceAttr) null);
    }

    /**
     * The result is written to the shared maskFrame, so the next call overwrites it. With no mask,
     * the input comes back unchanged.
     */
    public Frame renderBlurPass(Frame inputFrame, Frame alphaMask, PTFaceAttr ptFaceAttrs) {
        if (alphaMask == null) {
            return inputFrame;
        }

        // The stroke path wins over feathering whenever a stroke width is set or the crop index is
        // the border trigger type.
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
            // One texel in texture coordinates, e.g. 1/720 for a width of 720.
            filter.setStepX(1.0f / inputFrame.ˏ);
            filter.setStepY(1.0f / inputFrame.ˑ);
            // Gap and width are fractions of the shorter side: 0.01 on a 720x1280 frame gives 7.2
            // px.
            filter.setStrokeGap((float) material.getSegmentStrokeGap() * Math.min(inputFrame.ˏ, inputFrame.ˑ));
            filter.setStrokeWidth((float) material.getSegmentStrokeWidth() * Math.min(inputFrame.ˏ, inputFrame.ˑ));
            filter.setStrokeColor(material.getSegmentStrokeColor());

            // No border while its trigger is not active
            TriggerCtrlItem triggerCtrl = doodleEntry.params;
            if (triggerCtrl != null && !triggerCtrl.isTriggered()) {
                // Returning here leaves maskFrame as the previous call left it.
                return inputFrame;
            }

            filter.RenderProcess(inputFrame.ˈ(), inputFrame.ˏ, inputFrame.ˑ, -1, 0.0, maskFrame);
        } else if (material.getSegmentFeather() > 0) {
            // Integer halving, so an odd width of 721 gives 360.
            int scaledWidth = inputFrame.ˏ / 2;
            int scaledHeight = inputFrame.ˑ / 2;

            // Blur the mask horizontally at half size, then vertically back to full size
            baseFilter3.setStep(1.2f / scaledWidth, 0.0f);
            Frame halfFrame = baseFilter3.RenderProcess(alphaMask.ˈ(), scaledWidth, scaledHeight);
            baseFilter3.setStep(0.0f, 1.2f / scaledHeight);
            Frame combinedFrame = baseFilter3.RenderProcess(halfFrame.ˈ(), inputFrame.ˏ, inputFrame.ˑ);

            // The half-size frame is freed as soon as the vertical pass has read it. The combined
            // frame is freed only after baseFilter2 has used it as its mask.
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
     * Returns the lowest ids not held by a matched item, in ascending order. For example, with ids
     * {0, 2} in use and two needed, the result is [1, 3]. A count of zero gives an empty list.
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
     * The same intensity reaches position filters in the chain, both LUT wrappers and every face
     * module. bgWrapper and maskNode must hold a LutFilter2 when their filter is set.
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

    public TriggerManager debugSink;

    public void setDebugTag(String tag) {
        if (debugSink != null) {
            debugSink.updateTag(tag);
        }
    }

    public Frame renderBlurMask(Frame input, PTFaceAttr ptFaceAttrs, FaceData2 faceFrameData, DetectorManager detected) {
        // Gender state is updated even when no blur mask filter is set.
        updateGenderState(ptFaceAttrs);
        if (blurMaskFilter != null) {
            return blurMaskFilter.ʽ(input, ptFaceAttrs, faceFrameData);
        }
        return input;
    }

    // Matches detected faces to existing items by the distance of point 64; unmatched faces get free ids
    private void matchFaces(List<EffectItem> effectElements, List<List<PointF>> pointsMatrix, List<Float[]> faceRects, List<float[]> angleArrays, List<FaceStatus> faceAttr, int width) {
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
            // A face only matches an item whose point 64 lies within a tenth of the width, e.g.
            // under 72 px when width is 720.
            double focusX = width * 0.1;

            int bestElementIndex = -1;
            double bestRegionX = Double.MAX_VALUE;

            // Matching is greedy in face order. An earlier face claims its nearest free item even
            // when a later face lies closer to that item.
            for (int j = 0; j < effectElements.size(); j++) {
                if (indices.contains(j)) {
                    continue;
                }
                PointF elementFaceCenter = effectElements.get(j).points.get(64);
                double distance = AlgoUtils.ʼ(faceCenter, elementFaceCenter);

                // Strict comparisons: a distance equal to the limit never matches, and on a tie
                // the lower item index is kept.
                if (distance < focusX && distance < bestRegionX) {
                    bestElementIndex = j;
                    bestRegionX = distance;
                }
            }
            if (bestElementIndex != -1) {
                indices.add(bestElementIndex);
                faceIndices.add(i);
                // A matched item keeps its faceId and only takes the new points, angles, gender
                // and rect.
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

        // One free id is needed per face left unmatched, so freeIndicesCursor never passes the end
        // of the list.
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
        // Only ids that are gone after this call are removed. An id freed by a lost face and
        // reused by a new face in the same call is in newIndices and stays.
        for (Integer index : previousIndices) {
            if (!newIndices.contains(index)) {
                removeFaceValues(index);
            }
        }
        // The caller's list object is refilled rather than replaced. It ends with the matched
        // items in their old order, then the new faces in detection order.
        effectElements.clear();
        effectElements.addAll(newEffectElements);
    }

}
