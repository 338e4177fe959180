/*
 * Notification reply whose helpers all read systemMsg and never data. They flatten its rows, take
 * the last item's pub_time and reply_id, check for more pages and classify ret.
 */
package com.tencent.news.ui.my.msg.notifymsg.data;

import app.util.CollectionUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SysNotifyMsgResponse implements Serializable{
    public static final long serialVersionUID = 6808646753231877168L;

    public String ret;
    public SysNotifyMsg systemMsg;
    public SysNotifyMsg data;

    /**
     * Keeps only each row's first element, skipping null rows, empty rows and null first elements.
     * For example, rows [a,b], [], null, [c] yield [a, c]. A new list is built on every call.
     */
    public List<MyMsgSysNotifyDataItem> getSysNotifyItems() {
        List<MyMsgSysNotifyDataItem> ret = new ArrayList<>();
        if (systemMsg != null && systemMsg.list != null) {
            for (int i = 0; i < systemMsg.list.length; i++) {
                MyMsgSysNotifyDataItem[] row = systemMsg.list[i];
                MyMsgSysNotifyDataItem item = (row != null && row.length > 0) ? row[0] : null;
                if (item != null) {
                    ret.add(item);
                }
            }
        }
        return ret;
    }

    /**
     * Takes the last item of getSysNotifyItems, or "" when there are none. getLastReplyId follows
     * the same rule.
     */
    public String getLastPubTime() {
        String ret = "";
        List<MyMsgSysNotifyDataItem> list = getSysNotifyItems();
        if (list.size() > 0) {
            ret = list.get(list.size() - 1).pub_time;
        }
        return ret;
    }

    public String getLastReplyId() {
        String ret = "";
        List<MyMsgSysNotifyDataItem> list = getSysNotifyItems();
        if (list.size() > 0) {
            ret = list.get(list.size() - 1).reply_id;
        }
        return ret;
    }

    /**
     * 返回是否有数据
     * @return true表示有数据，false表示无数据
     */
    public boolean hasItems() {
        return !CollectionUtils2.isEmpty(getSysNotifyItems());
    }

    /**
     * bnext must be exactly "1", and a missing systemMsg counts as no more.
     */
    public boolean hasMore() {
        return null != systemMsg && "1".equals(systemMsg.bnext);
    }

    public boolean isLoginExpired() {
        return "2".equals(ret);
    }

    /**
     * Only "0" and "2" are not errors, so any other ret, null included, is an error, while a
     * login-expired reply is not.
     */
    public boolean isRetError() {
        return !"0".equals(ret) && !"2".equals(ret);
    }
}
