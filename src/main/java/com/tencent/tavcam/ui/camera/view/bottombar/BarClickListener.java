/*
 * Passes each click to a BarEventListener as the Integer held in the clicked view's tag, then
 * reports the click whether or not a listener is set.
 */
package com.tencent.tavcam.ui.camera.view.bottombar;

import android.view.View;

import report.api.click.ClickReporter;

public class BarClickListener implements View.OnClickListener {
    public BarEventListener mBarEventListener;

    public BarClickListener(BarEventListener listener) {
        this.mBarEventListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (mBarEventListener != null && view != null) {
            // The view's tag must hold an Integer, because the cast unboxes it into the int
            // position.
            mBarEventListener.clickView((Integer) view.getTag());
        }
        ClickReporter.getInstance().reportClick(view);
    }

    public interface BarEventListener {
        void clickView(int pos);
    }
}
