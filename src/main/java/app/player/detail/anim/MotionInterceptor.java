/*
 * Callback that decides whether a touch event should be intercepted.
 */
package app.player.detail.anim;

import android.view.MotionEvent;

/**
 * 事件拦截
 */
public interface MotionInterceptor {

    boolean onInterceptTouch(MotionEvent ev);
}
