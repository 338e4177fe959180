/*
 * Builds each output video frame from an input frame plus a map of layer frames keyed by integer
 * id, sampling a FilterParams timeline at currentTime. The expected order is apply() to build the
 * shader programs and the ping-pong frames, then updateTime() and render() once per frame, with
 * reset() to restart timing and release() to free GL resources. render() first runs the input
 * through layer A and preFilter. Render type 6 then composes sticker geometries onto stickerFrame.
 * Other types blend the first layer frame onto the input with the native shader or blendRenderer.
 * Both paths finish with layers C then B and the optional blendFilter. The many Frame fields are
 * shared render targets reused on every call, so a frame returned by render() can be overwritten
 * by the next one.
 */
package app.filter.shader;

import android.graphics.PointF;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.filter.BaseFilter;
import com.tencent.ttpic.factory.ShakaFilterFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.color.FilterRunner;
import app.color.FrameUtils;
import app.effect.pipeline.BlurEffect;
import app.effect.pipeline.FilterParams;
import app.effect.pipeline.PositionFilter;
import app.effect.pipeline.TimedFilter;
import app.effect.pipeline.blend.FrameSequencer;
import app.filter.OverlayFilter;
import app.effect.player.Geometry;
import app.effect.player.KeyFrame;
import app.effect.player.KeyFrameGroup;
import app.face.detect.FilterFlags;
import app.common.gl.TextureUtils;

// 顶层渲染编排：时间轴 → 背景滤镜 → 多层贴纸 → 转场混合 → 输出
public class EffectRenderer {

    /**
     * Runs after layer A inside applyPostFilter, rendering into finalFrame; null skips the step.
     */
    public BaseFilter preFilter;
    /**
     * Last stage of applyTransform, rendering into filterOutFrame before the result is copied back
     * to the caller's frame.
     */
    public BaseFilter postFilter;
    /**
     * Final stage of both render paths; it runs only while the timeline's filter level at the
     * current time is nonzero.
     */
    public BaseFilter blendFilter;

    /**
     * Normalised time set by updateTime as elapsed timestamp divided by timeline.duration; every
     * timeline query in render uses this value.
     */
    public float currentTime;
    /**
     * Created in apply() from the timeline's Shaka config; while null, applyShakaEffect returns
     * its input untouched.
     */
    public ShaderFilterBase shakaEffect;
    public FilterParams timeline;
    /**
     * The filter of each layer wrapper is cast to TimedFilter wherever used. A runs before the
     * sticker or blend step, then C and then B run after it.
     */
    public PositionFilter stickerLayerA;
    public PositionFilter stickerLayerB;
    public PositionFilter stickerLayerC;

    /**
     * Used by applyTransform only while opacity is below 1; setOpacity sets its radius to the
     * square root of the opacity.
     */
    public BlurEffect blurEffect = new BlurEffect();
    public BaseFilter nativeShaderFilter = new BaseFilter(
            BaseFilter.nativeDecrypt("mee179x1667592816x1869181801x1768431726x544237671x1634692198x1980382068x1769566817x1981835118x540173157x1954047348x1130721909x1685221231x1952542313x1963604837x1868982638x1931505010x1819307361x1144156773x1886284064x1833530485x1415931745x1970567269x171664754x1768912394x1634541668x690515561x175835680x538976288x1180658791x1130848626x1919904879x1948269856x1970567269x1144153458x1852385312x1232369008x1701273965x1954047316x744845941x2019914784x1701999988x1919905603x1634625892x992568692x687370x"));
    /**
     * Fragment shader that samples inputImageTexture unchanged; used wherever a frame's content
     * has to be copied into another frame.
     */
    public BaseFilter passthroughFilter = new BaseFilter("precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main() \n{\ngl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n}\n");
    public StickerComposer stickerComposer = new StickerComposer();
    public DrawQueue drawQueue = new DrawQueue();
    /**
     * Its blend ratio is set from the timeline's render type on each blendWithRatio call.
     */
    public BlendFilter2 blendRenderer = new BlendFilter2();
    /**
     * -1 marks "not started": the next updateTime call stores its timestamp here, so time is
     * measured from that call.
     */
    public long startTime = -1L;
    public TransformFilter transformFilter = new TransformFilter();
    public ScaleFilter scaleFilter = new ScaleFilter();

    public Frame transformFrame = new Frame();
    public Frame scaleFrame = new Frame();
    public Frame stickerFrame = new Frame();
    /**
     * Both entries are created in apply(); applyFilterWrapper reads them, so apply() must run
     * before any render().
     */
    public Frame[] pingPongFrames = new Frame[2];
    public Frame maskFrame = new Frame();
    public Frame filterFrame = new Frame();
    public Frame filterOutFrame = new Frame();
    public Frame finalFrame = new Frame();
    public Frame opacityFrame = new Frame();
    public Frame drawFrame = new Frame();
    /**
     * Most recent result of render(); not updated when render() returns early because a layer is
     * inactive.
     */
    public Frame lastOutput;
    /**
     * Compared with each key frame's startIndex; only the matching sticker gets the overlay and
     * lookup pass.
     */
    public int activeStickerId = -1;
    /**
     * Mode 1 clears drawFrame to transparent and uses lookup index 2. Mode 2 clears to opaque
     * white and uses index 1. Any other value clears to transparent and uses index 1.
     */
    public int blendMode = 1;
    public OverlayFilter overlayFilter = new OverlayFilter();
    public FrameSequencer lookupFilter = new FrameSequencer();
    public Frame lookupFrame = new Frame();
    /**
     * Drawn through overlayFilter for the active sticker; null disables that pass.
     */
    public Frame overlayFrame;
    /**
     * Below 1 the blur pass runs in applyTransform; once lowered by a key frame it stays until
     * setOpacity is called again.
     */
    public float opacity = 1.0f;

    // 应用时间轴提供的 Shaka 特效参数，结果写入 maskFrame
    private Frame applyShakaEffect(Frame inputFrame, float renderTime) {
        if (shakaEffect == null) {
            return inputFrame;
        }
        // Takes the timeline's parameter map for this time and overwrites its "progress" entry
        // with the time itself before handing it to the effect.
        Map<String, Float> shakaParams = timeline.getShakaParams(renderTime);
        shakaParams.put("progress", renderTime);
        shakaEffect.setParams(shakaParams);
        // maskFrame is cleared to transparent at the input's ˏ and ˑ first, so nothing from the
        // previous frame shows through; callers then read from maskFrame rather than the input.
        FrameUtils.clearFrame(maskFrame, 0.0f, 0.0f, 0.0f, 0.0f, inputFrame.ˏ, inputFrame.ˑ);
        shakaEffect.render(inputFrame.ˈ(), inputFrame.ˏ, inputFrame.ˑ, -1, 0.0, maskFrame);
        return maskFrame;
    }

    private boolean allLayersReady() {
        // A layer that is absent or has no filter counts as ready. For example, A null, B active
        // and C inactive gives false, and render returns the input untouched.
        boolean ready = true;
        if (stickerLayerA != null && stickerLayerA.filter != null) {
            ready = ((TimedFilter) stickerLayerA.filter).isActive();
        }
        if (stickerLayerC != null && stickerLayerC.filter != null) {
            ready = ready && ((TimedFilter) stickerLayerC.filter).isActive();
        }
        if (stickerLayerB != null && stickerLayerB.filter != null) {
            ready = ready && ((TimedFilter) stickerLayerB.filter).isActive();
        }
        return ready;
    }

    // 主渲染入口：输入帧+按ID索引的贴纸帧，输出混合后帧
    public Frame render(Frame inputFrame, Map<Integer, Frame> layerFrames, long timestampUs) {
        Frame outputFrame;
        // Any present but inactive layer makes render return the input as it is, without touching
        // lastOutput.
        if (!allLayersReady()) {
            return inputFrame;
        }
        // Render type 6 selects the sticker-composition path; every other type takes the
        // layer-blend path below.
        if (timeline.getRenderType(currentTime) == 6) {
            int blendSrcReal = timeline.getStickerMode(currentTime);
            // The input goes through layer A and preFilter, then is copied into stickerFrame,
            // which is the canvas the sticker geometries are drawn onto.
            Frame postFiltered = applyPostFilter(inputFrame);
            passthroughFilter.RenderProcess(postFiltered.ˈ(), postFiltered.ˏ, postFiltered.ˑ, -1, 0.0, stickerFrame);
            // Sticker mode 0 transforms each sticker frame on its own before composing; mode 1
            // composes raw frames and then transforms the whole canvas once.
            if (blendSrcReal == 0) {
                ArrayList<Geometry> stickerGeometries = new ArrayList<>();
                KeyFrameGroup activeKfGroup = timeline.getKeyFrameGroup(currentTime);
                if (activeKfGroup != null) {
                    for (KeyFrame stickerKeyFrame : activeKfGroup.frames) {
                        // Key frames whose startIndex has no entry in layerFrames are skipped, so
                        // a missing layer frame drops only that sticker.
                        if (layerFrames.containsKey(stickerKeyFrame.startIndex)) {
                            Frame resolvedFrame = layerFrames.get(stickerKeyFrame.startIndex);
                            // offsetX below 1 becomes the opacity. For example, 0.25 gives opacity
                            // 0.25 and a blur radius of 0.5. At 1 or above the previous opacity is
                            // kept.
                            if (stickerKeyFrame.offsetX < 1.0d) {
                                setOpacity(stickerKeyFrame.offsetX);
                            }
                            Frame timeAdjusted = applyFrameAtTime(resolvedFrame, currentTime);
                            if (this.activeStickerId == stickerKeyFrame.startIndex && this.overlayFrame != null) {
                                this.drawFrame.ʻ(-1, timeAdjusted.ˏ, timeAdjusted.ˑ, 0.0);
                                if (this.blendMode == 1) {
                                    FrameUtils.clearFrame(this.drawFrame, 0.0f, 0.0f, 0.0f, 0.0f, this.drawFrame.ˏ, this.drawFrame.ˑ);
                                } else if (this.blendMode == 2) {
                                    FrameUtils.clearFrame(this.drawFrame, 1.0f, 1.0f, 1.0f, 1.0f, this.drawFrame.ˏ, this.drawFrame.ˑ);
                                } else {
                                    FrameUtils.clearFrame(this.drawFrame, 0.0f, 0.0f, 0.0f, 0.0f, this.drawFrame.ˏ, this.drawFrame.ˑ);
                                }
                                // The overlay is drawn into drawFrame at the sticker's ˏ and ˑ,
                                // then combined with the sticker through applyLookup using the
                                // index chosen by blendMode.
                                this.overlayFilter.RenderProcess(this.overlayFrame.ˈ(), timeAdjusted.ˏ, timeAdjusted.ˑ, -1, 0.0, drawFrame);
                                timeAdjusted = applyLookup(timeAdjusted, this.drawFrame, this.blendMode != 1 ? 1 : 2);
                            }
                            // Geometry is built against the group's canvas width and height; a
                            // null geometry is dropped rather than drawn.
                            Geometry stickerGeo = stickerComposer.createGeometry(stickerKeyFrame, timeAdjusted, activeKfGroup.params.width, activeKfGroup.params.height);
                            if (stickerGeo != null) {
                                stickerGeometries.add(stickerGeo);
                            }
                        }
                    }
                }
                // The active flag is switched on only around the queued draw, the same bracket
                // this class puts around every direct draw call.
                TextureUtils.setActive(true);
                drawQueue.draw(stickerGeometries, stickerFrame);
                TextureUtils.setActive(false);
                postFiltered = stickerFrame;
            } else if (blendSrcReal == 1) {
                Frame stickerLayerFrame = null;
                ArrayList<Geometry> stickerGeometries2 = new ArrayList<>();
                KeyFrameGroup activeKfGroup2 = timeline.getKeyFrameGroup(currentTime);
                if (activeKfGroup2 != null) {
                    for (KeyFrame stickerKeyFrame2 : activeKfGroup2.frames) {
                        if (layerFrames.containsKey(stickerKeyFrame2.startIndex)) {
                            stickerLayerFrame = layerFrames.get(stickerKeyFrame2.startIndex);
                            Geometry stickerGeo2 = stickerComposer.createGeometry(stickerKeyFrame2, stickerLayerFrame, activeKfGroup2.params.width, activeKfGroup2.params.height);
                            if (stickerGeo2 != null) {
                                stickerGeometries2.add(stickerGeo2);
                            }
                        }
                    }
                }
                TextureUtils.setActive(true);
                drawQueue.draw(stickerGeometries2, stickerFrame);
                TextureUtils.setActive(false);
                // In mode 1 the transform applies to the whole composed canvas, so every sticker
                // shares one scale, rotation and offset.
                stickerLayerFrame = applyFrameAtTime(stickerFrame, currentTime);
                postFiltered = stickerLayerFrame;
            } else {
                // Sticker modes other than 0 and 1 continue with inputFrame rather than the
                // stickerFrame canvas.
                postFiltered = inputFrame;
            }
            // Layer C is applied before layer B on both render paths.
            postFiltered = applySecondLayer(applyThirdLayer(postFiltered));
            outputFrame = applyFilterWithStrength(postFiltered, currentTime);
        } else {
            // This path uses the first value that layerFrames yields; an empty map throws
            // NoSuchElementException from next().
            Frame backgroundLayerRaw = layerFrames.values().iterator().next();
            Frame bgSelectedFrame = applyPostFilter(inputFrame);
            int filterResolutionLevel = timeline.getFilterMode(currentTime);
            int effectDualMode = timeline.getStickerMode(currentTime);
            Frame sticker = bgSelectedFrame;
            // Filter mode 0 has the native shader draw the layer directly into bgSelectedFrame, so
            // sticker still refers to that frame afterwards; sticker modes other than 0 and 1
            // leave it untouched.
            if (filterResolutionLevel == 0) {
                if (effectDualMode == 0) {
                    drawNativeShader(bgSelectedFrame, applyFrameAtTime(backgroundLayerRaw, currentTime));
                } else if (effectDualMode == 1) {
                    drawNativeShader(bgSelectedFrame, backgroundLayerRaw);
                }
            } else {
                // Other filter modes copy the processed input into stickerFrame and blend the
                // layer onto it with the timeline ratio. Mode 0 transforms the layer before the
                // blend, and mode 1 transforms the blended result.
                passthroughFilter.RenderProcess(bgSelectedFrame.ˈ(), bgSelectedFrame.ˏ, bgSelectedFrame.ˑ, -1, 0.0, stickerFrame);
                if (effectDualMode == 0) {
                    Frame transformedBg = applyFrameAtTime(backgroundLayerRaw, currentTime);
                    sticker = blendWithRatio(stickerFrame, transformedBg, currentTime);
                } else if (effectDualMode == 1) {
                    Frame rawBlended = blendWithRatio(stickerFrame, backgroundLayerRaw, currentTime);
                    sticker = applyFrameAtTime(rawBlended, currentTime);
                }
            }
            Frame blended = applySecondLayer(applyThirdLayer(sticker));
            // For filter mode 0 the layered result is blended onto a freshly cleared stickerFrame,
            // and in sticker mode 1 the transform is applied after that blend.
            if (filterResolutionLevel == 0) {
                FrameUtils.clearFrame(stickerFrame, 0.0f, 0.0f, 0.0f, 0.0f, blended.ˏ, blended.ˑ);
                blended = blendWithRatio(stickerFrame, blended, currentTime);
                if (effectDualMode == 1) {
                    blended = applyFrameAtTime(blended, currentTime);
                }
            }
            outputFrame = applyFilterWithStrength(blended, currentTime);
        }
        lastOutput = outputFrame;
        return outputFrame;
    }

    // 使用贴纸模式时设置当前激活贴纸的ID
    public void setActiveStickerId(int id) {
        activeStickerId = id;
    }

    public Frame getLastOutput() {
        return lastOutput;
    }

    public long getStartTime() {
        return this.startTime;
    }

    /**
     * Restores the start sentinel so the next updateTime restarts at zero, and resets each present
     * layer's own time; currentTime keeps its value until then.
     */
    public void reset() {
        this.startTime = -1L;
        if (this.stickerLayerA != null && this.stickerLayerA.filter != null) {
            ((TimedFilter) this.stickerLayerA.filter).resetTime();
        }
        if (this.stickerLayerB != null && this.stickerLayerB.filter != null) {
            ((TimedFilter) this.stickerLayerB.filter).resetTime();
        }
        if (this.stickerLayerC != null && this.stickerLayerC.filter != null) {
            ((TimedFilter) this.stickerLayerC.filter).resetTime();
        }
    }

    private boolean isNonZero(float value) {
        // Exact comparison, so any tiny nonzero value counts. Float.compare also orders -0.0f
        // below 0.0f, so -0.0f counts as nonzero, as does NaN.
        return Float.compare(value, 0.0f) != 0;
    }

    // 仅在贴纸模式下使用的设置项
    public void setOverlayFrame(Frame overlayFrame) {
        this.overlayFrame = overlayFrame;
    }

    private Frame applyFilterWithStrength(Frame inputFrame, float renderTime) {
        // The color stage runs only when the level is nonzero and blendFilter is set; otherwise
        // the input frame is returned itself.
        boolean runColor = timeline.getFilterLevel(renderTime) != 0;
        Frame processedFrame = inputFrame;
        if (blendFilter != null && runColor) {
            blendFilter.RenderProcess(inputFrame.ˈ(), inputFrame.ˏ, inputFrame.ˑ, -1, 0.0, filterFrame);
            processedFrame = FrameUtils.fromFrame(filterFrame);
        }
        return processedFrame;
    }

    public Frame applyThirdLayer(Frame sourceFrame) {
        return applyFilterWrapper(sourceFrame, stickerLayerC);
    }

    /**
     * Frees the GL programs of every filter and the memory of every member frame. pingPongFrames
     * entries are null-checked because they exist only after apply().
     */
    public void release() {
        if (stickerLayerA != null && stickerLayerA.filter != null) {
            ((TimedFilter) stickerLayerA.filter).clearGLSLSelf();
        }
        if (preFilter != null) {
            preFilter.clearGLSLSelf();
        }
        if (blurEffect != null) {
            blurEffect.clearGLSLSelf();
        }
        if (stickerLayerB != null && stickerLayerB.filter != null) {
            ((TimedFilter) stickerLayerB.filter).clearGLSLSelf();
        }
        if (stickerLayerC != null && stickerLayerC.filter != null) {
            ((TimedFilter) stickerLayerC.filter).clearGLSLSelf();
        }
        if (postFilter != null) {
            postFilter.clearGLSLSelf();
        }
        if (blendFilter != null) {
            blendFilter.clearGLSLSelf();
        }
        if (blendRenderer != null) {
            blendRenderer.clearGLSLSelf();
        }
        if (transformFilter != null) {
            transformFilter.clearGLSLSelf();
        }
        if (nativeShaderFilter != null) {
            nativeShaderFilter.clearGLSLSelf();
        }
        if (passthroughFilter != null) {
            passthroughFilter.clearGLSLSelf();
        }
        if (stickerComposer != null) {
            stickerComposer.release();
        }
        if (scaleFilter != null) {
            scaleFilter.ClearGLSL();
        }
        // Each ping-pong frame is released only if apply() created it.
        Frame[] frameArr = pingPongFrames;
        for (Frame frame : frameArr) {
            if (frame != null) {
                frame.ʻ();
            }
        }
        this.maskFrame.ʻ();
        this.scaleFrame.ʻ();
        this.transformFrame.ʻ();
        this.filterFrame.ʻ();
        this.filterOutFrame.ʻ();
        this.finalFrame.ʻ();
        this.opacityFrame.ʻ();
        this.drawFrame.ʻ();
        if (this.lastOutput != null) {
            this.lastOutput.ʻ();
        }
        if (this.drawQueue != null) {
            this.drawQueue.clear();
        }
        if (this.stickerFrame != null) {
            this.stickerFrame.ʻ();
        }
        if (this.overlayFilter != null) {
            this.overlayFilter.clearGLSLSelf();
        }
        if (lookupFilter != null) {
            lookupFilter.clearGLSLSelf();
        }
        lookupFrame.ʻ();
    }

    public Frame applySecondLayer(Frame sourceFrame) {
        return applyFilterWrapper(sourceFrame, stickerLayerB);
    }

    /**
     * Pushes one intensity value to each layer filter, to preFilter, postFilter and blendFilter
     * when present, and always to the member filters and the sticker composer.
     */
    public void setStrengthLevel(int intensity) {
        if (stickerLayerA != null && stickerLayerA.filter != null) {
            FilterFlags.applyFlags((TimedFilter) stickerLayerA.filter, intensity);
        }
        if (preFilter != null) {
            FilterFlags.applyFlags(preFilter, intensity);
        }
        if (stickerLayerB != null && stickerLayerB.filter != null) {
            FilterFlags.applyFlags((TimedFilter) stickerLayerB.filter, intensity);
        }
        if (stickerLayerC != null && stickerLayerC.filter != null) {
            FilterFlags.applyFlags((TimedFilter) stickerLayerC.filter, intensity);
        }
        if (postFilter != null) {
            FilterFlags.applyFlags(postFilter, intensity);
        }
        if (blendFilter != null) {
            FilterFlags.applyFlags(blendFilter, intensity);
        }
        FilterFlags.applyFlags(blendRenderer, intensity);
        FilterFlags.applyFlags(transformFilter, intensity);
        FilterFlags.applyFlags(blurEffect, intensity);
        stickerComposer.setLevel(intensity);
    }

    public Map<Integer, PointF> computeStickerScales() {
        HashMap<Integer, PointF> scaleMap = new HashMap<>();
        // For render type 6 each sticker id gets a uniform scale: the larger of its width and
        // height ratios to the canvas, capped at 1. A 540x960 sticker on a 1080x1920 canvas gives
        // 0.5, and a 2000x500 one on 1000x1000 gives min(2, 1) = 1.
        if (timeline.getRenderType(currentTime) == 6) {
            KeyFrameGroup frameGroup = timeline.getKeyFrameGroup(currentTime);
            if (frameGroup != null) {
                for (KeyFrame frame : frameGroup.frames) {
                    // The cast happens before the division, so this is float division rather than
                    // integer truncation.
                    float scaleX = (float) frame.params.width / frameGroup.params.width;
                    float scaleY = (float) frame.params.height / frameGroup.params.height;
                    float normalizedScale = Math.min(Math.max(scaleX, scaleY), 1.0f);
                    // When several key frames share an id, the largest scale among them is kept.
                    if (scaleMap.get(frame.startIndex) != null) {
                        PointF existing = scaleMap.get(frame.startIndex);
                        if (existing.x < normalizedScale || existing.y < normalizedScale) {
                            existing.x = normalizedScale;
                            existing.y = normalizedScale;
                            scaleMap.put(frame.startIndex, existing);
                        }
                    } else {
                        scaleMap.put(frame.startIndex, new PointF(normalizedScale, normalizedScale));
                    }
                }
            }
        } else {
            // Non-sticker render types report a single entry, id 0, at full scale.
            scaleMap.put(0, new PointF(1.0f, 1.0f));
        }
        return scaleMap;
    }

    private Frame applyLookup(Frame sourceFrame, Frame inputFrame, int pipelineType) {
        // If either frame is null the source is returned unchanged. Otherwise lookupFrame is
        // resized to the source, cleared, and the source is rendered into it with the second input
        // and index attached.
        if (this.lookupFilter != null && inputFrame != null && sourceFrame != null && this.lookupFrame != null) {
            this.lookupFilter.setInputTexture(inputFrame.ˈ());
            this.lookupFrame.ʻ(-1, sourceFrame.ˏ, sourceFrame.ˑ, 0.0);
            FrameUtils.clearFrame(this.lookupFrame, 0.0f, 0.0f, 0.0f, 0.0f, this.lookupFrame.ˏ, this.lookupFrame.ˑ);
            this.lookupFilter.setIndex(pipelineType);
            this.lookupFilter.RenderProcess(sourceFrame.ˈ(), sourceFrame.ˏ, sourceFrame.ˑ, -1, 0.0, this.lookupFrame);
            return this.lookupFrame;
        }
        return sourceFrame;
    }

    public void setOpacity(float alpha) {
        this.opacity = alpha;
        // The blur radius is the square root of the opacity: 0.25 gives 0.5 and 0.64 gives 0.8.
        this.blurEffect.setRadius((float) Math.sqrt(alpha));
    }

    private Frame applyFrameAtTime(Frame sourceFrame, float renderTime) {
        // Passing 0 as the rotation makes applyTransform take the angle from the timeline.
        return applyTransform(sourceFrame, renderTime, 0.0f);
    }

    public void setBlendMode(int renderMode) {
        this.blendMode = renderMode;
    }

    public void updateVideoSize2(int imageWidth, int imageHeight, double cropRatio) {
        if (this.stickerLayerA != null && this.stickerLayerA.filter != null) {
            ((TimedFilter) this.stickerLayerA.filter).updateVideoSize(imageWidth, imageHeight, cropRatio);
        }
        if (this.stickerLayerB != null && this.stickerLayerB.filter != null) {
            ((TimedFilter) this.stickerLayerB.filter).updateVideoSize(imageWidth, imageHeight, cropRatio);
        }
        if (this.stickerLayerC != null && this.stickerLayerC.filter != null) {
            ((TimedFilter) this.stickerLayerC.filter).updateVideoSize(imageWidth, imageHeight, cropRatio);
        }
    }

    public Frame applyPostFilter(Frame sourceFrame) {
        // Layer A runs first, then preFilter renders into finalFrame; without preFilter the layer
        // result is returned directly.
        Frame current = applyFilterWrapper(sourceFrame, stickerLayerA);
        if (preFilter != null) {
            return applyFilterTo(current, preFilter, finalFrame);
        }
        return current;
    }

    private Frame applyFilterTo(Frame sourceFrame, BaseFilter filter, Frame processed) {
        if (filter == null) {
            return sourceFrame;
        }
        // The result is rendered into the caller-supplied target, and a Frame built from that
        // target by FrameUtils.fromFrame is returned.
        filter.RenderProcess(sourceFrame.ˈ(), sourceFrame.ˏ, sourceFrame.ˑ, -1, 0.0, processed);
        return FrameUtils.fromFrame(processed);
    }

    private void drawNativeShader(Frame targetFrame, Frame sourceFrame) {
        // targetFrame is prepared through ʻ with its own ˏ and ˑ, and the shader then draws
        // sourceFrame's content into it. Nothing is returned, so callers keep using targetFrame.
        targetFrame.ʻ(-1, targetFrame.ˏ, targetFrame.ˑ, 0.0);
        TextureUtils.setActive(true);
        nativeShaderFilter.OnDrawFrameGLSL();
        nativeShaderFilter.renderTexture(sourceFrame.ˈ(), sourceFrame.ˏ, sourceFrame.ˑ);
        TextureUtils.setActive(false);
    }

    private Frame blendWithRatio(Frame targetFrame, Frame sourceFrame, float timeline2) {
        // The integer render type at the given time is used as the blend ratio; the result is
        // drawn into targetFrame, which is also returned.
        blendRenderer.setBlendRatio(this.timeline.getRenderType(timeline2));
        targetFrame.ʻ(-1, targetFrame.ˏ, targetFrame.ˑ, 0.0);
        TextureUtils.setActive(true);
        blendRenderer.OnDrawFrameGLSL();
        blendRenderer.renderTexture(sourceFrame.ˈ(), sourceFrame.ˏ, sourceFrame.ˑ);
        TextureUtils.setActive(false);
        return targetFrame;
    }

    private Frame applyTransform(Frame sourceFrame, float renderTime, float fallbackRotation) {
        // Stage order is Shaka effect, blur (when opacity is below 1), transform, scale, then
        // postFilter. Each stage that runs replaces currentFrame with its own target frame.
        Frame currentFrame = applyShakaEffect(sourceFrame, renderTime);
        double scaleX = timeline.getScaleX(renderTime);
        // A nonzero fallbackRotation overrides the timeline angle; zero means the timeline angle
        // is used.
        double rotation = fallbackRotation == 0.0f ? timeline.getAngle(renderTime) : fallbackRotation;
        double scaleY = timeline.getScaleY(renderTime);
        boolean flipX = timeline.isFlipX(renderTime);
        boolean flipY = timeline.isFlipY(renderTime);
        PointF anchor = timeline.getAnchor(renderTime, flipX, flipY);
        PointF offset = timeline.getPivot(renderTime, flipX, flipY);
        double strength = timeline.getScaleStrength(renderTime);
        double scaleParam = timeline.getScaleParam(renderTime);
        // Degrees to radians, so 90 becomes about 1.5708.
        double adjustedRotation = (rotation * 3.141592653589793d) / 180.0d;

        // Transform and scale parameters are set on every call, even when the identity checks
        // below skip those passes.
        transformFilter.setTransform((float) scaleX, (float) adjustedRotation, (float) scaleY, anchor, offset,
                new PointF(currentFrame.ˏ, currentFrame.ˑ));
        scaleFilter.setScale((float) strength, (float) scaleParam, currentFrame.ˏ, currentFrame.ˑ);

        if (this.blurEffect != null && this.opacity < 1.0f) {
            this.blurEffect.RenderProcess(currentFrame.ˈ(), currentFrame.ˏ, currentFrame.ˑ, -1, 0.0, this.opacityFrame);
            currentFrame = this.opacityFrame;
        }

        // The transform pass is skipped for identity settings: both scales 1, rotation a multiple
        // of 360 (720 or -360 also skip), and zero anchor and offset.
        boolean needsTransform = Double.compare(scaleX, 1.0d) != 0 || rotation % 360.0d != 0.0d || Double.compare(scaleY, 1.0d) != 0
                || Float.compare(anchor.x, 0.0f) != 0 || Float.compare(anchor.y, 0.0f) != 0
                || Float.compare(offset.x, 0.0f) != 0 || Float.compare(offset.y, 0.0f) != 0;
        if (needsTransform) {
            FrameUtils.clearFrame(this.transformFrame, 0.0f, 0.0f, 0.0f, 0.0f, currentFrame.ˏ, currentFrame.ˑ);
            transformFilter.RenderProcess(currentFrame.ˈ(), currentFrame.ˏ, currentFrame.ˑ, -1, 0.0, transformFrame);
            currentFrame = transformFrame;
        }

        // The scale pass runs whenever strength is not exactly zero.
        if (isNonZero((float) strength)) {
            FrameUtils.clearFrame(scaleFrame, 0.0f, 0.0f, 0.0f, 0.0f, currentFrame.ˏ, currentFrame.ˑ);
            scaleFilter.RenderProcess(currentFrame.ˈ(), currentFrame.ˏ, currentFrame.ˑ, -1, 0.0, scaleFrame);
            currentFrame = FrameUtils.fromFrame(scaleFrame);
        }

        if (postFilter != null) {
            currentFrame = applyFilterTo(currentFrame, postFilter, filterOutFrame);
        }
        // When any stage ran, its result is copied back into sourceFrame, so the caller's frame is
        // overwritten in place and returned. When no stage ran, nothing is written.
        if (sourceFrame != currentFrame) {
            passthroughFilter.RenderProcess(currentFrame.ˈ(), currentFrame.ˏ, currentFrame.ˑ, -1, 0.0, sourceFrame);
        }
        return sourceFrame;
    }

    private Frame applyFilterWrapper(Frame sourceFrame, PositionFilter filterWrapper) {
        // sourceFrame.ʻ is called even when there is no layer, so every path leaves the frame
        // prepared the same way.
        sourceFrame.ʻ(-1, sourceFrame.ˏ, sourceFrame.ˑ, 0.0);
        if (filterWrapper == null) {
            return sourceFrame;
        }
        TimedFilter filter = (TimedFilter) filterWrapper.filter;
        if (filter != null && filter.isActive()) {
            filter.updateVideoSize(sourceFrame.ˏ, sourceFrame.ˑ, 0.0);
            // The ping-pong frame whose ˈ() differs from the source's is chosen as nextFrame, so
            // the filter does not render into the frame it reads and consecutive layers alternate
            // between the two.
            Frame nextFrame = sourceFrame.ˈ() == pingPongFrames[0].ˈ() ? pingPongFrames[1] : pingPongFrames[0];
            sourceFrame.ʻ(-1, sourceFrame.ˏ, sourceFrame.ˑ, 0.0);
            TextureUtils.setActive(true);
            // Pass-through filters draw straight into sourceFrame. Others may first be copied
            // through passthroughFilter, and then FilterRunner's returned frame replaces
            // sourceFrame.
            if (FilterFlags.isPassThrough(filter)) {
                filter.OnDrawFrameGLSL();
                filter.renderTexture(sourceFrame.ˈ(), sourceFrame.ˏ, sourceFrame.ˑ);
            } else {
                Frame intermediate = sourceFrame;
                if (FilterFlags.needsIntermediate(filter)) {
                    intermediate = FrameUtils.filterTexture(sourceFrame.ˈ(), sourceFrame.ˏ, sourceFrame.ˑ, this.passthroughFilter, sourceFrame, nextFrame);
                }
                sourceFrame = FilterRunner.runFilter(intermediate.ˈ(), intermediate.ˏ, intermediate.ˑ, filter, sourceFrame, nextFrame);
            }
            TextureUtils.setActive(false);
            return sourceFrame;
        }
        return sourceFrame;
    }

    /**
     * Same steps as applyFilterWrapper, but it takes the TimedFilter itself, so there is no
     * wrapper null check.
     */
    private Frame applyPositionLayer(Frame sourceFrame, TimedFilter filter) {
        sourceFrame.ʻ(-1, sourceFrame.ˏ, sourceFrame.ˑ, 0.0);
        if (filter != null && filter.isActive()) {
            filter.updateVideoSize(sourceFrame.ˏ, sourceFrame.ˑ, 0.0);
            Frame nextFrame = sourceFrame.ˈ() == pingPongFrames[0].ˈ() ? pingPongFrames[1] : pingPongFrames[0];
            sourceFrame.ʻ(-1, sourceFrame.ˏ, sourceFrame.ˑ, 0.0);
            TextureUtils.setActive(true);
            if (FilterFlags.isPassThrough(filter)) {
                filter.OnDrawFrameGLSL();
                filter.renderTexture(sourceFrame.ˈ(), sourceFrame.ˏ, sourceFrame.ˑ);
            } else {
                Frame intermediate = sourceFrame;
                if (FilterFlags.needsIntermediate(filter)) {
                    intermediate = FrameUtils.filterTexture(sourceFrame.ˈ(), sourceFrame.ˏ, sourceFrame.ˑ, this.passthroughFilter, sourceFrame, nextFrame);
                }
                sourceFrame = FilterRunner.runFilter(intermediate.ˈ(), intermediate.ˏ, intermediate.ˑ, filter, sourceFrame, nextFrame);
            }
            TextureUtils.setActive(false);
            return sourceFrame;
        }
        return sourceFrame;
    }

    /**
     * Builds the shader programs for every present filter and allocates the two ping-pong frames.
     * render() depends on both, so this must be called first.
     */
    public void apply() {
        if (stickerLayerA != null && stickerLayerA.filter != null) {
            ((TimedFilter) stickerLayerA.filter).ApplyGLSLFilter();
        }
        if (preFilter != null) {
            preFilter.applyFilterChain(false, 0.0f, 0.0f);
        }
        if (stickerLayerB != null && stickerLayerB.filter != null) {
            ((TimedFilter) stickerLayerB.filter).ApplyGLSLFilter();
        }
        if (stickerLayerC != null && stickerLayerC.filter != null) {
            ((TimedFilter) stickerLayerC.filter).ApplyGLSLFilter();
        }
        if (postFilter != null) {
            postFilter.applyFilterChain(false, 0.0f, 0.0f);
        }
        passthroughFilter.apply();
        stickerComposer.apply();
        blendRenderer.apply();
        transformFilter.ApplyGLSLFilter();
        nativeShaderFilter.apply();
        blurEffect.ApplyGLSLFilter();
        if (overlayFilter != null) {
            overlayFilter.ApplyGLSLFilter();
        }
        if (lookupFilter != null) {
            lookupFilter.apply();
        }
        // The Shaka effect is rebuilt whenever the timeline has a config; with no config, an
        // already-set shakaEffect stays in use.
        if (timeline.getShakaConfig() != null) {
            shakaEffect = ShakaFilterFactory.ʻ(timeline.getShakaConfig());
            if (shakaEffect != null) {
                shakaEffect.initGl();
            }
        }
        if (shakaEffect != null) {
            shakaEffect.initGl();
        }
        if (blendFilter != null) {
            blendFilter.applyFilterChain(false, 0.0f, 0.0f);
        }
        for (int i = 0; i < pingPongFrames.length; i++) {
            pingPongFrames[i] = new Frame();
        }
        scaleFilter.applyFilterChain(false, 0.0f, 0.0f);
        drawQueue.flush();
    }

    private void drawNativeShaderUnused() {
    }

    public void updateTime(long timestampUs) {
        // The first call after construction or reset stores the timestamp as the start, so
        // currentTime starts at 0.
        if (startTime < 0) {
            startTime = timestampUs;
        }
        // Elapsed time over duration. For example, start 1,000,000, now 1,500,000 and duration
        // 2,000,000 give 0.25.
        currentTime = ((float) (timestampUs - startTime)) / timeline.duration;
        // Layers seek with the absolute timestamp rather than the elapsed value, in the order A,
        // C, B.
        if (stickerLayerA != null && stickerLayerA.filter != null) {
            ((TimedFilter) stickerLayerA.filter).seekToTime(timestampUs);
        }
        if (stickerLayerC != null && stickerLayerC.filter != null) {
            ((TimedFilter) stickerLayerC.filter).seekToTime(timestampUs);
        }
        if (stickerLayerB != null && stickerLayerB.filter != null) {
            ((TimedFilter) stickerLayerB.filter).seekToTime(timestampUs);
        }
    }
}
