/*
 * Mutable holder for one Item reference, null until a caller assigns it.
 */
package app.rx.event;

import com.tencent.news.model.pojo.Item;

public class ItemHolder {
    public Item item;
}
