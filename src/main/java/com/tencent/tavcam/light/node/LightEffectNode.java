/*
 * Wraps a light rendering engine as an effect node in a render chain. available() makes sure an
 * empty template is on disk. createFilter() starts the orientation sensor and, when the base
 * resource is downloaded, enables this node and disables the Gaussian blur node. Each frame the
 * filter pushes any changed phone rotation, camera field of view and facing into the engine,
 * renders the first video channel's texture and replaces that channel's image with the engine's
 * output. The interaction methods forward control, touch, AR and listener calls straight to the
 * same engine instance the filter renders with.
 */
package com.tencent.tavcam.light.node;

import android.opengl.GLES20;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.tencent.tavcam.base.common.core.CIContext;
import com.tencent.tavcam.base.common.core.CIImage;
import com.tencent.tavcam.base.common.core.RenderInfo;
import com.tencent.tavcam.base.common.core.TextureInfo;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.base.common.res.ResManager;
import com.tencent.tavcam.base.render.chain.LightFilterConfigure;
import com.tencent.tavcam.base.render.context.ImageParams;
import com.tencent.tavcam.base.render.listener.RenderDataListener;
import com.tencent.tavcam.base.render.model.IData;
import com.tencent.tavcam.base.render.node.BaseEffectNode;
import com.tencent.tavcam.base.render.node.GaussianBlurEffectNode;
import com.tencent.tavcam.base.render.node.LightBaseEffectNode;
import com.tencent.tavcam.base.render.protocol.ICameraHandler;
import com.tencent.tavcam.base.render.protocol.INodeInteract;
import com.tencent.tavcam.light.engine.TAVLightEngine;
import com.tencent.tavcam.light.listener.AIDataListener;
import com.tencent.tavcam.light.listener.MaterialPresetDataListener;
import com.tencent.tavcam.light.listener.TipsListener;
import com.tencent.tavcam.light.model.LightData;
import com.tencent.tavcam.light.model.SoAndModel;
import com.tencent.tavcam.light.protocol.ILightNodeInteract;
import com.tencent.tavcam.light.utils.LightSDKUtils;
import com.tencent.tavcam.light.utils.LightSensorUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.light.CameraConfig;
import org.light.CameraController;
import org.light.bean.ArFrameInfo;

/**
 * Acts as both the node and its own interact object, so getInteract returns this and every
 * interaction call reaches the engine the filter uses.
 */
public class LightEffectNode extends LightBaseEffectNode implements ILightNodeInteract {
    public static final String TAG = "LightEffectNode";
    /**
     * 实现真正的灯光渲染的
     */
    public TAVLightEngine mWSLightEngine;

    public ICameraHandler mCameraHandler;
    public LightSensorUtils mLightSensorUtils;
    public LightFilterConfigure mConfigure;

    /**
     * Last values sent to the engine; they start at -1 and null so the first real update of each
     * is pushed, and later updates reach the engine only when the value changes.
     */
    public float mFov = -1;
    /**
     * Holds 0 for the front camera and 1 for the back camera, as set by updateCameraType.
     */
    public int mCameraType = -1;
    public CameraConfig.DeviceCameraOrientation mOrientation;

    /**
     * The engine is created with the node, before any filter exists, so interaction calls made
     * before createFilter still have an engine to reach.
     */
    public LightEffectNode() {
        this.mWSLightEngine = new TAVLightEngine();
    }

    @Override
    public boolean available() {
        return checkTorveTiaInit();
    }

    /**
     * Returns true only when the empty template exists, copying it first if it is missing and
     * checking again; a copy that still leaves it absent gives false, and any exception is logged
     * and also gives false.
     */
    private boolean checkTorveTiaInit() {
        try {
            boolean templateExist = LightSDKUtils.emptyTemplateExist();
            if (!templateExist) {
                Logger.i(TAG, "template not exist");
                //这里是在copy空白模板
                LightSDKUtils.copyEmptyTemplate();
                templateExist = LightSDKUtils.emptyTemplateExist();
            }
            return templateExist;
        } catch (Exception e) {
            Logger.e(TAG, "checkTorveTiaInit error:" + e);
            return false;
        }
    }

    @Override
    public INodeInteract getInteract() {
        return this;
    }

    @Override
    public void rotateArModelToFront(int degree) {
        mWSLightEngine.rotateArModelToFront(degree);
    }

    /**
     * Starts the sensor before the filter exists so updateCameraState can read an orientation on
     * the first frame; initLightState calls into mConfigure, so setConfigure is expected to have
     * been called before this.
     */
    @Override
    public BaseEffectNode.Filter createFilter() {
        mLightSensorUtils = new LightSensorUtils();
        mLightSensorUtils.start();

        initLightState();
        return new LightFilter();
    }

    @Override
    public void register3DAnimation(List<String> keys){
        mWSLightEngine.register3DAnimation(keys);
    }

    /**
     * Keeps its own reference besides the parent's so updateCameraState can read fov and facing;
     * with no handler set, those two stay at their last values.
     */
    @Override
    public void setCameraHandler(ICameraHandler handler) {
        super.setCameraHandler(handler);
        mCameraHandler = handler;
    }


    /**
     * Per-frame filter; it owns the flipped copy of the engine's origin texture and rebuilds it
     * when the frame size changes.
     */
    public class LightFilter implements BaseEffectNode.Filter {
        /**
         * Wraps the engine's origin texture id for the latest frame and is never released here,
         * unlike the flipped copy below.
         */
        public TextureInfo mOriginTexture;
        public TextureInfo mFlipOriginTexture;



        @Override
        public boolean isNeedApply(RenderInfo renderInfo) {
            return needRender();
        }

        @Override
        public void apply(@NonNull ImageParams imageParams, @NonNull RenderInfo renderInfo) {
            // Camera state goes in before render so the frame is drawn with the current rotation,
            // fov and facing.
            updateCameraState();
            // Only the first video channel is processed; its draw texture gives both the input and
            // the output size.
            TextureInfo textureInfo = imageParams.videoChannelImages.get(0).getImage().getDrawTextureInfo();
            mWSLightEngine.setInputTexture(textureInfo.textureID, textureInfo.width, textureInfo.height);
            mWSLightEngine.setOutputSize(textureInfo.width, textureInfo.height);
            // The frame time is passed in microseconds.
            mWSLightEngine.render(renderInfo.getTime().getTimeUs());
            int textureId = getResultTexture(textureInfo.width, textureInfo.height, renderInfo);
            // The result is wrapped as a 2D texture of the input's size and replaces channel 0's
            // image, so later nodes read the engine's output.
            CIImage ciImage = new CIImage(new TextureInfo(textureId, GLES20.GL_TEXTURE_2D, textureInfo.width, textureInfo.height, 0));
            imageParams.videoChannelImages.get(0).setImage(ciImage);
        }

        @Override
        public void release() {
            // Stops the sensor, then the engine, then frees the flipped texture if one was ever
            // created.
            mLightSensorUtils.stop();
            mWSLightEngine.release();
            if (mFlipOriginTexture != null) {
                mFlipOriginTexture.release();
            }
        }

        /**
         * In origin mode the engine's origin texture is flipped into a filter-owned texture and
         * that id is returned; otherwise the engine's result texture id is returned as is.
         */
        private int getResultTexture(int width, int height, @NonNull RenderInfo renderInfo) {
            if (mWSLightEngine.isOrigin()) {
                return getFlipYTexture(mWSLightEngine.getOriginTexture(), width, height, renderInfo);
            } else {
                return mWSLightEngine.getResultTexture();
            }
        }

        private int getFlipYTexture(int textureId, int width, int height, @NonNull RenderInfo renderInfo) {
            // A size change drops the cached flip target: 720x1280 followed by 1080x1920 releases
            // the old texture and the check below allocates a 1080x1920 one. mOriginTexture is
            // only ever set on a path that also creates the flip texture, so it is non-null here.
            if (mOriginTexture != null && (mOriginTexture.width != width || mOriginTexture.height != height)) {
                mFlipOriginTexture.release();
                mFlipOriginTexture = null;
            }
            mOriginTexture = new TextureInfo(textureId, GLES20.GL_TEXTURE_2D, width, height, 0);
            CIImage ciImage = new CIImage(mOriginTexture);
            if (mFlipOriginTexture == null) {
                mFlipOriginTexture = CIContext.newTextureInfo(width, height);
            }
            // Flips the wrapped image, then renders it into the cached texture through the frame's
            // context.
            ciImage.applyFlip(false, true);
            renderInfo.getCiContext().convertImageToTexture(ciImage, mFlipOriginTexture);
            return mFlipOriginTexture.textureID;
        }
    }

    /**
     * Runs its body only when the base resource is downloaded: the same path is given as both
     * library and model location, then the shared configure enables this node and disables the
     * Gaussian blur node. Otherwise the configure is left untouched, so needRender may stay false.
     */
    private void initLightState() {
        if (ResManager.getResLoader().isResDownloaded("DYNAMIC_LIGHT_BASE")) {
            String path = ResManager.getResLoader().getResPath("DYNAMIC_LIGHT_BASE");
            SoAndModel soAndModel = new SoAndModel();
            soAndModel.setSoPath(path);
            soAndModel.setModelPath(path);
            LightSDKUtils.setSoAndModel(soAndModel);
            mConfigure.setEnable(LightEffectNode.class, true);
            mConfigure.setEnable(GaussianBlurEffectNode.class, false);
        }
    }

    /**
     * Rotation is read from the sensor on every frame; fov and facing only when a camera handler
     * is set. Each update reaches the engine only on change.
     */
    private void updateCameraState() {
        updatePhoneRotation(mLightSensorUtils.getOrientation());
        if (mCameraHandler != null) {
            updateCameraFov(mCameraHandler.getFov());
            updateCameraType(mCameraHandler.isFrontCamera());
        }
    }

    /**
     * False when no configure is set or this node's class is disabled in it; the filter's
     * isNeedApply uses this to skip the frame.
     */
    @Override
    public boolean needRender() {
        return mConfigure != null && mConfigure.isEnable(LightEffectNode.class);
    }

    @Override
    public void setConfigure(LightFilterConfigure configure) {
        mConfigure = configure;
    }

    /**
     * Claims only data whose node type is exactly this class, casts it to LightData and returns
     * true; any other data returns false so it can go to another node.
     */
    @Override
    public boolean updateData(IData data) {
        if (data.getNodeType() == LightEffectNode.class) {
            mWSLightEngine.updateLightData((com.tencent.tavcam.light.model.LightData) data);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void play() {
        mWSLightEngine.play();
    }

    @Override
    public void pause() {
        mWSLightEngine.pause();
    }

    @Override
    public void reset() {
        mWSLightEngine.reset();
    }

    @Override
    public void updateTouchScale(float scale) {
        mWSLightEngine.updateTouchScale(scale);
    }

    /**
     * Packs the tap into a JSON object with touchEvent 100 plus the x and y fields and passes its
     * string to the engine as preset data under event.touchPoint; a failed put is only printed,
     * and whatever was added is still sent.
     */
    @Override
    public void onTouchEvent(int x, int y) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("touchEvent", 100);
            jsonObject.put("x", x);
            jsonObject.put("y", y);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("event.touchPoint", jsonObject.toString());
        setPresetData(params);
    }

    @Override
    public void updateTouchEvent(MotionEvent event, int width, int height) {
        mWSLightEngine.updateTouchEvent(event, width, height);
    }

    @Override
    public void updateTouchRotate(float[] degree) {
        mWSLightEngine.updateTouchRotate(degree);
    }

    /**
     * Reports under the same tag used for logging.
     */
    @Override
    public String getReportKey() {
        return TAG;
    }

    @Override
    public void mute() {
        mWSLightEngine.mute();
    }

    @Override
    public void unMute() {
        mWSLightEngine.unMute();
    }

    /**
     * The hit-test result comes back through the callback rather than as a return value.
     */
    @Override
    public void getHitTestFilamentAssets(float[] degree, CameraController.HitTestFilaCallback callback) {
        mWSLightEngine.getHitTestFilamentAssets(degree, callback);
    }

    @Override
    public void getFilamentAssetPosition(CameraController.FilaPositionCallback callback) {
        mWSLightEngine.getFilamentAssetPosition(callback);
    }

    @Override
    public void setHitTestAfterUnprojection(float[] degree) {
        mWSLightEngine.setHitTestAfterUnprojection(degree);
    }

    @Override
    public void contrastWithOrigin(boolean isOrigin) {
        mWSLightEngine.contrastWithOrigin(isOrigin);
    }

    @Override
    public void setTipsListener(TipsListener tipsListener) {
        this.mWSLightEngine.setTipsListener(tipsListener);
    }

    @Override
    public void setRenderDataListener(RenderDataListener renderDataListener) {
        mWSLightEngine.setRenderDataListener(renderDataListener);
    }

    @Override
    public void pause3DAnimation() {
        mWSLightEngine.pause3DAnimation();
    }

    @Override
    public void resume3DAnimation() {
        mWSLightEngine.resume3DAnimation();
    }

    @Override
    public void reloadEmptyTemplate() {
        mWSLightEngine.reloadEmptyTemplate();
    }

    @Override
    public void setARFrameInfo(ArFrameInfo arFrameInfo) {
        mWSLightEngine.setARFrameInfo(arFrameInfo);
    }

    @Override
    public void setAIDataListener(AIDataListener callback) {
        mWSLightEngine.setAIDataListener(callback);
    }

    @Override
    public void setMaterialPresetDataListener(MaterialPresetDataListener listener) {
        mWSLightEngine.setMaterialPresetDataListener(listener);
    }

    @Override
    public void setPresetData(HashMap<String, String> params) {
        this.mWSLightEngine.setPresetData(params);
    }

    /**
     * Enum values are compared by identity; the first non-null orientation is always forwarded
     * because mOrientation starts as null.
     */
    public void updatePhoneRotation(CameraConfig.DeviceCameraOrientation orientation) {
        if (mOrientation != orientation) {
            mOrientation = orientation;
            mWSLightEngine.setPhoneRotation(orientation);
        }
    }

    /**
     * Uses exact float comparison, so any change, however small, is forwarded.
     */
    public void updateCameraFov(float fov) {
        if (mFov != fov) {
            mFov = fov;
            mWSLightEngine.setCameraFov(fov);
        }
    }

    /**
     * Front maps to 0 and back to 1 only for the change check: switching from back to front turns
     * 1 into 0 and calls setCameraType(true), while the engine still receives the boolean.
     */
    public void updateCameraType(boolean isFront) {
        int type = isFront ? 0 : 1;
        if (mCameraType != type) {
            mCameraType = type;
            mWSLightEngine.setCameraType(isFront);
        }
    }
}
