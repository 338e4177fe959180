package app.comment.viewpool;

import android.view.View;
import android.view.ViewParent;

import report.api.ReportApi;

/**
 * Exposure helpers for list item views: forgetting a reused view's reported element, and a
 * description of how a view is attached, for reports about views that failed to be added.
 */
public class ExposureUtils {

    /**
     * Drops the element data the page reporting kept for this view, so a reused view is reported
     * as a new element when it shows again.
     */
    public static void reset(View view) {
        if (view != null) {
            ReportApi.resetElement(view);
        }
    }

    /**
     * Whether the view is attached, its parent and its visibility, as one line of text.
     */
    public static Object getAttachInfo(View view) {
        if (view == null) {
            return "null";
        }
        ViewParent parent = view.getParent();
        return "attached=" + view.isAttachedToWindow()
                + ", parent=" + (parent == null ? "null" : parent.getClass().getSimpleName())
                + ", visibility=" + view.getVisibility();
    }
}
