/*
 * Binds a CP's follow state to a button view. Focus is read from the user focus cache by the CP's
 * channel id, and following or unfollowing writes to that cache with the CP's subscriber count. On
 * each state change the button background is set through the theme manager to the focused or
 * normal drawable, and a CustomFocusBtn also receives the flag. Both constructors assign btnView
 * and then refresh, and onSizeChange replaces the two drawable ids and refreshes again.
 */
package app.cp.focus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.cache.UserFocusCache;
import app.topic.focus.FocusButtonBase;
import app.util.GreyModeUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;

import com.tencent.news.R;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.view.CustomFocusBtn;

public class CpFocusViewHolder extends FocusButtonBase<CpInfo> {

    public int focusBgResId = R.drawable.grey_corner_bg;
    /**
     * Grey mode is checked once, when the object is built; when it is on, the normal background is
     * the same grey drawable as the focused one.
     */
    public int normalBgResId = GreyModeUtil.isEnabled()
            ? R.drawable.grey_corner_bg : R.drawable.blue_corner_bg;

    public View btnView;
    public int defaultPosition = -1;
    public boolean isBgReset = false;
    public static int whenModeChange = 0;
    public static int no = 1;

    public CpFocusViewHolder(Context context, CpInfo target, View btnView) {
        super(context, target);
        this.btnView = btnView;
        refreshFocus();
    }

    public CpFocusViewHolder(Context context, CpInfo target, View btnView, ViewGroup parent) {
        super(context, target, parent);
        this.btnView = btnView;
        refreshFocus();
    }

    /**
     * Gives an empty string for a null target, otherwise the value of getChlid.
     */
    private String getChannelIdOrEmpty() {
        String id;
        if (target == null) {
            id = "";
        } else {
            id = target.getChlid();
        }
        return id;
    }

    @Override
    public boolean isFocused() {
        // A null target is never focused; the lookup key comes from getChannelId, while
        // isValidTarget checks the chlid field.
        return target != null && UserFocusCache.getInstance().isSubscribed(target.getChannelId());
    }

    @Override
    public boolean isValidTarget(CpInfo target) {
        // Rejects a null target and any target whose chlid is null or empty.
        return target != null && !StringUtils.isEmpty(target.chlid);
    }

    @Override
    public String getFocusType() {
        return "focus_user";
    }

    @Override
    public String getFocusTag() {
        return "user";
    }

    @Override
    public void onRefresh() {
        setFollowEnabled(false);
        super.onRefresh();
    }

    public void refresh() {
        refreshFocus();
    }

    @Override
    public void onSizeChange(int normal, int focus) {
        // Replaces both ids, including the grey-mode default chosen at construction.
        focusBgResId = focus;
        normalBgResId = normal;
        refreshFocus();
    }

    @Override
    public void removeFocus(CpInfo target) {
        // Sends the CP and its current subscriber count to the cache, so target must be non-null.
        UserFocusCache.getInstance().cancelSub(target, target.getSubCount());
    }

    @Override
    public void rebind(CpInfo target) {
        super.rebind(target);
    }

    @Override
    public void onBind(final CpInfo target) {
        // Mirror of removeFocus: adds the subscription together with the CP's current subscriber
        // count.
        UserFocusCache.getInstance().addSub(target, target.getSubCount());
    }

    @Override
    public void onFocusStateChanged(boolean isFocused, boolean isSelfChange) {
        ThemeManager.getInstance().setViewBackgroundResource(context, btnView, isFocused ? focusBgResId : normalBgResId);
        // CustomFocusBtn receives two empty extra strings here, unlike the single-argument call in
        // the subclasses.
        if (btnView instanceof CustomFocusBtn) {
            ((CustomFocusBtn) btnView).setIsFocus(isFocused, "", "");
        }
    }
}
