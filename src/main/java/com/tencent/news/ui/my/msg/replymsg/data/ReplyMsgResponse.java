/*
 * Adapts the reply-message server response to the paging layer's ResponseBean checks. A ret of "1"
 * marks an error and a ret of "2" marks an empty result. Items, the cursor values and the has-more
 * flag are all read from replyMsg, not from data. Each getter returns an empty value when replyMsg
 * is null.
 */
package com.tencent.news.ui.my.msg.replymsg.data;

import app.base.paging.ResponseBean;
import app.util.CollectionUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReplyMsgResponse implements Serializable, ResponseBean {

    public static final long serialVersionUID = -4712630412110742119L;
    public String msg;
    public String ret;
    public ReplyMsg data;
    public ReplyMsg replyMsg;
    public long timestamp;
    public String openPush;

    @Override
    public boolean hasData() {
        // This is true only when replyMsg has at least one row whose first item is non-null. It is
        // checked separately from ret.
        return !CollectionUtils2.isEmpty(getReplyItems());
    }

    @Override
    public boolean isEmpty() {
        return "2".equals(ret);
    }

    @Override
    public String getErrorMsg() {
        return msg;
    }

    @Override
    public boolean isError() {
        return "1".equals(ret);
    }

    @Override
    public boolean hasMoreData() {
        // More pages exist only when bnext is exactly "1". A null replyMsg or any other value ends
        // paging.
        return replyMsg != null && "1".equals(replyMsg.bnext);
    }

    public String getReplyPubTime() {
        return replyMsg != null ? replyMsg.getLatestPubTime() : "";
    }

    public String getReplyId() {
        // This returns "" both when replyMsg is null and when its last row has no usable first
        // item.
        return replyMsg != null ? replyMsg.getLatestReplyId() : "";
    }

    public List<ReplyMsgItem> getReplyItems() {
        if (replyMsg != null) {
            return replyMsg.getReplyItems();
        }
        return new ArrayList<ReplyMsgItem>();
    }

    public boolean isOpenPush() {
        return "1".equals(openPush);
    }
}
