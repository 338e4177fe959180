package com.tencent.hobby.pubweibo.presenter;

/**
 * The publish screen a presenter drives.
 */
public interface IAlveLiaView {

    /**
     * Closes the publish screen.
     */
    void quitActivity();

    /**
     * Enables or disables the publish button.
     */
    void refreshPublishButtonState(boolean canPublish);
}
