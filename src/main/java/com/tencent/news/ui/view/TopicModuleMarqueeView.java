/*
 * Scrolls a list of Items vertically, one at a time, using two stacked TopicModuleCommentView rows
 * in a FrameLayout. setItems binds the first item and resets the position. startMarquee schedules
 * scrollRunnable on the UI thread, which binds the current and next items and slides the first row
 * up while the second slides in from below. When the first row's slide ends, it calls startMarquee
 * again, so the next step follows after 3000 ms. stopMarquee breaks this loop, and scrolling
 * starts only with more than one item.
 */
package com.tencent.news.ui.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.animation.PathInterpolatorCompat;

import app.animation.pulse.AnimatorEndListener;
import app.util.CollectionUtils2;
import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;

import java.util.List;

/**
 * 专题垂直滚动组件
 */
public class TopicModuleMarqueeView extends FrameLayout {
    public static final int ANIMATION_DURATION = 500;

    public List<Item> items;
    public TopicModuleCommentView firstView;
    public TopicModuleCommentView secondView;

    public int index = 0;

    public TopicModuleMarqueeView(@NonNull Context context) {
        super(context);
        setupViews();
    }

    public TopicModuleMarqueeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public TopicModuleMarqueeView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    /**
     * 设置数据
     * @param items 数据
     * @return true 表示数据发生更新，false表示前后数据相同
     */
    public boolean setItems(@Nullable List<Item> items) {
        // The list counts as changed when nothing was set before or when equals reports a
        // difference, so setting null twice still counts as changed. The marquee is not started or
        // stopped here.
        boolean changed = null == this.items || !this.items.equals(items);
        this.items = items;

        if (!CollectionUtils2.isEmpty(items)) {
            ViewUtils.setVisibility(this,VISIBLE);
            // Only a new list resets to the first item; repeating the same list keeps the current
            // row and index.
            if (changed) {
                index = 0;
                firstView.setData(items.get(0));
                ViewUtils.setVisibility(firstView, View.VISIBLE);
                ViewUtils.setTranslationY(firstView,0);
                ViewUtils.setVisibility(secondView, View.INVISIBLE);
            }
        }else{
            ViewUtils.setVisibility(this,INVISIBLE);
        }
        return changed;
    }

    public TopicModuleMarqueeView startMarquee() {
        return startMarquee(3000);
    }

    public TopicModuleMarqueeView stopMarquee() {
        Application.getInstance().cancelRunnableOnUIThread(scrollRunnable);
        // The listener stays on the view's animator, so clearing it stops a running slide from
        // rescheduling the loop when it ends.
        firstView.animate().setListener(null);
        return this;
    }

    public TopicModuleMarqueeView startMarquee(int delayInMs) {
        // Cancelling first leaves at most one pending step, so repeated calls do not stack
        // runnables.
        stopMarquee();
        if (hasMultipleItems()) {
            Application.getInstance().runOnUIThreadDelay(scrollRunnable, delayInMs);
        }
        return this;
    }

    public Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if(CollectionUtils2.isEmpty(items)){
                return;
            }
            ViewUtils.setVisibility(firstView, View.VISIBLE);
            ViewUtils.setVisibility(secondView, View.VISIBLE);

            // Trace with three items and index 0: first shows item 0, index becomes 1, and second
            // shows item 1. The next runs show 1 then 2, and then 2 then 0 as advanceIndex wraps.
            firstView.setData((Item) CollectionUtils2.getAt(items, index));
            advanceIndex();
            secondView.setData((Item) CollectionUtils2.getAt(items, index));

            // firstView goes back to 0 and is rebound to the item the second row just showed, so
            // the swap between runs does not show.
            firstView.setTranslationY(0);
            // Only this animation carries the listener, so the end of the first row's slide drives
            // the next step. The curve is a cubic Bezier with control points (0.42, 0) and (0.42,
            // 1).
            firstView.animate().translationY(-getViewHeight()).setDuration(ANIMATION_DURATION)
                             .setInterpolator(PathInterpolatorCompat.create(0.42f, 0, 0.42f, 1.0f))
                             .setListener(new AnimatorEndListener() {
                                 @Override
                                 public void onAnimationEnd(Animator animation) {
                                  startMarquee();
                                 }
                             }).start();
            secondView.setTranslationY(getViewHeight());
            secondView.animate().translationY(0).setDuration(ANIMATION_DURATION)
                              .setInterpolator(PathInterpolatorCompat.create(0.42f,0,0.42f,1.0f))
                              .start();
        }
    };

    private int advanceIndex() {
        index++;
        if (index >= CollectionUtils2.sizeOf(items)) {
            index = 0;
        }
        return index;
    }

    private boolean hasMultipleItems() {
        return CollectionUtils2.sizeOf(items) > 1;
    }

    /**
     * This height is the slide distance for both rows. In the layout editor preview, a fixed 40dp
     * is returned instead of the dimension resource.
     */
    private int getViewHeight() {
        if (isInEditMode()) {
            return DeviceConfig.dpToPx(40);
        }
        return DeviceConfig.getDimensionPixelSize2(R.dimen.topic_module_marquee_view_height);
    }

    /**
     * 根据样式设置文本的颜色
     * @param darkBg 是否是深色背景
     */
    public void setTextStyle(boolean darkBg) {
        firstView.setTextStyle(darkBg);
        secondView.setTextStyle(darkBg);
    }

    private void setupViews() {
        firstView = createCommentView();
        secondView = createCommentView();

        ViewUtils.setVisibility(firstView, View.VISIBLE);
        ViewUtils.setVisibility(secondView, View.INVISIBLE);

        // Both rows fill the width and sit centered on top of each other. The second stays
        // invisible until the first scroll.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;

        addView(firstView, lp);
        addView(secondView, lp);
    }

    public TopicModuleCommentView createCommentView() {
        return new TopicModuleCommentView(getContext());
    }
}
