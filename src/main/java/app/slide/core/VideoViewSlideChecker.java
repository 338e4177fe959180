/*
 * Decides whether an activity may be slid away while it holds video views. checkActivity stores
 * the activity weakly, sets slidable back to true, and walks the decor view tree depth first to
 * collect SlidingVideoView instances. It then asks every collected view through blocksSliding and
 * returns true when any of them answers true. Finding a plain TextureView sets slidable to false
 * and logs a warning; in debug mode it also prints a trace and shows a toast. The list is emptied
 * only by releaseVideoViews, which first calls onRelease on each view.
 */
package app.slide.core;

import android.app.Activity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import app.log.upload.UploadLog;
import app.core.lib.util.DeviceConfig;
import app.util.ViewUtils;
import tips.toast.TipsToast2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 检测当前 activity 是否允许滑动销毁
 */
public class VideoViewSlideChecker {

    public static final String TAG = "SlidingCloneVideoHandler";
    public List<SlidingVideoView> videoViews = new ArrayList<>();
    /**
     * A weak reference, so the checker does not keep a finished activity alive.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Separate from checkActivity's return value: it turns false only when a plain TextureView is
     * found.
     */
    public boolean slidable = true;

    /**
     * Returns null when no activity was set or it has been collected, and the search then finds
     * nothing.
     */
    private View getDecorView2() {
        if (null != activityRef && null != activityRef.get()) {
            return activityRef.get().getWindow().getDecorView();
        } else {
            return null;
        }
    }

    public boolean isSlidable() {
        return slidable;
    }

    public void releaseVideoViews() {
        for (SlidingVideoView videoView : videoViews) {
            handleVideoView(videoView, true);
        }
        videoViews.clear();
    }

    /**
     * 检测当前 activity 是否允许滑动销毁
     *
     * @return 若有视频 View 的 blocksSliding 返回 true，则返回 true
     */
    public boolean checkActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
        slidable = true;
        findVideoViews(getDecorView2());
        boolean showTip = false;
        for (SlidingVideoView videoView : videoViews) {
            // Every view is asked even after one has answered true, so each one gets
            // blocksSliding.
            if (handleVideoView(videoView, false)) {
                showTip = true;
            }
        }
        return showTip;
    }

    /**
     * 输出日志
     */
    public static void logDebug(String format, Object... args) {
        // A bad format or bad arguments do not throw; the raw format and the error message are
        // logged instead.
        try {
            UploadLog.logWarning(TAG, String.format(Locale.CHINA, format, args));
        } catch (Throwable t) {
            UploadLog.logWarning(TAG, "日志输出错误：" + format + "，msg：" + t.getMessage());
        }
    }

    /**
     * Does nothing, but callers still evaluate their arguments before calling.
     */
    public static void logVerbose(String format, Object... args) { }

    /**
     * 查找目标 View 下的所有视频播放器
     *
     * @param target 目标 View
     */
    private void findVideoViews(View target) {
        if (null == target) {
            return;
        }
        // The search does not go into the children of a SlidingVideoView or a TextureView; only
        // other ViewGroups are walked into.
        if (target instanceof SlidingVideoView) {
            logVerbose("    #findVideoViews, find a video view: %s", ViewUtils.getViewDebugName(target));
            videoViews.add((SlidingVideoView) target);
        } else if (target instanceof TextureView) {
            Activity activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }
            String msg = String.format(Locale.CHINA,
                    "警告：已禁止侧滑联动\nActivity（%s）中含有未处理的视频（%s）",
                    ViewUtils.getActivityClassName(activity),
                    ViewUtils.getViewClassName(target));
            logDebug(msg);
            slidable = false;
            if (DeviceConfig.isDebugMode()) {
                new Throwable().printStackTrace();
                TipsToast2.getInstance().showTipsIfEnabled(msg, 1);
            }
        } else if (target instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) target).getChildCount(); i++) {
                findVideoViews(((ViewGroup) target).getChildAt(i));
            }
        }
    }

    /**
     * With isFinal true it releases the view and returns false; otherwise it returns the view's
     * blocksSliding answer. A null view gives false.
     */
    private boolean handleVideoView(SlidingVideoView videoView, boolean isFinal) {
        if (null != videoView) {
            if (isFinal) {
                videoView.onRelease(this);
            } else {
                return videoView.blocksSliding(this);
            }
        }
        return false;
    }

    public interface SlidingVideoView {
        /**
         * 该方法在检测 activity 时被调用。
         */
        boolean blocksSliding(VideoViewSlideChecker finder);

        /**
         * 该方法在释放视频 View 时被调用。
         */
        void onRelease(VideoViewSlideChecker finder);
    }
}
