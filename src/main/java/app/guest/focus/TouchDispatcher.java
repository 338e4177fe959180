/*
 * Touch dispatch contract; by default onTouchDown just forwards to dispatchTouch.
 */
package app.guest.focus;

import android.view.MotionEvent;

public interface TouchDispatcher {
    boolean dispatchTouch(MotionEvent ev);

    default boolean onTouchDown(MotionEvent ev) {
        return dispatchTouch(ev);
    }
}
