package app.effect.pipeline;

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
import com.tencent.ttpic.openapi.facedetect.FaceDetector;
import com.tencent.ttpic.openapi.util.VideoMaterialUtil;

import app.animation.Animator2;
import app.color.FilterRunner;
import app.color.FrameUtils;
import app.color.GenderAgeFilter;
import app.detect.core.AEDetectors;
import app.detect.core.DetectorManager;
import app.detect.core.HandDetectResult;
import app.effect.DetectResult;
import app.effect.pipeline.overlay.layer.OverlayLayer;
import app.face.detect.FilterFlags;
import app.face.detect.params.CameraParams;
import app.face.info.EffectItem;
import app.feature.ShuffleState;
import app.filter.shader.AdjustFilter;
import app.filter.shader.BlendEffect;
import app.filter.shader.IndexedUpdateFilter;
import app.filter.shader.LutFilter2;
import app.filter.shader.PreviewUpdater;
import app.filter.shader.SexFilter;
import app.render.filter.EffectFactory;
import app.render.filter.EffectFilter;
import app.render.texture.TextureUtils;
import app.sticker.model.MaterialItem;
import app.sticker.model.VideoMaterial;
import app.timing.core.TriggerCtrlItem;
import app.touch.sticker.StickerFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class VideoFilterList {
    public VideoMaterial videoMaterial;
    public List<FilterWrapper> bodyStageFilters = new ArrayList<>();
    public List<FilterWrapper> faceNodes = new ArrayList<>();
    public List<FilterWrapper> handNodes = new ArrayList<>();
    public List<FilterWrapper> bodyNodes = new ArrayList<>();
    public FilterWrapper backgroundEntry;
    public List<FilterWrapper> beautyItems;
    public FilterWrapper beautyNode;
    public FilterWrapper maskNode;
    public FilterWrapper cameraNode;
    public FilterWrapper filamentNode;
    /**
     * Both frames must be set. Otherwise the multi-pass filter lists are skipped and the input is
     * returned.
     */
    public Frame[] pingPongFrames = new Frame[2];
    public Frame scratchFrame1 = new Frame();
    public Frame scratchFrame2 = new Frame();
    public Frame outputFrame = new Frame();
    public Frame maskFrame = new Frame();
    public Frame outputFrame3 = new Frame();
    public Frame[] bufferFrames = new Frame[2];
    public Frame scratchFrame12 = new Frame();
    public Frame externalFrame;
    public List<PointF> pointList = new ArrayList<>();
    public Map<Integer, Float> ageValues = new HashMap<>();
    public Map<Integer, Float> faceValueMap2 = new HashMap<>();
    public Map<Integer, Float> detectScoreCache = new HashMap<>();
    public List<EffectItem> faceInfos = new ArrayList<>();
    public int lastFaceValue = -999;
    public List<EffectFilter> effectList = new ArrayList<>();
    public List<FilterWrapper> nodes = new ArrayList<>();
    public boolean enabled = false;
    public List<FilterWrapper> ageTrackedItems = new ArrayList<>();
    public OverlayLayer faceStyleConfig;
    public int renderMode;
    public AuxFilter auxFilter;
    public BlurMaskFilter blurMaskFilter;
    public DetectorManager detectResult;
    public StickerFilter stickerFilter;

    // copies the input texture unchanged
    public BaseFilter passthroughFilter = new BaseFilter("precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main() \n{\ngl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n}\n");
    public FaceFilter.FrameSequencer faceFilter = new FaceFilter.FrameSequencer();
    public List<FilterWrapper> effectNodes;
    public List<FilterWrapper> ageItems;
    public List<FilterWrapper> addedFilterList;
    public Animator2 animator;
    public PreviewUpdater layoutHelper = new PreviewUpdater();

    public Queue<PointF> pointQueue = new LinkedList<>();
    public boolean hasDrawn;
    public int frameCounter = 0;

    public Frame transformFrame(Frame frame) {
        return faceStyleConfig != null ? faceStyleConfig.apply(frame) : frame;
    }

    public PTFaceAttr transformAttr(PTFaceAttr attr) {
        return animator != null ? animator.animate(attr) : attr;
    }

    public Frame processFrame(Frame frame) {
        return animator != null ? animator.animate(frame, passthroughFilter) : frame;
    }

    public void clearNodes() {
        if (addedFilterList != null)
            addedFilterList.clear();
    }

    public void setSecondaryNode(FilterWrapper filterEffect) {
        this.cameraNode = filterEffect;
    }

    public void setBeautyNode(FilterWrapper filterEffect) {
        this.beautyNode = filterEffect;
    }

    public void setExternalFrame(Frame frame) {
        this.externalFrame = frame;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private Frame renderHandPreview(Frame frame, Frame frame2, List<EffectItem> infos, int k, PTFaceAttr list, GenderAgeFilter filter, DetectorManager handDetectResult) {
        // A non-null frame2 replaces frame as both the processed and the returned frame.
        if (frame2 != null) {
            frame = frame2;
        }
        // backgroundEntry must be non-null. When its filter is null, the frame is returned without
        // processing.
        LutFilter2 lut = (LutFilter2) backgroundEntry.filter;
        if (lut != null) {
            lut.setLevel(k);
            lut.setMode(renderMode);
            if (k > 0) {
                List<PointF> points = null;
                // This branch reads detectResult without a null check, so k > 0 requires it to be
                // set.
                HandDetectResult hand = (HandDetectResult) detectResult.getResult(AEDetectorType.HAND.value);
                if (hand != null)
                    points = hand.getPoints();
                // Runs min(k, infos.size()) times, so k larger than the face list is allowed.
                for (int index = 0; index < k && index < infos.size(); ++index) {
                    EffectItem info = infos.get(index);
                    Set<Integer> ids = list.ʻˆ();
                    if (hand != null)
                        ids.add(hand.getHandId());
                    DetectResult.FaceFrameDataBuilder builder = new DetectResult.FaceFrameDataBuilder().setLandmarks(info.points).setExtraPoints(info.extraPoints).setAttrList(list.ˏ()).setHandPoints(points).setHandType(AEDetectors.getDetectorType(AEDetectorType.HAND)).setFaceIds(ids).setScore((float) list.יי()).setTimestamp(list.ʻʾ()).setFaceIndex(list.ʻʻ()).setDetector(detectResult);
                    lut.updatePreview(builder.build());
                    lut.applyGender(filter);
                }

            } else {
                Set<Integer> faceids = list.ʻˆ();
                if (detectResult != null) {
                    HandDetectResult hand = (HandDetectResult) detectResult.getResult(AEDetectorType.HAND.value);
                    if (hand != null)
                        faceids.add(hand.getHandId());
                }
                lut.updatePreview(new DetectResult.FaceFrameDataBuilder().setAttrList(list.ˏ()).setFaceIds(faceids).setTimestamp(list.ʻʾ()).setDetector(detectResult).setFaceIndex(list.ʻʻ()).setDetector(detectResult).build());
            }
            lut.process(frame);
        }
        return frame;
    }

    public void setHandNodes(List<FilterWrapper> filterItems) {
        this.handNodes = filterItems;
    }

    public void setBlurEnabled(boolean enabled) {
        if (blurMaskFilter != null) {
            if (enabled) {
                blurMaskFilter.ʿ();
            } else {
                blurMaskFilter.ˈ();
            }
        }
    }

    public void setFaceNodes(List<FilterWrapper> filterItems) {
        this.faceNodes = filterItems;
    }

    public void setBodyNodes(List<FilterWrapper> filterItems) {
        this.bodyNodes = filterItems;
    }

    public Frame applyFilters(Frame frame) {
        // The input passes through untouched when there are no items or either ping-pong frame is
        // missing.
        if (CollectionUtils.isEmpty(ageTrackedItems)) {
            return frame;
        } else if (pingPongFrames[0] == null || pingPongFrames[1] == null) {
            return frame;
        }
        // Pick whichever ping-pong frame does not share the input's texture, so no pass samples
        // the texture it is writing to.
        Frame temp = frame.ˈ() == pingPongFrames[0].ˈ() ? pingPongFrames[1] : pingPongFrames[0];
        // 36160 is GL_FRAMEBUFFER. Direct filters draw into whatever framebuffer is bound, so the
        // bind and viewport must come before the loop.
        GLES20.glBindFramebuffer(36160, frame.ʾ());
        GLES20.glViewport(0, 0, frame.ˏ, frame.ˑ);
        Frame current = frame;
        Frame last = frame;
        for (int idx = 0; idx < ageTrackedItems.size(); ++idx) {
            EffectFilter item = (EffectFilter) ageTrackedItems.get(idx).filter;
            if (!isVisibleFor(item)) {
                continue;
            }
            // Direct filters draw in place on the bound target and never move last or current.
            if (FilterFlags.isDirect(item)) {
                item.OnDrawFrameGLSL();
                item.renderTexture(last.ˈ(), last.ˏ, last.ˑ);
            } else {
                if (FilterFlags.needsCopy(item)) {
                    last = FrameUtils.filterCopy(last.ˈ(), last.ˏ, last.ˑ, passthroughFilter, frame, temp);
                }
                if (FilterFlags.usesMaterialShader(item) && VideoMaterialUtil.ʽ()) {
                    last = FilterRunner.run(last.ˈ(), last.ˏ, last.ˑ, item, passthroughFilter, frame, temp);
                } else {
                    last = FilterRunner.run(last.ˈ(), last.ˏ, last.ˑ, item, frame, temp);
                }
                // Only the copy-and-run branch advances current. If every item is hidden or
                // direct, the input frame is returned.
                current = last;
            }
        }
        return current;
    }


    public void disableTriggers(List<EffectTriggerFilter> filters) {
        if (filters == null) {
            return;
        }
        for (EffectTriggerFilter filter : filters) {
            filter.ʼ(false);
        }
    }

    public boolean exportFilamentParams() {
        if (filamentNode != null && filamentNode.filter != null) {
            return ((FilamentFilter) filamentNode.filter).exportParams();
        }
        return false;
    }

    public void flushTouches(Frame frame) {
        if (stickerFilter != null) {
            TextureUtils.setRendering(true);
            frame.ʻ(-1, frame.ˏ, frame.ˑ, 0.0);
            // The queue is drained completely on every flush, and null entries are dropped.
            while (!this.pointQueue.isEmpty()) {
                PointF p = this.pointQueue.poll();
                if (p != null) {
                    stickerFilter.addPoint(p);
                }
            }
            stickerFilter.render(frame);
            TextureUtils.setRendering(false);
        }
    }

    public Frame renderFilament(Frame frame, PTFaceAttr faceAttr) {
        PointF p;
        if (filamentNode != null && filamentNode.filter != null) {
            FilamentFilter filter = (FilamentFilter) filamentNode.filter;
            filamentNode.updateParams((Object) null);
            // Only the newest touch point is passed, or null when there are none.
            if (pointList.isEmpty()) {
                p = null;
            } else {
                p = pointList.get(pointList.size() - 1);
            }
            filter.addTouchPoint(p);
            return filter.render(frame, detectResult, faceAttr);
        }
        return frame;

    }

    public void setFrameIndex(int index) {
        this.frameCounter = index;
    }

    public void setImageReplace(int index) {
        lastFaceValue = index;
    }

    public void notifyArTracked() {
        if (filamentNode != null && filamentNode.filter != null) {
            ((FilamentFilter) filamentNode.filter).arTracked();
        }
    }

    public Frame renderFaces2(Frame frame, PTFaceAttr faceAttr, DetectorManager detectorType) {
        PointF p;
        // Reset for each call so renderFilterList can tell whether anything was drawn during this
        // frame.
        hasDrawn = false;
        Set<Integer> faceids = faceAttr.ʻˆ();
        HandDetectResult hand = (HandDetectResult) detectorType.getResult(AEDetectorType.HAND.value);
        if (hand != null)
            faceids.add(hand.getHandId());
        long timestamp = faceAttr.ʻʾ();
        // The face count is capped by the material's maximum, so extra detected faces are ignored.
        int faceCount = Math.min(this.faceInfos.size(), this.getMaterialConfig().getMaxFaceCount());
        TextureUtils.setRendering(true);
        /**
         * 先把没检测出人脸的parts做一次处理
         */
        if (faceCount <= 0) {
            // With no faces the result carries ids, timestamp and detector but no landmarks.
            DetectResult result = new DetectResult.FaceFrameDataBuilder().setFaceIds(faceids).setTimestamp(timestamp).setDetector(detectorType).setFaceIndex(faceAttr.ʻʻ()).build();
            updateNodes(result, bodyStageFilters);
        }
        applyFaceValues();
        Frame temp = frame;
        for (int index = 0; index < faceCount; ++index) {
            EffectItem info = this.faceInfos.get(index);
            setFaceNodes(info.nodes);
            disableTriggers(info.triggerFilters);
            setHandNodes(info.nodes);
            setOverlayItems(info.nodes);
            updateFaceNodes(faceAttr.ʻʻ(), info.nodes);
            removeFaceNodes(faceAttr.ʻʻ(), info.nodes);
            applyFaceNodes(faceAttr.ʻʻ(), info.nodes);
            updateFaceLayer(faceAttr.ʻʻ(), info.nodes, faceCount);
            DetectResult.FaceFrameDataBuilder builder = new DetectResult.FaceFrameDataBuilder().setLandmarks(info.points).setExtraPoints(info.extraPoints).setFaceIds(faceids).setDetector(detectorType).setTimestamp(timestamp).setTag(info.tag).setAttrList(faceAttr.ˏ()).setScore((float) faceAttr.יי()).setConfidence((float) faceAttr.ᵢᵢ()).setFaceIndex(faceAttr.ʻʻ());
            // Each face needs at least 64 landmarks, or this get throws IndexOutOfBoundsException.
            p = info.points.get(63);
            // Only the first entry is used, so every face in the loop gets the same offset and
            // mask values.
            if (faceAttr.ˎ() != null && faceAttr.ˎ().size() > 0) {
                builder.setOffsetValues((float[]) faceAttr.ˎ().get(0));
            }
            if (faceAttr.ˋ() != null && faceAttr.ˋ().size() > 0) {
                builder.setMaskValues((float[]) faceAttr.ˋ().get(0));
            }
            Frame layer1 = null;

            if (bodyStageFilters != null) {
                DetectResult displayPreview = new DetectResult.FaceFrameDataBuilder().setLandmarks(info.points).setExtraPoints(info.extraPoints).build();
                layoutHelper.updatePreview(displayPreview);
                // A new frame is created on every face iteration and passed to ˊ() at the end of
                // that same iteration.
                layer1 = EffectFactory.getInstance().createFrame(temp.ˏ, temp.ˑ);
                // Cleared to transparent black so nothing left from the earlier contents shows
                // under the render.
                FrameUtils.clearFrame(layer1, 0.0f, 0.0f, 0.0f, 0.0f, temp.ˏ, temp.ˑ);
                layoutHelper.RenderProcess(temp.ˈ(), temp.ˏ, temp.ˑ, -1, 0.0, layer1);
                builder.setFrame(layer1);
            }

            DetectResult temp0 = builder.build();
            if (bodyStageFilters != null) {
                // Reshuffled once per face, before that face's indexed update.
                ShuffleState.getInstance().reshuffle();
                updateIndexedNodes(temp0, bodyStageFilters, faceCount, index);
                // Faces are chained: each face renders onto the output of the previous one.
                temp = renderAll(temp, bodyStageFilters);
            }
            if (layer1 != null) {
                layer1.ˊ();
            }
        }
        TextureUtils.setRendering(false);
        // With no faces the input frame comes back unchanged, after only the detection-less
        // update.
        return temp;
    }

    private Frame renderSecondary(Frame temp, Frame frame) {
        // Any null argument or member skips the pass and returns temp unchanged.
        if (faceFilter != null && frame != null && temp != null && scratchFrame12 != null) {
            faceFilter.setSourceTexture(frame.ˈ());
            scratchFrame12.ʻ(-1, temp.ˏ, temp.ˑ, 0.0);
            // scratchFrame12 is reused on every call, so it is cleared before each render.
            FrameUtils.clearFrame(scratchFrame12, 0.0f, 0.0f, 0.0f, 0.0f, scratchFrame12.ˏ, scratchFrame12.ˑ);
            faceFilter.RenderProcess(temp.ˈ(), temp.ˏ, temp.ˑ, -1, 0.0, scratchFrame12);
            temp = scratchFrame12;
        }
        return temp;
    }

    public double getProgress() {
        if (auxFilter != null && auxFilter.getCount() > 0) {
            // Points at the middle of the current slot, e.g. index 2 of 4 gives (2 + 0.5) / 4 =
            // 0.625. A count of 0 returns 0 rather than dividing by zero.
            return ((double) auxFilter.getIndex() + 0.5D) / (double) auxFilter.getCount();
        }
        return 0.0f;
    }

    private Frame pickBufferFrame(int pingpongIndex) {
        // Returns bufferFrames[1] only when bufferFrames[0] exists and its texture equals
        // pingpongIndex. Otherwise it returns bufferFrames[0], which may be null.
        return bufferFrames[0] != null && pingpongIndex == bufferFrames[0].ˈ() ? bufferFrames[1] : bufferFrames[0];
    }

    private Frame renderFilterList(Frame frame, Frame leftFrame, List<? extends EffectFilter> beautyItems) {
        if (CollectionUtils.isEmpty(beautyItems)) {
            return frame;
        } else if (pingPongFrames[0] == null || pingPongFrames[1] == null) {
            return frame;
        } else {
            // Same ping-pong choice as in applyFilters: write to the frame whose texture differs
            // from the input.
            Frame ping = frame.ˈ() == pingPongFrames[0].ˈ() ? pingPongFrames[1] : pingPongFrames[0];
            // With no separate target, direct filters draw onto the input frame's own framebuffer.
            if (leftFrame == null) {
                leftFrame = frame;
            }
            GLES20.glBindFramebuffer(36160, leftFrame.ʾ());
            GLES20.glViewport(0, 0, leftFrame.ˏ, leftFrame.ˑ);

            Frame pass = frame;
            Frame temp = leftFrame;
            for (int idx = 0; idx < beautyItems.size(); idx++) {
                EffectFilter item = beautyItems.get(idx);
                if (!isVisibleFor(item)) {
                    continue;
                }
                boolean checked = FilterFlags.isTransparent(item);
                // A transparent direct item draws in place only before anything has been drawn in
                // this pass. After hasDrawn is set, it goes through the copy-and-run path instead.
                if (FilterFlags.isDirect(item) && (!hasDrawn || !checked)) {
                    item.OnDrawFrameGLSL();
                    item.renderTexture(pass.ˈ(), pass.ˏ, pass.ˑ);
                } else {
                    if (FilterFlags.needsCopy(item)) {
                        // The rendering flag is cleared for the copy and set to true again
                        // afterwards, so the caller is expected to have set it true.
                        TextureUtils.setRendering(false);
                        pass = FrameUtils.filterCopy(pass.ˈ(), pass.ˏ, pass.ˑ, passthroughFilter, frame, ping);
                        TextureUtils.setRendering(true);
                    }
                    if (FilterFlags.usesMaterialShader(item) && VideoMaterialUtil.ʽ()) {
                        temp = FilterRunner.run(pass.ˈ(), pass.ˏ, pass.ˑ, item, passthroughFilter, frame, ping);
                    } else {
                        temp = FilterRunner.run(pass.ˈ(), pass.ˏ, pass.ˑ, item, frame, ping);
                    }
                    pass = temp;
                }
                // Every visible item sets hasDrawn, whichever branch it took. Only renderFaces2
                // resets it.
                hasDrawn = true;
            }
            // temp is still leftFrame when no item took the copy-and-run branch.
            return temp;
        }
    }

    private void applySexScores(CameraParams params, int index) {
        if (params != null && params.isReady()) {
            float score;
            if (ageTrackedItems != null) {
                // The score is read from params only when this index has no cached value or a
                // negative one. Otherwise the cached score is reused.
                if (!faceValueMap2.containsKey(index) || (faceValueMap2.containsKey(index) && faceValueMap2.get(index) < 0)) {
                    score = params.getDetectValue(index, FaceDetector.DETECT_TYPE.DETECT_TYPE_SEX.value);
                    int value = (int) (score * 100);
                    // Scores that truncate to 0 after scaling leave early and skip every strength
                    // update below, e.g. 0.005 × 100 = 0.5 → 0.
                    if (value == 0) {
                        return;
                    }
                    faceValueMap2.put(index, score);
                }

                for (int i = 0; i < ageTrackedItems.size(); i++) {
                    EffectFilter item = (EffectFilter) ageTrackedItems.get(i).filter;
                    TriggerCtrlItem ix = ageTrackedItems.get(i).params;
                    if (item instanceof AdjustFilter) {
                        MaterialItem material = ((AdjustFilter) item).getMaterial();
                        if (material != null && ix != null) {
                            // By this point the map holds a value for index, since it was cached
                            // earlier or put just above.
                            ix.setColorStrength(faceValueMap2.get(index));
                            if ((item instanceof SexFilter) && material.detectType == FaceDetector.DETECT_TYPE.DETECT_TYPE_SEX.value) {
                                ((SexFilter) item).setSexScore((int) (faceValueMap2.get(index) * 100));
                            }
                            if ((item instanceof BlendEffect) && material.detectType == FaceDetector.DETECT_TYPE.DETECT_TYPE_SEX.value) {
                                ((BlendEffect) item).setSexScore((int) (faceValueMap2.get(index) * 100));
                            }


                        }
                    }
                }
            }

            // The same cached score is applied as the colour strength of the effect, age and
            // beauty groups.
            List<FilterWrapper> ageGroup;
            FilterWrapper wrapper;
            EffectFilter item;
            TriggerCtrlItem ix;
            if (effectNodes != null) {
                ageGroup = effectNodes;

                for (Iterator it = ageGroup.iterator(); it.hasNext(); ) {
                    wrapper = (FilterWrapper) it.next();
                    item = (EffectFilter) wrapper.filter;
                    ix = wrapper.params;
                    if (item instanceof AdjustFilter && ix != null) {
                        ix.setColorStrength(faceValueMap2.get(index));
                    }
                }
            }

            if (ageItems != null) {
                ageGroup = ageItems;

                for (Iterator it = ageGroup.iterator(); it.hasNext(); ) {
                    wrapper = (FilterWrapper) it.next();
                    ix = wrapper.params;
                    if (ix != null) {
                        ix.setColorStrength(faceValueMap2.get(index));
                    }
                }
            }

            if (beautyItems != null) {
                ageGroup = beautyItems;

                for (Iterator it = ageGroup.iterator(); it.hasNext(); ) {
                    wrapper = (FilterWrapper) it.next();
                    ix = wrapper.params;
                    if (ix != null) {
                        ix.setColorStrength(faceValueMap2.get(index));
                    }
                }
            }

        }
    }

    public void clearTouchPoints() {
        if (pointList != null)
            pointList.clear();
    }

    public void updateNodes(DetectResult faceAttr, List<FilterWrapper> filters) {
        if (filters == null) {
            return;
        }
        Iterator iterator = filters.iterator();
        while (iterator.hasNext()) {
            FilterWrapper entry = (FilterWrapper) iterator.next();
            entry.updateParams(faceAttr);
        }
    }

    public void updateIndexedNodes(DetectResult faceAttr, List<FilterWrapper> filters, int currentIndex, int value) {
        if (filters == null) {
            return;
        }
        Iterator iterator = filters.iterator();
        FilterWrapper entry;
        float progress;
        while (iterator.hasNext()) {
            entry = (FilterWrapper) iterator.next();
            if (entry.filter instanceof IndexedUpdateFilter) {
                // Entries with an IndexedUpdateFilter must have non-null params.
                progress = entry.params.getBeatPosition();
                ((IndexedUpdateFilter) entry.filter).updateIndexed(faceAttr, currentIndex, value, progress);
            } else {
                entry.filter.updatePreview(faceAttr);
            }
        }
    }

    private List<FilterWrapper> selectNodes(List<FilterWrapper> beautyItems, boolean reverse, boolean b) {
        List<FilterWrapper> visibleNodes = filterRenderableItems(beautyItems);
        List<FilterWrapper> hiddenNodes = subtractNodes(beautyItems, visibleNodes);

        // true selects the renderable nodes and false selects the rest. Both are sorted by layer
        // with the same flag.
        if (reverse) {
            return filterAndSortByLayer(visibleNodes, b);
        } else {
            return filterAndSortByLayer(hiddenNodes, b);
        }
    }

    private List<FilterWrapper> subtractNodes(List<FilterWrapper> beautyItems, List<FilterWrapper> selectedNodes) {
        List<FilterWrapper> hiddenNodes = new ArrayList();
        Iterator it = beautyItems.iterator();

        while (it.hasNext()) {
            FilterWrapper entry = (FilterWrapper) it.next();
            // Membership uses equals, and every entry of beautyItems is kept in order, duplicates
            // included, unless it is in selectedNodes.
            if (!selectedNodes.contains(entry)) {
                hiddenNodes.add(entry);
            }
        }
        return hiddenNodes;
    }
}
