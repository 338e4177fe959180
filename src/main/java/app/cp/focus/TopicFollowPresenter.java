/*
 * Follow presenter for TopicItem targets that sets a CustomFocusBtn's state and, with autoAnimate
 * on, shows the button on unfollow and hides it on follow through FollowButtonHelper.
 */
package app.cp.focus;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.view.CustomFocusBtn;

import app.topic.focus.TopicFocusPresenter;
import app.util.ViewUtils;

public class TopicFollowPresenter extends TopicFocusPresenter {

    /**
     * When false, only the CustomFocusBtn state changes on focus updates.
     */
    public boolean autoAnimate = true;

    public TopicFollowPresenter(Context context, TopicItem target, View focusView) {
        this(context, target, focusView, true, null);
    }

    @Override
    public void onFocusStateChanged(boolean isFocused, boolean isFromClick) {
        if (this.focusView instanceof CustomFocusBtn) {
            ((CustomFocusBtn) this.focusView).setIsFocus(isFocused);
        }
        // Unlike the CpInfo and GuestInfo presenters, there is no null-context check and no
        // always-hidden case.
        if (autoAnimate) {
            if (!isFocused) {
                ViewUtils.setVisibility(focusView, View.VISIBLE);
            } else {
                if (!FollowButtonHelper.isAnimRunning(focusView)) {
                    // A followed topic's button is hidden immediately unless the follow came from
                    // a click, which delays and fades the hide.
                    FollowButtonHelper.updateFollowButton(context, focusView, isFromClick);
                }
            }
        }
    }

    public TopicFollowPresenter(Context context, TopicItem target, View focusView, ViewGroup parentView) {
        this(context, target, focusView, true, parentView);
    }

    public TopicFollowPresenter(Context context, TopicItem target, View focusView, boolean autoAnimate, ViewGroup parentView) {
        super(context, target, focusView, parentView);
        this.autoAnimate = autoAnimate;
    }

    @Override
    public void putNoTipsExtra(Bundle noTipsExtra) {
        super.putNoTipsExtra(noTipsExtra);
        FollowButtonHelper.putReturnParams(noTipsExtra);
    }
}
