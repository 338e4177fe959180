/*
 * A thin PopupWindow subclass that is created non-focusable and passes its show and dismiss
 * overrides straight to the base class, while also keeping an offset value set by callers.
 */
package app.news.list.bottombar;

import android.view.View;
import android.widget.PopupWindow;

public class DropDownPopupWindow extends PopupWindow {

    public int offset;


    public DropDownPopupWindow(View contentView, int width, int height) {
        // The false argument makes the window non-focusable at first; callers such as the helper
        // may turn focus on afterwards.
        super(contentView, width, height, false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
