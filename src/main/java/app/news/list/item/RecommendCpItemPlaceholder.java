package app.news.list.item;

import android.content.Context;

/**
 * The recommended media card of the list (layout_cp_recommend_card).
 */
public class RecommendCpItemPlaceholder extends CpRecommendItem {

    public RecommendCpItemPlaceholder(Context context) {
        super(context);
    }
}
