/*
 * Sets the status of a GuestFocusBtn focus button from the current focus state and from the
 * relation value returned by getRelation2. Relations 2 and 3 use one pair of statuses, and
 * relations 0 and 1 use another.
 */
package app.fans.focus;

import android.content.Context;
import android.view.View;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.ui.view.GuestFocusBtn;

public class GuestInfoFocusPresenter extends app.guest.focus.GuestFocusPresenter {

    public GuestInfoFocusPresenter(Context context, GuestInfo guestInfo, View focusView) {
        super(context, guestInfo, focusView);
    }

    @Override
    public void onFocusStateChanged(boolean isFocused, boolean change) {
        // Only a GuestFocusBtn is updated, so any other kind of focus view keeps its look.
        if (focusView instanceof GuestFocusBtn) {
            int relate = getRelation2();
            // Relations 3 and 2 map the same way: focused gives status 3 and unfocused gives 2.
            // For example, relate 2 with isFocused true sets status 3.
            if (relate == 3) {
                if (isFocused) {
                    ((GuestFocusBtn) focusView).setFocusStatus(3);
                } else {
                    ((GuestFocusBtn) focusView).setFocusStatus(2);
                }
            } else if (relate == 2) {
                if (isFocused) {
                    ((GuestFocusBtn) focusView).setFocusStatus(3);
                } else {
                    ((GuestFocusBtn) focusView).setFocusStatus(2);
                }
            } else if (relate == 1 || relate == 0) {
                // Relations 1 and 0 give status 1 when focused and 0 otherwise. Any other relation
                // value leaves the button untouched.
                if (isFocused) {
                    ((GuestFocusBtn) focusView).setFocusStatus(1);
                } else {
                    ((GuestFocusBtn) focusView).setFocusStatus(0);
                }
            }
        }
    }
}
