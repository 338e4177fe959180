/*
 * Notified when a tab becomes selected or deselected.
 */
package app.tab.item;

public interface TabStateListener {
    void onTabDeselected();

    void onTabSelected();
}
