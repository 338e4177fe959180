/*
 * Supplies a preset style for left-bottom list labels. reset writes empty text, fixed text and
 * read colors, no border and display modes 0, and clears isActive. get either creates a new preset
 * label or resets the given label in place and activates it, keeping that label's own class.
 */
package com.tencent.news.model.pojo;

public class DefaultBlackLabel extends ListItemLeftBottomLabel {
    public static final long serialVersionUID = -5495489543404925201L;

    public DefaultBlackLabel() {
        reset(this);
        isActive = true;
    }

    public static void reset(ListItemLeftBottomLabel label) {
        if (label == null) {
            return;
        }
        label.word = "";
        label.color_2 = "#2d3445";
        label.hasReadColor = "#666666";
        label.border = 0;
        label.displayMode = 0;
        label.focusDisplayMode = 0;
        label.isActive = false;
    }

    public static ListItemLeftBottomLabel get(ListItemLeftBottomLabel label) {
        if (label == null) {
            return new DefaultBlackLabel();
        } else {
            DefaultBlackLabel.reset(label);
            label.isActive = true;
            return label;
        }
    }


}
