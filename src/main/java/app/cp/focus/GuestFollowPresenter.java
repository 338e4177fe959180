/*
 * Follow presenter for GuestInfo targets that uses the same visibility rules as the CpInfo
 * presenter. It restyles any TextView button through applyFollowStyle instead of setting a
 * CustomFocusBtn state. The button is hidden when GuestUtils.isCurrentUser returns true for the
 * target, or when hosted in a CpActivity. Otherwise an unfollow shows it, and a follow hands it to
 * FollowButtonHelper.
 */
package app.cp.focus;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.ui.cp.CpActivity;

import app.guest.focus.GuestFocusPresenter;
import app.list.item.GuestUtils;
import app.util.ViewUtils;

public class GuestFollowPresenter extends GuestFocusPresenter {

    public boolean autoAnimate = true;

    public GuestFollowPresenter(Context context, GuestInfo target, View focusView) {
        this(context, target, focusView, true, null);
    }

    @Override
    public void onFocusStateChanged(boolean isFocused, boolean isFromClick) {
        if (context == null) return;
        // Styling runs before the autoAnimate check, so the label and icon follow the state even
        // when visibility is not managed.
        FollowButtonHelper.applyFollowStyle(focusView, isFocused);
        if (autoAnimate) {
            if ((target != null && GuestUtils.isCurrentUser((GuestInfo) this.target)) || (context instanceof CpActivity)) {
                ViewUtils.setVisibility(focusView, View.GONE);
            } else {
                // An unfollow makes the button visible again even if an earlier fade left it GONE.
                if (!isFocused) {
                    ViewUtils.setVisibility(focusView, View.VISIBLE);
                } else {
                    // A follow that did not come from a click hides the button immediately; a
                    // clicked follow fades it out after a delay.
                    if (!FollowButtonHelper.isAnimRunning(focusView)) {
                        FollowButtonHelper.updateFollowButton(context, focusView, isFromClick);
                    }
                }
            }
        }
    }

    public GuestFollowPresenter(Context context, GuestInfo target, View focusView, ViewGroup parentView) {
        this(context, target, focusView, true, parentView);
    }

    public GuestFollowPresenter(Context context, GuestInfo target, View focusView, boolean autoAnimate, ViewGroup parentView) {
        super(context, target, focusView, parentView);
        this.autoAnimate = autoAnimate;
    }

    @Override
    public void putNoTipsExtra(Bundle noTipsExtra) {
        super.putNoTipsExtra(noTipsExtra);
        FollowButtonHelper.putReturnParams(noTipsExtra);
    }
}
