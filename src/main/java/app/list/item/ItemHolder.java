/*
 * Holds one Item in a public field so it can be passed around as a single object.
 */
package app.list.item;

import com.tencent.news.model.pojo.Item;

public class ItemHolder {
    public Item item;

    public ItemHolder(Item item) {
        this.item = item;
    }

}
