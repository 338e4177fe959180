/*
 * Gives apps one facade over a camera backend. A static factory asks the agent factory singleton
 * for the ICameraAgent that matches a type strategy. Every instance method then forwards to that
 * one agent, so open, preview, focus, capture, zoom, flash and close all reach the same object.
 * The application context is shared statically and stays null until setAppContext runs. Nested
 * interfaces let callers plug in preview-size and fps choices and receive capture and focus
 * results.
 */
package com.tencent.lightcamera.capture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;

import com.tencent.lightcamera.capture.agent.CameraPreviewCallBack;
import com.tencent.lightcamera.capture.agent.ICameraAgent;
import com.tencent.lightcamera.capture.camerastrategy.CameraTypeStrategy;
import com.tencent.lightcamera.capture.params.CameraParam;
import com.tencent.lightcamera.capture.params.CameraSize;
import com.tencent.lightcamera.capture.params.LightCameraCharacteristics;
import com.tencent.lightcamera.capture.params.TokenPictureData;
import com.tencent.lightcamera.common.LightCameraLog;
import com.tencent.lightcamera.common.Observer;

import java.util.List;

public class LightCamera {

    public static final String TAG = "LightCamera";

    /**
     * 自定义的预览尺寸选择策略
     */
    public interface CustomPreviewSizeStrategy {
        /**
         * @param supportList   当前相机支持的分辨率列表
         * @param previewWidth  应用界面横放时候的宽
         * @param previewHeight 应用界面横放时候的高
         * @param curWidth      当前屏幕旋转角度后的宽
         * @param curHeight     当前屏幕旋转角度后的高
         * @return 需要使用的分辨率
         */
        CameraSize selectPreviewSize(List<CameraSize> supportList, int previewWidth, int previewHeight, int curWidth, int curHeight);
    }

    /**
     * 自定义的预览帧率范围选择策略
     */
    public interface CustomFpsStrategy {
        /**
         * @param list          当前相机支持的帧率范围
         * @param defaultFrame  默认的目标帧率
         * @return 期望的帧率范围
         */
        int[] selectFpsRange(List<int[]> list,int defaultFrame);
    }

    /**
     * Receives the result of either capturePhoto overload.
     */
    public interface PictureCallback {
        /**
         * 拍照结果的回调
         *
         * @param data 拍照返回的结果
         */
        void onPictureToken(TokenPictureData data);
    }

    /**
     * 对焦结果的回调接口
     */
    public interface CameraAutoFocusCallBack {
        /**
         * @param isSuccess 成功或失败的回调
         */
        void onAutoFocusCallback(boolean isSuccess);
    }

    /**
     * Receives every forwarded call. It is set in the constructor without a null check, so an
     * instance built with null fails on its first forwarded call.
     */
    public ICameraAgent mCameraAgent;
    /**
     * Static, so one context is shared by all instances.
     */
    public static Context mAppContext;

    public LightCamera(ICameraAgent agent) {
        mCameraAgent = agent;
    }

    /**
     * Returns null in two cases: a null strategy, or no agent for the strategy's type. Callers
     * must check before use.
     */
    public static LightCamera createCamera(Handler handler, CameraTypeStrategy cameraTypeStrategy) {
        if (cameraTypeStrategy == null) {
            return null;
        }
        // The type string from the strategy is the lookup key in the factory registry, for example
        // the Camera1 or Camera2 value registered there. The factory also returns null when the
        // creator reports that it cannot create a camera.
        ICameraAgent agent = LightCameraAgentFactory.getInstance().creatCameraAgent(handler, cameraTypeStrategy.getCameraType());
        if (agent == null) {
            LightCameraLog.e(TAG, "no camera creator which name is :" + cameraTypeStrategy.getCameraType());
            return null;
        }
        return new LightCamera(agent);
    }

    public static void setAppContext(Context context) {
        // Keeps the application context rather than the passed one, so passing an Activity does
        // not leave it held by the static field. A null context throws here.
        mAppContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return mAppContext;
    }

    /**
     * 设置自定义的预览尺寸策略
     *
     * @param strategy 预览尺寸的选择策略
     */
    public void setCustomPreviewStrategy(CustomPreviewSizeStrategy strategy) {
        mCameraAgent.setCustomPreviewStrategy(strategy);
    }

    /**
     * 设置自定义的fps策略
     *
     * @param strategy 帧率范围的选择策略
     */
    public void setCustomFpsStrategy(CustomFpsStrategy strategy) {
        mCameraAgent.setCustomFpsStrategy(strategy);
    }

    /**
     * 是否固定帧率
     * @param isFixed 是否固定 true 固定 false 不固定
     */
    public void setFixedFpsMode(boolean isFixed) {
        mCameraAgent.setFixedFpsMode(isFixed);
    }

    /**
     * 创建镜头
     */
    public void openCamera(int cameraId) {
        mCameraAgent.cameraCreate(cameraId);
    }

    /**
     * 手动对焦
     */
    public boolean autoFocus(final Camera.AutoFocusCallback callback) {
        return mCameraAgent.autoFocus(callback);
    }

    /**
     * The concrete type of the result is decided by the agent, so callers must cast it themselves.
     */
    public Object getCameraParametersOrCharacteristics() {
        return mCameraAgent.getCameraParametersOrCharacteristics();
    }

    /**
     * 拍照，结果通过callback回调
     */
    public void capturePhoto(CameraSize pictureSize, boolean isHorizontal, int addOrientation, PictureCallback callback) {
        // Same as the five-argument overload, with a null path.
        mCameraAgent.capturePhoto(pictureSize, isHorizontal, null, addOrientation, callback);
    }

    public void capturePhoto(CameraSize pictureSize, boolean isHorizontal, String path, int addOrientation, PictureCallback callback) {
        mCameraAgent.capturePhoto(pictureSize, isHorizontal, path, addOrientation, callback);
    }

    /**
     * 关闭当前镜头
     *
     * @param isSync false - 当前操作是异步进行的
     *               true  - 当前操作是同步进行的
     */
    public void closeCamera(boolean isSync) {
        mCameraAgent.closeCamera(isSync);
    }

    /**
     * Exposes the wrapped agent for calls that this class does not forward.
     */
    public ICameraAgent getCamera() {
        return mCameraAgent;
    }

    public LightCameraCharacteristics getCameraCharacteristics() {
        return mCameraAgent.getCameraCharacteristics();
    }

    /**
     * 镜头当前使用的镜头类型
     */
    public String getCurrentCameraType() {
        return mCameraAgent.getCameraType();
    }

    /**
     * 获得当前显示的角度
     *
     * @return 角度
     */
    public int getCurrentDisplayRotation() {
        return mCameraAgent.getCurrentDisplayRotation();
    }

    /**
     * 获得最大变焦值
     *
     * @return 最大支持变焦的范围
     */
    public int getMaxZoom() {
        return mCameraAgent.getMaxZoom();
    }

    /**
     * 获得当前摄像头拍摄的照片尺寸
     *
     * @return 尺寸
     */
    public CameraSize getPictureSize() {
        return mCameraAgent.getPictureSize();
    }

    /**
     * 当前预览的格式
     */
    public int getPreviewFormat() {
        return mCameraAgent.getPreviewFormat();
    }

    public int getPreviewOrientation() {
        return mCameraAgent.getPreviewOrientation();
    }

    public CameraSize getPreviewSize() {
        return mCameraAgent.getPreviewSize();
    }

    /**
     * 获得当前摄像头支持的预览尺寸
     *
     * @param isUpDown 是否需要按照大小排序
     * @return 尺寸
     */
    public List<CameraSize> getSupportPreviewSizeList(boolean isUpDown) {
        return mCameraAgent.getSupportPreviewSizeList(isUpDown);
    }

    public boolean hasFrontCamera() {
        return mCameraAgent.hasFrontCamera();
    }

    public void registerNotify(Observer observer) {
        mCameraAgent.registerNotify(observer);
    }

    public void unRegisterNotify(Observer observer) {
        mCameraAgent.unRegisterNotify(observer);
    }

    /**
     * 用户触屏操作的对焦
     *
     * @param cropRect          坐标变换矩阵
     * @param callback          对焦结果的回调接口
     * @param cameraId          前后镜头
     * @param offsetX           相对偏移的X轴距离像素
     * @param offsetY           相对偏移的Y轴距离像素
     * @param focusAreaWidth    对焦框的宽度
     * @param focusAreaHeight   对焦框的高度
     */
    public void requestCameraFocus(final Matrix cropRect, CameraAutoFocusCallBack callback,int cameraId,int offsetX,int offsetY, float focusAreaWidth, float focusAreaHeight) {
        mCameraAgent.requestCameraFocus(cropRect,callback,cameraId,offsetX,offsetY,focusAreaWidth,focusAreaHeight);
    }

    public void setParams(CameraSize previewSize, int fps) {
        // One size fills the view, preview and picture slots. For example, 1280x720 at fps 30 sets
        // all three to 1280x720.
        CameraParam param = new CameraParam()
                .setViewSize(previewSize)
                .setPreviewSize(previewSize)
                .setPictureSize(previewSize)
                .setFps(fps);
        mCameraAgent.setParams(param);
    }

    public void setParams(CameraParam param) {
        // A null param is ignored without any log.
        if (param != null) {
            mCameraAgent.setParams(param);
        }
    }

    public void setParams(CameraSize previewSize, CameraSize videoSize, CameraSize pictureSize, int fps) {
        CameraParam param = new CameraParam()
                .setViewSize(previewSize)
                .setPreviewSize(videoSize)
                .setPictureSize(pictureSize)
                .setFps(fps);
        mCameraAgent.setParams(param);
    }

    /**
     * 通过CameraAgent配置焦点参数
     *
     * @param focusMode 聚集模式的名称
     * @return - false 代表不支持
     */
    public boolean setParamsFocusMode(String focusMode) {
        return mCameraAgent.setParamsFocusMode(focusMode);
    }

    /**
     * 把CameraAgent转化为录像模式
     */
    public void setFocusModeRecording() {
        mCameraAgent.setFocusModeRecording();
    }

    public void setFrontFlashEnable(Activity activity, boolean enable) {
        mCameraAgent.setFrontFlashEnable(activity, enable);
    }

    public boolean setDisplayRotation(int rotation) {
        return mCameraAgent.setDisplayRotation(rotation);
    }

    /**
     * 控制变焦
     *
     * @param transformProgress 变焦的进度
     */
    public void setDirectZoom(int transformProgress) {
        // The progress value is passed to the agent unchanged; mapping it to a zoom level is left
        // to the agent.
        mCameraAgent.setDirectZoom(transformProgress);
    }

    /**
     * 直接控制变焦，这里会设置变焦的倍数为给定的数值。
     *
     * @param zoom 倍焦的尺寸
     */
    public void setZoom(int zoom) {
        // Unlike setDirectZoom, this passes a zoom value rather than a progress.
        mCameraAgent.setZoom(zoom);
    }

    public void startPreview(SurfaceTexture output, CameraPreviewCallBack callback) {
        mCameraAgent.startPreview(output, callback);
    }

    public void stopPreview(boolean sync) {
        mCameraAgent.stopPreview(sync);
    }

    /**
     * 是否支持闪光灯
     */
    public boolean supportFlash() {
        return mCameraAgent.supportFlash();
    }

    /**
     * 拍照时切换闪光灯
     */
    public boolean switchFlash(boolean shouldTurnFlashInDelay) {
        // The name differs from the target: the flag goes to switchFlashWhenTakePhoto.
        return mCameraAgent.switchFlashWhenTakePhoto(shouldTurnFlashInDelay);
    }

    public void turnFlash(boolean isOpen) {
        mCameraAgent.turnFlash(isOpen);
    }
}
