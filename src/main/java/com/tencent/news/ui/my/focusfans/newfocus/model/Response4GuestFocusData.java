/*
 * Serializable response wrapper that pairs an integer ret with a MyFocusData payload, which
 * getData returns as stored, even when null.
 */
package com.tencent.news.ui.my.focusfans.newfocus.model;

import com.tencent.news.ui.my.focusfans.focus.model.MyFocusData;

import java.io.Serializable;

public class Response4GuestFocusData implements Serializable {
    public static final long serialVersionUID = 1319467206653631616L;
    public MyFocusData data;
    public int ret;

    public MyFocusData getData() {
        return data;
    }
}
