/*
 * Serializable holder for a single switch state, stored as the string primsg_recv.
 */
package com.tencent.news.ui.my.switch_;

import java.io.Serializable;

/**
 * 个人中心-我的-开关状态
 */
public class MySwitchData implements Serializable {
    public static final long serialVersionUID = 5483048744565965103L;
    public String primsg_recv;
}
