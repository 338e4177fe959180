/*
 * Tab state listener that also receives click, expose, refresh, show and update events.
 */
package app.tab.item;

public interface TabEventListener extends TabStateListener {
    void onTabClick(String str);

    void onTabExpose(String str);

    void onTabRefresh(String str);

    void onTabShow(String str);

    void onTabUpdate(String str);
}
