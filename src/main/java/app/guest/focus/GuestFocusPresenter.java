/*
 * Drives a follow button for a guest user: the follow state is read from UserFocusCache by the
 * guest's focus id, and follow and unfollow are logged there with the guest's interaction count.
 * State changes are drawn on the button, which is either a GuestFocusBtn, whose status depends on
 * the guest's relation, or a CustomFocusBtn, which takes a plain focused flag. Background
 * resources can be swapped through onSizeChange, which then refreshes.
 */
package app.guest.focus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.ui.view.CustomFocusBtn;
import com.tencent.news.ui.view.GuestFocusBtn;

import app.cache.UserFocusCache;
import app.list.item.GuestUtils;
import app.topic.focus.FocusButtonBase;
import app.netutil.StringUtils;

public class GuestFocusPresenter extends FocusButtonBase<GuestInfo> {
    public int focusedBgRes = R.drawable.blue_corner_bg;
    public int unfocusedBgRes = R.drawable.focus_gray_bg;
    public View focusView;

    public GuestFocusPresenter(Context context, GuestInfo target, View focusView) {
        super(context, target);
        // focusView is assigned before refresh() so that overrides reading it, such as
        // onFocusStateChanged, do not meet null if refresh reaches them.
        this.focusView = focusView;

        refresh();
    }

    public GuestFocusPresenter(Context context, GuestInfo target, View focusView, final ViewGroup focus_container_layout) {
        super(context, target, focus_container_layout);
        this.focusView = focusView;

        refresh();
    }


    @Override
    public boolean isFocused() {
        return target != null && UserFocusCache.getInstance().isSubscribed(target.getFocusId());
    }

    @Override
    public String getFocusTag() {
        return "focus_user";
    }

    @Override
    public String getFocusType() {
        return "user";
    }

    @Override
    public void onRefresh() {
        // Only a guest for which isCp is true gets follow disabled and the base refresh; for any
        // other guest this does nothing.
        if (target != null && target.isCp()) {
            setFollowEnabled(false);
            super.onRefresh();
        }
    }

    public int getRelation() {
        // A null target counts as relation 0.
        return target == null ? 0 : target.getRelation();
    }

    @Override
    public void follow(GuestInfo target) {
        // Following and unfollowing go through UserFocusCache, together with the target's
        // interaction count.
        UserFocusCache.getInstance().logSubChange(target, GuestUtils.getInteractCount(target));
    }

    @Override
    public void unfollow(GuestInfo target) {
        UserFocusCache.getInstance().logUnsubChange(target, GuestUtils.getInteractCount(target));
    }

    @Override
    public boolean hasFocusId(GuestInfo target) {
        // False for a null target or an empty focus id.
        return target != null && !StringUtils.isEmpty((CharSequence) target.getFocusId());
    }

    @Override
    public void onFocusStateChanged(boolean focused, boolean force) {
        if (focusView instanceof GuestFocusBtn) {
            // Relations 2 and 3 map to status 3 when followed and 2 when not; 0 and 1 map to 1 and
            // 0; any other relation leaves the button as it is. Example: relation 1, unfollowed,
            // gives status 0.
            final int relation = getRelation();
            if (relation == 3) {
                if (focused) {
                    ((GuestFocusBtn) focusView).setFocusStatus(3);
                } else {
                    ((GuestFocusBtn) focusView).setFocusStatus(2);
                }
            } else if (relation == 2) {
                if (focused) {
                    ((GuestFocusBtn) focusView).setFocusStatus(3);
                } else {
                    ((GuestFocusBtn) focusView).setFocusStatus(2);
                }
            } else if (relation == 1 || relation == 0) {
                if (focused) {
                    ((GuestFocusBtn) focusView).setFocusStatus(1);
                } else {
                    ((GuestFocusBtn) focusView).setFocusStatus(0);
                }
            }
        } else if (focusView instanceof CustomFocusBtn) {
            ((CustomFocusBtn) focusView).setIsFocus(focused);
        }
    }

    @Override
    public void onSizeChange(int bgUnFocus, int bgFocus) {
        this.focusedBgRes = bgFocus;
        this.unfocusedBgRes = bgUnFocus;
        refresh();
    }

    public int getRelation2() {
        return getRelation();
    }
}
