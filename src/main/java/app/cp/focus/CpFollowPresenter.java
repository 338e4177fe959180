/*
 * Follow-button presenter for a CpInfo target that keeps a CustomFocusBtn's state in step with the
 * focus state. When autoAnimate is on, it also decides whether the button is hidden, shown, or
 * faded out. The button is always hidden when WeiboUtils.isNotOwnCp returns false for the target,
 * or when the context is a CpActivity. Otherwise an unfollow shows it again, and a follow passes
 * it to FollowButtonHelper, which hides it at once or after a delayed fade if the follow came from
 * a click.
 */
package app.cp.focus;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.ui.cp.CpActivity;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.view.CustomFocusBtn;

import app.util.ViewUtils;
import app.weibo.util.WeiboUtils;

public class CpFollowPresenter extends CpFocusViewHolder {

    /**
     * When false, focus changes only update the CustomFocusBtn state and never change the button's
     * visibility.
     */
    public boolean autoAnimate = true;

    public CpFollowPresenter(Context context, CpInfo target, View btnView) {
        // The three-argument and four-argument constructors both pass autoAnimate true.
        this(context, target, btnView, true, null);
    }

    @Override
    public void onFocusStateChanged(boolean isFocused, boolean isFromClick) {
        if (context == null) return;
        if (this.btnView instanceof CustomFocusBtn) {
            ((CustomFocusBtn) this.btnView).setIsFocus(isFocused);
        }
        if (autoAnimate) {
            if ((target != null && !WeiboUtils.isNotOwnCp((CpInfo)target)) || (context instanceof CpActivity)) {
                ViewUtils.setVisibility(this.btnView, View.GONE);
            } else {
                if (!isFocused) {
                    //取消订阅，必须显示
                    ViewUtils.setVisibility(this.btnView, View.VISIBLE);
                } else {
                    // Skip while a delayed hide is still pending, so repeated callbacks during the
                    // wait do not start a second animation.
                    if (!FollowButtonHelper.isAnimRunning(btnView)) {
                        FollowButtonHelper.updateFollowButton(context, btnView, isFromClick);
                    }
                }
            }
        }
    }

    public CpFollowPresenter(Context context, CpInfo target, View btnView, ViewGroup parentView) {
        this(context, target, btnView, true, parentView);
    }

    public CpFollowPresenter(Context context, CpInfo target, View btnView, boolean autoAnimate, ViewGroup parentView) {
        super(context, target, btnView, parentView);
        this.autoAnimate = autoAnimate;
    }

    /**
     * Adds the empty return-params bundle on top of whatever the parent puts in the extras.
     */
    @Override
    public void putNoTipsExtra(Bundle noTipsExtra) {
        super.putNoTipsExtra(noTipsExtra);
        FollowButtonHelper.putReturnParams(noTipsExtra);
    }
}
