package com.tencent.cameracomponent.camera;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tavcam.base.camera.CaptureSurfaceTexture;
import com.tencent.tavcam.base.camera.ICamComStatusListener;
import com.tencent.tavcam.base.common.log.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * The camera's GL side, on the camera thread: an EGL context (which the preview's GL views share,
 * through the EGLContextFactory), the texture the camera writes its frames into, and the capture
 * surface each frame is drawn onto. For each camera frame the capture texture gets the frame, the
 * camera's transform and timestamp, and the listener hears of it.
 */
public class EGL10Render implements GLSurfaceView.EGLContextFactory, SurfaceTexture.OnFrameAvailableListener {

    public static final String TAG = "EGL10Render";
    public static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    public static final int EGL_OPENGL_ES2_BIT = 4;

    public static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec2 aTexCoord;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vTexCoord = aTexCoord;\n"
                    + "}\n";
    public static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(sTexture, vTexCoord);\n"
                    + "}\n";
    public static final float[] QUAD = {
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f,
    };

    public int mWidth;
    public int mHeight;

    public EGL10 mEgl;
    public EGLDisplay mEglDisplay = EGL10.EGL_NO_DISPLAY;
    public EGLConfig mEglConfig;
    public EGLContext mEglContext = EGL10.EGL_NO_CONTEXT;
    public EGLSurface mPbufferSurface = EGL10.EGL_NO_SURFACE;
    public EGLSurface mCaptureEglSurface = EGL10.EGL_NO_SURFACE;

    public int mInputTextureId;
    public SurfaceTexture mInputSurfaceTexture;
    public CaptureSurfaceTexture mCaptureSurfaceTexture;
    public ICamComStatusListener mListener;
    public final float[] mTransform = new float[16];

    public int mProgram;
    public FloatBuffer mQuadBuffer;
    public boolean mStopped;

    public EGL10Render(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * Creates the camera's context (sharing sharedContext when given) with a small offscreen
     * surface, and makes it current on this thread.
     */
    public void initEgl(EGLContext sharedContext) {
        mEgl = (EGL10) EGLContext.getEGL();
        mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (mEglDisplay == EGL10.EGL_NO_DISPLAY || !mEgl.eglInitialize(mEglDisplay, new int[2])) {
            Logger.e(TAG, "eglInitialize failed");
            return;
        }
        int[] attribs = {
                EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT | EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (!mEgl.eglChooseConfig(mEglDisplay, attribs, configs, 1, numConfigs) || numConfigs[0] <= 0) {
            Logger.e(TAG, "eglChooseConfig failed");
            return;
        }
        mEglConfig = configs[0];
        mEglContext = mEgl.eglCreateContext(mEglDisplay, mEglConfig,
                sharedContext != null ? sharedContext : EGL10.EGL_NO_CONTEXT,
                new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        if (mEglContext == null || mEglContext == EGL10.EGL_NO_CONTEXT) {
            Logger.e(TAG, "eglCreateContext failed");
            mEglContext = EGL10.EGL_NO_CONTEXT;
            return;
        }
        mPbufferSurface = mEgl.eglCreatePbufferSurface(mEglDisplay, mEglConfig,
                new int[]{EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE});
        makeCurrent(mPbufferSurface);
    }

    public boolean isEglReady() {
        return mEgl != null && mEglContext != EGL10.EGL_NO_CONTEXT;
    }

    public boolean makeCurrent(EGLSurface surface) {
        if (!isEglReady() || surface == null || surface == EGL10.EGL_NO_SURFACE) {
            return false;
        }
        return mEgl.eglMakeCurrent(mEglDisplay, surface, surface, mEglContext);
    }

    /**
     * Creates the texture the camera writes into; its frames arrive on this thread.
     */
    public void setup() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mInputTextureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mInputTextureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        mInputSurfaceTexture = new SurfaceTexture(mInputTextureId);
        mInputSurfaceTexture.setDefaultBufferSize(mWidth, mHeight);
        Looper looper = Looper.myLooper();
        if (looper != null) {
            mInputSurfaceTexture.setOnFrameAvailableListener(this, new Handler(looper));
        } else {
            mInputSurfaceTexture.setOnFrameAvailableListener(this);
        }
        mQuadBuffer = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mQuadBuffer.put(QUAD).position(0);
    }

    public SurfaceTexture getInputSufaceTexture() {
        return mInputSurfaceTexture;
    }

    public void updateSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        if (mInputSurfaceTexture != null) {
            mInputSurfaceTexture.setDefaultBufferSize(width, height);
        }
        if (mCaptureSurfaceTexture != null) {
            mCaptureSurfaceTexture.setDefaultBufferSize(width, height);
        }
    }

    public void setListener(ICamComStatusListener listener) {
        mListener = listener;
    }

    /**
     * Frames are drawn onto this texture's surface from now on.
     */
    public void setSurfaceTexture(CaptureSurfaceTexture captureSurfaceTexture) {
        destoryCapSurface();
        mCaptureSurfaceTexture = captureSurfaceTexture;
        if (captureSurfaceTexture == null || !isEglReady()) {
            return;
        }
        captureSurfaceTexture.setDefaultBufferSize(mWidth, mHeight);
        mCaptureEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay, mEglConfig, captureSurfaceTexture, null);
        if (mCaptureEglSurface == null) {
            mCaptureEglSurface = EGL10.EGL_NO_SURFACE;
        }
        if (mListener != null && mHeight > 0) {
            mListener.onPreviewSizeChanged(mWidth * 1f / mHeight);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (mStopped) {
            return;
        }
        long timestamp = 0;
        if (surfaceTexture != null && mInputSurfaceTexture != null && makeCurrent(mPbufferSurface)) {
            try {
                mInputSurfaceTexture.updateTexImage();
                mInputSurfaceTexture.getTransformMatrix(mTransform);
                timestamp = mInputSurfaceTexture.getTimestamp();
            } catch (RuntimeException e) {
                Logger.e(TAG, "updateTexImage failed: " + e);
                return;
            }
        }
        CaptureSurfaceTexture capture = mCaptureSurfaceTexture;
        if (capture == null) {
            return;
        }
        if (surfaceTexture != null && makeCurrent(mCaptureEglSurface)) {
            drawFrame();
            System.arraycopy(mTransform, 0, capture.mSTMatrix, 0, 16);
            capture.setTimeStampNano(timestamp);
            capture.swapGLTexture();
            mEgl.eglSwapBuffers(mEglDisplay, mCaptureEglSurface);
        }
        if (mListener != null) {
            mListener.onFrameAvailable(capture);
        }
    }

    public void drawFrame() {
        if (mProgram == 0) {
            mProgram = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
            if (mProgram == 0) {
                return;
            }
        }
        GLES20.glViewport(0, 0, mWidth, mHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(mProgram);
        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        mQuadBuffer.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, mQuadBuffer);
        GLES20.glEnableVertexAttribArray(position);
        mQuadBuffer.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, mQuadBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mInputTextureId);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vertex == 0 || fragment == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    public void destoryCapSurface() {
        if (mEgl != null && mCaptureEglSurface != EGL10.EGL_NO_SURFACE) {
            mEgl.eglMakeCurrent(mEglDisplay, mPbufferSurface, mPbufferSurface, mEglContext);
            mEgl.eglDestroySurface(mEglDisplay, mCaptureEglSurface);
        }
        mCaptureEglSurface = EGL10.EGL_NO_SURFACE;
        mCaptureSurfaceTexture = null;
    }

    /**
     * Releases the textures and the EGL context.
     */
    public void stop() {
        mStopped = true;
        destoryCapSurface();
        if (mInputSurfaceTexture != null) {
            mInputSurfaceTexture.setOnFrameAvailableListener(null);
            mInputSurfaceTexture.release();
            mInputSurfaceTexture = null;
        }
        if (isEglReady()) {
            if (mProgram != 0) {
                GLES20.glDeleteProgram(mProgram);
                mProgram = 0;
            }
            if (mInputTextureId != 0) {
                GLES20.glDeleteTextures(1, new int[]{mInputTextureId}, 0);
                mInputTextureId = 0;
            }
            mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            if (mPbufferSurface != EGL10.EGL_NO_SURFACE) {
                mEgl.eglDestroySurface(mEglDisplay, mPbufferSurface);
            }
            mEgl.eglDestroyContext(mEglDisplay, mEglContext);
            mEgl.eglTerminate(mEglDisplay);
        }
        mPbufferSurface = EGL10.EGL_NO_SURFACE;
        mEglContext = EGL10.EGL_NO_CONTEXT;
    }

    /**
     * Contexts of the preview's GL views share this camera context, so they can read its textures.
     */
    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
        EGLContext shared = isEglReady() ? mEglContext : EGL10.EGL_NO_CONTEXT;
        return egl.eglCreateContext(display, eglConfig, shared, new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        egl.eglDestroyContext(display, context);
    }
}
