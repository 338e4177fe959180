/*
 * Topic follow button that draws the follow state on a CustomFocusBtn and can run a hook before a
 * tap that follows.
 */
package app.topic.focus;

import android.content.Context;
import android.view.View;

import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.view.CustomFocusBtn;

import report.api.click.ClickReporter;

/**
 * 话题关注按钮
 */
public class TopicFocusButton extends TopicFocusPresenter {
    public Runnable beforeFocusAction;

    public TopicFocusButton(Context context, TopicItem topic, CustomFocusBtn view) {
        super(context, topic, view);
    }

    @Override
    public void onFocusStateChanged(boolean isFocus, boolean isAnim) {
        // super is not called here, and a view that is not a CustomFocusBtn is left unchanged.
        if(focusView instanceof CustomFocusBtn) {
            ((CustomFocusBtn)focusView).setIsFocus(isFocus);
        }
    }

    @Override
    public void onClick(View v) {
        // The hook runs only when this tap will follow, and it runs before the parent handles the
        // click.
        if (!isFocused() && beforeFocusAction != null) {
            beforeFocusAction.run();
        }
        super.onClick(v);
        ClickReporter.getInstance().reportClick(v);
    }
}
