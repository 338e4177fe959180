package app.media.player;

import android.view.MotionEvent;

/**
 * The multi-pointer MotionEventWrapper that MotionEventWrapper.wrap hands out: pointer count, ids
 * and coordinates come from the wrapped event itself instead of the single-pointer fallback.
 */
public class ConfigNotifier extends MotionEventWrapper {

    public ConfigNotifier(MotionEvent event) {
        super(event);
    }

    @Override
    public int getPointerCount() {
        return this.event.getPointerCount();
    }

    @Override
    public int getPointerId(int pointerIndex) {
        return this.event.getPointerId(pointerIndex);
    }

    @Override
    public float getX(int pointerIndex) {
        return this.event.getX(pointerIndex);
    }

    @Override
    public float getY(int pointerIndex) {
        return this.event.getY(pointerIndex);
    }
}
