/*
 * Drives a native game with shooting and scoring, rendered to a Surface with a shared EGL context:
 * create() builds the native game and wraps its handle, and the instance methods forward to native
 * code for this Java object. Touches, the AR world tracker result, view size and the 2D and 3D
 * updates flow from Java to native code, and state changes come back through ARGameCallback. Most
 * forwarders first check that the native library is loaded and only log an error otherwise, and
 * isRelease keeps release() and finalize() from freeing the native game twice.
 */
package com.tencent.tav.lightgame;

import android.opengl.EGLContext;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.tencent.tav.liblightar.core.ARInterfaceOrientation;
import com.tencent.tav.liblightar.core.Vector2f;

import gpu.decoder.DecoderFacade;
import log.Logger2;
import gpu.decoder.utils.DecoderUtils;

/**
 * AR游戏
 */
@Keep
public class FenviFen {
    public static final String TAG = "FenviFen";

    /**
     * 投篮得分等级
     */
    public enum ScoreLevel {
        LOW(0), MEDIUM(1), HIGH(2);

        public int value = 0;
        ScoreLevel(int value) {
            this.value= value;
        }

        public int value() {
            return value;
        }

        /**
         * Maps the native int back to a level; any value outside 0..2, e.g. 5, logs an error and
         * gives LOW. It overloads, not replaces, the enum's valueOf(String).
         */
        public static ScoreLevel valueOf(int value) {
            switch (value) {
                case 0: return LOW;
                case 1: return MEDIUM;
                case 2: return HIGH;
                default:
                    Log.e(TAG, "ScoreLevel error----");
                    return LOW;
            }
        }
    }

    /**
     * Game状态
     */
    public enum GameState {
        Prepare(1), Playing(2), Feedback(3);
        public int value = 0;
        GameState(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /**
         * Values outside 1..3, e.g. 0, log an error and give Prepare.
         */
        public static GameState valueOf(int value) {
            switch (value) {
                case 1: return Prepare;
                case 2: return Playing;
                case 3: return Feedback;
                default:
                    Log.e(TAG, "GameState error----");
                    return Prepare;
            }
        }
    }

    /**
     * 篮球游戏状态回调
     */
    @Keep
    public interface ARGameCallback {
        void gameStateChangeCallback(int playerIDate, int state);
    }

    /** java对象指针引用 */
    @Keep
    public long nativeObjHandle = 0L;
    /**
     * Set once the native game is freed; release() and finalize() check it so the native object is
     * not freed twice.
     */
    public volatile boolean isRelease = false;


    /**
     * Wraps a handle that nativeCreate already returned; it creates nothing and does not check for
     * 0.
     */
    public FenviFen(long objHandle) {
        this.nativeObjHandle = objHandle;
    }

    /**
     * 创建游戏句柄
     * @param assetPath 资源路径
     * @param surface 渲染目标surface
     * @param eglContext eglContext
     * @param width 显示窗口的宽
     * @param height 显示窗口的高
     * @param userData 用户数据
     * @return FenviFen 游戏句柄
     */
    @Nullable
    public static FenviFen create(String assetPath, Surface surface, EGLContext eglContext, int width, int height, BasketBallUserData userData) {
        // Without the library every native call would throw UnsatisfiedLinkError, so creation
        // gives null instead.
        if(!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "create failed, not load liblightgame.so");
            return null;
        }
        // nativeInit runs before each creation, not once per process.
        nativeInit();
        // userData must be non-null since its handle is read here; a BasketBallUserData made
        // without the library hands over 0.
        long objHandle = nativeCreate(assetPath, surface, eglContext,width, height, userData.getNativeObjHandle());
        // A 0 handle means native creation failed, reported as null rather than as a wrapper
        // around an empty handle.
        if(0L == objHandle){
            return null;
        }
        FenviFen fenviFen = new FenviFen(objHandle);
        return fenviFen;
    }

    public static native long nativeCreate(String assetPath, Surface surface, EGLContext eglContext, int width, int height, long userDataHandle);

    public static native void nativeInit();

    private native final void nativeRelease();

    @Override
    public void finalize() throws Throwable {
        // The superclass finalizer runs first; the native game is freed only if the library is
        // loaded and release() has not already run, then the handle is cleared.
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
        if (!isRelease) {
            nativeRelease();
        }
        // DecoderUtils.release() runs on each call, also when the native game was freed earlier,
        // and isRelease is set only after it.
        DecoderUtils.release();
        this.isRelease = true;
    }

    /**
     * 页面恢复
     */
    public void onResume() {
        // Only the decoder utilities resume or pause; the native game is not told, and no library
        // check is made.
        DecoderUtils.resume();
    }

    /**
     * 页面暂停
     */
    public void onPause() {
        DecoderUtils.pause();
    }

    /**
     * 投掷篮球
     */
    public void shoot() {
        if(!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "shoot failed, not load liblightgame.so");
            return;
        }
        nativeShoot();
    }

    private final native void nativeShoot();

    public void enableDrawDynamicWorld() {
        if(!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "enableDrawDynamicWorld failed, not load liblightgame.so");
            return;
        }
        nativeEnableDrawDynamicWorld();
    }

    private final native void nativeEnableDrawDynamicWorld();

    public void disableDrawDynamicWorld() {
        if(!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "disableDrawDynamicWorld failed, not load liblightgame.so");
            return;
        }
        nativeDisableDrawDynamicWorld();
    }

    private final native void nativeDisableDrawDynamicWorld();

    public void setShootDirectionFactor(float factor) {
        if(!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "setARTracker failed, not load liblightgame.so");
            return;
        }
        // The factor goes to native code as is; no range is checked here.
        nativeSetShootDirectionFactor(factor);
    }

    private final native void nativeSetShootDirectionFactor(float factor);

    public void setShootVelocityFactor(float factor) {
        if(!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "setARTracker failed, not load liblightgame.so");
            return;
        }
        nativeSetShootVelocityFactor(factor);
    }

    private final native void nativeSetShootVelocityFactor(float factor);

    /**
     * 获取当前得分等级
     * @return 得分等级
     */
    public ScoreLevel getCurrentScoreLevel() {
        // The native int passes through ScoreLevel.valueOf, so an unknown value reads as LOW;
        // there is no library check before the native call.
        return ScoreLevel.valueOf(nativeGetCurrentScoreLevel());
    }

    private final native int nativeGetCurrentScoreLevel();


    /**
     * 更新AR世界追踪结果
     */
    public void updateArWorldTrackerResult(long nativeObjHandle, Vector2f viewPoint,
                                                 ARInterfaceOrientation interfaceOrientation) {
        if(!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "updateArWorldTrackerResult failed, not load liblightgame.so");
            return;
        }
        // The handle parameter shadows the field and is forwarded as given; the game's own handle
        // reaches native code through this instance.
        nativeUpdateArWorldTrackerResult(nativeObjHandle, viewPoint, interfaceOrientation);
    }

    private final native void nativeUpdateArWorldTrackerResult(long nativeObjHandle, Vector2f viewPoint,
                                                              ARInterfaceOrientation interfaceOrientation);

    /**
     * Drag begin, dragging, end and tap each forward the view coordinates to native code after the
     * library check.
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

    /**
     * 更新界面大小
     * @param width 界面宽度
     * @param height 界面高度
     */
    public void updateViewPort(int width, int height) {
        if(!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "updateViewPort failed, not load liblightgame.so");
            return;
        }
        nativeUpdateViewPort(width, height);
    }

    private final native void nativeUpdateViewPort(int width, int height);

    /**
     * 设置游戏状态回调
     */
    public void setARGameCallbackFunc(ARGameCallback callback) {
        // The callback object goes to native code directly, without the library check the other
        // forwarders make.
        nativeSetARGameCallbackFunc(callback);
    }

    private native void nativeSetARGameCallbackFunc(ARGameCallback callback);

    /**
     * The 3D and 2D updates are separate calls, each forwarding straight to native code.
     */
    public void update3DDAnimation(){
        if(!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "update failed, not load liblightgame.so");
            return;
        }
        nativeUpdate3D();
    }

    private final native void nativeUpdate3D();

    public void update2DAnimation() {
        if(!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "update failed, not load liblightgame.so");
            return;
        }
        nativeUpdate2D();
    }

    private final native void nativeUpdate2D();

    /**
     * Hands the id of the texture that native 2D rendering targets to native code; no id check is
     * made here.
     */
    public void setup2DRender(int targetTextureId) {
        if(!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "setup2DRender failed, not load liblightgame.so");
            return;
        }
        nativeSetup2DRender(targetTextureId);
    }

    private final native void nativeSetup2DRender(int targetTextureId);
}
