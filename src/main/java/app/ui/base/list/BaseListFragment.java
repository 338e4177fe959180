package app.ui.base.list;

import app.news.list.bottombar.ListStateFragment;

/**
 * A list page that sits in a tab of a pager under a collapsing header: it knows its tab position
 * and how far the header can scroll, and tells subclasses when the page is shown.
 */
public class BaseListFragment extends ListStateFragment {

    /**
     * The tab index this page was created for ("position" argument).
     */
    public int pagePosition;

    /**
     * How far the host's header can scroll away ("head_max_scroll" argument). Content meant to
     * stay visible is padded by this much at the bottom.
     */
    public int headMaxScroll;

    @Override
    public void onShow() {
        super.onShow();
        onPageShow();
    }

    /**
     * Called each time the page becomes visible to the user.
     */
    public void onPageShow() {
    }

    /**
     * For subclasses that show their own empty view instead of the list's: records the empty
     * state as showEmpty does.
     */
    public void onShowEmpty() {
        isEmpty = true;
        markLoaded();
    }
}
