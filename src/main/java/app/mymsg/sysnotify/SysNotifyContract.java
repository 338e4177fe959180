package app.mymsg.sysnotify;

/**
 * The notifications list: the view (MyMsgView) and what it asks of its presenter.
 */
public interface SysNotifyContract {

    interface SysNotifyView {
        void setActions(SysNotifyActions actions);

        /**
         * The sign-in has expired; the view asks for it again and refreshes afterwards.
         */
        void onRefreshStart();

        void applyTheme();

        void setHasMore(boolean hasMore);

        void onLoadDataEmpty();

        void showRefreshError();

        void showLoading();

        void showLoadingError();

        void finishRefresh();
    }

    interface SysNotifyActions {
        /**
         * Loads the first page again (pull to refresh).
         */
        void reload();

        void loadNextPage();

        /**
         * Shows the loading state and loads the first page.
         */
        void refresh();

        void onThemeChanged();
    }
}
