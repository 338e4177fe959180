/*
 * Turns finger movement along the axis chosen by mode into a scroll of this layout itself at half
 * the finger distance. onInterceptTouchEvent records the down point and starts a drag once a move
 * passes the touch slop in the pull direction. onTouchEvent then feeds each move to onMove, which
 * computes the offset, applies it through setOffset and reports whether it passes the callback's
 * threshold. On up or cancel a triggered pull goes to onRelease; otherwise ScrollRunnable animates
 * back to zero. Both mode and callback must be set before touches arrive, and with no callback
 * every touch is ignored.
 */
package com.tencent.news.welmemex.detail.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.tencent.news.system.Application;

import androidx.core.view.ViewCompat;

/**
 * Lets its content be pulled from one edge and reports when the pull passes the callback's threshold.
 */
public class PullRefreshLayout extends FrameLayout {
  /**
   * Finger distance is divided by this, so a 100 px drag moves the content 50 px.
   */
  public static final float DRAG_DIVISOR = 2F;

  /**
   * With MODE_NONE, onMove, smoothScrollTo and resetScroll return early, and setOffset only stores
   * the value.
   */
  public static final int MODE_NONE = 0;
  public static final int MODE_TOP = 1;
  public static final int MODE_BOTTOM = 2;

  public static final int MODE_LEFT = 3;
  public static final int MODE_RIGHT = 4;

  public static final int SLOW_DURATION_MS = 330;
  public static final int ROTATE_DURATION_MS = 250;

  public int touchSlop;

  public View innerView;
  public PullCallback pullCallback;
  public boolean isDragging = false;
  /**
   * True while the last nonzero offset exceeded the threshold; cleared after it is handed to
   * onRelease.
   */
  public boolean triggered = false;

  public int mode = MODE_NONE;
  /**
   * Holds the raw requested offset; the actual scroll may be clamped by setOffset.
   */
  public int offset;
  public float startY;
  public float startX;
  public float lastY;
  public float lastX;
  public ScrollRunnable scroller;

  /**
   * When set, a down asks the parent not to intercept, and a gesture that ends without a drag
   * hands interception back.
   */
  public boolean disallowParentIntercept = false;

  public PullRefreshLayout(Context context) {
    super(context);
    touchSlop = ViewConfiguration.get(Application.getInstance()).getScaledTouchSlop();
  }

  public PullRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    touchSlop = ViewConfiguration.get(Application.getInstance()).getScaledTouchSlop();
  }

  public PullRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    touchSlop = ViewConfiguration.get(Application.getInstance()).getScaledTouchSlop();
  }

  public void setInnerView(View view) {
    innerView = view;
  }


  private boolean isPullAllowed() {
    PullCallback callback = pullCallback;
    if (callback == null) {
      return false;
    } else {
      return callback.canPull(mode);
    }
  }

  /**
   * The offset is start minus last, halved, and clamped to one sign per mode. For MODE_BOTTOM,
   * moving up from y=500 to y=400 gives max(100,0)/2 = 50. For MODE_TOP, moving down from 400 to
   * 500 gives min(-100,0)/2 = -50. Moving the wrong way gives 0.
   */
  private void onMove() {
    float initialMotionValue, lastMotionValue;
    switch (mode) {
      case MODE_NONE: {
        return;
      }
      case MODE_TOP:
      case MODE_BOTTOM: {
        initialMotionValue = startY;
        lastMotionValue = lastY;
        break;
      }
      case MODE_LEFT:
      case MODE_RIGHT: {
        initialMotionValue = startX;
        lastMotionValue = lastX;
        break;
      }
      default: {
        return;
      }
    }

    int newOffset;

    switch (mode) {
      case MODE_BOTTOM: {
        newOffset = Math.round(Math.max(initialMotionValue - lastMotionValue, 0) / DRAG_DIVISOR);
        break;
      }
      case MODE_TOP: {
        newOffset = Math.round(Math.min(initialMotionValue - lastMotionValue, 0) / DRAG_DIVISOR);
        break;
      }
      case MODE_LEFT: {
        newOffset = Math.round(Math.min(initialMotionValue - lastMotionValue, 0) / DRAG_DIVISOR);
        break;
      }
      case MODE_RIGHT: {
        newOffset = Math.round(Math.max(initialMotionValue - lastMotionValue, 0) / DRAG_DIVISOR);
        break;
      }
      default: {
        return;
      }
    }

    // onMove is only reached from onTouchEvent after its null check, so pullCallback is set here.
    final int threshold = pullCallback.getThreshold(mode);

    setOffset(newOffset);
    // onTriggerStateChanged fires on every move with a nonzero offset, not only when the state
    // flips. With threshold 60, an offset of -50 reports false and -70 reports true.
    if(0!=newOffset) {
      if (threshold >= Math.abs(offset)) {
        triggered = false;
        pullCallback.onTriggerStateChanged(triggered);
      } else if (threshold < Math.abs(offset)) {
        triggered = true;
        pullCallback.onTriggerStateChanged(triggered);
      }
    }
  }

  @Override
  public final boolean onInterceptTouchEvent(MotionEvent event) {
    if(pullCallback == null) {
      return false;
    }

    final int action = event.getAction();

    // Ending the gesture here clears the drag and lets the child keep the event.
    if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
      isDragging = false;
      return false;
    }

    // Once a drag has started, every later event is stolen for onTouchEvent.
    if (action != MotionEvent.ACTION_DOWN && isDragging) {
      return true;
    }

    switch (action) {
      case MotionEvent.ACTION_MOVE: {
        if (isPullAllowed()) {
          final float y = event.getY(), x = event.getX();
          final float diff, oppositeDiff, absDiff;

          // We need to use the correct values, based on scroll direction
          switch (mode) {
            case MODE_TOP:
            case MODE_BOTTOM: {
              diff = y - lastY;
              oppositeDiff = x - lastX;
              break;
            }
            case MODE_LEFT:
            case MODE_RIGHT:
              diff = x - lastX;
              oppositeDiff = y - lastY;
              break;

            default:
              return false;
          }

          absDiff = Math.abs(diff);
          // A drag starts only when movement on the pull axis passes the slop and dominates the
          // other axis. TOP and LEFT then need a positive diff; BOTTOM and RIGHT need a negative
          // one. last is only updated on down and at drag start, so diff is measured from the down
          // point. Because start is never moved, the first offset includes the slop distance.
          if (absDiff > touchSlop && absDiff > Math.abs(oppositeDiff)) {
            switch (mode) {
              case MODE_NONE:
                break;
              case MODE_TOP: {
                if (diff >= 1f) {
                  lastY = y;
                  lastX = x;
                  isDragging = true;
                }
                break;
              }
              case MODE_BOTTOM: {
                if (diff <= -1f) {
                  lastY = y;
                  lastX = x;
                  isDragging = true;
                }
                break;
              }
              case MODE_LEFT: {
                if (diff >= 1f) {
                  lastY = y;
                  lastX = x;
                  isDragging = true;
                }
                break;
              }
              case MODE_RIGHT: {
                if (diff <= -1f) {
                  lastY = y;
                  lastX = x;
                  isDragging = true;
                }
                break;
              }
              default:
            }
            break;
          }
        }
        break;
      }
      case MotionEvent.ACTION_DOWN: {
        if (isPullAllowed()) {
          if(disallowParentIntercept) {
            //noinspection ConstantConditions
            getParent().requestDisallowInterceptTouchEvent(true);
          }
          // Each down resets start and last, so offsets measure from this touch only.
          startY = lastY = event.getY();
          startX = lastX = event.getX();
          isDragging = false;
        }
        break;
      }
    }
    return isDragging;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (pullCallback == null) {
      return false;
    }
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // A down that touches a screen edge is not consumed.
      if (event.getEdgeFlags() != 0) {
        return false;
      }
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        if (isPullAllowed()) {
          startY = lastY = event.getY();
          startX = lastX = event.getX();
        }
        break;
      case MotionEvent.ACTION_MOVE: {
        if (isDragging) {
          lastY = event.getY();
          lastX = event.getX();
          onMove();
        }
        break;
      }
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (isDragging) {
          isDragging = false;
          // A triggered pull is handed over at its current offset and the scroll is left in place.
          // Resetting it is up to the callback, for example through resetScroll or applyOffset.
          if (triggered) {
            if (null != pullCallback) {
              pullCallback.onRelease(offset);
            }
            triggered = false;
          } else {
            // Below the threshold the content animates back to zero over 200 ms.
            smoothScrollTo(0, 200L);
          }
        } else {
          if(disallowParentIntercept) {
            //noinspection ConstantConditions
            getParent().requestDisallowInterceptTouchEvent(false);
          }
        }
        break;
    }
    // Once a callback is set, every event except an edge down is consumed.
    return true;
  }

  public final void setMode(int mode) {
    this.mode = mode;
  }

  public void setPullToRefresh(PullCallback callback) {
    pullCallback = callback;
  }

  public void setDisallowParentIntercept(boolean disallowParentIntercept) {
    this.disallowParentIntercept = disallowParentIntercept;
  }

  public static int dpToPx(Context context, float dp) {
    float density = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
    // which becomes 28.
    return (int) ((dp * density) + 0.5f);
  }

  public static ObjectAnimator createRotateAnimator(float start, float end, View innerView) {
    // Animates the view's rotation property from start to end over ROTATE_DURATION_MS, easing in
    // and out.
    ObjectAnimator animator = ObjectAnimator.ofFloat(innerView, "rotation", start, end);
    animator.setInterpolator(new AccelerateDecelerateInterpolator());
    animator.setDuration(ROTATE_DURATION_MS);
    return animator;
  }

  /**
   * Any running scroller is stopped first so two animations never fight. The current scroll is
   * read on the mode's axis, and nothing is posted if it already equals the target or the mode is
   * MODE_NONE.
   */
  private final void smoothScrollTo(int newScrollValue, long duration) {
    ScrollRunnable tmp = scroller;
    if (null != tmp) {
      tmp.stop();
    }
    final int oldScrollValue;
    switch (mode) {
      case MODE_TOP:
      case MODE_BOTTOM: {
        oldScrollValue = getScrollY();
        break;
      }
      case MODE_LEFT:
      case MODE_RIGHT: {
        oldScrollValue = getScrollX();
        break;
      }
      default: {
        return;
      }
    }
    if (oldScrollValue != newScrollValue) {
      scroller = new ScrollRunnable(oldScrollValue, newScrollValue, duration);
      post(scroller);
    }
  }
  /**
   * Jumps to zero with no animation; offset and triggered are left unchanged.
   */
  public void resetScroll(){
    switch (mode) {
      case MODE_TOP:
      case MODE_BOTTOM: {
        setScrollY(0);
        break;
      }
      case MODE_LEFT:
      case MODE_RIGHT: {
        setScrollX(0);
        break;
      }
      default: {
        return;
      }
    }
  }
  public static void applyOffset(PullRefreshLayout layout, int value) {
    layout.setOffset(value);
  }

  /**
   * offset keeps the raw value, but the scroll is clamped to plus or minus half the view's size on
   * the mode's axis. With a height of 800 and an offset of 500, the layout scrolls to 400.
   */
  private final void setOffset(int newOffset) {
    offset = newOffset;
    switch (mode) {
      case MODE_TOP:
      case MODE_BOTTOM: {
        int scrollRange = Math.round(getHeight() / 2.0f);
        scrollTo(0, Math.min(scrollRange, Math.max(-scrollRange, newOffset)));
        break;
      }
      case MODE_LEFT:
      case MODE_RIGHT: {
        int scrollRange = Math.round(getWidth() / 2.0f);
        scrollTo(Math.min(scrollRange, Math.max(-scrollRange, newOffset)), 0);
        break;
      }
    }
  }

  /**
   * canPull is checked on each down and each intercepted move. getThreshold is compared against
   * the absolute offset, which is in pixels after DRAG_DIVISOR.
   */
  public interface PullCallback {
    boolean canPull(int mode);

    void onTriggerStateChanged(boolean state);

    void onRelease(int offset);

    int getThreshold(int mode);
  }

  /**
   * The first run only records the start time. Later runs map elapsed time to the 0–1000 range,
   * decelerate it, and apply that share of the distance through applyOffset, reposting on
   * animation frames until to is reached or stop is called. For 60 to 0 over 200 ms, at 100 ms the
   * value is 500, the interpolation gives 0.75, so the delta is 45 and the offset is 15.
   */
  public final class ScrollRunnable implements Runnable {

    public final Interpolator interpolator;
    public final int from;
    public final int to;
    public final long duration;
    public boolean running = true;
    public long startTime = -1;
    public int currentOffset = -1;

    public ScrollRunnable(int from, int to, long duration) {
      this.from = from;
      this.to = to;
      interpolator = new DecelerateInterpolator();
      this.duration = duration;
    }

    @Override
    public void run() {
      if (startTime == -1) {
        startTime = System.currentTimeMillis();
      } else {
        long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / duration;
        // Clamping makes any overrun land exactly on to, which ends the reposting.
        normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

        final int deltaY = Math.round((from - to)
            * interpolator.getInterpolation(normalizedTime / 1000f));
        currentOffset = from - deltaY;
        applyOffset(PullRefreshLayout.this, currentOffset);
      }
      if (running && to != currentOffset) {
        ViewCompat.postOnAnimation(PullRefreshLayout.this, this);
      }
    }

    public void stop() {
      running = false;
      // Clearing running stops run from reposting, and removeCallbacks drops a frame that is
      // already queued.
      removeCallbacks(this);
    }
  }
}
