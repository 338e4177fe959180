/*
 * Declares the calls a favorites list host exposes: item count, paging and refresh triggers,
 * position and selection updates, scroll start and stop, and control of edit mode, the empty view,
 * the title bar and the bottom bar.
 */
package app.guest.focus.favor;

public interface FavorListener {
    int getCount();

    void onLoadMore();

    void onRefresh2();

    void setPosition(int position);

    void setSelected(int selected);

    boolean canScroll();

    void onScrollStart();

    void onScrollStop();

    // The favorites list's own names for the calls above.

    void enterEditMode();

    boolean isEditMode();

    void exitEditMode();

    void notifyDataChanged();

    void showEmptyView();

    int getTitleBarStatus();

    void setBottomBarMode(int mode);

    void setSelection(int position);
}
