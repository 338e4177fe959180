/*
 * Runs a camera preview screen. It builds a render and record engine, takes child view models from
 * a lifecycle factory, and turns their LiveData events into engine updates. initEngine must come
 * before initVieModel, because the init helpers use mEngine. onRenderCreate then sends the current
 * magic, cosmetic, filter and beauty state, or a restored draft, to the renderer, and fetches the
 * light interact that touch events need. Beauty, cosmetic and magic changes all follow one path:
 * an observer packs the value into a new LightData and passes it to the render component's
 * updateData. Recording status, segment deletion and draft restore keep the bars and the delete
 * button in step.
 */
package com.tencent.tavcam.uibusiness.camera.vm;

import android.graphics.PointF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.cameracomponent.camera.CameraKitFactory;
import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.base.common.TAVCamConfig;
import com.tencent.tavcam.base.common.log.Logger;
import app.platform.base.util.CollectionUtils;
import com.tencent.tavcam.base.protocol.ILightEngineLifeCircleManager;
import com.tencent.tavcam.base.protocol.component.ICameraComponent;
import com.tencent.tavcam.base.protocol.component.IRenderComponent;
import com.tencent.lightcamera.capture.LightCamera.CameraAutoFocusCallBack;
import com.tencent.tavcam.base.protocol.listener.RenderListener;
import com.tencent.tavcam.business.LightRecordComponentFactory;
import com.tencent.tavcam.business.common.thread.ThreadManager;
import com.tencent.tavcam.business.engine.ILightEngineBusinessInteract;
import com.tencent.tavcam.business.engine.LightBusinessEngine;
import com.tencent.tavcam.draft.protocol.DraftBoxProxy;
import com.tencent.tavcam.draft.protocol.model.DraftData;
import com.tencent.tavcam.draft.protocol.model.DraftVideoBaseData;
import com.tencent.tavcam.draft.protocol.model.DraftVideoSegment;
import com.tencent.tavcam.draft.storage.session.DraftAction;
import com.tencent.tavcam.light.listener.MaterialPresetDataListener;
import com.tencent.tavcam.light.model.LightData;
import com.tencent.tavcam.light.model.LightMaterialConfigData;
import com.tencent.tavcam.light.model.PresetData;
import com.tencent.tavcam.light.protocol.ILightNodeInteract;
import com.tencent.tavcam.light.utils.LightConfig;
import com.tencent.tavcam.light.utils.LightSDKUtils;
import com.tencent.tavcam.music.protocol.IAudioPlayerComponent;
import com.tencent.tavcam.picker.data.TinLocalImageInfoBean;
import com.tencent.tavcam.uibusiness.camera.beauty.data.BeautyData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.CosmeticData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.MagicData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.MagicDataWrapper;
import com.tencent.tavcam.uibusiness.camera.beauty.data.Pair;
import com.tencent.tavcam.uibusiness.camera.beauty.data.TAVBeautyRealConfig;
import com.tencent.tavcam.uibusiness.camera.beauty.vm.BeautyViewModel;
import com.tencent.tavcam.uibusiness.camera.beauty.vm.CameraBodyViewModel;
import com.tencent.tavcam.uibusiness.camera.beauty.vm.CameraFilterModule;
import com.tencent.tavcam.uibusiness.camera.beauty.vm.MagicListViewModel;
import com.tencent.tavcam.uibusiness.camera.beauty.vm.MagicSelectorViewModel;
import com.tencent.tavcam.uibusiness.camera.interfaces.ILifecycleFactory;
import com.tencent.tavcam.light.utils.AIModelConfig;
import com.tencent.tavcam.uibusiness.camera.utils.MagicSelectorUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the engine's auto-focus callback and as the material preset listener. The engine calls
 * back into this instance once initFocusViewModel and onRenderCreate have registered it.
 */
public class PreviewViewModel extends ViewModel implements CameraAutoFocusCallBack,
    MaterialPresetDataListener {
  public static final String TAG = "PreviewViewModel";
  /**
   * Assigned in initEngine. Most methods use it without a null check, so it must exist before
   * initVieModel, onRenderCreate, startPreview or onDestroy run.
   */
  public ILightEngineBusinessInteract mEngine;
  /**
   * Null until onRenderCreate assigns it, so onTouchEvent drops touches that arrive before then.
   */
  public ILightNodeInteract mLightInteract;

  @Nullable
  public FocusViewModel mFocusViewModel;

  @Nullable
  public TopBarViewModel mTopBarViewModel;
  @Nullable
  public BeautyViewModel mBeautyViewModel;
  @Nullable
  public BottomBarViewModel mBottomBarViewModel;
  @Nullable
  public CameraFilterModule mFilterModule;
  @Nullable
  public MagicListViewModel mMagicViewModel;
  @Nullable
  public DeleteSegmentViewModel mDeleteSeViewModel;
  @Nullable
  public TipsViewModel mTipsViewModel;
  /**
   * Assigned last in initVieModel, which is why switchCamera still checks it for null although it
   * has no Nullable annotation.
   */
  public StateViewModel mStateViewModel;

  /**
   * The last preset given to onMaterialInit, null included. Once no segment is left, deleteSegment
   * posts this preset's first material config again.
   */
  public PresetData mPresetData;

  /**
   * Creates the engine with the application context and a record component factory, then routes
   * render callbacks to renderListener. Call it once, before initVieModel.
   */
  public void initEngine(@NonNull ILightEngineLifeCircleManager lifeCircleManager,
      @NonNull RenderListener renderListener) {
    mEngine = new LightBusinessEngine();
    mEngine.init(App.getContext(), lifeCircleManager, new LightRecordComponentFactory());
    mEngine.getComponent(IRenderComponent.class).setRenderListener(renderListener);
    LightSDKUtils.updateLightAIModelPath();
  }

  /**
   * Each helper reads mEngine, and the filter and focus helpers call it at once, so initEngine
   * must already have run. The state view model is set up last.
   */
  public void initVieModel(@NonNull ILifecycleFactory lifecycleFactory) {
    initTopBarViewModel(lifecycleFactory);
    initBottomBarViewModel(lifecycleFactory);
    initDeleteSegmentViewModel(lifecycleFactory);
    initBeautyViewModel(lifecycleFactory);
    initBodyViewModel(lifecycleFactory);
    initFilterViewModel(lifecycleFactory);
    initMagicViewModel(lifecycleFactory);
    initFocusViewModel(lifecycleFactory);
    initTipsViewModel(lifecycleFactory);
    initStatusViewModel(lifecycleFactory);
  }

  private void initStatusViewModel(@NonNull ILifecycleFactory lifecycleFactory) {
    mStateViewModel = lifecycleFactory.getViewModel(StateViewModel.class);
    // Seeds the front-camera flag so observers see the current lens before any switch happens.
    mStateViewModel.getIsFrontCamera().postValue(isFrontCamera());
  }

  private void initTopBarViewModel(@NonNull ILifecycleFactory lifecycleFactory) {
    mTopBarViewModel = lifecycleFactory.getViewModel(TopBarViewModel.class);
    mTopBarViewModel.init(mEngine);
    // Any emitted value flips the camera, null and false included; the Boolean itself is never
    // read.
    mTopBarViewModel.getChangeCamera().observe(lifecycleFactory.getOwner(), new Observer<Boolean>() {
      @Override
      public void onChanged(@Nullable Boolean aBoolean) {
        switchCamera();
      }
    });
  }

  private void initBottomBarViewModel(@NonNull ILifecycleFactory lifecycleFactory) {
    mBottomBarViewModel = lifecycleFactory.getViewModel(BottomBarViewModel.class);
    mBottomBarViewModel.init(mEngine, lifecycleFactory);

    mBottomBarViewModel.getRecordStatus()
        .observe(lifecycleFactory.getOwner(), new Observer<Integer>() {
          @Override
          public void onChanged(@Nullable Integer state) {
            if (state == null) {
              return;
            }

            // Only status 1 and status 4 are acted on. 1 hides the recording-time chrome, 4
            // restores it, and every other status passes through without effect.
            switch (state) {
              case 1:
                onRecordStart();
                break;
              case 4:
                onRecordStop();
                break;
              default:
                break;
            }
          }
        });
  }

  private void initBeautyViewModel(@NonNull ILifecycleFactory lifecycleFactory) {
    mBeautyViewModel = lifecycleFactory.getViewModel(BeautyViewModel.class);

    mBeautyViewModel.getEnableCompare()
        .observe(lifecycleFactory.getOwner(), new Observer<Boolean>() {
          @Override
          public void onChanged(@Nullable Boolean aBoolean) {
            // The observer returns early before the engine exists or when no value is set.
            if (mEngine == null || aBoolean == null) {
              return;
            }

            ILightNodeInteract lightInteract = mEngine.getComponent(IRenderComponent.class)
                .getInteract(ILightNodeInteract.class);
            if (lightInteract != null) {
              // The flag is passed inverted, so enableCompare true calls
              // contrastWithOrigin(false).
              lightInteract.contrastWithOrigin(!aBoolean);
            }
          }
        });

    mBeautyViewModel.getCurrentBeautyType()
        .observe(lifecycleFactory.getOwner(), new Observer<Pair<TAVBeautyRealConfig.TYPE, Integer>>() {
          @Override
          public void onChanged(@Nullable Pair<TAVBeautyRealConfig.TYPE, Integer> pair) {
            if (pair == null) {
              return;
            }

            // A single slider change goes to the engine as a one-entry map.
            updateBeautyModelAndRender(pair.first, pair.second);
          }
        });
    mBeautyViewModel.getBeautySelectedIndex().observe(lifecycleFactory.getOwner(), new Observer<Integer>() {
      @Override
      public void onChanged(@Nullable Integer integer) {
        if (integer != null) {
          // An index of -1 resets every beauty item to its default value, and -2 re-sends the
          // adjusted values. Any other index sends nothing from here.
          if (integer == -1) {
            resetBeautyParams(true);
          } else if (integer == -2) {
            resetBeautyParams(false);
          }
        }
      }
    });

    mBeautyViewModel.getCosmeticForLight().observe(lifecycleFactory.getOwner(), new Observer<Pair<CosmeticData, Integer>>() {
      @Override
      public void onChanged(@Nullable Pair<CosmeticData, Integer> pair) {
        // LUT preference is set to 0 before every cosmetic change. A null pair still reaches
        // updateCosmeticForLight, which then sends an empty path with intensity 0.
        LightConfig.setLUTPrefer(0);
        updateCosmeticForLight(pair);
      }
    });

    // The beauty list depends on which lens is active, so it is built from the camera kit's
    // current facing.
    mBeautyViewModel.initBeautyListData(CameraKitFactory.get().isFrontCamera());
  }

  private void initBodyViewModel(@NonNull ILifecycleFactory lifecycleFactory) {
    CameraBodyViewModel bodyViewModel = lifecycleFactory.getViewModel(CameraBodyViewModel.class);
    // The body sliders write to the same render component that the rest of the engine uses.
    bodyViewModel.setRenderComponent(mEngine.getComponent(IRenderComponent.class));

    // Each body slider maps to one beauty type. A null strength goes out as 0 through
    // updateBeautyModelAndRender.
    bodyViewModel.getLongLegStrength().observe(lifecycleFactory.getOwner(), new Observer<Integer>() {
      @Override
      public void onChanged(@Nullable Integer value) {
        updateBeautyModelAndRender(TAVBeautyRealConfig.TYPE.LONG_LEG, value);
      }
    });

    bodyViewModel.getSlimWaistStrength().observe(lifecycleFactory.getOwner(), new Observer<Integer>() {
      @Override
      public void onChanged(@Nullable Integer value) {
        updateBeautyModelAndRender(TAVBeautyRealConfig.TYPE.SLIM_WAIST, value);
      }
    });

    bodyViewModel.getThinBodyStrength().observe(lifecycleFactory.getOwner(), new Observer<Integer>() {
      @Override
      public void onChanged(@Nullable Integer value) {
        updateBeautyModelAndRender(TAVBeautyRealConfig.TYPE.THIN_BODY, value);
      }
    });

    bodyViewModel.getThinShoulderStrength().observe(lifecycleFactory.getOwner(), new Observer<Integer>() {
      @Override
      public void onChanged(@Nullable Integer value) {
        updateBeautyModelAndRender(TAVBeautyRealConfig.TYPE.THIN_SHOULDER, value);
      }
    });

    // The list is created after all four observers are registered.
    bodyViewModel.createBodyList();
  }

  private void initFilterViewModel(@NonNull ILifecycleFactory lifecycleFactory) {
    // The filter module is built directly rather than through the factory, and it drives the
    // render component itself.
    mFilterModule = new CameraFilterModule(mEngine.getComponent(IRenderComponent.class));
    mFilterModule.initViewModel(lifecycleFactory);
  }

  private void initDeleteSegmentViewModel(@NonNull ILifecycleFactory lifecycleFactory) {
    mDeleteSeViewModel = lifecycleFactory.getViewModel(DeleteSegmentViewModel.class);

    mDeleteSeViewModel.getDeleteData().observe(lifecycleFactory.getOwner(), new Observer<Boolean>() {
      @Override
      public void onChanged(@Nullable Boolean b) {
        // Only an explicit true deletes a segment; false and null are ignored.
        if (b != null && b) {
          deleteSegment();
        }
      }
    });
  }

  private void initMagicViewModel(@NonNull ILifecycleFactory lifecycleFactory) {
    mMagicViewModel = lifecycleFactory.getViewModel(MagicListViewModel.class);

    mMagicViewModel.getSelectedMagicData().observe(lifecycleFactory.getOwner(), new Observer<MagicDataWrapper>() {
      @Override
      public void onChanged(@Nullable MagicDataWrapper magicDataWrapper) {
        // A cleared selection resets LUT preference, sends a null template to the engine and
        // clears the bottom icon.
        if (magicDataWrapper == null) {
          LightConfig.setLUTPrefer(0);
          updateMagicToEngine(null);
          updateBottomMagicIcon(null);
          return;
        }
        // LUT preference is reset only when the wrapper asks for it. Otherwise the current
        // preference is kept for the new magic.
        if (magicDataWrapper.isNeedSetLutPre()) {
          LightConfig.setLUTPrefer(0);
        }
        MagicData magicData = magicDataWrapper.getMagicData();
        updateMagicToEngine(magicData);
        updateBottomMagicIcon(magicData != null ? magicData.getIconUrl() : null);
      }
    });

    mMagicViewModel.getUserMediaModelLiveData().observe(lifecycleFactory.getOwner(), new Observer<LightData.LightUserMediaModel>() {
      @Override
      public void onChanged(@Nullable LightData.LightUserMediaModel model) {
        // The user media model goes to the engine as it arrives, null included.
        updateCameraUserMediaModel(model);
      }
    });

    MagicSelectorViewModel magicSelectorViewModel = lifecycleFactory.getViewModel(MagicSelectorViewModel.class);
    magicSelectorViewModel.getLocalMediaData().observe(lifecycleFactory.getOwner(), new Observer<TinLocalImageInfoBean>() {
      @Override
      public void onChanged(@Nullable TinLocalImageInfoBean mediaInfo) {
        // Media picked in the selector is sent on to the magic list for processing.
        handleSelectedLocalMedia(mediaInfo);
      }
    });
  }

  private void initFocusViewModel(@NonNull ILifecycleFactory lifecycleFactory) {
    mFocusViewModel = lifecycleFactory.getViewModel(FocusViewModel.class);
    // Auto-focus results land in onAutoFocusCallback, which clears the focus marker.
    mEngine.setCameraAutoFocusListener(this);
  }

  private void initTipsViewModel(@NonNull ILifecycleFactory lifecycleFactory) {
    mTipsViewModel = lifecycleFactory.getViewModel(TipsViewModel.class);
    mTipsViewModel.init(mEngine);
  }

  /**
   * Returns silently while the magic view model is missing. Media that the selector util reports
   * as not existing is only logged, never processed.
   */
  private void handleSelectedLocalMedia(TinLocalImageInfoBean mediaInfo) {
    if (mMagicViewModel == null){
      return;
    }

    if (MagicSelectorUtil.checkMediaExist(mediaInfo)) {
      Logger.i(TAG, "handleSelectedLocalMedia - " + mediaInfo.getPath());
      mMagicViewModel.processSourceMedia(mediaInfo);
    } else {
      Logger.i(TAG, "media not exist，" + " path = " + mediaInfo.getPath());
    }
  }

  public void startPreview() {
    mEngine.startPreview();
  }

  public void onTouchEvent(MotionEvent motionEvent, int viewWidth, int viewHeight) {
    if (mLightInteract != null) {
      mLightInteract.updateTouchEvent(motionEvent, viewWidth, viewHeight);
    }
  }

  /**
   * The facing is read after changeCamera, so the beauty list, the state flag and the re-sent
   * beauty values all follow the new lens.
   */
  private void switchCamera() {
    mEngine.getComponent(ICameraComponent.class).changeCamera();
    boolean isFrontCamera = isFrontCamera();

    // 切换后更新美颜项
    if (mBeautyViewModel != null) {
      mBeautyViewModel.updateBeautyListData(isFrontCamera);
    }

    if(null != mStateViewModel){
      mStateViewModel.getIsFrontCamera().postValue(isFrontCamera);
    }

    // 切换后更新美颜参数
    updateBeautyParams();
  }

  private boolean isFrontCamera() {
    return mEngine.getComponent(ICameraComponent.class)
        .isFrontCamera();
  }

  public boolean isRecording() {
    return mEngine.isRecording();
  }

  public void changeSpeedPanelState() {
    if (mBottomBarViewModel == null) {
      return;
    }

    mBottomBarViewModel.changeSpeedPanelState();
  }

  /**
   * An absent bottom bar view model and an unset timer value both count as not timing.
   */
  public boolean isTiming() {
    if (mBottomBarViewModel == null) {
      return false;
    }

    Boolean data = mBottomBarViewModel.getTimerData().getValue();
    if (data == null) {
      return false;
    }

    return data;
  }

  /**
   * Besides hiding the top bar and the delete button, this clears the timer flag and the shown
   * material config while recording runs.
   */
  private void onRecordStart() {
    setTopBarVisible(View.GONE);
    setCloseViewVisible(View.GONE);
    setDeleteSegmentVisible(false);

    if (mBottomBarViewModel != null) {
      mBottomBarViewModel.getTimerData().postValue(false);
    }

    if (mMagicViewModel != null) {
      mMagicViewModel.getMaterialConfig().postValue(null);
    }
  }

  /**
   * The delete button comes back only if at least one segment exists.
   */
  private void onRecordStop() {
    setTopBarVisible(View.VISIBLE);
    setCloseViewVisible(View.VISIBLE);
    setDeleteSegmentVisible(hasSegment());
  }

  private void setDeleteSegmentVisible(boolean visible) {
    if (mDeleteSeViewModel != null) {
      mDeleteSeViewModel.getVisibleData().postValue(visible);
    }
  }
  private void setCloseViewVisible(int visible) {}

  private void setTopBarVisible(int visible) {
    if (mTopBarViewModel != null) {
      mTopBarViewModel.getAllViewVisible().postValue(visible);
    }
  }

  /**
   * When the last segment is deleted, the delete button is hidden and the preset's first material
   * config is posted again. While segments remain, nothing else changes.
   */
  private void deleteSegment() {
    if (mBottomBarViewModel == null) {
      return;
    }

    mBottomBarViewModel.deleteSegment();

    if (!mBottomBarViewModel.hasSegment()) {
      setDeleteSegmentVisible(false);
      if (mMagicViewModel != null) {
        mMagicViewModel.getMaterialConfig().postValue(getConfigData(mPresetData));
      }
    }
  }

  private boolean hasSegment() {
    return mBottomBarViewModel != null && mBottomBarViewModel.hasSegment();
  }

  private void updateTipsViewModel() {
    if (null != mTipsViewModel) {
      mTipsViewModel.onRenderCreate();
    }
  }

  /**
   * Re-sends the adjusted values, not the defaults, for the whole list. Does nothing until the
   * list LiveData holds a value.
   */
  private void updateBeautyParams() {
    if (mBeautyViewModel == null) {
      return;
    }

    List<BeautyData> beautyDataList = mBeautyViewModel.getBeautyListData().getValue();
    if (beautyDataList != null) {
      updateBeautyParamsByList(beautyDataList, false);
    }
  }

  private void updateCosmeticParams() {
    if (mBeautyViewModel == null) {
      return;
    }

    Pair<CosmeticData, Integer> pair = mBeautyViewModel.getCosmeticForLight().getValue();
    if (pair != null) {
      updateCosmeticForLight(pair);
    }
  }

  /**
   * reset true sends each item's default value; false re-sends the adjusted values.
   */
  private void resetBeautyParams(boolean reset) {
    if (mBeautyViewModel == null) {
      return;
    }

    List<BeautyData> beautyDataList = mBeautyViewModel.getBeautyListData().getValue();
    if (beautyDataList == null) {
      return;
    }

    updateBeautyParamsByList(beautyDataList, reset);
  }

  /**
   * Builds one map keyed by each item's type value, and all of them go to the engine in a single
   * update. If two items share a type, the later one wins. The int cast drops any fraction, so a
   * stored 37.8 would be sent as 37.
   */
  public void updateBeautyParamsByList(@NonNull List<BeautyData> data, boolean reset) {
    HashMap<Integer, Integer> map = new HashMap<>(Math.min(1, data.size()));

    for (BeautyData bd : data) {
      int value = (int) (reset ? bd.defaultValue : bd.adjustValue);
      int key = bd.type.value;
      map.put(key, value);
    }
    updateBeautyToEngine(map);
  }

  /**
   * Replays a selection only when it holds magic data. An empty selection leaves the engine and
   * the icon as they are, whereas the selection observer would clear them.
   */
  private void updateMagicParams() {
    if (mMagicViewModel == null) {
      return;
    }

    MagicDataWrapper wrapper = mMagicViewModel.getSelectedMagicData().getValue();
    if (wrapper != null && wrapper.getMagicData() != null) {
      MagicData magicData = wrapper.getMagicData();
      updateMagicToEngine(magicData);
      updateBottomMagicIcon(magicData.getIconUrl());
    }
  }

  private void updateFilterParams() {
    if (mFilterModule != null) {
      mFilterModule.updateSelectedParams();
    }
  }

  /**
   * A null type is dropped. A null value becomes 0, so an unset long-leg strength is sent as
   * LONG_LEG with 0.
   */
  private void updateBeautyModelAndRender(TAVBeautyRealConfig.TYPE type, Integer value) {
    if (type == null) {
      return;
    }

    if (value == null) {
      value = 0;
    }

    Logger.d(TAG, "new render updateBeautyModelAndRender " + "type = " + type + "  value = " + value);

    HashMap<Integer,Integer> map = new HashMap<>(1);
    map.put(type.value, value);
    updateBeautyToEngine(map);
  }


  /**
   * Each call sends a new LightData that carries only the beauty config, converted from the
   * type-to-value map.
   */
  private void updateBeautyToEngine(HashMap<Integer, Integer> map) {
    LightData lightData = new LightData();
    lightData.setBeauty(AIModelConfig.covertToCameraConfig(map));
    mEngine.getComponent(IRenderComponent.class).updateData(lightData);
  }

  /**
   * Intensity arrives as a percentage and is divided by 100, so 65 becomes 0.65. Missing data
   * falls back to an empty path and 0 intensity.
   */
  private void updateCosmeticForLight(Pair<CosmeticData, Integer> cosmeticAndIntensity) {
    String cosmeticPath = "";
    float intensity = 0.0f;
    if (cosmeticAndIntensity != null) {
      if (cosmeticAndIntensity.first != null) {
        cosmeticPath = cosmeticAndIntensity.first.getResPath();
      }
      if (cosmeticAndIntensity.second != null) {
        intensity = cosmeticAndIntensity.second / 100.0f;
      }
    }
    LightData lightData = new LightData();
    lightData.setTemplate(cosmeticPath, intensity);
    mEngine.getComponent(IRenderComponent.class).updateData(lightData);
  }

  /**
   * A null or unchecked magic sends a null template path. Intensity is always -1.0f here.
   */
  private void updateMagicToEngine(@Nullable MagicData magicData) {
    String magicPath = null;
    if (magicData != null && magicData.isChecked()) {
      magicPath = magicData.getPath();
    }
    LightData lightData = new LightData();
    lightData.setTemplate(magicPath, -1.0f);
    mEngine.getComponent(IRenderComponent.class).updateData(lightData);
    // A material of type magic_type_light_ar forces changeCamera(false) and disables the camera
    // switch. Every other case, null included, enables the switch again.
    if (null != magicData && TextUtils.equals(magicData.getMaterialType(),
        "magic_type_light_ar")) {
      mEngine.getComponent(ICameraComponent.class).changeCamera(false);
      if (null != mTopBarViewModel) {
        mTopBarViewModel.getCameraEnable().postValue(false);
      }
    } else { //如果是其他魔法效果，就允许切换镜头
      if (null != mTopBarViewModel) {
        mTopBarViewModel.getCameraEnable().postValue(true);
      }
    }
  }

  private void updateCameraUserMediaModel(LightData.LightUserMediaModel model) {
    LightData lightData = new LightData();
    lightData.setUserMediaModel(model);
    // The model, which may be null, is sent with option 16 in a new LightData.
    lightData.setOption(16);
    mEngine.getComponent(IRenderComponent.class).updateData(lightData);
  }

  private void updateBottomMagicIcon(String magicIconUrl) {
    if (mBottomBarViewModel != null) {
      mBottomBarViewModel.getMagicIconUrl().postValue(magicIconUrl);
    }
  }

  /**
   * With restoreDraft true, the draft takes the place of the magic, cosmetic and filter replay.
   * Beauty values are re-sent in both cases.
   */
  public void onRenderCreate(boolean restoreDraft) {
    if (restoreDraft) {
      initDraftData();
    } else {
      // 初始化 light 参数
      updateMagicParams();
      updateCosmeticParams();
      updateFilterParams();
    }

    updateTipsViewModel();
    // 设置美颜参数
    updateBeautyParams();

    // Only from here on do touch events reach the renderer and preset callbacks reach
    // onMaterialInit.
    mLightInteract = mEngine.getLightInteract();
    mLightInteract.setMaterialPresetDataListener(this);
  }

  /**
   * An empty current id is replaced by the current time in milliseconds and stored. If no draft
   * exists for the id, an empty one is saved; an existing draft is restored.
   */
  private void initDraftData() {
    String id = DraftBoxProxy.getDraftBox().getCurDraftId();
    if (TextUtils.isEmpty(id)) {
      id = String.valueOf(System.currentTimeMillis());
      DraftBoxProxy.getDraftBox().setCurDraftId(id);
    }

    DraftData draft = DraftBoxProxy.getDraftBox().getDraft(id);
    if (draft == null) {
      draft = new DraftData();
      draft.setDraftId(id);
      DraftBoxProxy.getDraftBox().updateDraft(draft, new DraftAction.OnResultListener() {
        @Override
        public void onResult(boolean b) {
          Logger.d(TAG, "update draft success");
        }
      });
    } else {
      restoreDraftData(draft);
    }
  }

  /**
   * Returns early when there is no video data or no segment, so the screen starts as new.
   */
  private void restoreDraftData(@NonNull DraftData draftData) {
    DraftVideoBaseData videoData = draftData.getVideoData();
    if (videoData == null) {
      return;
    }

    List<DraftVideoSegment> segmentList = videoData.getVideoSegments();
    if (segmentList == null || segmentList.size() == 0) {
      return;
    }

    // Speed comes from the last segment: for speeds 1.0 then 2.0, 2.0 is restored. A final speed
    // of 0 falls back to the normal record speed.
    float tmpSpeed = TAVCamConfig.RECORD_SPEED_NORMAL;
    List<Long> durations = new ArrayList<>(segmentList.size());
    for (DraftVideoSegment segment : segmentList) {
      durations.add(segment.getDuration());
      tmpSpeed = segment.getSpeed();
    }

    if (tmpSpeed == 0) {
      tmpSpeed = TAVCamConfig.RECORD_SPEED_NORMAL;
    }

    if (mBottomBarViewModel != null) {
      mBottomBarViewModel.restoreDraftData(durations);
      mBottomBarViewModel.changeSpeed(tmpSpeed);
    }

    if (mDeleteSeViewModel != null) {
      // Segments are known to exist here, so the delete button is shown without calling
      // hasSegment.
      mDeleteSeViewModel.getVisibleData().postValue(true);
    }

    // Filter, magic and LUT preference are restored from the last segment only.
    restoreFilterAndMagic(segmentList.get(segmentList.size() - 1));
  }

  private void restoreFilterAndMagic(@NonNull DraftVideoSegment draftSegment) {
    int lutPre = draftSegment.getlUTPrefer();
    String filterId = draftSegment.getFilterId();
    String magicId = draftSegment.getMagicId();
    Logger.i(TAG, "restoreFilterAndMagic, lutPrefer = " + lutPre + " filterId = " + filterId
        + " magicId = " + magicId);

    // LUT preference is applied before the filter and the magic are restored.
    LightConfig.setLUTPrefer(lutPre);

    if (mFilterModule != null) {
      mFilterModule.restoreFilter(filterId);
    }

    if (mMagicViewModel != null) {
      mMagicViewModel.restoreMagic(magicId);
    }
  }

  /**
   * Registers nothing while the bottom bar view model is missing, so call it after initVieModel.
   */
  public void observeRecord(LifecycleOwner owner, Observer<Integer> observer) {
    if (mBottomBarViewModel != null) {
      mBottomBarViewModel.getRecordStatus().observe(owner, observer);
    }
  }

  /**
   * Like observeRecord, this registers nothing before the bottom bar view model exists.
   */
  public void observeTimer(LifecycleOwner owner, Observer<Boolean> observer) {
    if (mBottomBarViewModel != null) {
      mBottomBarViewModel.getTimerData().observe(owner, observer);
    }
  }

  /**
   * Registers nothing until the magic list view model exists.
   */
  public void observerMagicPicSelect(LifecycleOwner owner,
      Observer<LightMaterialConfigData> observer) {
    if (mMagicViewModel != null) {
      mMagicViewModel.getMaterialConfig().observe(owner, observer);
    }
  }

  /**
   * Resets the light config, releases the audio player only when it holds audio, and then lets the
   * bottom bar clean up.
   */
  public void onDestroy() {
    LightConfig.reset();
    IAudioPlayerComponent component = mEngine.getComponent(IAudioPlayerComponent.class);
    if (component != null && component.hasAudio()) {
      component.release();
    }

    if (mBottomBarViewModel != null) {
      mBottomBarViewModel.onDestroy();
    }
  }

  public void onPause() {
    if (mBottomBarViewModel != null) {
      mBottomBarViewModel.onPause();
    }
  }


  /**
   * Posting null clears the focus marker whether focusing succeeded or failed.
   */
  @Override
  public void onAutoFocusCallback(boolean suc) {
    Logger.i(TAG, "onAutoFocusCallback success = " + suc);
    if (mFocusViewModel != null) {
      mFocusViewModel.getFocusData().postValue(null);
    }
  }

  /**
   * The marker is posted first, then the engine is asked to focus at the same point. The engine
   * call runs even when there is no focus view model.
   */
  public void showFocus(float x, float y) {
    if (mFocusViewModel != null) {
      mFocusViewModel.getFocusData().postValue(new PointF(x, y));
    }
    mEngine.requestCameraFocus(x, y);
  }

  public void updateSelectedTabType() {
    if (mBeautyViewModel != null) {
      mBeautyViewModel.updateSelectedTabType();
    }
  }

  /**
   * Brings the top and bottom bars back, and shows the delete button only if a segment exists.
   */
  public void hidePopBar() {
    Logger.i(TAG, "touch hidePopBar");
    if (mTopBarViewModel != null) {
      mTopBarViewModel.getVisibleData().postValue(true);
    }
    if (mBottomBarViewModel != null) {
      mBottomBarViewModel.getVisibleData().postValue(true);
    }
    if (mDeleteSeViewModel != null) {
      mDeleteSeViewModel.getVisibleData().postValue(hasSegment());
    }
  }

  /**
   * Hides the bars. The delete button uses setValue rather than postValue, so it changes at once
   * and must be called on the main thread.
   */
  public void onBottomFragmentShow() {
    if (mTopBarViewModel != null) {
      mTopBarViewModel.getVisibleData().postValue(false);
    }
    if (mBottomBarViewModel != null) {
      mBottomBarViewModel.getVisibleData().postValue(false);
    }
    if (mDeleteSeViewModel != null) {
      mDeleteSeViewModel.getVisibleData().setValue(false);
    }
  }

  /**
   * Swiping left moves to the next filter.
   */
  public void onSwipeLeft() {
    if (mFilterModule != null) {
      mFilterModule.swipeToNextFilter();
    }
  }

  /**
   * Swiping right moves to the previous filter.
   */
  public void onSwipeRight() {
    if (mFilterModule != null) {
      mFilterModule.swipeToPreviousFilter();
    }
  }

  @Nullable
  public MagicListViewModel getMagicViewModel() {
    return mMagicViewModel;
  }

  /**
   * Returns null for a null preset or an empty config list; otherwise only the first entry is
   * used.
   */
  private LightMaterialConfigData getConfigData(PresetData data) {
    if (data == null || CollectionUtils.isEmpty(data.getLightMaterialConfigs())) {
      return null;
    }
    return data.getLightMaterialConfigs().get(0);
  }

  private boolean isSameMaterial(LightMaterialConfigData data1,
      LightMaterialConfigData data2) {
    return null != data2 && TextUtils.equals(data1.key, data2.key);
  }

  /**
   * Stores the preset even when it is null, so a later deleteSegment would post null.
   */
  @Override
  public void onMaterialInit(final PresetData data, String s) {
    mPresetData = data;
    if (null == data) {
      return;
    }
    // The update is moved to the UI thread because LiveData setValue must run on the main thread.
    ThreadManager.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (mMagicViewModel == null) {
          return;
        }
        LightMaterialConfigData materialConfigData = getConfigData(data);
        LightMaterialConfigData oldData = mMagicViewModel.getMaterialConfig().getValue();
        // A reference compare skips the set only when the same instance is already shown; an equal
        // but distinct object is still set.
        if (oldData != materialConfigData) {
          mMagicViewModel.getMaterialConfig().setValue(materialConfigData);
        }
      }
    });
  }

  @Override
  public void onMaterialBeautyMesh(boolean enable) {
  }
}
