/*
 * Wraps a VideoPlayingTipView in a bottom layer inflated from the layout that getLayoutId returns.
 * Every constructor calls init, which stores the context, inflates the layout and looks up the tip
 * view. setData forwards the text to the tip view and shows it, and the count-down methods drive
 * its animation.
 */
package com.tencent.news.welmemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tencent.news.R;

public class VideoCountDownBottomLayer extends FrameLayout {

    //控件
    public VideoPlayingTipView tipView;

    //变量
    public Context context;
    public final String TAG = "VideoCountDownBottomLayer";

    public VideoCountDownBottomLayer(Context context) {
        super(context);
        init(context);
    }

    public VideoCountDownBottomLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoCountDownBottomLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        // With a non-null root and no third argument, inflate attaches the layout to this layer.
        LayoutInflater.from(this.context).inflate(getLayoutId(), this);
        // The cast requires that the view with this id in the layout is a VideoPlayingTipView.
        tipView = (VideoPlayingTipView) findViewById(R.id.video_playing_tip_view);
    }


    /**
     * This method is public, not final, and is called from init during construction, so a subclass
     * override runs before that subclass's own fields are initialised.
     */
    public int getLayoutId() {
        return com.tencent.news.R.layout.video_count_down_bottom_layer;
    }

    public void refresh() {

    }

    public void setData(String data){
        tipView.setData(data);
        tipView.showTipViews();
    }

    /**
     * Returns the same instance held by this layer, so callers act on the shown view directly.
     */
    public VideoPlayingTipView getTipView() {
        return tipView;
    }

    public void startCountDown() {
        tipView.stopAnimation();
    }

    public void stopCountDown() {
        tipView.startAnimation();
    }

    public void setMediaInfo(String mediaInfo, String mCurrentPlayChildCount, String bossId) {
    }

    public void setPlayNum(String mCurrentPlayNum) {
    }

    public void setVideoNum(String mCurrentVideoNum) {
    }

    public void setPlayVideoNum(String mCurrentPlayVideoNum, String mCurrentVideoNum) {
    }

    public void setUnAuditVideoWeiBo(boolean isTopSpecificVideoWeiBo) {
    }

    public void setCommentVisibility(int visible) {
    }
}
