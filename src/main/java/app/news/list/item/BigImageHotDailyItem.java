package app.news.list.item;

import android.content.Context;

/**
 * Big image item of the hot daily list, with its comment count.
 */
public class BigImageHotDailyItem extends CommentCountItemView {

    public BigImageHotDailyItem(Context context) {
        super(context);
    }
}
