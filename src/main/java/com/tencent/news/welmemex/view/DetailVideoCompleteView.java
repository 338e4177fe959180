/*
 * Shows the overlay seen when a video finishes, with share buttons, a "next" button with a
 * countdown ring, and a replay button. initViews inflates the layout, binds every view, wires the
 * share clicks and creates the share dialog. setData passes the item and channel to that dialog
 * and resets the countdown, so it should run before setOnNextTimerListener, which shows or hides
 * the next area, starts the countdown and refreshes the share buttons. The countdown is
 * progressTask reposting itself on a static Handler. Each tick raises progress and moves the ring,
 * and the task reports timerEndAction once progress passes MAX_PROGRESS.
 */
package com.tencent.news.welmemex.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.news.R;
import com.tencent.news.iconfont.view.IconFontView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.ui.view.CircleProgressView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.valtalio.BossReportBuilder;
import app.videoutil.VideoDetailUtils;
import app.dislike.ShareDialog;
import app.share.ShareImages;
import app.share.dialog.WelmeMexShareDialog;
import report.api.click.ClickReporter;

public class DetailVideoCompleteView extends FrameLayout {

    //分享按钮区域：
    public LinearLayout shareContainer;
    /**
     * Wraps the share buttons; it is shown or hidden together with shareContainer.
     */
    public LinearLayout shareTipContainer;
    public LinearLayout wxFriendWrapper;
    public IconFontView wxFriendIcon;
    public LinearLayout friendCircleWrapper;
    public IconFontView  friendCircleIcon;
    public LinearLayout qqFriendWrapper;
    public IconFontView qqFriendIcon;
    public LinearLayout qqZoneWrapper;
    public IconFontView qqZoneIcon;
    /**
     * Created in initViews; setData gives it each new item, and its canAdd checks decide which
     * share buttons appear.
     */
    public ShareDialog shareManager;
    public Item currentItem;
    public View firstDivider;
    public View secondDivider;
    /**
     * The three dividers sit between the four share buttons in the order WeChat friend, friend
     * circle, QQ friend, QZone.
     */
    public View thirdDivider;

    //下一个按钮区域：
    public RelativeLayout nextWrapper;
    public IconFontView nextIcon;
    public CircleProgressView nextProgressBar;
    /**
     * Follows the visibility of nextWrapper.
     */
    public View fourDivider; //下一个的分割线

    // 重播区域：
    public RelativeLayout replayWrapper;
    public IconFontView replayIcon;


    public String channelId;
    public Context mContext;
    public NextTimerListener nextTimerListener;

    /**
     * Also the maximum of the ring, so each tick moves the ring by one percent.
     */
    public static final int MAX_PROGRESS = 100;

    /**
     * initViews sets this to 50 before any timer can start, so ticks really run every 50 ms.
     */
    public int tickIntervalMs = 100;
    /**
     * Shared by every instance; it gets its looper from the thread that first loads the class.
     * Calls that remove callbacks pass this instance's progressTask, so they cancel only this
     * view's ticks.
     */
    public static Handler mainHandler = new Handler();

    /**
     * Tick count since the last setData. startProgressTimer does not clear it, so a stopped
     * countdown resumes where it stopped.
     */
    public int progress = 0;

    public DetailVideoCompleteView(@NonNull Context context) {
        this(context, null);
    }

    public DetailVideoCompleteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailVideoCompleteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setOnNextTimerListener(NextTimerListener listener) {
        this.nextTimerListener = listener;
        // isTimerEnabled is read only here; if it later changes, the view does not follow until a
        // listener is set again.
        if (nextTimerListener != null && nextTimerListener.isTimerEnabled()) {
            nextWrapper.setVisibility(VISIBLE);
            fourDivider.setVisibility(VISIBLE);
            startProgressTimer();
        } else {
            nextWrapper.setVisibility(GONE);
            fourDivider.setVisibility(GONE);
        }
        // The only place the share buttons are refreshed, so their visibility reflects the share
        // dialog as it was when the listener was set.
        updateShareButtons();
    }

    public void startProgressTimer() {
        // Removes any pending tick first, so repeated starts never run two chains that would
        // double the tick rate.
        mainHandler.removeCallbacks(progressTask);
        mainHandler.postDelayed(progressTask, tickIntervalMs);
    }

    public void stopProgressTimer() {
        mainHandler.removeCallbacks(progressTask);
    }

    public final int timerDurationMs = 5000;
    public Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            progress++;
            if (nextProgressBar != null) {
                nextProgressBar.setPercent(progress);
            }
            // The end fires on the tick that makes progress 101, one tick after the ring shows
            // 100. At 50 ms a tick, that is 101 ticks, about 5.05 s. The task then stops
            // reposting, which ends the chain.
            if (progress > MAX_PROGRESS) {
                if (nextTimerListener != null) {
                    nextTimerListener.onAction(NextTimerListener.timerEndAction);
                }
            } else {
                mainHandler.postDelayed(progressTask, tickIntervalMs);
            }
        }
    };

    public void setData(Item item, String channel) {
        this.currentItem = item;
        this.channelId = channel;

        // Stays empty when the item, its video channel or its video is missing.
        String vid = "";
        if (currentItem != null && currentItem.getVideoChannel() != null && currentItem.getVideoChannel().getVideo() != null) {
            vid = currentItem.getVideoChannel().getVideo().getVid();
        }
        if (shareManager != null) {
            shareManager.setParams(vid, null, currentItem, currentItem != null ? currentItem.getPageJumpType() : "", channelId, "tl_video_play_complete", null);
            if (currentItem != null) {
                // fillShareData reads the video chain without null checks, and this call sits
                // inside the null check on the item.
                fillShareData(shareManager);
            }
        }
        // A new item starts its countdown from zero. The timer is not restarted here;
        // setOnNextTimerListener or startProgressTimer has to start it.
        progress = 0;
        mainHandler.removeCallbacks(progressTask);
    }

    private void updateShareButtons() {
        boolean shouldShowWX = shareManager != null && shareManager.canAddWXBtn();
        boolean shouldShowWXFC = shareManager != null && shareManager.canAddWXCircleBtn();
        boolean shouldShowQQ = shareManager != null && shareManager.canAddMobileQQBtn();
        boolean shouldShowQZ = shareManager != null && shareManager.canAddQZoneBtn();

        wxFriendWrapper.setVisibility(shouldShowWX ? VISIBLE : GONE);
        friendCircleWrapper.setVisibility(shouldShowWXFC ? VISIBLE : GONE);
        qqFriendWrapper.setVisibility(shouldShowQQ ? VISIBLE : GONE);
        qqZoneWrapper.setVisibility(shouldShowQZ ? VISIBLE : GONE);
        // The tip row and the share row disappear together only when none of the four buttons can
        // be shown.
        if (!shouldShowQQ && !shouldShowQZ && !shouldShowWXFC && !shouldShowWX) {
            shareContainer.setVisibility(GONE);
            shareTipContainer.setVisibility(GONE);
        } else {
            shareContainer.setVisibility(VISIBLE);
            shareTipContainer.setVisibility(VISIBLE);
        }

        // A divider shows only when the button before it and at least one later button are both
        // visible. Example: with only WeChat friend and QQ friend, the first divider shows and the
        // second and third do not.
        if (shouldShowWX && (shouldShowWXFC || shouldShowQQ || shouldShowQZ)) {
            firstDivider.setVisibility(VISIBLE);
        } else {
            firstDivider.setVisibility(GONE);
        }

        if (shouldShowWXFC && (shouldShowQQ || shouldShowQZ)) {
            secondDivider.setVisibility(VISIBLE);
        } else {
            secondDivider.setVisibility(GONE);
        }

        if (shouldShowQQ && shouldShowQZ) {
            thirdDivider.setVisibility(VISIBLE);
        } else {
            thirdDivider.setVisibility(GONE);
        }
    }

    /**
     * Replaces any earlier listener on the replay area. The replay report and ClickReporter run
     * even when clickListener is null, and the report comes before the caller's handler.
     */
    public void setReplayClickListener(final OnClickListener clickListener) {
        replayWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reportReplayClick();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                ClickReporter.getInstance().report(v);
            }
        });
    }

    /**
     * Each button has its own report code and its own share type, and they differ (WeChat friend
     * reports 0 but shares with 3), so change the two together.
     */
    private void bindShareClicks() {
        wxFriendWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reportShareClick(0);
                doShare(3);
                ClickReporter.getInstance().report(v);
            }
        });

        friendCircleWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reportShareClick(1);
                doShare(4);
                ClickReporter.getInstance().report(v);
            }
        });

        qqZoneWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reportShareClick(3);
                doShare(1);
                ClickReporter.getInstance().report(v);
            }
        });

        qqFriendWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reportShareClick(2);
                doShare(5);
                ClickReporter.getInstance().report(v);
            }
        });
    }

    private void initViews(Context context) {
        this.mContext = context;
        tickIntervalMs = 50;
        // Attaches the inflated views to this FrameLayout, which lets the findViewById calls below
        // find them.
        LayoutInflater.from(mContext).inflate(R.layout.view_detail_video_player_complete, this, true);

        //分享视图
        shareTipContainer = (LinearLayout) findViewById(R.id.video_complete_share_tip_container);
        shareContainer = (LinearLayout) findViewById(R.id.video_complete_share_container);
        firstDivider = findViewById(R.id.video_complete_first_divider);
        secondDivider = findViewById(R.id.video_complete_second_divider);
        thirdDivider = findViewById(R.id.video_complete_third_divider);

        friendCircleWrapper = (LinearLayout) findViewById(R.id.video_complete_friend_circle_icon_wrapper);
        friendCircleIcon = (IconFontView) findViewById(R.id.video_complete_friend_circle_icon);
        friendCircleIcon.setBackgroundResource(R.drawable.ic_video_share_wx_friend_circle);

        wxFriendWrapper = (LinearLayout) findViewById(R.id.video_complete_wxfriend_icon_wrapper);
        wxFriendIcon = (IconFontView) findViewById(R.id.video_complete_wxfriend_icon);
        wxFriendIcon.setBackgroundResource(R.drawable.ic_video_share_wx);

        qqFriendWrapper = (LinearLayout) findViewById(R.id.video_complete_qq_friend_icon_wrapper);
        qqFriendIcon = (IconFontView) findViewById(R.id.video_complete_qq_friend_icon);
        qqFriendIcon.setBackgroundResource(R.drawable.ic_video_share_qq);

        qqZoneWrapper = (LinearLayout) findViewById(R.id.video_complete_qq_zone_icon_wrapper);
        qqZoneIcon = (IconFontView) findViewById(R.id.video_complete_qq_zone_icon);
        qqZoneIcon.setBackgroundResource(R.drawable.ic_video_share_qzone);

        //分隔线
        fourDivider = findViewById(R.id.video_complete_four_divider);

        //下一个
        nextWrapper = (RelativeLayout) findViewById(R.id.video_complete_next_wrapper);
        nextWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping next sends nextClickAction but does not stop the countdown; the listener
                // decides what happens next.
                if (nextTimerListener != null) {
                    nextTimerListener.onAction(NextTimerListener.nextClickAction);
                }
                ClickReporter.getInstance().report(v);
            }
        });
        nextProgressBar = (CircleProgressView) findViewById(R.id.video_complete_next_progress_bar);
        nextProgressBar.setProgressType(2, MAX_PROGRESS);
        // Sizes the ring to the D26 dimension on both sides.
        nextProgressBar.setProgressBarLayoutParams(mContext.getResources().getDimensionPixelOffset(R.dimen.D26), mContext.getResources().getDimensionPixelOffset(R.dimen.D26));

        nextIcon = (IconFontView) findViewById(R.id.video_complete_next_icon);
        nextIcon.setBackgroundResource(R.drawable.ic_video_complete_next_play);

        //重播视图
        replayWrapper = (RelativeLayout) findViewById(R.id.video_complete_replay_wrapper);
        replayIcon = (IconFontView) findViewById(R.id.video_complete_replay_icon);
        replayIcon.setBackgroundResource(R.drawable.ic_video_complete_replay);

        //share
        shareManager = new WelmeMexShareDialog(mContext);

        bindShareClicks();
    }

    private void reportShareClick(int type) {
        new BossReportBuilder("boss_video_overlay_share").put2("action", "click").put2("channel", type).send();
    }

    private void doShare(int type) {
        if (shareManager != null) {
            shareManager.doShare(type);
        }
        // Stops the countdown after any share attempt, so timerEndAction does not fire unless
        // startProgressTimer runs again.
        stopProgressTimer();
    }

    /**
     * Expects a non-null currentItem; a missing video gives an empty vid. WeChat/QQ and
     * Weibo/QZone receive the same image list. The dismiss listener does nothing.
     */
    private void fillShareData(ShareDialog dialog) {
        KkVideosEntity kkentity = this.currentItem.getKkVideosEntity();
        dialog.setVid(currentItem.getVideoChannel().getVideo().getVid());
        dialog.setNewsItem(currentItem, "");
        String jumpType = VideoDetailUtils.getVid3(currentItem);
        //set share Data
        String[] shareImages = ShareImages.buildShareImages(currentItem, kkentity != null ? kkentity.getImageurl() : null);
        dialog.setImageWeiXinQQUrls(shareImages);
        dialog.setImageWeiBoQZoneUrls(shareImages);

        // Called right after the seven-argument setParams in setData, so these values are the ones
        // set last, with jumpType in place of the raw vid.
        dialog.setParams(jumpType, null, currentItem, "", channelId);
        dialog.setShareDismissListener(new ShareDialog.DismissListener() {
            @Override
            public void OnDlgdismiss(DialogInterface dialog) {
            }
        });
    }

    private void reportReplayClick() {
        new BossReportBuilder("boss_next_video_button").put2("button", "replay").put2("action", "click").send();
    }

    /**
     * The host gets nextClickAction when the user taps next and timerEndAction when the countdown
     * ends.
     */
    public interface NextTimerListener {
        int nextClickAction = 1; //点击下一个
        int timerEndAction = 2; //定时器结束
        void onAction(int action);
        boolean isTimerEnabled();
    }
}
