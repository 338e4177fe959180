/*
 * Background task that loads the guide animation file into the guide view and, only if that
 * succeeds, posts GuideAddRunnable to the UI thread. Its public final fields carry the controller,
 * view, path and layout params across to that runnable. On a failed load nothing is added and the
 * tip flag stays unset.
 */
package com.tencent.news.video.view.controllerview;

import android.widget.FrameLayout;

import com.tencent.news.module.webdetails.webpage.ExtraView.DetailCommonGuideView;
import com.tencent.news.system.Application;

import app.thread.NamedTask;

/**
 * 显示动画的task
 */

public class GuideShowTask extends NamedTask {

    public GuideShowTask(DetailVideoUIController controller, DetailCommonGuideView guideView, String path, FrameLayout.LayoutParams params) {
        super();
        this.controller = controller;
        this.guideView = guideView;
        this.path = path;
        this.params = params;
    }

    public final DetailVideoUIController controller;
    public final DetailCommonGuideView guideView;
    public final String path;
    public final FrameLayout.LayoutParams params;

    @Override
    public void run() {

        if (guideView.setAnimationFromFile(path)) {
            Application.getInstance().runOnUIThread(new GuideAddRunnable(this));
        }

    }
}
