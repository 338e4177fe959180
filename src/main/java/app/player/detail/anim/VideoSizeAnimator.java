/*
 * Animates a video view's height, width and scroll offsets together over 300 ms and reports them
 * through AnimationCallback. animateTo records both ends, so start and animateToStart replay the
 * last run in reverse with animating false. A VideoPlayController listener is flagged animating at
 * the start and cleared by a 300 ms timer. The generation counter keeps superseded runs silent,
 * and the running flag suppresses onEnd while set.
 */
package app.player.detail.anim;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

import app.player.bridge.VideoPlayController;
import com.tencent.news.system.Application;

public class VideoSizeAnimator {

  public static final int ANIMATION_DURATION_MS = 300;
  public int endHeight;
  public int endScrollX;
  public int startWidth;
  public int startScrollX;
  public int startScrollY;
  /**
   * Flag of the latest animateTo. Frames read this field live, while onEnd gets the value passed
   * to that call.
   */
  public boolean animating;
  public int endWidth;
  public boolean running = false;
  public int startHeight;
  public int endScrollY;
  public AnimationCallback callback;
  /**
   * True from the animator's start until a cancel or the 300 ms timer; a normal animator end does
   * not clear it.
   */
  public boolean updating = false;
  public VideoPlayController listener;
  /**
   * Incremented by each animateTo. A run only acts on its end while its captured token still
   * matches.
   */
  private int generation;

  public VideoSizeAnimator() {
  }

  public boolean isAnimating() {
    return animating;
  }

  public boolean isRunning() {
    return running;
  }

  public void start() {
    // The arguments swap each start with its end, so after animateTo(true, 200, 600, ...) this
    // runs the height from 600 to 200.
    animateTo(false, endHeight, startHeight, endWidth, startWidth, endScrollX, startScrollX,
        endScrollY, startScrollY);
  }

  public void setCallback(AnimationCallback callback) {
    this.callback = callback;
  }

  public void setListener(VideoPlayController listener) {
    this.listener = listener;
  }

  public boolean isUpdating() {
    return updating;
  }

  public interface AnimationCallback {

    void onUpdate(boolean animating, int height, int width, int scrollX, int scrollY);

    void onEnd(boolean animating);

    /**
     * A frame of the size animation, under the name some callbacks take it by.
     */
    default void onAnimationUpdate(boolean animating, int height, int width, int scrollX, int scrollY) {
    }

    /**
     * The end of the size animation; isReverse for the run start() plays back.
     */
    default void onAnimationEnd(boolean isReverse) {
    }
  }

  public void setRunning(boolean running) {
    this.running = running;
  }

  public void animateTo(final boolean animating, int currHeight, final int endHeight, int startWidth,
      final int endWidth, int startScrollX, final int endScrollX, int startScrollY,
      final int endScrollY) {
    this.animating = animating;
    final int token = ++generation;
    // A one-element array lets the animator listener and the timer share a mutable flag that keeps
    // onEnd to a single call.
    final boolean[] endReported = new boolean[1];
    if (listener != null) {
      // The listener is flagged before any value changes and stays flagged until the timer of the
      // newest run fires; a superseded run's timer leaves it set.
      listener.setAnimating(true);
    }
    this.startHeight = currHeight;
    this.endHeight = endHeight;
    this.startWidth = startWidth;
    this.endWidth = endWidth;
    this.startScrollX = startScrollX;
    this.endScrollX = endScrollX;
    this.startScrollY = startScrollY;
    this.endScrollY = endScrollY;
    // All four properties share one animator, so they advance on the same interpolated fraction.
    ValueAnimator anim = ValueAnimator.ofPropertyValuesHolder(
        PropertyValuesHolder.ofFloat("height", currHeight, endHeight),
        PropertyValuesHolder.ofFloat("width", startWidth, endWidth),
        PropertyValuesHolder.ofFloat("scrollX", startScrollX, endScrollX),
        PropertyValuesHolder.ofFloat("scrollY", startScrollY, endScrollY));
    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Values are truncated to int, so 412.7 is reported as 412.
        float height = (float) valueAnimator.getAnimatedValue("height");
        float width = (float) valueAnimator.getAnimatedValue("width");
        float scrollX = (float) valueAnimator.getAnimatedValue("scrollX");
        float scrollY = (float) valueAnimator.getAnimatedValue("scrollY");
        if (callback != null) {
          callback.onUpdate(VideoSizeAnimator.this.animating, (int) height, (int) width,
              (int) scrollX, (int) scrollY);
        }
      }
    });
    anim.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {
        updating = true;
      }

      @Override
      public void onAnimationEnd(Animator animator) {
        // While running is set, or once a newer animateTo has started, onEnd is not reported.
        if (!running && token == generation) {
          if (callback != null && !endReported[0]) {
            endReported[0] = true;
            callback.onEnd(animating);
          }
        }
      }

      @Override
      public void onAnimationCancel(Animator animator) {
        updating = false;
      }

      @Override
      public void onAnimationRepeat(Animator animator) {

      }
    });
    anim.setDuration(ANIMATION_DURATION_MS);
    anim.start();
    // Runs after the same 300 ms independently of the animator, so it fires even after a cancel,
    // unless a newer animateTo has started since.
    // With running false, onEnd is reported once, from here or from onAnimationEnd.
    Application.getInstance().runOnUIThreadDelay(new Runnable(){
      @Override
      public void run() {
        // The timer also clears updating and the listener's animating flag even when running is
        // set, but only for the latest run.
        if (token != generation) {
          return;
        }
        updating = false;
        if (listener != null) {
          listener.setAnimating(false);
        }
        if (running) {
          return;
        }
        if (callback != null && !endReported[0]) {
          endReported[0] = true;
          callback.onEnd(animating);
        }
      }
    },VideoSizeAnimator.ANIMATION_DURATION_MS);
  }

  public void setPlayer(VideoPlayController player) {
    setListener(player);
  }

  /**
   * Plays the last animation back to where it started.
   */
  public void animateToStart() {
    start();
  }
}
