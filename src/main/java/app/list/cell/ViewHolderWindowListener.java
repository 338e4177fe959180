/*
 * Callbacks for a view holder joining or leaving the window, their stable variants, and an
 * idle-on-screen event with a reason, position and location values.
 */
package app.list.cell;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderWindowListener {
    ///////////////////////////////////////////////////////////////////////////
    // Lifecycle hooks
    ///////////////////////////////////////////////////////////////////////////

    void onAttachedToWindow(RecyclerView.ViewHolder holder);
    void onDetachedFromWindow(RecyclerView.ViewHolder holder);
    void onStableAttachedToWindow(RecyclerView.ViewHolder holder);
    void onStableDetachedFromWindow(RecyclerView.ViewHolder holder);
    void onFullIdleInScreen(RecyclerView.ViewHolder holder, String reason, int position, int partialFirstLoc, int partialLastLoc, int fullTopLoc);
}
