package app.news.list.item;

import android.content.Context;

/**
 * The base of the list's one-image cells: the single image item with its title and image.
 */
public class BaseSingleImageItemView extends SingleImageItem {

    public BaseSingleImageItemView(Context context) {
        super(context);
    }
}
