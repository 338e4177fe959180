/*
 * Turns the vertical pager's pull callbacks into gesture flags and page actions for a vertical
 * video browser. onPullStart clears the swipe and drag flags, and the drag and edge callbacks set
 * them. onSwipeEnd reads the fling flags to choose between onDismissed and onPagerDragged, then
 * clears those flags. Subclasses supply the content, header and background views and may override
 * shouldInterceptFling, shouldHandleDrag and onInterceptTouchOffset. The helpers below move the
 * pager's Y and fade its parent, either by animation or by following a drag offset.
 */
package app.shortvideo.vertical;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import com.tencent.R;
import com.tencent.news.kkvideo.shortvideo.VerticalViewPager;

import app.core.lib.util.DeviceConfig;

public abstract class BaseVerticalPagerListener implements VerticalViewPager.PullListener {
  /**
   * The edge callbacks set the two swipe flags, and onPullStart clears all three together, so they
   * describe only the current pull.
   */
  public boolean isSwipedUp;
  public boolean isSwipedDown;
  public boolean isDragging;

  public BaseVerticalPagerListener() {
    isSwipedUp = false;
    isSwipedDown = false;
    isDragging = false;
  }

  @Override
  public boolean onDragLeft(VerticalViewPager verticalViewPager, float dragOffsetX) {
    // Any horizontal drag marks the gesture as dragging, which makes onSwipeEnd report the
    // vertical offset; the result is always false.
    this.isDragging = true;
    return false;
  }

  @Override
  public boolean onDragRight(VerticalViewPager verticalViewPager, float dragOffsetX) {
    this.isDragging = true;
    return false;
  }

  @Override
  public boolean onPullStart(VerticalViewPager verticalViewPager) {
    isSwipedUp = false;
    isSwipedDown = false;
    isDragging = false;
    return false;
  }

  @Override
  public boolean onSwipeEnd(VerticalViewPager verticalViewPager, float offsetY, float endY) {
    if (isDragging) {
      // Offsets reach onPagerScrolled as absolute values, so drags of -120 and 120 are reported
      // alike.
      onPagerScrolled(verticalViewPager, Math.abs(offsetY));
    }

    // The fling-down flag is checked first, so when both fling flags are set the page is dismissed
    // and onPagerDragged is not called; with neither set, the result is false.
    boolean result = true;
    if (isFlingDown) {
      onDismissed(verticalViewPager);
    } else if (isFlingUp) {
      onPagerDragged(verticalViewPager, endY);
    } else {
      result = false;
    }

    // Both fling flags are cleared after every swipe end, while isDragging stays set until the
    // next onPullStart.
    isFlingUp = false;
    isFlingDown = false;
    return result;
  }

  /**
   * Gives 0 when there is no content view; dragPagerWithBackground compares this height with the
   * drag distance.
   */
  private int getContentHeight() {
    if (getContentView() == null) {
      return 0;
    }
    return getContentView().getHeight();
  }

  @Override
  public boolean onPullDownEdge(VerticalViewPager verticalViewPager, float flingY, boolean isFlingY) {
    // Reaching this edge marks the gesture as swiped up and clears the fling-up and swiped-down
    // flags. Only a Y fling is offered to shouldInterceptFling; anything else returns false.
    isFlingUp = false;
    isSwipedDown = false;
    isSwipedUp = true;
    return isFlingY ? shouldInterceptFling(verticalViewPager, flingY) : false;
  }

  public boolean isFlingUp;
  public boolean isFlingDown;

  /**
   * Hook for a Y fling at the edge reported by onPullDownEdge; the default returns false.
   */
  public boolean shouldInterceptFling(VerticalViewPager viewPager, float y) {
    return false;
  }

  /**
   * Hook for a Y fling at the edge reported by onPullUpEdge; the default returns false.
   */
  public boolean shouldHandleDrag(VerticalViewPager viewPager, float y) {
    return false;
  }

  @Override
  public boolean onPullUpEdge(VerticalViewPager verticalViewPager, float flingY, boolean isFlingY) {
    // Only the swipe flags change here; unlike onPullDownEdge, this edge leaves the fling flags as
    // they are.
    isSwipedUp = false;
    isSwipedDown = true;
    return isFlingY ? shouldHandleDrag(verticalViewPager, flingY) : false;
  }

  private View getParentView(View v) {
    return (View) v.getParent();
  }

  // 退出视频浏览页的动画效果
  public void animateDismiss(final VerticalViewPager verticalViewPager, final Animator.AnimatorListener listener) {
    // The pager slides from its current Y down to the display height while its parent's alpha goes
    // to 0, both in one 300 ms set; the parent must be a ViewGroup for the cast.
    int height = DeviceConfig.getDisplayHeight();
    ObjectAnimator animator = ObjectAnimator.ofFloat(verticalViewPager, "Y", verticalViewPager.getY(), height );
    ViewGroup layout = (ViewGroup) getParentView(verticalViewPager);
    ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(layout, "alpha", layout.getAlpha(), 0f);
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setDuration(300L);
    animatorSet
        .play(animator)
        .with(bgAnimator);
    animatorSet.addListener(listener);
    animatorSet.start();
  }

  // 回到顶部的动画效果
  public void animateReturnToTop(final VerticalViewPager verticalViewPager, Animator.AnimatorListener listener) {
    float y = verticalViewPager.getY();
    // When Y is 0 or more, nothing is animated and the listener is never called.
    if (y >= 0) return;

    ObjectAnimator animator = ObjectAnimator.ofFloat(verticalViewPager, "Y", verticalViewPager.getY(), 0f);
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setDuration(260);
    animatorSet.setInterpolator(new OvershootInterpolator());
    animatorSet.play(animator);
    if (listener != null) {
      animatorSet.addListener(listener);
    }
    animatorSet.start();
  }

  // 用于滑入视频浏览页的动画效果
  public void animateSlideIn(final VerticalViewPager verticalViewPager, Animator.AnimatorListener listener) {
    float y = verticalViewPager.getY();
    // Mirror of animateReturnToTop: only a positive Y is animated back to 0, and the parent's
    // alpha is restored to 1 alongside it.
    if (y <= 0) return;

    ObjectAnimator animator = ObjectAnimator.ofFloat(verticalViewPager, "Y", verticalViewPager.getY(), 0f);
    ViewGroup layout = (ViewGroup) getParentView(verticalViewPager);
    ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(layout, "alpha", layout.getAlpha(), 1f);
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setDuration(260);
    animatorSet.setInterpolator(new OvershootInterpolator());
    animatorSet.play(animator).with(bgAnimator);
    if (listener != null) {
      animatorSet.addListener(listener);
    }
    animatorSet.start();
  }

  public abstract void onDismissed(VerticalViewPager verticalViewPager);
  public abstract View getBackgroundView();
  public abstract boolean isDismissable();
  public abstract boolean canScrollDown();

  /**
   * Pager滚动时的监听
   * @param viewPager VerticalViewPager
   * @param dragOffsetY 垂直滚动距离的绝对值
   */
  public void onPagerScrolled(VerticalViewPager viewPager, float dragOffsetY) {
    // Forwards the absolute offset to onInterceptTouchOffset, which is empty by default.
    onInterceptTouchOffset(viewPager, dragOffsetY);
  }

  public void onInterceptTouchOffset(VerticalViewPager viewPager, float dragOffsetY) {
  }

  public void dragPagerWithFade(VerticalViewPager viewPager, float dragOffset) {
    // The pager moves before the height check, so it still follows the drag when the display
    // height is unknown; only the fade is skipped.
    viewPager.setY(dragOffset);
    int screenHeight = DeviceConfig.getDisplayHeight();

    if (screenHeight <= 0) {
      return;
    }

    float fadeOutThreshold = screenHeight * 1f;
    // Fades linearly over one screen height: with a 2000 px screen, a drag of 500 gives 0.75, and
    // any drag past 2000 clamps to 0.
    float alpha = 1 - (Math.abs(dragOffset) / fadeOutThreshold);
    alpha = (alpha < 0) ? 0 : alpha;

    // The fade always scales the image background color resource, whatever the parent showed
    // before.
    int endColor = viewPager.getContext().getResources().getColor(R.color.image_background_new);
    setBackgroundAlpha(alpha, (View) viewPager.getParent(), endColor);
  }

  public void dragPagerWithBackground(VerticalViewPager viewPager, float dragOffset) {
    viewPager.setY(dragOffset);
    int contentHeight = getContentHeight();
    // The parent is painted opaque black on every drag step.
    getParentView(viewPager).setBackgroundColor(0xFF000000);

    // Once the drag passes the content height, the content view sits that far above the screen
    // bottom: with a 2000 px screen, 600 px of content and a drag of 800, its Y becomes 1200.
    if (Math.abs(dragOffset) > contentHeight && getContentView() != null) {
      int screenHeight = DeviceConfig.getDisplayHeight();
      getContentView().setY(screenHeight - Math.abs(dragOffset));
    }
  }

  public abstract View getContentView();

  /**
   * The page's bottom text and header as the pages name them (their content and background
   * views).
   */
  public abstract TextView getBottomView();

  public abstract View getHeaderView();

  /**
   * onSwipeEnd calls this with the swipe's end Y when the fling-up flag is set.
   */
  public abstract void onPagerDragged(VerticalViewPager viewPager, float dragOffsetY);

  public void setBackgroundAlpha(float alpha, View backgroundView, int endColor) {
    // Keeps the RGB of endColor and scales only its alpha byte: 0xCC112233 at alpha 0.5 gives 204
    // × 0.5 = 102, so the result is 0x66112233. The RGB part has no alpha bits, so adding the
    // shifted alpha acts as a bitwise OR.
    int rgb = 0x00ffffff & endColor;
    int startAlpha = 0xff & (endColor >> 24);
    int nowAlpha = (int) (startAlpha * alpha);
    int color = rgb + (nowAlpha << 24);

    if (backgroundView != null) {
      backgroundView.setBackgroundColor(color);
    }
  }
}
