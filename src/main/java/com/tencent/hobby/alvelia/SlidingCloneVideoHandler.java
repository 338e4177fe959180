/*
 * Stops and later restores the video players in an Activity's window. stopVideos walks the
 * window's decor view tree, collects every view that implements SlidingCloneVideo and asks each
 * one to stop. resumeVideos asks the same collected views to resume and then empties the list. A
 * TextureView that is not a SlidingCloneVideo sets mSafe to false and is reported through the
 * upload log, so callers should check isSafe after stopVideos.
 */
package com.tencent.hobby.alvelia;

import android.app.Activity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.hobby.alvelia.util.UploadLog4Pub;

import app.util.AppLog;
import app.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SlidingCloneVideoHandler {
    public static final String TAG = "SlidingCloneVideoHandler";

    /**
     * Views implement this to take part. stopCloneVideo reports whether the view actually stopped,
     * and both methods receive this handler.
     */
    public interface SlidingCloneVideo {
        boolean stopCloneVideo(SlidingCloneVideoHandler slidingCloneVideoHandler);
        void resumeCloneVideo(SlidingCloneVideoHandler slidingCloneVideoHandler);
    }

    /**
     * Held weakly so the handler does not keep the Activity alive; it is replaced on each
     * stopVideos call.
     */
    public WeakReference<Activity> mActivityRef;

    /** 存储找到的所有视频，resume 的时候不需要再找 View */
    public List<SlidingCloneVideo> mSlidingCloneVideos = new ArrayList<>();

    /** 标记没有识别的视频播放器 */
    public boolean mSafe = true;

    public boolean isSafe() {
        return mSafe;
    }

    /**
     * Calls resumeCloneVideo on every collected view, then clears the list so the next stopVideos
     * starts from an empty collection.
     */
    public void resumeVideos() {
        for (SlidingCloneVideo video : mSlidingCloneVideos) {
            setVideoVisible(video, true);
        }

        mSlidingCloneVideos.clear();
    }

    /**
     * Returns true if at least one collected view's stopCloneVideo returned true. It returns false
     * when there are no videos or the Activity is gone. mSafe is reset first, so isSafe reflects
     * only this call's traversal.
     */
    public boolean stopVideos(Activity activity) {
        mActivityRef = new WeakReference<>(activity);

        mSafe = true;

        // 遍历 Activity 对应的布局树，将所有的视频播放器收集到 mSlidingCloneVideos 中
        findVideoViews(getParentView());

        boolean succ = false;

        for (SlidingCloneVideo video : mSlidingCloneVideos) {
            if (setVideoVisible(video, false)) succ = true;
        }

        return succ;
    }

    /**
     * Null when no Activity was given or it has been garbage collected, which makes findVideoViews
     * return at once.
     */
    private View getParentView() {
        return mActivityRef == null || mActivityRef.get() == null ? null : mActivityRef.get().getWindow().getDecorView();
    }

    /**
     * Only the stop path can yield true; resuming, or a null video, always returns false.
     */
    private boolean setVideoVisible(SlidingCloneVideo video, boolean visible) {
        if (video != null) {
            if (visible) {
                video.resumeCloneVideo(this);
            } else {
                return video.stopCloneVideo(this);
            }
        }
        return false;
    }

    /**
     * The checks are exclusive: a SlidingCloneVideo or TextureView is not searched further, so
     * only other ViewGroups are recursed into, depth first in child order.
     */
    private void findVideoViews(View view) {
        if (view == null) return;

        if (view instanceof SlidingCloneVideo) {
            log("    #findVideoViews, find a video view: %s", ViewUtils.getViewDebugName(view));
            mSlidingCloneVideos.add((SlidingCloneVideo) view);
        } else if (view instanceof TextureView) {
            Activity activity = mActivityRef == null ? null : mActivityRef.get();
            uploadLog(String.format(Locale.CHINA, "警告：已禁止侧滑联动\nActivity（%s）中含有未处理的视频（%s）",
                    ViewUtils.getActivityClassName(activity),
                    ViewUtils.getViewClassName(view)
            ));
            mSafe = false;
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View _view = viewGroup.getChildAt(i);
                findVideoViews(_view);
            }
        }
    }

    /**
     * Formatting errors, such as placeholders that do not match args, are caught and logged with
     * the raw message instead.
     */
    public static void log(String msg, Object ...args) {
        try {
            AppLog.info(TAG, String.format(Locale.CHINA, msg, args));
        } catch (Throwable e) {
            AppLog.error(TAG, "输出日志出错：" + msg + "，msg：" + e.getMessage());
        }
    }

    /**
     * Same fallback as log, but both outputs go to UploadLog4Pub.e.
     */
    public static void uploadLog(String msg, Object ...args) {
        try {
            UploadLog4Pub.e(TAG, String.format(Locale.CHINA, msg, args));
        } catch (Throwable e) {
            UploadLog4Pub.e(TAG, "日志输出错误：" + msg + "，msg：" + e.getMessage());
        }
    }
}
