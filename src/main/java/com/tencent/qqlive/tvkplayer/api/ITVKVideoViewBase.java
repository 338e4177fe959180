/*
 * Defines the contract for a video rendering view: it hands out the Android View, lets listeners
 * hear surface creation, change and destruction, takes axis, scale and crop input, and can store,
 * resume or release its surface texture; the nested interfaces define those listeners and the crop
 * info source.
 */
package com.tencent.qqlive.tvkplayer.api;

import android.graphics.RectF;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

/**
 * video渲染头的处理
 */
public interface ITVKVideoViewBase
{
    boolean enableViewCallback();

    boolean disableViewCallback();

    View getVideoView();

    void addViewCallBack(IVideoViewCallBack pSurfaceCallback);

    void removeViewCallBack(IVideoViewCallBack pSurfaceCallback);

    void setXYaxis(int pXYaxis);

    void setScaleParam(float pScaleParam);

    float getVideoFrameWidth();

    float getVideoFrameHeight();

    boolean isSurfaceReady();

    void setMidLayout(View pLayout);

    ViewGroup getMidLayout();

    boolean storeSurfaceTexture();

    boolean resumeSurfaceTexture();

    void addTextureView();

    void releaseSurfaceTexture();

    //拿到外面播放器业务中对视频的裁边去除部分
    void setVideoExtraInfo(IVideoExtraInfo pVideoInfo);

    /**
     * Surfaces arrive typed as Object, so each listener must cast them to whatever type the
     * implementation passes.
     */
    interface IVideoViewCallBack
    {
        void onSurfaceCreated(Object surface);

        void onSurfaceChanged(Object surface);

        void onSurfaceDestroy(Object surface);
    }

    /**
     * Lets the view pull crop data from the caller on demand instead of receiving fixed values.
     */
    interface IVideoExtraInfo
    {
        Pair<Float, Float> getCutThresholdPair();

        RectF getRealArea();
    }
}
