/*
 * Declares scaling, action-callback, visibility and release hooks for a card layout.
 */
package app.list.item;

public interface CardLayoutCallback {
    void setScale(float f);

    void setCallback(ItemActionListener callback);

    void setVisibleState(boolean visible);

    void release();
}
