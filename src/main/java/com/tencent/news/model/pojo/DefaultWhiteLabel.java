/*
 * Supplies a preset for left-bottom list labels. reset clears the text, border and display modes,
 * takes its colors from changeColor and deactivates the label. get returns a new active preset for
 * null, or resets the given label in place and activates it.
 */
package com.tencent.news.model.pojo;

public class DefaultWhiteLabel extends ListItemLeftBottomLabel {
    public static final long serialVersionUID = 2486735429066928898L;

    public DefaultWhiteLabel() {
        reset(this);
        isActive = true;
    }

    public static void reset(ListItemLeftBottomLabel label) {
        if (label == null) {
            return;
        }
        label.word = "";
        DefaultWhiteLabel.changeColor(label);
        label.border = 0;
        label.displayMode = 0;
        label.focusDisplayMode = 0;
        label.isActive = false;
    }

    public static ListItemLeftBottomLabel get(ListItemLeftBottomLabel label) {
        if (label == null) {
            return new DefaultWhiteLabel();
        } else {
            DefaultWhiteLabel.reset(label);
            label.isActive = true;
            return label;
        }
    }

    /**
     * Shared by reset and callable on its own. It writes only the two color fields, so the word
     * and isActive are left as they are.
     */
    public static void changeColor(ListItemLeftBottomLabel label) {
        if (label == null) {
            return;
        }
        label.color_2 = "#ffffffff";
        label.hasReadColor = "#ffffffff";

    }
}
