package app.my.msg.reply.item;

import com.tencent.news.R;
import com.tencent.news.ui.my.msg.replymsg.data.ReplyMsgItem;

import app.list.cell.CellDataHolder;

/**
 * One row of the replies-to-me list: a reply message drawn by ReplyMsgViewHolder.
 */
public class ReplyMsgItemHolder extends CellDataHolder {

    public final ReplyMsgItem item;

    public ReplyMsgItemHolder(ReplyMsgItem item) {
        this.item = item;
    }

    public ReplyMsgItem getItem() {
        return item;
    }

    @Override
    public int getViewType() {
        return R.layout.my_msg_reply_item;
    }
}
