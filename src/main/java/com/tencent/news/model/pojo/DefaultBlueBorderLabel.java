/*
 * Supplies a bordered preset for left-bottom list labels. reset writes empty text, the same color
 * for normal and read states, border 1 and display modes 0, and clears isActive. get creates a new
 * preset when given null; otherwise it resets the passed label in place and activates it.
 */
package com.tencent.news.model.pojo;

public class DefaultBlueBorderLabel extends ListItemLeftBottomLabel {
    public static final long serialVersionUID = -4586911617116896906L;

    public DefaultBlueBorderLabel() {
        reset(this);
        isActive = true;
    }

    public static void reset(ListItemLeftBottomLabel label) {
        if (label == null) {
            return;
        }
        label.word = "";
        label.color_2 = "#ff1479D7";
        label.hasReadColor = "#ff1479D7";
        label.border = 1;
        label.displayMode = 0;
        label.focusDisplayMode = 0;
        label.isActive = false;
    }

    public static ListItemLeftBottomLabel get(ListItemLeftBottomLabel label) {
        if (label == null) {
            return new DefaultBlueBorderLabel();
        } else {
            DefaultBlueBorderLabel.reset(label);
            label.isActive = true;
            return label;
        }
    }

    /**
     * Only recolors the text and read color. Word, border, modes and isActive keep their current
     * values, unlike reset.
     */
    public static void changeColor(ListItemLeftBottomLabel label) {
        if (label == null) {
            return;
        }
        label.color_2 = "#ff1479D7";
        label.hasReadColor = "#ff1479D7";

    }
}
