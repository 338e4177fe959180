package app.news.list.item;

import android.content.Context;
import android.view.View;

import com.tencent.news.model.pojo.Item;

import app.list.item.ItemActionCallback;

/**
 * Base of the list items drawn as a bottom strip (buttons, tips, answers). The list binds them
 * through bindItem, which hands the item to onBind; subclasses override onBind to bind their own
 * views, and call super.onBind for the common title, labels and abstract.
 */
public abstract class BaseBottomItemView extends BaseNewsListItem {

    /** The channel of the item bound last (onBind). */
    public String itemChannel;

    public BaseBottomItemView(Context context) {
        super(context);
    }

    public BaseBottomItemView(Context context, View convertView) {
        super(context, convertView);
    }

    public BaseBottomItemView(Context context, ItemActionCallback listener) {
        super(context, listener);
    }

    @Override
    public void bindItem(Item item, String channel, int position) {
        onBind(item, channel, position);
    }

    public void onBind(Item item, String channel, int position) {
        itemChannel = channel;
        super.bindItem(item, channel, position);
    }
}
