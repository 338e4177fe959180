/*
 * Two callbacks, one sent when something is shown and one when it is hidden.
 */
package app.list.item;

public interface ShowHideListener {

    void onShow();
    void onHide();

}
