/*
 * Drives camera preview rendering on the GL thread. onCreate builds the CIContext, generates the
 * input textures wrapped in a CaptureSurfaceTexture, creates nodes in configure order inside the
 * dispatcher, and prepares the screen filter. For each frame, updateMatrix latches the newest
 * camera image and timestamp. onDrawFrame then wraps the external OES texture as the input image,
 * hands the texture transform to the pre-effect node, runs the dispatcher and draws the result to
 * the default framebuffer. Camera and surface sizes must be set before drawing. clear releases GL
 * resources and sets a flag that makes both per-frame methods return early.
 */
package com.tencent.tavcam.base.render.chain;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.tencent.tavcam.base.camera.CaptureSurfaceTexture;
import com.tencent.tavcam.base.common.core.CGSize;
import com.tencent.tavcam.base.common.core.CIContext;
import com.tencent.tavcam.base.common.core.CIImage;
import com.tencent.tavcam.base.common.core.CMTime;
import com.tencent.tavcam.base.common.core.RenderInfo;
import com.tencent.tavcam.base.common.core.TextureInfo;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.base.common.utils.TimeUtils;
import com.tencent.tavcam.base.protocol.listener.RenderListener;
import com.tencent.tavcam.base.protocol.listener.SnapshotListener;
import com.tencent.tavcam.base.render.context.ImageParams;
import com.tencent.tavcam.base.render.filter.CropFrameFilter;
import com.tencent.tavcam.base.render.listener.RenderDataListener;
import com.tencent.tavcam.base.render.model.IData;
import com.tencent.tavcam.base.render.node.LightBaseEffectNode;
import com.tencent.tavcam.base.render.node.PreEffectNode;
import com.tencent.tavcam.base.render.node.RenderEffectDispatcher;
import com.tencent.tavcam.base.render.protocol.ICameraHandler;
import com.tencent.tavcam.base.render.protocol.IFilterManager;
import com.tencent.tavcam.base.render.protocol.INodeInteract;
import com.tencent.tavcam.base.render.protocol.IRenderThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 滤镜管理类，创建所需的各类参数和滤镜
 */
public class LightFilterManager implements IFilterManager {
    public static final String TAG = "LightFilterManager";

    public IRenderThread mRenderThread;
    public CIImage mInputImage;
    public RenderEffectDispatcher mDispatcher;
    public CropFrameFilter mViewFilter;
    public int mCameraWidth;
    public int mCameraHeight;
    public ImageParams mInputImageParams;
    public int mSurfaceWidth;
    public int mSurfaceHeight;
    public CGSize mRenderSize;
    public RenderInfo mRenderInfo;
    /**
     * The last camera size used to build mInputImage, compared each frame to detect a size change.
     */
    public int mLastCameraWidth;
    public int mLastCameraHeight;
    public Map<String, Float> mPerformanceData;
    public CIContext mCIContext;

    public CaptureSurfaceTexture mInputSurfaceTexture;
    /**
     * 4x4 transform filled by updateMatrix from the surface texture.
     */
    public float[] mTransformMatrix = new float[16];
    public boolean mInitInputTexture;
    /**
     * Set by clear; once true, onDrawFrame and updateMatrix do nothing.
     */
    public boolean mCleared;
    public long mCurTimeStamp;
    /**
     * Two texture names are generated and deleted together, but only index 0 is bound to the
     * surface texture and wrapped as the input image.
     */
    public int[] mInputTextureId = new int[2];
    /**
     * Kept separately because onDrawFrame must feed it the surface texture matrix before each
     * render.
     */
    public PreEffectNode mPreEffectNode;
    public CIImage mPreviewImage;
    public LightFilterConfigure mLightFilterConfigure;

    public LightFilterManager() {
        mPerformanceData = new HashMap<>();
        mViewFilter = new CropFrameFilter();
        mDispatcher = new RenderEffectDispatcher();
    }

    private void destroyInputTexture() {
        // glDeleteTextures ignores zero names, so this is harmless even if the textures were never
        // generated.
        GLES20.glDeleteTextures(mInputTextureId.length, mInputTextureId, 0);
        mInitInputTexture = false;
        if (mInputSurfaceTexture != null) {
            mInputSurfaceTexture.release();
            mInputSurfaceTexture = null;
        }
    }

    private long getCurTimeStamp() {
        // The SurfaceTexture timestamp is in nanoseconds; microseconds match the 1,000,000
        // timescale used for CMTime in initInputData.
        return TimeUtils.nsToUs(mInputSurfaceTexture.getTimestamp());
    }

    private void initFilterChain() {
        Iterator<Class<? extends LightBaseEffectNode>> it = mLightFilterConfigure.getNodes().iterator();
        while (it.hasNext()) {
            Class clazz = it.next();
            LightBaseEffectNode node;
            try {
                // Needs a public no-argument constructor. Any failure is printed and only that
                // class is skipped, so the rest of the chain still builds.
                node = (LightBaseEffectNode) clazz.newInstance();
                node.setConfigure(mLightFilterConfigure);
                // Nodes that report themselves unavailable are created but never added to the
                // dispatcher.
                if (!node.available()) {
                    continue;
                }
                // If more than one PreEffectNode is present, the last one added is the one that
                // gets the matrix.
                if (node instanceof PreEffectNode) {
                    mPreEffectNode = (PreEffectNode) node;
                }
                mDispatcher.addNode(node);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initInputData() {
        // A camera size change, e.g. 1280x720 to 1920x1080, drops the cached image so it is
        // rebuilt below with the new size.
        if (mLastCameraWidth != mCameraWidth || mLastCameraHeight != mCameraHeight) {
            mInputImage = null;
        }
        if (mInputImage == null) {
            mLastCameraWidth = mCameraWidth;
            mLastCameraHeight = mCameraHeight;
            mInputImage = new CIImage(new TextureInfo(mInputTextureId[0], GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mCameraWidth, mCameraHeight, 0));
            List<ImageParams.ImageTrackPair> tracks = new ArrayList<>();
            tracks.add(new ImageParams.ImageTrackPair(mInputImage));
            mInputImageParams = new ImageParams();
            mInputImageParams.videoChannelImages = tracks;
        }
        // Reset every frame because after render the track holds the dispatcher's output (read
        // back as mPreviewImage), so the camera texture must be put back as input.
        mInputImageParams.videoChannelImages.get(0).setImage(mInputImage);
        // A new RenderInfo per frame carries the microsecond timestamp and the current render
        // size, which stays null until onPreviewSizeChanged runs.
        mRenderInfo = new RenderInfo(new CMTime(mCurTimeStamp, 1000000), mRenderSize, mCIContext);
    }

    private void initInputTexture() {
        // Prevents generating a second pair of textures and surface texture over live ones.
        if (mInitInputTexture) {
            Logger.i(TAG, " inputTexture already been init, return");
            return;
        }
        GLES20.glGenTextures(mInputTextureId.length, mInputTextureId, 0);
        mInputSurfaceTexture = new CaptureSurfaceTexture(mInputTextureId[0]);
        mInitInputTexture = true;
    }

    private void renderToScreen(int viewWidth, int viewHeight) {
        // Nothing is drawn before the first frame or while the surface size is still zero.
        if (mPreviewImage == null || viewWidth == 0 || viewHeight == 0) {
            Logger.w(TAG, "renderToScreen, param error mPreviewImage = " + mPreviewImage + " viewWidth = " + viewWidth + " viewHeight = " + viewHeight);
            return;
        }
        // Binding framebuffer 0 targets the window surface instead of any offscreen target the
        // nodes left bound.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        TextureInfo textureInfo = mPreviewImage.getDrawTextureInfo();
        if (textureInfo == null) {
            Logger.w(TAG, "renderToScreen, textureInfo = null");
            return;
        }
        // The crop filter needs the source size to fit the preview texture into the view's
        // dimensions.
        mViewFilter.setInputTextureSize(textureInfo.width, textureInfo.height);
        mViewFilter.render(textureInfo.textureID, viewWidth, viewHeight);
    }

    @Override
    public void attach(IRenderThread renderThread) {
        this.mRenderThread = renderThread;
    }

    @Override
    public void clear() {
        Logger.i(TAG, "clear");
        // Set first so any frame callback arriving during or after teardown returns early.
        mCleared = true;
        mRenderThread = null;
        // Dereferences mCIContext, so clear assumes onCreate has already run.
        mCIContext.release();
        mViewFilter.release();
        mDispatcher.release();
        destroyInputTexture();
        mPreviewImage = null;
    }

    @Override
    public void enableNode(Class<? extends LightBaseEffectNode> clazz, boolean enable) {
        // Only flips the flag in the shared configure that each node received through setConfigure
        // in initFilterChain.
        mLightFilterConfigure.setEnable(clazz, enable);
    }

    @Override
    public SurfaceTexture getInputSurfaceTexture() {
        return mInputSurfaceTexture;
    }

    @Override
    public <T extends INodeInteract> T getInteract(Class<? extends T> clazz) {
        // Unchecked cast: the caller gets whatever the dispatcher returns for the class.
        return (T) mDispatcher.getInteract(clazz);
    }

    @Override
    public Map<String, Float> getPerformanceData() {
        return mPerformanceData;
    }

    @Override
    public void getPreviewBitmap(SnapshotListener snapshotListener, final int scale) {
        Bitmap bitmap = null;
        if (mPreviewImage != null) {
            TextureInfo inputTextureInfo = mPreviewImage.getDrawTextureInfo();
            // scale is a right shift, so scale 1 halves each side, e.g. 1080x1920 becomes 540x960.
            // A null bitmap reaches the listener when there is no preview, the size is zero or
            // allocation fails.
            int width = inputTextureInfo.width >> scale;
            int height = inputTextureInfo.height >> scale;
            if (!(width <= 0 || height <= 0)) {
                try {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    Logger.e(TAG, "getPreviewBitmap:" + e.toString());
                }
            }
        }
        if (snapshotListener != null) {
            snapshotListener.onSuccess(bitmap);
        }
    }

    public void initContext() {
        mCIContext = new CIContext();
    }

    @Override
    public void onCreate(LightFilterConfigure config) {
        Logger.i(TAG, "onSurfaceCreated");
        // Must be non-null, since initFilterChain iterates its nodes.
        mLightFilterConfigure = config;
        initContext();
        // The input texture must exist before the nodes are built so the surface texture is ready
        // for the camera.
        initInputTexture();
        initFilterChain();
        mDispatcher.initRender();
        mViewFilter.setFlip(false, true);
        mViewFilter.initShader();
    }

    @Override
    public void onDrawFrame() {
        if (mCleared) {
            return;
        }
        initInputData();
        if (mPreEffectNode != null) {
            // Fills the pre-effect node's matrix array in place with the current surface texture
            // transform before the chain renders.
            mInputSurfaceTexture.getTransformMatrix(mPreEffectNode.getTextureMatrix());
        }
        mDispatcher.render(mInputImageParams, mRenderInfo);
        mPreviewImage = mInputImageParams.videoChannelImages.get(0).getImage();
        renderToScreen(mSurfaceWidth, mSurfaceHeight);
    }

    @Override
    public void onPreviewSizeChanged(int width, int height) {
        Logger.i(TAG, "onSurfaceChanged width:" + width + "height:" + height);
        // An unchanged size keeps the existing mRenderSize object.
        if (mSurfaceWidth == width && mSurfaceHeight == height) {
            return;
        }
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        mRenderSize = new CGSize(mSurfaceWidth, mSurfaceHeight);
    }

    public void runOnGLThread(Runnable runnable) {
        // Events are dropped, not queued, when no render thread is attached, for example after
        // clear.
        if (mRenderThread != null) {
            mRenderThread.queueEvent(runnable);
        }
    }

    @Override
    public void setCameraHandler(ICameraHandler cameraHandler) {
        mDispatcher.setCameraHandler(cameraHandler);
    }

    @Override
    public void setCameraSize(int width, int height) {
        // Only stored; the input image is rebuilt at the next initInputData when these differ from
        // the last size.
        mCameraWidth = width;
        mCameraHeight = height;
    }

    @Override
    public void setRenderDataListener(RenderDataListener listener) {
        mDispatcher.setRenderDataListener(listener);
    }

    @Override
    public void setRenderListener(RenderListener renderListener) {
    }

    @Override
    public void updateData(final IData data) {
        // Posted to the GL thread so the dispatcher is updated only from the render thread.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                mDispatcher.updateData(data);
            }
        });
    }

    @Override
    public void updateMatrix() {
        if (mCleared) {
            return;
        }
        // Latches the newest camera frame; this needs the GL context current and must run before
        // onDrawFrame so the timestamp and texture content match.
        mInputSurfaceTexture.updateTexImage();
        mInputSurfaceTexture.getTransformMatrix(mTransformMatrix);
        mCurTimeStamp = getCurTimeStamp();
    }
}
