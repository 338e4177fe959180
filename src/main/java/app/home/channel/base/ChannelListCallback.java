/*
 * Callbacks a channel list uses to refresh, check whether a tab is shown, and add an item.
 */
package app.home.channel.base;

import com.tencent.news.model.pojo.Item;

public interface ChannelListCallback {

    void refreshList();

    boolean shouldShowTab(int position);

    void addItem(Item item);
}
