/*
 * Runs on the UI thread after GuideShowTask has loaded the guide animation. It adds the guide view
 * to the controller's like container with the task's layout params, calls setScaleAndLoop(true,
 * 0.75f) on it, and only then marks the double-click tip as shown.
 */
package com.tencent.news.video.view.controllerview;

import android.view.View;
import android.widget.FrameLayout;

import app.slide.prefs.SlidingPrefs;

/**
 * 将动画View添加到Parent的Runnable
 */

public class GuideAddRunnable implements Runnable {

    private final GuideShowTask task;

    public GuideAddRunnable(GuideShowTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        final FrameLayout likeAnimContainer = task.controller.likeAnimContainer;
        final View child = task.guideView;

        likeAnimContainer.addView(child, task.params);
        task.guideView.setScaleAndLoop(true, 0.75f);

        SlidingPrefs.setDoubleClickTipsShown();
    }
}
