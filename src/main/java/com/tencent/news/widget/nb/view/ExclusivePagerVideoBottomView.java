/*
 * Shows the text overlay at the bottom of a pager video: a label, the title, a live-status icon,
 * an abstract line, a comment count and a playing tip that takes playback progress. setData runs
 * the bind helpers in a fixed order and makes the bottom bar visible again. onVideoStart does the
 * same, sets the text to white and starts the tip animation. It then posts pendingTask on the UI
 * thread, which hides the title and bottom bar after hideDelayMillis and moves a visible live icon
 * to livingIconView. release cancels that task.
 */
package com.tencent.news.widget.nb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.welmemex.view.VideoPlayingTipView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.listitem.ListItemHelper;

import androidx.annotation.Nullable;

import app.thread.NamedTask;
import app.list.item.GuestConverter;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.gallery.label.LabelStyler;
import video.playback.listener.PlaybackListener;

import java.util.ArrayList;

/**
 * 视频页面下的标题
 */
public class ExclusivePagerVideoBottomView extends LinearLayout implements PlaybackListener {
    public static final String TAG = "ExclusivePagerVideoBottomView";
    /**
     * Delay before pendingTask hides the overlay; 4000 means the title disappears four seconds
     * after the last onVideoStart call.
     */
    public final int hideDelayMillis = 4000;
    /**
     * 主title，即视频标题
     */
    public TextView titleView;
    /**
     * 描述，即专题文章数或嘉宾名和期数
     */
    public TextView abstractView;
    /**
     * 评论数
     */
    public TextView commentCountView;
    /**
     * 标签
     */
    public TextView flagIconView;
    /**
     * 直播状态icon
     */
    public ImageView specialIconView;
    /**
     * 播放提示，显示时长和进度
     */
    public VideoPlayingTipView videoTipView;
    /**
     * Hidden together with the title by pendingTask; setData makes it visible again for the next
     * item.
     */
    public ViewGroup bottomPart;
    /**
     * 观察 直播中 出现的icon
     */
    public ImageView livingIconView;

    public ExclusivePagerVideoBottomView(Context context) {
        super(context);
        initViews();
    }

    public ExclusivePagerVideoBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ExclusivePagerVideoBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor calls this; inflating with attachToRoot true makes the layout's views
     * children of this vertical LinearLayout, so findViewById can reach them right away.
     */
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        //布局直接挂到自身
        LayoutInflater.from(getContext()).inflate(R.layout.exclusive_live_video_bottom_view, this, true);
        titleView =  findViewById(R.id.exclusive_selected_title);
        abstractView = findViewById(R.id.exclusive_abstract);
        commentCountView = findViewById(R.id.exclusive_comment_count);
        flagIconView =  findViewById(R.id.tv_flag_icon);
        specialIconView =  findViewById(R.id.slider_image_special_icon);
        videoTipView =  findViewById(R.id.video_playing_tip_view);
        bottomPart = findViewById(R.id.bottom_part);
        livingIconView = findViewById(R.id.inner_living_icon);

    }
    /**
     * Starts the tip animation; onVideoStart calls it right after setData has stopped the
     * animation.
     */
    private void hideTip() {
        videoTipView.startAnimation();
    }

    /**
     * A null item only clears the text. Otherwise the title is forced visible because pendingTask
     * may have set it GONE for an earlier item.
     */
    private void bindTitle(Item item) {
        if (item == null) {
            ViewUtils.setText(titleView, "");
            return;
        }
        ViewUtils.setVisibility(titleView, View.VISIBLE);
        ViewUtils.setText(titleView, item.getTitle());
        CustomTextView.refreshTextSize(getContext(), titleView, R.dimen.S17);
    }

    /**
     * With a null item the label is bound with null, the title is cleared, the icon, abstract and
     * comment views are hidden, and the duration is left as it was. The bottom bar is always reset
     * to visible and livingIconView to GONE, which undoes what pendingTask did.
     */
    public void setData(Item item) {
        bindFlagIcon(item);
        bindTitle(item);
        ViewUtils.setVisibility(bottomPart, View.VISIBLE);
        ViewUtils.setVisibility(livingIconView, View.GONE);
        bindLiveIcon(item);
        bindAbstract(item);
        bindCommentCount(item);
        bindVideoDuration(item);
        videoTipView.stopAnimation();
    }

    /**
     * Passes the live flag to the tip view; the container sets it on every setItem2 call.
     */
    public void setIsLive(boolean isLive) {
        if (videoTipView != null) {
            videoTipView.setIsLive(isLive);
        }
    }

    /**
     * A null item keeps the tip's previous duration text.
     */
    private void bindVideoDuration(final Item item) {
        if (item == null) {
            return;
        }
        String text = item.getVideoDuration();
        if (videoTipView != null) {
            videoTipView.setData(text);
        }
    }

    // 根据直播状态显示icon
    private void bindLiveIcon(final Item item) {
        if (item == null) {
            ViewUtils.setVisibility(specialIconView, View.GONE);
            return;
        }
        // For normal or rose live items with a positive icon id, the same drawable goes into both
        // icon views, so pendingTask can later swap which one is shown. An id of zero or less
        // hides the icon. Hobby video items and all other items also hide it; both of those
        // branches do the same thing.
        if(item.isNormalLive() || item.isRoseLive()) {
            int id = ListItemHelper.getLiveStatusIcon(item);
            if (id > 0) {
                ViewUtils.setImageResource(specialIconView, id);
                ViewUtils.setImageResource(livingIconView, id);
                ViewUtils.setVisibility(specialIconView, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(specialIconView, View.GONE);
            }
        } else if (ListItemHelper.isHobbyVideoItem(item)) {
            ViewUtils.setVisibility(specialIconView, View.GONE);
        } else {
            ViewUtils.setVisibility(specialIconView, View.GONE);
        }
    }

    /**
     * The container calls this from resume so the tip animates again after a pause.
     */
    public void resumeTip() {
        videoTipView.startAnimation();
    }

    public void stopTip() {
        videoTipView.stopAnimation();
    }

    /**
     * 释放资源
     */
    public void release() {
        // Cancels any hide task still waiting, so it cannot run after release. Nulling the field
        // makes the next onVideoStart build a new task.
        videoTipView.stopAnimation();
        if (pendingTask != null) {
            Application.getInstance().cancelRunnableOnUIThread(pendingTask);
            pendingTask = null;
        }
    }

    private void bindFlagIcon(Item item) {
        LabelStyler.bindItemLabel(getContext(), flagIconView, item, true);
    }

    private void bindCommentCount(final Item item) {
        if (item == null) {
            ViewUtils.setText(commentCountView, "");
            ViewUtils.setVisibility(commentCountView, View.GONE);
            return;
        }
        // An empty count hides the view; the S10 text size is refreshed in both cases.
        String commentCount = ListItemHelper.getCommentCountTextDefault(item, false);
        if (!StringUtils.isEmpty(commentCount)) {
            ViewUtils.setVisibility(commentCountView, View.VISIBLE);
            ViewUtils.setText(commentCountView, commentCount);
        } else {
            ViewUtils.setVisibility(commentCountView, View.GONE);
        }
        CustomTextView.refreshTextSize(getContext(), commentCountView, R.dimen.S10);
    }

    private void bindAbstract(final Item item) {
        if (item == null) {
            ViewUtils.setText(abstractView, "");
            ViewUtils.setVisibility(abstractView, View.GONE);
            return;
        }
        // Special items show their article count; for example, 12 gives "12篇文章". A count of zero
        // or less hides the view but leaves its old text.
        if (item.isSpecial()) {
            int articleNum = item.specialCount;
            if (articleNum <= 0) {
                ViewUtils.setVisibility(abstractView, View.GONE);
            } else {
                String articleNumText = String.format("%s篇文章", articleNum);
                ViewUtils.setText(abstractView, articleNumText);
                ViewUtils.setVisibility(abstractView, View.VISIBLE);
            }
        } else {
            // Other items always show the line, even when both parts are empty and the joined text
            // is empty. A guest name A and a formatted issue Q give "A · Q"; if only one is
            // present, it appears alone. When the issue is empty and log printing is on, a
            // debug-prefixed placeholder is shown instead.
            ViewUtils.setVisibility(abstractView, View.VISIBLE);
            String guestName = GuestConverter.getGuestNickName(item);
            String qishu = item.getQishu();
            if (!StringUtils.isEmpty(qishu)) {
                qishu = ListItemHelper.formatQishu(qishu);
            } else if (ListItemHelper.isLogPrintEnabled()) {
                qishu = "[debug] " + ListItemHelper.formatQishu("null");
            }
            ArrayList<String> texts = new ArrayList<>();
            if (!StringUtils.isEmpty(guestName)) {
                texts.add(guestName);
            }
            if (!StringUtils.isEmpty(qishu)) {
                texts.add(qishu);
            }
            ViewUtils.setText(abstractView, StringUtils.join(texts, " · ", false));
        }
        CustomTextView.refreshTextSize(getContext(), abstractView, R.dimen.S10);
    }

    /** 视频开始，展示信息并在一段时间后隐藏标题和底部栏 */
    public void onVideoStart(Item item) {
        // Binding first makes the overlay visible, and the colors are then forced white on top of
        // the bound views.
        setData(item);
        applyTextColors();
        hideTip();
        // 取消之前的隐藏任务
        if (pendingTask != null) {
            Application.getInstance().cancelRunnableOnUIThread(pendingTask);
        }
        // After a cancel, pendingTask is still non-null, so the same task object is posted again.
        // A new one is created only when none exists or the old one has already run, because run
        // sets the field to null.
        if (pendingTask == null) {
            pendingTask = new NamedTask(TAG + ".onVideoStart") {
                @Override
                public void run() {
                    ViewUtils.setVisibility(titleView, View.GONE);
                    ViewUtils.setVisibility(bottomPart, View.GONE);
                    // Records whether the live icon was showing before hiding it, then shows
                    // livingIconView, which bindLiveIcon loaded with the same drawable.
                    boolean living = ViewUtils.isVisible(specialIconView);
                    ViewUtils.setVisibility(specialIconView, View.GONE);
                    if (living) {
                        ViewUtils.setVisibility(livingIconView, View.VISIBLE);
                    }
                    pendingTask = null;
                }
            };
        }
        // Posted on every call, so a repeated onVideoStart restarts the full countdown.
        Application.getInstance().runOnUIThreadDelay(pendingTask, hideDelayMillis);
    }
    /**
     * Shared by onVideoStart, the task's own run method and release, all on the UI thread.
     */
    public NamedTask pendingTask;

    /**
     * 重新设置一次UI颜色
     */
    private void applyTextColors() {
        // The same white resource is passed for both theme modes, so the text stays white over the
        // video whatever the theme.
        ThemeManager theme = ThemeManager.getInstance();
        theme.setTextColorForMode(titleView, R.color.text_color_ffffff, R.color.text_color_ffffff);
        theme.setTextColorForMode(abstractView, R.color.text_color_ffffff, R.color.text_color_ffffff);
        theme.setTextColorForMode(commentCountView, R.color.text_color_ffffff, R.color.text_color_ffffff);
    }

    /**
     * The container registers this view with the player's progress manager in setItem2 before it
     * plays normal videos.
     */
    @Override public void onProgress(long current, long duration, int percent) {
        if (videoTipView != null) {
            videoTipView.onProgress(current, duration, percent);
        }
    }
}
