/*
 * Short text-only list row with a bottom divider that each item can hide. At construction it also
 * sets the dislike container height to the D20 dimension in pixels.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;

import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;

/**
 * 仅有文字（短文字）属性列表条目。
 */
public class ShortTextItemView extends TextItem {

    public View bottomDivider;

    public ShortTextItemView(Context context) {
        super(context);
        bottomDivider = rootLayout.findViewById(R.id.view_bottom_divider);
        // Uses the inherited context field, and runs once per view, not once per bind.
        setBottomSpace(this.context.getResources().getDimensionPixelSize(R.dimen.D20));
    }

    private void setBottomSpace(int spaceInPx) {
        // Skipped silently when presenter or context is null.
        if (presenter != null && context != null) {
            presenter.setDislikeContainerHeight(spaceInPx);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_text_short;
    }

    @Override
    public void bindItem(Item item, String itemVersion, int index) {
        super.bindItem(item, itemVersion, index);
        // The base binding still runs for a null item; only the divider step needs one.
        if (item == null) {
            return;
        }
        // A value of 1 hides the divider; any other value shows it again, so a reused row does not
        // keep an earlier item's setting.
        bottomDivider.setVisibility(item.hideBottomDivider == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        // Adds nothing to the base handling.
        super.onReceiveWriteBackEvent(event);
    }
}
