package com.tencent.tavcam.uibusiness.camera.interfaces;

import android.view.View;

/**
 * What the shutter button (the View passed is the button) is used for: a tap, a long press, its release, and sliding up from it
 * (zoom, by the distance slid).
 */
public interface IShutterButtonListener {

    void onShutterButtonClick(View button);

    void onShutterButtonLongClick(View button);

    void onShutterButtonUp(View button);

    void onShutterButtonMoveYZoom(float distance);
}
