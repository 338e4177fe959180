/*
 * Shows a playing indicator: a Lottie animation beside a remaining-time label, inflated from
 * view_video_playing_tip into a horizontal, vertically centred row. As a PlaybackListener it turns
 * each progress report into a countdown of duration minus position. The live flag keeps the label
 * hidden, and the label's width only grows to fit its text.
 */
package com.tencent.news.welmemex.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.news.R;

import androidx.annotation.Nullable;

import app.netutil.StringUtils;
import app.util.ViewUtils;
import video.playback.listener.PlaybackListener;

public class VideoPlayingTipView extends LinearLayout implements PlaybackListener {

    public LottieAnimationView playingAnimView;
    public TextView countDownText;

    /**
     * When true, every path that could show the countdown label hides it or leaves it hidden.
     */
    public boolean isLive =false;

    public VideoPlayingTipView(Context context) {
        super(context);
        initView(context);
    }

    public VideoPlayingTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoPlayingTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_video_playing_tip, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        countDownText = findViewById(R.id.video_count_down_text);
        playingAnimView = findViewById(R.id.playing_anim);
    }

    public void setData(String playingTime){
        showCountDownText(playingTime);
    }

    public void setIsLive(boolean isLive){
        this.isLive = isLive;
        if (isLive) {
            ViewUtils.setVisibility(countDownText,GONE);
        }
    }

    public void startAnimation(){
        showTipViews();
        playingAnimView.playAnimation();
    }

    public void stopAnimation(){
        playingAnimView.cancelAnimation();
    }

    @Override
    public void onProgress(long currentPosition, long duration, int bufferPercentage) {
        showCountDownText(StringUtils.formatDuration(duration - currentPosition));
    }

    //更新时间
    public void showCountDownText(String time){
        // A null or empty time hides the label too, as does live mode.
        if (!TextUtils.isEmpty(time)&& !isLive) {
            countDownText.setVisibility(VISIBLE);
            countDownText.setText(time);
            adjustTextWidth(countDownText);
        }else {
            ViewUtils.setVisibility(countDownText,GONE);
        }
    }

    public void showTipViews(){
        playingAnimView.setVisibility(VISIBLE);
        if (!isLive) {
            countDownText.setVisibility(VISIBLE);
        }
    }

    /**
     * Sets the width to the measured text width, rounded up, only when that is larger, so a longer
     * text widens the label and a later shorter one keeps that width. A WRAP_CONTENT (-2) or
     * MATCH_PARENT (-1) width is always smaller than any measured width, so the first call
     * replaces it with a fixed pixel width.
     */
    public void adjustTextWidth(TextView timeText) {
        if (timeText == null || timeText.getText() == null) return;
        String timeTextStr = timeText.getText().toString();
        final TextPaint textPaint = timeText.getPaint();
        if (textPaint != null) {
            int realTextWidth = (int) Math.ceil(textPaint.measureText(timeTextStr));
            final ViewGroup.LayoutParams params = timeText.getLayoutParams();
            if (params != null) {
                if (realTextWidth > params.width) {
                    params.width = realTextWidth;
                    timeText.setLayoutParams(params);
                }
            }
        }
    }

}
