/*
 * Wraps a native user-data object holding a user id, an avatar bitmap and a guide-page flag, whose
 * handle FenviFen.create passes on to the game. The handle is created in the constructor, each
 * setter forwards its value with it, and release() or finalize() frees it, with isRelease keeping
 * a second call from freeing it again.
 */
package com.tencent.tav.lightgame;

import android.graphics.Bitmap;

import gpu.decoder.DecoderFacade;
import log.Logger2;

/**
 * 用户ID、用户头像
 */
public class BasketBallUserData {

    public static final String TAG = "BasketBallUserData";

    public long nativeObjHandle = 0L;
    public volatile boolean isRelease = false;

    /**
     * If the library is not loaded the handle stays 0 and no native object exists.
     */
    public BasketBallUserData() {
        if (!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "create failed, not load liblightgame.so");
            return;
        }
        nativeObjHandle = nCreate();
    }

    public long getNativeObjHandle() {
        return nativeObjHandle;
    }

    @Override
    public void finalize() throws Throwable {
        // Unlike release(), this path skips the library check and zeroes the handle after freeing.
        if (!isRelease) {
            nFinalize(nativeObjHandle);
            nativeObjHandle = 0;
        }
        this.isRelease = true;
        super.finalize();
    }

    /**
     * When the library is missing this returns before setting isRelease, so finalize() may still
     * free the object later.
     */
    public void release() {
        if (!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "release failed, not load liblightgame.so");
            return;
        }
        if (!isRelease) {
            nFinalize(nativeObjHandle);
        }
        this.isRelease = true;
    }

    /**
     * 设置用户ID
     * @param uid 用户ID
     */
    public void setUserId(String uid) {
        if (!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "create failed, not load liblightgame.so");
            return;
        }
        nSetUserID(nativeObjHandle, uid);
    }

    public void setAvatarBitmap(Bitmap avatar){
        if (!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "create failed, not load liblightgame.so");
            return;
        }
        nSetAvatarBitmap(nativeObjHandle, avatar);
    }

    public void setShowGuidePage(boolean isShow){
        if (!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "create failed, not load liblightgame.so");
            return;
        }
        nSetShowGuidePage(nativeObjHandle,isShow);
    }

    private native long nCreate();
    private native boolean nFinalize(long objHandle);
    private native void nSetUserID(long objHandle, String uid);
    private native void nSetAvatarBitmap(long objHandle, Bitmap bitmap);
    private native void nSetShowGuidePage(long objHandle, boolean isShow);
}
