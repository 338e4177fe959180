/*
 * Topic follow button for any view; only a CustomFocusBtn gets redrawn with the follow state, and
 * the parent's handler is not called.
 */
package app.topic.focus;

import android.content.Context;
import android.view.View;

import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.view.CustomFocusBtn;

/**
 * 话题关注按钮
 */
public class ViewFocusButton extends TopicFocusPresenter {

    public ViewFocusButton(Context context, TopicItem topic, View view) {
        super(context, topic, view);
    }

    @Override
    public void onFocusStateChanged(boolean isFocus, boolean isAnim) {
        if(focusView instanceof CustomFocusBtn) {
            ((CustomFocusBtn)focusView).setIsFocus(isFocus);
        }
    }

}
