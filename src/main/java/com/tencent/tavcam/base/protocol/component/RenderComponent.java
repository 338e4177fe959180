/*
 * Runs the camera render path: it owns a LightFilterManager, the input SurfaceTexture the camera
 * writes into, and a helper thread that shares the current EGL context. onCreate must run on a
 * thread with a current EGL context; it starts that helper thread, builds the filter manager from
 * the configuration and camera handler set beforehand, and registers for frame callbacks. Each
 * camera frame is posted to the render thread, where, once onPreviewSizeChanged has marked the
 * surface ready, the texture matrix is updated and a render requested; onDrawFrame then runs the
 * filter chain and notifies the render listener. onDestroy detaches the frame callback, clears the
 * filter manager and stops the helper thread.
 */
package com.tencent.tavcam.base.protocol.component;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Build;
import android.util.ArrayMap;

import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.base.protocol.eglutils.EglHandlerThread;
import com.tencent.tavcam.base.protocol.listener.RenderListener;
import com.tencent.tavcam.base.protocol.listener.SnapshotListener;
import com.tencent.tavcam.base.render.chain.LightFilterConfigure;
import com.tencent.tavcam.base.render.chain.LightFilterManager;
import com.tencent.tavcam.base.render.listener.RenderDataListener;
import com.tencent.tavcam.base.render.model.IData;
import com.tencent.tavcam.base.render.node.LightBaseEffectNode;
import com.tencent.tavcam.base.render.protocol.ICameraHandler;
import com.tencent.tavcam.base.render.protocol.IFilterManager;
import com.tencent.tavcam.base.render.protocol.INodeInteract;
import com.tencent.tavcam.base.render.protocol.IRenderThread;

import java.util.Map;

/**
 * 渲染些渲染模块的组件实现，主要常规生命周期处理，
 */
public class RenderComponent implements SurfaceTexture.OnFrameAvailableListener, IRenderComponent {

    public static final String TAG = "RenderComponent";

    // 采集相机数据的表面
    public SurfaceTexture mInputSurfaceTexture;
    /**
     * Stored by setCameraHandler and passed to the filter manager only inside initFilterManager,
     * so it must be set before onCreate to reach the chain.
     */
    public ICameraHandler mCameraHandler;
    /**
     * Null until onCreate; while null, the delegating methods below do nothing or return null.
     */
    public IFilterManager mFilterManager;

    // 标记渲染表面是否已经准备好，渲染表面准备好后才进行相机数据更新
    public boolean mSurfaceReady = false;
    // 采集设置的描述
    public LightFilterConfigure mFilterConfigure = new LightFilterConfigure();
    /**
     * Created only on LOLLIPOP and later; its handler receives the input texture's frame
     * callbacks.
     */
    public EglHandlerThread mEglHandlerThread;
    // 渲染来源的相机宽高
    public int mCameraCaptureWidth;
    public int mCameraCaptureHeight;
    /**
     * Optional; notified at the end of onCreate and after each drawn frame.
     */
    public RenderListener mRenderListener;
    // 承载当前组件的渲染线程
    public IRenderThread mRenderThread;
    // 帧可用标记
    public boolean mFrameAvailable = false;

    /**
     * 绑定IRenderThread
     *
     * @param renderThread 渲染线程
     */
    @Override
    public void attachRenderThread(IRenderThread renderThread) {
        mRenderThread = renderThread;
    }

    /**
     * 获取渲染来源的相机数据Surface
     *
     * @return 渲染来源的相机数据Surface
     */
    @Override
    public SurfaceTexture getInputSurfaceTexture() {
        return mInputSurfaceTexture;
    }

    /**
     * 获取interact
     *
     * @param interactClass interact 类名
     * @return interact 对象
     */
    @Override
    public <T extends INodeInteract> T getInteract(Class<? extends T> interactClass) {
        if (mFilterManager != null) {
            return mFilterManager.getInteract(interactClass);
        }
        return null;
    }

    /**
     * 获取当前预览帧
     *
     * @param listener 操作回调
     * @param sample   采样参数
     */
    @Override
    public void getPreviewBitmap(SnapshotListener listener, int sample) {
        // The snapshot is taken on the render thread; with no render thread attached, or no filter
        // manager when the task runs, the listener is never called.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mFilterManager != null) {
                    mFilterManager.getPreviewBitmap(listener, sample);
                }
            }
        });
    }

    /**
     * 更新渲染数据
     *
     * @param data 渲染数据
     */
    @Override
    public void updateData(IData data) {
        if (mFilterManager != null) {
            mFilterManager.updateData(data);
        }
    }

    /**
     * 设置渲染数据监听器
     *
     * @param renderDataListener 渲染数据监听器
     */
    @Override
    public void setRenderDataListener(RenderDataListener renderDataListener) {
        if (mFilterManager != null) {
            mFilterManager.setRenderDataListener(renderDataListener);
        }
    }

    /**
     * 获取性能数据
     */
    @Override
    public Map<String, Float> getPerformanceData() {
        // 渲染中没有性能数据产生
        return new ArrayMap<>();
    }

    /**
     * 设置是否启用某个节点
     *
     * @param nodeClass 节点类型
     * @param enable    是否启用
     */
    @Override
    public void enableNode(Class<? extends LightBaseEffectNode> nodeClass, boolean enable) {
        if (mFilterManager != null) {
            mFilterManager.enableNode(nodeClass, enable);
        }
    }

    /**
     * 设置相机处理器
     *
     * @param cameraHandler 相机处理器
     */
    @Override
    public void setCameraHandler(ICameraHandler cameraHandler) {
        this.mCameraHandler = cameraHandler;
    }

    /**
     * 设置渲染组件滤镜配置
     *
     * @param config 渲染组件滤镜配置
     */
    @Override
    public void setFilterConfigure(LightFilterConfigure config) {
        // Read only by initFilterManager, so a new configuration shapes the chain built by the
        // next onCreate, not the current one.
        this.mFilterConfigure = config;
    }

    /**
     * 设置渲染组件渲染回调
     *
     * @param renderListener 渲染回调
     */
    @Override
    public void setRenderListener(RenderListener renderListener) {
        this.mRenderListener = renderListener;
    }

    /**
     * 请求渲染
     */
    @Override
    public void requestRender() {
        if (mRenderThread != null) {
            mRenderThread.requestRender();
        }
    }

    /**
     * 插入渲染任务
     *
     * @param runnable 渲染任务
     */
    @Override
    public void queueEvent(Runnable runnable) {
        // Without an attached render thread, queued tasks and render requests are dropped without
        // notice.
        if (mRenderThread != null) {
            mRenderThread.queueEvent(runnable);
        }
    }

    /**
     * 渲染些渲染模块组件初始化
     */
    @Override
    public void onCreate() {
        Logger.i(TAG, "[camera open performance][onSurfaceCreated] + BEGIN：" + System.currentTimeMillis());
        // Cleared so frames arriving before the next onPreviewSizeChanged are not pushed into the
        // new filter manager.
        mSurfaceReady = false;
        //初始化一个GLHandler Thread，用于接收mInputSurfaceTexture的帧回调，每次都绑定当前的glcontext
        initGLThread();
        // The GL thread must exist first, since on LOLLIPOP and later initFilterManager passes its
        // handler to setOnFrameAvailableListener.
        initFilterManager();
        if (mRenderListener != null) {
            mRenderListener.onCreate();
        }
    }

    /**
     * 渲染些渲染模块组件销毁
     */
    @Override
    public void onDestroy() {
        Logger.i(TAG, "[camera performance]onSurfaceDestroy START:" + System.currentTimeMillis());
        mSurfaceReady = false;
        if (mInputSurfaceTexture != null) {
            mInputSurfaceTexture.setOnFrameAvailableListener(null);  //置空FrameAvailableListener，不再接收帧回调
        }
        // Reset so that after a re-create onDrawFrame waits for a fresh camera frame before
        // drawing.
        mFrameAvailable = false;
        clearLightEngine();
        clearGLThread();
        Logger.i(TAG, "[camera performance]onSurfaceDestroy END:" + System.currentTimeMillis());
    }

    /**
     * 渲染些渲染模块组件恢复
     */
    @Override
    public void onResume() {

    }

    /**
     * 渲染些渲染模块组件绘制
     */
    @Override
    public void onDrawFrame() {
        // Before onCameraSizeChanged reports a size both values are 0, and the surface is cleared
        // to transparent black instead of drawn.
        if (mCameraCaptureWidth == 0 || mCameraCaptureHeight == 0) {
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            Logger.i(TAG, "onDrawFrame clean");
            return;
        }
        // mFrameAvailable is set by updateWhenSurfaceReady and cleared only in onDestroy, so after
        // the first camera frame every later draw runs the filter chain.
        if (!mFrameAvailable) {
            Logger.i(TAG, "onDrawFrame ignore");
            return;
        }

        mFilterManager.onDrawFrame();

        // 滤镜链绘制之后回调 onFrameAvailable
        if (mRenderListener != null) {
            mRenderListener.onFrameAvailable();
        }
    }

    /**
     * 渲染些渲染模块组件预览尺寸变化
     */
    @Override
    public void onPreviewSizeChanged(int width, int height) {
        Logger.i(TAG, "onSurfaceChanged(): width " + width + ";height:" + height);
        // 标记渲染表面已准备好
        mSurfaceReady = true;
        if (mFilterManager != null) {
            mFilterManager.onPreviewSizeChanged(width, height);
        }
    }

    /**
     * 渲染些渲染模块组件相机尺寸变化
     */
    @Override
    public void onCameraSizeChanged(int cameraWidth, int cameraHeight) {
        Logger.i(TAG, "onCameraSizeSelected, height:" + cameraHeight + ",width:" + cameraWidth);
        // Width and height are stored swapped: a 1920x1080 camera report becomes a 1080x1920
        // capture size, and that pair goes to the filter manager and to onDrawFrame's zero check.
        mCameraCaptureWidth = cameraHeight;
        mCameraCaptureHeight = cameraWidth;
        if (mFilterManager != null) {
            mFilterManager.setCameraSize(mCameraCaptureWidth, mCameraCaptureHeight);
        }
    }

    /**
     * 释放渲染组件内部保存的加载渲染节点相关资源
     */
    public void clearLightEngine() {
        if (mFilterManager != null) {
            mFilterManager.clear();
        }
    }

    /**
     * 初始化渲染管理器
     */
    public void initFilterManager() {
        // A fresh manager is built on every onCreate from the current render thread, configuration
        // and camera handler, and the input texture is then taken from it.
        mFilterManager = new LightFilterManager();
        mFilterManager.attach(mRenderThread);
        mFilterManager.onCreate(mFilterConfigure);
        mFilterManager.setCameraHandler(mCameraHandler);
        mInputSurfaceTexture = mFilterManager.getInputSurfaceTexture();
        // LOLLIPOP 及以上在GL线程的Handler上接收帧回调
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On LOLLIPOP and later callbacks arrive on the helper thread's handler, which only
            // posts the work to the render thread; below LOLLIPOP initGLThread creates no helper
            // thread, so the handler-less overload is used.
            mInputSurfaceTexture.setOnFrameAvailableListener(this, mEglHandlerThread.getHandler());
        } else {
            mInputSurfaceTexture.setOnFrameAvailableListener(this);
        }
    }

    /**
     * 清空GL线程
     */
    public void clearGLThread() {
        // Quits without draining pending messages; the field is nulled only when the thread was
        // still alive, so a dead thread's reference stays until initGLThread replaces it.
        if (mEglHandlerThread != null && mEglHandlerThread.isAlive()) {
            mEglHandlerThread.quit();
            mEglHandlerThread = null;
        }
    }

    /**
     * 初始化GL线程，并退出旧的GL线程
     */
    public void initGLThread() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            EglHandlerThread oldEglHandlerThread = mEglHandlerThread;
            // The helper shares whatever EGL context is current on the calling thread, so this
            // must run on the GL thread; priority 9 sits just below Thread.MAX_PRIORITY (10).
            mEglHandlerThread = new EglHandlerThread("update_texture", EGL14.eglGetCurrentContext());
            mEglHandlerThread.setPriority(9);
            mEglHandlerThread.start();
            // The old thread stops only after the new one is running, and quitSafely still handles
            // messages already due.
            if (oldEglHandlerThread != null) {
                oldEglHandlerThread.quitSafely();
            }
        }
    }

    /**
     * 相机帧可用回调，在渲染线程中更新数据
     *
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Runs on the render thread; with no current EGL context the frame is dropped and
                // the texture is left as it was.
                EGLContext eglContext = EGL14.eglGetCurrentContext();
                if (eglContext.equals(EGL14.EGL_NO_CONTEXT)) {
                    Logger.e(TAG, "error invalid current EGLContext," +
                            "请检查上一次的上下文是否释放了，绑定的EGLContext是非法的");
                    return;
                }
                // Frames arriving before onPreviewSizeChanged, or after onCreate or onDestroy
                // cleared the flag, are skipped.
                if (mSurfaceReady) {
                    updateWhenSurfaceReady();
                }
            }
        });
    }

    /**
     * 更新数据
     */
    public void updateWhenSurfaceReady() {
        if (mFilterManager != null) {
            // An IllegalStateException from the matrix update is logged and swallowed; the frame
            // is still marked available and a render requested.
            try {
                mFilterManager.updateMatrix();
            } catch (IllegalStateException e) {
                Logger.e(TAG, "error invalid current EGLContext, 当前EGLContext connected 异常," +
                        " SurfaceTexture无法update");
            }
            // Setting the flag before requestRender lets the draw it triggers pass onDrawFrame's
            // availability check.
            mFrameAvailable = true;
            requestRender();
        }
    }
}
