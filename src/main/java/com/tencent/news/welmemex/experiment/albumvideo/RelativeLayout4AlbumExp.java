/*
 * RelativeLayout that offers each touch event to an external TouchInterceptor before normal
 * dispatch. If the interceptor returns true, the event counts as consumed and the children never
 * get it. The player container is stored next to the handler but is not read in this class.
 */
package com.tencent.news.welmemex.experiment.albumvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.tencent.news.welmemex.view.VideoPlayerViewContainer;

import app.media.player.TouchInterceptor;

/**
 * 视频专辑视频页内容区RelativeLayout
 */

public class RelativeLayout4AlbumExp extends RelativeLayout {

    public TouchInterceptor touchHandler;
    public VideoPlayerViewContainer playerContainer;

    public RelativeLayout4AlbumExp(Context context) {
        super(context);
    }

    public RelativeLayout4AlbumExp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayout4AlbumExp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Without a handler this returns false and dispatch goes on as usual; the interceptor is
     * always called with false as its second argument.
     */
    private boolean handleTouch(MotionEvent event) {
        if (touchHandler != null) {
            return touchHandler.onInterceptTouch(event, false);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (handleTouch(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * @param handler 在常规分发之前处理touch事件
     * @param playerContainer 播放器容器
     */
    public void setTouchHandler(TouchInterceptor handler, VideoPlayerViewContainer playerContainer) {
        // Passing a null handler restores plain RelativeLayout dispatch.
        this.touchHandler = handler;
        this.playerContainer = playerContainer;
    }
}
