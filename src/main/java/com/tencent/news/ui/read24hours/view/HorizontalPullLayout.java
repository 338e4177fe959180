/*
 * Hosts a content view and a footer AnimationView. A leftward drag made while the content cannot
 * scroll further right becomes a pull: the content shifts left and the footer widens by the same
 * offset. onInterceptTouchEvent decides whether to take over the gesture, and onTouchEvent feeds
 * move positions to onPull. On release, onTouchEvent starts a ValueAnimator that replays onPull
 * back to the down position. A shared HideRunnable, posted to run after the animation, calls
 * finishPull and can also report completion when the footer had reached FULL_WIDTH_THRESHOLD.
 * downX, lastX and the animator are the state shared by these steps, and touch handling is blocked
 * while the animator runs.
 */
package com.tencent.news.ui.read24hours.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.news.R;
import com.tencent.news.system.Application;
import com.tencent.news.ui.read24hours.view.AnimationView.AnimatorStatus;

import app.core.lib.util.DeviceConfig;
import report.api.click.ClickReporter;

public class HorizontalPullLayout extends FrameLayout {
    public static final String TAG = "HorizontalPullLayout";
    
    /**
     * Gesture direction, chosen once per gesture in onInterceptTouchEvent after movement passes
     * touchSlop, and reset on each ACTION_DOWN.
     */
    public static final int DIRECTION_NONE = 0;
    public static final int DIRECTION_HORIZONTAL = 1;
    public static final int DIRECTION_VERTICAL = 2;
    
    /** 回到初始状态的时长 */
    public static final long ANIMATION_DURATION = 400l;

    /**
     * Touch-down position; onPull measures every pull from downX, and the close animation runs
     * back to it.
     */
    public float downX, downY;
    /**
     * Latest x during a move; the close animation starts from this value.
     */
    public float lastX;
    /**
     * 150dp converted to pixels; scales the pull distance passed to the interpolator in onPull.
     */
    public float maxPullDistance;
    public HorizontalPullListener pullListener;
    public CanScrollMonitor canScrollMonitor;
    public View.OnClickListener footerClickListener;
    public RightAnimaCompleteListener rightAnimaListener;
    
    /**
     * A factor of 10 gives 1 - (1 - t)^20, so the pull offset rises quickly and then levels off.
     */
    public DecelerateInterpolator interpolator = new DecelerateInterpolator(10f);
    /**
     * Single reused instance; scheduleHide cancels any pending run of it before it is posted
     * again.
     */
    public HideRunnable hideTask;
    public ValueAnimator animator;
    public AnimationView footerView;
    public int direction;
    public View slideChildView;
    /**
     * Minimum leftward travel, 5dp, before a drag can be intercepted as a pull.
     */
    public final int moveThreshold = DeviceConfig.dpToPx(5);
    /**
     * When false, a rightward drag that the content cannot follow is handed back to the parent.
     */
    public boolean interceptEnabled = false;
    public float touchSlop;

    /**
     * 拉动监听器
     * 
     */
    public static interface HorizontalPullListener {

        /** 拉动的尺寸, px */
        public void onPulled(float px);

        /** 松手 */
        public void onPullReleased();
    }
    

    /**
     * 右划动画播放完毕
     */
    public static interface RightAnimaCompleteListener {
    	/**
    	 * Extra delay in ms before the close animation starts; onTouchEvent treats values under 50
    	 * as 0.
    	 */
    	public int getDelayMillis();
    	public void onAnimationComplete();
    }

    /**
     * 当前面view还能向左滑动时, 询问容器 是否继续拉出添加更多
     */
    public static interface CanScrollMonitor {
        /** left 用-1 表示; right 用+1表示 */
        public boolean canScroll(int direction);
    }
    
    public HorizontalPullLayout(Context context) {
        this(context, null);
    }

    public HorizontalPullLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalPullLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both limits are read once here, in pixels for the current display.
        this.maxPullDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, context.getResources()
                .getDisplayMetrics());
        this.touchSlop = ViewConfiguration.get(Application.getInstance()).getScaledTouchSlop();
        // The footer is added in the constructor, so any child added afterwards is drawn above it.
        initFooter();
        
        /*
         * Use this method to set this option on API level 9 and above, or equivalently to set the
         * android:overScrollMode attribute or the android:overScrollMode attribute value for a
         * View.
         */
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
    /**
     * 添加拉动后显示的view， 当拉动一定尺寸后的背后显示的view
     */
    private void addFooterView(@NonNull View child) {
        super.addView(child);
    }

    private void initFooter() {
        if (footerView == null) {
            footerView = new AnimationView(getContext());
            
            // Zero width and full height; AnimationView later drives the width through these
            // params, which hide and show cast to FrameLayout.LayoutParams.
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            
            flp.bottomMargin = DeviceConfig.dpToPx(2);
            flp.topMargin = DeviceConfig.dpToPx(1);
            footerView.setLayoutParams(flp);
            addFooterView(footerView);
            // Clicks go to the caller's listener if one is set and are reported in either case.
            footerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (footerClickListener != null) {
						footerClickListener.onClick(v);
					}
					ClickReporter.getInstance().reportClick(v);
				}
			});
            // Hiding is posted to the view's message queue rather than done here, so it runs after
            // construction and leaves the footer disabled, zero wide and in HIDE status before the
            // first pull.
            this.post(new Runnable() {
				
				@Override
				public void run() {
					hideFooter();
				}
			});
        }
    }

    /**
     * 完成拉动
     */
    public void finishPull() {
        // Returns the footer to its minimum width in the resting state, then tells the listener
        // the pull was released.
        showFooter();

        if (pullListener != null) {
            pullListener.onPullReleased();
        }
    }

    /** 获取footer弹起高度所占的比例 */
    public float getHeightRatio() {
        if (footerView != null) {
            return footerView.getHeightRatio();
        } else {
            return 0;
        }
    }

    public int getPullWidth() {
        if (footerView != null) {
            return footerView.getPullWidth();
        } else {
            return 0;
        }
    }

    /** 隐藏Footer view */
    public void hideFooter() {
        if (footerView != null) {
            footerView.hide();
        }
    }

    /** footer view是否是可用(未隐藏) 的. */
    public boolean isFooterEnabled() {
        return footerView != null && footerView.isPullEnabled();
    }

    public void showFooter() {
        if (footerView != null) {
            footerView.show();
        }
    }

    /**
     * 设置footer弹起高度所占的比例
     * 
     */
    public void setFooterHeightRatio(float ratio) {
        if (footerView != null) {
            footerView.setHeightRatio(ratio);
        }
    }

    /** 初始滑动的大小 */
    public void setFooterPullWidth(int width) {
        if (footerView != null) {
            footerView.setPullWidth(width);
        }
    }

    /**
     * 设置Footer的下边距
     * 
     */
    public void setFooterViewMarginBottom(int marginBottom) {
        if (footerView == null) {
            return;
        }
        MarginLayoutParams margins = (MarginLayoutParams) footerView.getLayoutParams();
        margins.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, marginBottom);
        footerView.setLayoutParams(margins);
    }

    /** 这里的监听主要是监听拉出Footer view的监听 */
    public void setHorizontalPullListener(HorizontalPullListener pullListener) {
        this.pullListener = pullListener;
    }

    /** 设置监听 ，要看第一个view是否还能滑动 */
    public void setCanScrollMonitor(CanScrollMonitor monitor) {
        this.canScrollMonitor = monitor;
    }

    /** 尾部点击的监听  */
    public void setOnFooterClickListener(View.OnClickListener onFooterClickListener) {
        this.footerClickListener = onFooterClickListener;
    }

    /** 右划动画完成的监听 */
    public void setOnRightAnimaCompListener(RightAnimaCompleteListener listener){
    	this.rightAnimaListener = listener;
    }

    // 绑定内容view，值有一个
    public void setSlideChildView(final View slideChildView) {
        this.slideChildView = slideChildView;
    }

    /**
     * 回弹动画是否正在播放
     */
    private boolean isAnimating() {
        // Checks only the most recent animator; startCloseAnimation replaces it on every release.
        return animator != null && animator.isRunning();
    }
    
    /**
     * footer view是否已显示, 即（footerView.getWidth() > 0）.
     */
    private boolean isFooterShown() {
        // Uses the laid-out width, so it reflects the last layout rather than a width requested
        // since then.
        return footerView != null && footerView.getWidth() > 0;
    }

    private void onPull(float x, AnimatorStatus status) {
        // A negative distance is a leftward drag; rightward movement returns early and leaves the
        // current state unchanged.
        float distance = x - downX;

        if (distance > 0) {
            return;
        }

        // Drags beyond three times FULL_WIDTH_THRESHOLD leave the last state in place. This bound
        // also caps the interpolator input at 135dp / 2 / 150dp = 0.45.
        if (Math.abs(distance) > AnimationView.FULL_WIDTH_THRESHOLD * 3) {
            return;
        }

        // Zero distance occurs when a move starts at the down position and at the end of the close
        // animation; DRAW_INIT then makes the footer measure at pullWidth with no text.
        if (distance == 0) {
            // MOVE事件下的第一次INIT Footer
            status = AnimatorStatus.DRAW_INIT;
        }
        
        // 拉动距离的1/2 * 视差
        float offset = (Math.abs(distance) / 2) * interpolator.getInterpolation(Math.abs(distance) / 2 / maxPullDistance);

        // offset is half the drag times the interpolated fraction. With maxPullDistance 150 px, a
        // 60 px drag gives t = 30 / 150 = 0.2 and 30 * (1 - 0.8^20) ≈ 29.6; a 10 px drag gives
        // about 2.5.
        if(slideChildView != null){
        	// slideChildView 就是各自的内容view， 此处对内容相对的位移是拉动距离的1/2
        	slideChildView.setTranslationX(-offset);
        }
        // 拉出Fot view
        footerView.updatePull(offset, status);

        if (pullListener != null) {
            // 维持底层暴露offset(受视差的offset)对底层通知
            pullListener.onPulled(offset);
        }
    }

    /** 重置Footer ，包含内部view颜色 */
    public void resetFooter() {
        if (footerView != null) {
            footerView.refreshColors();
        }
    }
    
    private void startCloseAnimation() {
        // Animates x from the release position back to downX and passes each value to onPull, so
        // the content and footer retrace the pull in reverse over ANIMATION_DURATION; the final
        // value gives distance 0 and the DRAW_INIT state.
        animator = ValueAnimator.ofFloat(lastX, downX);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onPull(((Float) animation.getAnimatedValue()).floatValue(), AnimatorStatus.DRAG_DOWN);
            }
        });

        animator.setDuration(ANIMATION_DURATION);
        animator.start();
    }
    
    /**
     * Ends a pull; scheduleHide sets notifyComplete anew on each scheduling.
     */
    public class HideRunnable implements Runnable {
    	public boolean notifyComplete;

        @Override
        public void run() {
            finishPull();
            if(notifyComplete && rightAnimaListener != null){
            	rightAnimaListener.onAnimationComplete();
            }
        }

		public void setNotifyComplete(boolean notifyComplete) {
			this.notifyComplete = notifyComplete;
		}
    }
    
    
    /**
     * Cancels any pending run of the shared task, updates its flag and returns it for the caller
     * to post, so the flag from the latest scheduling is the one in effect.
     */
    private HideRunnable scheduleHide(boolean notifyComplete) {
        if (hideTask != null) {
            Application.getInstance().cancelRunnableOnUIThread(hideTask);
        }

        if (hideTask == null) {
            hideTask = new HideRunnable();
        }
        
        hideTask.setNotifyComplete(notifyComplete);
        
        return hideTask;
    }

    /** 偏移Footer */
    public void setPullOffset(float offset) {
        if (footerView != null) {
            // While the footer is enabled, DRAW_INIT makes onMeasure use pullWidth instead of the
            // offset, and onDraw clears whichever label the offset chose.
            footerView.updatePull(offset, AnimatorStatus.DRAW_INIT);
        }
    }

    /** 是否允许拦截 */
    public void setInterceptEnabled(boolean enabled) {
        this.interceptEnabled = enabled;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During the close animation every event is taken here, so children get no touches until
        // it ends.
        if (isAnimating()) {
            return true;
        }

        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // 标记按下的位置
            downX = ev.getX();
            downY = ev.getY();
            lastX = downX;
            // 初始化滑动方向
            direction = DIRECTION_NONE;
            
            if (this.getParent() != null) {
                this.getParent().requestDisallowInterceptTouchEvent(true);
            }

            break;
        case MotionEvent.ACTION_MOVE:
            // 当前手指移动后的位置
            float x = ev.getX(), y  = ev.getY();
            float offsetDx = x - downX;
            float offsetDy = y - downY;
            
            // Direction is decided once, from the larger axis, after either axis passes touchSlop;
            // a tie counts as horizontal.
            if ((offsetDx != 0 || offsetDy != 0)
            		&& (Math.abs(offsetDx) > touchSlop || Math.abs(offsetDy) > touchSlop)
            		&& direction == DIRECTION_NONE) {
            	if (Math.abs(offsetDx) < Math.abs(offsetDy)){
            		direction = DIRECTION_VERTICAL;
            	}else{
            		direction = DIRECTION_HORIZONTAL;
            	}
            	
            	if (this.getParent() != null && direction == DIRECTION_VERTICAL) {
            		this.getParent().requestDisallowInterceptTouchEvent(false);
            	}
            	// A rightward drag the content cannot follow is handed to the parent unless
            	// interception is enabled.
            	if (!interceptEnabled && offsetDx > 0 && !canScroll(-1) && this.getParent() != null) {
            		this.getParent().requestDisallowInterceptTouchEvent(false);//将当前view事件拦截交给父Activity或ViewGroup进行处理
				}
            }
            
            // This check runs on every move: a leftward drag past 5dp while the content cannot
            // scroll further right is taken by this layout as a pull.
            if (offsetDx < 0 && Math.abs(offsetDx) > moveThreshold ) {
                if (!canScroll(1)) {
                    // 拦截子控件Touch事件
                	if(this.getParent() != null){
                        this.getParent().requestDisallowInterceptTouchEvent(true);//父view或activity不拦截子view事件，a->b c->b都不同
                    }
                    return true;
                }
            }

            break;
        }

        // 不拦截Touch事件
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	return super.dispatchTouchEvent(ev);
    }
    
    /**
     * @return true 已经拦截的，不会传递给下一层view进行处理了
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isAnimating()) {
            return true;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // With the footer showing, a down inside its hit area is consumed, so this layout
            // receives the rest of the gesture.
            if (isFooterShown()) {
                // 如果已经拉出Footer就需要拦截Touch事件
                if (isTouchInFooter(event)) {
                    return true;
                }
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            // With no content view, or when the content can still scroll right, the release is
            // consumed without a close animation.
            if (slideChildView == null || canScroll(1)) {
                return true;
            }
            
            // A footer at least FULL_WIDTH_THRESHOLD wide counts as a full pull; only then is the
            // completion listener asked for a delay and later notified.
            boolean isRightOn = footerView.getWidth() >= AnimationView.FULL_WIDTH_THRESHOLD;
            
            int millis = 0;
			if (isRightOn && rightAnimaListener != null) {
        		//右滑动画出发时，允许应用层背后做一些元素动画，通知应用层做动画并获取延迟一起播放的时间
				millis = rightAnimaListener.getDelayMillis();
				if (millis < 50) {
					millis = 0;
				}
			}
			
			// The hide task below runs ANIMATION_DURATION after the close animation starts, that
			// is millis plus ANIMATION_DURATION after the release.
			if (millis > 0) {
				Application.getInstance().runOnUIThreadDelay(new Runnable() {
					
					@Override
					public void run() {
						startCloseAnimation();
					}
				}, millis);
			} else {
				startCloseAnimation();
			}
            // 延迟完成拉动
            Application.getInstance().runOnUIThreadDelay(scheduleHide(isRightOn), ANIMATION_DURATION + millis);
            
            // 消费此事件
            return true;
        case MotionEvent.ACTION_MOVE:{
        	// lastX is updated even when no pull happens, so a later release animates from the
        	// latest finger position.
        	lastX = event.getX();
        	// 拉动该类
            if (slideChildView != null && !canScroll(1)) {
            	onPull(lastX, AnimatorStatus.DRAG_DOWN);
            }
            
			return true;
		}
        default:
            // Any other action, including pointer actions whose value carries a pointer index,
            // schedules a hide without the completion notice.
            Application.getInstance().runOnUIThreadDelay(scheduleHide(false), ANIMATION_DURATION);
            break;
        }
        return super.onTouchEvent(event);
    }
    
    
    /**
     * 判断滑动是否到最右边(或者最左边), 不然继续拉出添加更多
     */
    private boolean canScroll(int direction) {
        // Without a monitor this returns false, so the content is treated as unable to scroll and
        // pulling is allowed.
        return canScrollMonitor != null ? canScrollMonitor.canScroll(direction) : false;
    }
    
    /** 判断在footer View上点击 */
    private boolean isTouchInFooter(MotionEvent event){
    	// 指定footerView的点击区域
    	Rect footerRect = new Rect();
    	// The hit area runs from 0 to getHeight() and is read24_cell_match_left_margin
    	// wide, ending at getWidth(). It counts only when the content cannot scroll right.
    	footerRect.top = 0;
    	footerRect.right = this.getWidth();
    	footerRect.left = footerRect.right - Application.getInstance().getResources()
    			.getDimensionPixelSize(R.dimen.read24_cell_match_left_margin);
    	footerRect.bottom = this.getHeight();

    	if (footerRect.contains((int) event.getX(), (int) event.getY()) && !canScroll(1)) {
    		// 在extra view范围内
    		return true;
    	}
    	
    	return false;
    }
}
