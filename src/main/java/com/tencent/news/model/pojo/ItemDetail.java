package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * The text body of a short post, shown in place of the title.
 */
public class ItemDetail implements Serializable {
    public static final long serialVersionUID = 2470339516183512230L;

    public String text;

    public ItemDetail() {
    }

    public ItemDetail(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
