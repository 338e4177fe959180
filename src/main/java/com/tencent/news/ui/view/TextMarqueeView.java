/*
 * Rotates through a list of Item titles in one line, fading the current title out while the next
 * fades in, on a repeating timer. startMarquee picks a random start item and schedules a task that
 * posts switchTask to the UI thread; switchTask advances index and starts both animations. The
 * fade-in listener shows the next view at start and, at the end, copies the new title into the
 * current view and hides the next view again. Attaching to the window starts the marquee and
 * listens for SwitchState events that start or stop it; detaching stops it and drops the
 * subscription.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.rx.StickyEventBus;
import app.download.config.TaskScheduler;
import app.topic.refresh.SwitchState;
import app.util.CollectionUtils2;
import app.util.ThemeManager;

import java.util.List;
import java.util.Random;

import rx.Subscription;
import rx.functions.Action1;

public class TextMarqueeView extends FrameLayout implements Animation.AnimationListener {
    public Context context;
    public TextView currentTitleView, nextTitleView;
    public List<Item> items;
    public Animation fadeOutAnim, fadeInAnim;
    /**
     * Position of the title being shown; it is shared by switchTask and onAnimationEnd, which both
     * read items at this index.
     */
    public int index = 0;
    /**
     * Handle returned by TaskScheduler.schedule and used to cancel the repeating task; null when
     * no timer is running.
     */
    public String timerTask = null;
    public boolean attached;
    /**
     * Set by the fade-in listener between start and end; cancelAnimation does work only while this
     * is true.
     */
    public boolean animating;
    /**
     * Guards start and stop so repeated calls do nothing; it is set before the empty check in
     * startMarquee, so with no items the view counts as running without a timer until stopMarquee
     * runs.
     */
    public boolean running;
    public Subscription subscription;

    public TextMarqueeView(@NonNull Context context) {
        this(context, null);
    }

    public TextMarqueeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TextMarqueeView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public int getLayoutId(){
        return R.layout.layout_news_list_hot_event_text_marquee;
    }

    public void initViews() {
        inflate(context, getLayoutId(), this);
        currentTitleView = (TextView) findViewById(R.id.tv_title_curr);
        nextTitleView = (TextView) findViewById(R.id.tv_title_next);

        fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.hot_event_out_anim);
        fadeOutAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        // Both animations use the same duration so the outgoing and incoming titles finish
        // together.
        fadeOutAnim.setDuration(CommonValuesHelper.getHot24AnimDuration());

        fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.hot_event_into_anim);
        fadeInAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeInAnim.setDuration(CommonValuesHelper.getHot24AnimDuration());
        // Only the fade-in animation reports to this listener, so its start and end drive the
        // animating flag and the swap of texts.
        fadeInAnim.setAnimationListener(this);
    }

    private void randomizeIndex() {
        if (!CollectionUtils2.isEmpty(items)) {
            // Picks a start position from 0 to size - 1, so each start of the marquee may begin on
            // a different title.
            index = (new Random()).nextInt(items.size());
        }
    }

    public void stopMarquee() {
        if (!running) {
            return;
        }
        running = false;
        stopTimerAndAnimation();
    }

    public void startMarquee() {
        if (running) {
            return;
        }
        running = true;

        // Clears any leftover timer or animation before scheduling, so at most one repeating task
        // exists.
        stopTimerAndAnimation();

        if (CollectionUtils2.isEmpty(items)) return;
        randomizeIndex();
        Item item = (Item) CollectionUtils2.get(items, index);
        if (item != null) currentTitleView.setText(item.title);

        // The loop duration is both the first delay and the period, so the first switch comes one
        // full period after start. The scheduled task hands switchTask to the UI thread because it
        // touches views.
        timerTask = TaskScheduler.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                Application.getInstance().runOnUIThread(switchTask);
            }
        }, CommonValuesHelper.getHot24LoopDuration(), CommonValuesHelper.getHot24LoopDuration());
    }

    private void stopTimerAndAnimation() {
        cancelAnimation();
        if (timerTask != null) {
            TaskScheduler.getInstance().cancel(timerTask);
            timerTask = null;
        }
    }

    /**
     * Only stores the list; a running marquee picks it up on its next tick, and the random start
     * applies only at the next startMarquee.
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }

    public Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            if (CollectionUtils2.isEmpty(items)) return;
            //是否已是最后一个
            index = index >= items.size() - 1 ? 0 : ++index;
            //下一个内容
            Item item = (Item) CollectionUtils2.get(items, index);
            if (item == null) return;
            //设置下一个显示的内容
            nextTitleView.setText(item.title);

            //开始动画
            currentTitleView.startAnimation(fadeOutAnim);
            nextTitleView.startAnimation(fadeInAnim);
        }
    };


    private void cancelAnimation() {
        if (animating) {
            animating = false;
            fadeOutAnim.cancel();
            fadeInAnim.cancel();
            // A cancelled run uses GONE, while a finished run sets INVISIBLE in onAnimationEnd.
            nextTitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        animating = true;
        nextTitleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animating = false;

        // Copies the title now at index into the current view so it shows the same text once the
        // fade-in view is hidden.
        Item item = (Item) CollectionUtils2.get(items, index);
        if (item != null) currentTitleView.setText(item.title);

        //动画执行完毕，将下一个设置为InVisible
        nextTitleView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        startMarquee();
        if(!isInEditMode()){
            // Skipped in the layout editor, where the event bus is not set up.
            subscribeThemeEvents();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        stopMarquee();
        cancelSubscription();
    }

    private void cancelSubscription() {
        Subscription s = subscription;
        if (s != null) {
            s.unsubscribe();
            subscription = null;
        }
    }

    private void subscribeThemeEvents() {
        if (subscription == null) {
            subscription = StickyEventBus.getInstance().observe(SwitchState.class)
                    .subscribe(new Action1<SwitchState>() {
                        @Override
                        public void call(SwitchState switchState) {
                            // Sticky events can arrive while detached; they are ignored then so a
                            // detached view never starts its timer.
                            if (!attached) {
                                return;
                            }
                            if (switchState.isEnabled()) {
                                startMarquee();
                            } else {
                                stopMarquee();
                            }
                        }
                    });
        }
    }

    /**
     * Does nothing unless ThemeManager reports a current theme tag for this view.
     */
    public void applyTheme() {
        if (!ThemeManager.hasCurrentThemeTag(this)) {
            return;
        }
        ThemeManager.getInstance().setTextColor(context, currentTitleView, R.color.global_list_item_222222);
        ThemeManager.getInstance().setTextColor(context, nextTitleView, R.color.global_list_item_222222);
    }

    public void setTextMaxLines(int maxLines) {
        currentTitleView.setMaxLines(maxLines);
        nextTitleView.setMaxLines(maxLines);
    }
}
