/*
 * onResult ignores its texture id, crop and size, and DEBUG is fixed at false.
 */
package bighead.gl;

import android.graphics.Rect;

public class NoOpCallback
{
    public static final boolean DEBUG = false;

    public void onResult(final int tex, final Rect crop, final int w, final int h) {
    }
}
