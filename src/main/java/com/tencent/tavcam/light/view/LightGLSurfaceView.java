/*
 * Hosts an OpenGL ES 2.0 surface that draws on demand and passes each renderer and lifecycle
 * callback to an attached ILightEngineLifeCircle. Construction sets the EGL version, an RGBA 8888
 * config with no depth or stencil buffer, and a context factory from CameraKitFactory, then
 * registers the view as its own renderer. attach must run before any configuration change, pause,
 * resume or GL callback, because each of these dereferences mLifeCircle. GL callbacks arrive on
 * the renderer thread, while pause, resume and configuration changes come from the caller, so the
 * attached object is called from both threads.
 */
package com.tencent.tavcam.light.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.tencent.cameracomponent.camera.CameraKitFactory;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.base.protocol.ILightEngineLifeCircle;
import com.tencent.tavcam.base.protocol.ILightEngineLifeCircleManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class LightGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer, ILightEngineLifeCircleManager {


    /**
     * Target OpenGL ES 2.0.
     */
    public static final int EGL_CONTEXT_CLIENT_VERSION = 2;

    public static final String TAG = "CameraGLSurfaceView";

    /**
     * Set by attach and null until then; every callback below forwards to it.
     */
    public ILightEngineLifeCircle mLifeCircle;

    /**
     * @param context the {@link Context} to use
     */
    public LightGLSurfaceView(Context context) {
        super(context);
        init();
    }

    /**
     * @param context the {@link Context} to use
     * @param attrs   the {@link AttributeSet} to use
     */
    public LightGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void attach(final ILightEngineLifeCircle lifeCircle) {
        mLifeCircle = lifeCircle;
    }

    /**
     * Init this {@link LightGLSurfaceView} instance.
     */
    public void init() {
        setEGLContextClientVersion(EGL_CONTEXT_CLIENT_VERSION);
        // Eight bits each for red, green, blue and alpha, with zero depth and stencil bits,
        // matching the RGBA_8888 holder format set at the end of init.
        setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        // Context creation goes to the camera kit's factory instead of the GLSurfaceView default.
        setEGLContextFactory(CameraKitFactory.get().getEGLContextFactory());
        // setRenderer must come after the version, config chooser and context factory calls,
        // because GLSurfaceView rejects those once a renderer is set.
        setRenderer(this);
        // A frame is drawn only when a render is requested or the surface changes, not in a
        // continuous loop.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        getHolder().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mLifeCircle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        mLifeCircle.onDrawFrame();
    }

    @Override
    public void onPause() {
        Logger.i(TAG, "[camera performance]onPause START:" + System.currentTimeMillis());
        try {
            // The engine is destroyed before the GL thread pauses; an exception from either call
            // is logged and not rethrown.
            mLifeCircle.onDestroy();
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, e.toString());
        }
        Logger.i(TAG, "[camera performance]onPause END:" + System.currentTimeMillis());
    }

    @Override
    public void onResume() {
        Logger.i(TAG, "[camera performance]onResume START:" + System.currentTimeMillis());
        // Mirrors onPause in reverse: the engine resumes first, then the GL thread restarts and
        // may create the surface again.
        mLifeCircle.onResume();
        super.onResume();
        Logger.i(TAG, "[camera performance]onResume END:" + System.currentTimeMillis());
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The GL surface size is passed on as the preview size.
        mLifeCircle.onPreviewSizeChanged(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread each time an EGL context is created, including after a pause has
        // released it, so onCreate can reach the engine more than once.
        mLifeCircle.onCreate();
    }
}
