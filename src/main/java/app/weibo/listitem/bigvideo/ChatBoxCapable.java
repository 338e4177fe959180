/*
 * Shared contract for the chat-box search cells. It lets a caller set the list context, bind,
 * apply the theme, forward write-back events and reach the header view without knowing the
 * concrete cell.
 */
package app.weibo.listitem.bigvideo;

import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.pojo.Item;

import app.list.item.ItemActionCallback;
import app.search.result.holder.WeiboHeaderView;

public interface ChatBoxCapable {

    void applyTheme();

    void onReceiveWriteBackEvent(ListWriteBackEvent event);

    void setListContext(ItemActionCallback itemListener);

    void bindItem2(Item item, String channelId, int position);

    WeiboHeaderView getChatBox();
}
