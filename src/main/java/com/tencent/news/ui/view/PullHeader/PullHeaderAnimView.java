/*
 * Drives a Lottie animation for a pull header in two modes. While the user drags, updateProgress
 * maps drag progress into the first third of the animation. Once startLoopAnimation runs, the
 * playing flag blocks those updates until resetPlaying clears it. setPullProgress writes a
 * progress directly and ignores the flag.
 */
package com.tencent.news.ui.view.PullHeader;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

import androidx.annotation.FloatRange;

import com.tencent.news.ui.view.LottieFileHelper;

import app.tree.TreeNode;
import app.util.AppLog;

public class PullHeaderAnimView extends LottieAnimationView {

    public Context animContext;
    public boolean playing = false;


    public PullHeaderAnimView(Context context) {
        super(context);
        init(context);
    }

    public PullHeaderAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullHeaderAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        this.animContext = context;
        // Starts at progress 0 and draws the composition at half scale.
        setProgress(0);
        setScale(0.5f);
    }

    public void updateProgress(@FloatRange(from = 0.0, to = 1.0) float progress) {
        if (playing) {
            return;
        }
        // Stops any running playback so it cannot overwrite the manual progress; for example, a
        // drag of 0.5 becomes progress 0.165.
        cancelAnimation();
        progress = progress * 0.33f;
        AppLog.verbose("limoli-anim", "update progress :" + progress);
        setProgress(progress);
    }


    //将松手后的进度映射到0.75 - 0.85
    public void setPullProgress(@FloatRange(from = 0.0, to = 1.0) float progress) {
        setProgress(progress * 0.1f + 0.75f);
    }

    public void startLoopAnimation() {
        this.playing = true;
        AppLog.verbose("limoli-anim", "onUpdate play");
        cancelAnimation();
        // The node is built with 0.33 and 1.0, the part of the animation that drag progress from
        // updateProgress never reaches.
        playAnimation(new TreeNode.Builder(0.33f, 1.0f).setActive(true).build());
    }

    /**
     * Plays the node's segments, as {@link LottieFileHelper#playAnimation} does.
     */
    public void playAnimation(TreeNode node) {
        LottieFileHelper.playAnimation(this, node);
    }

    public void resetPlaying(boolean playing) {
        // Always clears the flag and the loop range, so updateProgress drives the whole animation
        // again.
        this.playing = false;
        setMinAndMaxProgress(0.0f, 1.0f);
    }

}
