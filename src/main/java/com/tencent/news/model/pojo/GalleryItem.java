/*
 * Serializable gallery entry with a type code, title, image and text, filled by the four-argument
 * constructor or field by field after the empty one; getters return the fields unchanged.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class GalleryItem implements Serializable {
    /**
     * A newline follows every character but the last, so the label breaks into one character per
     * line.
     */
    public static final String ITEM_MULTI_PHOTO_SHOW_MORE_TEXT = "更\n多\n图\n片";
    public static final String ITEM_SPECIAL_REPORT_SHOW_MORE_TEXT = "更\n多\n内\n容";
    /**
     * The constructor stores any int in type without checking it against these codes.
     */
    public static final int ITEM_TYPE_MULTI_PHOTO = 0;
    public static final int ITEM_TYPE_SHOW_MORE = 3;
    public static final int ITEM_TYPE_SPECIAL_REPORT = 1;
    public static final int ITEM_TYPE_SPECIAL_REPORT_TEXT = 2;
    public static final int MAX_SHOW_ITEMS = 15;
    public static final long serialVersionUID = 1;
    public String image;
    public String text;
    public String title;
    public int type;

    public GalleryItem() {
    }

    public GalleryItem(int type, String title, String image, String text) {
        this.type = type;
        this.title = title;
        this.image = image;
        this.text = text;
    }

    public String getImage() {
        return this.image;
    }

    public String getText() {
        return this.text;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }
}
