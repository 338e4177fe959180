package app.news.list.item;

import android.content.Context;

import com.tencent.news.model.pojo.Item;

/**
 * Base of the list items built around one image beside or above the title (single image, focus
 * big image, items with a bottom bar). It is a NewsSimpleImage2Item whose subclasses bind parts of
 * the item on their own: bindItemContent for the title, abstract and labels of the current channel
 * and position, updateSubInfo for the labels line under the title.
 */
public abstract class BaseNewsListItemView extends NewsSimpleImage2Item {

    public BaseNewsListItemView(Context context) {
        super(context);
    }

    /**
     * Binds the text and labels of the item, with the image, for channel2 and position (set them
     * before calling).
     */
    public void bindItemContent(Item item) {
        if (item == null) {
            return;
        }
        super.bindItem(item, channel2, position);
    }

    /**
     * Renders the labels line (source, comment count, time...) again for the bound item.
     */
    public void updateSubInfo(Item item) {
        if (item != null && presenter != null) {
            presenter.refreshLabels();
        }
    }
}
