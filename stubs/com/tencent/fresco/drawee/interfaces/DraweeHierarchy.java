/* Replacement for the image pipeline library's DraweeHierarchy: the drawables a drawee view shows, set by its controller. */
package com.tencent.fresco.drawee.interfaces;

import android.graphics.drawable.Drawable;

public interface DraweeHierarchy {

    /** The one drawable the view draws. */
    Drawable getTopLevelDrawable();

    /** Shows the image; with immediate there is no fade from the placeholder. */
    void setImage(Drawable drawable, boolean immediate);

    /** Back to the placeholder after a failed load. */
    void setFailure(Throwable throwable);

    /** Drops the image, showing the placeholder again. */
    void reset();
}
