/*
 * Focus-button holder that sets the button background directly to the focused or unfocused
 * resource id and then passes the focused flag to the button, doing nothing while no button view
 * is attached.
 */
package app.cp.focus;

import android.content.Context;

import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.view.CustomFocusBtn;

public class CpFocusBgHolder extends CpFocusViewHolder {

    public CpFocusBgHolder(Context context, CpInfo target, CustomFocusBtn btnView) {
        super(context, target, btnView);
    }

    @Override
    public void onFocusStateChanged(boolean isFocused, boolean isSelfChange) {
        if (btnView == null) {
            return;
        }
        // Uses View.setBackgroundResource on the view itself instead of the theme manager call
        // used by the parent class.
        btnView.setBackgroundResource(isFocused ? focusBgResId : normalBgResId);
        if (btnView instanceof CustomFocusBtn) {
            ((CustomFocusBtn) btnView).setIsFocus(isFocused);
        }
    }
}
