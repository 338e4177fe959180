/*
 * Transparent surface view that sizes itself from a video's width, height and scale mode and
 * records whether its surface exists. setVideoWidthHeight stores the three values and requests
 * layout, after which onMeasure picks a size. The constructor registers the view as its own holder
 * callback, so surfaceCreated and surfaceDestroyed toggle surfaceReady, which isSurfaceReady
 * reports.
 */
package com.tencent.qqlive.tvkplayer.plugin.logo.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class TVKLogoSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{

    public int videoWidth, videoHeight;
    public boolean surfaceReady = false;
    public int scaleMode;

    public TVKLogoSurfaceView(Context context)
    {
        super(context);
        initSurface();
        getHolder().addCallback(this);
    }

    private void initSurface()
    {
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        // Media-overlay Z ordering is requested only below Android O; on O and later it is
        // explicitly turned off.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setZOrderMediaOverlay(false);
        } else {
            setZOrderMediaOverlay(true);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Until both video dimensions are positive, the default SurfaceView measurement is used;
        // getDefaultSize takes the spec size except when the spec is unspecified, where it falls
        // back to the video size.
        if (videoWidth > 0 && videoHeight > 0)
        {

            int width = getDefaultSize(videoWidth, widthMeasureSpec);
            int height = getDefaultSize(videoHeight, heightMeasureSpec);
            float scale = 1.0f;

            if (scaleMode == 2)
            {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            else if (scaleMode == 6)
            {
                // Example: a 1080x1920 video in a 1000x1000 spec takes the lower branch, so scale
                // becomes 1920/1080 ≈ 1.78 and width 562, giving about 999x1777, which fills the
                // width and overflows the height; a 1920x1080 video instead gets 1000x562.
                if (videoWidth * height >  width * videoHeight)
                {
                    height = width * videoHeight / videoWidth;
                }
                else if (videoWidth * height < width * videoHeight)
                {
                    // narrower fit: shrink the width and scale both sides by the same factor
                    scale = (float) videoWidth / videoHeight * (float) height;
                    scale = height / scale;
                    width = height * videoWidth / videoHeight;
                }
            }
            else if (scaleMode == 1)
            {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            else
            {
                // Any other mode fits the video inside the spec while keeping aspect ratio, e.g.
                // 1920x1080 in 1000x1000 gives 1000x562; modes 1 and 2 keep the default size.
                if (videoWidth * height > width * videoHeight)
                {
                    height = width * videoHeight / videoWidth;
                }
                else if (videoWidth * height < width * videoHeight)
                {
                    width = height * videoWidth / videoHeight;
                }
            }
            final int finalWidth = (int)(width * 1 * scale);
            final int finalHeight = (int)(height * 1 * scale);
            setMeasuredDimension(finalWidth, finalHeight);
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setVideoWidthHeight(int videoWidth, int videoHeight, int videoScaleMode)
    {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.scaleMode = videoScaleMode;
        requestLayout();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        surfaceReady = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        surfaceReady = false;
    }

    public boolean isSurfaceReady()
    {
        return surfaceReady;
    }
}
