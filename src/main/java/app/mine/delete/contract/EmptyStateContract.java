/*
 * Callback that a screen implements to show its empty state.
 */
package app.mine.delete.contract;

public interface EmptyStateContract {
    interface EmptyListener {
        void showEmpty();
    }
}
