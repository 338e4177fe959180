/*
 * Holds a text label and an int flag that defaults to 0, and implements TagDBItemBase so it can be
 * placed where that type is expected.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class FocusListTitle implements Serializable, TagDBItemBase {

    public String text;
    public int flag = 0;
    public static final long serialVersionUID = 4344942713484601577L;

    public FocusListTitle() {

    }

    public FocusListTitle(String text, int flag) {
        this.text = text;
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

}
