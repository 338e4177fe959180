/*
 * Wraps an ObjectAnimator with start, pause, resume and cancel calls that do nothing when the
 * animator is null. On API levels below 19, where Animator has no pause or resume, pausing saves
 * the play time and cancels, and resuming restarts and seeks back to that time.
 */
package ui.animation;

import android.animation.ObjectAnimator;
import android.os.Build;

public class AnimatorController {
    public ObjectAnimator animator = null;
    /**
     * Set only by pause below API 19 and read only by resume there.
     */
    public long pausedPlayTime = 0;

    public AnimatorController(Object target, String propertyName, float... values) {
        this.animator = ObjectAnimator.ofFloat(target, propertyName, values);
    }

    public AnimatorController(ObjectAnimator animator) {
        this.animator = animator;
    }

    public void pause() {
        if (null == this.animator) {
            return;
        }

        if (Build.VERSION.SDK_INT < 19) {
            pausedPlayTime = this.animator.getCurrentPlayTime();
            this.animator.cancel();
        } else {
            this.animator.pause();
        }
    }

    public void start() {
        if (null == this.animator) {
            return;
        }

        this.animator.start();
    }

    public void resume() {
        if (null == this.animator) {
            return;
        }

        if (Build.VERSION.SDK_INT < 19) {
            this.animator.start();
            this.animator.setCurrentPlayTime(pausedPlayTime);
        } else {
            this.animator.resume();
        }
    }

    public void cancel() {
        if (null == this.animator) {
            return;
        }
        this.animator.cancel();
    }
}
