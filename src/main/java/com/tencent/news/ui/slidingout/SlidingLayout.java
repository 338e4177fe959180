package com.tencent.news.ui.slidingout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import app.slide.core.IMaskViewController;
import app.slide.core.SlidingConfig;
import app.log.upload.UploadLog;

import rx.functions.Action0;

/**
 * Swipe-back container. The last child is the sliding pane (the page's content); a DimMaskView
 * given by setMaskView stays behind it and shows the previous page while the pane is dragged to
 * the right. Dragging the pane fully open calls PanelSlideListener.onPanelOpened, which the
 * activities use to finish. In un-slide mode the pane does not follow the finger: a qualifying
 * swipe runs the un-slide-mode open action instead.
 */
public class SlidingLayout extends FrameLayout {
    public static final String TAG = "SlidingLayout";

    /**
     * Listener for the pane's position.
     */
    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelOpened(View panel);

        void onPanelClosed(View panel);
    }

    /**
     * Told after each draw; isFirstDraw is true only for the first one.
     */
    public interface DrawListener {
        void onDraw(Canvas canvas, boolean isFirstDraw);
    }

    public PanelSlideListener mPanelSlideListener;
    public DrawListener mDrawListener;
    public Action0 mUnSlideModeOpenAction;
    public IMaskViewController mMaskViewOperator;
    public DimMaskView mMaskView;
    public Drawable mShadowDrawable;
    public int mSliderFadeColor;
    public boolean mSlideDisabled;
    public boolean mUnSlideMode;
    public boolean mStrictSlideMode;
    public boolean mCloneEnabled = true;
    public boolean mNeedDimMask = true;
    public boolean mShowVelocity;
    public int mMinVelocity = SlidingConfig.FLING_VELOCITY;
    public float mDragOffsetPercent = SlidingConfig.SLIDE_START_RATIO;
    // Tangent of the largest angle from horizontal at which a move still starts a slide
    public float mSlideAngle = 0.5f;
    public float mSlideOffset;
    public boolean mFirstDraw = true;
    public boolean mIsUnableToDrag;
    public boolean mUnSlideTriggered;
    public float mInitialMotionX;
    public float mInitialMotionY;
    public final int mTouchSlop;
    public final ViewDragHelper mDragHelper;

    public SlidingLayout(@NonNull Context context) {
        this(context, null);
    }

    public SlidingLayout(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingLayout(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDragHelper = ViewDragHelper.create(this, 1.0f, new DragHelperCallback());
        setWillNotDraw(false);
    }

    public View getSlideableView() {
        int count = getChildCount();
        if (count == 0) {
            return null;
        }
        View last = getChildAt(count - 1);
        return last == mMaskView && count > 1 ? getChildAt(count - 2) : last;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        mPanelSlideListener = listener;
    }

    public void setDrawListener(DrawListener listener) {
        mDrawListener = listener;
    }

    public void setPanelUnSlideModeOpenAction(Action0 action) {
        mUnSlideModeOpenAction = action;
    }

    public void setSlideMaskViewOperator(IMaskViewController operator) {
        mMaskViewOperator = operator;
    }

    public void setSliderFadeColor(int color) {
        mSliderFadeColor = color;
    }

    public void setShadowDrawable(Drawable drawable) {
        mShadowDrawable = drawable;
    }

    public void setMaskView(DimMaskView maskView) {
        mMaskView = maskView;
        if (mMaskView != null) {
            mMaskView.setMaskEnabled(mNeedDimMask);
        }
    }

    public void setMaskVisible(boolean visible) {
        if (mMaskView != null) {
            mMaskView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setNeedDimMask(boolean needDimMask) {
        mNeedDimMask = needDimMask;
        if (mMaskView != null) {
            mMaskView.setMaskEnabled(needDimMask);
        }
    }

    public void setDimMaskEnabled(boolean enabled) {
        setNeedDimMask(enabled);
    }

    public void setSlideDisabled(boolean disabled) {
        mSlideDisabled = disabled;
    }

    public boolean isSlideDisabled() {
        return mSlideDisabled;
    }

    public boolean isLocked() {
        return mSlideDisabled;
    }

    public void setMinVelocity(int minVelocity) {
        mMinVelocity = minVelocity;
    }

    public void setDragOffsetPercent(float percent) {
        mDragOffsetPercent = percent;
    }

    public void setShowVelocity(boolean showVelocity) {
        mShowVelocity = showVelocity;
    }

    public void setSlideAngle(float tan) {
        mSlideAngle = tan;
    }

    public void setUnSlideMode(boolean unSlideMode) {
        mUnSlideMode = unSlideMode;
    }

    public void setStrictSlideMode(boolean strict) {
        mStrictSlideMode = strict;
    }

    public boolean isStrictSlideMode() {
        return mStrictSlideMode;
    }

    public void setCloneEnabled(boolean enabled) {
        mCloneEnabled = enabled;
    }

    public boolean isPanelFullyOpen() {
        return mSlideOffset >= 1.0f;
    }

    public boolean isSliding() {
        return mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE || (mSlideOffset > 0.0f && mSlideOffset < 1.0f);
    }

    /**
     * Puts the pane back at its closed position at once.
     */
    public void closePanel() {
        View pane = getSlideableView();
        mDragHelper.abort();
        if (pane != null) {
            pane.offsetLeftAndRight(-pane.getLeft());
            onPanelDragged(0);
        }
    }

    private boolean canStartSlide(float x, float y) {
        if (mSlideDisabled || getSlideableView() == null) {
            return false;
        }
        // Strict mode only lets a slide start near the left edge.
        return !mStrictSlideMode || x <= getWidth() * SlidingConfig.EDGE_RATIO;
    }

    private boolean isSlideMove(float dx, float dy) {
        return dx > mTouchSlop && Math.abs(dy) <= dx * mSlideAngle;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mDragHelper.cancel();
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionX = ev.getX();
                mInitialMotionY = ev.getY();
                mIsUnableToDrag = !canStartSlide(mInitialMotionX, mInitialMotionY);
                mUnSlideTriggered = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsUnableToDrag) {
                    return false;
                }
                float dx = ev.getX() - mInitialMotionX;
                float dy = ev.getY() - mInitialMotionY;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > dx * mSlideAngle) {
                    // A vertical move belongs to the content for the rest of the gesture.
                    mIsUnableToDrag = true;
                    mDragHelper.cancel();
                    return false;
                }
                if (mUnSlideMode) {
                    return isSlideMove(dx, dy);
                }
                if (isSlideMove(dx, dy)) {
                    View pane = getSlideableView();
                    mDragHelper.captureChildView(pane, ev.getPointerId(0));
                    return true;
                }
                break;
            default:
                break;
        }
        if (mIsUnableToDrag || mUnSlideMode) {
            return false;
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mSlideDisabled) {
            return super.onTouchEvent(ev);
        }
        if (mUnSlideMode) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mInitialMotionX = ev.getX();
                mInitialMotionY = ev.getY();
                mUnSlideTriggered = false;
            } else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
                float dx = ev.getX() - mInitialMotionX;
                float dy = ev.getY() - mInitialMotionY;
                if (!mUnSlideTriggered && isSlideMove(dx, dy) && dx > getWidth() * mDragOffsetPercent) {
                    mUnSlideTriggered = true;
                    if (mUnSlideModeOpenAction != null) {
                        mUnSlideModeOpenAction.call();
                    }
                }
            }
            return true;
        }
        try {
            mDragHelper.processTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            UploadLog.logInfo(TAG, "processTouchEvent: " + e.getMessage());
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void onPanelDragged(int newLeft) {
        int width = getWidth();
        mSlideOffset = width <= 0 ? 0.0f : Math.max(0.0f, Math.min(1.0f, (float) newLeft / width));
        if (mMaskViewOperator != null) {
            mMaskViewOperator.setMaskViewDragOffset(mSlideOffset);
        } else if (mMaskView != null) {
            mMaskView.setDragOffset(mSlideOffset);
            mMaskView.invalidate();
        }
        View pane = getSlideableView();
        if (mPanelSlideListener != null && pane != null) {
            mPanelSlideListener.onPanelSlide(pane, mSlideOffset);
        }
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View pane = getSlideableView();
        if (pane != null && pane.getLeft() > 0) {
            if (mSliderFadeColor != 0) {
                int save = canvas.save();
                canvas.clipRect(0, 0, pane.getLeft(), getHeight());
                canvas.drawColor(mSliderFadeColor);
                canvas.restoreToCount(save);
            }
            if (mShadowDrawable != null) {
                int shadowWidth = mShadowDrawable.getIntrinsicWidth();
                if (shadowWidth <= 0) {
                    shadowWidth = mShadowDrawable.getBounds().width();
                }
                mShadowDrawable.setBounds(pane.getLeft() - shadowWidth, pane.getTop(), pane.getLeft(), pane.getBottom());
                mShadowDrawable.draw(canvas);
            }
        }
        if (mDrawListener != null) {
            boolean first = mFirstDraw;
            mFirstDraw = false;
            mDrawListener.onDraw(canvas, first);
        }
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return !mSlideDisabled && !mUnSlideMode && !mIsUnableToDrag && child == getSlideableView();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return getWidth();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            onPanelDragged(left);
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // A fling to the right faster than the minimum velocity, or a pane dragged past the
            // offset percent, opens; anything else falls back.
            boolean open = xvel > mMinVelocity || (xvel >= 0 && releasedChild.getLeft() > getWidth() * mDragOffsetPercent);
            if (mShowVelocity) {
                UploadLog.logInfo(TAG, "release velocity:" + xvel + " left:" + releasedChild.getLeft());
            }
            mDragHelper.settleCapturedViewAt(open ? getWidth() : 0, releasedChild.getTop());
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state != ViewDragHelper.STATE_IDLE) {
                return;
            }
            View pane = getSlideableView();
            if (pane == null || mPanelSlideListener == null) {
                return;
            }
            if (mSlideOffset >= 1.0f) {
                mPanelSlideListener.onPanelOpened(pane);
            } else if (mSlideOffset <= 0.0f) {
                mPanelSlideListener.onPanelClosed(pane);
            }
        }
    }
}
