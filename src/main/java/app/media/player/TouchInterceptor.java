/*
 * Declares two touch hooks, each taking a MotionEvent plus a dispatch-origin flag.
 */
package app.media.player;

import android.view.MotionEvent;

public interface TouchInterceptor {

    boolean onInterceptTouch(MotionEvent event, boolean dispatchToParent);

    boolean onTouchEvent2(MotionEvent event, boolean fromDispatch);
}
