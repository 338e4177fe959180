/*
 * Puts a camera component and a render component behind one engine facade. init wires the render
 * thread, builds the component list from a factory and starts orientation tracking; lifecycle
 * calls then go to whichever component handles them, looked up by type. Preview start waits until
 * the preview surface size is known. Once capture reports the camera size, the engine rebuilds a
 * screen-to-camera matrix that tap-to-focus uses with the latest device orientation. GL-side
 * teardown is queued on the render thread, while the sensor and orientation listeners are released
 * on the calling thread.
 */
package com.tencent.tavcam.base.protocol;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.view.OrientationEventListener;

import com.tencent.tavcam.base.camera.CameraComponentUtils;
import com.tencent.tavcam.base.camera.ICamComStatusListener;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.base.protocol.component.ICameraComponent;
import com.tencent.tavcam.base.protocol.component.IComponent;
import com.tencent.tavcam.base.protocol.component.IRenderComponent;
import com.tencent.lightcamera.capture.LightCamera.CameraAutoFocusCallBack;
import com.tencent.tavcam.base.render.brightness.BrightnessHelper;
import com.tencent.tavcam.base.render.protocol.IRenderThread;

import java.util.List;

/**
 * 轻量级引擎实现类, 负责相机的初始化、预览等功能
 * 支持：
 * 1. 相机初始化和预览
 * 2. 方向变化监听
 * 3. 焦点设置
 * 4. 光线传感器监控
 */
public class LightEngine implements ILightEngine {
    public static final String TAG = "LightCameraEngine";
    // 组件列表
    public List<IComponent> mComponents;
    // 上下文
    public Context mContext;
    // 光线传感器帮助类
    public BrightnessHelper mLightSensorHelper;
    // 方向变化监听器
    public OrientationEventListener mOrientationEventListener;
    // 渲染线程
    public IRenderThread mRenderThread;
    // 是否请求预览
    public boolean mRequestPreview;
    // 预览尺寸是否改变
    public boolean mOnPreviewSizeChanged;
    // 当前设备方向
    public int mOrientation = 0;
    // 相机自动对焦回调
    public CameraAutoFocusCallBack mCameraAutoFocusCallBack;
    // 预览流的宽高
    public int mPreviewWidth;
    public int mPreviewHeight;
    // 屏幕到相机的变化矩阵
    public Matrix mScreenToCameraMatrix = new Matrix();

    /**
     * 获取指定类型的组件
     * @param componentClass 组件类型
     * @return 组件实例
     */
    @Override
    public <T extends IComponent> T getComponent(Class<? extends T> componentClass) {
        // Scans in list order and returns the first component whose class is the requested type or
        // a subtype, so the earlier of two matches wins; null when none matches. mComponents is
        // only assigned in init, so lookups must come after init.
        for (IComponent component : mComponents) {
            if (componentClass.isAssignableFrom(component.getClass())) {
                return (T) component;
            }
        }
        return null;
    }

    @Override
    public void init(Context appContext, ILightEngineLifeCircleManager renderThread, IComponentFactory componentFactory) {
        // The lifecycle manager is attached first and then kept as the render thread, so
        // queueEvent and requestRender go to it, and the components are created with that same
        // reference.
        renderThread.attach(this);
        mContext = appContext;
        mRenderThread = renderThread;
        mComponents = componentFactory.createComponents(mRenderThread);
        mLightSensorHelper = new BrightnessHelper(mContext);
        initOrientationListener();
    }

    /**
     * 初始化方向变化监听器
     * 用于监听设备方向的变化，记录当前方向供对焦使用
     */
    public void initOrientationListener() {
        // 创建方向监听器
        mOrientationEventListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(int orientation) {
                LightEngine.this.mOrientation = orientation;
            }
        };
        // Without orientation support the listener stays disabled and mOrientation keeps 0 for
        // every focus request; when the device lies flat the callback delivers
        // OrientationEventListener.ORIENTATION_UNKNOWN (-1), stored as is.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
    }

    public void saveCameraId(int id) {

    }

    /**
     * 相机尺寸选择回调
     * @param cameraWidth 相机宽度
     * @param cameraHeight 相机高度
     */
    public void onCameraSizeSelected(int cameraWidth, int cameraHeight) {
        Logger.i(TAG, "onCameraSizeSelected, height:" + cameraHeight + ",width:" + cameraWidth);
        final int desiredAspectWidth = 1;
        final int desiredAspectHeight = 1;
        // The target aspect is 1/1, i.e. 1.0f, and the camera size goes in height first, so a
        // 1920x1080 report reaches clipVideoSize as 1080, 1920 alongside the preview size.
        int[] clipSize = CameraComponentUtils.clipVideoSize(cameraHeight, cameraWidth, mPreviewWidth, mPreviewHeight, (float) desiredAspectWidth / desiredAspectHeight);
        // 计算屏幕坐标系到相机坐标系的变化矩阵，方便针对屏幕坐标进行聚焦
        int clipWidth = clipSize[0];
        int clipHeight = clipSize[1];
        // Replaces the previous matrix; requestCameraFocus maps tapped screen points with whatever
        // matrix is stored at that moment.
        mScreenToCameraMatrix = getComponent(ICameraComponent.class).calScreen2CameraMatrix(clipWidth, clipHeight, mPreviewWidth, mPreviewHeight);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onCreate() {
        getComponent(IRenderComponent.class).onCreate();
    }

    @Override
    public void onDestroy() {
        // Clearing the flag makes a later startPreview defer again until a new preview size
        // arrives.
        mOnPreviewSizeChanged = false;
        // Stopping capture and destroying the render component happen later on the render thread;
        // with no render thread set, queueEvent drops this task.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                stopPreview();
                getComponent(IRenderComponent.class).onDestroy();
            }
        });
        mLightSensorHelper.unregisterLightSensor();
        mOrientationEventListener.disable();
    }

    @Override
    public void onDrawFrame() {
        getComponent(IRenderComponent.class).onDrawFrame();
    }


    @Override
    public void onPause() {
    }

    @Override
    public void onPreviewSizeChanged(int width, int height) {
        // 记录预览流的宽高
        mPreviewWidth = width;
        mPreviewHeight = height;
        getComponent(IRenderComponent.class).onPreviewSizeChanged(width, height);
        // 记录预览流尺寸是否发生变化
        mOnPreviewSizeChanged = true;
        // The size flag is set before this check so a deferred request now passes startPreview's
        // guard: startPreview called first only sets mRequestPreview, and the first
        // onPreviewSizeChanged(1080, 1920) then starts capture.
        if (mRequestPreview) {
            startPreview();
        }
    }

    @Override
    public void onResume() {
        getComponent(ICameraComponent.class).startCamera(mContext);
        mLightSensorHelper.registerLightSensor();
        getComponent(IRenderComponent.class).onResume();
    }

    @Override
    public void queueEvent(Runnable runnable) {
        if (mRenderThread != null) {
            mRenderThread.queueEvent(runnable);
        }
    }

    /**
     * Passes the tap point with the current matrix, orientation, preview size and the stored
     * autofocus callback, which may be null.
     */
    @Override
    public void requestCameraFocus(float x, float y) {
        // 点击对焦
        getComponent(ICameraComponent.class).requestCameraFocus(mScreenToCameraMatrix, mCameraAutoFocusCallBack, mOrientation, mPreviewWidth, mPreviewHeight, x, y);
    }

    @Override
    public void requestRender() {
        if (mRenderThread != null) {
            mRenderThread.requestRender();
        }
    }

    @Override
    public void setCameraAutoFocusListener(CameraAutoFocusCallBack callBack) {
        if (callBack == null) {
            mCameraAutoFocusCallBack = null;
        } else {
            this.mCameraAutoFocusCallBack = callBack;
        }
    }

    @Override
    public void startPreview() {
        // Until a preview size has been reported the request is only remembered;
        // onPreviewSizeChanged replays it.
        if (!mOnPreviewSizeChanged) {
            mRequestPreview = true;
            return;
        }
        // Clearing the request first keeps a later preview size change from starting capture a
        // second time.
        mRequestPreview = false;
        getComponent(ICameraComponent.class).startCamera(mContext);
        getComponent(ICameraComponent.class).startCapture(getComponent(IRenderComponent.class).getInputSurfaceTexture(), new ICamComStatusListener() {
            @Override
            public void onCameraSizeSelected(int cameraWidth, int cameraHeight) {
                LightEngine.this.onCameraSizeSelected(cameraWidth, cameraHeight);
                getComponent(IRenderComponent.class).onCameraSizeChanged(cameraWidth, cameraHeight);
            }

            @Override
            public void onPreviewSizeChanged(float focalLengthVal) {

            }

            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {

            }
        });
    }

    @Override
    public void stopPreview() {
        // Also cancels a deferred start, so stopping before the first preview size leaves nothing
        // pending.
        mRequestPreview = false;
        getComponent(ICameraComponent.class).stopCapture();
    }
}
