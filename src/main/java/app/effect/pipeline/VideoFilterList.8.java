package app.effect.pipeline;

import android.graphics.PointF;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.aekit.plugin.core.AEDetectorType;
import com.tencent.filter.BaseFilter;
import com.tencent.ttpic.baseutils.fps.BenchUtil;
import com.tencent.ttpic.filament.FilamentFilter;
import com.tencent.ttpic.filter.blurmaskfilter.BlurMaskFilter;
import com.tencent.ttpic.openapi.PTFaceAttr;
import com.tencent.ttpic.openapi.facedetect.FaceDetector;

import app.animation.Animator2;
import app.layout.BeautyFilter;
import app.layout.Releasable;
import app.composite.layer.CompositeFilter;
import app.effect.FaceData2;
import app.effect.FaceFrameData;
import app.effect.face.detect.CameraParams;
import app.effect.material.FaceActionCounter;
import app.sticker.model.KeyPoint;
import app.sticker.model.MaterialItem;
import app.sticker.model.VideoMaterial;
import app.effect.motion.FaceAttrValue;
import app.effect.pipeline.camera.CameraEffectFilter;
import app.effect.pipeline.node.NodeEffectFilter;
import app.effect.pipeline.node.NodeGroupFilter;
import app.face.body.BodyDetectResult;
import app.filter.shader.AdjustFilter;
import app.filter.shader.BlendEffect;
import app.filter.shader.BlendFilter4;
import app.effect.pipeline.FaceFilter;
import app.filter.shader.LutFilter2;
import app.filter.shader.MotionFilter;
import app.filter.shader.OverlayFilter;
import app.filter.shader.ParamBundle;
import app.filter.shader.ShaderFilter;
import app.filter.shader.StickerFilter;
import app.filter.shader.TimelineRenderer;
import app.filter.shader.TrackingFilter;
import app.timing.core.TriggerCtrlItem;
import app.timing.core.TriggerManager;
import core.detect.api.DetectorManager;
import core.detect.api.HandDetectResult;
import core.render.filter.EffectFilter;
import app.filter.shader.FilterModule;
import core.render.gl.TextureUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public class VideoFilterList {
  public VideoMaterial material;
  public FilterWrapper filamentNode;
  public SubRenderer model;
  public List<StickerFilter> stickerFilters;
  public CompositeFilter compositeFilter;
  public BlendFilter4 blendFilter;
  public MotionFilter motionFilter;
  public BlurMaskFilter blurMaskFilter;
  public List<FilterWrapper> effectNodes;
  public List<FaceFilter> faceFilters;
  public int detectMode;
  public DetectorManager detectResult;
  public double elapsedTime;
  public Animator2 animator;
  public TriggerManager debugSink;
  public FilterWrapper backgroundEntry;
  public FilterWrapper maskNode;
  public FilterWrapper beautyNode;
  public FilterWrapper cameraNode;
  public FilterWrapper gestureEffect;
  public List<FilterWrapper> keyPointEntries;
  public List<FilterWrapper> addedFilterList;
  public List<FilterWrapper> ageItems;
  public List<FilterWrapper> beautyItems;
  public ScaledBuffer scaledBuffer;
  public ParamBundle faceTracker;
  public TrackingFilter trackingFilter;
  public List<FilterWrapper> nodes = new ArrayList<>();
  // Plain copy shader used to blit a texture into a scratch frame
  public BaseFilter passthroughFilter = new BaseFilter("precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main() \n{\ngl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n}\n");
  public Frame scratchFrame1 = new Frame();
  public Frame scratchFrame2 = new Frame();
  /**
   * scratchFrame3 receives the input copy that the gesture effect renders on.
   */
  public Frame scratchFrame3 = new Frame();
  public Frame scratchFrame4 = new Frame();
  public float intensity = 1.0F;
  public Map<Integer, Float> detectScoreCache = new HashMap<>();
  public int selectedIndex = -1;
  public boolean bypassed = false;
  public List<FilterWrapper> ageTrackedItems = new ArrayList<>();
  public List<FilterWrapper> bodyStageFilters = new ArrayList<>();
  public List<FilterWrapper> decorationEntries = new ArrayList<>();
  public List<FilterWrapper> bodyLayerEntries = new ArrayList<>();
  public List<FilterWrapper> glslNodesC = new ArrayList<>();
  public List<FilterWrapper> effectsD = new ArrayList<>();
  public List<FilterWrapper> effectStageFilters = new ArrayList<>();
  public List<FilterWrapper> effectsF = new ArrayList<>();
  public List<FilterWrapper> effectsG = new ArrayList<>();
  public List<FilterWrapper> contourEffects = new ArrayList<>();
  public List<FilterWrapper> beautyEffects = new ArrayList<>();
  public List<FilterWrapper> effectsJ = new ArrayList<>();
  public List<FilterWrapper> effectsK = new ArrayList<>();
  /**
   * faceIndex and handIndex hold the last video width and height seen by updateVideoSize3. They
   * start at 0, so the first call with a real size always builds the buffer.
   */
  public int faceIndex = 0;
  public int handIndex = 0;
  public List<EffectFilter> effectsA = new ArrayList<>();
  public List<EffectFilter> earlySources = new ArrayList<>();
  public OverlayFilter layoutHelper = new OverlayFilter();

  /**
   * Pushes the cached score for flag into the face strength of every tracked item. It does nothing
   * unless cameraParams is present and valid and faceIndex is at least 2.
   */
  private void applyDetectorValue(CameraParams cameraParams, int flag, int faceIndex) {
    if (cameraParams != null) {
      if (cameraParams.isValid()) {
        if (faceIndex >= 2) {
          if (ageTrackedItems != null) {
            // A score is re-read only when this flag has no cached value or a negative one; a
            // non-negative cached score is reused on later calls without querying the camera
            // again.
            if (!detectScoreCache.containsKey(flag) ||
                detectScoreCache.containsKey(flag) && (detectScoreCache.get(flag) < 0) ) {
              float faceDetector_cp = cameraParams.getDetectValue(flag, FaceDetector.DETECT_TYPE.DETECT_TYPE_CP.value);
              // The cast truncates toward zero, so any reading between -0.01 and 0.01 (for example
              // 0.009 gives 0) returns here. Nothing is cached and no strength in any list is
              // updated on this call.
              if ((int) (faceDetector_cp * 100) == 0) {
                return;
              }
              detectScoreCache.put(flag, faceDetector_cp);
            }

            for (int i = 0; i < ageTrackedItems.size(); ++i) {
              EffectFilter afBase = (EffectFilter)ageTrackedItems.get(i).filter;
              TriggerCtrlItem item = ageTrackedItems.get(i).params;

              if (afBase instanceof AdjustFilter) {
                MaterialItem materialItem = ((AdjustFilter) afBase).getMaterial();
                if (item != null) {
                  item.setFaceStrength(detectScoreCache.get(flag));
                }
                if (materialItem != null && afBase instanceof BlendEffect) {
                  if (materialItem.detectType == FaceDetector.DETECT_TYPE.DETECT_TYPE_CP.value) {
                    ((BlendEffect) afBase).
                        setStrength((int) (detectScoreCache.get(flag) * 100));
                  }
                }
              }
            }
          }

          if (effectNodes != null) {
            for (FilterWrapper item: effectNodes) {
              EffectFilter af = (EffectFilter)item.filter;
              TriggerCtrlItem triggerCtrlItem = item.params;
              if (af instanceof AdjustFilter && triggerCtrlItem != null) {
                triggerCtrlItem.setFaceStrength(detectScoreCache.get(flag));
              }
            }
          }

          if (ageItems != null) {
            for (FilterWrapper item : ageItems) {
              TriggerCtrlItem triggerCtrlItem = item.params;
              if (triggerCtrlItem != null) {
                triggerCtrlItem.setFaceStrength(detectScoreCache.get(flag));
              }
            }
          }

          if (beautyItems != null) {
            for (FilterWrapper item : beautyItems) {
              TriggerCtrlItem triggerCtrlItem = item.params;
              if (triggerCtrlItem != null) {
                triggerCtrlItem.setFaceStrength(detectScoreCache.get(flag));
              }
            }
          }
        }
      }
    }

  }

  public com.tencent.aekit.openrender.internal.Frame renderFrame(com.tencent.aekit.openrender.internal.Frame frame, PTFaceAttr paramPTFaceAttr) {
    // Sizes are pushed to every filter before rendering. The face detect scale arrives as the
    // third argument and ends up in elapsedTime.
    updateVideoSize3(frame.width, frame.height, paramPTFaceAttr.getFaceDetectScale());
    // The start and end tags must match exactly for the timing pair to be recorded together.
    BenchUtil.benchStart("[VideoFilterList] updateAndRender");
    com.tencent.aekit.openrender.internal.Frame paramFrame = renderFilters(frame, paramPTFaceAttr, null);
    // When the layer is ready, the output of renderFilters is discarded and renderFrame2 runs on
    // the original input frame instead.
    if (isLayerReady(ageTrackedItems)) {
      paramFrame = renderFrame2(frame, paramPTFaceAttr);
    }
    BenchUtil.benchEnd("[VideoFilterList] updateAndRender");
    return paramFrame;
  }

  // Landscape frames are only rendered when the material supports them
  public Frame renderWithRotation(Frame frame, PTFaceAttr paramPTFaceAttr) {
    Frame paramFrame;
    // Normalises the rotation into 0..359 for inputs from -360 upward. For example, -90 becomes
    // 270 and 450 becomes 90.
    int angle = (paramPTFaceAttr.getRotation() + 360) % 360;
    if ((angle == 90 || angle == 270) && !material.isSupportLandscape()) {
      // The unsupported landscape case returns the input frame untouched and never toggles
      // TextureUtils.
      paramFrame = frame;
    } else {
      paramFrame = frame;
      TextureUtils.setEnabled(true);

      if (gestureEffect != null && gestureEffect.filter != null) {
        // The gesture effect draws on a copy in scratchFrame3 rather than the input texture. The
        // input frame is then bound again as the render target for the steps that follow.
        this.passthroughFilter.RenderProcess(paramFrame.getTextureId(), paramFrame.width, paramFrame.height, -1, 0.0D, this.scratchFrame3);
        ((ShaderFilter) gestureEffect.filter).render(this.scratchFrame3);
        paramFrame.bindFrame(-1, paramFrame.width, paramFrame.height, 0.0D);
      }

      List<List<PointF>> pointsList = paramPTFaceAttr.getAllFacePoints();
      List<float[]> floatsList = paramPTFaceAttr.getAllFaceAngles();
      Map<Integer, FaceActionCounter> mapLinkHashMap = paramPTFaceAttr.getFaceActionCounter();
      Set<Integer> setID = paramPTFaceAttr.getTriggeredExpression();

      DetectorManager detectorManager = detectResult;

      HandDetectResult handDetectResult = detectorManager == null ? null :
          (HandDetectResult) detectorManager.getResult(AEDetectorType.HAND.value);
      if (handDetectResult != null) {
        // The hand id joins the triggered ids handed to the decoration nodes, so a detected hand
        // can trigger like an expression.
        setID.add(handDetectResult.getId());
      }

      long timestamp = paramPTFaceAttr.getTimeStamp();

      // With no faces, the frame data carries no points or angle matrix. Otherwise only the first
      // face's points and angles are used.
      if (pointsList.size() <= 0) {
        updateNodes(new FaceFrameData.Builder().setMap(mapLinkHashMap).setIds(setID).setTime(timestamp).setDetector(detectResult).setFaces(paramPTFaceAttr.ʻʻ()).build(), this.decorationEntries);
        paramFrame = renderLayers(paramFrame, this.decorationEntries);
      } else {
        updateNodes(new FaceFrameData.Builder().setPoints(pointsList.get(0)).setMatrix((float[]) floatsList.get(0)).setMap(mapLinkHashMap).setIds(setID).setTime(timestamp).setDetector(detectResult).setFaces(paramPTFaceAttr.ʻʻ()).build(), this.decorationEntries);
        paramFrame = renderLayers(paramFrame, this.decorationEntries);
      }

      // Must stay paired with setEnabled(true) above, and both face branches pass through here.
      TextureUtils.setEnabled(false);
    }
    return paramFrame;
  }

  /**
   * The casts assume backgroundEntry and maskNode hold LutFilter2 and beautyNode holds
   * TimelineRenderer. ageTrackedItems and bodyLayerEntries must be non-null, while nodes and
   * faceFilters may be null.
   */
  public void setRunning(boolean flag) {
    FilterWrapper wrapper = backgroundEntry;
    if (wrapper != null && wrapper.filter != null) {
      ((LutFilter2) backgroundEntry.filter).setRunning(flag);
    }

    FilterWrapper mask = maskNode;
    if (mask != null && mask.filter != null) {
      ((LutFilter2) maskNode.filter).setRunning(flag);
    }

    Iterator it = ageTrackedItems.iterator();
    while(it.hasNext()) {
      FilterWrapper fwrapper = (FilterWrapper)it.next();
      if ((fwrapper.filter instanceof AdjustFilter)) {
        ((AdjustFilter)fwrapper.filter).setRunning(flag);
      }
    }

    it = bodyLayerEntries.iterator();
    while(it.hasNext()) {
      FilterWrapper fwrapper = (FilterWrapper)it.next();
      if ((fwrapper.filter instanceof AdjustFilter)) {
        ((AdjustFilter)fwrapper.filter).setRunning(flag);
      }
    }

    wrapper = beautyNode;
    if (wrapper != null && wrapper.filter != null) {
      ((TimelineRenderer)beautyNode.filter).setRunning(flag);
    }

    List<FilterWrapper> list = nodes;
    if (list != null) {
      for (FilterWrapper fwrapper : list) {
        FilterModule filterBase = fwrapper.filter;
        if ((filterBase instanceof AdjustFilter)) {
          ((AdjustFilter)filterBase).setRunning(flag);
        }
      }
    }

    MotionFilter motion = motionFilter;
    if (motion != null) {
      motion.setRunning(flag);
    }
    List<FaceFilter> list1 = faceFilters;
    if (list1 != null) {
      Iterator faceIt = list1.iterator();
      while(faceIt.hasNext()) {
        FaceFilter faceFilter = (FaceFilter)faceIt.next();
        faceFilter.setRunning(flag);
      }
    }

  }

  public void setFaceTracking(boolean z) {
    Iterator it = this.ageTrackedItems.iterator();

    while(it.hasNext()) {
      FilterWrapper layer = (FilterWrapper)it.next();
      FilterModule f = layer.filter;
      if (f instanceof AdjustFilter) {
        ((AdjustFilter)f).setFaceTracking(z);
      }
    }

    // debugSink must be set before this is called.
    this.debugSink.setFaceTracking(z);
  }

  public void setDetectMode(int dMode) {
    this.detectMode = dMode;
  }

  public void setSecondaryList(List<FilterWrapper> list) {
    this.glslNodesC = list;
  }

  public void clearFaceFilters() {
    if (this.ageTrackedItems != null) {
      // The list is cleared in place, so any other holder of the same list sees it emptied.
      this.ageTrackedItems.clear();
    }

  }

  public void updateVideoSize3(int vw, int vh, double tm) {
    this.elapsedTime = tm;
    updateVideoSize(this.ageTrackedItems, vw, vh, tm);
    updateVideoSize(this.bodyLayerEntries, vw, vh, tm);
    updateVideoSize(this.glslNodesC, vw, vh, tm);
    updateVideoSize(this.bodyStageFilters, vw, vh, tm);
    updateVideoSize(this.nodes, vw, vh, tm);
    updateVideoSize(this.effectsD, vw, vh, tm);
    updateVideoSize(this.effectStageFilters, vw, vh, tm);
    updateVideoSize(this.effectsF, vw, vh, tm);
    updateVideoSize(this.effectsG, vw, vh, tm);
    updateVideoSize(this.contourEffects, vw, vh, tm);
    updateVideoSize(this.beautyEffects, vw, vh, tm);
    updateVideoSize(this.effectsJ, vw, vh, tm);
    updateVideoSize(this.effectsK, vw, vh, tm);
    updateVideoSize(this.decorationEntries, vw, vh, tm);
    // effectsA and earlySources are iterated without a null check and must never be null.
    Iterator it = this.effectsA.iterator();

    while(it.hasNext()) {
      EffectFilter ef = (EffectFilter)it.next();
      ef.updateVideoSize(vw, vh, tm);
    }

    it = this.earlySources.iterator();

    while(it.hasNext()) {
      EffectFilter ef = (EffectFilter)it.next();
      ef.updateVideoSize(vw, vh, tm);
    }

    if (this.beautyNode != null && this.beautyNode.filter != null) {
      ((TimelineRenderer)this.beautyNode.filter).updateVideoSize(vw, vh, tm);
    }

    if (this.gestureEffect != null && this.gestureEffect.filter != null) {
      ((EffectFilter)this.gestureEffect.filter).updateVideoSize(vw, vh, tm);
    }

    if (this.trackingFilter != null) {
      this.trackingFilter.resize(vw, vh, tm);
    }

    if (this.stickerFilters != null) {
      for (StickerFilter sticker : this.stickerFilters) {
        sticker.updateVideoSize(vw, vh, tm);
      }
    }

    if (this.compositeFilter != null) {
      this.compositeFilter.updateVideoSize(vw, vh, tm);
    }

    if (this.blendFilter != null) {
      this.blendFilter.updateVideoSize(vw, vh, tm);
    }

    if (this.backgroundEntry != null && this.backgroundEntry.filter != null) {
      ((LutFilter2)this.backgroundEntry.filter).updateVideoSize(vw, vh, tm);
    }

    if (this.maskNode != null && this.maskNode.filter != null) {
      ((LutFilter2)this.maskNode.filter).updateVideoSize(vw, vh, tm);
    }

    if (this.blurMaskFilter != null) {
      this.blurMaskFilter.ʻ(vw, vh, tm);
    }

    this.layoutHelper.updateVideoSize(vw, vh, tm);

    if (this.effectNodes != null) {
      for (FilterWrapper node : this.effectNodes) {
        EffectFilter ef = (EffectFilter)node.filter;
        if (ef instanceof NodeEffectFilter) {
          ((NodeEffectFilter)ef).updateVideoSize(vw, vh, tm);
          continue;
        }
        if (ef instanceof NodeGroupFilter) {
          ((NodeGroupFilter)ef).updateVideoSize(vw, vh, tm);
        }
      }
    }

    // Rebuild the half-size buffer whenever the video size changes
    if (vw != this.faceIndex || vh != this.handIndex) {
      // The previous buffer is released before it is replaced so its resources are not kept alive.
      ScaledBuffer old = this.scaledBuffer;
      if (old != null) {
        old.release();
      }
      this.scaledBuffer = new ScaledBuffer();
      this.scaledBuffer.setScale(2.0F);
      this.scaledBuffer.init(vw, vh);
      this.faceIndex = vw;
      this.handIndex = vh;
    }

  }

  public Frame renderWithSubRenderer(Frame frame, PTFaceAttr pt, FaceData2 face, DetectorManager d) {
    // Without a sub-renderer the input frame passes through unchanged.
    if (this.model == null) {
      return frame;
    }
    return this.model.renderFrame(frame, pt, face, d);
  }

  public void setSelectedIndex(int i) {
    this.selectedIndex = i;
  }

  public void addFilter(FilterWrapper l) {
    // addedFilterList has no initializer and must be assigned before the first call.
    this.addedFilterList.add(l);
  }

  public void setHandFilter(FilterWrapper layer) {
    this.gestureEffect = layer;
  }

  public Frame compose(Frame paramFrame, Frame frame) {
    // Without an animator the first frame is returned as is and the second is ignored.
    return this.animator != null ? this.animator.apply(paramFrame, frame, this.passthroughFilter) : paramFrame;
  }

  public void setBypassed(boolean s) {
    this.bypassed = s;
  }

  // True once any sample has dropped more than 12 below the first one
  private boolean isMotionSettled(LinkedList<FaceAttrValue> list) {
    boolean ret = false;

    if (list != null && list.size() > 0) {
      FaceAttrValue first = list.getFirst();
      ListIterator it = list.listIterator();
      do {
        if (!it.hasNext()) {
          break;
        }

        FaceAttrValue v = (FaceAttrValue)it.next();
        if (first.value - v.value > 12.0F) {
          ret = true;
          break;
        }
      } while(true);
    }

    return ret;
  }

  public void setLandmarkFilters(List<FilterWrapper> list) {
    // The same input list is split into two lists by selectNodes with different flags.
    this.beautyEffects = selectNodes(list, false, true);
    this.effectsJ = selectNodes(list, true, true);
  }

  public Frame renderFilament(Frame frame) {
    Frame paramFrame = frame;
    if (this.cameraNode != null) {
      paramFrame = frame;
      if (this.cameraNode.filter != null) {
        paramFrame = ((CameraEffectFilter)this.cameraNode.filter).RenderProcess(frame);
      }
    }

    // A new frame from the camera filter means the input is no longer returned, so its lock is
    // released here. When the same frame comes back, the caller still holds it.
    if (paramFrame != frame) {
      frame.unlock();
    }

    return paramFrame;
  }

  public void registerListener() {
    // The tracker is created once and the same instance is registered on later calls.
    if (this.faceTracker == null) {
      this.faceTracker = new ParamBundle(this);
    }
    EffectManager.getInstance().addListener(this.faceTracker);
  }

  private List<PointF> extractBodyPoints(DetectorManager detector) {
    List<PointF> list = new ArrayList<>();
    if(detector != null) {
      List<BodyDetectResult> bl = (List<BodyDetectResult>) detector.getResult(AEDetectorType.BODY.value);
      if (bl != null && bl.size() > 0) {
        // The returned list is the first body's own point list, not a copy. It is an empty new
        // list when there is no detector or no body result.
        list = bl.get(0).points;
      }
    }

    return list;
  }

  public void setAssetScale(float scale) {
    // Does nothing when there is no filament node or it has no filter.
    if (this.filamentNode != null && this.filamentNode.filter != null) {
      ((FilamentFilter)this.filamentNode.filter).setFilamentAssetScale(scale);
    }

  }

  /**
   * Gathers the effect filters from several lists and hands dynamicInfo only to the AdjustFilter
   * instances among them. It then updates the two LUT entries and the entries in effectsF,
   * effectsG and contourEffects.
   */
  public void applyExtraData(ArrayList<KeyPoint> dynamicInfo) {
    ArrayList<EffectFilter> filterBases = new ArrayList<>();
    Iterator it;
    FilterModule filter;
    if (this.bodyLayerEntries != null) {
      it = this.bodyLayerEntries.iterator();

      while(it.hasNext()) {
        FilterWrapper wrapper = (FilterWrapper)it.next();
        filter = wrapper.filter;
        if (filter instanceof EffectFilter) {
          filterBases.add((EffectFilter)filter);
        }
      }
    }

    if (this.decorationEntries != null) {
      it = this.decorationEntries.iterator();

      while(it.hasNext()) {
        FilterWrapper wrapper = (FilterWrapper)it.next();
        filter = wrapper.filter;
        if (filter instanceof EffectFilter) {
          filterBases.add((EffectFilter)filter);
        }
      }
    }

    if (this.nodes != null) {
      it = this.nodes.iterator();

      while(it.hasNext()) {
        FilterWrapper wrapper = (FilterWrapper)it.next();
        filter = wrapper.filter;
        if (filter instanceof EffectFilter) {
          filterBases.add((EffectFilter)filter);
        }
      }
    }

    if (this.glslNodesC != null) {
      it = this.glslNodesC.iterator();

      while(it.hasNext()) {
        FilterWrapper wrapper = (FilterWrapper)it.next();
        filter = wrapper.filter;
        if (filter instanceof EffectFilter) {
          filterBases.add((EffectFilter)filter);
        }
      }
    }

    if (this.keyPointEntries != null) {
      it = this.keyPointEntries.iterator();

      while(it.hasNext()) {
        FilterWrapper wrapper = (FilterWrapper)it.next();
        filter = wrapper.filter;
        if (filter instanceof EffectFilter) {
          filterBases.add((EffectFilter)filter);
        }
      }
    }

    if (this.ageTrackedItems != null) {
      it = this.ageTrackedItems.iterator();

      while(it.hasNext()) {
        FilterWrapper wrapper = (FilterWrapper)it.next();
        filter = wrapper.filter;
        if (filter instanceof EffectFilter) {
          filterBases.add((EffectFilter)filter);
        }
      }
    }

    if (this.effectNodes != null) {
      it = this.effectNodes.iterator();

      while(it.hasNext()) {
        FilterWrapper wrapper = (FilterWrapper)it.next();
        // Unlike the other lists, this cast is unchecked, so every entry in effectNodes must hold
        // an EffectFilter.
        filterBases.add((EffectFilter)wrapper.filter);
      }
    }

    it = filterBases.iterator();

    while(true) {
      EffectFilter effect;
      do {
        if (!it.hasNext()) {
          if (this.backgroundEntry != null && this.backgroundEntry.filter != null) {
            ((LutFilter2)this.backgroundEntry.filter).setKeyPoints(dynamicInfo);
          }

          if (this.maskNode != null && this.maskNode.filter != null) {
            ((LutFilter2)this.maskNode.filter).setKeyPoints(dynamicInfo);
          }

          if (this.effectsF != null) {
            it = this.effectsF.iterator();

            while(it.hasNext()) {
              FilterWrapper wrapper = (FilterWrapper)it.next();
              FilterModule module = wrapper.filter;
              // A module that is both Releasable and a BeautyFilter is updated once, through
              // Releasable.
              if (module instanceof Releasable) {
                ((Releasable)module).setKeyPoints(dynamicInfo);
              } else if (module instanceof BeautyFilter) {
                ((BeautyFilter)module).setKeyPoints(dynamicInfo);
              }
            }
          }

          if (this.effectsG != null) {
            it = this.effectsG.iterator();

            while(it.hasNext()) {
              FilterWrapper wrapper = (FilterWrapper)it.next();
              FilterModule module = wrapper.filter;
              if (module instanceof Releasable) {
                ((Releasable)module).setKeyPoints(dynamicInfo);
              } else if (module instanceof BeautyFilter) {
                ((BeautyFilter)module).setKeyPoints(dynamicInfo);
              }
            }
          }

          if (this.contourEffects != null) {
            it = this.contourEffects.iterator();

            while(it.hasNext()) {
              FilterWrapper wrapper = (FilterWrapper)it.next();
              FilterModule module = wrapper.filter;
              if (module instanceof Releasable) {
                ((Releasable)module).setKeyPoints(dynamicInfo);
              } else if (module instanceof BeautyFilter) {
                ((BeautyFilter)module).setKeyPoints(dynamicInfo);
              }
            }
          }

          return;
        }

        effect = (EffectFilter)it.next();
      } while(!(effect instanceof AdjustFilter));

      ((AdjustFilter)effect).setKeyPoints(dynamicInfo);
    }
  }

}
