/*
 * Serializable dislike option with action, option and wording text and a color code that getColor
 * turns into a fixed int.
 */
package com.tencent.news.model.pojo.kk;

import java.io.Serializable;

public class DislikeReasonItem implements Serializable {
    public static final long serialVersionUID = -5765638261979657822L;
    public String action;
    public int color;
    public String option;
    public String wording;

    public int getColor() {
        int color = this.color;
        // Codes 1 to 4 each pick their own constant; 0, a negative value or any other code gets
        // -65536.
        if (color == 1) {
            return -1490399;
        }
        if (color == 2) {
            return -16752196;
        }
        if (color == 3) {
            return -12077732;
        }
        return color != 4 ? -65536 : -16733214;
    }
}
