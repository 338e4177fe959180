/*
 * Tag follow view whose focus callback only sets a CustomFocusBtn content view's followed state,
 * overriding TagItemFocusView's handling without calling it.
 */
package app.cp.focus;

import android.content.Context;
import android.view.View;

import com.tencent.news.model.pojo.topic.TagItem;
import com.tencent.news.ui.view.CustomFocusBtn;

import app.tag.presenter.TagItemFocusView;

public class TagFollowView extends TagItemFocusView {

    public TagFollowView(Context context, TagItem target, View contentView) {
        super(context, target, contentView);
    }

    @Override
    public void onFocusStateChanged(boolean isFocused, boolean isFromClick) {
        if (contentView instanceof CustomFocusBtn) {
            ((CustomFocusBtn) contentView).setIsFocus(isFocused);
        }
    }
}
