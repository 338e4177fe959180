/*
 * Wraps one sticker material as an applied effect. Construction loads or accepts a VideoMaterial,
 * reports the selection, caches the material, builds the VideoFilterList that does nearly all
 * drawing, and switches detectors on in the given CameraParams. Frames are drawn either by
 * render(), which chains the foreground and background StickerFilter layers, or by the per-stage
 * methods whose whole sequence renderFullPipeline runs in one call; most other public methods
 * forward to stickerRenderer. The detector manager, face attributes, segmentation results and
 * paused-time bookkeeping are stored by setDetector, updateFaceAttr and updateElapsedTime and read
 * by later stages. apply() creates the GL programs, cached frames and one texture, and
 * clearResources undoes that and clears the applied flag so apply() can run again.
 */
package com.tencent.aekit.api.standard.filter;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.aekit.plugin.core.AEDetectorType;
import com.tencent.camerasdk.avreport.AEKitBean;
import com.tencent.camerasdk.avreport.AEKitReportEvent;
import com.tencent.camerasdk.avreport.AVReportCenter;
import com.tencent.filter.BaseFilter;
import com.tencent.ttpic.audio.AudioDataManager;
import com.tencent.ttpic.audio.LocalAudioDataManager;
import com.tencent.ttpic.baseutils.fps.BenchUtil;
import com.tencent.ttpic.facedetect.FaceStatus;
import com.tencent.ttpic.filament.AceMaterialManager;
import com.tencent.ttpic.manager.RandomGroupManager;
import com.tencent.ttpic.openapi.PTFaceAttr;
import com.tencent.ttpic.openapi.facedetect.FaceDetector;
import com.tencent.ttpic.openapi.manager.TouchTriggerManager;
import com.tencent.ttpic.openapi.util.VideoMaterialUtil;

import app.texture.NativeTextureUtils;
import app.detector.AEDetectors;
import app.media.core.detect.result.RenlaLiaResult;
import core.detector.DetectorManager;
import app.media.core.detect.result.DetectorState;
import app.media.core.detect.result.DetectorUtils;
import app.detector.HandDetectResult;
import filter.BaseFilter2;
import app.media.core.filter.effect.AppliedEffect;
import app.media.core.filter.effect.Effect;
import app.effect.core.base.filter.EffectFilter;
import app.common.gl.TextureUtils;
import app.media.core.gl.effect.post.PostProcessFilter;
import app.media.render.engine.FilterEngine;
import app.filter.shader.BlendFilter;
import app.detect.DetectResult;
import app.effect.FaceData2;
import app.media.effect.video.FilterRenderParams;
import app.media.effect.filter.TorreLinResult;
import app.material.cache.MaterialCacheManager;
import app.callbacks.StateConstants;
import app.face.detect.BeautyConfig;
import app.face.detect.FilterFlags;
import app.media.render.sticker.detect.MaterialLoader;
import app.face.detect.params.CameraParams;
import app.sticker.model.ExpressionInfo;
import app.sticker.model.KeyPoint;
import app.sticker.model.VideoMaterial;
import app.effect.pipeline.FilterWrapper;
import app.effect.pipeline.LutFilter;
import app.effect.pipeline.MaskItem;
import app.effect.pipeline.PagCallbacks;
import app.effect.pipeline.StickerFilter;
import app.effect.pipeline.VideoFilterList;
import app.media.render.util.AudioUtils;
import app.color.JsonUtils;
import app.media.render.util.body.model.BodyPointHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AESticker extends AppliedEffect {
    /**
     * Latest sky segmentation result. It is overwritten only when a detector manager is present
     * and the material enables sky stickers, so a result from an earlier frame keeps being applied
     * on later frames until replaced.
     */
    public TorreLinResult skySegmenter;
    /**
     * Filter list built from the material in setupSticker. Nearly every method delegates to it,
     * and many call it without a null check, so those methods need a setup that produced a
     * renderer.
     */
    public VideoFilterList stickerRenderer;
    /**
     * Set from the material's getSpeed() during setup. blendFrames skips blending when this is
     * zero or negative; otherwise it becomes the blend filter's intensity.
     */
    public float blendStrength;
    /**
     * Paused-time bookkeeping for updateElapsedTime. While timePaused is true, elapsedTime is held
     * and pauseOffset grows to match. Once running, pauseOffset is subtracted from each timestamp.
     * reset() and setupSticker clear this state.
     */
    public boolean timePaused;
    public long pauseOffset;
    public long elapsedTime;
    /**
     * Camera parameters passed at construction. Setup enables detectors on it, reset() may call
     * ʼ() on it, and clearResources turns off every detector flag and drops the reference.
     */
    public CameraParams stickerConfig;
    public PostProcessFilter postFilter;
    /**
     * Set together with keepAlpha by setRenderFlags. When true, tracking input goes through
     * renderWarp instead of the blur pass, and keepAlpha is passed to renderWarp as its last
     * argument.
     */
    public boolean inlineRender;
    public boolean keepAlpha;
    /**
     * Detector manager from the latest setDetector call. updateTrackingState and updateHandParams
     * read hand, cat and body results from it and treat null as having no detections.
     */
    public DetectorManager detectResult;
    /**
     * Face attributes from the latest updateFaceAttr call. updateTrackingState reads it without a
     * null check, so it must be set first.
     */
    public PTFaceAttr faceAttr;
    /**
     * Hair segmentation result fetched during rendering. At the end of renderFullPipeline, or in
     * releaseDraveVex, its renderer is marked released and released.
     */
    public FilterRenderParams hairSegmenter;
    /**
     * The shader samples inputImageTexture at textureCoordinate and writes the colour unchanged,
     * so this filter copies one texture into another frame. It is used by the two-pass branch and
     * by blendFrames.
     */
    public BaseFilter passthroughFilter = new BaseFilter("precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main() \n{\ngl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n}\n");
    public BlendFilter blendFilter = new BlendFilter();
    /**
     * Both slots receive new Frames in apply(). clearResources calls ʻ() on each non-null slot,
     * which also copes with apply() never having run.
     */
    public Frame[] frameCache = new Frame[2];
    public Frame tempFrame = new Frame();
    /**
     * One GL texture name, generated in apply() and deleted in clearResources.
     */
    public int[] textureIds = new int[1];
    /**
     * Becomes true in apply() when the material has a non-empty render order list;
     * setStickerLoaded can also change it.
     */
    public boolean stickerLoaded = false;
    /**
     * When false, the blur-pass output is drawn into a separate copy made with passthroughFilter
     * rather than used directly.
     */
    public boolean singlePass = true;
    /**
     * Two StickerFilter layers built on this effect that differ only by their boolean flag.
     * render() runs the foreground layer first, and face attributes, detector manager and tracking
     * input are pushed to both layers.
     */
    public StickerFilter foregroundLayer = new StickerFilter(this, true);
    public StickerFilter backgroundLayer = new StickerFilter(this, false);
    public VideoMaterial stickerParams;

    /**
     * Applies postFilter only while the renderer reports inactive. With no post filter, or with an
     * active renderer, the frame comes back unchanged.
     */
    public Frame renderDefault(Frame frame) {
        return this.postFilter != null && !this.stickerRenderer.isActive() ? this.postFilter.render(frame) : frame;
    }

    public void setRenderLayer(int i) {
        this.stickerRenderer.setRenderLayer(i);
    }

    public DetectorManager getDetectResult() {
        return this.detectResult;
    }

    /**
     * Draws faces with renderFaces2 only in single-face mode and when hasRecordingEffect allows
     * it. renderSecondaryLayer covers the non-single-face case, so for any given mode at most one
     * of the two draws.
     */
    public Frame renderFaceLayer(Frame frame, PTFaceAttr pTFaceAttr) {
        if (this.stickerRenderer != null && this.stickerRenderer.isSingleFaceMode() && hasRecordingEffect(this.stickerRenderer.getDoodleNodes())) {
            frame = this.stickerRenderer.renderFaces2(frame, pTFaceAttr);
        }
        return frame;
    }

    /**
     * The attributes are transformed by the renderer only when blending is enabled; otherwise the
     * same instance is returned.
     */
    public PTFaceAttr adjustFaceAttr(PTFaceAttr pTFaceAttr) {
        return (this.stickerRenderer == null || !this.stickerRenderer.isBlendEnabled()) ? pTFaceAttr : this.stickerRenderer.transformAttr(pTFaceAttr);
    }

    /**
     * Decides by the first MaskItem in the list, returning its isEnabled() and ignoring any later
     * MaskItem. A null list, an empty list or a list with no MaskItem yields true, so face drawing
     * goes ahead by default.
     */
    private boolean hasRecordingEffect(List<FilterWrapper> list) {
        if (list != null) {
            for (FilterWrapper filterWrapper : list) {
                Effect effect = filterWrapper.filter;
                if (effect instanceof MaskItem) {
                    return ((MaskItem) effect).isEnabled();
                }
            }
        }
        return true;
    }

    /**
     * Stores the attributes for updateTrackingState and gives the same instance to both layers.
     */
    public void updateFaceAttr(PTFaceAttr pTFaceAttr) {
        this.faceAttr = pTFaceAttr;
        this.foregroundLayer.setFaceAttr(pTFaceAttr);
        this.backgroundLayer.setFaceAttr(pTFaceAttr);
    }

    public boolean isValid() {
        return true;
    }

    public VideoMaterial getStickerParams() {
        return this.stickerParams;
    }

    /**
     * Sets intensities for indices 0 and 1 with 1 as the third argument; setMaterialIntensities
     * does the same with 0.
     */
    public void updateBlendIntensities(float f, float f2) {
        AceMaterialManager.getInstance().updateIntensity(f, 0, 1);
        AceMaterialManager.getInstance().updateIntensity(f2, 1, 1);
    }

    public void setSinglePass(boolean z) {
        this.singlePass = z;
    }

    public boolean isSinglePass() {
        return this.singlePass;
    }

    public BaseFilter2 getForegroundLayer() {
        return this.foregroundLayer;
    }

    public BaseFilter2 getBackgroundLayer() {
        return this.backgroundLayer;
    }

    /**
     * True only when a renderer exists and reports active.
     */
    public boolean hasFaceTracking() {
        return this.stickerRenderer != null && this.stickerRenderer.isActive();
    }

    public void updateRenderer() {
        if (this.stickerRenderer != null) {
            this.stickerRenderer.clearTouchPoints();
        }
    }

    /**
     * Runs every sticker stage on one frame in a fixed order, each stage taking the previous
     * output: optional warp or blur input, touch flush, rotation, material, first selected pass,
     * hair and sky segmentation, face mask, faces, filament, hand and style, layer 1, update,
     * multi-viewer, particles, layer 2, second selected pass, face effects, MV composition, blur
     * mask, post-process and sub-renderer. The split-out public render methods mirror these stages
     * so callers can run them one by one.
     */
    public Frame renderFullPipeline(Frame frame, PTFaceAttr pTFaceAttr, FaceData2 faceData2, DetectorManager detectorManager) {
        Frame inputFrame = frame;
        // These three values are read here, before any drawing, and passed unchanged to
        // applyFaceEffect near the end.
        List<List<PointF>> facePoints = pTFaceAttr.ʽ();
        List faceAngles = pTFaceAttr.ʼ();
        int rotation = pTFaceAttr.יי();
        // When the material needs a face crop and ʻʿ() has entries, they go to ʾ() before anything
        // is drawn; renderWithDetection does this step after drawing instead.
        if (this.stickerParams.needsFaceCrop() && pTFaceAttr.ʻʿ() != null && pTFaceAttr.ʻʿ().size() > 0) {
            pTFaceAttr.ʾ(pTFaceAttr.ʻʿ());
        }
        // The hand detector's type is added to the set returned by ʻˆ(), and the set is later
        // passed to renderMvPart.
        Set<Integer> faceIds = pTFaceAttr.ʻˆ();
        if (detectorManager != null) {
            HandDetectResult handDetectResult = (HandDetectResult) detectorManager.getDetector(AEDetectorType.HAND.value);
            if (handDetectResult != null) {
                faceIds.add(handDetectResult.getType());
            }
        }
        // Filled by renderMultiViewer. If it is still empty after the face effects, the
        // camera-filtered frame is stored under key 0, so renderMvPart always gets at least one
        // entry.
        Map<Integer, Frame> frameMap = new HashMap<>();
        // The input branch runs only with tracking input and a flagged config; otherwise the
        // original frame goes straight to flushTouches.
        if (faceData2 != null && this.stickerRenderer.isConfigFlagged()) {
            if (this.inlineRender) {
                inputFrame = this.stickerRenderer.renderWarp(frame, faceData2.getFrame(), frame, this.keepAlpha);
            } else {
                // With no tracking frame and DetectorState unavailable, reset() zeroes the timing
                // state before the blur pass and may call ʼ() on the camera params.
                if (faceData2.getFrame() == null && !DetectorState.isAvailable()) {
                    reset();
                }
                inputFrame = this.stickerRenderer.renderBlurPass(frame, faceData2.getFrame(), pTFaceAttr);
                // Two-pass route: a new frame is made from the original through passthroughFilter
                // and the blur output is drawn into it. TextureUtils capture is switched on only
                // around these two draws.
                if (!this.singlePass) {
                    TextureUtils.setCapture(true);
                    Frame copyFrame = this.passthroughFilter.RenderProcess(frame.ˈ(), frame.ˏ, frame.ˑ);
                    this.passthroughFilter.RenderProcess(inputFrame.ˈ(), inputFrame.ˏ, inputFrame.ˑ, -1, 0.0, copyFrame);
                    copyFrame.ˊ();
                    TextureUtils.setCapture(false);
                    inputFrame = copyFrame;
                }
            }
        }
        this.stickerRenderer.flushTouches(inputFrame);
        Frame rotatedFrame = this.stickerRenderer.renderWithRotation(inputFrame, pTFaceAttr);
        Frame materialFrame = this.stickerRenderer.isConfigFlagged() ? this.stickerRenderer.renderMaterialFrame(rotatedFrame, pTFaceAttr) : rotatedFrame;
        // Selected pass with the pair {1, 100}; the matching {2, 101} pass runs after layer 2.
        // Selected index values 100 and 101 are the ones isTriggerMode tests.
        Frame selectedFrame = this.stickerRenderer.renderSelected(materialFrame, new int[]{1, 100});
        // The hair result is stored in the field so that renderMultiViewer and the release step at
        // the end see the same object.
        if (detectorManager != null && isStickerTypeEnabled(STICKER_TYPE.SEGMENT_HAIR_STICKER)) {
            this.hairSegmenter = (FilterRenderParams) detectorManager.getSegmentResult(AEDetectorType.HAIR_SEGMENT.value);
            selectedFrame = this.stickerRenderer.renderEffectTrigger(selectedFrame, pTFaceAttr, this.hairSegmenter);
        }
        // The sky result is refreshed only under this condition; otherwise any earlier result
        // still drives applyBlurMask below.
        if (detectorManager != null && isStickerTypeEnabled(STICKER_TYPE.SEGMENT_SKY_STICKER)) {
            this.skySegmenter = (TorreLinResult) detectorManager.getSegmentResult(AEDetectorType.SKY_SEGMENT.value);
        }
        TorreLinResult torreLinResult = this.skySegmenter;
        Frame blurMaskFrame = torreLinResult != null ? this.stickerRenderer.applyBlurMask(selectedFrame, pTFaceAttr, torreLinResult.getFaceData()) : selectedFrame;
        Frame styledFrame = this.stickerRenderer.applySkyStyle(blurMaskFrame, pTFaceAttr);
        if (this.stickerParams != null && this.stickerParams.needsFaceMask()) {
            this.stickerRenderer.renderFaceMask(pTFaceAttr, styledFrame);
        }
        // Single-face mode draws faces here, before filament and layers; the other mode draws them
        // after particles.
        if (this.stickerRenderer.isSingleFaceMode() && hasRecordingEffect(this.stickerRenderer.getDoodleNodes())) {
            styledFrame = this.stickerRenderer.renderFrame2(styledFrame, pTFaceAttr);
        }
        // For filament pass 0, pre-render mode draws filament here and otherwise after
        // updateAndRender, so exactly one of the two runs. Pass 1 draws it after renderMvPart
        // instead.
        if (this.stickerRenderer.isFilamentPreRender() && this.stickerRenderer.getFilamentPass() == 0) {
            styledFrame = this.stickerRenderer.renderFilament(styledFrame, pTFaceAttr);
        }
        // The hand and style stages run only while the config is not prepared.
        if (!this.stickerRenderer.isConfigPrepared()) {
            Frame handFrame = this.stickerRenderer.renderHandEffect(styledFrame, pTFaceAttr);
            Frame childFrame = this.stickerRenderer.renderStyleChild(handFrame, pTFaceAttr);
            styledFrame = this.stickerRenderer.renderStyleChildPreview(childFrame, pTFaceAttr);
        }
        Frame firstLayerFrame = this.stickerRenderer.renderLayer(1, styledFrame);
        Frame updatedFrame = this.stickerRenderer.updateAndRender(firstLayerFrame, pTFaceAttr, detectorManager);
        Frame filamentFrame = !this.stickerRenderer.isFilamentPreRender() && this.stickerRenderer.getFilamentPass() == 0 ? this.stickerRenderer.renderFilament(updatedFrame, pTFaceAttr) : updatedFrame;
        this.stickerRenderer.renderMultiViewer(frameMap, filamentFrame, detectorManager, pTFaceAttr, faceData2, this.hairSegmenter);
        Frame particleFrame = this.stickerRenderer.renderParticles(filamentFrame, pTFaceAttr);
        Frame facesFrame = !this.stickerRenderer.isSingleFaceMode() && hasRecordingEffect(this.stickerRenderer.getDoodleNodes()) ? this.stickerRenderer.renderFrame2(particleFrame, pTFaceAttr) : particleFrame;
        Frame secondLayerFrame = this.stickerRenderer.renderLayer(2, facesFrame);
        Frame voiceFrame = this.stickerRenderer.renderSelected(secondLayerFrame, new int[]{2, 101});
        // The benchmark markers bracket only applyFaceEffect.
        BenchUtil.benchStart("updateAndRenderActMaterial");
        Frame actFrame = this.stickerRenderer.applyFaceEffect(voiceFrame, facePoints, faceAngles, rotation, pTFaceAttr.ʻʾ());
        BenchUtil.benchEnd("updateAndRenderActMaterial");
        if (frameMap.isEmpty()) {
            actFrame = this.stickerRenderer.applyCameraFilter(actFrame);
            frameMap.put(0, actFrame);
        }
        // The wildcard mask bitmap is taken from the frame after face effects and before MV
        // composition.
        if (this.stickerRenderer.isConfigFlagged() && this.stickerRenderer.hasWildcardMaterial()) {
            this.stickerRenderer.setMaskBitmap(NativeTextureUtils.toBitmap(actFrame));
        }
        // renderMvPart receives the original input frame. The processed chain reaches it only
        // through frameMap, when key 0 was filled above.
        Frame mvFrame = this.stickerRenderer.renderMvPart(frame, detectorManager, frameMap, pTFaceAttr.ˏ(), faceIds, pTFaceAttr.ʻʾ());
        if (this.stickerRenderer.getFilamentPass() == 1) {
            this.stickerRenderer.setFilamentFrames();
            mvFrame = this.stickerRenderer.renderFilament(mvFrame, pTFaceAttr);
        }
        Frame maskedFrame = this.stickerRenderer.applyBlurMask(mvFrame, pTFaceAttr, faceData2);
        Frame postFrame = this.stickerRenderer.applyPostProcess(maskedFrame);
        Frame resultFrame = this.stickerRenderer.renderWithSubRenderer(postFrame, pTFaceAttr, faceData2, detectorManager);
        // Touch points are cleared after every full pass, so touches added with setTouchPoint
        // affect only one pass.
        this.stickerRenderer.clearTouchPoints();
        // The hair renderer is marked released before release(), after the last stage that uses
        // the hair result.
        if (this.hairSegmenter != null && this.hairSegmenter.getRenderer() != null) {
            this.hairSegmenter.getRenderer().setReleased(true);
            this.hairSegmenter.getRenderer().release();
        }
        return resultFrame;
    }

    /**
     * Tears down what setup and apply() created: GL programs, the renderer (turning
     * VideoFilterList.sRenderingEnabled off), cached frames, the generated texture, detector flags
     * on the camera params and both layers. z additionally clears MaterialCacheManager. Both audio
     * managers are destroyed and mIsApplied is cleared so apply() can run again.
     */
    public void clearResources(boolean z) {
        Log.i("VideoMemoryManager", "AESticker clear! isClearMemory = " + z);
        this.stickerParams = null;
        this.passthroughFilter.ClearGLSL();
        this.blendFilter.ClearGLSL();
        if (this.stickerRenderer != null) {
            this.stickerRenderer.release();
            VideoFilterList.sRenderingEnabled = false;
        }
        for (Frame frame : this.frameCache) {
            if (frame != null) {
                frame.ʻ();
            }
        }
        this.tempFrame.ʻ();
        // Needs a current GL context. A name never generated stays 0, which glDeleteTextures
        // ignores.
        GLES20.glDeleteTextures(this.textureIds.length, this.textureIds, 0);
        if (this.stickerConfig != null) {
            this.stickerConfig.setFaceEnabled(false);
            this.stickerConfig.setHandEnabled(false);
            this.stickerConfig.setGestureEnabled(false);
            this.stickerConfig.setFaceValueEnabled(false);
            this.stickerConfig.setAudioEnabled(false);
            this.stickerConfig = null;
        }
        this.foregroundLayer.clear();
        this.backgroundLayer.clear();
        if (z) {
            MaterialCacheManager.getInstance().clearMaterials();
        }
        LocalAudioDataManager.getInstance().destroy();
        AudioDataManager.getInstance().destroy();
        this.mIsApplied = false;
    }

    @Override
    public void clear() {
        // Full teardown that also clears the material cache.
        clearResources(true);
    }

    public void setTouchState2(int i) {
        TouchTriggerManager.getInstance().setTouchState(i);
    }

    public void setMaterialIntensities(float f, float f2) {
        AceMaterialManager.getInstance().updateIntensity(f, 0, 0);
        AceMaterialManager.getInstance().updateIntensity(f2, 1, 0);
    }

    public void updateMaterialIntensity(float f, int i, int i2) {
        AceMaterialManager.getInstance().updateIntensity(f, i, i2);
    }

    /**
     * True when the selected index is either value used by the selected passes, 100 or 101.
     */
    public boolean isTriggerMode() {
        return this.stickerRenderer.getSelectedIndex() == 100 || this.stickerRenderer.getSelectedIndex() == 101;
    }

    public void setLayerState(int i, StateConstants stateConstants) {
        this.stickerRenderer.setListener(i, stateConstants);
    }

    public void setTouchStateAt(int i, float f, float f2) {
        TouchTriggerManager.getInstance().setTouchState(i, f, f2);
    }

    /**
     * Time is paused only for dynamic configs. Blur is enabled regardless, and filament animation
     * is paused when VideoMaterialUtil.ˉ accepts the material; endCapture reverses each step.
     */
    public void beginCapture() {
        if (hasTrackingData()) {
            this.timePaused = true;
            this.stickerRenderer.setRunning(this.timePaused);
        }
        this.stickerRenderer.setBlurEnabled(true);
        if (VideoMaterialUtil.ˉ(this.stickerParams)) {
            this.stickerRenderer.pauseFilamentAnimation();
        }
    }

    public void endCapture() {
        if (hasTrackingData()) {
            this.timePaused = false;
            this.stickerRenderer.setRunning(this.timePaused);
        }
        this.stickerRenderer.setBlurEnabled(false);
        if (VideoMaterialUtil.ˉ(this.stickerParams)) {
            this.stickerRenderer.resumeFilamentAnimation();
        }
    }

    /**
     * Unlike addEffect, which accepts only LutFilter instances and routes them to addFilter, this
     * wraps any non-null filter as a node.
     */
    public void addEffectDirect(EffectFilter effectFilter) {
        if (effectFilter != null) {
            this.stickerRenderer.addNode(new FilterWrapper(effectFilter, null));
        }
    }

    public Frame renderWithPoints(Frame frame, List<List<PointF>> list, Set<Integer> set) {
        if (this.stickerRenderer != null) {
            frame = this.stickerRenderer.applyFaceEffects(frame, list, set);
        }
        return frame;
    }

    /**
     * Stores the detector manager first so updateHandParams reads the current one. It then renders
     * the blur mask, updates face data and hand parameters, resets face state and applies frame
     * data before drawing faces on the masked frame.
     */
    public Frame renderFrame(Frame frame, PTFaceAttr pTFaceAttr, FaceData2 faceData2, DetectorManager detectorManager) {
        setDetector(detectorManager);
        Set<Integer> faceIds = pTFaceAttr.ʻˆ();
        Frame maskedFrame = this.stickerRenderer.renderBlurMask(frame, pTFaceAttr, faceData2, detectorManager);
        // Face data is updated with the incoming frame's ˏ, not the masked frame's.
        this.stickerRenderer.updateFaceData(detectorManager, pTFaceAttr, frame.ˏ);
        updateHandParams();
        this.stickerRenderer.resetFaceState();
        BenchUtil.benchStart("updateTextureParam2");
        this.stickerRenderer.applyFrameData(pTFaceAttr.ˏ(), faceIds, pTFaceAttr.ʻʾ(), detectorManager);
        BenchUtil.benchEnd("updateTextureParam2");
        return this.stickerRenderer.renderFaces(maskedFrame, pTFaceAttr);
    }

    public EffectFilter getFaceEffect() {
        return this.stickerRenderer.getEffect();
    }

    /**
     * Computes a decibel value from the byte buffer and length i, then hands it to the shared
     * AudioDataManager.
     */
    public void setAudioData(byte[] bArr, int i) {
        int decibel = AudioUtils.computeDecibel(bArr, i);
        AudioDataManager.getInstance().setPcmDecibel(decibel);
    }

    public boolean isTriggerActive() {
        return this.stickerRenderer.getSelectedIndex() == 100 || this.stickerRenderer.getSelectedIndex() == 101;
    }

    public void setMatrix(float[] fArr, boolean z) {
        if (this.stickerRenderer != null) {
            this.stickerRenderer.setHitPoint(fArr, z);
        }
    }

    public boolean hasHandTracking() {
        return this.stickerRenderer.isFilamentReady();
    }

    public Frame renderLayerOne(Frame frame, PTFaceAttr pTFaceAttr) {
        return this.stickerRenderer != null ? this.stickerRenderer.applyGestureEffects(1, frame, pTFaceAttr) : frame;
    }

    public Frame renderIfActive(Frame frame, PTFaceAttr pTFaceAttr) {
        return this.stickerRenderer.isConfigFlagged() ? this.stickerRenderer.renderMaterialFrame(frame, pTFaceAttr) : frame;
    }

    /**
     * setBlendMode writes this same renderer beatCount field, which is read here directly.
     */
    public int getBlendMode() {
        return this.stickerRenderer.beatCount;
    }

    public boolean isAudioEnabled() {
        return this.stickerRenderer.needsUpdate();
    }

    @Override
    public Frame render(Frame frame) {
        // Each layer may return its input or a new frame. Only when a new frame comes back is ˊ()
        // called on the input, so a frame passed through unchanged is left as is.
        Frame foregroundFrame = this.foregroundLayer.render(frame);
        if (frame != foregroundFrame) {
            frame.ˊ();
        }
        Frame backgroundFrame = this.backgroundLayer.render(foregroundFrame);
        if (foregroundFrame != backgroundFrame) {
            foregroundFrame.ˊ();
        }
        return backgroundFrame;
    }

    public Frame renderOverlay(Frame frame, PTFaceAttr pTFaceAttr) {
        return this.stickerRenderer != null ? this.stickerRenderer.renderParticles(frame, pTFaceAttr) : frame;
    }

    public PTFaceAttr getRenderedAttr() {
        return this.stickerRenderer == null ? null : this.stickerRenderer.getFaceAttr();
    }

    public void setPoint(PointF pointF) {
        this.stickerRenderer.addPoint(pointF);
    }

    public void setStrength(float f) {
        if (this.stickerRenderer != null) {
            this.stickerRenderer.setAssetScale(f);
        }
    }

    public void setIntensity(float f) {
        this.stickerRenderer.setIntensity(f);
    }

    public boolean isParticleEnabled() {
        return this.stickerRenderer.hasSecondaryItem();
    }

    /**
     * For a style group, the engine gets the item ids, progress and the default callbacks.
     * Otherwise it gets the hit-test result for the current hand detection, which is null when no
     * detector manager is set.
     */
    public void updateHandParams() {
        if (this.stickerRenderer.hasStyleGroup()) {
            FilterEngine.getInstance().update(this.stickerRenderer.getItemIds(), this.stickerRenderer.getProgress(), PagCallbacks.DEFAULT);
        } else {
            HandDetectResult handDetectResult = this.detectResult != null ? (HandDetectResult) this.detectResult.getDetector(AEDetectorType.HAND.value) : null;
            FilterEngine.getInstance().update(this.stickerRenderer.getItemIds(), this.stickerRenderer.hitTest(handDetectResult));
        }
    }

    public Frame renderWithTrack(Frame frame, PTFaceAttr pTFaceAttr, FaceData2 faceData2, DetectorManager detectorManager) {
        return this.stickerRenderer != null ? this.stickerRenderer.renderWithSubRenderer(frame, pTFaceAttr, faceData2, detectorManager) : frame;
    }

    public Frame renderBlurMaskLayer(Frame frame, PTFaceAttr pTFaceAttr, FaceData2 faceData2, DetectorManager detectorManager) {
        return this.stickerRenderer != null ? this.stickerRenderer.renderBlurMask(frame, pTFaceAttr, faceData2, detectorManager) : frame;
    }

    public float[] getTransformMatrix() {
        return this.stickerRenderer != null ? this.stickerRenderer.getFilamentPosition() : null;
    }

    /**
     * Null filters and anything other than a LutFilter are ignored without error.
     */
    public void addEffect(EffectFilter effectFilter) {
        if (effectFilter == null) {
            return;
        }
        if (effectFilter instanceof LutFilter) {
            this.stickerRenderer.addFilter(new FilterWrapper(effectFilter, null));
        }
    }

    public List<FilterWrapper> getEffectList() {
        return this.stickerRenderer.getDoodleNodes();
    }

    public Frame renderWithMaterials(Frame frame, List<List<PointF>> list, List<float[]> list2, int i, PTFaceAttr pTFaceAttr) {
        return this.stickerRenderer != null ? this.stickerRenderer.applyFaceEffect(frame, list, list2, i, pTFaceAttr.ʻʾ()) : frame;
    }

    public Frame renderMaskLayer(Frame frame, PTFaceAttr pTFaceAttr) {
        return this.stickerRenderer != null ? this.stickerRenderer.renderStyleChildPreview(frame, pTFaceAttr) : frame;
    }

    public Frame renderStyleLayer(Frame frame, PTFaceAttr pTFaceAttr) {
        return this.stickerRenderer != null ? this.stickerRenderer.renderStyle(frame, pTFaceAttr) : frame;
    }

    public Frame renderHandStyle(Frame frame, PTFaceAttr pTFaceAttr) {
        if (this.stickerRenderer != null) {
            Frame handFrame = this.stickerRenderer.renderHandEffect(frame, pTFaceAttr);
            frame = this.stickerRenderer.renderStyleChild(handFrame, pTFaceAttr);
        }
        return frame;
    }

    public boolean isFaceMaterial() {
        return VideoMaterialUtil.ˆ(this.stickerRenderer.getMaterialConfig());
    }

    public boolean isFaceValueMaterial() {
        return VideoMaterialUtil.ˋ(this.stickerRenderer.getMaterialConfig());
    }

    /**
     * Only flushes touches against the frame; no frame resource is released here.
     */
    public void releaseFrame(Frame frame) {
        this.stickerRenderer.flushTouches(frame);
    }

    public boolean isParticleActive() {
        return this.stickerRenderer != null && this.stickerRenderer.hasCutoutNode();
    }

    public Frame renderPostLayer(Frame frame, PTFaceAttr pTFaceAttr) {
        if (this.stickerRenderer != null) {
            this.stickerRenderer.setFilamentFrames();
            frame = this.stickerRenderer.renderFilament(frame, pTFaceAttr);
        }
        return frame;
    }

    public Frame renderWithCache(Frame frame, DetectorManager detectorManager, Map<Integer, Frame> map, Set<Integer> set, PTFaceAttr pTFaceAttr) {
        return this.stickerRenderer != null ? this.stickerRenderer.renderMvPart(frame, detectorManager, map, pTFaceAttr.ˏ(), set, pTFaceAttr.ʻʾ()) : frame;
    }

    public boolean isStickerLoaded() {
        return this.stickerLoaded;
    }

    /**
     * Same release step renderFullPipeline runs at its end, for callers that run the stages
     * separately.
     */
    public void releaseDraveVex() {
        if (this.hairSegmenter != null && this.hairSegmenter.getRenderer() != null) {
            this.hairSegmenter.getRenderer().setReleased(true);
            this.hairSegmenter.getRenderer().release();
        }
    }

    public boolean isParticleMaterial() {
        return VideoMaterialUtil.ʻˈ(this.stickerRenderer.getMaterialConfig());
    }

    public Frame renderWithActions(Frame frame, PTFaceAttr pTFaceAttr, DetectResult detectResult, List<PointF> list) {
        return this.stickerRenderer != null ? this.stickerRenderer.applyHandEffects(frame, pTFaceAttr, detectResult, list) : frame;
    }

    public boolean isBodyTrack() {
        return VideoMaterialUtil.ٴ(this.stickerRenderer.getMaterialConfig());
    }

    public List<EffectFilter> getTriggerList() {
        return this.stickerRenderer.getFilterEffects();
    }

    /**
     * Builds a DetectResult from the stored face attributes and detector manager and sends it to
     * TouchTriggerManager and the renderer. faceAttr must be set beforehand, since it is read
     * without a null check.
     */
    public void updateTrackingState() {
        Set<Integer> faceIds = this.faceAttr.ʻˆ();
        DetectorManager detectorManager = this.detectResult;
        FaceStatus noStatus = null;
        List<PointF> handPoints;
        if (detectorManager != null) {
            HandDetectResult handDetectResult = (HandDetectResult) detectorManager.getDetector(AEDetectorType.HAND.value);
            if (handDetectResult != null) {
                handPoints = handDetectResult.getPoints();
                faceIds.add(handDetectResult.getType());
            } else {
                handPoints = null;
            }
            RenlaLiaResult renlaLiaResult = (RenlaLiaResult) this.detectResult.getDetector(AEDetectorType.CAT.value);
            if (renlaLiaResult != null && renlaLiaResult.getResult() != null) {
                // 700 is added as an id whenever the CAT detector has a non-null result.
                faceIds.add(700);
            }
        } else {
            handPoints = null;
        }
        // The ʻʾ() timestamp is adjusted for pauses, written back with ʻ() and also given to the
        // builder.
        long time = updateElapsedTime(this.faceAttr.ʻʾ());
        this.faceAttr.ʻ(time);
        Map<Integer, ExpressionInfo> expressions = this.faceAttr.ˏ();
        // Shifts angles from -360 upward into 0..359; for example -90 becomes (270) % 360 = 270,
        // and 450 becomes 810 % 360 = 90.
        int angle = (this.faceAttr.יי() + 360) % 360;
        List<List<PointF>> allFacePoints = this.faceAttr.ʽ();
        // Only the first face's points are used; no faces gives null.
        List facePoints = allFacePoints != null && allFacePoints.size() > 0 ? allFacePoints.get(0) : null;
        List<PointF> bodyPoints = new ArrayList<>();
        // Body points are read only for body materials, and only the first holder is used;
        // otherwise the list stays empty rather than null.
        if (isBodyMaterial()) {
            DetectorManager bodyDetectorManager = this.detectResult;
            if (bodyDetectorManager != null) {
                List bodyResults = (List) bodyDetectorManager.getDetector(AEDetectorType.BODY.value);
                if (bodyResults != null && bodyResults.size() > 0) {
                    bodyPoints = ((BodyPointHolder) bodyResults.get(0)).points;
                }
            }
        }
        List faceAngles = this.faceAttr.ʼ();
        // As with points, only the first face's angle array and the first FaceStatus are used;
        // empty lists give null.
        float[] fArr = faceAngles != null && faceAngles.size() > 0 ? (float[]) faceAngles.get(0) : null;
        FaceStatus faceStatus = this.faceAttr.ˆˆ() != null && this.faceAttr.ˆˆ().size() > 0 ? (FaceStatus) this.faceAttr.ˆˆ().get(0) : noStatus;
        DetectResult frameData = new DetectResult.FaceFrameDataBuilder().withFacePoints(facePoints).withMatrix(fArr).withAngle((float) angle).withExpressions(expressions).withDetector(this.detectResult).withBodyPoints(bodyPoints)
                .withHandEnabled(AEDetectors.isEnabled(AEDetectorType.HAND)).withFaceIds(faceIds).withHandPoints(handPoints).withFaceStatus(faceStatus).withElapsedTime(time).withTrackingData(this.faceAttr.ʻʻ()).build();
        TouchTriggerManager.getInstance().updateTouchTriggerState(frameData);
        this.stickerRenderer.dispatchParams(frameData);
        // When VideoMaterialUtil.ˑ accepts the material, the updated attributes are pushed to both
        // layers again.
        if (VideoMaterialUtil.ˑ(this.stickerParams)) {
            updateFaceAttr(this.faceAttr);
        }
    }

    public boolean isBodyMaterial() {
        return VideoMaterialUtil.ˏ(this.stickerRenderer.getMaterialConfig());
    }

    public void setStickerLoaded(boolean z) {
        this.stickerLoaded = z;
    }

    public Frame renderEffectFrame(Frame frame) {
        return this.stickerRenderer != null && this.stickerRenderer.isBlendEnabled() ? this.stickerRenderer.processFrame(frame) : frame;
    }

    public boolean isVoiceTriggerMode() {
        return this.stickerRenderer.getSelectedIndex() == 101;
    }

    public boolean isSpecificFilterMode() {
        return this.stickerRenderer.getSelectedIndex() == 100;
    }

    public void updateTrackingInput(FaceData2 faceData2) {
        this.foregroundLayer.setInputFrame(faceData2);
        this.backgroundLayer.setInputFrame(faceData2);
    }

    public boolean needsSegmentation() {
        return this.stickerRenderer.shouldRefresh();
    }

    public boolean isSegmentEnabled() {
        return this.stickerRenderer.needsBlurUpdate();
    }

    public boolean isRendererReady() {
        return this.stickerRenderer.isReady();
    }

    public int getRenderState() {
        return this.stickerRenderer.getRenderState();
    }

    /**
     * The intensity is the float ratio of the first two arguments, for example 720 / 1280 =
     * 0.5625. Because i is cast to float first, i2 of 0 gives Infinity, or NaN when both are 0,
     * instead of an exception.
     */
    public void updateVideoSize(int i, int i2, double d) {
        if (this.stickerRenderer != null) {
            this.stickerRenderer.updateVideoSize3(i, i2, d);
            this.stickerRenderer.setIntensity((float) i / i2);
        }
    }

    public Frame renderWithInput(Frame frame, PTFaceAttr pTFaceAttr, FaceData2 faceData2) {
        return this.stickerRenderer != null ? this.stickerRenderer.applyBlurMask(frame, pTFaceAttr, faceData2) : frame;
    }

    public void stopRenderer() {
        if (this.stickerRenderer != null) {
            this.stickerRenderer.notifyArTracked();
        }
    }

    public Frame renderCrop(Frame frame) {
        return this.stickerRenderer != null ? this.stickerRenderer.applyPostProcess(frame) : frame;
    }

    public Frame renderStickerFrame(Frame frame) {
        return this.stickerRenderer != null ? this.stickerRenderer.renderInput(frame) : frame;
    }

    /**
     * Returns frame2 untouched when blendStrength is zero or negative. Otherwise frame is copied
     * into a new frame sized with frame2's ˏ and ˑ, frame2 is blended into that copy at
     * blendStrength, and ˊ() is called on frame2 before the copy is returned.
     */
    public Frame blendFrames(Frame frame, Frame frame2) {
        if (this.blendStrength <= 0.0F) {
            return frame2;
        }
        Frame RenderProcess = this.passthroughFilter.RenderProcess(frame.ˈ(), frame.ˏ, frame.ˑ, frame2.ˏ, frame2.ˑ);
        this.blendFilter.setIntensity(this.blendStrength);
        this.blendFilter.RenderProcess(frame2.ˈ(), frame2.ˏ, frame2.ˑ, -1, 0.0, RenderProcess);
        frame2.ˊ();
        return RenderProcess;
    }

    public void setTouchPoint(PointF pointF) {
        this.stickerRenderer.addTouchPoint(pointF);
    }

    public Frame renderBaseLayer(Frame frame, PTFaceAttr pTFaceAttr) {
        return this.stickerRenderer.renderWithRotation(frame, pTFaceAttr);
    }

    public void setDebugMode(boolean z) {
        BeautyConfig.setDebug(z);
    }

    public void startRenderer() {
        this.stickerRenderer.updateArParticles();
    }

    public void prepareRenderer() {
        this.stickerRenderer.clearFaceFilters();
    }

    public boolean isRendererActive() {
        return this.stickerRenderer != null && this.stickerRenderer.isConfigPrepared();
    }

    @Override
    public void apply() {
        // Runs once per applied state; clearResources resets the flag. Needs a current GL context
        // for program creation and glGenTextures.
        if (!this.mIsApplied) {
            this.passthroughFilter.apply();
            this.stickerRenderer.applyFilters();
            this.blendFilter.apply();
            for (int i = 0; i < this.frameCache.length; i++) {
                this.frameCache[i] = new Frame();
            }
            GLES20.glGenTextures(this.textureIds.length, this.textureIds, 0);
            this.mIsApplied = true;
            // The sticker counts as loaded only when the material has a non-null, non-empty render
            // order list.
            if (!(this.stickerParams == null || this.stickerParams.getRenderOrderList() == null || this.stickerParams.getRenderOrderList().size() <= 0)) {
                setStickerLoaded(true);
            }
        }
    }

    public void setBlendMode(int i) {
        this.stickerRenderer.beatCount = i;
    }

    public void releaseRenderer() {
        this.stickerRenderer.reset3();
    }

    public boolean isThreeDMaterial() {
        return VideoMaterialUtil.ˈ(this.stickerRenderer.getMaterialConfig());
    }

    public Frame renderWithDetectorUpdate(Frame frame, PTFaceAttr pTFaceAttr, DetectorManager detectorManager) {
        if (this.stickerRenderer == null) {
            return frame;
        }
        this.stickerRenderer.updateFaceData(detectorManager, pTFaceAttr, frame.ˏ);
        return this.stickerRenderer.renderWithDetector(frame, pTFaceAttr, detectorManager);
    }

    public Frame renderDetectorLayer(Frame frame, PTFaceAttr pTFaceAttr, DetectorManager detectorManager) {
        return this.stickerRenderer != null ? this.stickerRenderer.renderDetectorLayer(frame, pTFaceAttr, detectorManager) : frame;
    }

    public Frame renderSecondaryLayer(Frame frame, PTFaceAttr pTFaceAttr) {
        if (this.stickerRenderer != null && !this.stickerRenderer.isSingleFaceMode() && hasRecordingEffect(this.stickerRenderer.getDoodleNodes())) {
            frame = this.stickerRenderer.renderFaces2(frame, pTFaceAttr);
        }
        return frame;
    }

    public Frame renderFirstPass(Frame frame) {
        return this.stickerRenderer != null ? this.stickerRenderer.renderSelected(frame, new int[]{1, 100}) : frame;
    }

    public Frame renderLayerWithIndex(int i, Frame frame) {
        return this.stickerRenderer != null ? this.stickerRenderer.renderLayer(i, frame) : frame;
    }

    public boolean isFaceSticker() {
        return VideoMaterialUtil.ʻˊ(this.stickerRenderer.getMaterialConfig());
    }

    public void setActions(ArrayList<KeyPoint> arrayList) {
        if (this.stickerRenderer != null) {
            this.stickerRenderer.applyExtraData(arrayList);
        }
    }

    public void setRenderMode(int i) {
        this.stickerRenderer.setRenderMode2(i);
    }

    public Frame renderHairSticker(Frame frame, PTFaceAttr pTFaceAttr, DetectorManager detectorManager) {
        if (detectorManager != null && isStickerTypeEnabled(STICKER_TYPE.SEGMENT_HAIR_STICKER)) {
            this.hairSegmenter = (FilterRenderParams) detectorManager.getSegmentResult(AEDetectorType.HAIR_SEGMENT.value);
            frame = this.stickerRenderer.renderEffectTrigger(frame, pTFaceAttr, this.hairSegmenter);
        }
        return frame;
    }

    public Frame renderSkySticker(Frame frame, PTFaceAttr pTFaceAttr, DetectorManager detectorManager) {
        if (detectorManager != null && isStickerTypeEnabled(STICKER_TYPE.SEGMENT_SKY_STICKER)) {
            this.skySegmenter = (TorreLinResult) detectorManager.getSegmentResult(AEDetectorType.SKY_SEGMENT.value);
        }
        TorreLinResult torreLinResult = this.skySegmenter;
        if (torreLinResult != null) {
            frame = this.stickerRenderer.applyBlurMask(frame, pTFaceAttr, torreLinResult.getFaceData());
        }
        return this.stickerRenderer.applySkyStyle(frame, pTFaceAttr);
    }

    public FaceData2 filterTrackingInput(FaceData2 faceData2) {
        return this.stickerRenderer != null && this.stickerRenderer.isBlendEnabled() ? this.stickerRenderer.applyPreprocess(faceData2) : faceData2;
    }

    /**
     * When the renderer's tryRefresh succeeds, ʼ() is called on the camera params, seen here as a
     * FaceDetector. The timing state is zeroed either way, so elapsed time restarts from the next
     * timestamp.
     */
    public void reset() {
        if (this.stickerRenderer.tryRefresh()) {
            FaceDetector detector = this.stickerConfig;
            if (detector != null) {
                detector.ʼ();
            }
        }
        this.elapsedTime = 0;
        this.pauseOffset = 0;
        this.timePaused = false;
    }

    /**
     * Called by every constructor. It reports the selection event with the material id and type
     * names, caches the material, builds the renderer and configures the camera detectors. It also
     * resets random groups and FilterEngine state and seeds blendStrength and the timing fields.
     */
    private void setupSticker(VideoMaterial videoMaterial, CameraParams cameraParams) {
        AEKitBean aEKitBean = new AEKitBean(AEKitReportEvent.SELECT_STICKER.value);
        aEKitBean.ext_str1 = videoMaterial.getId();
        aEKitBean.ext_str2 = JsonUtils.toJson(videoMaterial.getMaterialTypeNames());
        AVReportCenter.getInstance().commit(aEKitBean, Boolean.valueOf(true));
        MaterialCacheManager.getInstance().cacheMaterial(videoMaterial);
        this.stickerRenderer = FilterFlags.createFilterList(videoMaterial);
        if (this.stickerRenderer != null) {
            // Static flag shared by all VideoFilterList instances; clearResources turns it off
            // again.
            VideoFilterList.sRenderingEnabled = this.stickerRenderer.needsSegmentation();
        }
        if (cameraParams != null) {
            cameraParams.setFaceEnabled(VideoMaterialUtil.ʼʽ(videoMaterial));
            // setFaceValueEnabled is called twice, so the VideoMaterialUtil.ˋ result from the
            // later call is the value that remains.
            cameraParams.setFaceValueEnabled(videoMaterial.getFaceValueDetectType());
            cameraParams.ʼ();
            cameraParams.setHandEnabled(VideoMaterialUtil.ˈ(videoMaterial) || VideoMaterialUtil.ˑˑ(videoMaterial));
            cameraParams.setGestureEnabled(VideoMaterialUtil.ˆ(videoMaterial));
            cameraParams.setFaceValueEnabled(VideoMaterialUtil.ˋ(videoMaterial));
            cameraParams.setAudioEnabled(true);
            CameraParams.applyFov(videoMaterial.getFov());
        }
        // Hand and voice detectors are enabled for every material, independent of the camera
        // params.
        AEDetectors.enable(AEDetectorType.HAND);
        AEDetectors.enable(AEDetectorType.VOICE_RECOGNIZE);
        DetectorUtils.reset();
        AudioDataManager.getInstance().setNeedDecible(videoMaterial.hasSpecialItem());
        RandomGroupManager.getInstance().clearAll();
        FilterEngine.getInstance().clear();
        FilterEngine.getInstance().init(videoMaterial.isPortrait(), videoMaterial.isAlphaBlend());
        this.blendStrength = videoMaterial.getSpeed();
        this.stickerConfig = cameraParams;
        this.timePaused = false;
        this.pauseOffset = 0;
    }

    /**
     * Cases FACE_STICKER and AR_PARTICLE_STICKER fall to default and return false. Only the
     * particle and voice-to-text cases check for a null renderer; the others dereference it or
     * pass it on.
     */
    public boolean isStickerTypeEnabled(STICKER_TYPE sticker_type) {
        switch (sticker_type) {
            case SEGMENT_STICKER:
                return this.stickerRenderer.needsBlurUpdate();
            case PARTICLE_STICKER:
                return this.stickerRenderer != null && this.stickerRenderer.hasCutoutNode();
            case GESTURE_STICKER:
                return this.stickerRenderer.hasPendingUpdate();
            case SEGMENT_HAIR_STICKER:
                return VideoMaterialUtil.ʻʾ(this.stickerRenderer.getMaterialConfig());
            case SEGMENT_SKY_STICKER:
                return VideoMaterialUtil.ʻᐧ(this.stickerRenderer.getMaterialConfig());
            case CAT_STICKER:
                return VideoMaterialUtil.י(this.stickerRenderer.getMaterialConfig());
            case THREE_DIMENSIONS_STICKER:
                return VideoMaterialUtil.ˈ(this.stickerRenderer.getMaterialConfig());
            case BODY_STICKER:
                return VideoMaterialUtil.ˏ(this.stickerRenderer.getMaterialConfig());
            case VOICE_TO_TEXT_STICKER:
                return this.stickerRenderer != null && this.stickerRenderer.hasMaskNode();
            case TOUCH_POINT_STICKER:
                return FilterFlags.isTouchPoint(this.stickerRenderer);
            case SPECIFIC_FILTER_STICKER:
                return this.stickerRenderer.getSelectedIndex() == 100;
            case GENDER_DETECT_STICKER:
                return VideoMaterialUtil.ᵎᵎ(this.stickerRenderer.getMaterialConfig());
            case EMOTION_DETECT_STICKER:
                return VideoMaterialUtil.ʾʾ(this.stickerRenderer.getMaterialConfig());
            default:
                return false;
        }
    }

    // While paused the elapsed time stays frozen and the offset absorbs the paused span.
    public long updateElapsedTime(long timestamp) {
        // Worked trace from zero offset: timestamp 1000 gives 1000. After a pause, timestamp 1500
        // keeps 1000 and sets pauseOffset to 500. After resuming, timestamp 1600 gives 1600 - 500
        // = 1100.
        long time;
        if (this.timePaused) {
            time = this.elapsedTime;
            this.pauseOffset = timestamp - time;
        } else {
            time = timestamp - this.pauseOffset;
        }
        this.elapsedTime = time;
        return this.elapsedTime;
    }

    private boolean hasTrackingData() {
        // Tracking time is paused or resumed only when the renderer reports a dynamic config.
        return this.stickerRenderer.isDynamicConfig();
    }

    /**
     * Loads the material from the given path with the "params" name. A null result throws before
     * any setup runs.
     */
    public AESticker(String str, CameraParams cameraParams) {
        this.stickerParams = MaterialLoader.load(str, "params");
        if (this.stickerParams == null) {
            throw new RuntimeException("AESticker init fail!");
        }
        setupSticker(this.stickerParams, cameraParams);
    }

    public AESticker(VideoMaterial videoMaterial, CameraParams cameraParams) {
        this.stickerParams = videoMaterial;
        if (this.stickerParams == null) {
            throw new RuntimeException("AESticker init fail!");
        }
        setupSticker(this.stickerParams, cameraParams);
    }

    public void setRenderFlags(boolean z, boolean z2) {
        this.inlineRender = z;
        this.keepAlpha = z2;
    }

    /**
     * Throws when z is false. When z is true, setup runs with no camera params, and the material
     * must be non-null because setup reads its id.
     */
    public AESticker(VideoMaterial videoMaterial, boolean z) {
        this.stickerParams = videoMaterial;
        if (z) {
            setupSticker(this.stickerParams, null);
            return;
        }
        throw new RuntimeException("AESticker init fail!");
    }

    public void setMatrices(ArrayList<float[]> arrayList) {
        if (this.stickerRenderer != null) {
            this.stickerRenderer.setDownEventPoints(arrayList);
        }
    }

    public void setPointArray(float[] fArr) {
        if (this.stickerRenderer != null) {
            this.stickerRenderer.setScreenMidPoint2(fArr);
        }
    }

    public void updateRendererAttr(PTFaceAttr pTFaceAttr) {
        if (this.stickerRenderer != null) {
            this.stickerRenderer.setFaceAttr(pTFaceAttr);
        }
    }

    public void resetRenderer() {
        this.stickerRenderer.clearNodes();
    }

    public boolean isRendererBusy() {
        return this.stickerRenderer.exportFilamentParams();
    }

    public boolean isLayerEnabled(int i) {
        return this.stickerRenderer.isRotationSwapped(i);
    }

    public Frame renderWithDetection(Frame frame, PTFaceAttr pTFaceAttr, DetectorManager detectorManager, Set<Integer> set) {
        this.stickerRenderer.updateFaceData(detectorManager, pTFaceAttr, frame.ˏ);
        updateHandParams();
        this.stickerRenderer.resetFaceState();
        BenchUtil.benchStart("updateTextureParam2");
        this.stickerRenderer.applyFrameData(pTFaceAttr.ˏ(), set, pTFaceAttr.ʻʾ(), detectorManager);
        BenchUtil.benchEnd("updateTextureParam2");
        frame = this.stickerRenderer.renderFaces(frame, pTFaceAttr);
        if (this.stickerParams.needsFaceCrop() && pTFaceAttr.ʻʿ() != null && pTFaceAttr.ʻʿ().size() > 0) {
            pTFaceAttr.ʾ(pTFaceAttr.ʻʿ());
        }
        return frame;
    }

    public Frame renderWithActionPoints(Frame frame, DetectResult detectResult, List<PointF> list) {
        return this.stickerRenderer != null ? this.stickerRenderer.applyOverlayEffects(frame, detectResult, list) : frame;
    }

    /**
     * Same fallback renderFullPipeline uses: only an empty map gets the camera-filtered frame
     * under key 0, and a non-empty map leaves the frame unfiltered.
     */
    public Frame ensureOutputFrame(Frame frame, Map<Integer, Frame> map) {
        if (map.isEmpty()) {
            if (this.stickerRenderer != null) {
                frame = this.stickerRenderer.applyCameraFilter(frame);
            }
            map.put(0, frame);
        }
        return frame;
    }

    public int getMaterialIndex() {
        // Falls back to 1 when there is no renderer or no material config.
        return (this.stickerRenderer == null || this.stickerRenderer.getMaterialConfig() == null) ? 1 : this.stickerRenderer.getMaterialConfig().getIndex();
    }

    public void resetGesture() {
        // Clears the selection to -1 only when it is 100 or 101; other values are kept.
        if (isTriggerActive()) {
            this.stickerRenderer.setSelectedIndex(-1);
        }
    }

    public boolean isVoiceToText() {
        return this.stickerRenderer != null && this.stickerRenderer.hasMaskNode();
    }

    public Frame renderLayerTwo(Frame frame, PTFaceAttr pTFaceAttr) {
        return this.stickerRenderer != null ? this.stickerRenderer.renderFaceItems(2, frame, pTFaceAttr) : frame;
    }

    public Frame renderTopLayer(Frame frame, PTFaceAttr pTFaceAttr) {
        return this.stickerRenderer != null ? this.stickerRenderer.renderFaceItems(1, frame, pTFaceAttr) : frame;
    }

    public Frame renderVoiceLayer(Frame frame) {
        return this.stickerRenderer != null ? this.stickerRenderer.renderSelected(frame, new int[]{2, 101}) : frame;
    }

    public boolean isTouchPointSticker() {
        return FilterFlags.isTouchPoint(this.stickerRenderer);
    }

    /**
     * Render suspension always happens; time is paused only for dynamic configs.
     */
    public void pauseSticker() {
        this.stickerRenderer.suspendRender();
        if (hasTrackingData()) {
            this.timePaused = true;
            this.stickerRenderer.setRunning(this.timePaused);
        }
    }

    public void resumeSticker() {
        this.stickerRenderer.resumeRender();
        if (hasTrackingData()) {
            this.timePaused = false;
            // Passes false directly, matching the timePaused value just set.
            this.stickerRenderer.setRunning(false);
        }
    }

    public boolean isGenderDetect() {
        return FilterFlags.isGenderDetect(this.stickerRenderer);
    }

    public boolean hasSpecialFilter() {
        return FilterFlags.hasSpecialFilter(this.stickerRenderer);
    }

    public void setPostFilter(PostProcessFilter postProcessFilter) {
        this.postFilter = postProcessFilter;
    }

    public Frame renderSecondPass(Frame frame, PTFaceAttr pTFaceAttr) {
        return this.stickerRenderer != null ? this.stickerRenderer.applyGestureEffects(2, frame, pTFaceAttr) : frame;
    }

    public void renderWithMap(Frame frame, PTFaceAttr pTFaceAttr, DetectorManager detectorManager, FaceData2 faceData2, Map<Integer, Frame> map) {
        if (this.stickerRenderer != null) {
            this.stickerRenderer.renderMultiViewer(map, frame, detectorManager, pTFaceAttr, faceData2, this.hairSegmenter);
        }
    }

    public Frame renderWithPointsAndMatrices(Frame frame, List<List<PointF>> list, List<float[]> list2) {
        if (this.stickerRenderer != null) {
            return this.stickerRenderer.applyWarp(frame, list, list2);
        }
        return frame;
    }

    public boolean isGestureEnabled() {
        return this.stickerRenderer.hasPendingUpdate();
    }

    /**
     * Mirrors the input branch of renderFullPipeline. In single-pass mode the blur output is used
     * directly; otherwise it is drawn into a passthrough copy. The wildcard mask bitmap is taken
     * from this early frame.
     */
    public Frame renderWithTrackingInput(Frame frame, PTFaceAttr pTFaceAttr, FaceData2 faceData2) {
        if (faceData2 != null && this.stickerRenderer.isConfigFlagged()) {
            if (this.inlineRender) {
                frame = this.stickerRenderer.renderWarp(frame, faceData2.getFrame(), frame, this.keepAlpha);
            } else {
                if (faceData2.getFrame() == null && !DetectorState.isAvailable()) {
                    reset();
                }
                Frame blurFrame = this.stickerRenderer.renderBlurPass(frame, faceData2.getFrame(), pTFaceAttr);
                if (!this.singlePass) {
                    TextureUtils.setCapture(true);
                    frame = this.passthroughFilter.RenderProcess(frame.ˈ(), frame.ˏ, frame.ˑ);
                    this.passthroughFilter.RenderProcess(blurFrame.ˈ(), blurFrame.ˏ, blurFrame.ˑ, -1, 0.0, frame);
                    frame.ˊ();
                    TextureUtils.setCapture(false);
                } else {
                    frame = blurFrame;
                }
            }
            if (this.stickerRenderer.hasWildcardMaterial()) {
                this.stickerRenderer.setMaskBitmap(NativeTextureUtils.toBitmap(frame));
            }
        }
        return frame;
    }

    public List<EffectFilter> getBodyEffects() {
        return this.stickerRenderer.getFilamentFilters();
    }

    /**
     * Sends the same manager to the field, both layers and the renderer. The renderer must already
     * exist.
     */
    public void setDetector(DetectorManager detectorManager) {
        this.detectResult = detectorManager;
        this.foregroundLayer.setDetectorManager(detectorManager);
        this.backgroundLayer.setDetectorManager(detectorManager);
        this.stickerRenderer.setDetectorManager(detectorManager);
    }

    /**
     * Sticker categories tested by isStickerTypeEnabled.
     */
    public enum STICKER_TYPE {
        FACE_STICKER,
        GESTURE_STICKER,
        BODY_STICKER,
        PARTICLE_STICKER,
        SEGMENT_STICKER,
        SEGMENT_HAIR_STICKER,
        SEGMENT_SKY_STICKER,
        CAT_STICKER,
        THREE_DIMENSIONS_STICKER,
        AR_PARTICLE_STICKER,
        VOICE_TO_TEXT_STICKER,
        TOUCH_POINT_STICKER,
        SPECIFIC_FILTER_STICKER,
        GENDER_DETECT_STICKER,
        EMOTION_DETECT_STICKER
    }
}
