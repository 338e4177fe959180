package app.effect.pipeline;
import android.graphics.PointF;

import app.media.core.detect.api.AEDetectors;
import app.media.core.detect.api.DetectorManager;
import app.media.core.detect.api.HandDetectResult;
import app.media.core.filter.base.EffectFilter;
import app.media.effect.animation.Animator2;
import app.filter.shader.FilterModule;
import app.filter.shader.OutputFilter;
import app.media.effect.item.EffectItem;
import app.timing.core.TriggerListener;
import app.timing.core.TriggerManager;
import app.timing.core.effects.ControlledEffect;
import app.color.FrameUtils;
import app.media.effect.video.FaceData2;
import app.media.effect.video.FaceFrameData;
import app.callbacks.StateConstants;
import app.callbacks.TimeListener;
import app.sticker.model.ExpressionInfo;
import app.sticker.model.VideoMaterial;
import app.media.effect.video.tracking.FaceAttrValue;
import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.aekit.plugin.core.AEDetectorType;
import com.tencent.filter.BaseFilter;
import com.tencent.ttpic.filament.FilamentFilter;
import com.tencent.ttpic.filter.blurmaskfilter.BlurMaskFilter;
import com.tencent.ttpic.openapi.PTFaceAttr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoFilterList {

    public Animator2 animator;
    public VideoMaterial material;
    public ParticleSystem particleSystem;
    public OutputFilter outputFilter;
    public BlurMaskFilter blurMaskFilter;
    public LinkedList<FaceAttrValue> faceEffects;
    public FilterWrapper filamentNode;
    public BaseFilter passthroughFilter = new BaseFilter("precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main() \n{\ngl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n}\n");
    public DetectorManager detectResult;
    public Map<Integer, Float> ageValues = new HashMap<>();

    public List<FilterWrapper> effectNodes; //特效
    public List<EffectFilter> effectList = new ArrayList<>();
    public Frame scratchFrame4 = new Frame();
    public Frame outputFrame3 = new Frame();
    public Frame scratchFrame11 = new Frame();
    public List<EffectItem> faceInfos = new ArrayList<EffectItem>();

    public List<FilterModule> faceFilters;
    public boolean enabled = false;
    public List<FilterWrapper> nodes = new ArrayList<>();

    public List<FilterWrapper> ageTrackedItems = new ArrayList<>();

    public TriggerManager debugSink;
    public int frameStep = 0;
    public int activeFaceIndex = -1;

    /**
     * Returns source unchanged when effectNodes is null or empty, or when passthroughFilter is
     * null. Every node's filter must be an EffectFilter or the cast throws. A node matching
     * several item types goes into several lists, and when there are several ModeItems the last
     * one wins.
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
                    // scratchFrame11 is cleared with the same colour as destination, so both
                    // frames start from the same background before the stickers render.
                    if (regularEffectNodes.size() > 0) {
                        if (ii == 1) {
                            FrameUtils.fillColor(this.scratchFrame11, 1.0f, 1.0f, 1.0f, 1.0f, this.scratchFrame11.ˏ, this.scratchFrame11.ˑ);
                        } else if (ii == 2) {
                            FrameUtils.fillColor(this.scratchFrame11, 0.0f, 0.0f, 0.0f, 0.0f, this.scratchFrame11.ˏ, this.scratchFrame11.ˑ);
                        } else {
                            FrameUtils.fillColor(this.scratchFrame11, 1.0f, 1.0f, 1.0f, 1.0f, this.scratchFrame11.ˏ, this.scratchFrame11.ˑ);
                        }
                        // Face items get data carrying only the detector. Per-face points,
                        // matrices and hand data are built later, for beauty items only.
                        FaceFrameData.FaceFrameDataBuilder builder = new FaceFrameData.FaceFrameDataBuilder();
                        FaceFrameData data = builder.withDetector(manager).build();
                        for (FilterWrapper node2 : regularEffectNodes) {
                            if ((EffectFilter) node2.filter instanceof FaceFilter.FaceItem) {
                                node2.updateParams(data);
                            }
                        }
                        renderStickerList(this.scratchFrame11, destination, regularEffectNodes);
                    }
                    // The mode pass runs after the face stickers and before the beauty passes.
                    // From here on, frame may be a different object than destination.
                    if (modeItem != null) {
                        modeItem.ʽ(frame.ˈ());
                        frame = modeItem.render(frame);
                    }
                    if (aeFaceOutArr != null) {
                        List<List<PointF>> allFacePoints = aeFaceOutArr.ʽ();
                        // The face loop is capped by the detected faces, the material's max face
                        // count and faceInfos.size(). For example, 3 detected faces with a max of
                        // 2 and 5 faceInfos gives 2 iterations.
                        int faceCount = Math.min(allFacePoints.size(), getMaterialConfig().getMaxFaceCount());
                        Set<Integer> faceIds = aeFaceOutArr.ʻˆ();
                        List faceAngles = aeFaceOutArr.ʼ();
                        long timestamp = aeFaceOutArr.ʻʾ();
                        for (int ii2 = 0; ii2 < faceCount && ii2 < this.faceInfos.size(); ii2++) {
                            EffectItem EffectItem = this.faceInfos.get(ii2);
                            List<PointF> points = EffectItem.points;
                            float[] matrix = EffectItem.matrix;
                            // The detected points and angles replace the stored EffectItem values
                            // only when activeFaceIndex falls inside the detected list. faceAngles
                            // is a raw List whose entries must be float[].
                            if (isStickerActive() && this.faceEffects != null && this.activeFaceIndex >= 0 && this.activeFaceIndex < allFacePoints.size()) {
                                setLevel(ii2);
                                points = allFacePoints.get(this.activeFaceIndex);
                                matrix = (float[]) faceAngles.get(this.activeFaceIndex);
                            }
                            Map<Integer, Integer> materialIdxMap = AEDetectors.getDetectorMap(AEDetectorType.HAND);
                            // handpoints stays null when manager is null or no hand detector is
                            // registered.
                            HandDetectResult handDetectResult = manager == null ? null : (HandDetectResult) manager.getDetector(AEDetectorType.HAND.value);
                            List<PointF> handpoints = handDetectResult != null ? handDetectResult.getPoints() : null;
                            FaceFrameData.FaceFrameDataBuilder builder2 = new FaceFrameData.FaceFrameDataBuilder();
                            FaceFrameData data2 = builder2.withPoints(points).withMatrix(matrix).withHandPoints(handpoints).withIndexMap(materialIdxMap).withValues(aeFaceOutArr.ˏ()).withFaceIds(faceIds).withTimestamp(timestamp).withDetector(manager).withAttrList(aeFaceOutArr.ʻʻ()).build();
                            // Beauty passes chain across faces: each face's output becomes the
                            // next face's input. With two faces, every beauty node renders twice,
                            // and the second pass draws over the first.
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
                    // renderSecondary runs even when no faces were processed, in which case it
                    // receives the mode or sticker result.
                    result = renderSecondary(source, frame);
                } else {
                    return source;
                }
            }
        }
        return result;
    }

    /**
     * The casts hold only because renderFace sorts FaceItem and BeautyItem nodes into separate
     * lists. A ModeItem overrides everything. Otherwise the last beauty node's mode wins, then the
     * last face node's, and 0 is used when both lists are empty.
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
     * ˊ() is called on the input only when the filter returned a different frame. Without a
     * filter, or when it returns the input, source is left as it is.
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

    /**
     * This adds to ageTrackedItems, not to nodes or effectNodes, so the node never takes part in
     * renderFace.
     */
    public void addNode(FilterWrapper node) {
        this.ageTrackedItems.add(node);
    }

    /**
     * Returns the input unchanged when there is no animator.
     */
    public FaceData2 applyPreprocess(FaceData2 faceData) {
        FaceData2 result = faceData;
        if (this.animator != null) {
            result = this.animator.process(faceData, this.passthroughFilter);
        }
        return result;
    }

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
     * Returns source when particleFrame is null. Otherwise it renders into outputFrame3, which is
     * cleared to transparent on each call and returned as the same object every time. A caller
     * must consume the result before calling again.
     */
    public Frame renderWarp(Frame source, Frame particleFrame, Frame secondaryParticleFrame, boolean hasSecondaryParticles) {
        if (particleFrame == null) {
            return source;
        }
        VideoMaterial videoMaterial = this.material;
        this.outputFrame3.ʻ(-1, source.ˏ, source.ˑ, 0.0d);
        FrameUtils.fillColor(this.outputFrame3, 0.0f, 0.0f, 0.0f, 0.0f, this.outputFrame3.ˏ, this.outputFrame3.ˑ);
        if (particleFrame != null) {
            // With secondary particles, the particle frame goes through particleSystem first, and
            // the filter samples that system's output instead.
            if (hasSecondaryParticles) {
                this.particleSystem.process(particleFrame.ˈ());
                this.outputFilter.setParticleTexture(this.particleSystem.getOutputTexture());
            } else {
                this.outputFilter.setParticleTexture(particleFrame.ˈ());
            }
        } else {
            this.outputFilter.setParticleTexture(-1);
        }
        // A secondary particle frame, when given, replaces source as the sampled texture, but
        // source still supplies the texel size and radius scale.
        if (secondaryParticleFrame == null) {
            this.outputFilter.setSourceTexture(source.ˈ());
        } else {
            this.outputFilter.setSourceTexture(secondaryParticleFrame.ˈ());
        }
        this.outputFilter.setWarpMode(this.material.getWarpMode());
        // Float division, so a zero ˏ or ˑ gives Infinity rather than an exception.
        this.outputFilter.setTexelWidth(1.0f / ((float) source.ˏ));
        this.outputFilter.setTexelHeight(1.0f / ((float) source.ˑ));
        List<VideoMaterial.TransformParams> transforms = this.material.getTransformParams();
        int count = transforms.size();
        this.outputFilter.setTransformCount(count);
        // The transform count is always set, but the arrays are uploaded only when warpId is not
        // -1 and there is at least one transform.
        if (!(videoMaterial.getWarpId() == -1 || count <= 0)) {
            // Each TransformParams is flattened at stride length × x, so sourceRect, targetRect
            // and boundsRect must each hold exactly 4 floats and center exactly 2. With 4-float
            // rects, transform 2 fills sourceRects[8..11], and a longer rect runs past the array's
            // end.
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
                // Radii scale by the smaller of ˏ and ˑ. For example, innerRadius 0.1 with 720 and
                // 1280 gives 72.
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
     * Returns 1 for a rise past +25, 2 for a drop past -25 that the helper checks confirm, and 0
     * otherwise, including when there are fewer than two samples. On a hit the history is cut to
     * its head entry, so the same samples cannot fire twice.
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
     * Compares the x of point 9 in each head entry, so every head needs at least 10 points. The
     * first match in list order is returned, not the nearest one, and a frameStep other than 1 or
     * 2 always gives -1.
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

    public void setDetectResult(DetectorManager result) {
        this.detectResult = result;
        // faceFilters must be non-null here, unlike in setFiltersEnabled, or this throws
        // NullPointerException.
        for (FilterModule filter : faceFilters) {
            filter.getConfig().setDetector(result);
        }
    }

    /**
     * Does nothing without a filament node, and when one exists its filter must be a
     * FilamentFilter.
     */
    public void setHitPoint(float[] point, boolean flag) {
        if (this.filamentNode != null && this.filamentNode.filter != null) {
            ((FilamentFilter) this.filamentNode.filter).setUnProjectionHitPoint(point, flag);
        }
    }

    public void setDownEventPoints(ArrayList<float[]> events) {
        if (this.filamentNode != null && this.filamentNode.filter != null) {
            ((FilamentFilter) this.filamentNode.filter).setDownEventUnProjectionPoint(events);
        }
    }

    public void setScreenMidPoint2(float[] point) {
        if (this.filamentNode != null && this.filamentNode.filter != null) {
            ((FilamentFilter) this.filamentNode.filter).setScreenMidPoint(point);
        }
    }

    /**
     * Constant 2 routes to the trigger effects. Constant 1 sets the load listener only when there
     * is a filament filter and the listener is a TimeListener. Any other constant is ignored.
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
        // Only ControlledEffect triggers receive the listener, and null entries are skipped.
        if (this.debugSink != null && this.debugSink.getTriggers() != null) {
            for (TriggerListener generator : this.debugSink.getTriggers()) {
                if (generator != null && (generator instanceof ControlledEffect)) {
                    ((ControlledEffect) generator).setListener(listener);
                }
            }
        }
    }

    /**
     * Piecewise scaling with inclusive bands: 0.21–0.25 ×0.8, 0.26–0.3 ×0.7, 0.31–0.49 ×0.6 and
     * 0.5–0.7 ×0.5. For example, 0.23 becomes 0.184 and 0.6 becomes 0.3, while gap values such as
     * 0.255 and anything outside 0.21–0.7 come back unchanged.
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

    @Deprecated
    public void legacyUpdate(Map<Integer, ExpressionInfo> infos, Set<Integer> integers, DetectorManager result) {
    }

}
