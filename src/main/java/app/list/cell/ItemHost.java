/*
 * Host contract exposing a root view, a string tag and release.
 */
package app.list.cell;

import android.view.ViewGroup;

public interface ItemHost extends OperatorHandler {
    void release();

    ViewGroup getRootView();

    void setTag(String str);
}
