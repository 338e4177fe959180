/*
 * TopicFollowPresenter variant whose focus callback only sets a CustomFocusBtn's followed state,
 * so visibility and animation are never touched.
 */
package app.cp.focus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.view.CustomFocusBtn;

public class TopicFollowView extends TopicFollowPresenter {

    public TopicFollowView(Context context, TopicItem target, View focusView) {
        super(context, target, focusView);
    }

    @Override
    public void onFocusStateChanged(boolean isFocused, boolean isFromClick) {
        if (this.focusView instanceof CustomFocusBtn) {
            ((CustomFocusBtn) this.focusView).setIsFocus(isFocused);
        }
    }

    public TopicFollowView(Context context, TopicItem target, View focusView, ViewGroup parentView) {
        super(context, target, focusView, parentView);
    }
}
