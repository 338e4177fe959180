/*
 * Adapts the topic focus presenter to a CustomFocusBtn. A focus change only toggles the button's
 * focus flag instead of repainting backgrounds, and each focus update is also mirrored into
 * PushTopicCache when the main user account is available.
 */
package app.topic.focus;

import android.content.Context;

import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.view.CustomFocusBtn;

import app.news.core.util.FocusUtil;
import app.user.session.UserInfoManager;
import topic.cache.PushTopicCache;

public class TopicFocusBtnPresenter extends TopicFocusPresenter {

    public TopicFocusBtnPresenter(Context context, TopicItem topicItem, CustomFocusBtn customFocusBtn) {
        super(context, topicItem, customFocusBtn);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void onFocusStateChanged(boolean isFocused, boolean isFromClick) {
        // Unlike the parent, no background resource is set here, and a view that is not a
        // CustomFocusBtn is left untouched.
        if (this.focusView instanceof CustomFocusBtn) {
            ((CustomFocusBtn) this.focusView).setIsFocus(isFocused);
        }
    }


    @Override
    public void updateFocus(boolean isFocus, TopicItem topicItem) {
        super.updateFocus(isFocus, topicItem);
        // The parent's updateFocus runs first. Without an available main account, PushTopicCache
        // is not touched. Otherwise focusing subscribes the topic and returns, and unfocusing
        // unsubscribes it, each call passing the item's sub count and join count.
        if (UserInfoManager.getUserInfo().isMainAvailable()) {
            if (isFocus) {
                if (!FocusUtil.isFocusEnabled(this.context)) {
                    PushTopicCache.getInstance().subscribeTopic(topicItem, topicItem.getSubCount(), topicItem.getTpjoincount());
                } else {
                    PushTopicCache.getInstance().subscribeTopic(topicItem, topicItem.getSubCount(), topicItem.getTpjoincount());
                }
                return;
            }
            PushTopicCache.getInstance().unsubscribeTopic(topicItem, topicItem.getSubCount(), topicItem.getTpjoincount());
        }
    }
}
