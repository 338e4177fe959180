/* Stand-in for the TVK video player SDK (not served by any registry): the view a video is shown in. It keeps its settings and callbacks and lays out its middle layout; it draws no video. */
package com.tencent.qqlive.tvkplayer.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;

import java.util.ArrayList;
import java.util.List;

public class TVKPlayerVideoView extends FrameLayout implements ITVKVideoViewBase {

    private final List<IVideoViewCallBack> callbacks = new ArrayList<>();
    private boolean callbackEnabled = true;
    private int xyAxis;
    private float scaleParam = 1.0f;
    private int fixedWidth;
    private int fixedHeight;
    private ViewGroup midLayout;
    private IVideoExtraInfo videoExtraInfo;

    public TVKPlayerVideoView(Context context) {
        super(context);
    }

    @Override
    public boolean enableViewCallback() {
        callbackEnabled = true;
        return true;
    }

    @Override
    public boolean disableViewCallback() {
        callbackEnabled = false;
        return true;
    }

    @Override
    public View getVideoView() {
        return this;
    }

    @Override
    public void addViewCallBack(IVideoViewCallBack callBack) {
        if (callBack != null && !callbacks.contains(callBack)) {
            callbacks.add(callBack);
        }
    }

    @Override
    public void removeViewCallBack(IVideoViewCallBack callBack) {
        callbacks.remove(callBack);
    }

    /** How the video fills the view (0 fit, other values crop or stretch). */
    @Override
    public void setXYaxis(int xyAxis) {
        this.xyAxis = xyAxis;
        requestLayout();
    }

    @Override
    public void setScaleParam(float scaleParam) {
        this.scaleParam = scaleParam;
        requestLayout();
    }

    /** The size of the video frames, as given to setFixedSize. */
    public void setFixedSize(int width, int height) {
        this.fixedWidth = width;
        this.fixedHeight = height;
        requestLayout();
    }

    @Override
    public float getVideoFrameWidth() {
        return fixedWidth;
    }

    @Override
    public float getVideoFrameHeight() {
        return fixedHeight;
    }

    /** No surface is made: the stand-in draws no video. */
    @Override
    public boolean isSurfaceReady() {
        return false;
    }

    @Override
    public void setMidLayout(View layout) {
        if (midLayout != null) {
            removeView(midLayout);
            midLayout = null;
        }
        if (layout instanceof ViewGroup) {
            midLayout = (ViewGroup) layout;
            if (layout.getParent() == null) {
                addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
    }

    @Override
    public ViewGroup getMidLayout() {
        return midLayout;
    }

    @Override
    public boolean storeSurfaceTexture() {
        return false;
    }

    @Override
    public boolean resumeSurfaceTexture() {
        return false;
    }

    @Override
    public void addTextureView() {
    }

    @Override
    public void releaseSurfaceTexture() {
    }

    @Override
    public void setVideoExtraInfo(IVideoExtraInfo videoExtraInfo) {
        this.videoExtraInfo = videoExtraInfo;
    }
}
