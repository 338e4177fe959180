package app.my.msg.reply.item;

import com.tencent.news.ui.my.msg.replymsg.data.ReplyMsgItem;
import com.tencent.news.ui.my.msg.replymsg.data.ReplyMsgResponse;

import java.util.ArrayList;
import java.util.List;

import app.my.msg.util.ReplyReadStore;

/**
 * Turns a page of replies into list rows, marking the replies newer than the last one seen as
 * unread; the first page moves the "last seen" time to its newest reply.
 */
public class ReplyMsgReadStore {

    public List<ReplyMsgItem> processReplyList(ReplyMsgResponse response, boolean firstPage) {
        List<ReplyMsgItem> items = response == null ? new ArrayList<ReplyMsgItem>() : response.getReplyItems();
        long lastRead = ReplyReadStore.getLastReadTime();
        long newest = lastRead;
        for (ReplyMsgItem item : items) {
            if (item == null) {
                continue;
            }
            long pubTime = ReplyReadStore.toTime(item.pub_time);
            item.unread = pubTime > lastRead;
            if (pubTime > newest) {
                newest = pubTime;
            }
        }
        if (firstPage && newest > lastRead) {
            ReplyReadStore.saveLastRead(String.valueOf(newest));
        }
        return items;
    }
}
