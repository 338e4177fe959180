/*
 * Fans one touch event out to a list of TouchDelegate instances so several delegates can serve one
 * host view; the superclass gets empty bounds, and the result is true when any delegate handled
 * the event.
 */
package app.util;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CompositeTouchDelegate extends TouchDelegate {

    public static final Rect EMPTY_BOUNDS = new Rect();

    public final List<TouchDelegate> delegates = new ArrayList<>();

    public CompositeTouchDelegate(View host) {
        super(EMPTY_BOUNDS, host);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        boolean handled = false;
        for (TouchDelegate touchDelegate : delegates) {
            // Restores the original coordinates before each delegate, since a delegate may shift
            // the event's location while forwarding it.
            event.setLocation(x, y);
            handled |= touchDelegate.onTouchEvent(event);
        }
        return handled;
    }

    public void addDelegate(TouchDelegate delegate) {
        if (delegate != null) {
            delegates.add(delegate);
        }
    }
}
