/*
 * Entry points for a first load of paged data and for reloading the current page.
 */
package app.base.paging;

public interface PageLoader {
    void load(boolean needRefresh);

    void refresh();
}
