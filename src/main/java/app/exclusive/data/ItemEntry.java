/*
 * Pairs an Item with a name. The constructor takes the name first and the item second.
 */
package app.exclusive.data;

import com.tencent.news.model.pojo.Item;

public class ItemEntry {
    public Item item;
    public String name;

    public ItemEntry() {
    }

    public ItemEntry(String name, Item item) {
        this.item = item;
        this.name = name;
    }
}
