/*
 * Shows one of two play buttons, an image button or a text button, and keeps the choice in step
 * with JalmeRexManager.isJalmeRexUserOnline. The check reruns when the network status listener
 * fires and on each FlagHolder or PlayButtonStyleEvent from StickyEventBus; the event contents are
 * ignored. All three sources are registered in onAttachedToWindow and released in
 * onDetachedFromWindow, so updates happen only while the view is attached. Click handling and
 * clickability are forwarded to both buttons, so callers need not know which one is visible.
 */
package com.tencent.news.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.news.R;
import com.tencent.news.dynamicload.bridge.netStatus.NetStatusListener;
import com.tencent.news.dynamicload.bridge.netStatus.NetStatusManager;

import app.rx.StickyEventBus;
import app.jalmerex.FlagHolder;
import app.jalmerex.JalmeRexManager;
import g.p.e0.videopage.VideoSwitchHelper;

import rx.Subscription;
import rx.functions.Action1;

public class PlayButtonView extends LinearLayout {

    /**
     * Kept so onDetachedFromWindow can unsubscribe; each attach replaces them with new
     * subscriptions.
     */
    public Subscription videoEventSubscription;
    public Subscription playEventSubscription;

    public PlayButtonView(Context context) {
        super(context);
        initView();
    }

    public PlayButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlayButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Both stay null until initView runs, which is after the LinearLayout constructor returns.
     */
    public ImageView normalPlayButton;
    public TextView freePlayButton;

    /**
     * The status arguments are ignored; state is re-read from JalmeRexManager on every change.
     */
    public NetStatusListener netStatusListener = new NetStatusListener() {
        @Override
        public void onStatusChanged(int oldStatus, int oldReason, int newStatus, int newReason) {
            updateButtonState();
        }
    };

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_play_button, this);
        normalPlayButton = (ImageView) findViewById(R.id.video_play_normal);
        freePlayButton = (TextView) findViewById(R.id.video_play_free);
    }

    private void updateButtonState() {
        JalmeRexManager jalmeRexManager = JalmeRexManager.getInstance();
        // After each call exactly one button is visible: the text button when the user is online
        // in JalmeRexManager's sense, otherwise the image button with its icon set again.
        if (jalmeRexManager.isJalmeRexUserOnline()) {
            normalPlayButton.setVisibility(GONE);
            freePlayButton.setVisibility(VISIBLE);
        } else {
            normalPlayButton.setVisibility(VISIBLE);
            normalPlayButton.setImageResource(R.drawable.icon_tl_video_play_btn);
            freePlayButton.setVisibility(GONE);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        if (normalPlayButton != null) {
            normalPlayButton.setClickable(clickable);
        }
        if (freePlayButton != null) {
            freePlayButton.setClickable(clickable);
        }
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        if (normalPlayButton != null) {
            normalPlayButton.setOnClickListener(listener);
        }
        if (freePlayButton != null) {
            freePlayButton.setOnClickListener(listener);
        }
    }

    public ImageView getNormalPlayButton() {
        return normalPlayButton;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Layout preview tools run in edit mode, where registration is skipped and the buttons
        // stay as inflated.
        if (isInEditMode()) {
            return;
        }
        NetStatusManager.getInstance().setOnNetStatusChangeListener(netStatusListener);
        videoEventSubscription = StickyEventBus.getInstance().observe(FlagHolder.class).subscribe(new Action1<FlagHolder>() {
            @Override
            public void call(FlagHolder flagHolder) {
                updateButtonState();
            }
        });
        playEventSubscription = StickyEventBus.getInstance().observe(VideoSwitchHelper.PlayButtonStyleEvent.class).subscribe(new Action1<VideoSwitchHelper.PlayButtonStyleEvent>() {
            @Override
            public void call(VideoSwitchHelper.PlayButtonStyleEvent event) {
                updateButtonState();
            }
        });

        // Sets the state once on attach, so the buttons are correct before any listener or event
        // fires.
        updateButtonState();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null checks cover a view attached in edit mode, where no subscriptions were made.
        NetStatusManager.getInstance().removeOnNetStatusChangeListener(netStatusListener);
        if (videoEventSubscription != null) {
            videoEventSubscription.unsubscribe();
        }
        if (playEventSubscription != null) {
            playEventSubscription.unsubscribe();
        }
    }
}
