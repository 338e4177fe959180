package com.tencent.tavcam.uibusiness.camera.interfaces;

/**
 * The camera's top bar (close, switch camera, flash, timer, music).
 */
public interface ICameraPreviewTopBar {

    /**
     * Told when the timer is switched on or off.
     */
    interface OnTimerStatusChangedListener {
        void onChanged(boolean selected);
    }

    /**
     * Told when the bar is shown or hidden.
     */
    interface OnVisibleListener {
        void onVisible(boolean visible);
    }

    /**
     * Hides the bar but its close and switch-camera buttons.
     */
    void hideWithoutCloseAndSwitch();

    /**
     * Shows the bar as it was before hideWithoutCloseAndSwitch.
     */
    void resetShowing();

    ICameraPreviewTopBar setOnOpenPanelListener(IOpenPanelListener listener);

    void setVisibility(int visibility);
}
