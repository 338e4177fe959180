package com.tencent.tavcam.ui.common.view.dialog;

/**
 * A dialog that can be queued by priority: a lower value is shown first, and one that needs to wait is held
 * back until the dialogs before it are gone.
 */
public interface PriorityDialog {
    void setNeedWait(boolean needWait);

    boolean isNeedWait();

    void setPriority(int priority);

    int getPriority();

    /** Shows the dialog; false when it could not be shown. */
    boolean show();

    /** Dismisses the dialog; false when it was not showing. */
    boolean dismiss();
}
