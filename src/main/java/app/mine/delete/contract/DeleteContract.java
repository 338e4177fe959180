/*
 * Splits the delete flow into a view that shows loading and can close, a requester that sends the
 * action, and a listener told the delete or dislike result.
 */
package app.mine.delete.contract;

public interface DeleteContract {

    // View
    interface LoadingView {
        void showLoading();

        void onReset();

        void dismissDialog();

        void hideLoading();
    }

    // request
    interface ActionRequester {

        void requestAction(String articleIds, String actionType);
    }

    // listener
    interface ActionListener {
        void onDelete(String articles, String actionType, String message);

        void onDislike(String articles, String actionType);
    }
}
