/*
 * Serializable reply to a switch change, holding ret and info as plain strings.
 */
package com.tencent.news.ui.my.switch_;

import java.io.Serializable;

/**
 * 个人中心-我的-开关修改应答
 */
public class MySwitchChangeResponse implements Serializable {
    public static final long serialVersionUID = -3587864063115304366L;
    public String ret;
    public String info;
}
