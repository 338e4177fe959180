/*
 * Focus-button holder whose state callback leaves the background alone and only passes the focused
 * flag to the button. Backgrounds change only through setButtonBackgrounds, which stores both
 * resource ids in the parent.
 */
package app.cp.focus;

import android.content.Context;

import app.thread.NamedTask;
import app.thread.TaskDispatcher;

import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.view.CustomFocusBtn;

public class CpFocusBtnHolder extends CpFocusViewHolder {

    public CpFocusBtnHolder(Context context, CpInfo target, CustomFocusBtn btnView) {
        super(context, target, btnView);

        final CpInfo info = target;
        TaskDispatcher.runOnNetworkPool(new NamedTask() {
            @Override
            public void run() {
                info.toString();
            }
        });
    }

    @Override
    public void onFocusStateChanged(boolean isFocused, boolean isSelfChange) {
        if (btnView instanceof CustomFocusBtn) {
            ((CustomFocusBtn) btnView).setIsFocus(isFocused);
        }
    }

    /**
     * Sets the backgrounds of the unfocused and focused button and shows the current one.
     */
    public void setButtonBackgrounds(int normal, int focus) {
        // onSizeChange in the parent writes both ids into focusBgResId and normalBgResId and then
        // calls refreshFocus.
        onSizeChange(normal, focus);
    }
}
