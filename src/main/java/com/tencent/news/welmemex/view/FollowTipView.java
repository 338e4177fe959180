/*
 * Shows a "follow the author" bubble over a playing video. attachTo pins it, hidden, to the bottom
 * end of a FrameLayout. bindItem hides it, cancels any pending hide, and loads the author avatar
 * and follow text. onPlayProgress fades the bubble in once playback reaches minPlayProgress
 * percent, but only if the author is not yet followed and the tip has not been shown for that vid.
 * HideRunnable hides it after showSeconds and records the vid as shown. A StickyEventBus
 * subscription listens for focus-media write-back events and, while the bubble is visible, resets
 * the animator and cancels the pending hide.
 */
package com.tencent.news.welmemex.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.FocusReportExtraInfo;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.list.item.GuestUtils;
import app.log.upload.UploadLog;
import app.prefs.TipPrefs;
import app.rx.StickyEventBus;
import app.topic.focus.FocusTipAnimator;
import app.core.lib.util.DeviceConfig;
import rx.functions.Action1;

/**
 * 视频关注引导气泡
 */

public class FollowTipView extends FrameLayout {

    public Context mContext;
    public Handler handler;
    /**
     * One instance per view, posted on handler and removed from it, so cancellations match what
     * was posted.
     */
    public HideRunnable hideTask;
    public TextView tipText;
    public Item item;
    public RoundedAsyncImageView mediaIcon;
    /**
     * Handles taps on the whole view and holds the guest info and the followed state checked in
     * onPlayProgress.
     */
    public FocusTipAnimator clickListener;

    public boolean goodCp = false;
    public String followText;
    public String followSuccessText;

    /**
     * The defaults 80 and 10 are replaced in loadTexts by config values that use the same numbers
     * as fallbacks.
     */
    public int minPlayProgress = 80; // 进度超过80%
    public int showSeconds = 10;
    public boolean hasShown = false;

    public FollowTipView(@NonNull Context context) {
        this(context, null);
    }

    public FollowTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        handler = new Handler();
        hideTask = new HideRunnable();
        initViews();
        initListeners();
        loadTexts();
    }

    private void loadTexts() {
        // Sets the play threshold in percent and the display time in seconds, both read by
        // onPlayProgress.
        minPlayProgress = CommonValuesHelper.get("follow_tip_show_min_play_progress", 80);
        showSeconds = CommonValuesHelper.get("follow_tip_time_seconds", 10);
        followText = mContext.getResources().getString(R.string.follow_author);
        followSuccessText = mContext.getResources().getString(R.string.follow_success);
    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.view_follow_tip, this);
        tipText = (TextView) findViewById(R.id.follow_tip_txt);
        mediaIcon = (RoundedAsyncImageView) findViewById(R.id.media_icon_iv);
    }

    private void initListeners() {
        clickListener = new  FocusTipAnimator(mContext, null, this);
        this.setOnClickListener(clickListener);

        StickyEventBus.getInstance().observe(ListWriteBackEvent.class).subscribe(new Action1<ListWriteBackEvent>() {
            @Override
            public void call(ListWriteBackEvent event) {
                // Reacts only to focusMedia events and only while the bubble shows. It keeps the
                // bubble up after a follow by cancelling the timed hide.
                if (event.getActionType() == ListWriteBackEvent.ActionType.focusMedia) {
                    if (FollowTipView.this.isViewVisible()) {
                        clickListener.reset();
                        if (handler != null && hideTask != null) {
                            handler.removeCallbacks(hideTask);
                        }
                    }
                }
            }
        });
    }

    private boolean isViewVisible() {
        return getVisibility() == VISIBLE;
    }

    private boolean isGoodCp() {
        return goodCp;
    }

    private int getMinPlayProgress() {
        return minPlayProgress;
    }

    @Override
    public void destroyDrawingCache() {
        StickyEventBus.getInstance().takeSticky(ListWriteBackEvent.class);
        super.destroyDrawingCache();
    }

    private void setTipText(String s) {
        tipText.setText(s);
    }

    public void setFollowSuccessTip() {
        this.setTipText(followSuccessText);
    }

    private GuestInfo buildGuestInfo(Item item) {
        GuestInfo guestInfo = GuestUtils.getGuestFromItem(item);
        fillReportInfo(item, guestInfo);
        return guestInfo;
    }

    private void fillReportInfo(Item realItem, GuestInfo item) {
        if (item == null || realItem == null) return;
        FocusReportExtraInfo info = new FocusReportExtraInfo();

        info.setPageType(realItem.getPageType());
        info.setContextType("page_content");

        // Timeline pages report an empty page article type; other pages use the item's own.
        if ("timeline".equals(realItem.getPageType())) {
            info.setPageArticleType("");
        } else {
            info.setPageArticleType(realItem.getPageArticleType());
        }
        //没有在focus feeds的channelid，使用item中的
        if (item.reportExtraInfo != null) {
            info.setChannelid(item.reportExtraInfo.getChannelId());
        } else {
            info.setChannelid(realItem.getPageForwardChlid());
        }

        item.reportExtraInfo = info;
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    private void loadHeadImage(String headUrl) {
        mediaIcon.setUrl(headUrl, ImageType.LIST_ICON_IMAGE, R.drawable.default_comment_user_man_icon);
    }

    public void bindItem(Item item) {
        // Hides the bubble and cancels its hide first, so a timer from the previous item cannot
        // act on this one.
        setVisibility(GONE);
        if (handler != null && hideTask != null) {
            handler.removeCallbacks(hideTask);
        }
        if (item == null) {
            goodCp = false;
            return;
        }
        this.item = item;
        goodCp = item.isGoodCp();

        GuestInfo guestInfo = buildGuestInfo(item);
        clickListener.setGuestInfo(guestInfo);

        loadHeadImage(guestInfo.getHead_url());
        setTipText(followText);
    }

    public void onPlayProgress(int percentage) {
        // Runs only while the bubble is hidden, so progress callbacks during display do not post
        // extra hides. Example: with minPlayProgress 80, 79 does nothing and 80 shows it. With
        // showSeconds 10, the hide is posted 10000 ms later.
        if (getVisibility() == GONE || getVisibility() == INVISIBLE) {
            if (item != null && percentage >= getMinPlayProgress() && !clickListener.isFocused() && !TipPrefs.hasShownTip(item.getVideoVid())) {
                setTipText(followText);
                clickListener.fadeIn();
                this.bringToFront();
                if (handler != null && hideTask != null) {
                    handler.postDelayed(hideTask, showSeconds * 1000);
                }
            }
        }
    }

    public void attachTo(ViewGroup targetLayout) {
        // Removing the view from any old parent first lets it move between layouts, because
        // addView rejects a child that already has a parent.
        this.detach();
        // Only FrameLayout targets receive the view; any other ViewGroup leaves it detached.
        if (targetLayout instanceof FrameLayout) {
            FrameLayout.LayoutParams curParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            curParams.gravity = Gravity.END | Gravity.BOTTOM;
            curParams.rightMargin = DeviceConfig.dpToPx(10);
            curParams.bottomMargin = DeviceConfig.dpToPx(34);
            targetLayout.addView(this, curParams);
            this.setVisibility(View.GONE);
        }
    }

    public void detach() {
        if (this.getParent() != null) {
            ((ViewGroup) this.getParent()).removeView(this);
        }
    }

    public class HideRunnable implements Runnable {

        @Override
        public void run() {
            try {
                // The vid is marked as shown only if the bubble is still visible when the timer
                // fires, so a bubble hidden earlier by bindItem or hide is not recorded.
                if (FollowTipView.this.getVisibility() == VISIBLE) {
                    FollowTipView.this.setVisibility(GONE);
                    TipPrefs.markTipShown(item.getVideoVid());
                }
            } catch (Throwable e) {
                // Debug builds rethrow the failure; other builds only log a warning.
                if (DeviceConfig.isDebugMode()) {
                    throw new RuntimeException(e);
                } else {
                    UploadLog.logWarning("FollowTipsView", "wrong : " + e.getMessage());
                }
            }
        }
    }
}
