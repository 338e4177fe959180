/*
 * Base news list item that keeps both base constructors and returns 0 as its layout id, adding no
 * views or behavior.
 */
package app.news.list.item;

import android.content.Context;

import app.list.item.ItemActionCallback;

public class PlaceholderItem extends BaseNewsListItem {
    public PlaceholderItem(Context context, ItemActionCallback actionCallback) {
        super(context, actionCallback);
    }

    public PlaceholderItem(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
