/*
 * Subclass of the button holder with the same state handling: its callback forwards only the
 * focused flag to the button and never sets a background itself.
 */
package app.cp.focus;

import android.content.Context;

import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.view.CustomFocusBtn;

public class CpFocusBtnSimpleHolder extends CpFocusBtnHolder {

    public CpFocusBtnSimpleHolder(Context context, CpInfo target, CustomFocusBtn btnView) {
        super(context, target, btnView);
    }

    @Override
    public void onFocusStateChanged(boolean isFocused, boolean isSelfChange) {
        if (btnView instanceof CustomFocusBtn) {
            ((CustomFocusBtn) btnView).setIsFocus(isFocused);
        }
    }
}
