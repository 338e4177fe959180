/* Replacement for the image pipeline library's DraweeController: loads an image into a drawee view's hierarchy. */
package com.tencent.fresco.drawee.interfaces;

import android.graphics.drawable.Animatable;

public interface DraweeController {

    DraweeHierarchy getHierarchy();

    void setHierarchy(DraweeHierarchy hierarchy);

    /** Starts the load unless it is running or done. */
    void onAttach();

    /** Cancels a load still running; the image shown stays. */
    void onDetach();

    /** The playing image, when the loaded image is animated. */
    Animatable getAnimatable();
}
