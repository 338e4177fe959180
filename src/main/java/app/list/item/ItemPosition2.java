/*
 * Mutable pair of an Item and its position. ItemClickSpan posts one on the sticky event bus, with
 * position 0, for big-video items.
 */
package app.list.item;

import com.tencent.news.model.pojo.Item;

public class ItemPosition2 {
    public Item item;
    public int position;

    public ItemPosition2(Item item, int position) {
        this.item = item;
        this.position = position;
    }

    public Item getItem() {
        return item;
    }

    public int getPosition() {
        return position;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
