package app.my.msg.reply.item;

import com.tencent.news.ui.my.msg.replymsg.data.ReplyMsgItem;

import app.list.cell.CellDataHolder;

/**
 * Makes the list cell for a reply message.
 */
public class ReplyMsgItemFactory {

    public static CellDataHolder create(ReplyMsgItem item) {
        return new ReplyMsgItemHolder(item);
    }
}
