package app.guest.focus.favor;

/**
 * Callbacks a favor list host exposes for paging, selection and scrolling.
 */
public interface FavorListener {
    int getCount();

    void onLoadMore();

    void onRefresh2();

    void setPosition(int position);

    void setSelected(int selected);

    boolean canScroll();

    void onScrollStart();

    void onScrollStop();
}
