/*
 * Shows a video loading spinner with a tips line and a live network speed readout. The view
 * registers as a SpeedListener with the TrafficMonitor singleton only while it is visible and not
 * detached, so speed updates reach speedView only then. Detaching, or any visibility other than
 * VISIBLE, unregisters it. The detached flag is kept by the attach callbacks, so a visibility
 * change after detach does not register again. Text colours are re-read from the theme each time
 * the view becomes visible.
 */
package com.tencent.news.welmemex.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.system.Application;

import app.util.ThemeManager;
import app.traffic.SpeedListener;
import app.traffic.TrafficMonitor;

public class VideoLoadingProgress extends RelativeLayout implements SpeedListener {

    public TextView tipsView;
    public TextView speedView;
    public ProgressBar progressBar;
    /**
     * false after attach and true after detach, and it gates registration in onVisibilityChanged.
     */
    public boolean detached = false;
    /**
     * Static, so it is read once from application resources when the class is first loaded and
     * shared by all instances.
     */
    public static int loadingTipsColor = Application.getInstance().getResources().getColor(com.tencent.news.R.color.loading_tips_color);

    public VideoLoadingProgress(Context context) {
        super(context);
        initView(context);
    }

    public VideoLoadingProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    //隐藏刷新状态
    public void setInfoHidden(boolean infoHidden) {
        // Hides or shows only the speed and tips text, while the progress bar keeps its own
        // visibility.
        if (infoHidden) {
            speedView.setVisibility(GONE);
            tipsView.setVisibility(GONE);
        } else {
            speedView.setVisibility(VISIBLE);
            tipsView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching does not register the listener; this only clears the flag so the next VISIBLE
        // change can register.
        detached = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here stops the monitor singleton from holding or calling back a view that
        // has left the window.
        TrafficMonitor.getInstance().removeListener(this);
        detached = true;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be this view or an ancestor, so an ancestor set to GONE also arrives
        // here and removes the listener.
        if (visibility == VISIBLE && !detached) {
            TrafficMonitor.getInstance().addListener(this);
            updateTextColor();
        } else {
            TrafficMonitor.getInstance().removeListener(this);
        }
    }

    @Override
    public void onSpeedUpdate(long speed) {
        speedView.setText(TrafficMonitor.formatSpeed(speed));
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(com.tencent.news.R.layout.video_loading_layout, this);
        progressBar = (ProgressBar) findViewById(com.tencent.news.R.id.load_progress);
        speedView = (TextView) findViewById(com.tencent.news.R.id.video_load_speed);
        tipsView = (TextView) findViewById(com.tencent.news.R.id.video_load_tips);
    }

    public VideoLoadingProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(23)
    public VideoLoadingProgress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void setTipsWord(String tipsWord){
        tipsView.setText(tipsWord);
    }

    /**
     * The alternate theme uses the shared resource colour for both texts, and any other theme uses
     * white.
     */
    private void updateTextColor(){
        if (ThemeManager.getInstance().usesAlternateTheme()){
            tipsView.setTextColor(loadingTipsColor);
            speedView.setTextColor(loadingTipsColor);
        } else {
            speedView.setTextColor(Color.WHITE);
            tipsView.setTextColor(Color.WHITE);
        }
    }
}
