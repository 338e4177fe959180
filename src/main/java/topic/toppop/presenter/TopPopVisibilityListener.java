/*
 * Callback contract with two no-argument methods, onShow and onHide, for implementers.
 */
package topic.toppop.presenter;

public interface TopPopVisibilityListener {
    void onShow();

    void onHide();
}
