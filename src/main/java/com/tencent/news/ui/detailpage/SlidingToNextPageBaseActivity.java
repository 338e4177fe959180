/*
 * Base for detail pages that turns a steep upward drag into a "slide to the next page" gesture.
 * dispatchTouchEvent reports each event to ClickReporter. It falls back to normal dispatch when
 * vertical sliding is disabled for the item or when the content should scroll the gesture itself.
 * Otherwise a small state machine in slideState tracks down, move and up coordinates. Content is
 * moved through a SlideNextController created lazily from contentManager. On release, the
 * controller animates either on or back depending on the drop point. While a page slide is active,
 * children receive cancel copies instead of the real events.
 */
package com.tencent.news.ui.detailpage;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.news.R;
import com.tencent.news.system.Application;
import com.tencent.news.ui.PushNewsDetailBaseActivity;

import news.detail.content.DetailContentManager;
import news.detail.content.SlideNextController;
import app.netutil.StringUtils;
import report.api.click.ClickReporter;

public abstract class SlidingToNextPageBaseActivity extends PushNewsDetailBaseActivity {

    /**
     * slideState takes only these values; STATE_BACK means the gesture has been ruled out for
     * paging until it ends.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_BACK = 3;
    public static final int STATE_NEXT = 4;
    public static final int DIRECTION_BACK = 3;

    public int slideState = STATE_NONE;
    public SlideNextController animController;

    public float downX = 0;
    public float downY = 0;
    public float lastX = 0;
    public float lastY = 0;
    public int slideDirection = STATE_NONE;
    public boolean intercepted;    // 滑动拦截标记
    public float interceptDownX = 0;
    public float interceptDownY = 0;
    /**
     * Computed once, when the class loads, from the application context.
     */
    public static final float touchSlop2 = ViewConfiguration.get(Application.getInstance())
            .getScaledTouchSlop();

    /**
     * Scales finger travel into content offset; for example, a 200 px drag up gives a translation
     * of -110.
     */
    public static final float DRAG_RATIO = 0.55f;
    public static final int ANIM_DURATION = 800;


    /**
     * Like the helpers below, this calls initAnimController first and does nothing, or returns 0,
     * while no controller can be built yet.
     */
    private void contentTranslationY(float translationY) {
        initAnimController();
        if (animController == null) {
            return;
        }
        animController.setSlideOffset(translationY);
    }

    /**
     * With no controller the drop point is 0, so on release abs(offset) < 0 is false and the
     * commit branch is taken; scrollContent then returns early.
     */
    private int getDropPoint() {
        initAnimController();
        return animController != null ? animController.getTipsScrollOffset() : 0;
    }

    private int getTranslationMax() {
        initAnimController();
        return animController != null ? animController.getLayoutHeight() : 0;
    }

    private void setNextTips() {
        initAnimController();
        if (animController != null) {
            animController.setTipsVisible(true);
        }
    }


    private void scrollContent(final boolean direction, float yOff) {
        // Only upward (negative) offsets are animated; any positive value is clamped to 0.
        yOff = yOff > 0 ? 0 : yOff;
        initAnimController();
        if (animController == null) {
            return;
        }
        animController.animateTranslation(direction, yOff);
    }

    private void initAnimController() {
        // The controller is built only after contentManager exists, and the cast requires it to be
        // a DetailContentManager.
        if (animController == null && contentManager != null) {
            animController = new SlideNextController((DetailContentManager) contentManager, this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, false, true);
        if (!enableVerticalSliding()) {
            boolean handleByChild = super.dispatchTouchEvent(event);
            ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, handleByChild, false);
            return handleByChild;
        }

        // 子 View 需要处理滑动时，直接分发给子 View
        if (needChildViewInterceptTouchEvent(event)) {
            boolean handleByChild = super.dispatchTouchEvent(event);
            ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, handleByChild, false);
            return handleByChild;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // If the data is not ready, the state is locked to BACK at touch-down, so the move
                // branch never enters NEXT before UP resets it.
                if (!canPaging()) {
                    slideState = STATE_BACK;
                }
                downX = event.getX();
                downY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE: {
                // previousY keeps the prior event's lastY so the direction of each single move can
                // be found.
                float previousY = lastY;
                lastX = event.getX();
                lastY = event.getY();

                float dx = Math.abs(lastX - downX);
                float dy = Math.abs(lastY - downY);

                // The direction is decided only once per gesture, after dy passes the touch slop.
                // The ratio 1.732 accepts drags within about 30° of vertical: dy=60, dx=30 gives 2
                // and passes. With dx=0 the float division gives infinity, which also passes.
                // Every other outcome locks the state to BACK.
                if (slideState == STATE_NONE) {
                    if (dy > touchSlop2) {
                        if ((dy / dx) > 1.732f) {
                            if ((lastY - downY) < 0) {
                                slideState = STATE_NEXT;
                            } else if ((lastY - downY) > 0) {
                                slideState = STATE_BACK;
                            } else {
                                slideState = STATE_BACK;
                            }
                        } else {
                            slideState = STATE_BACK;
                        }
                    }

                    if (slideState == STATE_NEXT) {
                        // The tips are shown once, when the gesture first becomes NEXT.
                        setNextTips();
                    }
                }

                if (slideState == STATE_NEXT) {
                    float offsetY = lastY - downY;
                    // Dragging below the start point leaves the last upward translation in place.
                    if (offsetY <= 0) {
                        contentTranslationY((lastY - downY) * DRAG_RATIO);
                    }

                    if (lastY - previousY < 0) {
                        slideDirection = STATE_NEXT;
                    } else {
                        slideDirection = STATE_BACK;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (slideState == STATE_NEXT) {
                    // Example: downY 800 and lastY 500 give an offset of -165; with a drop point
                    // of 120, 165 ≥ 120, so scrollContent(true, -165) runs.
                    float offset = (lastY - downY) * DRAG_RATIO;
                    float dropPoint = getDropPoint();
                    if (Math.abs(offset) < dropPoint) {
                        scrollContent(false, offset);
                    } else {
                        scrollContent(true, offset);
                    }
                    slideState = STATE_NONE;
                    slideDirection = STATE_NONE;
                    ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, true, false);
                    // UP is consumed here and not forwarded to children, which have already been
                    // sent a cancel.
                    return true;
                } else {
                    // A gesture that never became NEXT is reset and dispatched normally below.
                    slideState = STATE_NONE;
                }
                break;
            }
        }

        boolean bRet;
        // Once in NEXT, every later event is replaced by an ACTION_CANCEL copy. obtain copies the
        // event so the original stays untouched, and recycle returns the copy.
        if (slideState == STATE_NEXT) {
            // 进入翻页状态后，后续事件不再交给子 View 处理，先发送取消事件。
            disableSlide(true);
            MotionEvent motionEvent = MotionEvent.obtain(event);
            motionEvent.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(motionEvent);
            motionEvent.recycle();
            bRet = true;
        } else {
            bRet = super.dispatchTouchEvent(event);
        }
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, bRet, false);

        return bRet;
    }

    /**
     * 检查当前item是否开启上下滑动
     */
    public boolean enableVerticalSliding() {
        // Returns true only when the helper and item exist, the article type equals "1000000" and
        // the source URL is non-empty.
        if (pageStateHelper == null) {
            return false;
        } else {
            if (pageStateHelper.getItem() != null && "1000000".equals(pageStateHelper
                    .getItem().getArticletype())) {
                if (!StringUtils.isNotEmpty(pageStateHelper.getSourceUrl())) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    // 如果当前内容可以上下滑动，则不触发翻页滑动事件。
    private boolean needChildViewInterceptTouchEvent(MotionEvent ev) {
        // intercepted stays true from the first qualifying move until UP or CANCEL, so the paging
        // logic never sees the rest of such a gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                interceptDownX = ev.getX();
                interceptDownY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float xPos = ev.getX();
                float yPos = ev.getY();
                float absDiffX = Math.abs(xPos - interceptDownX);
                float absDiffY = Math.abs(yPos - interceptDownY);

                // The ratio 0.6 counts a move as vertical: dx=50, dy=40 gives 0.8. dx=0 and dy=0
                // gives NaN, which compares false.
                boolean vDirection = (absDiffY / absDiffX) > 0.6f ? true : false;
                int hDiff = Math.round(xPos - interceptDownX);
                boolean canScrollVertically = canScroll(rootLayout, false, hDiff, Math.round(xPos),
                        Math.round(yPos));
                if (vDirection && canScrollVertically) {
                    this.intercepted = true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.intercepted = false;
                break;
        }

        return this.intercepted;
    }

    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // The view, direction and coordinate arguments are ignored; the result depends only on
        // contentManager.isKeyEnabled(1), and is false without a manager.
        if(this.contentManager != null) {
            return this.contentManager.isKeyEnabled(1);
        }
        return false;
    }

    private boolean canPaging() {
        // Paging needs a content manager whose data is ready.
        return (contentManager != null) && contentManager.isDataReady();
    }

    @Override
    public void setCreatePendingTransition() {
        // Pages opened with this intent flag use the fade animations instead of the default
        // transition.
        if(getIntent().getBooleanExtra("is_from_sliding_next", false)) {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            super.setCreatePendingTransition();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are forwarded to ClickReporter after normal handling.
        ClickReporter.getInstance().onConfigurationChanged(this, newConfig);
    }
}
