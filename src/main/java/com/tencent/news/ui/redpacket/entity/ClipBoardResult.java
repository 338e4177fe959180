package com.tencent.news.ui.redpacket.entity;

import java.io.Serializable;

/**
 * The "data" part of the clipboard check answer: the in-app scheme the copied text leads to, empty
 * when the text matches nothing.
 */
public class ClipBoardResult implements Serializable {
    public static final long serialVersionUID = 1L;
    public String gotoScheme;
}
