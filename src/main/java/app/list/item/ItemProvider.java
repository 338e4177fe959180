/*
 * Supplies the current Item, as ChannelChoiceView does through ChannelChoiceApi.
 */
package app.list.item;

import com.tencent.news.model.pojo.Item;

public interface ItemProvider {
    Item getItem();
}
