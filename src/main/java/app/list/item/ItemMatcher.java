/*
 * Single-method test deciding whether a given Item matches a condition.
 */
package app.list.item;

import com.tencent.news.model.pojo.Item;

public interface ItemMatcher {
    public boolean matches(Item item);
}
