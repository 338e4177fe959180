/*
 * Follow button presenter for a topic header: on every focus-state change it sets the focused or
 * unfocused background through the theme manager and, when the view is a CustomFocusBtn, passes
 * the new state with fixed label text.
 */
package special.list.view;

import android.content.Context;

import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.view.CustomFocusBtn;

import app.topic.focus.TopicFocusPresenter;
import app.util.ThemeManager;

/**
 * 专题Header的关注按钮
 */
public class TopicFollowButton extends TopicFocusPresenter {

    public TopicFollowButton(Context context, TopicItem data, CustomFocusBtn view) {
        super(context, data, view);
    }

    @Override
    public void onFocusStateChanged(boolean focused, boolean fromNetwork) {
        ThemeManager.getInstance().setBackground(context, focusView, focused ? focusBgRes : unfocusBgRes);
        if (focusView instanceof CustomFocusBtn) {
            String focusTxt = "关注进展";
            ((CustomFocusBtn) focusView).setIsFocus(focused, focusTxt);
        }
    }
}
