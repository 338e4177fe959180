package ui.view;

import e.b.k_2;

public interface RedDotView2 {
    boolean setRedDotVisible(boolean isVisible);
    /**
     * Takes two color resource ids: one for the normal variant and one for the split variant.
     */
    void setRedDotColor(@k_2 int colorNormalResId,@k_2 int colorSplitResId);
    void setRedDotRadius(int radius);
    void setRedDotMargin(int marginX,int marginY);
}
