/*
 * Drives the follow icon of a guest in the vertical video page: it swaps the icon drawable,
 * enabled state and visibility whenever the follow state changes. The constructor builds one
 * fade-out animator on the inherited focusView, and onFocusStateChanged later reuses, starts or
 * cancels it. When not followed, the icon shows the follow drawable at full alpha. When followed,
 * it shows the followed drawable and is either faded out or hidden at once. Any end or cancel of
 * the fade hides the icon, so callers that want it visible must set visibility after cancelling.
 */
package app.shortvideo.vertical;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.guest.focus.GuestFocusPresenter;
import app.animation.pulse.AnimatorEndListener;
import app.util.ThemeManager;

import com.tencent.news.R;
import com.tencent.news.model.pojo.GuestInfo;

public class FocusIconPresenter extends GuestFocusPresenter {
    public ObjectAnimator focusAnimator ;
    public FocusIconPresenter(Context context, GuestInfo focus, View focusIcon) {
        super(context, focus, focusIcon);
        // focusView is set by the superclass constructor, so the animator can only be built after
        // super(). It fades alpha from 1 to 0 over 500 ms, starting 500 ms after start().
        focusAnimator = ObjectAnimator.ofFloat(this.focusView, "alpha", 1f, 0f);
        focusAnimator.setDuration(500);
        focusAnimator.setStartDelay(500);
        focusAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A finished fade leaves the icon at alpha 0, so it is also removed from layout.
                FocusIconPresenter.getFocusIcon(FocusIconPresenter.this).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled fade hides the icon too. The unfollowed branch below therefore
                // cancels first and makes the view visible afterwards.
                FocusIconPresenter.getFocusImage(FocusIconPresenter.this).setVisibility(View.GONE);
            }
        });
    }

    public static View getFocusIcon(FocusIconPresenter focusIconPresenter) {
        return focusIconPresenter.focusView;
    }

    @Override
    public void onFocusStateChanged(boolean isFocused, boolean animated) {
        // Drawables are applied through an ImageView cast, so any other view type is left
        // untouched.
        if (!(focusView instanceof ImageView))
            return;
        if (!isFocused) {
            // With no guest or an empty focus id there is nothing to follow, so the icon is hidden
            // instead of offering a follow action.
            if (target == null || TextUtils.isEmpty(((GuestInfo) target).getFocusId())) {
                focusView.setVisibility(View.GONE);
            } else {
                // Cancelling runs the cancel callback, which sets GONE. That is why VISIBLE is set
                // only after this step.
                if (focusAnimator != null && focusAnimator.isStarted()) {
                    focusAnimator.cancel();
                }
                ThemeManager.getInstance().setImageDrawable(context, (ImageView) focusView, R.drawable.icon_video_om_focus);
                focusView.setVisibility(View.VISIBLE);
                focusView.setEnabled(true);
                // Alpha is reset because a cancelled fade can leave the view partly transparent.
                focusView.setAlpha(1f);
            }
        } else {
            focusView.setEnabled(false);
            ThemeManager.getInstance().setImageDrawable(context, (ImageView) focusView, R.drawable.icon_video_om_focused);
            if (animated) {
                // A fade already in progress is not restarted, so repeated followed events don't
                // reset its delay.
                if (focusAnimator != null && !focusAnimator.isStarted()) {
                    focusAnimator.start();
                }
            } else {
                // Without animation the icon hides at once, unless a fade is already running; that
                // fade then finishes and hides it itself.
                if (focusAnimator != null && !focusAnimator.isStarted()) {
                    focusView.setVisibility(View.GONE);
                }
            }

        }
    }

    public static View getFocusImage(FocusIconPresenter focusIconPresenter) {
        return focusIconPresenter.focusView;
    }

    /**
     * Shows the follow state of the bound guest again.
     */
    public void refresh() {
        refreshFocus();
    }
}
