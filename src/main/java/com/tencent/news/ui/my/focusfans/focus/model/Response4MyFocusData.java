/*
 * Response wrapping a MyFocusData payload with an integer ret; getRet and getCode both return that
 * same value.
 */
package com.tencent.news.ui.my.focusfans.focus.model;

import java.io.Serializable;

public class Response4MyFocusData implements Serializable {

    public static final long serialVersionUID = -4398893440568034393L;

    public int ret;
    public MyFocusData data;

    public MyFocusData getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public int getCode() {
        return ret;
    }
}
