package com.tencent.news.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

import app.media.player.TouchNode;

/**
 * Pager of the big-image screens. The page's image (the current TouchNode) gets the drag first
 * while it is zoomed, and gives it back at its edges. Dragging right on the first page (when
 * left-edge return is on) or left on the last page is reported as an over-scroll; a drag that
 * starts a page change is reported to the image-download listener, so a running download of the
 * original picture can be cancelled.
 */
public class ViewPagerEx2 extends ViewPagerEx implements TouchNode {

    /**
     * Drags past the first or the last page. The screens implement the names they know: a drag
     * past the first page reaches onOverScrollStart, onOverScroll and onOverScrollToStart in turn,
     * one past the last page onOverScrollEnd and onOverScrollToEnd.
     */
    public interface OverScrollListener {
        default void onOverScrollStart() {
            onOverScroll();
        }

        default void onOverScrollEnd() {
            onOverScrollToEnd();
        }

        default void onOverScroll() {
            onOverScrollToStart();
        }

        default void onOverScrollToStart() {
        }

        default void onOverScrollToEnd() {
        }
    }

    /**
     * A drag that moves the pager while an image may be downloading.
     */
    public interface ImageDownloadScrollListener {
        void onImageDownloadScroll();
    }

    public OverScrollListener overScrollListener;
    public ImageDownloadScrollListener imageDownloadScrollListener;
    public TouchNode currentView;
    public ViewPager innerViewPager;
    public int innerViewPagerIndex = INVALID_INDEX;
    public int indexInParent = INVALID_INDEX;
    // Index of the last page; -1 means the adapter's last page
    public int pagerCount = -1;
    public boolean enableTouchLeftEdgeReturn;
    public boolean discardAllMotionEvent;
    public boolean blockOverMoveLeftEvent;
    public boolean overScrollReported;
    public boolean scrolling;
    public float downX;
    public float downY;
    public final int touchSlop;

    public ViewPagerEx2(Context context) {
        this(context, null);
    }

    public ViewPagerEx2(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                scrolling = state != SCROLL_STATE_IDLE;
                if (state == SCROLL_STATE_DRAGGING && imageDownloadScrollListener != null) {
                    imageDownloadScrollListener.onImageDownloadScroll();
                }
            }
        });
    }

    public void setOverScrollListener(OverScrollListener listener) {
        this.overScrollListener = listener;
    }

    public void setImageDownLoadScroll(ImageDownloadScrollListener listener) {
        this.imageDownloadScrollListener = listener;
    }

    public void setEnableTouchLeftEdgeReturn(boolean enable) {
        this.enableTouchLeftEdgeReturn = enable;
    }

    public void setDiscardAllMotionEvent(boolean discard) {
        this.discardAllMotionEvent = discard;
    }

    public void setBlockOverMoveLeftEvent(boolean block) {
        this.blockOverMoveLeftEvent = block;
    }

    public void setpagerCount(int lastIndex) {
        this.pagerCount = lastIndex;
    }

    /**
     * The pager shown on page index; horizontal drags go to it while it can still scroll.
     */
    public void setInnerViewPager(ViewPager pager, int index) {
        this.innerViewPager = pager;
        this.innerViewPagerIndex = index;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public TouchNode getCurrentView() {
        return currentView;
    }

    public TouchNode getCurrentNode() {
        return currentView;
    }

    public Bitmap getCurrentBitmap() {
        if (currentView instanceof TouchImageView) {
            return ((TouchImageView) currentView).getBitmap();
        }
        if (innerViewPager instanceof ViewPagerEx2) {
            return ((ViewPagerEx2) innerViewPager).getCurrentBitmap();
        }
        return null;
    }

    private int getLastIndex() {
        if (pagerCount >= 0) {
            return pagerCount;
        }
        return getAdapter() == null ? 0 : getAdapter().getCount() - 1;
    }

    private boolean isImageZoomed() {
        if (currentView instanceof TouchImageView) {
            TouchImageView image = (TouchImageView) currentView;
            return image.isInZoomMode() || !image.isAtInitialZoom();
        }
        return false;
    }

    /**
     * True while the page's own content keeps a horizontal drag of dx.
     */
    private boolean contentKeepsDrag(MotionEvent ev, float dx) {
        if (innerViewPager != null && getCurrentItem() == innerViewPagerIndex
                && innerViewPager.canScrollHorizontally(dx > 0 ? -1 : 1)) {
            return true;
        }
        if (currentView != null && isImageZoomed()) {
            return dx < 0 ? currentView.onTouch2(ev) : currentView.dispatchTouch(ev);
        }
        return false;
    }

    private void checkOverScroll(float dx, float dy) {
        if (overScrollReported || overScrollListener == null || Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return;
        }
        if (dx > 0 && getCurrentItem() == 0 && enableTouchLeftEdgeReturn && !isImageZoomed()) {
            overScrollReported = true;
            overScrollListener.onOverScrollStart();
        } else if (dx < 0 && getCurrentItem() >= getLastIndex() && !blockOverMoveLeftEvent && !isImageZoomed()) {
            overScrollReported = true;
            overScrollListener.onOverScrollEnd();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (discardAllMotionEvent) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                overScrollReported = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (contentKeepsDrag(ev, dx)) {
                    return false;
                }
                checkOverScroll(dx, dy);
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (discardAllMotionEvent) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                overScrollReported = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkOverScroll(ev.getX() - downX, ev.getY() - downY);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onTouch2(MotionEvent event) {
        return currentView == null || currentView.onTouch2(event);
    }

    @Override
    public boolean dispatchTouch(MotionEvent event) {
        return currentView == null || currentView.dispatchTouch(event);
    }

    @Override
    public void setCurrentView(TouchNode node) {
        this.currentView = node;
    }

    @Override
    public void setIndexInParent(int indexInParent) {
        this.indexInParent = indexInParent;
    }

    @Override
    public int getIndexInParent() {
        return indexInParent;
    }

    @Override
    public TouchNode getParentNode() {
        return getParent() instanceof TouchNode ? (TouchNode) getParent() : null;
    }
}
