// Stand-in for the Light SDK's org.light.utils.TouchEventUtils: the touch action code the engine takes.
package org.light.utils;

import android.view.MotionEvent;

public class TouchEventUtils {

    public static int getEventAction(MotionEvent event) {
        return event.getActionMasked();
    }
}
