/*
 * Shows the last comment of a reply chain in a full-screen view and closes on a single tap or a
 * back press. onCreate reads the comment array from the launching intent before initView renders
 * it, then installs one gesture detector that serves both the text view and the root layout
 * through onTouch. As a theme listener, applyTheme recolors the mask, text and background. Every
 * dispatched touch and configuration change is also passed to the click reporter, and immersive
 * mode is requested once at creation.
 */
package com.tencent.news.module.comment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.ui.BaseActivity;

import app.log.CommentTextFormatter;
import app.util.ThemeManager;
import g.p.e0.o2.immersive.ImmersiveHelper;
import report.api.click.ClickReporter;

/**
 * 查看全文
 */
public class CommentFullScreenActivity extends BaseActivity implements ThemeManager.ThemeListener, View.OnTouchListener,
        ImmersiveHelper.ImmersiveCallback {

    public RelativeLayout layoutFullscreen;
    public TextView contentView, titleView;
    public ScrollView contentScrollView;
    public GestureDetector gestureDetector;
    public Comment[] comments;
    public ThemeManager themeHelper = ThemeManager.getInstance();
    /**
     * Forwarded unchanged to the reply text formatter; it stays 0 when the intent has no
     * "backSpan" extra.
     */
    public int backSpan = 0;

    public View maskView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The same fade pair is replayed in quitActivity, so entering and leaving look alike.
        overridePendingTransition(R.anim.enteralpha, R.anim.exitalpha);
        themeHelper.registerListener(this);
        setContentView(R.layout.full_screen_layout);
        getIntentData();
        initView();
        initListener();
        setEnableImmersiveMode(shouldEnableImmersiveMode());
        ImmersiveHelper.addImmersivePadding(titleView, this, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        themeHelper.attachListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (themeHelper != null) {
            themeHelper.detachListener(this);
        }
    }

    private void initView() {
        layoutFullscreen = (RelativeLayout) findViewById(R.id.layout_fullscreen);
        titleView = (TextView) findViewById(R.id.txt_title);
        contentView = (TextView) findViewById(R.id.txt_content);
        contentScrollView = (ScrollView) findViewById(R.id.content_scrollview);
        maskView = findViewById(R.id.mask_view);

        // render
        renderLastComment();
    }

    public void initListener() {
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            // Fires only for a tap that ends without scrolling, so reading by scrolling the text
            // does not close the screen.
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                quitActivity();
                return true;
            }
        });
        contentView.setOnTouchListener(this);
        // Both views feed the same detector, so a tap on the text or on the area around it closes
        // the activity.
        layoutFullscreen.setOnTouchListener(this);
    }

    public void renderLastComment() {
        if (comments != null && comments.length > 0) {
            // Only the last comment is shown, but the whole array is passed on as well; a missing
            // or empty array leaves the view blank.
            Comment comment = comments[comments.length - 1];
            if (contentView != null && comment != null) {
                CommentTextFormatter.setReplyText(this, contentView, comment, comments, themeHelper.usesAlternateTheme(), 0, backSpan);
            }
        }
    }

    @Override
    public void applyTheme() {
        // Skips recoloring until initView has bound the views.
        if (layoutFullscreen != null && contentView != null) {
            themeHelper.setViewBackgroundColor(this, maskView, R.color.mask_full_comment_color);
            if (themeHelper.usesAlternateTheme()) {
                contentView.setTextColor(getResources().getColor(R.color.news_detail_title_color));
                layoutFullscreen.setBackgroundColor(getResources().getColor(R.color.timeline_home_bg_color));
                titleView.setTextColor(getResources().getColor(R.color.color_646464));
            } else {
                contentView.setTextColor(getResources().getColor(R.color.news_detail_title_color));
                layoutFullscreen.setBackgroundColor(getResources().getColor(R.color.timeline_home_bg_color));
                titleView.setTextColor(getResources().getColor(R.color.color_646464));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ClickReporter.getInstance().onConfigurationChanged(this, configuration);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The reporter is told about the event twice: before dispatch with a false result, then
        // after with the real consumed flag.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, false, true);
        boolean mConsumed = super.dispatchTouchEvent(motionEvent);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, mConsumed, false);
        return mConsumed;
    }

    /**
     * 获取数据
     */
    public void getIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("backSpan")) {
            backSpan = intent.getIntExtra("backSpan", 0);
        }
        if (intent.hasExtra("com.tencent.news.comment.fullscreencontent")) {
            // Null elements stay null in the array, and an element that is not a Comment throws
            // ClassCastException at the cast below.
            Parcelable parcels[] = intent.getParcelableArrayExtra("com.tencent.news.comment.fullscreencontent");
            if (parcels != null) {
                comments = new Comment[parcels.length];
                for (int i = 0; i < parcels.length; i++) {
                    if (parcels[i] != null) {
                        comments[i] = (Comment) parcels[i];
                    }
                }
            }
        }
    }

    /**
     * 按back键退出
     */
    @Override
    public void onBackPressed() {
        quitActivity();
    }

    @Override
    public void quitActivity() {
        // When the base class flag for a slide-out finish is set, the base quit runs; otherwise
        // the activity finishes with the same fade used on entry.
        if (mIsFinishFromSlide) {
            super.quitActivity();
        } else {
            finish();
            overridePendingTransition(R.anim.enteralpha, R.anim.exitalpha);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (gestureDetector != null)
            gestureDetector.onTouchEvent(motionEvent);
        // Always consumes the event so the view keeps receiving the rest of the gesture; without
        // claiming the down event the detector would never see the matching up and taps would not
        // close the screen.
        return true;
    }

    @Override
    public boolean shouldEnableImmersiveMode() {
        return true;
    }

    /**
     * False until onCreate calls setEnableImmersiveMode.
     */
    public boolean immersiveEnabled = false;

    @Override
    public boolean isImmersiveEnabled() {
        return immersiveEnabled;
    }

    @Override
    public boolean isFullScreenMode() {
        return true;
    }

    @Override
    public boolean isSupportTitleBarImmersive() {
        return true;
    }

    @Override
    public void setEnableImmersiveMode(boolean enable) {
        if (enable) {
            // Stores what the helper reports rather than the request, so isImmersiveEnabled
            // reflects whether immersive mode actually took effect.
            immersiveEnabled = ImmersiveHelper.enableImmersiveMode(this);
        } else {
            immersiveEnabled = false;
        }
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public boolean isStatusBarLightMode() {
        return ImmersiveHelper.isStatusBarLightMode(this, themeHelper);
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }
}
