/*
 * Binds a tag's follow state to a CustomFocusBtn: followed status is read from the shared
 * FocusTagCache by tag name, subscribing and unsubscribing go through the same cache, and each
 * reported state change is pushed to the button. The constructor refreshes once so the button
 * starts in the cached state.
 */
package app.tag.presenter;

import android.content.Context;

import app.focus.tag.data.FocusTagCache;
import app.topic.focus.FocusButtonBase;
import app.netutil.StringUtils;
import com.tencent.news.model.pojo.topic.TagItem;
import com.tencent.news.ui.view.CustomFocusBtn;

public class TagItemFocusButton extends FocusButtonBase<TagItem> {
    public CustomFocusBtn focusButton;

    public TagItemFocusButton(Context context, TagItem tag, CustomFocusBtn customFocusBtn) {
        super(context, tag);
        this.focusButton = customFocusBtn;
        refreshFocus();
    }

    @Override
    public boolean isFocused() {
        // False when no target is set; otherwise the cache lookup by tagname decides.
        return this.target != null && FocusTagCache.getInstance().isSubscribed(((TagItem) this.target).tagname);
    }

    @Override
    public void onRefresh() {
        setFollowEnabled(false);
        super.onRefresh();
    }

    @Override
    public void onSizeChange(int w, int h) {
        refreshFocus();
    }

    @Override
    public void removeFocus(TagItem tag) {
        // The subscriber count is passed as text, e.g. a subCount of 12 becomes "12".
        FocusTagCache.getInstance().removeSubscription(tag, "" + tag.subCount);
    }

    @Override
    public boolean isValidTarget(TagItem tag) {
        return tag != null && !StringUtils.isEmpty(tag.tagname);
    }

    @Override
    public void onFocusStateChanged(boolean focused, boolean fromUser) {
        this.focusButton.setIsFocus(focused);
    }

    @Override
    public void onBind(TagItem tag) {
        FocusTagCache.getInstance().addSubscription(tag, "" + tag.subCount);
    }

    @Override
    public String getFocusTag() {
        return "focus_tag";
    }

    @Override
    public String getFocusType() {
        return "tag";
    }
}
