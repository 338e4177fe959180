package com.tencent.hobby.pubweibo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.tencent.hobby.pubweibo.mananger.CameraManager;

/**
 * The photo camera's preview: once its surface exists it hands it to the CameraManager and opens the camera
 * and its preview; when the surface goes the camera is closed.
 */
@SuppressLint("ViewConstructor")
public class CameraTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private final CameraManager mCameraManager;

    public CameraTextureView(@NonNull Context context, @NonNull CameraManager cameraManager) {
        super(context);
        mCameraManager = cameraManager;
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        mCameraManager.updateSurfaceTexture(surface, this);
        mCameraManager.startCamera();
        mCameraManager.startPreview();
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        mCameraManager.updateSurfaceTexture(surface, this);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        mCameraManager.closeCamera();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }
}
