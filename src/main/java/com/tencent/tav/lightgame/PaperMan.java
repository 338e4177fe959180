/*
 * Drives a second native game rendered to a Surface with a shared EGL context, following the same
 * pattern: create() builds the native object and wraps its handle, and each instance method
 * forwards to native code for this Java object. Beyond touch input, AR world tracker results and a
 * general and a 2D update, it forwards contour calls that take native contour and tracker-result
 * handles, a UI render texture, two limit listeners and calls to clear fruits and paper men. Each
 * method that calls native code checks that the library is loaded first, and isRelease keeps
 * release() and finalize() from freeing the native object twice.
 */
package com.tencent.tav.lightgame;

import android.opengl.EGLContext;
import android.view.Surface;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.tencent.tav.liblightar.core.ARInterfaceOrientation;
import com.tencent.tav.liblightar.core.Vector2f;
import com.tencent.tav.lightgame.listener.IFruitsMaxLimitListener;
import com.tencent.tav.lightgame.listener.IPaperManMaxLimitListener;

import gpu.decoder.DecoderFacade;
import log.Logger2;
import gpu.decoder.utils.DecoderUtils;

/**
 * AR游戏
 */
@Keep
public class PaperMan {
    public static final String TAG = "PaperMan";



    /** java对象指针引用 */
    @Keep
    public long nativeObjHandle = 0L;
    /**
     * Set once the native object is freed; release() and finalize() read it before freeing.
     */
    public volatile boolean isRelease = false;


    /**
     * Only wraps a handle from nativeCreate; a 0 handle is not rejected here.
     */
    public PaperMan(long objHandle) {
        this.nativeObjHandle = objHandle;
    }

    /**
     * 创建游戏句柄
     * @param assetPath 资源路径
     * @param surface 渲染目标surface
     * @param eglContext eglContext
     * @param width 显示窗口的宽
     * @param height 显示窗口的高
     * @return PaperMan 游戏句柄
     */
    @Nullable
    public static PaperMan create(String assetPath, Surface surface, EGLContext eglContext, int width, int height) {
       // The library check comes first because the native calls below throw UnsatisfiedLinkError
       // without it.
       if(!DecoderFacade.isLibraryLoaded()) {
           Logger2.error(TAG, "create failed, not load liblightgame.so");
           return null;
       }

        // nativeInit runs on every create call, before nativeCreate.
        nativeInit();
        long objHandle = nativeCreate(assetPath, surface, eglContext,width, height);
        // A 0 handle means native creation failed, so the caller gets null and must check for it.
        if(0L == objHandle){
            return null;
        }
        PaperMan imageGame = new PaperMan(objHandle);
        return imageGame;
    }

    public static native long nativeCreate(String assetPath, Surface surface, EGLContext eglContext, int width, int height);

    public static native void nativeInit();

    private native final void nativeRelease();

    @Override
    public void finalize() throws Throwable {
        // Runs the superclass finalizer first, then frees the native object only if the library is
        // loaded and release() has not, and zeroes the handle.
        super.finalize();
        if(!DecoderFacade.isLibraryLoaded()) {
            return;
        }
        if (!isRelease) {
            nativeRelease();
            nativeObjHandle = 0L;
        }
        this.isRelease = true;
    }

    public void release() {
        if(!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "release failed, not load liblightgame.so");
            return;
        }
        // release() leaves the handle value as is and, unlike finalize(), returns without setting
        // isRelease when the library is missing.
        if (!isRelease) {
            nativeRelease();
        }
        // DecoderUtils.release() runs on every call that passes the library check, even after the
        // native object was freed.
        DecoderUtils.release();
        this.isRelease = true;
    }

    /**
     * 页面恢复
     */
    public void onResume() {
        // Resume and pause touch only the decoder utilities, not the native game, and make no
        // library check.
        DecoderUtils.resume();
    }

    /**
     * 页面暂停
     */
    public void onPause() {
        DecoderUtils.pause();
    }

    /**
     * 初始化轮廓
     */
    public void initContour() {
        if(!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "updateScanResult failed, not load liblightgame.so");
            return;
        }
        // Each contour call forwards straight to native code after the library check, with no
        // state kept on the Java side.
        nativeInitContour();
    }

    private final native void nativeInitContour();

    public void updateContourData(long contourDataHandle) {
        if(!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "updateContourData failed, not load liblightgame.so");
            return;
        }
        // The handle is passed on as given; 0 is not filtered here.
        nativeUpdateContourData(contourDataHandle);
    }

    private final native void nativeUpdateContourData(long contourDataHandle);

    public void updateContour() {
        if(!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "updateScanResult failed, not load liblightgame.so");
            return;
        }
        nativeUpdateContour();
    }

    private final native void nativeUpdateContour();

    public void genModelWithScanResult(long trackerResultHandle) {
        if(!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "updateScanResult failed, not load liblightgame.so");
            return;
        }
        // Passes a tracker-result handle, not a Java object, to native code.
        nativeGenModelWithScanResult(trackerResultHandle);
    }

    private final native void nativeGenModelWithScanResult(long trackerResultHandle);

    public void releaseContour() {
        if(!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "updateScanResult failed, not load liblightgame.so");
            return;
        }
        nativeReleaseContour();
    }

    private final native void nativeReleaseContour();

    public void updateArWorldTrackerResult(long nativeObjHandle, Vector2f viewPoint,
                                                 ARInterfaceOrientation interfaceOrientation) {
        if(!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "updateArWorldTrackerResult failed, not load liblightgame.so");
            return;
        }
        // The handle parameter shadows the field and is forwarded as given; the native side
        // reaches this game's object through the instance.
        nativeUpdateArWorldTrackerResult(nativeObjHandle, viewPoint, interfaceOrientation);
    }

    private final native void nativeUpdateArWorldTrackerResult(long nativeObjHandle, Vector2f viewPoint,
                                                              ARInterfaceOrientation interfaceOrientation);

    /**
     * Touch handlers forward view coordinates after the library check, one native call each.
     */
    public void onReceivedUserDragBegin(float x, float y) {
        if(!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "onReceivedUserDragBegin failed, not load liblightgame.so");
            return;
        }
        nativeOnReceivedUserDragBegin(x, y);
    }

    public void onReceivedUserDragging(float x, float y, float velocityX, float velocityY) {
        if(!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "onReceivedUserDragging failed, not load liblightgame.so");
            return;
        }
        nativeOnReceivedUserDragging(x, y);
    }

    public void onReceivedUserDragEnd(float x, float y, float velocityX, float velocityY) {
        if(!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "onReceivedUserDragEnd failed, not load liblightgame.so");
            return;
        }
        nativeOnReceivedUserDragEnd(x, y, velocityX, velocityY);
    }

    public void onReceivedUserTap(float x, float y) {
        if(!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "onReceivedUserTap failed, not load liblightgame.so");
            return;
        }
        nativeOnReceivedUserTap(x, y);
    }

    private final native void nativeOnReceivedUserDragBegin(float x, float y);

    private final native void nativeOnReceivedUserDragging(float x, float y);

    private final native void nativeOnReceivedUserDragEnd(float x, float y, float velocityX, float velocityY);

    private final native void nativeOnReceivedUserTap(float x, float y);


    public void update(){
        if(!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "update failed, not load liblightgame.so");
            return;
        }
        // The general update and update2D are separate native calls; neither takes arguments.
        nativeUpdate();
    }

    private final native void nativeUpdate();


    public void update2D() {
        if(!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "update2D failed, not load liblightgame.so");
            return;
        }
        nativeUpdate2D();
    }
    private native void nativeUpdate2D();

    public void setupUiRenderTarget(int  textureId) {
        if(!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "setupUiRenderTarget failed, not load liblightgame.so");
            return;
        }
        // The texture id goes to native code unchecked, as the UI render target.
        nativeSetupUiRenderTarget(textureId);
    }
    private native void nativeSetupUiRenderTarget(int textureId);

    public void setOnFruitsMaxLimitListener(IFruitsMaxLimitListener maxLimitListener) {
        if(!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "setOnFruitsMaxLimitListener failed, not load liblightgame.so");
            return;
        }
        // The listener object is handed to native code as given; null is not filtered here.
        nativeSetOnFruitsMaxLimitListener(maxLimitListener);
    }
    private native void nativeSetOnFruitsMaxLimitListener(IFruitsMaxLimitListener maxLimitListener);

    public void setOnPaperManMaxLimitListener(IPaperManMaxLimitListener listener) {
        if(!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "setOnPaperManMaxLimitListener failed, not load liblightgame.so");
            return;
        }
        // The paper-man limit listener is passed the same way.
        nativeSetOnPaperManMaxLimitListener(listener);
    }
    private native void nativeSetOnPaperManMaxLimitListener(IPaperManMaxLimitListener listener);

    public void cleanAllFruits() {
        if(!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "cleanAllFruits failed, not load liblightgame.so");
            return;
        }
        // Clearing fruits and clearing paper men are separate native calls with no arguments.
        nativeCleanAllFruits();
    }
    private native void nativeCleanAllFruits();

    public void cleanAllPaperMans() {
        if(!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "cleanAllPaperMans failed, not load liblightgame.so");
            return;
        }
        nativeCleanAllPaperMans();
    }
    private native void nativeCleanAllPaperMans();

}
