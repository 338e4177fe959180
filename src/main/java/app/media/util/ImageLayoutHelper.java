/*
 * Places an ImageView inside a RelativeLayout parent as a square of the given size, pinned to the
 * left edge, the right edge or the horizontal center. A null view is ignored.
 */
package app.media.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ImageLayoutHelper {

    /**
     * 显示并靠父布局左边
     */
    public static void alignLeft(ImageView imgView, int leftMargin, int size) {
        if (imgView != null) {
            imgView.setVisibility(View.VISIBLE);
            // New params replace whatever the view had, so earlier rules and margins are dropped
            // on each call.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            lp.leftMargin = leftMargin;
            imgView.setLayoutParams(lp);
        }
    }

    public static void alignRight(ImageView imgView, int rightMargin, int size) {
        if (imgView != null) {
            imgView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lp.rightMargin = rightMargin;
            imgView.setLayoutParams(lp);
        }
    }

    /**
     * Unlike the other two methods, this one does not change visibility, so a hidden view stays
     * hidden.
     */
    public static void alignCenter(ImageView imgView, int size) {
        if (imgView != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            imgView.setLayoutParams(lp);
        }
    }
}
