/*
 * Turns a left-bottom label into a 12 by 12 picture slot. reset sets the word to "<pic>" and type
 * to 2 and clears isActive, leaving colors, border and modes untouched. get reuses a non-null
 * label in place and activates it, or creates a new one.
 */
package com.tencent.news.model.pojo;

public class DefaultPicLabel extends ListItemLeftBottomLabel {
    public static final long serialVersionUID = -5077035708795555581L;

    public DefaultPicLabel() {
        reset(this);
        isActive = true;
    }

    public static void reset(ListItemLeftBottomLabel label) {
        if (label == null) {
            return;
        }
        label.word = "<pic>";
        label.type = 2;
        label.setImgWidth(12);
        label.setImgHeight(12);
        label.isActive = false;
    }

    public static ListItemLeftBottomLabel get(ListItemLeftBottomLabel label) {
        if (label == null) {
            return new DefaultPicLabel();
        } else {
            DefaultPicLabel.reset(label);
            label.isActive = true;
            return label;
        }
    }


}
