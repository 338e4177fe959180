// Stand-in for the gallery's GL drawing layer (the renderer): it lays out and hands touches on to the slots and pages; it draws nothing.
package com.tencent.hobby.pubweibo.gallery.anim;

import android.graphics.Rect;

/**
 * The page transition, which would start from the rect of the opened slot; the rect is kept.
 */
public class StateTransitionAnimation extends Animation {
    public static final Rect sOpenRect = new Rect();
    public static int sPageWidth;
    public static int sPageHeight;

    public static void setCurrentPageOpenRect(Rect rect, int pageWidth, int pageHeight) {
        sOpenRect.set(rect);
        sPageWidth = pageWidth;
        sPageHeight = pageHeight;
    }
}
