/*
 * Supplies another preset for left-bottom list labels, differing from the black preset only in its
 * two colors. reset clears the text, border and display modes and deactivates the label. get
 * returns a new active preset for null, or resets the given instance in place and activates it.
 */
package com.tencent.news.model.pojo;

public class DefaultGrayLabel extends ListItemLeftBottomLabel {
    public static final long serialVersionUID = -5495489543404925201L;

    public DefaultGrayLabel() {
        reset(this);
        isActive = true;
    }

    public static void reset(ListItemLeftBottomLabel label) {
        if (label == null) {
            return;
        }
        label.word = "";
        label.color_2 = "#848e98";
        label.hasReadColor = "#747780";
        label.border = 0;
        label.displayMode = 0;
        label.focusDisplayMode = 0;
        label.isActive = false;
    }

    public static ListItemLeftBottomLabel get(ListItemLeftBottomLabel label) {
        if (label == null) {
            return new DefaultGrayLabel();
        } else {
            DefaultGrayLabel.reset(label);
            label.isActive = true;
            return label;
        }
    }


}
