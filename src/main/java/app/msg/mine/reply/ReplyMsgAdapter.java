/*
 * List adapter that keeps the raw reply items and, beside them, the cell holders built from them.
 * setReplyItems replaces the raw items and addReplyItems appends to them, but neither touches the
 * cells. Only rebuildData regenerates every cell and hands the full set to addDataList, so callers
 * chain it after each change, as the fragment does.
 */
package app.msg.mine.reply;

import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.my.msg.reply.holder.ReplyMsgViewHolderCreator;
import app.my.msg.reply.item.ReplyMsgItemFactory;
import app.util.CollectionUtils2;
import com.tencent.news.framework.list.base.BaseArrayList;
import com.tencent.news.ui.my.msg.replymsg.data.ReplyMsgItem;

import java.util.ArrayList;
import java.util.List;

public class ReplyMsgAdapter extends ListDataAdapter<ReplyOperatorHandler, CellDataHolder> {
    /**
     * Live source list; getReplyItems returns it itself, so outside removals change it directly.
     */
    public final List<ReplyMsgItem> replyItems = new BaseArrayList<>();
    public final List<CellDataHolder> dataItems = new BaseArrayList<>();

    public ReplyMsgAdapter(String from) {
        super(from, new ReplyMsgViewHolderCreator());
    }

    /**
     * Ignores pos and builds one cell per item through ReplyMsgItemFactory; it is public so a
     * subclass can change that.
     */
    public CellDataHolder createItem(int pos, ReplyMsgItem item) {
        return ReplyMsgItemFactory.create(item);
    }

    public ReplyMsgAdapter setReplyItems(List<ReplyMsgItem> replyItems) {
        this.replyItems.clear();
        CollectionUtils2.appendAll2(this.replyItems, replyItems);
        return this;
    }

    public List<ReplyMsgItem> getReplyItems() {
        return replyItems;
    }

    public void rebuildData() {
        dataItems.clear();
        // Works on a copy, so three items yield exactly three holders in the same order, rebuilt
        // from scratch each time.
        List<ReplyMsgItem> replyItems = new ArrayList<>(this.replyItems);
        if (!CollectionUtils2.isEmpty(replyItems)) {
            for (int i = 0; i < replyItems.size(); i++) {
                ReplyMsgItem replyItem = replyItems.get(i);
                CellDataHolder item = createItem(i, replyItem);
                dataItems.add(item);
            }
        }
        addDataList(dataItems, -1);
    }

    public ReplyMsgAdapter addReplyItems(List<ReplyMsgItem> replyItems) {
        CollectionUtils2.appendAll2(this.replyItems, replyItems);
        return this;
    }
}
