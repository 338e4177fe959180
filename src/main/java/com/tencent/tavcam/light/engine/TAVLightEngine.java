/*
 * Wraps a LightEngine so camera frames can be rendered through sticker templates, with beauty,
 * LUT, touch and AR control. Nothing native is built until the first render(): it loads the native
 * libraries, then initTorveTia() creates the output texture, surface, engine and CameraConfig and
 * loads the empty template. Until that succeeds, most public setters queue Runnables in
 * mPendingTasks, and render() drains them in order. Each render then pushes the timestamp to the
 * CameraController, reads a video sample and reports tracker bounds. release() frees every native
 * object and clears mLightInit, so the next render() rebuilds everything.
 */
package com.tencent.tavcam.light.engine;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.tencent.tavcam.base.common.core.CIContext;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.base.common.res.ResManager;
import com.tencent.tavcam.base.common.utils.FileUtils;
import com.tencent.tavcam.base.common.utils.TimeUtils;
import com.tencent.tavcam.base.render.listener.RenderDataListener;
import com.tencent.tavcam.light.ar.ZenvoNoUtils;
import com.tencent.tavcam.light.audio.AudioTrackManager;
import com.tencent.tavcam.light.listener.MaterialPresetDataListener;
import com.tencent.tavcam.light.model.AiModelInfo;
import com.tencent.tavcam.light.model.BoundData;
import com.tencent.tavcam.light.model.LightData;
import com.tencent.tavcam.light.model.PresetData;
import com.tencent.tavcam.light.utils.AIModelConfig;
import com.tencent.tavcam.light.utils.AIUtils;
import com.tencent.tavcam.light.utils.LightClipUtil;
import com.tencent.tavcam.light.utils.LightConfig;
import com.tencent.tavcam.light.utils.LightLogUtils;
import com.tencent.tavcam.light.utils.LightSDKUtils;
import com.tencent.tavcam.light.utils.TimeStampCalculator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.light.AudioOutput;
import org.light.CameraConfig;
import org.light.CameraController;
import org.light.ClipAsset;
import org.light.Config;
import org.light.LightAsset;
import org.light.LightEngine;
import org.light.LightSurface;
import org.light.RendererConfig;
import org.light.VideoOutput;
import org.light.bean.ArFrameInfo;
import org.light.bean.BodyData;
import org.light.bean.FaceData;
import org.light.bean.HandData;
import org.light.listener.AIDataListener;
import org.light.listener.LightAssetListener;
import org.light.listener.TipsListener;
import org.light.utils.LightLogUtil;
import org.light.utils.TouchEventUtils;

public class TAVLightEngine implements AIDataListener, LightAssetListener, TipsListener {
    public static final String TAG = "WSLightEngine";
    /**
     * Passed to CameraConfig.setDetectShorterEdgeLength in initTorveTia().
     */
    public static final int SHORT_EDGE_LENGTH = 180;
    /**
     * loadTemplate() appends this name to a path unless the path already contains it.
     */
    public static final String TEMPLATE_NAME = "template.json";
    // 初始化
    public String mAssetsDir;
    /**
     * Template loaded right after engine creation and whenever a LightData asks for an empty
     * template path.
     */
    public String mEmptyTemplate = LightSDKUtils.getEmptyTemplatePath();
    public LightEngine mLightEngine;
    /**
     * True only between a successful init() and release(); almost every public method checks it to
     * choose between calling now and queueing.
     */
    public boolean mLightInit;
    /**
     * Stays true after release(), so a later init() skips loadSo().
     */
    public boolean mSoLoaded;
    /**
     * Set by doReloadEmptyTemplate() and never cleared in this class, so that reload happens at
     * most once per instance.
     */
    public boolean mReloaded;
    public LightSurface mLightSurface;
    public CameraConfig mCameraConfig;
    // 动态贴纸
    public String mTemplatePath;
    public LightAsset mLightAsset;
    public CameraController mCameraController;
    public com.tencent.tavcam.light.listener.TipsListener mTipsListener;
    public com.tencent.tavcam.light.listener.AIDataListener mAIDataListener;
    public MaterialPresetDataListener mMaterialPresetDataListener;
    /**
     * Calls made before init (or audio calls made before the AudioTrackManager exists);
     * runPendingTasks() removes and runs them in FIFO order on the next render that is
     * initialized.
     */
    public List<Runnable> mPendingTasks = new ArrayList<>();
    // 音频数据
    public AudioTrackManager mAudioTrackManager;
    // 渲染
    public int mSurfaceTexture = -1;
    /**
     * Sizes of the output texture and surface; they must be set before the first render() because
     * initTorveTia() reads them only once.
     */
    public int mRenderWidth;
    public int mRenderHeight;
    /**
     * Raw timestamp of the last render(); callbackBoundsData() reports it with the bounds.
     */
    public long mTimeStamp;
    /**
     * Stays 0 until setInputTexture() runs, and getResultTexture() returns it while no output
     * texture exists.
     */
    public int mInputTexture;
    public int mInputWidth;
    public int mInputHeight;
    public VideoOutput mVideoOutput;
    public AudioOutput mAudioOutput;
    public RenderDataListener mRenderDataListener;
    /**
     * Turns raw render timestamps into template playback time; play, pause and reset act on it,
     * and so does every template load.
     */
    public TimeStampCalculator mStampCalculator = new TimeStampCalculator();
    // 对比度使用
    public boolean mBaseLutEnable;
    public boolean mTemplateLut;
    public boolean mFilterLut;
    public boolean mIsOrigin;

    /**
     * Returns early, leaving mLightInit false, when there is no assets dir or the libraries cannot
     * be loaded. render() calls this again on every frame until mLightInit becomes true.
     */
    public void init() {
        mAssetsDir = LightSDKUtils.getAssetsDir();
        if (TextUtils.isEmpty(mAssetsDir)) {
            return;
        }
        boolean loadSo = mSoLoaded || loadSo();
        Logger.i(TAG, "loadSo\uff1a" + loadSo);
        if (!loadSo) {
            return;
        }
        mSoLoaded = true;
        initTorveTia();
        mLightInit = true;
    }

    /**
     * Succeeds only when the "DYNAMIC_LIGHT_BASE" resource is reported downloaded and the loader
     * then loads the native library; otherwise it returns false without trying to load.
     */
    public static boolean loadSo() {
        boolean resDownloaded = ResManager.getResLoader().isResDownloaded("DYNAMIC_LIGHT_BASE");
        if (!resDownloaded) {
            return false;
        }
        return ResManager.getResLoader().loadTorveTiaSo();
    }

    /**
     * Resumes playback time, the camera config and PCM audio together. Audio only plays if
     * initPCM() has already created the manager, which first happens during render().
     */
    public void play() {
        Logger.i(TAG, "stickerPlay");
        mStampCalculator.play();
        if (mCameraConfig != null) {
            mCameraConfig.onResume();
        }
        playPCM();
    }

    public void pause() {
        Logger.i(TAG, "stickerPause");
        mStampCalculator.pause();
        if (mCameraConfig != null) {
            mCameraConfig.onPause();
        }
        pausePCM();
    }

    public void unMute() {
        Logger.i(TAG, "stickerUnmute");
        setPCMMute(false);
    }

    public void mute() {
        Logger.i(TAG, "stickerMute");
        setPCMMute(true);
    }

    /**
     * The camera controller's asset is reset only when the asset's nativeResetWhenStartRecord()
     * returns true. The PCM track is replayed from the start either way, and if no manager exists
     * yet this does nothing.
     */
    public void reset() {
        Logger.i(TAG, "stickerReset");
        mStampCalculator.reset();
        boolean useLightAudio = false;
        if (mLightAsset != null) {
            useLightAudio = mLightAsset.nativeResetWhenStartRecord();
        }
        if (mCameraController != null && useLightAudio) {
            mCameraController.resetAsset();
        }
        rePlayPCM();
    }

    /**
     * Only stored here. initTorveTia() reads these values to size the output texture and surface,
     * so they must be set before the first render().
     */
    public void setOutputSize(int w, int h) {
        mRenderWidth = w;
        mRenderHeight = h;
    }

    /**
     * Before init, mCameraConfig is null and only the fields change. initTorveTia() later passes
     * them to the camera config.
     */
    public void setInputTexture(int textureId, int width, int height) {
        // A change is pushed to an existing CameraConfig only when the id or the size differs from
        // the stored values, so repeated calls with the same texture cost nothing.
        if (mInputTexture >= 0) {
            // reset camera texture
            if (mInputTexture != textureId || width != mInputWidth || height != mInputHeight) {
                if (mCameraConfig != null) {
                    mCameraConfig.setCameraTexture(textureId, width, height, CameraConfig.DeviceCameraOrientation.ROTATION_0, CameraConfig.ImageOrigin.TopLeft);
                }
            }
        }
        mInputTexture = textureId;
        mInputWidth = width;
        mInputHeight = height;
    }

    public int getResultTexture() {
        // Before initTorveTia() creates the output texture, or after release(), mSurfaceTexture is
        // -1 and the input texture is passed through unchanged.
        return mSurfaceTexture == -1 ? mInputTexture : mSurfaceTexture;
    }

    public int getOriginTexture() {
        // Calls mLightEngine directly, so it needs init to have succeeded; there is no fallback
        // here.
        return mLightEngine.getOriginTexture();
    }

    public void setRenderDataListener(RenderDataListener listener) {
        mRenderDataListener = listener;
    }

    public void render(long timestamp) {
        if (!mLightInit) {
            init();
            if (!mLightInit) {
                return;
            }
        }
        // initPCM() must come before runPendingTasks(), because queued mute/unmute tasks call
        // mAudioTrackManager without a null check.
        initPCM();
        runPendingTasks();
        // The camera controller gets the raw timestamp converted by TimeUtils.usToMs and passed
        // through ZenvoNoUtils.updateTimestamp. The video output instead gets the calculator's
        // adjusted playback time.
        mCameraController.updateCameraTextureTimestamp(ZenvoNoUtils.updateTimestamp(TimeUtils.usToMs(timestamp)));
        mTimeStamp = timestamp;
        mVideoOutput.readSample(mStampCalculator.getTimeStamp(timestamp));
        callbackBoundsData();
    }

    public void release() {
        Logger.i(TAG, "release");
        // The output texture is deleted with a GL call, so release() needs the GL context that
        // created it to be current on this thread.
        if (mSurfaceTexture != -1) {
            int[] textures = new int[1];
            textures[0] = mSurfaceTexture;
            GLES20.glDeleteTextures(1, textures, 0);
            mSurfaceTexture = -1;
        }
        if (mLightSurface != null) {
            mLightSurface.release();
            mLightSurface = null;
        }
        if (mLightAsset != null) {
            mLightAsset.nativeFinalize();
            mLightAsset = null;
        }
        if (mAudioOutput != null) {
            mAudioOutput.release();
            mAudioOutput = null;
        }

        if (mVideoOutput != null) {
            mVideoOutput.release();
            mVideoOutput = null;
        }

        if (mCameraController != null) {
            mCameraController.release();
            mCameraController = null;
        }
        Logger.i(TAG, "lightEngine release start");
        if (mLightEngine != null) {
            mLightEngine.release();
            mLightEngine = null;
        }
        Logger.i(TAG, "lightEngine release end");

        if (mCameraConfig != null) {
            mCameraConfig.nativeFinalize();
            mCameraConfig = null;
        }
        // Queued calls are dropped. They would otherwise run against the next, rebuilt engine.
        mPendingTasks.clear();
        mStampCalculator.reset();
        // Clearing the template path makes loadEmptyTemplate() load again on the next init instead
        // of treating the empty template as already loaded.
        mTemplatePath = null;
        mLightInit = false;
        mAIDataListener = null;
        mTipsListener = null;
        mMaterialPresetDataListener = null;

        stopPCM();
        Logger.i(TAG, "release end");
    }

    private void initTorveTia() {
        boolean glFenceEnable = LightSDKUtils.isLightGLFenceEnable();
        Logger.i(TAG, "initTorveTia glFenceEnable:" + glFenceEnable);
        LightLogUtil.initLogger(LightLogUtils.getInstance());
        // The output texture is created only when none exists; release() resets it to -1, so each
        // re-init allocates a new one of the current render size.
        if (mSurfaceTexture == -1) {
            mSurfaceTexture = CIContext.newTextureInfo(mRenderWidth, mRenderHeight).textureID;
        }
        mLightSurface = LightSurface.FromTexture(mSurfaceTexture, mRenderWidth, mRenderHeight);
        mLightEngine = LightEngine.Make(null, null, new RendererConfig(mAssetsDir));
        mLightEngine.setSurface(mLightSurface);
        // The surface, the engine and the config attached to it must exist before
        // loadEmptyTemplate(), because loadTemplate() calls setAssetForCamera and writes config
        // data.
        mCameraConfig = CameraConfig.make();
        mLightEngine.setConfig(mCameraConfig);

        loadEmptyTemplate();

        mCameraConfig.setDetectShorterEdgeLength(SHORT_EDGE_LENGTH, "");
        mVideoOutput = mLightEngine.videoOutput();
        mAudioOutput = mLightEngine.audioOutput();
        Map<String, String> configEntry = new HashMap<>();
        configEntry.put(Config.ConfigKeys.ResourceDir.value(), mAssetsDir);
        mCameraConfig.setConfigData(configEntry);
        mCameraConfig.setRenderSize(mRenderWidth, mRenderHeight);
        // Uses whatever input texture was stored by earlier setInputTexture() calls, possibly 0
        // with a 0x0 size if none was set yet.
        mCameraConfig.setCameraTexture(mInputTexture, mInputWidth, mInputHeight, CameraConfig.DeviceCameraOrientation.ROTATION_0, CameraConfig.ImageOrigin.TopLeft);
        mCameraConfig.setUseFenceForDetectDrawSync(glFenceEnable);
        // Registers this object for tips, AI data and asset callbacks; each one is forwarded to
        // the matching outside listener if that listener is set.
        mCameraConfig.setTipsListener(this);
        mCameraConfig.setAIDataListener(this);
        mCameraConfig.setLightAssetListener(this);
        Logger.i(TAG, "initTorveTia end");
    }

    public void updateTouchEvent(MotionEvent event, int width, int height) {
        ArrayList<PointF> pointFS = new ArrayList<>();
        int count = event.getPointerCount();
        // Every pointer is mapped to input-texture coordinates. If any pointer lies outside the
        // view bounds, the whole event is dropped and nothing is queued.
        for (int i = 0; i < count; i++) {
            float x = event.getX(i);
            float y = event.getY(i);
            if (isValidTouchPosition(x, y, width, height)) {
                x = getRelativeTouchPositionX(x, width, height);
                y = getRelativeTouchPositionY(y, width, height);
                pointFS.add(new PointF(x, y));
            } else {
                Logger.i(TAG, "invalid touch position: x--> " + x + " y--> " + y);
                return;
            }
        }
        final int action = TouchEventUtils.getEventAction(event);
        final long downTime = event.getDownTime();
        final long eventTime = event.getEventTime();
        // pointFS, the action and the times are captured, so a queued event replays exactly what
        // was seen here.
        if (mLightInit) {
            mCameraController.updateTouchEvent(action, downTime, eventTime, pointFS, width, height);
        } else {
            mPendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    mCameraController.updateTouchEvent(action, downTime, eventTime, pointFS, width, height);
                }
            });
        }
    }

    private boolean isValidTouchPosition(float x, float y, int width, int height) {
        // Points exactly on the edges (x == width or y == height) still count as valid.
        if (x < 0 || y < 0 || x > width || y > height) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Maps a view x to input space when the input, scaled to fill the view, overflows
     * horizontally. For example, a 1000x2000 view and a 1000x1000 input give rh=2 and ri=1, so
     * ai=2000 and x becomes (x+500)*0.5: 0 maps to 250 and 1000 maps to 750. If the aspect ratios
     * match, x is returned as is.
     */
    private float getRelativeTouchPositionX(float x, int width, int height) {
        float nw = width;
        float nh = height;
        float iw = mInputWidth;
        float ih = mInputHeight;
        float rh = nh * 1.0f / ih;
        float ri = nw * 1.0f / iw;
        if (rh > ri) {
            float ai = rh * iw;
            x = (x + (ai - nw) / 2) * (nw / ai);
        }
        return x;
    }

    /**
     * Same idea for vertical overflow. For example, a 2000x1000 view and a 1000x1000 input give
     * ri=2 and rh=1, so ah=2000 and y becomes (y+500)*0.5. Only one of the two axes is ever
     * adjusted for a given pair of sizes.
     */
    private float getRelativeTouchPositionY(float y, int width, int height) {
        float nw = width;
        float nh = height;
        float iw = mInputWidth;
        float ih = mInputHeight;
        float ri = nw * 1.0f / iw;
        float rh = nh * 1.0f / ih;
        if (ri > rh) {
            float ah = ri * ih;
            y = (y + (ah - nh) / 2) * (nh / ah);
        }
        return y;
    }

    public void setCameraType(final boolean isFront) {
        if (mLightInit) {
            // Front camera maps to 0 and back camera to 1.
            mCameraConfig.onCameraChanged((!isFront) ? 1 : 0);
        } else {
            mPendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    mCameraConfig.onCameraChanged((!isFront) ? 1 : 0);
                }
            });
        }
    }

    public void setPhoneRotation(final CameraConfig.DeviceCameraOrientation orientation) {
        if (mLightInit) {
            mCameraConfig.onSensorOrientationChanged(orientation);
        } else {
            mPendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    mCameraConfig.onSensorOrientationChanged(orientation);
                }
            });
        }
    }

    public void setMaterialPresetDataListener(MaterialPresetDataListener listener) {
        mMaterialPresetDataListener = listener;
    }

    public void updateLightData(final LightData lightData) {
        if (mLightInit) {
            updateData(lightData);
        } else {
            mPendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    updateData(lightData);
                }
            });
        }
    }

    /**
     * Option 30 (2|4|8|16) updates everything. Otherwise only the first matching bit wins, in the
     * order template, beauty, LUT, user media. For example, option 6 has bits 2 and 4 set but only
     * updates the template, and option 0 does nothing.
     */
    private void updateData(LightData lightData) {
        int option = lightData.getOption();
        if (option == 30) {
            updateAll(lightData);
        } else if ((option & 2) != 0) {
            updateTemplate(lightData.getTemplateModel());
        } else if ((option & 4) != 0) {
            updateBeauty(lightData.getBeautyModel());
        } else if ((option & 8) != 0) {
            updateLut(lightData.getLutModel());
        } else if ((option & 0x10) != 0) {
            updateUserMedia(lightData.getUserMediaModel());
        }
    }

    private void updateAll(LightData lightData) {
        LightData.LightTemplateModel templateModel = lightData.getTemplateModel();
        LightData.LightBeautyModel beautyModel = lightData.getBeautyModel();
        LightData.LightLutModel lutModel = lightData.getLutModel();
        // An empty template path here falls back to the empty template. Beauty, LUT and user media
        // are then applied on top of whichever template is loaded.
        if (!TextUtils.isEmpty(templateModel.getTemplatePath())) {
            updateTemplate(templateModel);
        } else {
            loadEmptyTemplate();
        }
        updateBeauty(beautyModel);
        updateLut(lutModel);

        updateUserMedia(lightData.getUserMediaModel());
    }

    private void setAiModelPath() {
        // Builds ability preset data from the current asset, resolves which AI models it needs
        // from AIModelConfig's path map, and registers each model path with its agent on the
        // camera config.
        for (AiModelInfo info : AIUtils.getAiModelPath(new PresetData().buildAbilityPresetData(mLightAsset),
                AIModelConfig.getAIModelPathMap(), true)) {
            mCameraConfig.setLightAIModelPath(info.modelPath, info.modelAgent);
        }
    }

    private void loadEmptyTemplate() {
        // Skips reloading when the empty template is already the current one.
        if (!TextUtils.equals(mTemplatePath, mEmptyTemplate)) {
            Logger.i(TAG, "loadEmptyTemplate");
            loadTemplate(mEmptyTemplate);
        }
    }

    public void reloadEmptyTemplate() {
        if (mLightInit) {
            doReloadEmptyTemplate();
        } else {
            mPendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    doReloadEmptyTemplate();
                }
            });
        }
    }

    private void doReloadEmptyTemplate() {
        if (TextUtils.equals(mTemplatePath, mEmptyTemplate) && !mReloaded) {
            Logger.i(TAG, "reLoadEmptyTemplate");
            loadTemplate(mEmptyTemplate);
            mReloaded = true;
        }
    }

    private void loadTemplate(String path) {
        String templateFile = path;
        // Accepts either a template directory or a path already naming template.json. A missing
        // file leaves the current asset, controller and mTemplatePath untouched, so a later call
        // with the same path tries again.
        if (!path.contains(TEMPLATE_NAME)) {
            templateFile = path + File.separator + TEMPLATE_NAME;
        }
        if (!FileUtils.exists(templateFile)) {
            Logger.e(TAG, "template does not exist");
            return;
        }
        // The old native asset is finalized before the new one is loaded, so only one asset is
        // held at a time.
        if (mLightAsset != null) {
            mLightAsset.nativeFinalize();
        }
        mLightAsset = LightAsset.Load(templateFile, 0);
        // The order matters: the LUT flag must be known before updateBasicBeautyAndLutState()
        // runs, and AI model paths are set before the asset is bound to the camera.
        mTemplateLut = mLightAsset != null && mLightAsset.hasLut();
        setAiModelPath();
        // Binding a new asset returns a new CameraController, which replaces the old one. Later
        // calls and pending tasks use this one.
        mCameraController = mLightEngine.setAssetForCamera(mLightAsset);
        updateBasicBeautyAndLutState();
        mStampCalculator.reset();
        // The path as passed in is stored, not templateFile, so updateTemplate() compares against
        // the caller's own form of the path.
        mTemplatePath = path;
    }

    private void updateBeauty(LightData.LightBeautyModel beautyModel) {
        Map<String, String> beautyConfig = beautyModel.getBeautyConfig();
        // An empty beauty map is skipped instead of being sent as an empty config update.
        if (!beautyConfig.isEmpty()) {
            mCameraConfig.setConfigData(beautyConfig);
        }
    }

    private void updateTemplate(LightData.LightTemplateModel templateModel) {
        // A template is reloaded only when its path changes. Open tips are hidden first, and
        // material listeners are told after the load even if the file was missing.
        if (!TextUtils.equals(templateModel.getTemplatePath(), mTemplatePath)) {
            tipsNeedHide(null, null, 0);
            if (TextUtils.isEmpty(templateModel.getTemplatePath())) {
                loadEmptyTemplate();
            } else {
                Logger.i(TAG, "select template:" + templateModel.getTemplatePath());
                loadTemplate(templateModel.getTemplatePath());
            }
            notifyMaterial(templateModel);
        }
        float strength = templateModel.getCosmeticStrength();
        // -1 means "leave the makeup strength unchanged"; any other value, including 0, is pushed
        // as "makeup.strength" preset data.
        if (strength != -1) {
            setMakeUpStrength(strength);
        }
    }

    private void updateLut(LightData.LightLutModel lutModel) {
        // Path and strength are always forwarded, even when the path is empty. An empty path just
        // marks that no filter LUT is active.
        mCameraConfig.setLutPath(lutModel.getLutPath());
        mCameraConfig.setLutStrength(lutModel.getLutStrength());
        mFilterLut = !TextUtils.isEmpty(lutModel.getLutPath());
        updateLutState();
    }

    public void updateTouchRotate(final float[] rotates) {
        if (mLightInit) {
            mCameraController.updateTouchRotate(rotates);
        } else {
            mPendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    mCameraController.updateTouchRotate(rotates);
                }
            });
        }
    }

    public void updateTouchScale(final float scale) {
        if (mLightInit) {
            mCameraController.updateTouchScale(scale);
        } else {
            mPendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    mCameraController.updateTouchScale(scale);
                }
            });
        }
    }

    public void getFilamentAssetPosition(CameraController.FilaPositionCallback filaCallBack) {
        if (mLightInit) {
            mCameraController.getFilamentAssetPosition(filaCallBack);
        } else {
            mPendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    mCameraController.getFilamentAssetPosition(filaCallBack);
                }
            });
        }
    }

    public void getHitTestFilamentAssets(final float[] points, final CameraController.HitTestFilaCallback filaCallBack) {
        if (mLightInit) {
            mCameraController.getHitTestFilamentAssets(points, filaCallBack);
        } else {
            mPendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    mCameraController.getHitTestFilamentAssets(points, filaCallBack);
                }
            });
        }
    }

    public void setARFrameInfo(final ArFrameInfo arFrameInfo) {
        if (mLightInit) {
            mCameraController.setARFrameInfo(arFrameInfo);
        } else {
            mPendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    mCameraController.setARFrameInfo(arFrameInfo);
                }
            });
        }
    }

    public void rotateArModelToFront(final int displayRotation) {
        if (mLightInit) {
            mCameraController.rotateArModelToFront(displayRotation);
        } else {
            mPendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    mCameraController.rotateArModelToFront(displayRotation);
                }
            });
        }
    }

    public void setCameraFov(final float fov) {
        if (mLightInit) {
            mCameraConfig.setHorizontalFov(fov);
        } else {
            mPendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    mCameraConfig.setHorizontalFov(fov);
                }
            });
        }
    }

    public void setHitTestAfterUnprojection(final float[] hitPoints) {
        if (mLightInit) {
            mCameraController.setHitTestAfterUnprojection(hitPoints);
        } else {
            mPendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    mCameraController.setHitTestAfterUnprojection(hitPoints);
                }
            });
        }
    }

    /**
     * Intentionally does nothing with asset processing data.
     */
    @Override
    public void OnAssetProcessing(HashMap<String, String> stringStringHashMap) {

    }

    @Override
    public void OnLoadAssetError(int errorCode) {
        Logger.i(TAG, "OnLoadAssetError:" + errorCode);
        if (mTipsListener != null) {
            mTipsListener.onLoadAssetError(errorCode);
        }
    }

    private void updateBasicBeauty() {
        if (mLightAsset == null) {
            return;
        }
        Map<String, String> beauty = new HashMap<>();
        // The base mesh is turned off when the template brings its own mesh, and face-feature
        // beauty is turned off when the template has makeup. The listener is then told whether the
        // template has a mesh.
        beauty.put("basicMesh.enable", String.valueOf(!mLightAsset.hasMesh()));
        beauty.put("beauty.faceFeature.enable", String.valueOf(!mLightAsset.hasMakeup()));
        mCameraConfig.setConfigData(beauty);
        if (mMaterialPresetDataListener != null) {
            mMaterialPresetDataListener.onMaterialBeautyMesh(mLightAsset.hasMesh());
        }
    }

    private void updateLutState() {
        int lutPrefer = LightConfig.getLUTPrefer();
        // Only one LUT is active at a time. When both a template LUT and a filter LUT exist,
        // LightConfig.getLUTPrefer() == 0 picks the template (material) LUT and any other value
        // picks the basic LUT. A template LUT alone picks material, and every other case picks
        // basic.
        if (mTemplateLut && mFilterLut) {
            if (lutPrefer == 0) {
                enableLut(false, true);
            } else {
                enableLut(true, false);
            }
        } else if (mTemplateLut) {
            enableLut(false, true);
        } else {
            enableLut(true, false);
        }
    }

    private void updateBasicBeautyAndLutState() {
        updateLutState();
        updateBasicBeauty();
    }

    private void enableLut(boolean base, boolean filter) {
        Map<String, String> maps = new HashMap<>();
        maps.put("basicLUT.enable", String.valueOf(base));
        maps.put("materialLUT.enable", String.valueOf(filter));
        mCameraConfig.setConfigData(maps);
        // Only the basic flag is kept; contrastWithOrigin() uses it.
        mBaseLutEnable = base;
    }

    public void setAIDataListener(com.tencent.tavcam.light.listener.AIDataListener listener) {
        mAIDataListener = listener;
    }

    @Override
    public void tipsNeedShow(String tips, String tipsIcon, int type, int bubbleDuration) {
        Logger.i(TAG, "tipsNeedShow tips = " + tips + "   tipsIcon = " + tipsIcon + " type = " + type + " duration = " + bubbleDuration);
        if (mTipsListener != null) {
            mTipsListener.onTipsShow(tips, tipsIcon, type, bubbleDuration);
        }
    }

    @Override
    public void tipsNeedHide(String tips, String tipsIcon, int type) {
        Logger.i(TAG, "tipsNeedHide tips = " + tips + "   tipsIcon = " + tipsIcon + " type = " + type);
        if (mTipsListener != null) {
            mTipsListener.onTipsHide(tips, tipsIcon, type);
        }
    }

    public void setTipsListener(com.tencent.tavcam.light.listener.TipsListener listener) {
        mTipsListener = listener;
    }

    @Override
    public void onHandDataUpdated(List<HandData> lightHandParams) {
        if (mAIDataListener != null) {
            mAIDataListener.onHandDataUpdated(lightHandParams);
        }
    }

    @Override
    public void onFaceDataUpdated(List<FaceData> lightFaceParams) {
        if (mAIDataListener != null) {
            mAIDataListener.onFaceDataUpdated(lightFaceParams);
        }
    }

    @Override
    public void onBodyDataUpdated(List<BodyData> lightBodyParams) {
        if (mAIDataListener != null) {
            mAIDataListener.onBodyDataUpdated(lightBodyParams);
        }
    }

    private void callbackBoundsData() {
        if (mAIDataListener == null) {
            return;
        }
        // Reads the asset without a null check, so it relies on a template having been loaded.
        String[] trackerPlaceHolders = mLightAsset.getBoundsTrackerPlaceHolders();
        // With no tracker placeholders the listener still gets a call for this frame, with a null
        // list.
        if (trackerPlaceHolders == null || trackerPlaceHolders.length == 0) {
            mAIDataListener.onBoundsUpdated(mTimeStamp, null);
            return;
        }
        List<BoundData> boundDataList = new ArrayList<>();
        // Produces one BoundData per placeholder, in placeholder order, each holding whatever
        // rectangle the controller returns for that key.
        for (String holder : trackerPlaceHolders) {
            RectF rectF = mCameraController.getBoundsByKey(holder);
            BoundData data = new BoundData();
            data.setBound(rectF);
            boundDataList.add(data);
        }
        mAIDataListener.onBoundsUpdated(mTimeStamp, boundDataList);
    }

    public void setPresetData(final HashMap<String, String> presetData) {
        if (mLightInit) {
            mCameraController.setPresetData(presetData);
        } else {
            mPendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    mCameraController.setPresetData(presetData);
                }
            });
        }
    }

    private void setMakeUpStrength(float strength) {
        // Sent through setPresetData(), so it queues like any other preset update if the engine is
        // not initialized.
        HashMap<String, String> configs = new HashMap<>();
        configs.put("makeup.strength", String.valueOf(strength));
        setPresetData(configs);
    }

    public void register3DAnimation(final List<String> animations) {
        if (mLightInit) {
            mCameraController.register3DAnimation(animations);
        } else {
            mPendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    mCameraController.register3DAnimation(animations);
                }
            });
        }
    }

    public void pause3DAnimation() {
        if (mLightInit) {
            mCameraController.pause3DAnimation();
        } else {
            mPendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    mCameraController.pause3DAnimation();
                }
            });
        }
    }

    public void resume3DAnimation() {
        if (mLightInit) {
            mCameraController.resume3DAnimation();
        } else {
            mPendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    mCameraController.resume3DAnimation();
                }
            });
        }
    }

    public void contrastWithOrigin(boolean showOrigin) {
        // Passing false turns off all beauty, body beauty and the basic LUT, and makes isOrigin()
        // return true. Passing true turns beauty back on and restores the basic LUT only if
        // enableLut() last enabled it. The material LUT is not touched. With no CameraConfig the
        // call does nothing, and isOrigin() keeps its old value.
        if (mCameraConfig != null) {
            String value = String.valueOf(showOrigin);
            boolean openBasicLut = showOrigin && mBaseLutEnable;
            Map<String, String> maps = new HashMap<>();
            maps.put("allBeauty.enable", value);
            maps.put("basicBodyBeauty.enable", value);
            maps.put("basicLUT.enable", String.valueOf(openBasicLut));
            mCameraConfig.setConfigData(maps);
            mIsOrigin = !showOrigin;
        }
    }

    public boolean isOrigin() {
        return mIsOrigin;
    }

    private void initPCM() {
        // Creates the audio manager once and starts playback straight away. render() calls this on
        // every frame after init, so it runs again only after stopPCM() has cleared the manager.
        if (mAudioTrackManager == null) {
            mAudioTrackManager = new AudioTrackManager();
            mAudioTrackManager.init();
            playPCM();
        }
    }

    private void playPCM() {
        if (mAudioTrackManager != null) {
            mAudioTrackManager.play(mAudioOutput, mRenderDataListener);
        }
    }

    private void rePlayPCM() {
        if (mAudioTrackManager != null) {
            mAudioTrackManager.rePlay(mAudioOutput, mRenderDataListener);
        }
    }

    private void pausePCM() {
        if (mAudioTrackManager != null) {
            mAudioTrackManager.pause();
        }
    }

    private void stopPCM() {
        if (mAudioTrackManager != null) {
            mAudioTrackManager.stop();
            mAudioTrackManager = null;
        }
    }

    /**
     * When the manager does not exist yet, the volume change is queued; render() creates the
     * manager before draining the queue, so the task will find it.
     */
    private void setPCMMute(final boolean mute) {
        if (mAudioTrackManager != null) {
            mAudioTrackManager.setVolume(mute ? 0f : 1f);
        } else {
            mPendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    mAudioTrackManager.setVolume(mute ? 0f : 1f);
                }
            });
        }
    }

    private void runPendingTasks() {
        // Removes each task from the list before running it. A task that queues further work, such
        // as setMakeUpStrength() after init, calls directly instead, so the loop ends.
        while (!mPendingTasks.isEmpty()) {
            Runnable task = mPendingTasks.remove(0);
            task.run();
        }
    }

    private void notifyMaterial(LightData.LightTemplateModel templateModel) {
        if (mMaterialPresetDataListener != null) {
            PresetData presetData = new PresetData(mLightAsset, mCameraController);
            // The combined template music IDs are cleared to an empty string before the preset
            // data goes to the listener.
            presetData.getMusicPresetData().setCombineTemplateMusicIDS("");
            mMaterialPresetDataListener.onMaterialInit(presetData, templateModel.getTemplatePath());
        }
    }

    private void updateUserMedia(LightData.LightUserMediaModel lightUserMediaModel) {
        ClipAsset[] clipAssets = LightClipUtil.convertToClipAssets(lightUserMediaModel);
        // Null or empty conversions are ignored, so existing clip assets on the controller are
        // left as they are.
        if (clipAssets == null || clipAssets.length == 0) {
            return;
        }
        mCameraController.setMaterialClipAssets(lightUserMediaModel.getKey(), clipAssets);
    }
}
