/* Replacement for the image pipeline library's ControllerListener: hears how a drawee controller's load goes. */
package com.tencent.fresco.drawee.controller;

import android.graphics.drawable.Animatable;

public interface ControllerListener<INFO> {

    void onSubmit(String id, Object callerContext);

    void onFinalImageSet(String id, INFO imageInfo, Animatable animatable);

    void onIntermediateImageSet(String id, INFO imageInfo);

    void onIntermediateImageFailed(String id, Throwable throwable);

    void onFailure(String id, Throwable throwable);

    void onRelease(String id);

    /**
     * @param progressMax bytes expected in all, 0 or less when unknown
     * @param progressMin bytes received so far
     */
    void onProgressUpdate(String id, float progress, int progressMax, int progressMin);
}
