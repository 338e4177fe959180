/*
 * Item matcher that accepts every item, since matches always returns true.
 */
package app.channel.content;

import com.tencent.news.model.pojo.Item;

import app.list.item.ItemMatcher;

public class AllowAllItemFilter implements ItemMatcher {

	@Override
	public boolean matches(Item item) {
		return true;
	}
}
