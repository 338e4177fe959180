/*
 * Same tag follow logic as the button variant, backed by the shared FocusTagCache, but for a plain
 * View: focus state changes are ignored, so nothing here updates contentView after construction.
 */
package app.tag.presenter;

import android.content.Context;
import android.view.View;

import app.focus.tag.data.FocusTagCache;
import app.topic.focus.FocusButtonBase;
import app.netutil.StringUtils;
import com.tencent.news.model.pojo.topic.TagItem;

public class TagItemFocusView extends FocusButtonBase<TagItem> {
    public View contentView;

    public TagItemFocusView(Context context, TagItem tag, View focusBtn) {
        super(context, tag);
        this.contentView = focusBtn;
        refreshFocus();
    }

    @Override
    public boolean isFocused() {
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
        FocusTagCache.getInstance().removeSubscription(tag, "" + tag.subCount);
    }

    @Override
    public boolean isValidTarget(TagItem tag) {
        // A tag without a name is rejected, since isFocused looks tags up by tagname.
        return tag != null && !StringUtils.isEmpty(tag.tagname);
    }

    @Override
    public void onBind(TagItem tag) {
        // Binding subscribes the tag in the shared cache, passing subCount as text.
        FocusTagCache.getInstance().addSubscription(tag, "" + tag.subCount);
    }

    @Override
    public void onFocusStateChanged(boolean focused, boolean fromUser) {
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
