/*
 * Notification body with string count and bnext and a row array of items, of which
 * SysNotifyMsgResponse reads only each row's first.
 */
package com.tencent.news.ui.my.msg.notifymsg.data;

import java.io.Serializable;

public class SysNotifyMsg implements Serializable{
    public static final long serialVersionUID = 1808646753231877168L;

    public String count;
    public String bnext;
    public MyMsgSysNotifyDataItem[][] list;
}
