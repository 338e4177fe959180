/*
 * CpFollowPresenter variant whose focus callback only sets a CustomFocusBtn's followed state,
 * skipping the parent's context check and every visibility and animation step.
 */
package app.cp.focus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.view.CustomFocusBtn;

public class CpFollowView extends CpFollowPresenter {
    public CpFollowView(Context context, CpInfo target, View btnView) {
        super(context, target, btnView);
    }

    @Override
    public void onFocusStateChanged(boolean isFocused, boolean isFromClick) {
        if (this.btnView instanceof CustomFocusBtn) {
            ((CustomFocusBtn) this.btnView).setIsFocus(isFocused);
        }
    }

    public CpFollowView(Context context, CpInfo target, View btnView, ViewGroup parentView) {
        super(context, target, btnView, parentView);
    }
}
