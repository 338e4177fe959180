/*
 * Controls a view's red dot: visibility, two color ints, radius and x/y margins.
 */
package ui.view;

import androidx.annotation.ColorInt;

public interface RedDotView2 {
    boolean setRedDotVisible(boolean isVisible);
    void setRedDotColor(@ColorInt int colorNormalResId,@ColorInt int colorSplitResId);
    void setRedDotRadius(int radius);
    void setRedDotMargin(int marginX,int marginY);
}
