package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps the content of a full-screen (immersive) activity above the soft keyboard: such windows
 * are not resized by adjustResize, so the content's height follows the visible part of the window
 * instead.
 */
public class KeyboardLayoutAssist {
    public final View contentChild;
    public final ViewGroup.LayoutParams childParams;
    public int lastVisibleHeight;

    public static void assistActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            new KeyboardLayoutAssist(content.getChildAt(0));
        }
    }

    private KeyboardLayoutAssist(View contentChild) {
        this.contentChild = contentChild;
        this.childParams = contentChild.getLayoutParams();
        contentChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChild();
            }
        });
    }

    private void resizeChild() {
        Rect visible = new Rect();
        contentChild.getWindowVisibleDisplayFrame(visible);
        int visibleHeight = visible.bottom;
        if (visibleHeight == lastVisibleHeight || childParams == null) {
            return;
        }
        int fullHeight = contentChild.getRootView().getHeight();
        int keyboardHeight = fullHeight - visibleHeight;
        // More than a quarter of the screen hidden means the keyboard is up; less is only the
        // navigation bar.
        if (keyboardHeight > fullHeight / 4) {
            childParams.height = visibleHeight;
        } else {
            childParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        contentChild.requestLayout();
        lastVisibleHeight = visibleHeight;
    }
}
