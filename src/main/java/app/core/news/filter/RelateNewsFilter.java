package app.core.news.filter;

import com.tencent.news.model.pojo.Item;

import app.list.item.ItemValidator;

/**
 * Drops related news the list cannot show.
 */
public class RelateNewsFilter {

    public static boolean shouldFilter(Item item) {
        return !ItemValidator.isValidItem("relate_news", item);
    }
}
