/*
 * Drives a VR video view: a dedicated render thread sets up GL, creates a texture-backed
 * SurfaceTexture and a Surface that a producer obtains through getRenderObject, waits for the
 * first frame, then loops drawing that texture through GlRenderer onto the window surface of the
 * current RenderSurface target. Calls from other threads (surface lifecycle callbacks, target
 * switches, gyroscope tasks) are posted to renderQueue and drained at the start of each loop pass,
 * so window surface changes happen on the render thread. Three monitors coordinate the threads:
 * surfaceLatch for Surface creation, frameLock for the first frame and renderLock for shutdown.
 * stopRender ends the loop by setting state to STATE_STOPPED, after which the thread releases the
 * renderer, Surface, SurfaceTexture and GL.
 */
package app.vr.render;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import app.player.render.RenderSurface;
import media.player.config.SdkConfigHelper;
import app.common.LogUtil;
import mediaplayer.gl.TaskQueue;
import app.player.kit.core.vr.config.VrConfig;
import app.player.kit.core.vr.config.VrConfigProvider;
import app.player.kit.core.vr.render.GlMatrixUtil;
import app.player.kit.core.vr.render.GlRenderer;
import app.player.kit.core.vr.sensor.GyroscopeListener;
import app.player.kit.core.vr.sensor.GyroscopeSensor;

import java.util.Map;

/**
 * Acts both as a RenderSurface for the player, exposing its own Surface, and as a callback
 * receiving the lifecycle of the real target it draws into.
 */
public class VrRenderControl implements VrControl, RenderSurface, RenderSurface.RenderCallback {

    public static final String TAG = "TVKPlayer[TVKVrRenderControl.java]";

    /** 渲染目标是否发生了变化 */
    public volatile boolean renderTargetDirty = true;

    // fix size
    public int fixedWidth = 0;

    /**
     * fixedWidth and fixedHeight stay 0 until setFixedSize; the first frame only wakes the render
     * thread once both are positive.
     */
    public int fixedHeight = 0;

    public Context appContext;

    public VrConfig vrConfig = null;

    /** 获取配置信息的对象 */
    public VrConfigProvider configProvider = null;

    /** 渲染目标的引用 */
    public RenderSurface renderTarget = null;

    /**
     * Producer-facing Surface built over surfaceTexture on the render thread; null until
     * initSurfaceTexture runs, which getRenderObject waits for.
     */
    public Surface surface = null;

    public SurfaceTexture surfaceTexture = null;

    /* 表面是否已经就绪的标志 */
    public boolean surfaceReady = false;

    /** 读取手机陀螺仪数据对象 */
    public GyroscopeSensor gyroscopeSensor = null;

    public GlRenderer glRenderer;

    public Thread renderThread = null;

    /**
     * Tasks posted from other threads run when drain is called at the start of each render loop
     * pass, so anything posted before the loop starts waits until then.
     */
    public TaskQueue renderQueue = new TaskQueue();

    /**
     * Guards frameAvailable; the render thread waits on it before configureRender, and
     * onFrameAvailable and stopRender notify it.
     */
    public Object frameLock = new Object();

    /**
     * setVRConfig, doRotate and setVrViewPattern reject calls while state is STATE_STOPPED or
     * STATE_READY.
     */
    public static final int STATE_READY = 1;

    public static final int STATE_RENDERING = 2;

    public static final int STATE_STOPPED = 3;

    /* 标志位 渲染状态 */
    public volatile int state;

    /** 手机横竖屏的标识 */
    public int orientation = 0;

    /**
     * 初始化gl 使用类
     */
    public EglContext glHelper;

    /**
     * One-element array used both as the monitor and as the flag that the Surface exists; set by
     * initSurfaceTexture and consumed by getRenderObject.
     */
    public boolean[] surfaceLatch = new boolean[]{false};

    /** 每隔n次在日志中打印 */
    public static int LOG_EVERY = 20;

    /** SurfaceTexture 是否接收到新的帧 */
    public boolean frameAvailable = false;

    /**
     * Counts skipped or failed render passes, so with LOG_EVERY at 20 a message is logged on
     * counts 0, 20, 40 and so on.
     */
    public int frameCount = 0;

    /** 陀螺仪的传感器_延迟 */
    public static final int SENSOR_DELAY = 600;

    /** 渲染线程睡眠锁 */
    public Object renderLock = new Object();

    /**
     * 构造函数
     *
     * @param context 应用程序上下文
     * @param renderSurface 渲染目标
     * @param formatParam 播放器选播参数
     */
    public VrRenderControl(Context context, RenderSurface renderSurface, Map<String, String> formatParam) {
        LogUtil.d(TAG, "--------TVKVrRenderControl Constructor-------");
        appContext = context;
        vrConfig = new VrConfig();
        //照格式参数中配置
        vrConfig.setConfig(formatParam);
        // The provider returns the field itself, so GlRenderer sees a vrConfig later replaced by
        // setVRConfig or setVrEnabled.
        configProvider = new VrConfigProvider()
        {
            @Override
            public VrConfig getConfig() {
                return vrConfig;
            }};
        renderTarget = renderSurface;
        // 直接从内置 render target 获取状态
        if (renderTarget != null) {
            surfaceReady = renderTarget.isSurfaceReady();
        }
        glHelper = new EglContext();
        // Set before the thread starts so its first-frame wait and render loop see
        // STATE_RENDERING.
        state = STATE_RENDERING;
        if (renderTarget == null || !(renderTarget.isSurfaceReady())) {
            LogUtil.w(TAG, "---TVKVrRenderControl---, render surface not ready");
        }

        // The gyroscope starts before glRenderer is assigned, which is why onRotation checks
        // glRenderer for null.
        setupGyroscope();

        glRenderer = new GlRenderer(configProvider);
        // Started last because the thread uses glRenderer and glHelper immediately.
        renderThread = new RenderThread("TVK_VRGLThread");
        renderThread.start();
        LogUtil.d(TAG, "--------TVKVrRenderControl-------");
    }

    @Override
    public int setVRConfig(Map<String, String> formatParam) {
        LogUtil.d(TAG, "setVRConfig ");
        // Returns 10001 when the config was applied and 10002 when rejected because of the state.
        if (state != STATE_STOPPED && state != STATE_READY) {
            if (vrConfig == null){
                vrConfig = new VrConfig();
                
            }
            LogUtil.d(TAG, "setVRConfig : ");
            vrConfig.setConfig(formatParam);

            return 10001;
        } else {
            return 10002;
        }
    }

    public void setVrEnabled(boolean enabled) {
        if (vrConfig == null) {
            vrConfig = new VrConfig();
        }
        vrConfig.setEnabled(enabled);
    }

    @Override
    public int doRotate(float x, float y, float z) {
        LogUtil.d(TAG, "doRotate :" + "angleX=" + x + "angleY=" + y + "angleZ=" + z);
        if (state == STATE_STOPPED || state == STATE_READY) {
            return 10002;
        }
        if (glRenderer != null) {
            glRenderer.rotate(x, y, z);
        }
        return 10001;
    }

    @Override
    public int setVrViewPattern(int viewType) {
        LogUtil.d(TAG, "setVrViewPattern : " + viewType);
        if (state == STATE_STOPPED || state == STATE_READY) {
            return 10002;
        }
        if (vrConfig == null) {
            vrConfig = new VrConfig();
        }
        vrConfig.setViewPattern(viewType);
        return 10001;
    }

    @Override
    public void setRenderSurface(RenderSurface renderSurface) {
        LogUtil.d(TAG, "setRenderSurface \uff1a" + renderSurface);
        renderTarget = renderSurface;
        if (renderTarget != null) {
            surfaceReady = renderTarget.isSurfaceReady();
        } else {
            surfaceReady = false;
        }
        // 渲染已配置过时，在渲染线程中切换窗口 surface
        if (!renderTargetDirty) {
            // Before configureRender runs, renderTarget is only stored and configureRender binds
            // it; afterwards the switch is posted so createWindowSurface runs on the render
            // thread, with null detaching when there is no target.
            renderQueue.post(new Runnable() {

                @Override
                public void run() {
                    if (renderTarget != null) {
                        glHelper.createWindowSurface(renderTarget.getRenderObject());
                    } else {
                        glHelper.createWindowSurface(null);
                    }
                }
            });
        }
    }

    @Override
    public boolean isSurfaceReady() {
        return surfaceReady;
    }

    @Override
    public void setListener(RenderCallback listener) {

    }

    @Override
    public void onSurfaceCreated(Object surface) {
        surfaceReady = true;
        renderQueue.post(new Runnable() {

            @Override
            public void run() {
                // Uses renderTarget's object, not the callback argument, and reads renderTarget
                // only when the task runs.
                glHelper.createWindowSurface(renderTarget.getRenderObject());
            }
        });
    }

    @Override
    public void onSurfaceChanged(Object surface, int format, int width) {
        renderQueue.post(new Runnable() {

            @Override
            public void run() {
                // The viewport is recomputed from glHelper's current surface size on the render
                // thread.
                glRenderer.setViewport(glHelper.getSurfaceHeight(), glHelper.getSurfaceWidth());
            }
        });
    }

    @Override
    public void onSurfaceDestroy(Object surface) {
        surfaceReady = false;
        renderQueue.post(new Runnable() {

            @Override
            public void run() {
                glHelper.createWindowSurface(null);
            }
        });
    }

    @Override
    public Surface getRenderObject() {
        LogUtil.d(TAG, "getRenderObject, got it, " + (null == surface ? "null " : "not null"));
        if (null != surface) {
            LogUtil.d(TAG, "getRenderObject, got it 1, " + surface);
            return surface;
        }

        // Blocks the caller until the render thread has created the surface in initSurfaceTexture
        // or rendering has stopped, re-checking every 20 ms. An interrupt is logged and the wait
        // goes on.
        synchronized (surfaceLatch){
            if (null == surface) {
                while (!surfaceLatch[0] && state != STATE_STOPPED) {
                    try {
                        surfaceLatch.wait(20);
                    } catch (InterruptedException ie){
                        LogUtil.e(TAG, ie);
                    }
                }
            }
            // The flag is consumed here, so a later caller that still finds surface null would
            // wait again.
            surfaceLatch[0] = false;
        }
        LogUtil.d(TAG, "getRenderObject, got it, " + surface);
        return surface;
    }

    @Override
    public void setFixedSize(int width, int height) {
        fixedWidth = width;
        fixedHeight = height;
        // Only applied now if the SurfaceTexture exists and both sizes are positive; otherwise the
        // stored values are used later by initSurfaceTexture, onFrameAvailable and
        // configureRender.
        if (surfaceTexture != null && fixedWidth > 0 && fixedHeight > 0){
            surfaceTexture.setDefaultBufferSize(fixedWidth, fixedHeight);
        }
    }

    @Override
    public void addCallback(RenderCallback callback) {

    }

    @Override
    public void readyRender() {
        LogUtil.d(TAG, "--------readyRender-------");
    }

    @Override
    public void stopRender() {
        LogUtil.d(TAG, "--------stopRender-------");
        // Set first so both the first-frame wait and the render loop exit.
        state = STATE_STOPPED;
        // 关闭陀螺仪
        gyroscopeSensor.stop();
        // Wakes the render thread if it is still waiting for the first frame; it then leaves
        // because state is no longer STATE_RENDERING.
        synchronized (frameLock) {
            frameAvailable = false;
            frameLock.notify();
        }
        // Waits at most 50 ms for the render thread's notify after releasing resources, and
        // returns either way.
        synchronized (renderLock) {
            try {
                renderLock.wait(50);
            } catch (InterruptedException e) {
                LogUtil.e(TAG, "VR sync exception" + e.toString());
            }
        }
    }

    /**
     * Runs once on the render thread after the first-frame wait, binding the target's window
     * surface and initializing the renderer.
     */
    private void configureRender() {
        if (renderTarget != null) {
            glHelper.createWindowSurface(renderTarget.getRenderObject());
        }
        if (surfaceTexture != null ) {
            surfaceTexture.setDefaultBufferSize(fixedWidth , fixedHeight);
            // Clearing the flag stops onFrameAvailable from signalling and makes setRenderSurface
            // post surface switches instead.
            renderTargetDirty = false;
        }
        glRenderer.init();
        glRenderer.setViewport(glHelper.getSurfaceHeight(), glHelper.getSurfaceWidth());

    }

    private void setupGyroscope() {

        gyroscopeSensor = new GyroscopeSensor(appContext, new GyroscopeListener() {

            @Override
            public void onRotation(float x, float y, float z) {
                if (glRenderer == null) {
                    return;
                }
                if (!vrConfig.isEnabled()) {
                    return;
                }
                // Orientation is refreshed on each rotation event; if the app context is null the
                // last value is kept.
                if (SdkConfigHelper.getAppContext() != null) {
                    orientation =
                            SdkConfigHelper.getAppContext().getResources().getConfiguration().orientation;
                }
                // Portrait swaps axes: for x=1, y=2, z=3 it calls rotate(-2, 1, 3), while
                // landscape, square and any other value pass (1, 2, 3) unchanged.
                switch (orientation) {
                    case Configuration.ORIENTATION_SQUARE:
                    case Configuration.ORIENTATION_LANDSCAPE:
                        glRenderer.rotate(x, y, z);
                        break;
                    case Configuration.ORIENTATION_PORTRAIT:
                        glRenderer.rotate(-y, x, z);
                        break;
                    default:
                        glRenderer.rotate(x, y, z);
                        break;
                }
            }

            @Override
            public void onMatrixUpdate(float[] matrix) {
                GlMatrixUtil.reset(matrix);
            }

            @Override
            public void post(Runnable runnable) {
                // Sensor tasks go through renderQueue, so they run on the render thread at its
                // next drain.
                renderQueue.post(runnable);

            }
        });
        // SENSOR_DELAY is applied before start so the sensor begins with it.
        gyroscopeSensor.setDelay(SENSOR_DELAY);

        if (gyroscopeSensor.start()) {
            LogUtil.d(TAG, "prepareRender, start Gyroscope sensor success");
        } else {
            LogUtil.d(TAG, "prepareRender, start Gyroscope sensor error");
        }

    }

    /**
     * Runs on the render thread after initGL: the texture comes from glRenderer, the
     * SurfaceTexture wraps it and the Surface wraps the SurfaceTexture for the producer.
     */
    private void initSurfaceTexture() {
        //先创建原始数据纹理
        int textureId = glRenderer.createTexture();
        //根据之前创建的原始数据纹理ID，界面 mediaplayer 的 Surface
        LogUtil.d(TAG, "onPrepared, textureId = " + textureId);
        surfaceTexture = new SurfaceTexture(textureId);

        // 有数据可以了再render
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {

            @Override
            public void onFrameAvailable(SurfaceTexture texture) {
                // Signals only while the target is not yet configured and both sizes are positive;
                // with setFixedSize(1920, 1080) called first, the first frame wakes the thread,
                // but with sizes still 0 frames are ignored and the thread keeps waiting.
                if (fixedHeight > 0 && fixedWidth > 0 && renderTargetDirty) {
                    LogUtil.d(TAG, "onFrameAvailable first");
                    //只设置一次Buffer
                    surfaceTexture.setDefaultBufferSize(fixedWidth, fixedHeight);
                    synchronized (frameLock) {
                        frameAvailable = true;
                        frameLock.notify();
                    }
                }
            }
        });

        // Sizes may still be 0 here; setFixedSize or onFrameAvailable apply later values.
        surfaceTexture.setDefaultBufferSize(fixedWidth, fixedHeight);
        surface = new Surface(surfaceTexture);
        glRenderer.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        /* 设置一个标志，表示可以获得数据了 */
        synchronized (surfaceLatch) {
            // Wakes any caller blocked in getRenderObject now that surface is set.
            surfaceLatch[0] = true;
            surfaceLatch.notify();
        }
    }

    public class RenderThread extends Thread {

        public RenderThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            LogUtil.d(TAG, "--------RenderThread start-------");

            // opengl 初始化
            if (!glHelper.initGL()) {
                LogUtil.d(TAG, "--------RenderThread initGL failed！-------");
                // Marking the state stopped ends getRenderObject's wait, which then returns null;
                // the thread returns without the release steps below.
                state = STATE_STOPPED;
                return;
            }
            // 创建各种纹理和 surface
            initSurfaceTexture();
            LogUtil.d(TAG, "--------RenderThread, initGL finished-------");

            // 得等到video size发生变化才会开始进行render
            synchronized (frameLock) {
                // Leaves once the first frame is signalled or the state changes.
                while (state == STATE_RENDERING && !frameAvailable) {
                    try {
                        frameLock.wait();
                    } catch (InterruptedException e) {
                        LogUtil.e(TAG, "VR sync exception" + e.toString());
                    }
                }
            }
            LogUtil.d(TAG, "----RenderThread ready to render----: " + "state: " + state);
            // 准备好 render
            configureRender();
            // 开始进行循环渲染
            while (state == STATE_RENDERING) {
                // Posted tasks run before updateTexImage and drawing, so a surface switch or
                // viewport change takes effect in this same pass.
                try {

                    // first run queued tasks
                    renderQueue.drain();
                    // draw
                    surfaceTexture.updateTexImage();

                    // Draws only when the target is ready and its object is valid; otherwise the
                    // pass is counted and the loop continues.
                    if (renderTarget != null && renderTarget.isSurfaceReady() && renderTarget
                            .getRenderObject().isValid()) {
                        glRenderer.setViewport(glHelper.getSurfaceHeight(),
                                glHelper.getSurfaceWidth());
                        glRenderer.draw();
                        glHelper.swapBuffers();
                    } else {
                        if (frameCount % LOG_EVERY == 0) {
                            LogUtil.e(TAG, "--------surface is invalid-------");
                        }
                        frameCount++;
                    }
                } catch (Exception e) {
                    // 不应该中断，发生异常提示重新刷新一次gl
                    if (frameCount % LOG_EVERY == 0) {
                        // The loop keeps running after any exception; only every LOG_EVERY-th
                        // counted failure is logged.
                        LogUtil.e(TAG, "Render exception, need restart " + e.toString());
                    }
                    frameCount++;
                }
            }

            // Release happens on the render thread after the loop exits.
            if (glRenderer != null) {
                glRenderer.release();
            }
            if (surface != null) {
                surface.release();
            }
            if (surfaceTexture != null) {
                surfaceTexture.release();
            }
            destroyGL();

            synchronized (renderLock) {
                // Wakes stopRender if it is still within its 50 ms wait.
                renderLock.notify();
            }
        }

    }

    /**
     * Called last in the render thread's teardown, after the renderer, Surface and SurfaceTexture
     * are released.
     */
    private void destroyGL() {
        // 播放完成，资源释放
        LogUtil.d(TAG, "destroyGL");
        glHelper.destroyGL();
        LogUtil.d(TAG, "--------destroyGL-------");
    }

}
