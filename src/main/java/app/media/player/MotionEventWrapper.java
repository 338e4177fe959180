/*
 * Wraps a MotionEvent behind a single-pointer view: wrap first tries to build a ConfigNotifier and
 * falls back to this class when that raises VerifyError.
 */
package app.media.player;

import android.view.MotionEvent;

public class MotionEventWrapper {
    public MotionEvent event;

    public MotionEventWrapper(MotionEvent event) {
        this.event = event;
    }

    public static MotionEventWrapper wrap(MotionEvent e) {
        try {
            return new ConfigNotifier(e);
        } catch (VerifyError e2) {
            return new MotionEventWrapper(e);
        }
    }

    public int getAction() {
        return this.event.getAction();
    }

    public int getPointerCount() {
        // Single-pointer fallback.
        return  1;
    }

    /**
     * Every valid index maps to pointer id 0.
     */
    public int getPointerId(int pointerIndex) {
        validatePointerIndex(pointerIndex);
        return 0;
    }

    public float getX() {
        return this.event.getX();
    }

    public float getX(int pointerIndex) {
        validatePointerIndex(pointerIndex);
        return getX();
    }

    public float getY() {
        return this.event.getY();
    }

    public float getY(int pointerIndex) {
        validatePointerIndex(pointerIndex);
        return getY();
    }

    /**
     * Index 0 is accepted; any index above 0 throws IllegalArgumentException, while a negative
     * index passes and reads the single pointer.
     */
    private void validatePointerIndex(int pointerIndex) {
        if (pointerIndex > 0) {
            throw new IllegalArgumentException("Invalid pointer index for Donut/Cupcake");
        }
    }
}
