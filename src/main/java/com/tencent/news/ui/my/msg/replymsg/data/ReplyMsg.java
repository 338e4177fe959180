/*
 * Holds one page of reply messages as a two-dimensional array in which only the first item of each
 * row is used. The cursor values come from the first item of the last row, and the flat item list
 * takes each row's first item in order. Every getter returns an empty result rather than null when
 * data is missing.
 */
package com.tencent.news.ui.my.msg.replymsg.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReplyMsg implements Serializable {

    public static final long serialVersionUID = -4712600012110742119L;
    public ReplyMsgItem[][] list;
    public String bnext;

    public String getLatestPubTime() {
        if (list != null) {
            if (list.length > 0) {
                // Only the last row is read. If it is null, empty or starts with null, the empty
                // string below is returned, with no fallback to an earlier row.
                ReplyMsgItem[] item = list[list.length -1];
                if (item != null && item.length > 0 && item[0] != null) {
                    return item[0].getPubTime();
                }
            }
        }

        return "";
    }

    public String getLatestReplyId() {
        if (list != null) {
            if (list.length > 0) {
                ReplyMsgItem[] item = list[list.length -1];
                if (item != null && item.length > 0 && item[0] != null) {
                    return item[0].getReplyId();
                }
            }
        }

        return "";
    }

    public List<ReplyMsgItem> getReplyItems() {
        List<ReplyMsgItem> result = new ArrayList<ReplyMsgItem>();
        if (list != null) {
            // For example, rows [a,b], null, [] and [c] give the list [a, c]. Null rows, empty
            // rows and rows with a null first item are skipped.
            for (ReplyMsgItem[] item : list) {
                if (item != null && item.length > 0) {
                    if (item[0] != null) {
                        result.add(item[0]);
                    }
                }
            }
        }
        return result;
    }

}
