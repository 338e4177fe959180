/*
 * Shows a strip that slides up from below with a count message built from a remotely configured
 * format string. The strip stays for a configured time, then slides back down and hides. showCount
 * sets the text and theme, moves the strip to its hidden offset if it was not visible, animates it
 * to zero offset and schedules hideRunnable after the show plus stay durations. hideRunnable goes
 * through startSlideOut and slideOut, and the end of that animation calls onSlideOutEnd, which
 * runs resetLayout. Detaching cancels any pending hide and resets the strip; isChannelSupported
 * reads a comma-separated channel list from remote config once and keeps it in a static list.
 */
package com.tencent.news.ui.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.newslist.R;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.task.handler.HandlerRegistry;
import app.animation.pulse.AnimatorEndListener;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ListRefreshTipsView extends FrameLayout {

    /**
     * The strip height is also the hidden translationY offset, so the strip slides exactly its own
     * height.
     */
    public static final int tipsHeight = DeviceConfig.getDimensionPixelSize2(R.dimen.list_refresh_tips_view_height);
    //显示动画时间
    public static final int animShowDuration = RemoteValuesHelper.getListRefreshTipsAnimShow();
    //显示时间（显示动画结束到开始消失的时间）
    public static final int animStayDuration = RemoteValuesHelper.getListRefreshTipsAnimStay();

    /**
     * Filled on the first isChannelSupported call and never reloaded; it stays empty if the config
     * is empty or reading it throws.
     */
    public static List<String> supportedChannels;

    /**
     * Last count accepted by showCount; zero or negative counts leave it unchanged.
     */
    public int count;
    @Nullable public TextView tipsText;

    /**
     * Posted again on every accepted showCount, so repeated counts push the slide-out later.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            startSlideOut(ListRefreshTipsView.this);
        }
    };

    public ListRefreshTipsView(@NonNull Context context) {
        this(context, null);
    }

    public ListRefreshTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListRefreshTipsView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.list_refresh_tips_view, this);
        tipsText = (TextView) findViewById(R.id.list_refresh_tips_text);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the pending hide stops a slide-out from starting on a detached view, and
        // resetLayout makes the next attach start hidden below.
        HandlerRegistry.getInstance().removeCallbacks(hideRunnable);
        resetLayout();
    }

    private void slideOut() {
        // Cancels a show animation still running so the slide-out starts from the current
        // position.
        animate().cancel();
        // Slide-out reuses the show duration. The end listener stays on the view's shared
        // animator, which is why showCount clears it before showing.
        animate().translationY(tipsHeight).setDuration(animShowDuration).setListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onSlideOutEnd(ListRefreshTipsView.this);
            }
        }).start();
    }

    public static void startSlideOut(ListRefreshTipsView view) {
        view.slideOut();
    }

    public static void onSlideOutEnd(ListRefreshTipsView view) {
        view.resetLayout();
    }

    private void resetLayout() {
        // INVISIBLE keeps the strip's layout space, and the offset puts it back at the start
        // position for the next showCount.
        ViewUtils.setVisibility(this, View.INVISIBLE);
        ViewUtils.setTranslationY(this, tipsHeight);
    }

    public int getCount() {
        return count;
    }

    /**
     * 传入提示数，0时不显示
     */
    public void showCount(int count) {
        // A non-positive count returns early, and a strip already on screen keeps its current text
        // and timer.
        if (count <= 0) {
            return;
        }
        this.count = count;

        // word stays empty if the format throws, so the empty check below skips showing; a format
        // such as "%d new" with count 5 gives "5 new".
        String word = "";
        try {
            word = String.format(Locale.CHINA, RemoteValuesHelper.getListRefreshTipsWord(), count);
        } catch (Exception e) {
            //ignored
        }
        if (StringUtils.isEmpty(word)) {  //防止配置错误导致提示文字异常
            return;
        }
        // Moves the strip to the top of its parent's child order so it draws above its siblings.
        bringToFront();
        ViewUtils.setText(tipsText, word);
        ViewUtils.setCompoundDrawablesSimple(tipsText, R.drawable.video_ic_next, 4096, 5);
        ThemeManager.getInstance().setTextColor(getContext(), tipsText, R.color.timeline_tipsbar_textcolor);
        ThemeManager.getInstance().setViewBackgroundColor(getContext(), this, R.color.timeline_tipsbar_bgcolor);
        // The start offset is set only when hidden, so a second call while showing continues from
        // where the strip is instead of jumping down.
        if (!ViewUtils.isVisible(this)) {
            ViewUtils.setTranslationY(this, tipsHeight);
            ViewUtils.setVisibility(this, View.VISIBLE);
        }
        // Cancelling a running animation also fires its end callback, so the slide-out listener
        // must be removed first or it would hide the strip now and again when this show animation
        // ends.
        animate().setListener(null).cancel();
        animate().translationY(0).setDuration(animShowDuration).start();
        HandlerRegistry.getInstance().removeCallbacks(hideRunnable);
        // If the show duration is 300 and the stay 2000, the slide-out starts 2300 ms after the
        // last accepted call.
        HandlerRegistry.getInstance().postDelayed(hideRunnable, animShowDuration + animStayDuration);
    }

    public static boolean isChannelSupported(String channel) {
        if (supportedChannels == null) {
            supportedChannels = new ArrayList<>();
            try {
                String str = RemoteValuesHelper.getListRefreshTipsChannelConfig();
                if (!StringUtils.isEmpty(str)) {
                    supportedChannels.addAll(Arrays.asList(str.split(",")));
                }
            } catch (Exception e) {
                //ignored
            }
        }
        // An "all" entry enables every channel, and this one literal channel is always supported.
        // Entries are not trimmed, so "a, b" stores " b".
        return supportedChannels.contains("all") || "news_news_top".equals(channel) || supportedChannels.contains(channel);
    }

}
