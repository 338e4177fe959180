/*
 * A full-screen page in the vertical video pager: one item's player, with a bottom layout for
 * comments and other controls layered on top. The constructor inflates the layout, creates a
 * VerticalVideoContainer inside playerContainer and wires bottomLayout into it as progress
 * callback and player bridge. The pager drives the lifecycle in order: showItem binds data,
 * attachToPager and detachToPager pair the event bus registration, and showInScreen, onResume,
 * onPause, dismissInScreen and release start or stop playback and stay-time timing. The stay-time
 * timer is keyed by the current item and context, so the item must not change between starting and
 * reporting.
 */
package com.tencent.news.welmemex.shortvideo;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.report.staytime.TimerPool;
import com.tencent.news.system.Application;
import com.tencent.news.ui.NavActivity;
import com.tencent.news.ui.search.focus.BossSearchHelper;

import androidx.annotation.NonNull;

import app.valtalio.stay.StayTimeReporter;
import app.valtalio.stay.ItemStayTimeReporter;
import app.shortvideo.vertical.VerticalVideoPagerAdapter;
import app.shortvideo.vertical.VerticalVideoUtils;
import app.log.upload.UploadLog;
import integral.task.coin.CoinGuidancePopup;
import app.core.lib.util.DeviceConfig;
import app.report2.ItemExposeReporter;

import java.util.HashMap;

public class VerticalVideoDetailItemView extends RelativeLayout {
    public static final String TAG = "VerticalVideoDetailItemView";
    public VerticalVideoBottomLayout bottomLayout;
    public String channelId;
    public VerticalVideoContainer videoContainer;
    public Context context;
    public Item item;
    public FrameLayout playerContainer;
    /**
     * Wall-clock and elapsed-realtime stamps taken in showInScreen and passed into each stay-time
     * report.
     */
    public long showElapsedRealtime;
    public long showTimeMillis;
    public boolean autoPlay;
    /**
     * Read by playStateRunnable to decide between starting playback and showing the play button.
     */
    public boolean autoStartOnAttach = true;
    public int playerType;
    /**
     * Page index sent with the exposure report in onResume.
     */
    public int position;
    /**
     * The field initializer runs before the constructor body, so initView always passes false to
     * the container; setResumeLast forwards later values.
     */
    public boolean resumeLast = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the container; without one they are reported as unhandled.
        if (this.videoContainer != null) {
            return this.videoContainer.onKeyDown(keyCode, event);
        }
        return false;
    }

    public VerticalVideoDetailItemView(@NonNull Context context, String channelId, int playerType) {
        super(context);
        this.context = context;
        this.channelId = channelId;
        this.playerType = playerType;
        initView();
    }

    public void setAdapter(VerticalVideoPagerAdapter adapter) {
        if (this.videoContainer != null) {
            this.videoContainer.setVerticalVideoPagerAdapter(adapter);
        }
    }

    public void setAutoStartOnAttach(boolean autoStart) {
        this.autoStartOnAttach = autoStart;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setResumeLast(boolean resume) {
        this.resumeLast = resume;
        if (this.videoContainer != null) {
            this.videoContainer.setResumeLast(this.resumeLast);
        }
    }

    public Item getItem() {
        return this.item;
    }

    public boolean isBottomLayoutActive() {
        // bottomLayout is assigned in the constructor, so this and the other bottomLayout helpers
        // skip the null check.
        return this.bottomLayout.isCommentOpen();
    }

    public void stopPlayer() {
        if (this.videoContainer != null) {
            this.videoContainer.pauseOnLeave();
        }
    }

    public boolean isBottomLayoutPending() {
        // Returns collapseIfOpen's result as is.
        return this.bottomLayout.collapseIfOpen();
    }

    public void resetBottomLayout() {
        this.bottomLayout.expandComments();
    }

    public void pauseContainer() {
        if (this.videoContainer != null) {
            // Calls togglePlayback rather than a pause-only method; without a container this does
            // nothing.
            this.videoContainer.togglePlayback();
        }
    }

    public void dispatchPlayState(boolean isPlaying) {
        // Runs the attach-and-play logic at once on the calling thread, not posted.
        this.playStateRunnable.run();
        // The coin guidance image is loaded only when not playing and the cost coin view exists.
        if (this.bottomLayout != null && this.bottomLayout.getCostCoinView() != null && !isPlaying) {
            CoinGuidancePopup.loadGuidanceImage(this.bottomLayout.getCostCoinView(), this.item);
        }
    }

    public void showItem(final Item item, String str, final boolean autoStart) {
        // A null item is ignored and leaves the previous item bound.
        if (item == null) {
            return;
        }
        item.setIsNewsListItemBigVideo(true);
        this.item = item;
        this.autoPlay = autoStart;
        UploadLog.logInfoAlt(TAG, "showItem: " + Item.getVideoSimpleDebugStr(this.item) + ", " + toString());
        // The container gets the item before the deferred sizing below runs.
        this.videoContainer.setItem(this.item, this.autoPlay);
        // Posted through runOnUIThread so the parent has had a chance to lay out before its bottom
        // is read.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                int parentViewHeight;
                View parent = (View) VerticalVideoDetailItemView.this.getParent();
                if (parent != null) {
                    parentViewHeight = parent.getBottom();
                } else {
                    parentViewHeight = 0;
                }
                // A missing parent or one not yet laid out gives 0, so the display height is used
                // instead.
                if (parentViewHeight == 0) {
                    parentViewHeight = DeviceConfig.getDisplayHeight();
                }
                // Reserves 49dp plus the status bar: on a screen where 49dp is 147px and the
                // status bar is 72px, 219px is passed.
                VerticalVideoUtils.onBindView(VerticalVideoDetailItemView.this.playerContainer, VerticalVideoDetailItemView.this.item, parentViewHeight, DeviceConfig.dpToPx(49) + DeviceConfig.getStatusBarHeight(VerticalVideoDetailItemView.this.getContext()));
            }
        });
        onItemSet(item);
        this.bottomLayout.setItem(item, str);
        this.bottomLayout.showNightMask();
    }

    private void onItemSet(Item item) {
    }

    public void attachToPager() {
        UploadLog.logInfoAlt(TAG, "attachToPager: " + Item.getVideoSimpleDebugStr(this.item) + ", " + toString());
        if (this.bottomLayout != null) {
            // Paired with unregisterEventBus in detachToPager, so attach and detach must
            // alternate.
            this.bottomLayout.registerEventBus();
        }
    }

    public void detachToPager() {
        UploadLog.logInfoAlt(TAG, "detachToPager: " + Item.getVideoSimpleDebugStr(this.item) + ", " + toString());
        if (this.bottomLayout != null) {
            this.bottomLayout.unregisterEventBus();
        }
        if (this.videoContainer != null) {
            // Leaving the pager also refreshes the player, besides dropping the event bus.
            this.videoContainer.refreshPlayer();
        }
    }

    public void showInScreen() {
        UploadLog.logInfoAlt(TAG, "showInScreen: " + Item.getVideoSimpleDebugStr(this.item) + ", " + toString());
        if (this.bottomLayout != null) {
            this.bottomLayout.onShareShown();
        }
        // Both clocks are stamped before the timer starts so the report can match them to the
        // measured duration.
        this.showTimeMillis = System.currentTimeMillis();
        this.showElapsedRealtime = SystemClock.elapsedRealtime();
        startStayTimer();
    }

    public void dismissInScreen() {
        UploadLog.logInfoAlt(TAG, "dismissInScreen: " + Item.getVideoSimpleDebugStr(this.item) + ", " + toString());
        if (this.bottomLayout != null) {
            this.bottomLayout.reset();
        }
        // The container is paused and detached only while it still sits in a parent.
        if (this.videoContainer != null && this.videoContainer.getParent() != null) {
            this.videoContainer.onPaused();
            this.videoContainer.onDetached();
        }
        reportStayTime();
    }

    public void onPause() {
        UploadLog.logInfoAlt(TAG, "onPause: " + Item.getVideoSimpleDebugStr(this.item) + ", " + toString());
        if (this.videoContainer != null) {
            this.videoContainer.onPaused();
        }
        if (this.bottomLayout != null) {
            // onPlayStart is what the bottom layout gets on pause, as called here.
            this.bottomLayout.onPlayStart();
        }
        if (this.item != null) {
            // Stay time is reported only when an item has been bound; the timer key depends on it.
            reportStayTime();
        }
    }

    public void onResume() {
        UploadLog.logInfoAlt(TAG, "onResume: " + Item.getVideoSimpleDebugStr(this.item) + ", " + toString());
        if (this.bottomLayout != null) {
            this.bottomLayout.onShow2();
        }
        if (this.videoContainer != null) {
            this.videoContainer.resumePlayback();
        }
        // Restarts stay timing and sends an immediate exposure for this item, channel and page
        // position.
        startStayTimer();
        ItemExposeReporter.getInstance().newImmediateExposeRequest(getItem(), this.channelId, this.position).report();
    }

    public void release() {
        UploadLog.logInfoAlt(TAG, "release: " + Item.getVideoSimpleDebugStr(this.item) + ", " + toString());
        if (this.bottomLayout != null) {
            // The bottom layout and the container are both released before the final stay-time
            // report.
            this.bottomLayout.release2();
        }
        if (this.videoContainer != null) {
            this.videoContainer.release();
        }
        reportStayTime();
    }

    public void onScrollProgress(float offset, float inversePercent) {
        // Scroll offsets are forwarded to bottomLayout.onDoubleTap.
        this.bottomLayout.onDoubleTap(offset, inversePercent);
    }

    private void initView() {
        // Fills the parent in both directions.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        LayoutInflater.from(getContext()).inflate(R.layout.vertical_video_detail_item_view, this);
        this.bottomLayout = (VerticalVideoBottomLayout) findViewById(R.id.bottom_layout);
        this.bottomLayout.setChannelId(this.channelId);
        this.playerContainer = (FrameLayout) findViewById(R.id.player_container);
        // The container is built in code and added to playerContainer; playStateRunnable checks
        // for exactly this parent.
        this.videoContainer = new VerticalVideoContainer(getContext(), this.channelId, this.playerType);
        this.videoContainer.setProgressCallBack(this.bottomLayout);
        this.videoContainer.setResumeLast(this.resumeLast);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        this.playerContainer.addView(this.videoContainer, layoutParams);
        this.videoContainer.setPlayerViewBridge(this.bottomLayout);
        this.videoContainer.setPlayListener(new VerticalVideoContainer.PlayStateListener() {
            @Override // com.tencent.news.welmemex.shortvideo.VerticalVideoContainer.PlayStateListener
            public void onPause(long pausedTime) {
                if (VerticalVideoDetailItemView.this.bottomLayout != null) {
                    // Each pause lets the bottom layout check for an advert; onResume clears
                    // isAdvert again.
                    VerticalVideoDetailItemView.this.bottomLayout.checkAdvert();
                }
            }

            @Override // com.tencent.news.welmemex.shortvideo.VerticalVideoContainer.PlayStateListener
            public void onResume(long resumeTime) {
                if (VerticalVideoDetailItemView.this.bottomLayout != null) {
                    VerticalVideoDetailItemView.this.bottomLayout.isAdvert = false;
                }
            }

            @Override // com.tencent.news.welmemex.shortvideo.VerticalVideoContainer.PlayStateListener
            public void onComplete(long pausedTime) {
                if (VerticalVideoDetailItemView.this.videoContainer != null) {
                    // Marks that the finish cover has been shown once playback completes.
                    VerticalVideoDetailItemView.this.videoContainer.setHasShowFinishCover(true);
                }
            }
        });
    }

    private String getSchemeFrom() {
        if (this.context != null && (this.context instanceof NavActivity)) {
            return ((NavActivity) this.context).mSchemeFrom;
        }
        // Returns an empty string unless the context is a NavActivity.
        return "";
    }

    private void startStayTimer() {
        // The reporter is built only for its extra parameters, which go to the timer as a HashMap.
        ItemStayTimeReporter reporter = new ItemStayTimeReporter(this.item, this.channelId, getSchemeFrom(), "portrait_video_detail");
        TimerPool.getInstance().startTiming(TimerPool.detailKey(this.item, this.context), (HashMap) reporter.getExtraParams());
    }

    private void reportStayTime() {
        // Stops the timer under the same key startStayTimer used; a null holder means no timer was
        // running, and nothing is reported.
        TimerPool.TimeHolder timeHolder = TimerPool.getInstance().stopAndGet(TimerPool.detailKey(this.item, this.context));
        StayTimeReporter reporter = new ItemStayTimeReporter(this.item, this.channelId, getSchemeFrom(), "portrait_video_detail");
        if (timeHolder != null) {
            reporter.setAllTimes(this.showTimeMillis, this.showElapsedRealtime, timeHolder.duration, timeHolder.durationBoot);
            // The measured duration is also reported to the search helper under the item's id.
            BossSearchHelper.reportBrowseDuration(Item.safeGetId(this.item), timeHolder.duration);
        }
    }

    public Runnable playStateRunnable = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            // Acts only while the container is a child of playerContainer, so it does nothing
            // after the container has been moved elsewhere.
            if (VerticalVideoDetailItemView.this.videoContainer != null && VerticalVideoDetailItemView.this.videoContainer.getParent() != null && VerticalVideoDetailItemView.this.videoContainer.getParent() == VerticalVideoDetailItemView.this.playerContainer) {
                VerticalVideoDetailItemView.this.videoContainer.onAttached();
                if (VerticalVideoDetailItemView.this.autoStartOnAttach) {
                    VerticalVideoDetailItemView.this.videoContainer.startPlayWhenReady();
                } else {
                    VerticalVideoDetailItemView.this.videoContainer.showPlayButton();
                }
            }
        }
    };
}
